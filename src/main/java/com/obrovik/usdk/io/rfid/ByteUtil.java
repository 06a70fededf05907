/*
 * Hex helpers that hand on to ByteUtils and DataTransform. str2HexStr encodes the text with
 * String.getBytes(), so it uses the platform default charset.
 */
package com.obrovik.usdk.io.rfid;

import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.rfid.util.DataTransform;

public class ByteUtil {

    /**
     * ASCII text to uppercase hex, e.g. "RFDENA!OK" gives "524644454E41214F4B".
     */
    public static String str2HexStr(String str) {
        return ByteUtils.stringToHex(str);
    }

    public static String bytes2HexString(byte[] b) {
        return ByteUtils.bytes2HexStr(b);
    }

    public static byte[] hexStringToBytes(String hex) {
        return DataTransform.hexStringToBytes(hex);
    }

    public static byte[] hexStringToBytes2(String hex) {
        return DataTransform.hexStringToBytes2(hex);
    }
}
