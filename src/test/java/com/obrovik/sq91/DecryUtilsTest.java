package com.obrovik.sq91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecryUtilsTest {

    /** Header with a zero CRC (not checked) and the length little-endian. */
    private static String frame(String op, String data) {
        return "110100000000" + "01" + op + "00" + "00000000"
                + String.format("%02X000000", data.length() / 2) + data;
    }

    private static String hex(String text) {
        return ByteUtils.bytes2HexStr(text.getBytes());
    }

    @Test
    public void parsesSplitAndQueuedFrames() throws Throwable {
        String battery = frame("03", hex("BATINF?OK85-1"));
        assertNull(DecryUtils.parseProtocolData(false, battery.substring(0, 40)));
        ResultBean r = DecryUtils.parseProtocolData(false, battery.substring(40));
        assertEquals("03", r.type);
        assertEquals("BATINF?OK85-1", r.res03);

        // two frames back to back: the second waits for the next call
        r = DecryUtils.parseProtocolData(false, battery + frame("01", hex("1234")));
        assertEquals("BATINF?OK85-1", r.res03);
        r = DecryUtils.parseProtocolData(false, "");
        assertEquals("1234", r.barcode);
    }

    @Test
    public void olderReaderTakesShortFramesWhole() {
        // 34 to 38 hex chars: a header with up to two data bytes, all in one chunk
        assertEquals("", DecryUtils.toRecvPacket(frame("00", "")).askNone);
        assertEquals("12", DecryUtils.toRecvPacket(frame("01", hex("12"))).barcode);
    }

    @Test
    public void olderReaderDecodesSplitReplies() {
        String reply = frame("03", "00000000000000000000" + hex("RFDENA!OK"));
        assertNull(DecryUtils.toRecvPacket(reply.substring(0, 40)));
        assertEquals("RFDENA!OK", DecryUtils.toRecvPacket(reply.substring(40)).res03);

        // surplus chars after the frame's end are not part of its data
        String ask = frame("00", "AABB");
        assertNull(DecryUtils.toRecvPacket(ask.substring(0, 36)));
        assertEquals("AABB", DecryUtils.toRecvPacket(ask.substring(36) + "CC").askNone);
    }
}
