package com.obrovik.usdk.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import com.milerio.transpacket.ReaderHelp;
import com.obrovik.usdk.GripTestBase;
import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.listener.FWUpdateCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.grip.Grip;
import standin.grip.ShadowGripGatt;

/** Firmware jobs on the stand-in RoyalRay module and on the stand-in grip over BLE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGripGatt.class)
public class FirmwareJobsTest {
    private static final String MAC = "C0:FF:EE:00:00:07";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> results = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
    private final FWUpdateCallback callback = new FWUpdateCallback() {
        @Override
        public void updateResult(int code) {
            results.add(code);
        }

        @Override
        public void updateProcess(int percent) {
            progress.add(percent);
        }
    };

    @After
    public void tearDown() throws InterruptedException {
        System.clearProperty("pwv.project");
        FirmwareManager.getInstance().release();
        Grip.removeAll();
        GripTestBase.endReplyWaits();
    }

    /**
     * Waits for the end of one update, which must succeed, and checks the last progress: the
     * module reports up to 100, the grip's frames of 128 bytes out of 300 up to 85.
     */
    private void expect(int lastProgress) throws InterruptedException {
        awaitEnd();
        assertEquals(Arrays.asList(14, 0), results);
        assertEquals(lastProgress, (int) progress.get(progress.size() - 1));
        results.clear();
        progress.clear();
    }

    /** Waits up to 10 s for a final result: 0, 11 or 13. */
    private void awaitEnd() throws InterruptedException {
        for (int i = 0; i < 1000 && !results.contains(0) && !results.contains(11) && !results.contains(13); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static String image(int size) throws Exception {
        File file = File.createTempFile("firmware", ".bin");
        file.deleteOnExit();
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 0x5A);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    @Test
    public void firmwareThroughTheRoyalRayModule() throws Exception {
        FirmwareManager manager = FirmwareManager.getInstance();
        manager.updateReaderFirmwareByFile(context, callback, "RRU7180", image(1000));
        expect(100);
        manager.updateEx10ChipFirmwareByByte(context, callback, new byte[600]);
        expect(100);
        // the EX10 update's own link to the module is closed when it ends
        for (int i = 0; i < 100 && new ReaderHelp().isConnect(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new ReaderHelp().isConnect());
    }

    @Test
    public void firmwareThroughTheGripOverBle() throws Exception {
        Grip.powerOn(MAC);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FirmwareManager manager = FirmwareManager.getInstance();
        // BLE: connects through initBTtoMac, then sends upgrade frames in 128-byte chunks
        manager.updateBLEReaderFirmwareByFile(context, MAC, callback, "RRU7180", image(300));
        expect(85);
        assertTrue(RFIDSDKManager.getInstance().getRfidManager().isConnected());
        manager.updateBLEEx10ChipFirmwareByByte(context, MAC, callback, new byte[300]);
        expect(85);
        manager.updateDeviceFirmwareByFile(context, callback, image(300));
        expect(85);
        // on SQ610 without the grip's pogo node the reader and EX10 jobs go to the grip as well
        System.setProperty("pwv.project", "SQ610");
        FirmwareManager.getInstance().release();
        manager = FirmwareManager.getInstance();
        manager.updateBLEEx10ChipFirmwareByFile(context, MAC, callback, image(300));
        expect(85);
        manager.updateReaderFirmwareByByte(context, callback, "RRU7180", new byte[300]);
        expect(85);
        manager.updateEx10ChipFirmwareByFile(context, callback, image(300));
        expect(85);
        manager.release();
        assertFalse(RFIDSDKManager.getInstance().getRfidManager().isConnected());
    }

    @Test
    public void nullImageToTheGripGives11() throws Exception {
        Grip.powerOn(MAC);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FirmwareManager manager = FirmwareManager.getInstance();
        manager.updateBLEReaderFirmwareByByte(context, MAC, callback, "RRU7180", null);
        awaitEnd();
        assertEquals(Collections.singletonList(11), results);
        results.clear();
        // the failed run leaves the grip free for the next update
        manager.updateBLEEx10ChipFirmwareByByte(context, MAC, callback, new byte[300]);
        expect(85);
    }

    @Test
    public void unreadableFileGives20() throws Exception {
        FirmwareManager manager = FirmwareManager.getInstance();
        String missing = image(1) + ".missing";
        manager.updateReaderFirmwareByFile(context, callback, "RRU7180", missing);
        manager.updateEx10ChipFirmwareByFile(context, callback, missing);
        manager.updateBLEReaderFirmwareByFile(context, MAC, callback, "RRU7180", missing);
        manager.updateBLEEx10ChipFirmwareByFile(context, MAC, callback, missing);
        manager.updateDeviceFirmwareByFile(context, callback, missing);
        assertEquals(Arrays.asList(20, 20, 20, 20, 20), results);
    }

    @Test
    public void oneKeyUpgradeFromAssets() throws Exception {
        FirmwareUpgradeUtils upgrade = FirmwareUpgradeUtils.getInstance();
        // not an EX module, then already the latest reader (the EX10 chip too)
        upgrade.startUpgrade(context, true, 40, 1.40, 1.02, callback);
        upgrade.startUpgrade(context, true, 0x71, 2.10, 2.01, callback);
        assertEquals(Arrays.asList(22, 21), results);
        results.clear();
        assertEquals(20, upgrade.checkReaderBinFileValid(context, false, 0x6A, 1.40, callback));
        // the chip is up to date, so the reader gets RRU7180M_V2.10.bin
        upgrade.startUpgrade(context, true, 0x71, 1.40, 2.01, callback);
        expect(100);
        assertEquals(0, upgrade.checkReaderBinFileValid(context, false, 0x7D, 1.40, callback));
        expect(100);
        assertEquals(0, upgrade.checkExChipsBinFileValid(context, false, 0x4F, 1.02, callback));
        expect(100);
        // the chip goes first: ex10_appV2.01.02.bin
        upgrade.startUpgrade(context, true, 0x4E, 1.40, 2.00, callback);
        expect(100);
        // after the chip's update the reader can still be upgraded
        upgrade.startUpgrade(context, true, 0x71, 1.40, 2.01, callback);
        expect(100);
    }
}
