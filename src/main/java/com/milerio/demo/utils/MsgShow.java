/*
 * Shows a message in a TextView, blue for success and red for error, replacing any earlier text.
 */
package com.milerio.demo.utils;

import android.graphics.Color;
import android.widget.TextView;

public class MsgShow {

    public static void writelogSuc(String msg, TextView tv) {
        tv.setTextColor(Color.BLUE);
        tv.setText(msg);
    }

    public static void writelogErr(String msg, TextView tv) {
        tv.setTextColor(Color.RED);
        tv.setText(msg);
    }
}
