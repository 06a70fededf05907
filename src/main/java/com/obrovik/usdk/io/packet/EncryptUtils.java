/*
 * Builds the hex text for an outbound frame: getLen gives the data length in bytes as eight
 * lowercase hex digits, so 10 characters give 00000005, and sendCMD joins header fields, CRC,
 * length and data, returning an empty string for null.
 */
package com.obrovik.usdk.io.packet;

public class EncryptUtils {
    private static final String TAG = EncryptUtils.class.getSimpleName();

    private static String sendCMD(ToPacket toPacket) {

        if (toPacket == null) {
            return "";
        }
        String crc = CRCUtils.getCrc(toPacket.data);
        String len = EncryptUtils.getLen(toPacket.data);
        String cmd = toPacket.mark + toPacket.uuid + toPacket.type + toPacket.operate + toPacket.flag + crc + len + toPacket.data;
        return cmd;
    }

    public static String getLen(String data) {

        long len = data.length() / 2;
        String lenStr = String.format("%08x", len);
        return lenStr;
    }
}
