/*
 * Builds outgoing command frames as hex text. Each public entry point chooses a data layout, then
 * calls a builder that computes length and CRC over the data hex and fills a ToPacket. The fields
 * are concatenated in the order mark, version, uuid, type, operate, flag, crc, length, data, so
 * the CRC precedes the length. pack is a separate helper that length-prefixes arbitrary hex parts.
 */
package com.obrovik.usdk.io.packet;

import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.UBXLog;

public class SendToPacket {

    private static final String TAG = SendToPacket.class.getSimpleName();

    /**
     * Without passing parameters
     * status
     */
    public static String toCMD(String cmd) {
        // Same as toCMDAndArg with an empty argument.
        return packet(EnumType.ToOperate.TO_OP_CMD, cmd, "");
    }

    /**
     * Status is carried at the time of sending
     */
    public static String toCMDFlag(String cmd, String flag) {
        return packetFlag(EnumType.ToOperate.TO_OP_CMD, cmd, "", flag);
    }


    /**
     * Client sends control command
     */
    public static String toCMDAndArg(String cmd, String arg) {
        // cmd is plain text that is converted to hex from its bytes, while arg is appended as
        // given, so arg must already be hex text.
        return packet(EnumType.ToOperate.TO_OP_CMD, cmd, arg);
    }


    /**
     * Upgrade command
     */
    public static String toCMDUpgrades(String operate, String cmd) {
        // The second argument becomes the whole data field unconverted, because packet02 receives
        // it as arg with an empty cmd.
        return packet02(operate, "", cmd);
    }


    /**
     * Packing method
     */
    private static String getPacketsCMD(ToPacket com) {
        String cmd = com.mark + com.version + com.uuid + com.type + com.operate + com.flag +
                com.crc + com.length + com.data;
        return cmd;
    }

    /**
     * Each part is written as one length byte followed by its bytes. For example, {"0102", ""}
     * becomes "020102" + "00", so an empty or null part is a zero-length entry.
     */
    public static String pack(String[] parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                result.append("00");
                result.append("");
            } else {
                byte[] bytes = ByteUtils.hexStr2Bytes(part);
                int length = bytes.length;

                // The length prefix is a single byte, so any part over 255 bytes is rejected
                // instead of being truncated.
                if (length > 0xFF) {
                    throw new IllegalArgumentException("Part exceeds maximum length of 255 bytes: " + part);
                }
                String lengthHex = String.format("%02X", length);
                String contentHex = bytesToHex(bytes);
                result.append(lengthHex).append(contentHex);
            }
        }
        Log.e("TAG", "parts : " + result.toString());
        return result.toString();
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }

    /**
     * Universal command instruction
     */
    private static String packet(String operate, String cmd, String arg) {
        String data = "";
        if (TextUtils.isEmpty(cmd)) {
            // Both branches start data with the same fixed 20-digit hex prefix. cmd only adds to
            // it when non-empty.
            data = "00000000000000000101" + arg;
        } else {
            data = "00000000000000000101" + ByteUtils.bytes2HexStr(cmd.getBytes()) + arg;
        }
        // Length and CRC are taken over the data hex alone, not the header fields, and each is
        // then reordered by littleEnd4 before framing.
        String len = EncryptUtils.getLen(data);
        String lenCMD = ByteUtils.littleEnd4(len);
        String crc = CRCUtils.getCrc(data);
        String crcCMD = ByteUtils.littleEnd4(crc);

        ToPacket com = new ToPacket();
        com.mark = "11";
        com.version = "01";
        com.uuid = "00000000";
        com.type = "01";
        com.operate = operate;
        com.flag = EnumType.ToFlag.TO_FLAG_ACK;
        com.crc = crcCMD;
        com.length = lenCMD;
        com.data = data;
        // The same fields in the same order are used by packet02 and packetFlag, so receivers rely
        // on this layout.
        String cmdRes = getPacketsCMD(com);
        LogUtils.v(TAG, "packet()  cmd : " + cmd + "   arg : " + arg + "   cmd : " + cmdRes);
        UBXLog.print("packet()  cmd : " + cmd + "   arg : " + arg + "   cmd : " + cmdRes);
        return cmdRes;
    }

    /**
     * Universal command instruction
     */
    private static String packet02(String operate, String cmd, String arg) {
        // Unlike packet, there is no fixed prefix here, type is "00" instead of "01", and nothing
        // is logged.
        String data = "";
        if (TextUtils.isEmpty(cmd)) {
            data = arg;
        } else {
            data = ByteUtils.bytes2HexStr(cmd.getBytes()) + arg;
        }
        String len = EncryptUtils.getLen(data);
        String lenCMD = ByteUtils.littleEnd4(len);
        String crc = CRCUtils.getCrc(data);
        String crcCMD = ByteUtils.littleEnd4(crc);

        ToPacket com = new ToPacket();
        com.mark = "11";
        com.version = "01";
        com.uuid = "00000000";
        com.type = "00";
        com.operate = operate;
        com.flag = EnumType.ToFlag.TO_FLAG_ACK;
        com.crc = crcCMD;
        com.length = lenCMD;
        com.data = data;

        String cmdRes = getPacketsCMD(com);
        return cmdRes;
    }

    /**
     * Universal command instruction, In special cases, flag carries status
     */
    private static String packetFlag(String operate, String cmd, String arg, String flag) {
        String data = "";
        if (TextUtils.isEmpty(cmd)) {
            data = "00000000000000000101" + arg;
        } else {
            data = "00000000000000000101" + ByteUtils.bytes2HexStr(cmd.getBytes()) + arg;
        }
        String len = EncryptUtils.getLen(data);
        String lenCMD = ByteUtils.littleEnd4(len);
        String crc = CRCUtils.getCrc(data);
        String crcCMD = ByteUtils.littleEnd4(crc);

        ToPacket com = new ToPacket();
        com.mark = "11";
        com.version = "01";
        com.uuid = "00000000";
        com.type = "01";
        com.operate = operate;
        // This is the only difference from packet, which always sends TO_FLAG_ACK.
        com.flag = flag;
        com.crc = crcCMD;
        com.length = lenCMD;
        com.data = data;
        String cmdRes = getPacketsCMD(com);
        LogUtils.v(TAG, "packet()  cmd : " + cmd + "   arg : " + arg + "   cmd : " + cmdRes);
        UBXLog.print("packet()  cmd : " + cmd + "   arg : " + arg + "   cmd : " + cmdRes);
        return cmdRes;
    }

}
