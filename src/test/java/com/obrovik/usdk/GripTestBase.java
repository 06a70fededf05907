package com.obrovik.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.milerio.transpacket.TagField;
import com.obrovik.usdk.io.packet.CommandProt;
import com.obrovik.usdk.rfid.RfidManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.grip.Grip;
import standin.grip.ShadowGripGatt;
import standin.grip.ShadowSleepingClock;

/** Connects the SDK to a stand-in grip over BLE with initBTtoMac, as an app does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGripGatt.class, ShadowSleepingClock.class})
public abstract class GripTestBase {
    static final String MAC = "C0:FF:EE:00:00:01";
    static final String EPC = "E2801160600002040000000A";
    static final String TID = "E2801160200074CF085A0A2B";
    final AtomicReference<Boolean> status = new AtomicReference<>();
    Context context;
    Grip grip;
    RfidManager rfid;

    @Before
    public void connect() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        grip = Grip.powerOn(MAC);
        TagField.clear();
        TagField.add(EPC, TID, "1122334455667788", 60);
        // Each test has a new Application; the SDK's RfidManager singleton takes the new one here.
        new RfidManager(context);
        RFIDSDKManager.getInstance().initBTtoMac(context, MAC, status::set);
        await(() -> Boolean.TRUE.equals(status.get()) && grip.received(CommandProt.SET_PARAMTER) == 1);
        // then the re-sync the SDK schedules 1 s after connecting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, grip.received(CommandProt.SET_PARAMTER));
        rfid = RFIDSDKManager.getInstance().getRfidManager();
    }

    @After
    public void release() throws InterruptedException {
        RFIDSDKManager.getInstance().release();
        Grip.removeAll();
        System.clearProperty("grip.barcode");
        endReplyWaits();
    }

    /**
     * Lets the SDK's reply waits that still run end (bounded). They count on the paused clock,
     * which the next test resets: one left running would then spin and push that test's clock
     * far ahead.
     */
    public static void endReplyWaits() throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 200 && Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().endsWith("ProtocolReaderManager") && f.getMethodName().startsWith("for"))); i++) {
            Thread.sleep(10);
        }
    }

    /** Lets time pass on the main looper until the condition holds (at most 5 s). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
