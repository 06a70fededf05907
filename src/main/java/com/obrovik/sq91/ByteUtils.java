package com.obrovik.sq91;

public class ByteUtils {

    public static byte[] hexStr2Bytes(String hex) {
        return com.obrovik.usdk.io.packet.ByteUtils.hexStr2Bytes(hex);
    }

    /**
     * Reverses the 4 bytes of 8 hex digits; the result is uppercase.
     */
    public static String littleEnd4(String hex8) {
        return com.obrovik.usdk.io.packet.ByteUtils.littleEnd4(hex8);
    }

    public static String bytes2HexStr(byte[] b) {
        return com.obrovik.usdk.io.packet.ByteUtils.bytes2HexStr(b);
    }
}
