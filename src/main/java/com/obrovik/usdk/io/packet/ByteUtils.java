package com.obrovik.usdk.io.packet;

import com.obrovik.usdk.rfid.util.DataTransform;

import java.util.Arrays;

/**
 * Hex text and byte helpers of the SDK. The other byte helper classes hand on to this one.
 */
public class ByteUtils {

    /**
     * Two hex digits per byte, in either case.
     */
    public static byte[] hexStr2Bytes(String hex) {
        return DataTransform.hexStringToBytes(hex);
    }

    /**
     * Uppercase hex with no separators, e.g. {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytes2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            sb.append(String.format("%02X", value & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Reverses the 4 bytes of 8 hex digits, e.g. "0000000a" gives "0A000000".
     */
    public static String littleEnd4(String hex8) {
        return reverseBytes(hex8);
    }

    /**
     * Reverses the 8 bytes of 16 hex digits.
     */
    public static String littleEnd8(String hex16) {
        return reverseBytes(hex16);
    }

    /**
     * ASCII text to uppercase hex, e.g. "IV" gives "4956".
     */
    public static String stringToHex(String ascii) {
        return bytes2HexStr(ascii.getBytes());
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        return Arrays.copyOfRange(src, begin, begin + count);
    }

    /**
     * Uppercase hex bytes joined by ':', e.g. "AA:BB:CC:DD:EE:FF".
     */
    public static String toHexStringGetMac(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    private static String reverseBytes(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString().toUpperCase();
    }
}
