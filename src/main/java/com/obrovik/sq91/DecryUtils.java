/*
 * Turns hex-string frames from the reader into ResultBean objects. A frame is a 34-char header
 * (marker "11", version, id, type, operate code, flag, crc, payload byte count) followed by the
 * payload. There are two entry points with separate static state. toRecvPacket joins a frame split
 * over several calls through stringBuilder, lenReadContinu and toPacket. parseProtocolData keeps
 * unconsumed chars in buffer and partialData and finds frames with parseDataPacket. Both branch on
 * the operate code: 00 keeps the raw payload, 01 and 03 decode it to text, and 02 splits it into
 * tags with parseHexData. parseHexData's static readTag and packnum let a tag's head and tail
 * records be merged, even across calls.
 */
package com.obrovik.sq91;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DecryUtils {
    private static final String TAG = DecryUtils.class.getSimpleName();
    /**
     * Holds the payload chars of a frame that arrives in pieces; it is cleared whenever a chunk
     * starting with "11" begins a new frame.
     */
    private static StringBuilder stringBuilder = new StringBuilder();
    /**
     * Count of hex chars still missing from the current frame; 0 means no frame is pending.
     */
    private static long lenReadContinu = 0;  //连读 标记 协议
    /**
     * Header of the frame being assembled; a new instance replaces it for each chunk that starts
     * with "11".
     */
    private static ToPacket toPacket = new ToPacket();

    /**
     * Synchronized because every call reads and writes the static frame state. A chunk starting
     * with "11" always discards any unfinished frame. It returns a ResultBean only when a frame
     * becomes complete, and returns null while more chars are expected.
     */
    public static synchronized ResultBean toRecvPacket(String packet) {
        String data = packet.toUpperCase();
        ResultBean resultBean;
        if (!TextUtils.isEmpty(data) && data.startsWith("11")) {
            lenReadContinu = 0;
            toPacket = new ToPacket();
            stringBuilder.delete(0, stringBuilder.length());
            //mark+version+uuid+type+operate+flag+crc+length
            //II AA AA AA AA BB CC DD DD D1 D2 D3 .. Dn
            int lenPk = data.length();
            // Header fields are only filled when the whole 34-char header arrived.
            if (lenPk >= 34) {
                toPacket.mark = data.substring(0, 2);
                toPacket.version = data.substring(2, 4);
                toPacket.uuid = data.substring(4, 12);
                toPacket.type = data.substring(12, 14);
                toPacket.operate = data.substring(14, 16);
                toPacket.flag = data.substring(16, 18);
                toPacket.crc = data.substring(18, 26);
                toPacket.length = data.substring(26, 34);
            }
            String lenStrReal = ByteUtils.littleEnd4(toPacket.length);
            long dataLength = Long.parseLong(lenStrReal, 16);
            // Example: a length field giving 5 bytes and a 30-char chunk leave 34 + 10 - 30 = 14
            // chars to come from later calls.
            lenReadContinu = 34 + (dataLength * 2) - lenPk;       //剩余待读取的字符数 = 总长度(34 + 数据长度*2) - 当前长度
            if (lenReadContinu == 0) { //单次
                toPacket.data = data.substring(34);
                // A CRC mismatch is only logged, and the payload is still decoded.
                String crc = ByteUtils.littleEnd4(CRCUtils.getCrc(toPacket.data));
                if (!crc.equals(toPacket.crc)) {
                    Log.d(TAG, " crc   calculations are not equal  : " + toPacket.crc + "   crc : " + crc);
                }
                resultBean = new ResultBean();
                resultBean.type = toPacket.operate;
                if (toPacket.operate.equals("00")) {
                    resultBean.askNone = toPacket.data;
                } else if (toPacket.operate.equals("01")) {
                    // The decoded bytes become a String in the platform default charset.
                    resultBean.barcode = new String(ByteUtils.hexStr2Bytes(toPacket.data));
                } else if (toPacket.operate.equals("02")) { // 获取到的 多条标签 协议包
                    if (!TextUtils.isEmpty(toPacket.data)) {
                        List<ReadTag> list = parseHexData(false, toPacket.data);
                        resultBean.tagList = list;
                    } else {
                        return null;
                    }
                } else if (toPacket.operate.equals("03")) {
                    String resHex = toPacket.data;
                    if (!TextUtils.isEmpty(resHex)) {
                        // The first 10 payload bytes (20 hex chars) are skipped, and only the rest
                        // becomes text. A payload of 20 chars or fewer leaves res03 unset.
                        if (resHex.length() > 20) { //[780001010000000000000000]
                            String res = resHex.substring(20);//去除开头10字节
                            String resp = new String(ByteUtils.hexStr2Bytes(res));
                            resultBean.res03 = resp;
                        }
                    } else {
                        return null;
                    }
                }
                return resultBean;
            } else if (lenReadContinu > 0) {   //未能读取完整  继续循环
                // The header is dropped here, because toPacket already holds its fields; only
                // payload chars go into the builder.
                stringBuilder.append(data.substring(34));
            } else { //lenReadContinu < 0
                //do nothing
            }
        } else {
            int lenPk = data.length();
            if (lenReadContinu > 0) {   //未能读取完整  继续循环
                // Only the chars still missing are appended; any surplus is not part of the payload.
                if (lenReadContinu <= lenPk) { // 结束
                    // Example: with 14 chars missing and a 20-char chunk, the first 14 complete
                    // the frame and the last 6 are dropped.
                    stringBuilder.append(data, 0, (int) lenReadContinu);
                    lenReadContinu = 0;
                    String data_real = stringBuilder.toString();
                    toPacket.data = data_real;
                    String crc = ByteUtils.littleEnd4(CRCUtils.getCrc(toPacket.data));
                    if (!crc.equals(toPacket.crc)) {
                        Log.d(TAG, " crc   calculations are not equal ");
                    }

                    resultBean = new ResultBean();

                    resultBean.type = toPacket.operate;
                    // Filled as for a packet that came whole.
                    if (toPacket.operate.equals("00")) {
                        resultBean.askNone = toPacket.data;
                    } else if (toPacket.operate.equals("01")) {
                        resultBean.barcode = new String(ByteUtils.hexStr2Bytes(toPacket.data));
                    } else if (toPacket.operate.equals("02")) { // 获取到的 多条标签 协议包
                        if (!TextUtils.isEmpty(toPacket.data)) {
                            List<ReadTag> list = parseHexData(false, toPacket.data);
                            resultBean.tagList = list;
                        } else {
                            return null;
                        }
                    } else if (toPacket.operate.equals("03")) {
                        // Unlike the single-chunk path, an empty payload here returns the bean
                        // with res03 unset instead of returning null.
                        if (toPacket.data.length() > 20) {
                            resultBean.res03 = new String(ByteUtils.hexStr2Bytes(toPacket.data.substring(20)));
                        }
                    }
                    return resultBean;

                } else {//lenReadContinu > lenPk
                    lenReadContinu = lenReadContinu - lenPk;
                }
            } else { // lenReadContinu = 0
                //do nothing
                return null;
            }
        }

        return null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    private static ReadTag readTag;
    /**
     * Sequence number from the last head record, which a tail record must exceed by exactly one.
     */
    private static int packnum = 0;

    private static StringBuilder buffer = new StringBuilder();
    /**
     * Chars left after the last decoded frame; they are put back in front of the next chunk.
     */
    private static String partialData = "";
    /**
     * Decodes at most one frame per call. When no complete frame is found, it returns null and
     * leaves buffer untouched, so the next chunk is appended to it. When a frame is found, it
     * returns a bean, or null for an empty 02 or 03 payload.
     */
    public static ResultBean parseProtocolData(boolean isFindTag, String hex_mrfid_data) throws Throwable {
        ResultBean resultBean;
        if (!TextUtils.isEmpty(partialData)) {
            buffer.append(partialData);
            partialData = "";
        }
        buffer.append(hex_mrfid_data);

        // If the first 0x11 is at byte 3, the 6 chars before it are cut and the marker is kept;
        // with no 0x11 at all nothing is cut.
        if (!buffer.toString().startsWith("11")) {//并非包头  就算也可能是被分包了  属于脏数据去除
            int index = 0;
            // The marker is looked for byte by byte, so index * 2 converts the byte position back
            // to a char offset.
            byte[] bytes = ByteUtils.hexStr2Bytes(buffer.toString());
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0x11) {
                    index = i;
                    break;
                }
            }
            String rest = buffer.substring(index * 2);
            buffer.setLength(0);
            buffer.append(rest);
        }
        // parseDataPacket also steps past any non-"11" byte pairs on its own before reading a
        // header.
        ProtocolData parsedData = parseDataPacket(buffer.toString());
        if (parsedData != null) {
            if (buffer.length() > 0) {
                // Example: a payload of 3 bytes gives frameLength 40; with a 50-char buffer, the
                // last 10 chars are kept in partialData for the next call.
                int frameLength = 34 + parsedData.dataLength * 2;//处理后剩余
                if (frameLength > 0) partialData = buffer.substring(frameLength, buffer.length());
                else partialData = "";
            }
            buffer.setLength(0);

            resultBean = new ResultBean();
            resultBean.type = parsedData.operationCode;
            if (parsedData.operationCode.equals("00")) {
                resultBean.askNone = parsedData.data;
            } else if (parsedData.operationCode.equals("01")) {
                resultBean.barcode = new String(ByteUtils.hexStr2Bytes(parsedData.data));
            } else if (parsedData.operationCode.equals("02")) {
                if (!TextUtils.isEmpty(parsedData.data)) {
                    // With isFindTag set, only the first tag record of the payload is returned.
                    List<ReadTag> list = parseHexData(isFindTag, parsedData.data);
                    resultBean.tagList = list;
                } else {
                    return null;
                }
            } else if (parsedData.operationCode.equals("03")) {

                String resHex = parsedData.data;
                if (!TextUtils.isEmpty(resHex)) {
                    // Unlike toRecvPacket, the whole payload is turned into text here. The hex
                    // payload and the raw input chunk are also kept on the bean.
                    String resp = new String(ByteUtils.hexStr2Bytes(resHex));
                    resultBean.res03 = resp;
                    resultBean.res03Hex = resHex;
                    resultBean.pakets = hex_mrfid_data;
                } else {
                    return null;
                }
            }
            return resultBean;
        } else {
            // 数据获取异常
        }
        return null;
    }

    /**
     * Walks the string two chars at a time, so it stays aligned to bytes, until it finds "11" with
     * a full 34-char header after it. It returns the first frame whose payload is fully present.
     * If a header fits but its payload does not, or if fewer than 34 chars remain, it returns
     * null.
     */
    private static ProtocolData parseDataPacket(String hexData) {
        int index = 0;
        while (index + 34 <= hexData.length()) { // 检查是否有足够的数据来解析一个完整的数据包
            String identifier = hexData.substring(index, index + 2);
            if (!"11".equals(identifier)) {
                index = index + 2;
                continue;
            }

            index = index + 2;
            String protocolVersion = hexData.substring(index, index + 2);
            index = index + 2;
            String uniqueId = hexData.substring(index, index + 8);
            index = index + 8;
            String protocolType = hexData.substring(index, index + 2);
            index = index + 2;
            String operationCode = hexData.substring(index, index + 2);
            index = index + 2;
            String protocolFlag = hexData.substring(index, index + 2);
            index = index + 2;
            String crc = hexData.substring(index, index + 8);
            index = index + 8;
            String dataLengthHex = hexData.substring(index, index + 8);
            index = index + 8;
            // The 8-char length field goes through ByteUtils.littleEnd4 before it is read as a hex
            // count of payload bytes.
            long dataLengthValue = Long.parseLong(ByteUtils.littleEnd4(dataLengthHex), 16);

            // Example: a frame at offset 0 with a length of 3 needs at least 34 + 6 = 40 chars of
            // input.
            if (dataLengthValue >= 0 && dataLengthValue * 2 + index <= hexData.length()) {
                int dataLength = (int) dataLengthValue;
                String data = hexData.substring(index, index + dataLength * 2);
                index = index + dataLength * 2; // 更新index以指向下一个数据包的开始
                return new ProtocolData(identifier, protocolVersion, uniqueId, protocolType, operationCode, protocolFlag, crc, dataLength, data);

            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Splits a payload into records, each a one-byte length followed by that many content bytes.
     * The content holds an RSSI byte, a multi-packet flag, a packet type and a sequence byte, then
     * the EPC or data from char 8 onward. On a truncated length it returns the tags collected so
     * far.
     */
    public static List<ReadTag> parseHexData(boolean isFindTag, String hexData) {
        int index = 0;
        List<ReadTag> readTagList = new ArrayList<>();
        while (index < hexData.length()) {
            if (index + 2 > hexData.length()) {
                Log.e(TAG, "The data length does not match  ");
                return readTagList;
            }
            // Example: "03AABBCC" gives length 3 and content "AABBCC".
            int length = Integer.parseInt(hexData.substring(index, index + 2), 16);  // 解析数据长度
            index += 2; // 更新index以指向数据开始处
            if (length * 2 + index > hexData.length()) {
                Log.e(TAG, "The data length does not match  ");
                return readTagList;
            }
            String content = hexData.substring(index, index + length * 2); // 提取数据块
            index += length * 2; // 更新index以指向下一个数据块的开始
            // A zero-length record ends parsing, and any records after it are not read.
            if (TextUtils.isEmpty(content)) {
                return readTagList;
            }
            try {
                // 消息内容数据编码:一个字节为信号强度RSSI+一个字节多包标识
                int position = 0;    // 定位至字节位
                // Content shorter than 8 chars makes a substring call throw. The catch below logs
                // it and moves on to the next record, because index has already moved past this
                // one.
                String rssiStr = content.substring(position, position + 2); // 提取信号强度位
                int rssi = Integer.parseInt(rssiStr, 16);
                int posByteFlag = position + 2;    //多包标识
                String mixedFlag = content.substring(posByteFlag, posByteFlag + 2);  //多包标识
                boolean mixed = mixedFlag.equals("01");
                int posByteType = 4; //多包标识类型:00包头数据； 01包尾数据
                String packtypeHex = content.substring(posByteType, posByteType + 2);
                int posByteSeq = 6; //多包标识序号
                String packnumHex = content.substring(posByteSeq, posByteSeq + 2);
                if (isFindTag) {
                    readTag = new ReadTag();
                    readTag.rssi = rssi;
                    readTag.epc = content.substring(8);
                    readTagList.add(readTag);
                    return readTagList;
                } else {
                    if (mixed) { //多包
                        // A head record's tag is only stored in the static readTag; it is added to
                        // the list once a matching tail arrives, which may happen in a later call.
                        if (packtypeHex.equals("00")) { // 包头标签
                            readTag = new ReadTag();
                            readTag.rssi = rssi;
                            readTag.epc = content.substring(8);
                            packnum = Integer.parseInt(packnumHex, 16);
                        } else if (packtypeHex.equals("01")) {//包尾标签
                            // 数据匹配（序列号+1）=> epc data 同一标签合并
                            int packnumMix = Integer.parseInt(packnumHex, 16);
                            // Example: head sequence 05 and tail 06 merge, and the tail's bytes
                            // become the tag's data. Any other gap drops the pending head.
                            if (packnumMix - packnum == 1) {
                                if (readTag != null) {
                                    readTag.data = content.substring(8); //修改标签item值
                                    readTagList.add(readTag);
                                }
                            } else { // 遗漏的数据包
                                readTag = null;
                            }
                        } //非01 非00 都舍弃 忽略


                    } else { //单包
                        readTag = new ReadTag();
                        readTag.rssi = rssi;
                        readTag.epc = content.substring(8);
                        readTagList.add(readTag);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception ： " + e.getMessage());
            }
        }
        return readTagList;
    }


    /**
     * Splits length-prefixed records into their raw payload strings without interpreting them.
     * Unlike parseHexData, it throws IllegalArgumentException on a truncated or non-hex length.
     * Example: "02ABCD01EF" gives ["ABCD", "EF"], and a zero-length record adds "".
     */
    public static List<String> parseHexString(String data) {
        // 结果列表
        List<String> result = new ArrayList<>();
        // 输入字符串长度
        int totalLength = data.length();
        // 遍历输入字符串
        for (int i = 0; i < totalLength; ) {
            // 确保剩余长度至少可以读取一个长度字段
            if (i + 2 > totalLength) {
                throw new IllegalArgumentException("Incomplete length field at index " + i);
            }
            // 读取长度字段
            String lengthHex = data.substring(i, i + 2);
            int length;
            try {
                length = Integer.parseInt(lengthHex, 16);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid hex length: " + lengthHex, e);
            }
            // 移动到下一个字段的开始位置
            i += 2;
            // 确保剩余长度至少可以读取所需的数据
            if (i + length * 2 > totalLength) {
                throw new IllegalArgumentException("Incomplete data for length " + length + " at index " + i);
            }
            // 读取数据
            String dataStr = data.substring(i, i + length * 2);
            result.add(dataStr);
            // 移动到下一个长度字段的开始位置
            i += length * 2;
        }
        return result;
    }

}
