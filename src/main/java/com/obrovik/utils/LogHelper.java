/*
 * Logging front that checks the public static DEBUG flag on each call, so any code can silence it
 * at runtime. print routes an android.util.Log level number to the matching method.
 */
package com.obrovik.utils;

import android.util.Log;

import com.obrovik.usdk.util.LogUtils;

/**
 * Logcat output through LogUtils; DEBUG turns it off in addition to LogUtils' switch.
 */
public class LogHelper {
    public static boolean DEBUG = true;

    public static void enableLog(boolean enable) {
        LogUtils.enableLog(enable);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) LogUtils.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) LogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        // w calls Log.w directly instead of LogUtils, so it checks LogUtils.isLog here. tag + ""
        // turns a null tag into "null".
        if (DEBUG && LogUtils.isLog) Log.w(tag + "", msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) LogUtils.v(tag, msg);
    }

    /**
     * level as android.util.Log: 6 error, 5 warn, 4 info, 3 debug, lower verbose.
     */
    public static void print(int level, String tag, String msg) {
        // >= also covers ASSERT, so level 7 goes to e as well.
        if (level >= Log.ERROR) {
            e(tag, msg);
        } else if (level == Log.WARN) {
            w(tag, msg);
        } else if (level == Log.INFO) {
            i(tag, msg);
        } else if (level == Log.DEBUG) {
            // There is no d method in this class, so the DEBUG check is written inline.
            if (DEBUG) LogUtils.d(tag, msg);
        } else {
            v(tag, msg);
        }
    }
}
