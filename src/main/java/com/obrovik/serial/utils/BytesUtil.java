/*
 * Hex, CRC and integer helpers for the serial code. Every method except addZeroToLeft hands
 * straight on to com.obrovik.utils.ByteUtil, whose integer pair uses low-byte-first order despite
 * the bigEndian names.
 */
package com.obrovik.serial.utils;

import com.obrovik.utils.ByteUtil;

public class BytesUtil {

    public static byte[] hexString2Bytes(String hex) {
        return ByteUtil.hexString2Bytes(hex);
    }

    public static String bytes2HexString(byte[] b) {
        return ByteUtil.bytes2HexString(b);
    }

    public static String CrcCall(byte[] data) {
        return ByteUtil.CrcCall(data);
    }

    /**
     * Pads s on the left with '0' up to len characters, e.g. ("e", 4) gives "000e".
     */
    public static String addZeroToLeft(String s, int len) {
        StringBuilder sb = new StringBuilder(s);
        // A string already at or over len comes back unchanged, since nothing is ever cut. For
        // example, ("12345", 4) gives "12345".
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static byte[] bigEndianConvert(int value, int n) {
        return ByteUtil.bigEndianConvert(value, n);
    }

    public static int bigEndianConvertToInt(byte[] b, int n) {
        return ByteUtil.bigEndianConvertToInt(b, n);
    }
}
