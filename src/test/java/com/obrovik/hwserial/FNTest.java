package com.obrovik.hwserial;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FNTest {

    @Test
    public void getCommandFramesSizeCommandPayloadAndXmodemCrc() {
        new FN(RuntimeEnvironment.getApplication(), null); // buffer turns little-endian
        byte[] frame = FN.getCommand(0x30, (byte) 1, (short) 2, "A", new byte[]{9});
        // 04 | size 6 | cmd 30 | 01 | 0002 | 'A' | 09 | CRC-16/XMODEM of 06 00 .. 09 = 0x47AA
        assertArrayEquals(new byte[]{4, 6, 0, 0x30, 1, 2, 0, 0x41, 9, (byte) 0xAA, 0x47}, frame);
    }
}
