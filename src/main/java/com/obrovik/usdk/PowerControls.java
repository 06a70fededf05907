/*
 * Static power switches that reconnect or disconnect the reader through RFIDSDKManager and record
 * the result in isEnable. powerUp acts only once UART init status is set, yet both methods return
 * true.
 */
package com.obrovik.usdk;

import com.obrovik.usdk.util.InitStatus;
import com.obrovik.usdk.util.LogUtils;

public class PowerControls {

    private static final String TAG = "controsl";
    public static boolean isEnable=true;

    public static boolean powerUp() {
        if(InitStatus.getInitUARTStatus()) {
            RFIDSDKManager.getInstance().screenOn();
            isEnable=true;
            LogUtils.v(TAG,"screenOn");
        }
        return true;
    }

    public static boolean powerDown() {
        RFIDSDKManager.getInstance().screenOFF();
        isEnable=false;
        LogUtils.v(TAG,"screenOFF()");
        return true;
    }
}
