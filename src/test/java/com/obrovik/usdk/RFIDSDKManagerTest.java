/*
 * Checks RFIDSDKManager's lifecycle on the device platform. SettingActivityTest.launch connects
 * the module; screen broadcasts and PowerControls then disconnect and reconnect it, and each
 * change is written to the rail property read through DeviceManager. After release neither path
 * reconnects and the sounds are unloaded. A second test checks the scan-key properties and the
 * notice that a module switch sends to the ModelInfoCallback.
 */
package com.obrovik.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.device.DeviceManager;
import android.os.Looper;
import android.os.PowerManager;

import com.milerio.demo.SettingActivityTest;
import com.obrovik.usdk.grip.ModelInfoCallback;
import com.obrovik.usdk.util.SoundTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RFIDSDKManagerTest {

    private final DeviceManager platform = new DeviceManager();

    @After
    public void release() {
        // Released after each test so the singleton does not carry a connection into the next one.
        RFIDSDKManager.getInstance().release();
    }

    private static boolean connected() {
        return RFIDSDKManager.getInstance().getRfidManager().isConnected();
    }

    /** The pogo rail switch the SDK writes with each power change. */
    private String rail() {
        return platform.getSettingProperty("sys.hostkey.switch");
    }

    private static void screen(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // The PowerManager state is set to match before the broadcast, and idle runs the receiver
        // on the main looper.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenPowerAndRelease() throws Exception {
        SettingActivityTest.launch();
        RFIDSDKManager sdk = RFIDSDKManager.getInstance();
        assertTrue(connected());
        assertTrue(SoundTool.getInstance().isInit()); // the beeps load from the assets
        List<Integer> status = new ArrayList<>();
        sdk.setSwitchCallback(new ModelInfoCallback() {
            @Override
            public void onInfo(int type, String firmware, int power) {
            }

            @Override
            public void onModuleStatus(int s) {
                status.add(s);
            }
        });
        // Cleared so the list holds only statuses reported after this point.
        status.clear();

        screen(false);
        assertFalse(connected());
        // The rail reads "0" with the module off and "1" once it is reconnected.
        assertEquals("0", rail());
        screen(true);
        SettingActivityTest.await(RFIDSDKManagerTest::connected);
        assertEquals("1", rail());

        PowerControls.powerDown();
        assertFalse(connected());
        PowerControls.powerUp();
        SettingActivityTest.await(RFIDSDKManagerTest::connected);
        // The app's status callback outlives the screen cycles: a grip removal still reaches it.
        RFIDSDKManager.getInstance().callbackModelInfoCallback(1);
        // The callback set before the screen and power cycles still receives the status.
        assertEquals("[1]", status.toString());

        // After release neither screen-on nor powerUp reconnects.
        RFIDSDKManager.getInstance().release();
        assertFalse(connected());
        assertEquals("0", rail());
        assertFalse(SoundTool.getInstance().isInit());
        screen(true);
        PowerControls.powerUp();
        // Gives any reconnect that might start time to run before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connected());
    }

    @Test
    public void infoFlagsAndModuleNotices() throws Exception {
        SettingActivityTest.launch();
        RFIDSDKManager sdk = RFIDSDKManager.getInstance();
        sdk.enableScanHead(true);
        // Enabling the scan head appends "523-" to the scan key list; disabling removes it and
        // puts it in the RFID key list.
        assertEquals("520-521-522-523-", platform.getSettingProperty("persist-persist.sys.scan.key"));
        sdk.enableScanHead(false);
        assertEquals("520-521-522-", platform.getSettingProperty("persist-persist.sys.scan.key"));
        assertEquals("523-", platform.getSettingProperty("persist-persist.sys.rfid.key"));

        // A module switch (as on grip removal) reports the module type, firmware and power.
        List<String> notices = new ArrayList<>();
        sdk.setSwitchCallback(new ModelInfoCallback() {
            @Override
            public void onInfo(int type, String firmware, int power) {
                notices.add(type + " " + firmware + " " + power);
            }

            @Override
            public void onModuleStatus(int status) {
                notices.add("status " + status);
            }
        });
        sdk.getRfidManager().setOutputPower(26);
        assertTrue(sdk.switchDevice(true, "royalRay"));
        // The notice carries type 0, firmware 2.10 and the power of 26 set just before the switch.
        assertEquals("[0 2.10 26]", notices.toString());
    }
}
