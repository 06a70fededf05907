package com.obrovik.usdk.io.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadManager {

    /**
     * Posts r to the main looper.
     */
    public static void onUIThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
