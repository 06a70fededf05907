/*
 * Lazily creates one shared wrapper around android.device.DeviceManager, so callers can read and
 * write system setting properties even on devices that lack it. If the manager cannot be built it
 * stays null, and each accessor returns "" or false. Throwables raised by the manager are caught
 * and logged rather than passed to the caller.
 */
package com.obrovik.usdk.util;

import android.device.DeviceManager;
import android.util.Log;

public class DeviceManagerCustom {
    private DeviceManager mDeviceManager;

    private static DeviceManagerCustom deviceManagerCustom = null;

    public static DeviceManagerCustom getInstance() {
        if (deviceManagerCustom == null)
            deviceManagerCustom = new DeviceManagerCustom();

        return deviceManagerCustom;
    }

    /**
     * Public, so extra instances can be made besides the one getInstance caches. A construction
     * failure is logged and leaves mDeviceManager null.
     */
    public DeviceManagerCustom(){
        try {
            mDeviceManager = new DeviceManager();
        } catch (Exception e) {
            Log.e("PDA", "Exception:stub  no pda device  ");
        }
    }

    public String getProjectName(){
        String projectName = "";
        if (mDeviceManager != null) {
            try {
                projectName = mDeviceManager.getSettingProperty("pwv.project");
            } catch (Throwable e) {
                Log.e("PDA", "Throwable: " + e.getMessage());
            }
        }
        return projectName;
    }

    public boolean setSettingProperty(String key,String value){
        boolean ret = false;
        if (mDeviceManager != null) {
            try {
                ret = mDeviceManager.setSettingProperty(key, value);
            } catch (Throwable e) {
                Log.e("PDA", "Throwable: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Callers such as DevType call equals on the result, so "" is returned when there is no
     * manager or the read throws.
     */
    public String getSettingProperty(String key){
        String value = "";

        if (mDeviceManager != null) {
            try {
                value = mDeviceManager.getSettingProperty(key);
            } catch (Throwable e) {
                Log.e("PDA", "Throwable: " + e.getMessage());
            }
        }
        return value;
    }
}
