/*
 * Splits a stream of hex text into packets framed by 0xFF bytes and returns each packet's payload
 * with its 0xDD escapes removed. parse appends each decoded chunk to buffer and feeds it through a
 * three-state machine. state and currentPacket persist between calls, so a packet split across
 * chunks is finished by a later call. Use one parser instance per byte stream and pass chunks in
 * arrival order. For example, "FF01DDFF02FF" yields the single payload 01 FF 02.
 */
package com.obrovik.usdk.io.packet;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据包过滤库
 * description：根据包头(0xff)、包尾(0xff)和包内转义(0xDD)拆包和提取原始负载
 * 流式解析十六进制包数据，处理 0xFF...0xFF 包边界及 0xDD 转义。
 * 可累积多次 chunk 调用。
 */
public class ScanHexDataParser {

    private static boolean isLog = true;
    // 状态：SEEK_START / IN_PACKET / AFTER_DD
    private enum ParseState { SEEK_START, IN_PACKET, AFTER_DD }

    /**
     * Payload collected so far for the open packet, with no framing bytes and no escape markers.
     */
    private List<Byte> currentPacket = new ArrayList<>();
    /**
     * The loop below always runs to the end of this list, so after each parse call it is empty
     * again.
     */
    private List<Byte> buffer = new ArrayList<>(); // 未处理的字节
    /**
     * SEEK_START drops every byte until a 0xFF arrives. With input FF 01 FF 02 FF, only 01 is
     * returned, and 02 is discarded as noise before the next start byte.
     */
    private ParseState state = ParseState.SEEK_START;

    /**
     * 按状态不断拼数据，解析成多包，输出为一个或多个数据包的原始负载
     */
    public List<byte[]> parse(String dataHex) {

        // Only the upper-case text "0D0A" on a byte boundary is removed, and this happens before
        // hex decoding, so CR LF pairs never reach the packet state machine.
        dataHex = dataHex.replaceAll("\\G((?:..)*?)0D0A","$1");

        byte[] bytes = hexStringToByteArray(dataHex);
        for (byte b : bytes) {
            buffer.add(b);
        }
        List<byte[]> result = new ArrayList<>();
        int i = 0;
        // Indexes into buffer rather than the new bytes, so anything left over from an earlier
        // call is handled first.
        while (i < buffer.size()) {
            byte b = buffer.get(i);
            switch (state) {
                case SEEK_START:
                    if (b == (byte) 0xFF) {
                        state = ParseState.IN_PACKET;
                        currentPacket.clear();
                        // 不 add 头部标志字节
                    }
                    i++;
                    break;
                case IN_PACKET:
                    if (b == (byte) 0xDD) {
                        state = ParseState.AFTER_DD;
                        i++;
                        break;
                    }
                    // The closing 0xFF is consumed here, so back-to-back packets need their own
                    // start byte (FF..FF FF..FF). "FFFF" gives an empty payload.
                    if (b == (byte) 0xFF) {
                        // 包结束，收集数据
                        result.add(toByteArray(currentPacket));
                        currentPacket.clear();
                        state = ParseState.SEEK_START;
                        i++;
                        break;
                    }
                    currentPacket.add(b);
                    i++;
                    break;
                case AFTER_DD:
                    // 转义，跳过DD，收下一个字节
                    currentPacket.add(b);
                    state = ParseState.IN_PACKET;
                    i++;
                    break;
            }
        }
        // 清空 buffer 已处理部分
        if (i > 0) {
            buffer.subList(0, i).clear();
        }
        return result;
    }

    /**
     * 把16进制字符串转字节数组 (隐去空白字符,支持大写和小写的hex)
     */
    private byte[] hexStringToByteArray(String hexStr) {
        hexStr = hexStr.replaceAll("\\s", "");
        // An odd trailing hex digit is dropped by the integer division.
        byte[] data = new byte[hexStr.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hexStr.charAt(i * 2), 16) << 4;
            int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
            data[i] = (byte) (high + low);
        }
        return data;
    }

    private byte[] toByteArray(List<Byte> list) {
        byte[] data = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }
        return data;
    }

    private static void log(String tag, String text) {
        if (isLog) {
            Log.e(tag, "" + text);
        }
    }

}
