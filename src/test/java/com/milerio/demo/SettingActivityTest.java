/*
 * Drives the settings screen through its buttons and checks set-then-get round trips. For each, a
 * value is selected and written with a Set button, the spinner is moved elsewhere, and the
 * matching Get button must bring the written value back and show the success text in param_result.
 * Each test starts the screen with launch, and the After method frees the SDK even when a test
 * fails. The static await and launch are also used by the other demo and reader tests. Tests put
 * back the enum constants their reads changed, because those constants are shared.
 */
package com.milerio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.bean.enums.FrequencyRegion;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.rfid.Reader;
import com.obrovik.usdk.rfid.RfidManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each test sets this from launch, and the helpers below look views up on it, so they can only
     * be used after that.
     */
    private Activity screen;

    /** Polls (bounded) while idling the main looper, for work done on the SDK's threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // i counts failed checks: checks 0 to 499 each sleep 10 ms, and the 501st failed check
        // fails the test with "timed out", after about 500 × 10 ms = 5 s of sleeping.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            // Idling after each sleep runs what the SDK threads posted to the main thread, which
            // is usually what makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the launcher as in a new process (no RfidManager left with an earlier test's
     * Application) and returns the settings screen it opens once the SDK is up.
     */
    public static Activity launch() throws Exception {
        // The field is static, so set(null, null) clears it for the whole class.
        Field manager = RfidManager.class.getDeclaredField("mRfidManager");
        manager.setAccessible(true);
        manager.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The next activity is started after setup returns, so this polls for it. The captured
        // intent is passed on so SettingActivity gets exactly what the launcher sent.
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(SettingActivity.class, next[0]).setup().get();
    }

    @After
    public void release() {
        // An After method runs even when an assertion fails, so a failed test leaves no SDK
        // running for the next one.
        RFIDSDKManager.getInstance().release();
    }

    private void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling lets any work the selection posted to the main thread finish before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object shown(int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem();
    }

    /**
     * Returns the status text the click left in param_result, read after idling the main looper.
     */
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
        // Set writes band, min and max together. The band is then moved to another item, so the
        // Get has to restore all three.
        assertEquals(text(R.string.set_success), click(R.id.pro_setting));
        select(R.id.band_spinner, 1);
        assertEquals(text(R.string.get_success), click(R.id.pro_read));
        assertEquals("EU band", shown(R.id.band_spinner));
        // EU indexes 1 and 2 give 865.7 + 0.6 = 866.3 MHz and 865.7 + 2 × 0.6 = 866.9 MHz.
        assertEquals("866.3MHz", shown(R.id.min_spinner));
        assertEquals("866.9MHz", shown(R.id.max_spinner));
        FrequencyRegion.EU.setMinChannelIndex(0); // the read set them on the shared constant
        FrequencyRegion.EU.setMaxChannelIndex(3);

        // The round trip shows "20", so position 20 of the power list holds the value 20.
        select(R.id.power_spinner, 20);
        assertEquals(text(R.string.set_success), click(R.id.bt_SetPower));
        select(R.id.power_spinner, 5);
        assertEquals(text(R.string.get_success), click(R.id.bt_GetPower));
        assertEquals("20", shown(R.id.power_spinner));
    }

    @Test
    public void inventoryParameters() throws Exception {
        screen = launch();
        View block = screen.findViewById(R.id.ll_inventory_parameters);
        select(R.id.inventory_mode_spinner, 0); // BATTERY_LIFE
        assertEquals(text(R.string.set_success), click(R.id.bt_set_energy_mode));
        // In battery-life mode the inventory parameter block is hidden.
        assertEquals(View.GONE, block.getVisibility());
        assertEquals(text(R.string.set_failed), click(R.id.bt_SetAB)); // 260 outside custom mode
        // Position 4 is CUSTOM_MODE, as the read-back below shows, and in that mode the block is
        // visible again.
        select(R.id.inventory_mode_spinner, 4);
        assertEquals(text(R.string.set_success), click(R.id.bt_set_energy_mode));
        assertEquals(View.VISIBLE, block.getVisibility());
        select(R.id.inventory_mode_spinner, 1);
        assertEquals(text(R.string.get_success), click(R.id.bt_get_energy_mode));
        assertEquals("CUSTOM_MODE", shown(R.id.inventory_mode_spinner));

        // Module type 7 (the stand-in's EX10 chip) shows the profile row with its 12 profiles.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_profile).getVisibility());
        assertEquals(12, ((Spinner) screen.findViewById(R.id.prof_spinner)).getCount());
        // Each row gives the spinner, the Set button, the Get button, the position to write and
        // the position to move to before reading back.
        int[][] rows = {
                {R.id.prof_spinner, R.id.bt_SetProfile, R.id.bt_GetProfile, 7, 0},
                {R.id.ab_spinner, R.id.bt_SetAB, R.id.bt_GetAB, 0, 2},
                {R.id.session_spinner, R.id.bt_SetSS, R.id.bt_GetSS, 2, 0},
                {R.id.qvalue_spinner, R.id.bt_SetQV, R.id.bt_GetQV, 9, 4}};
        for (int[] row : rows) {
            select(row[0], row[3]);
            assertEquals(text(R.string.set_success), click(row[1]));
            // The shown item is captured after the Set, so the check compares displayed values
            // rather than positions.
            Object set = shown(row[0]);
            select(row[0], row[4]);
            assertEquals(text(R.string.get_success), click(row[2]));
            assertEquals(set, shown(row[0]));
        }

        // Query area: EPC+TID from word 2, 4 words; the set also saves the run time.
        ((TextView) screen.findViewById(R.id.tv_runtime)).setText("30");
        // Position 1 is EPC_TID, as the read-back confirms.
        select(R.id.spinner_inventory_mode, 1);
        select(R.id.tidptr_spinner, 2);
        select(R.id.tidlen_spinner, 4);
        assertEquals(text(R.string.set_success), click(R.id.area_setting));
        // timeout is a static field, so this value stays visible to any later code in the same
        // JVM.
        assertEquals(30, ScanActivity.timeout);
        select(R.id.spinner_inventory_mode, 0);
        select(R.id.tidptr_spinner, 0);
        assertEquals(text(R.string.get_success), click(R.id.area_read));
        assertEquals("EPC_TID", shown(R.id.spinner_inventory_mode));
        assertEquals("2", shown(R.id.tidptr_spinner));
        assertEquals("4", shown(R.id.tidlen_spinner));
        QueryMemBank.EPC_TID.setStartAddress(0); // the read set them on the shared constant
        QueryMemBank.EPC_TID.setReadLength(6);

        // Run time field: empty and negative text are refused, the field shows the kept value.
        TextView runTime = screen.findViewById(R.id.tv_runtime);
        runTime.setText("");
        assertEquals(text(R.string.set_failed), click(R.id.btn_timeout));
        runTime.setText("-5");
        assertEquals(text(R.string.set_failed), click(R.id.btn_timeout));
        // 30 is the value kept from the area setting above; neither refused text replaced it.
        assertEquals("30", runTime.getText().toString());
        runTime.setText("0");
        // Zero is accepted, so the lower bound is inclusive.
        assertEquals(text(R.string.set_success), click(R.id.btn_timeout));
        assertEquals(0, ScanActivity.timeout);
    }

    @Test
    public void rssiLimitOnModuleWithoutProfiles() throws Exception {
        // Module 97 carries no EX10 chip: the RSSI-limit row shows instead of the profile row.
        System.setProperty("rfid.readerType", "97");
        Reader.mReaderType = -1; // asked once per process
        // The finally block restores the property and the cached type, so later tests see the
        // default module again.
        try {
            screen = launch();
            assertEquals(View.GONE, screen.findViewById(R.id.line_profile).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.line_range).getVisibility());
            // Without profile support, Get profile reports failure instead of a value.
            assertEquals(text(R.string.get_failed), click(R.id.bt_GetProfile));
            // Custom mode is set first; inventoryParameters shows a parameter set failing outside
            // that mode.
            select(R.id.inventory_mode_spinner, 4);
            assertEquals(text(R.string.set_success), click(R.id.bt_set_energy_mode));
            // The RSSI limit is written with bt_SetDelay and read with bt_GetRange; position 40
            // reads back as "40".
            select(R.id.range_spinner, 40);
            assertEquals(text(R.string.set_success), click(R.id.bt_SetDelay));
            select(R.id.range_spinner, 0);
            assertEquals(text(R.string.get_success), click(R.id.bt_GetRange));
            assertEquals("40", shown(R.id.range_spinner));
        } finally {
            System.clearProperty("rfid.readerType");
            Reader.mReaderType = -1;
        }
    }
}
