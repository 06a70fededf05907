package com.obrovik.usdk.util;

import com.obrovik.usdk.io.packet.ByteUtils;

public class ConvertUtils {

    public static byte[] hexStringToBytes(String hex) {
        return ByteUtils.hexStr2Bytes(hex);
    }

    public static String bytesToHexString(byte[] b) {
        return ByteUtils.bytes2HexStr(b);
    }

    public static String bytesToHexString(byte[] b, int off, int len) {
        return ByteUtils.bytes2HexStr(ByteUtils.subBytes(b, off, len));
    }

    /**
     * Gen2 PC word for an EPC: its length in words in the top 5 bits, the other bits 0. A 12-byte
     * EPC (24 hex digits, 6 words) gives "3000".
     */
    public static String getPC(String epcHex) {
        int words = epcHex.length() / 4;
        return String.format("%04X", (words << 11) & 0xFFFF);
    }
}
