package com.obrovik.usdk.util;

import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.rfid.util.FBCalculationUtils;

public class StringTool {

    /**
     * Hex text of len bytes of b from off.
     */
    public static String byteArrayToString(byte[] b, int off, int len) {
        return ConvertUtils.bytesToHexString(b, off, len);
    }

    public static String bytes2HexString(byte[] b) {
        return ByteUtils.bytes2HexStr(b);
    }

    public static int hexStringToAlgorism(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Parses the number and rounds it to 2 decimals, e.g. "920.125" gives 920.13.
     */
    public static double stringToDouble2(String s) {
        return FBCalculationUtils.formatDouble2(Double.parseDouble(s));
    }
}
