/*
 * Checks that DataTransform's two hex parsers accept upper and lower case alike, that
 * hexStringToBytes2 gives null for empty or null input, and that convertToHexFormat accepts digits
 * only.
 */
package com.obrovik.usdk.rfid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataTransformTest {

    @Test
    public void hexConversion() {
        byte[] expected = {0x0A, (byte) 0xFF, 0x00};
        assertArrayEquals(expected, DataTransform.hexStringToBytes("0aFF00"));
        assertArrayEquals(expected, DataTransform.hexStringToBytes2("0Aff00"));
        assertNull(DataTransform.hexStringToBytes2(""));
        assertNull(DataTransform.hexStringToBytes2(null));
        // "12" becomes a leading 02 followed by the ASCII codes of '1' (31) and '2' (32), while
        // "1a" is rejected with IllegalArgumentException.
        assertEquals("023132", DataTransform.convertToHexFormat("12"));
        try {
            DataTransform.convertToHexFormat("1a");
            throw new AssertionError("non-digit accepted");
        } catch (IllegalArgumentException expectedError) {
        }
    }
}
