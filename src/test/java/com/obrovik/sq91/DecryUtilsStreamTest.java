package com.obrovik.sq91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecryUtilsStreamTest {
    // "11" frames: barcode "1234" (operate 01) and the reply "VERSON?OKV1.2" (operate 03)
    private static final String BARCODE = "110100000000010100A3E0E39B0400000031323334";
    private static final String VERSION = "11010000000001030046A80FC60D000000564552534F4E3F4F4B56312E32";

    @Test
    public void repliesAndBarcodesResyncSplitAndQueue() throws Throwable {
        // junk before the marker is cut, the 0x11 marker itself is kept
        ResultBean bean = DecryUtils.parseProtocolData(false, "AABB" + BARCODE);
        assertEquals("01", bean.type);
        assertEquals("1234", bean.barcode);
        // a reply split over two reads comes out whole with the second read
        assertNull(DecryUtils.parseProtocolData(false, VERSION.substring(0, 20)));
        bean = DecryUtils.parseProtocolData(false, VERSION.substring(20));
        assertEquals("03", bean.type);
        assertEquals("VERSON?OKV1.2", bean.res03);
        // two frames in one read: the second is carried to the next call
        assertEquals("1234", DecryUtils.parseProtocolData(false, BARCODE + VERSION).barcode);
        assertEquals("VERSON?OKV1.2", DecryUtils.parseProtocolData(false, "").res03);
    }

    @Test
    public void tagRecordsMergeHeadAndTail() throws Throwable {
        String records = "103C000000E2801160600002040000000A" // single record
                + "0A40010005E20034120001" + "0640010106ABCD" // head 5 + tail 6: one tag
                + "0A41010007E20034120002" + "06410101091234"; // head 7 + tail 9: dropped
        // operate 02, CRC left 0 (not checked)
        String frame = "11010000000001020000000000" + String.format("%02X000000", records.length() / 2) + records;
        List<ReadTag> tags = DecryUtils.parseProtocolData(false, frame).tagList;
        assertEquals(2, tags.size());
        assertEquals(0x3C, tags.get(0).rssi);
        assertEquals("E2801160600002040000000A", tags.get(0).epc);
        assertEquals("E20034120001", tags.get(1).epc);
        assertEquals("ABCD", tags.get(1).data);
        // finding a tag keeps only the first record
        assertEquals(1, DecryUtils.parseHexData(true, records).size());
        // the older reader takes a header chunk and then the rest
        assertNull(DecryUtils.toRecvPacket(frame.substring(0, 40)));
        assertEquals(2, DecryUtils.toRecvPacket(frame.substring(40)).tagList.size());
    }
}
