package com.obrovik.utils;

import android.content.Context;

import com.obrovik.usdk.util.UBXLog;

public class LogPath {

    /**
     * Puts the log files under the app's external cache dir.
     */
    public static void createDefaultFile(Context context) {
        UBXLog.initContext(context);
    }
}
