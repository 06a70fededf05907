package com.milerio.demo;

import android.app.Activity;

public class ScanActivity extends Activity {

    // Inventory run time in seconds, set on the settings screen; 0 means no auto-stop.
    public static int timeout;
}
