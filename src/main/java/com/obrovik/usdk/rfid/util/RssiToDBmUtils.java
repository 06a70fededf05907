package com.obrovik.usdk.rfid.util;

public class RssiToDBmUtils {

    /**
     * Raw RSSI (about 0..110, higher is stronger) to dBm: 110 is 0 dBm, each step 1 dB, so 60
     * gives -50.
     */
    public static int dBmConver(int rssi) {
        return rssi - 110;
    }
}
