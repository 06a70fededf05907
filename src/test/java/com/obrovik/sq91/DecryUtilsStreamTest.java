package com.obrovik.sq91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecryUtilsStreamTest {

    @Test
    public void resyncDropsJunkKeepsMarker() throws Throwable {
        // barcode "1234" (operate 01) after two bytes of junk
        ResultBean bean = DecryUtils.parseProtocolData(false, "AABB" + "110100000000010100A3E0E39B0400000031323334");
        assertEquals("01", bean.type);
        assertEquals("1234", bean.barcode);
    }

    @Test
    public void tagRecordsWithGapAndOlderReader() throws Throwable {
        String records = "103C000000E2801160600002040000000A" // single record
                + "0A40010005E20034120001" + "0640010106ABCD" // head 5 + tail 6: one tag
                + "0A41010007E20034120002" + "06410101091234"; // head 7 + tail 9: dropped
        // operate 02, CRC left 0 (not checked)
        String frame = "11010000000001020000000000" + String.format("%02X000000", records.length() / 2) + records;
        List<ReadTag> tags = DecryUtils.parseProtocolData(false, frame).tagList;
        assertEquals(2, tags.size());
        assertEquals("E2801160600002040000000A", tags.get(0).epc);
        assertEquals(0x3C, tags.get(0).rssi);
        assertEquals("E20034120001", tags.get(1).epc);
        assertEquals("ABCD", tags.get(1).data);
        // finding a tag keeps only the first record
        assertEquals(1, DecryUtils.parseHexData(true, records).size());
        // the older reader takes a header chunk and then the rest
        assertNull(DecryUtils.toRecvPacket(frame.substring(0, 40)));
        assertEquals(2, DecryUtils.toRecvPacket(frame.substring(40)).tagList.size());
    }
}
