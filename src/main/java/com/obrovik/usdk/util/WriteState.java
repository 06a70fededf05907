/*
 * Reads and writes the node5v power flag as a device setting property through DeviceManagerCustom,
 * logging rather than throwing on failure.
 */
package com.obrovik.usdk.util;

import android.text.TextUtils;
import android.util.Log;

public class WriteState {
    private static final String TAG = WriteState.class.getSimpleName();

    //key
    private static final String KEY_NODE_ENABLE = "persist-node5v.enable.status";//是否开启node5v供电

    public static void setEnableStatus(boolean enable) {
        try {
            // The boolean is stored as the string "true" or "false". A false return is only
            // logged, so callers cannot tell the write failed.
            boolean set = DeviceManagerCustom.getInstance().setSettingProperty(KEY_NODE_ENABLE, String.valueOf(enable));
            if (!set) {
                Log.i(TAG, "set : " + set);
            }
        } catch (Throwable e) {
            Log.d(TAG, "setEnableStatus  Exception: " + e.getMessage());
        }
    }

    //未设置或读取失败时默认为 true
    public static boolean getEnableStatus() {
        try {
            String states = DeviceManagerCustom.getInstance().getSettingProperty(KEY_NODE_ENABLE);
            if (TextUtils.isEmpty(states)) {
                return true;
            } else {
                // Only the exact string "false" disables. Values such as "0" or "FALSE" read as
                // enabled.
                return !states.equals("false");
            }
        } catch (Throwable e) {
            Log.d(TAG, "setEnableStatus  Exception: " + e.getMessage());
        }
        return true;
    }

}
