/*
 * Static logging wrapper around android.util.Log where every method first checks one shared flag,
 * SHOW_DEBUG, set through Enable; when the flag is false all output is dropped. The trace and info
 * methods read the current thread's stack to add the caller's class, method or frames to the
 * message.
 */
package com.obrovik.usdk.io.utils;

import android.util.Log;

public class LogHelper {
    public final static String TAG = "BleRF9";
    private static boolean SHOW_DEBUG = true;

    public static void Enable(boolean enable) {
        SHOW_DEBUG = enable;
    }

    public static void d(String tag, String content) {
        if (SHOW_DEBUG)
            Log.d(tag, content);
    }

    public static void d(String content) {
        if (SHOW_DEBUG)
            Log.d(TAG, content);
    }

    public static void trace() {
        if (SHOW_DEBUG) {
            // The fixed index 3 assumes trace is called directly from the code being traced;
            // calling it through another helper would report that helper's frame instead.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String msg = "Class: " + stackTraceElement.getClassName() + " Method: " + stackTraceElement.getMethodName();
            Log.d(TAG, msg);
        }
    }

    public static void e(Exception e) {
        if (!SHOW_DEBUG) return;
        // Only the top frame, where the exception was thrown, is reported along with its message.
        StackTraceElement element = e.getStackTrace()[0];
        Log.e(TAG, "Caught Exception in Class: " + element.getClassName() + "\r\nMethod: " + element.getMethodName() + "()\r\nMessage: " + e.getMessage());
    }

    public static void e(String message) {
        if (!SHOW_DEBUG) return;
        Log.e(TAG, message);
    }

    public static synchronized void info(String message){
         if (!SHOW_DEBUG)
             return;
        try {
            String result = getExtraInfoIntitle();
            result += "\r\n";
            result += message;
            result += "\r\n";
            Log.v(TAG,result);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            Log.e(TAG, "info() message:" + message);
        }
    }

    protected static String getExtraInfoIntitle(){
        String result = "";
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // With fewer than seven frames the result stays empty, and info logs only the message
        // between line breaks; otherwise frames 1 to 6 are added, plus frame 7 when present.
        if (stacks != null && stacks.length >= 7) {
            result += stacks[1].toString() + "\n";
            result += stacks[2].toString() + "\n";
            result += stacks[3].toString() + "\n";
            result += stacks[4].toString() + "\n";
            result += stacks[5].toString() + "\n";
            result += stacks[6].toString() + "\n";
            if (stacks.length >= 8) {
                result += stacks[7].toString();
            }
        }

        return result;
    }

}
