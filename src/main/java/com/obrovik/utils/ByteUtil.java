package com.obrovik.utils;

import com.obrovik.usdk.io.packet.ByteUtils;

public class ByteUtil {

    public static byte[] hexString2Bytes(String hex) {
        return ByteUtils.hexStr2Bytes(hex);
    }

    /**
     * Uppercase hex with no separators.
     */
    public static String bytes2HexString(byte[] b) {
        return ByteUtils.bytes2HexStr(b);
    }

    /**
     * 0 when the first len bytes of a and b match, otherwise -1.
     */
    public static int comparabytes(byte[] a, byte[] b, int len) {
        for (int i = 0; i < len; i++) {
            if (a[i] != b[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Reads the first n bytes as an unsigned number, low byte first, the order of the length
     * field in the module frames (02 00 gives 2).
     */
    public static int bigEndianConvertToInt(byte[] b, int n) {
        int value = 0;
        for (int i = n - 1; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    /**
     * Writes value into n bytes, low byte first; the reverse of bigEndianConvertToInt.
     */
    public static byte[] bigEndianConvert(int value, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /**
     * CRC-16/ARC (poly 0xA001 reflected, init 0, no final xor) as 4 hex digits, low byte first:
     * {02 00 15 01} gives "CEE8".
     */
    public static String CrcCall(byte[] data) {
        int crc = 0;
        for (byte value : data) {
            crc ^= value & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return ByteUtils.bytes2HexStr(bigEndianConvert(crc, 2));
    }
}
