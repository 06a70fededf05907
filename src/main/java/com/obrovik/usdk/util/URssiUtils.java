/*
 * Converts raw RSSI to a 0-100 scale, or to dBm when StateCons.isdBm is on.
 */
package com.obrovik.usdk.util;

import com.obrovik.usdk.rfid.util.RssiToDBmUtils;

public class URssiUtils {
    /**
     * 将rssi转换为 0-100 的范围值
     */
    public static int converRssiToRange(int rssi) {
        double f;
        // Linear over 0-110. An rssi of 55 gives 50, 0 gives 100, and values above 110 go
        // negative.
        f = 1 - rssi / (double) 110;
        return (int) (f * 100);
    }

    /**
     * 转换为dBm
     */
    public static int converDbm(int rssi) {
        int retRssi = rssi;
        if(rssi>0&&StateCons.isdBm){
            retRssi = RssiToDBmUtils.dBmConver(rssi);
        }
        return retRssi;
    }
}
