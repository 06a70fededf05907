/*
 * Runs BleUtils against simulated grips under Robolectric, with ShadowGripGatt and
 * ShadowSleepingClock in place of the platform classes. Grip.powerOn makes an address connectable,
 * and removeGrips drops every grip after each case. Listeners record gatt events as "state info"
 * strings, connect-state codes as integers and notified data as text. Callbacks arrive after the
 * calls that cause them, so await polls these lists.
 */
package com.obrovik.usdk.io;

import static com.milerio.demo.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.io.packet.CMDPkg;
import com.obrovik.usdk.io.packet.CommandProt;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.grip.Grip;
import standin.grip.ShadowGripGatt;
import standin.grip.ShadowSleepingClock;

/** BleUtils' own link to the stand-in grip: connect, write, notifications, drop and reconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGripGatt.class, ShadowSleepingClock.class})
public class BleUtilsTest {
    // Powered on by the first two cases; the retry case uses another address that is never powered
    // on.
    static final String MAC = "C0:FF:EE:00:00:02";

    @After
    public void removeGrips() {
        Grip.removeAll();
    }

    @Test
    public void connectWriteDropAndReconnect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow adapter is enabled before any connect attempt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Grip.powerOn(MAC);
        // The shared instance is used here, while autoConnectAfterRestartKeepsTheSavedAddress
        // builds its own to model a new process.
        BleUtils ble = BleUtils.getInstance();
        List<String> log = new CopyOnWriteArrayList<>();
        List<Integer> states = new CopyOnWriteArrayList<>();
        ble.init(context);
        ble.setGattListener((state, info) -> log.add(state + " " + info));
        ble.setConnectState(states::add);
        ble.setDataListener(data -> log.add(new String(data)));

        assertTrue(ble.connectToDevice(MAC));
        // the listeners hear of a change just after the state flips
        await(() -> !log.isEmpty());
        assertTrue(ble.isConnect());
        assertEquals(MAC, ble.getMacAddress());
        // State 0 with the address is the connected report.
        assertEquals("0 " + MAC, log.get(0));
        assertTrue(ble.writeDataToCharacteristic(frame(CommandProt.CONTROL_VERSION_SYSTEM, "")));
        await(() -> log.stream().anyMatch(s -> s.endsWith("VERSON?OKV1.0.6")));

        // the grip switches itself off on command and the link drops
        assertTrue(ble.writeDataToCharacteristic(frame(CommandProt.CONTROL_POWER_OFF, "1")));
        await(() -> log.contains("-1 ble disconnnect"));
        assertFalse(ble.isConnect());
        // The address is cleared to "" once the link drops.
        assertEquals("", ble.getMacAddress());

        // The grip must be powered again before the reconnect can succeed; success is reported as
        // 100 to the connect-state listener.
        Grip.powerOn(MAC);
        assertTrue(ble.reConnectToDevice(MAC));
        await(() -> states.contains(100));
        assertTrue(ble.isConnect());

        ble.closeConnect();
        assertFalse(ble.isConnect());
        // After closeConnect, reConnectToDevice returns false for the same address.
        assertFalse(ble.reConnectToDevice(MAC));
    }

    @Test
    public void autoConnectAfterRestartKeepsTheSavedAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Grip.powerOn(MAC);
        // The address is saved to preferences before the new instance starts, as after a restart.
        SharedPreferencesUtils.putString(context, SPKey.KEY_ADDRESS, MAC);
        // a new process: the saved address brings the link up
        BleUtils ble = new BleUtils();
        List<String> log = new CopyOnWriteArrayList<>();
        ble.init(context);
        ble.setGattListener((state, info) -> log.add(state + " " + info));
        ble.autoConnectToDevice(MAC);
        await(() -> !log.isEmpty());
        assertEquals("0 " + MAC, log.get(0));
        // The saved address is still there after the auto connect.
        assertEquals(MAC, SharedPreferencesUtils.getString(context, SPKey.KEY_ADDRESS, ""));
        ble.closeConnect();
    }

    @Test
    public void retriedConnectClosesTheEarlierGatt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleUtils ble = BleUtils.getInstance();
        List<String> log = new CopyOnWriteArrayList<>();
        ble.init(context);
        ble.setGattListener((state, info) -> log.add(state + " " + info));
        // no grip is switched on: status 133, one retry, then the link is given up
        String mac = "C0:FF:EE:00:00:03";
        // connectToDevice returns true because it only starts the attempt; the failure arrives
        // later through the listener.
        assertTrue(ble.connectToDevice(mac));
        await(() -> log.contains("-1 ble disconnnect"));
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts();
        // Two gatt objects, the first attempt and the one retry, and each must end up closed.
        assertEquals(2, gatts.size());
        for (BluetoothGatt gatt : gatts) {
            assertTrue(shadowOf(gatt).isClosed());
        }
        ble.closeConnect();
    }

    // CMDPkg builds the frame as hex text, which is turned into bytes for the characteristic
    // write.
    private static byte[] frame(CommandProt c, String text) {
        return ByteUtils.hexStr2Bytes(CMDPkg.SetCMD(c.getCmd(), text));
    }
}
