/*
 * Checks SendToPacket's frame building and DecryUtils' parsing of replies given as upper-case hex
 * text. DecryUtils keeps partial input between calls: an incomplete frame yields null until the
 * rest arrives, and a frame after a complete one is handed back as remainingContent. Because that
 * buffer is static, a case that leaves data pending clears it with setClearFiled.
 */
package com.obrovik.usdk.io.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrovik.usdk.io.bean.ReadTagCache;
import com.obrovik.usdk.io.bean.ResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Worked frames of the grip protocol (CRC-32 and length little-endian).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * The bytes that sit between the length field and the command text in the type 03 frames here.
     */
    private static final String PREFIX = "00000000000000000101";

    @Test
    public void buildsCommandFrames() {
        assertEquals("110100000000010300AB46727C12000000" + PREFIX + "524644454E412131",
                SendToPacket.toCMD("RFDENA!1"));
        // Each argument gets a length byte: "10" is one byte, giving "01" + "10". An empty
        // argument gives "00", and "abcd" becomes "02ABCD" in upper case.
        assertEquals("0110", SendToPacket.pack(new String[]{"10"}));
        assertEquals("00" + "02ABCD", SendToPacket.pack(new String[]{"", "abcd"}));
        assertEquals("11010000000001030060D7BF4913000000" + PREFIX + "5246444346503F0110",
                SendToPacket.toCMDAndArg("RFDCFP?", SendToPacket.pack(new String[]{"10"})));
        // The flag "01" takes the place of the "00" that toCMD puts after "0103".
        assertEquals("110100000000010301", SendToPacket.toCMDFlag("X", "01").substring(0, 18));
    }

    @Test
    public void parsesRepliesAcrossChunksAndBackToBack() {
        String ok = "110100000000010300CB2BC8C313000000" + PREFIX + "524644454E41214F4B";
        // The first 30 hex digits are buffered and give null; the second half completes the frame.
        assertNull(DecryUtils.parseProtocolData(false, ok.substring(0, 30)));
        ResultBean r = DecryUtils.parseProtocolData(false, ok.substring(30));
        assertEquals("03", r.type);
        assertTrue(r.res03.endsWith("RFDENA!OK"));

        String tag = "110100000000010200" + "1F73B24711000000" + "103C000000E2801160600002040000000A";
        String barcode = "110100000000010100C0EC602306000000FF31323334FF";
        // Two frames in one string: the tag frame is parsed, and the barcode frame is left whole
        // in remainingContent.
        r = DecryUtils.parseProtocolData(false, tag + barcode);
        ReadTagCache t = r.tagList.get(0);
        assertEquals("E2801160600002040000000A", t.epc);
        assertEquals(0x3C, t.rssi);
        assertEquals(barcode, r.remainingContent);
        // The leftover is passed back in to parse the second frame.
        r = DecryUtils.parseProtocolData(false, r.remainingContent);
        assertEquals("1234", new String(r.barcodeBytes.get(0)));

        // A reply with a one-byte body is reported through askNone.
        r = DecryUtils.parseProtocolData(false, "1101000000000000008DEF02D20100000000");
        assertEquals("00", r.askNone);
    }

    @Test
    public void barcodeKeepsBytesAroundHexDigits0D0A() {
        // U+0420 after "0" is 30 D0 A0 in UTF-8: its hex text holds 0D0A across the byte pairs
        ResultBean r = DecryUtils.parseProtocolData(false, "11010000000001010064AEE1F205000000FF30D0A0FF");
        assertEquals("0\u0420", new String(r.barcodeBytes.get(0), StandardCharsets.UTF_8));
    }

    @Test
    public void waitsForTheDataOfAHugeDeclaredLength() {
        // 0x40000000 bytes declared: what follows is its data until the buffer is cleared
        String ok = "1101000000000000008DEF02D20100000000";
        // The declared length makes the parser treat everything that follows as body, so even the
        // complete reply on the next line gives null.
        assertNull(DecryUtils.parseProtocolData(false, "1101000000000103000000000000000040AABB"));
        assertNull(DecryUtils.parseProtocolData(false, ok));
        // Dropping the buffered text lets the same reply parse normally.
        DecryUtils.setClearFiled();
        assertEquals("00", DecryUtils.parseProtocolData(false, ok).askNone);
    }

    @Test
    public void toRecvPacketReturnsShortAndSplitReplies() {
        assertEquals("00", DecryUtils.toRecvPacket("1101000000000000008DEF02D20100000000").askNone);

        String ok = "110100000000010300CB2BC8C313000000" + PREFIX + "524644454E41214F4B";
        // The split at 40 digits falls inside the command text; the first part gives null.
        assertNull(DecryUtils.toRecvPacket(ok.substring(0, 40)));
        ResultBean r = DecryUtils.toRecvPacket(ok.substring(40));
        assertEquals("03", r.type);
        // Here res03 is exactly the command text, while parseProtocolData's res03 only ends with
        // it.
        assertEquals("RFDENA!OK", r.res03);
    }
}
