/*
 * Tests the drive client FN against a FiscalDrive reached through the ShadowFiscalConnection
 * shadow. It covers command framing, detection on open, opening and closing work days, failure
 * codes, and the USB permission request. Each FN reports to one Callback that appends "ok cmd" or
 * "fail cmd code" to results, so tests check both outcomes and their order. Callbacks arrive only
 * when idle runs the main looper, so open is always followed by idle before any check.
 */
package com.obrovik.hwserial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.fn.FiscalDrive;
import standin.fn.ShadowFiscalConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFiscalConnection.class)
public class FNTest {

    /**
     * Every FN made in a test writes to this list, so one assertion can check the order across
     * several of them.
     */
    private final List<String> results = new ArrayList<>();

    private FN newFN() {
        return new FN(RuntimeEnvironment.getApplication(), new FN.Callback() {
            public void onCommandComplete(FN caller, int cmd, Object o) { results.add("ok " + cmd); }

            public void onCommandFail(FN caller, int cmd, int code) { results.add("fail " + cmd + " " + code); }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getCommandFramesSizeCommandPayloadAndXmodemCrc() {
        newFN(); // buffer turns little-endian
        // Size 6 counts what follows the size field up to the CRC: cmd 1 + byte 1 + short 2 + one
        // string byte + one array byte. The short and the CRC both come out low byte first.
        byte[] frame = FN.getCommand(0x30, (byte) 1, (short) 2, "A", new byte[]{9});
        // 04 | size 6 | cmd 30 | 01 | 0002 | 'A' | 09 | CRC-16/XMODEM of 06 00 .. 09 = 0x47AA
        assertArrayEquals(new byte[]{4, 6, 0, 0x30, 1, 2, 0, 0x41, 9, (byte) 0xAA, 0x47}, frame);
    }

    @Test
    public void openDetectsTheDriveAndWorkDaysOpenAndClose() {
        Calendar validUntil = Calendar.getInstance();
        validUntil.set(2028, Calendar.MARCH, 31);
        // The expiry date given here is what validUntil reports after open.
        FiscalDrive.attach("9999078900012345", validUntil);
        FN fn = newFN();
        fn.open();
        idle();
        assertEquals(List.of("ok " + FN.CMD_DETECT), results);
        assertEquals("9999078900012345", fn.serial());
        assertEquals(FN.MODE_FISCAL, fn.mode());
        assertEquals(31, fn.validUntil().get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, fn.validUntil().get(Calendar.MONTH));
        assertEquals(2028, fn.validUntil().get(Calendar.YEAR));

        // The boolean result arrives at once, and each opened day takes the next number: 1, then
        // 2.
        assertTrue(fn.openWorkDay("Открытие"));
        assertEquals(1, fn.workDay().NUMBER);
        assertTrue(fn.closeWorkDay());
        assertTrue(fn.openWorkDay("Открытие"));
        assertEquals(2, fn.workDay().NUMBER);

        // A new FN reads the open day and the two reports from the drive.
        FN again = newFN();
        again.open();
        idle();
        assertTrue(again.isWorkDayOpen());
        assertEquals(2, again.workDay().NUMBER);
        assertEquals(3, again.curDocNumber());
    }

    @Test
    public void missingDriveDriveErrorsAndLostLinkFail() {
        FN fn = newFN();
        assertFalse(fn.openWorkDay("Открытие")); // not opened yet
        fn.open();
        idle();
        assertEquals(List.of("fail 17 " + FN.E_NO_CONNECTION, "fail " + FN.CMD_DETECT + " " + FN.E_NO_DEVICE), results);
        assertFalse(fn.closeWorkDay()); // no day open

        results.clear();
        // After the clear, results hold only what follows from attaching the drive.
        FiscalDrive drive = FiscalDrive.attach("9999078900012345", Calendar.getInstance());
        fn.open();
        // Two FN objects open the same drive. The first to open a day succeeds, and the second's
        // attempt fails as command 18 with E_INCORRECT_STATE.
        FN stale = newFN();
        stale.open();
        idle();
        assertTrue(fn.openWorkDay("Открытие"));
        assertFalse(stale.openWorkDay("Открытие")); // the drive has a day open already
        // After detaching, the next command fails as command 19 with E_CONNECTION_LOST.
        drive.detach();
        assertFalse(fn.closeWorkDay());
        // The failure reaches results only after this idle, even though the boolean came back at
        // once.
        idle();
        assertEquals(List.of("ok " + FN.CMD_DETECT, "ok " + FN.CMD_DETECT, "fail 18 " + FN.E_INCORRECT_STATE,
                "fail 19 " + FN.E_CONNECTION_LOST), results);
    }

    @Test
    public void permissionIsAskedByBroadcastAndTheAnswerDecides() {
        FiscalDrive.attach("9999078900012345", Calendar.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = usb.getDeviceList().values().iterator().next();
        // Revoking permission first makes open ask for it.
        shadowOf(usb).revokePermission(device, app.getPackageName());
        FN fn = newFN();
        for (boolean granted : new boolean[]{false, true}) {
            fn.open();
            idle();
            // open registers exactly one receiver for the answer to its permission request.
            assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
            // the system's answer to the PendingIntent
            Intent answer = new Intent(shadowOf(app).getRegisteredReceivers().get(0).intentFilter.getAction(0));
            // The USB shadow is updated before the broadcast, so a permission check made on
            // receipt sees the same answer.
            shadowOf(usb).addOrUpdateUsbDevice(device, granted);
            app.sendBroadcast(answer.setPackage(app.getPackageName()).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
            idle();
            // The receiver unregisters itself after the answer, whether it was granted or denied.
            assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        }
        // A denied answer ends detection with E_NO_CONNECTION; a granted answer ends it
        // successfully.
        assertEquals(List.of("fail " + FN.CMD_DETECT + " " + FN.E_NO_CONNECTION, "ok " + FN.CMD_DETECT), results);
    }
}
