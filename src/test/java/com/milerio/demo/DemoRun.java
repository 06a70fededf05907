/*
 * Opens the settings screen through the launcher and walks its view tree twice. The first pass
 * clicks every visible button labelled Get. The second prints each visible row of spinner
 * selections, button labels and texts. The SDK is released at the end so later tests do not find
 * it running.
 */
package com.milerio.demo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrovik.usdk.RFIDSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app from its launcher on the module stand-in, presses every "Get" button and
 * prints what the settings screen shows, one line per row. Run: mvn -q test -Dtest=DemoRun
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    @Test
    public void run() throws Exception {
        Activity screen = SettingActivityTest.launch();
        ViewGroup root = screen.findViewById(android.R.id.content);
        // Pressing and printing are separate passes, so every printed value is read after all the
        // Get clicks.
        show(root, true);
        show(root, false);
        RFIDSDKManager.getInstance().release();
    }

    private static void show(ViewGroup group, boolean press) {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Views without an id get no prefix; the others are labelled with their resource entry
            // name followed by =.
            String name = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + "=";
            if (v instanceof Spinner) {
                row.append(name).append(((Spinner) v).getSelectedItem()).append("  ");
            } else if (v instanceof ViewGroup) {
                // The recursion prints a nested group's line as soon as it returns, so that line
                // comes before the rest of this group's row.
                show((ViewGroup) v, press);
            } else if (v instanceof Button) {
                row.append('[').append(((Button) v).getText()).append("]  ");
                if (press && ((Button) v).getText().equals("Get")) {
                    v.performClick();
                }
            } else if (v instanceof TextView) {
                row.append(name).append(((TextView) v).getText()).append("  ");
            }
        }
        // Only the printing pass writes, and a group with no visible leaf views prints nothing.
        if (!press && row.length() > 0) {
            System.out.println(row);
        }
    }
}
