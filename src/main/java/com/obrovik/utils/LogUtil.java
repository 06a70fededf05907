package com.obrovik.utils;

import com.obrovik.usdk.util.UBXLog;

/**
 * Writes to the daily log files of UBXLog.
 */
public class LogUtil {

    public static void printLog(int level, String tag, String msg) {
        UBXLog.print(level + " " + tag + ": " + msg);
    }

    public static void printLog(String tag, String msg) {
        UBXLog.print(tag + ": " + msg);
    }
}
