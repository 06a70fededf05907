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
    public void parsesSplitAndQueuedFramesAndMixedTags() throws Throwable {
        String battery = frame("03", hex("BATINF?OK85-1"));
        assertNull(DecryUtils.parseProtocolData(false, battery.substring(0, 40)));
        ResultBean r = DecryUtils.parseProtocolData(false, battery.substring(40));
        assertEquals("03", r.type);
        assertEquals("BATINF?OK85-1", r.res03);

        // head record (type 00, no 1) + body record (type 01, no 2) give one tag
        String tags = frame("02", "10" + "3C010001" + "E2801160600002040000000A"
                + "08" + "3C010102" + "E2003412");
        String barcode = frame("01", hex("1234"));
        r = DecryUtils.parseProtocolData(false, tags + barcode);
        assertEquals(1, r.tagList.size());
        assertEquals("E2801160600002040000000A", r.tagList.get(0).epc);
        assertEquals("E2003412", r.tagList.get(0).data);
        assertEquals(0x3C, r.tagList.get(0).rssi);
        r = DecryUtils.parseProtocolData(false, "");
        assertEquals("1234", r.barcode);
    }
}
