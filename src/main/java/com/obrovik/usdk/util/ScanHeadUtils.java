/*
 * Writes two device setting properties through DeviceManagerCustom. The rfid key list is always
 * set to "523-", and the scan key list includes that entry only when isopen is true. Any failure
 * is ignored.
 */
package com.obrovik.usdk.util;

public class ScanHeadUtils {

    public static void enableScanHead(boolean isopen) {
        try {
            DeviceManagerCustom.getInstance().setSettingProperty("persist-persist.sys.rfid.key", "523-");
            if(isopen) {
                DeviceManagerCustom.getInstance().setSettingProperty("persist-persist.sys.scan.key", "520-521-522-523-");
            } else{
                DeviceManagerCustom.getInstance().setSettingProperty("persist-persist.sys.scan.key", "520-521-522-");
            }
        } catch (Throwable ignored) {
        }
    }
}
