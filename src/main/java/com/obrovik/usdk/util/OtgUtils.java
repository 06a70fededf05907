package com.obrovik.usdk.util;

import com.obrovik.utils.DeviceHelper;

/**
 * Powers the pogo-pin rails through DeviceHelper. Each setter returns true when the rail is
 * already in, or was written to, the requested state, and then records that state in WriteState.
 */
public class OtgUtils {
    private static final String POGO_OTG_MODE = "/sys/devices/virtual/pogo/pogo_pin/pogo_otg_mode";

    /**
     * Plain pogo pin: OTG host mode "2" on, "0" off.
     */
    public static boolean setPOGOPINEnable(boolean enable) {
        return record(enable, DeviceHelper.getInstance().enableOtg(false, enable, POGO_OTG_MODE, enable ? "2" : "0"));
    }

    /**
     * SQ610 grip rail: the backup pogo host and 5V nodes.
     */
    public static boolean setPOGOPINGripEnable(boolean enable) {
        return record(enable, DeviceHelper.getInstance().enableOtg(true, enable, null, null));
    }

    // enableOtg returns 0 when already in the state and 1 when written.
    private static boolean record(boolean enable, int ret) {
        if (ret == 0 || ret == 1) {
            WriteState.setEnableStatus(enable);
            return true;
        }
        return false;
    }
}
