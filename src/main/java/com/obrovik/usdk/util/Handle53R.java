/*
 * Holds a static 53R support flag set through isSupport53R. The connect, disconnect and OTG
 * methods have empty bodies, and HandleEnableOtg returns 0.
 */
package com.obrovik.usdk.util;

public class Handle53R {

    private static boolean mIsSupport53R = false;

    private static String TAG = Handle53R.class.getSimpleName();
    private static int initSleepMS = 1500;

    public static void isSupport53R(boolean flag) {
        mIsSupport53R = flag;
    }

    public static void connect53RHandle(){

    }

    public static void disConnect53RHandle(){

    }

    public static int HandleEnableOtg(boolean isEnableOtg) {

        return 0;
    }

}
