/*
 * Exercises the grip through the GripDeviceManager and ProtocolReaderManager singletons: device
 * information and settings, power-off and reconnection, events the grip pushes (barcodes, keys,
 * battery, power key, sleep) and the offline store. Pushes are injected through the grip object
 * from GripTestBase and land in the shared events list through the listeners each test registers.
 * await polls for them while letting the main looper run.
 */
package com.obrovik.usdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrovik.usdk.grip.ModelInfoCallback;
import com.obrovik.usdk.io.GripDeviceManager;
import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.BatteryGripListener;
import com.obrovik.usdk.io.packet.CommandProt;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.io.utils.ConnMethod;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.grip.Grip;

/** The grip itself through GripDeviceManager and the ProtocolReaderManager it fronts. */
public class GripSystemTest extends GripTestBase {
    final GripDeviceManager gm = GripDeviceManager.getInstance();
    final ProtocolReaderManager prm = ProtocolReaderManager.getInstance();
    /**
     * A concurrent list, since listeners append to it while await reads it from the test thread.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void versionsSettingsBatteryResetAndPowerOff() {
        assertTrue(gm.isConnect());
        assertEquals("V1.0.6", gm.getVersionSystem());
        assertEquals("GRC0FFEE000001", gm.getDeviceSN());
        assertEquals("SCC0FFEE000001", gm.getScanSN());
        assertEquals(MAC, gm.getBLEMac());
        assertEquals("V2.10", prm.getVersionRFID());
        assertEquals(0, prm.switchBeep(false));
        assertEquals(0, prm.switchScanMode(1));
        assertEquals(0, gm.setSleepTime(5));
        assertEquals(5, gm.getSleepTime());
        // 80 is the level the grip reports before any battery push; barcodeKeysAndPushes changes
        // it.
        assertEquals(80, gm.getElectricQuantity());
        assertEquals(0, gm.getIsChange());
        assertEquals(0, gm.modeResetFactory());
        // The factory reset puts the sleep time back from 5 to 30.
        assertEquals(30, gm.getSleepTime());

        // Cleared so the await waits for a new false from the status callback given to
        // initBTtoMac, not the earlier true.
        status.set(null);
        assertEquals(0, prm.modePowerOff());
        await(() -> Boolean.FALSE.equals(status.get()));
        assertFalse(gm.isConnect());
        // Once disconnected, the system version reads as an empty string.
        assertEquals("", gm.getVersionSystem());
    }

    @Test
    public void connectAfterAnAutoReconnect() {
        // the grip switches itself off and on; the SDK's auto-reconnect brings the link back
        status.set(null);
        assertEquals(0, prm.modePowerOff());
        await(() -> Boolean.FALSE.equals(status.get()));
        // Powering on the same MAC again, the auto-reconnect reports true through the same status
        // callback.
        Grip.powerOn(MAC);
        await(() -> Boolean.TRUE.equals(status.get()));

        // a later connect, here with no callback listener, comes up and reports 0
        List<Integer> states = new CopyOnWriteArrayList<>();
        TransManager.getInstance().connect(new PrinterDevices.Build().setContext(context)
                .setConnMethod(ConnMethod.BLE_BLUETOOTH).setMacAddress(MAC).build());
        // Registered after connect; the link still comes up and the list receives exactly one
        // state, 0.
        TransManager.getInstance().setConnectState(states::add);
        await(() -> !states.isEmpty());
        assertEquals(Collections.singletonList(0), states);
        assertTrue(gm.isConnect());
    }

    @Test
    public void barcodeKeysAndPushes() {
        // Sets the barcode the grip returns; GripTestBase.release clears the property.
        System.setProperty("grip.barcode", "6901234567892");
        gm.registerBarcodeCallback(b -> events.add(new String(b)));
        assertEquals(0, gm.startScanBarcode(true));
        await(() -> events.contains("6901234567892"));
        assertEquals(0, gm.startScanBarcode(false));

        events.clear();
        gm.setKeyEventListener((code, down) -> events.add(code + ":" + down));
        grip.key(CommandProt.CONTROL_KEYBOARD_POWER, true);
        grip.key(CommandProt.CONTROL_KEYBOARD_SCAN, false);
        await(() -> events.size() == 2);
        // Each key press reaches the listener as "code:down" in the order sent.
        assertEquals(Arrays.asList("530:true", "523:false"), events);

        events.clear();
        gm.setBatteryGripListener(new BatteryGripListener() {
            @Override
            public void isChange(int charging) {
                events.add("charging " + charging);
            }

            @Override
            public void level(int percent) {
                events.add("level " + percent);
            }
        });
        grip.battery(55, true);
        await(() -> events.size() == 2);
        // One battery push reports charging first and then the level, and the values are also kept
        // for the getters.
        assertEquals(Arrays.asList("charging 1", "level 55"), events);
        assertEquals(55, gm.getElectricQuantity());
        assertEquals(1, gm.getIsChange());

        // The handle's power key, reported to the app's ModelInfoCallback (2 up, 3 off); on power
        // up the SDK pushes its parameters again.
        events.clear();
        // The listener must be added for the power-key statuses to reach the switch callback.
        RFIDSDKManager.getInstance().addBootGripListener();
        RFIDSDKManager.getInstance().setSwitchCallback(new ModelInfoCallback() {
            @Override
            public void onInfo(int type, String firmware, int power) {
            }

            @Override
            public void onModuleStatus(int s) {
                events.add("status " + s);
            }
        });
        grip.manualPower(false);
        await(() -> events.contains("status 3"));
        // While the handle is powered off, the output power reads -12 rather than the set value.
        assertEquals(-12, rfid.getOutputPower());
        grip.manualPower(true);
        // The SET_PARAMTER count reaches 3 because connect already accounted for two, so the
        // power-up re-sync is the third.
        await(() -> events.contains("status 2") && grip.received(CommandProt.SET_PARAMTER) == 3);
        // The SDK waits out the reply to that re-sync on its receive thread; later pushes queue behind.
        grip.sleep(false);
        await(() -> !prm.isSleepON());
        grip.sleep(true);
        // Each sleep push sets isSleepON to match.
        await(prm::isSleepON);

    }

    @Test
    public void offlineModeAndTransfers() {
        System.setProperty("grip.barcode", "6901234567892");
        assertEquals(0, gm.setOfflineModeOpen(1));
        // Both offline settings are on before any reads are kept.
        assertEquals(0, gm.setOfflineTransferClearData(1));
        // reads kept on the grip: one RFID round, then one barcode in scan mode
        grip.trigger();
        assertEquals(0, prm.switchScanMode(1));
        grip.trigger();
        // One RFID read and one scan read are stored, and counts come back as {RFID, scan}, as the
        // transfers below show.
        assertArrayEquals(new int[]{1, 1}, gm.getOfflineQueryNum());
        assertTrue(gm.getOfflineQueryMem()[0] > 0);

        rfid.registerCallback(new IRfidCallback() {
            @Override
            public void onInventoryTag(String epc, String data, int rssi) {
                events.add(epc);
            }

            @Override
            public void onInventoryTagEnd() {
            }
        });
        gm.registerBarcodeCallback(b -> events.add(new String(b)));
        assertEquals(0, gm.offlineStartTransferRFID());
        // The transfer delivers the stored tag to the IRfidCallback and the RFID count drops to 0.
        await(() -> events.contains(EPC) && gm.getOfflineQueryNum()[0] == 0);
        assertEquals(0, gm.offlineStartTransferScan());
        await(() -> events.contains("6901234567892") && gm.getOfflineQueryNum()[1] == 0);
        assertEquals(0, rfid.startInventory());
        // Live inventory still starts and stops after the transfers.
        assertEquals(0, rfid.stopInventory());

        grip.trigger();
        assertEquals(0, prm.switchScanMode(0));
        grip.trigger();
        assertArrayEquals(new int[]{1, 1}, gm.getOfflineQueryNum());
        assertEquals(0, gm.offlineManaulClearScanData());
        // Clearing the scan data zeroes only the second count, and clearing RFID data then zeroes
        // the first.
        assertArrayEquals(new int[]{1, 0}, gm.getOfflineQueryNum());
        assertEquals(0, gm.offlineManaulClearRFIDData());
        assertArrayEquals(new int[]{0, 0}, gm.getOfflineQueryNum());
    }
}
