package com.obrovik.usdk.util;

import android.app.ActivityThread;
import android.app.Application;

public class Applications {

    /**
     * The current process's Application, or null before it is created.
     */
    public static Application context() {
        return ActivityThread.currentApplication();
    }
}
