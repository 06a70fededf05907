/*
 * Checks how RfidReaderMange builds PSAM and LED frames, its error texts, and what a failed APDU
 * reply does to PSAM state. Instead of using a real port, the tests use reflection to put a
 * frame-recording SerialPortTool into the private mSerialPortTool field and to set isOpenSerial.
 * Replies are fed straight into the private mSerialPortListener. The reader is a singleton that
 * keeps these fields between tests, so each test restores them in a finally block.
 */
package com.obrovik.rfid;

import static com.milerio.demo.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrovik.serial.utils.SerialPortListener;
import com.obrovik.serial.utils.SerialPortTool;
import com.obrovik.utils.ByteUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RfidReaderMangeTest {

    @Test
    public void psamFramesAndErrorTexts() {
        // header, CRC-16 over length + payload, length 14 low byte first, 13/05, D0 slot, D1 APDU
        byte[] frame = RfidReaderMange.SE_APDU((byte) 1, ByteUtil.hexString2Bytes("0084000008"));
        // Length 14 = 0x0E: 2 command bytes, the 4-byte D0 item, and the D1 item of 3 header bytes
        // plus the 5 APDU bytes.
        assertEquals("02699601E1AA0E001305D0000101D100050084000008", ByteUtil.bytes2HexString(frame));
        // the activation reply carries its length low byte first, the others high byte first
        assertEquals("AABBCC", RfidReaderMange.psam_response(ByteUtil.hexString2Bytes("D10300AABBCC"), true));
        assertEquals("AABBCC", RfidReaderMange.psam_response(ByteUtil.hexString2Bytes("D10003AABBCC"), false));

        String[] texts = {"Success", "Invalid parameter", "Permission denied", "Io Exception",
                "Parameter error", "Not connected", "Failed to send", "Parameter empty",
                "Host model open failed", "Device busy", "Uninitialized", "Data Format Error",
                "CRC verification failed", "Response error", "Response data error", "Time out",
                "Unknown error"};
        // Codes 0 to 16 each map to the text at that index of the array.
        for (int code = 0; code < texts.length; code++) {
            assertEquals(texts[code], RfidReaderMange.getInstance().getErrorMessage(code));
        }
    }

    @Test
    public void controlLedFrame() throws Exception {
        RfidReaderMange reader = RfidReaderMange.getInstance();
        List<String> sent = new ArrayList<>();
        set(reader, "mSerialPortTool", new SerialPortTool() {
            @Override
            public int sendBuffData(byte[] data, int len) {
                sent.add(ByteUtil.bytes2HexString(data));
                return 0;
            }
        });
        try {
            reader.controlLed((byte) 2, (byte) 1);
            // controlLed sends nothing while isOpenSerial is false, even with a tool in place.
            assertTrue(sent.isEmpty()); // port not open
            set(reader, "isOpenSerial", true);
            // Its length 0A00 is 10, read low byte first: 2 command bytes plus two 4-byte items.
            reader.controlLed((byte) 2, (byte) 1);
            // 06/00 with D0 = which LED and D1 = on
            assertEquals("026996017426" + "0A000600" + "D0000102" + "D1000101", sent.get(0));
        } finally {
            set(reader, "isOpenSerial", false);
            set(reader, "mSerialPortTool", null);
        }
    }

    @Test
    public void failedApduKeepsPsamOpen() throws Exception {
        RfidReaderMange reader = RfidReaderMange.getInstance();
        // A thread-safe list is used because the open frame is sent off the test thread.
        List<String> sent = new CopyOnWriteArrayList<>();
        List<Integer> states = new ArrayList<>();
        reader.initialize(RuntimeEnvironment.getApplication());
        reader.addIccCallback(new RfidIccInfoCallBack() {
            @Override
            public void onState(int state) {
                states.add(state);
            }

            @Override
            public void onCMD(String hexData) {
            }
        });
        set(reader, "mSerialPortTool", new SerialPortTool() {
            @Override
            public int sendBuffData(byte[] data, int len) {
                sent.add(ByteUtil.bytes2HexString(data));
                return 0;
            }
        });
        set(reader, "isOpenSerial", true);
        try {
            reader.openPSAM();
            // openPSAM sends from another thread, so the test waits for its frame before replying.
            await(() -> sent.size() == 1);
            reply(reader, "026996010500040013000000"); // 13/00 open: status 0000
            byte[] apdu = ByteUtil.hexString2Bytes("0084000008");
            reader.exPSAMCmd((byte) 1, apdu);
            reply(reader, "02699601D4C1040013050001"); // 13/05 exchange: status 0001
            // the card stays open, so the next APDU is still sent
            reader.exPSAMCmd((byte) 1, apdu);
            // Three frames: the open, the failed exchange and the second exchange.
            assertEquals(3, sent.size());
            assertEquals(ByteUtil.bytes2HexString(RfidReaderMange.SE_APDU((byte) 1, apdu)), sent.get(2));
            // State 0 comes from the open reply and -1 from the failed exchange; nothing follows,
            // since the card was not closed.
            assertEquals(Arrays.asList(0, -1), states);
        } finally {
            set(reader, "isOpenSerial", false);
            set(reader, "mSerialPortTool", null);
            reader.release();
            // Idling after release runs what it posted while this test is still current.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Hands the bytes to the listener as if they came from the port, then idles so the listener's
     * main-thread work is done before the checks.
     */
    private static void reply(RfidReaderMange reader, String hex) throws Exception {
        Field field = RfidReaderMange.class.getDeclaredField("mSerialPortListener");
        field.setAccessible(true);
        ((SerialPortListener) field.get(reader)).onReceive(ByteUtil.hexString2Bytes(hex));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks up only fields declared on RfidReaderMange itself.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = RfidReaderMange.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
