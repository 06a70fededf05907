package com.obrovik.usdk.rfid;

import static com.milerio.demo.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;

import com.obrovik.rfid.RfidReaderMange;
import com.obrovik.serial.utils.SerialPortListener;
import com.obrovik.uevent.observer.UEventManager;
import com.obrovik.usdk.grip.RFID53RStatusCallBack;
import com.obrovik.utils.ByteUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The back module on this machine: no pogo nodes, so no module is ever reached. */
@RunWith(RobolectricTestRunner.class)
public class RFIDGripManagerTest {
    // module replies: battery 15/01 (D0 level 50, D2 DC input 1), version 09/01 (D0 "V1.2")
    private static final String BATTERY = "0269960109620C0015010000D0000132D2000101";
    private static final String VERSION = "0269960199ED0B0009010000D0000456312E32";

    private final Context context = RuntimeEnvironment.getApplication();
    private final RFIDGripManager grip = RFIDGripManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final RFID53RStatusCallBack status = new RFID53RStatusCallBack() {
        @Override
        public void onReadBatteryInfo(int level, boolean isCharging) {
            events.add("battery " + level + " " + isCharging);
        }

        @Override
        public void onModuleStatus(int status) {
            events.add("status " + status);
        }
    };

    @After
    public void close() {
        grip.closeModelStatus();
        ShadowLooper.idleMainLooper();
    }

    /** The reader's serial listener, which a module's reply reaches through SerialPortTool. */
    private static Object field(String name) throws Exception {
        Field field = RfidReaderMange.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(RfidReaderMange.getInstance());
    }

    private static void reply(String hex) throws Exception {
        ((SerialPortListener) field("mSerialPortListener")).onReceive(ByteUtil.hexString2Bytes(hex));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monitorReportsDetachedModuleThenBattery() throws Exception {
        grip.monitorRFDT50Status(context, status);
        await(() -> events.contains("status 1"));
        // "-1" (no pogo node) is not passed on; the failed poll reports the module detached
        assertEquals(Arrays.asList("status 1"), events);
        reply(BATTERY);
        // (a poll falling due 1 s later may report the module detached again)
        assertEquals(Arrays.asList("status 1", "battery 50 true", "status 2"), events.subList(0, 3));
    }

    @Test
    public void moduleStateWithoutPogoNode() throws Exception {
        List<Integer> states = new ArrayList<>();
        UEventManager manager = new UEventManager();
        manager.addModuleListener(states::add);
        // the grip manager starts at -1, so the same report brings nothing new
        grip.moduleState53R(state -> states.add(100 + state));
        assertEquals(Arrays.asList(-1), states);
        // SQ53S/default nodes
        Method pogoid = UEventManager.class.getDeclaredMethod("getPogoidPogoid");
        Method event = UEventManager.class.getDeclaredMethod("getPogoidEvent");
        pogoid.setAccessible(true);
        event.setAccessible(true);
        assertEquals("/sys/class/pogo/pogo_pin/pogo_id", pogoid.invoke(manager));
        assertEquals("/devices/virtual/pogoid_event/pogoid_event", event.invoke(manager));
    }

    @Test
    public void moduleCommandsWithoutModule() throws Exception {
        List<String> versions = new ArrayList<>();
        assertEquals("", grip.getRfidModel());
        grip.monitorRFDT50Status(context, status);
        grip.enableRFIDModule();
        grip.disableRFIDModule();
        grip.rebootModule();
        grip.getModuleVersion(versions::add);
        // the serial queue runs them in order; the version request fails with no module
        await(() -> versions.contains(""));
        assertEquals(Arrays.asList(""), versions);
        assertEquals("", grip.getRfidModel());
        // what a version reply would bring
        reply(VERSION);
        assertEquals(Arrays.asList("", "V1.2"), versions);
        assertEquals("V1.2", grip.getRfidModel());
    }

    @Test
    public void closeDropsQueuedReports() throws Exception {
        grip.monitorRFDT50Status(context, status);
        Handler handler = (Handler) field("mHandler");
        for (int i = 0; i < 300 && !handler.hasMessages(2); i++) {
            Thread.sleep(10); // the failed first poll is queued
        }
        grip.closeModelStatus();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), events);
        List<String> versions = new ArrayList<>();
        grip.getModuleVersion(versions::add);
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), versions);
        assertEquals("", grip.getRfidModel());
    }
}
