/*
 * Mutable process-wide flags; isdBm switches URssiUtils.converDbm to dBm conversion.
 */
package com.obrovik.usdk.util;

public class StateCons {
    public static boolean mInitSuccessOnceRay = true;
    public static boolean shortDeviceSetFastModeSceneSuccess = false;
    // rssi 是否转换为 dBm
    public static boolean isdBm = false;
}
