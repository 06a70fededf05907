package com.milerio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.rfid.Reader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Activity screen;

    /** Polls (bounded) while idling the main looper, for work done on the SDK's threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the launcher and returns the settings screen it opens once the SDK is up. */
    public static Activity launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("settings screen not opened", next[0]);
        return Robolectric.buildActivity(SettingActivity.class, next[0]).setup().get();
    }

    @After
    public void release() {
        RFIDSDKManager.getInstance().release();
    }

    private void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object shown(int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem();
    }

    private String click(int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.findViewById(R.id.param_result)).getText().toString();
    }

    private String text(int id) {
        return screen.getString(id);
    }

    @Test
    public void regionAndPower() throws Exception {
        screen = launch();
        select(R.id.band_spinner, 3); // EU: 865.7 MHz + 0.6 MHz steps, 4 channels
        select(R.id.min_spinner, 1);
        select(R.id.max_spinner, 2);
        assertEquals(text(R.string.set_success), click(R.id.pro_setting));
        select(R.id.band_spinner, 1);
        assertEquals(text(R.string.get_success), click(R.id.pro_read));
        assertEquals("EU band", shown(R.id.band_spinner));
        assertEquals("866.3MHz", shown(R.id.min_spinner));
        assertEquals("866.9MHz", shown(R.id.max_spinner));

        select(R.id.power_spinner, 20);
        assertEquals(text(R.string.set_success), click(R.id.bt_SetPower));
        select(R.id.power_spinner, 5);
        assertEquals(text(R.string.get_success), click(R.id.bt_GetPower));
        assertEquals("20", shown(R.id.power_spinner));
    }
}
