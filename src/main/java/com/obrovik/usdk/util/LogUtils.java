/*
 * Wraps android.util.Log so that messages are written only while the static isLog switch is on.
 * The switch starts off and is changed by enableLog.
 */
package com.obrovik.usdk.util;

import android.util.Log;

public class LogUtils {


    public static boolean isLog = false;

    public static void enableLog(boolean isLog){
        LogUtils.isLog = isLog;
    }

    public static void v(String tag, String msg){
        // tag+"" turns a null tag into the text "null" before it reaches Log.
        if(isLog) Log.v(tag+"", msg);
    }

    public static void i(String tag, String msg){
        if(isLog) Log.i(tag+"", msg);
    }

    public static void d(String tag, String msg){
        if(isLog) Log.d(tag+"", msg);
    }

    public static void e(String tag, String msg){
        if(isLog) Log.e(tag+"", msg);
    }

}
