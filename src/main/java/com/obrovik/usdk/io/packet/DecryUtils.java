/*
 * Reassembles frames that arrive as hex text and decodes them into ResultBean objects. Every frame
 * starts with the byte 0x11 and a 34-character header whose last field is a 4-byte data length,
 * followed by that many data bytes. toRecvPacket and parseProtocolData are separate entry points,
 * each with its own static buffers: the first counts the characters still missing after a header
 * chunk, the second collects text, skips to the first 0x11 byte and lets parseDataPacket cut one
 * frame out. Both then choose a decoder by operation code: raw data, barcodes via
 * ScanHexDataParser, tags via parseHexData, or command text. All state is static, so every caller
 * in the process shares one stream.
 */
package com.obrovik.usdk.io.packet;

import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.io.bean.ProtocolData;
import com.obrovik.usdk.io.bean.ReadTagCache;
import com.obrovik.usdk.io.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class DecryUtils {
    private static final String TAG = DecryUtils.class.getSimpleName();

    //读取标签剩余长度  默认为0
    private static long lenReadContinu = 0;
    /**
     * Data characters of the frame toRecvPacket is assembling; cleared whenever a new header chunk
     * arrives.
     */
    private static StringBuilder stringBuilder = new StringBuilder();
    /**
     * Pending tag shared by parseHexData calls, so a mixed-read header in one call can be
     * completed by its body in a later call.
     */
    private static ReadTagCache readTagCache;
    /**
     * Header fields of the frame in progress for toRecvPacket; replaced by a fresh object at each
     * chunk starting with 11.
     */
    private static ToPacket toPacket = new ToPacket();
    /**
     * Working text for parseProtocolData; emptied by each call, with unparsed text moved to
     * partialData.
     */
    private static StringBuilder buffer = new StringBuilder();
    private static String partialData = "";//临时存储剩余的不完整数据
    static ScanHexDataParser scanHexDataParser = new ScanHexDataParser();


    /**
     * Locks on the class, so calls to it are serialised; parseProtocolData is not synchronized and
     * does not use its state. Returns a ResultBean only for a completed frame and null for a chunk
     * that only starts or extends one.
     */
    public synchronized static ResultBean toRecvPacket(String packet) {
        // Upper-casing makes the comparisons with 11 and with upper-case codes such as 0A
        // independent of the sender's letter case; a null packet throws NullPointerException here.
        String s = packet.toUpperCase();

        // Any chunk beginning with 11 is read as a new frame header and discards the frame in
        // progress.
        if (!TextUtils.isEmpty(s) && s.startsWith("11")) {
            lenReadContinu = 0;
            toPacket = new ToPacket();
            stringBuilder.delete(0, stringBuilder.length());
            //这个包的总长度
            int lenPk = s.length();
            // The header is 34 hex characters (17 bytes): mark 1, version 1, uuid 4, type 1,
            // operate 1, flag 1, crc 4, length 4. The fields are filled only when the chunk has at
            // least 34 characters.
            if (lenPk >= 34) {
                toPacket.mark = s.substring(0, 2);
                toPacket.version = s.substring(2, 4);
                toPacket.uuid = s.substring(4, 12);
                toPacket.type = s.substring(12, 14);
                toPacket.operate = s.substring(14, 16);
                toPacket.flag = s.substring(16, 18);
                toPacket.crc = s.substring(18, 26);
                toPacket.length = s.substring(26, 34);
            }

            // The length field is passed through ByteUtils.littleEnd4 before being read as a
            // base-16 count of data bytes.
            String lenStrReal = ByteUtils.littleEnd4(toPacket.length);
            long dataLength = Long.parseLong(lenStrReal, 16);
            // Characters still missing from the frame. For example, 10 data bytes make a 20 + 34 =
            // 54 character frame, so a 40-character chunk leaves 14 to come. A negative value
            // means the chunk is longer than the frame.
            lenReadContinu = (dataLength * 2) + 34 - lenPk;
            if (lenReadContinu == 0) {
                toPacket.data = s.substring(34);
                // A CRC mismatch is only logged; the frame is still decoded.
                String crc = ByteUtils.littleEnd4(CRCUtils.getCrc(toPacket.data));
                if (!crc.equals(toPacket.crc)) {
                    Log.d(TAG, " crc   calculations are not equal  : " + toPacket.crc + "   crc : " + crc);
                }
                ResultBean resultBean = new ResultBean();
                resultBean.type = toPacket.operate;
                // The decoder is chosen by the operation code, not the type field; codes other
                // than these four give a bean with only the type set.
                if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_NONE)) {
                    resultBean.askNone = toPacket.data;
                } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_SCAN)) {
                    resultBean.barcodeBytes = parseBarcodePacket(toPacket.data);
                } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_RFID)) {
                    if (!TextUtils.isEmpty(toPacket.data)){
                        List<ReadTagCache> list = parseHexData(false,toPacket.data);
                        resultBean.tagList = list;
                    }else {
                        // An RFID frame with no data gives null rather than an empty bean.
                        return  null;
                    }
                } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_CMD)) {
                    String data = toPacket.data;
                    if (!TextUtils.isEmpty(data)) {
                        //读写器返回的错误应答码
                        //11  00 00 00 00 03 02 00 08 00 01 00 02 00 03 00 02
                        //Ret 长度   操作     状态码  返回格式  返回Len
                        if (data.length() > 20) {
                            // The first 20 characters (10 bytes) are skipped and the rest decoded
                            // to text with the platform default charset; data of 20 characters or
                            // fewer leaves res03 unset.
                            String res = new String(ByteUtils.hexStr2Bytes(data.substring(20)));
                            resultBean.res03 = res;
                        }
                    } else {
                        return null;
                    }
                }
                return resultBean;
            } else if (lenReadContinu > 0) {
                // Only the data after the 34-character header is kept; later chunks that do not
                // start with 11 supply the rest.
                stringBuilder.append(s.substring(34));
                return null;
            } else {
                // A chunk longer than the frame it announces is dropped.
                return null;
            }
        } else {
            int lenPk = s.length();
            if (lenReadContinu > 0) {
                // Once the missing count fits into this chunk, the missing characters are appended
                // and the frame is finished.
                if (lenReadContinu <= lenPk) {
                    // Only the missing count is taken: with 14 characters missing and a
                    // 20-character chunk, the 6 trailing characters are left out.
                    stringBuilder.append(s, 0, (int) lenReadContinu);
                    lenReadContinu = 0;
                    toPacket.data = stringBuilder.toString();
                    String crc = CRCUtils.getCrc(toPacket.data);
                    if (!crc.equals(toPacket.crc)) {
                        Log.d(TAG, " crc   calculations are not equal ");
                    }
                    ResultBean resultBean = new ResultBean();
                    resultBean.type = toPacket.operate;
                    if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_NONE)) {
                        resultBean.askNone = toPacket.data;
                    } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_SCAN)) {
                        resultBean.barcodeBytes = parseBarcodePacket(toPacket.data);
                    } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_RFID)) {
                        if (!TextUtils.isEmpty(toPacket.data)){
                            List<ReadTagCache> list = parseHexData(false,toPacket.data);
                            resultBean.tagList = list;
                        }else {
                            return  null;
                        }

                    } else if (toPacket.operate.equals(EnumType.ToOperate.TO_OP_CMD)) {
                        // There is no empty check on this path, so empty command data gives a bean
                        // without res03 instead of null.
                        if (toPacket.data.length() > 20) {
                            resultBean.res03 = new String(ByteUtils.hexStr2Bytes(toPacket.data.substring(20)));
                        }
                    }
                    return resultBean;
                } else {
                    lenReadContinu -= lenPk;
                    return null;
                }
            } else {
                // With no frame in progress, a chunk not starting with 11 is ignored.
                return null;
            }

        }
    }


    /**
     * Clears only parseProtocolData's buffer and leftover; the state of toRecvPacket is untouched.
     */
    public static void setClearFiled() {
        partialData = "";
        buffer.setLength(0);
    }


    /**
     * While false, log() prints nothing; the Log.d and Log.e calls elsewhere are unaffected.
     */
    private static boolean isLog = false;

    private static void log(String tag, String msg) {
        if (isLog) {
            Log.e(tag, "" + msg);
        }
    }


    /**
     * Adds the segment to any leftover from the previous call, drops text before the first 0x11
     * byte and cuts out the first complete frame. When a frame is found the buffer is emptied and
     * text after it is handed back in remainingContent, which the caller must pass in again to get
     * the next frame. When no frame is complete the text is saved in partialData and null is
     * returned. Any parse exception discards all buffered text.
     */
    public static ResultBean parseProtocolData(boolean isFindTag, String segment) {
        log(TAG, "parseProtocolData()   segment : " + segment);
        // The buffer is empty whenever partialData is set, so the leftover lands before the new
        // segment.
        if (!TextUtils.isEmpty(partialData)) {
            log(TAG, "parseProtocolData()  旧数据  append()    : " + buffer.toString());
            log(TAG, "parseProtocolData()  合并  append()   partialData : " + partialData);
            buffer.append(partialData);
            partialData = "";//清除剩余数据
        }
        buffer.append(segment);
        // The search works on whole bytes, so 11 at an odd character offset is not taken as a
        // marker. For AB11… the index is 1 and AB is dropped; with no 0x11 byte the index stays 0
        // and nothing is dropped.
        if (!buffer.toString().startsWith("11")) {
            int index = 0;
            byte[] bytes = ByteUtils.hexStr2Bytes(buffer.toString());
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0x11) {
                    index = i;
                    break;
                }
            }
            // index * 2 turns the byte position into a hex character position.
            String rest = buffer.substring(index * 2);
            log(TAG, "parseProtocolData()  丢弃     " + buffer.substring(0, index * 2));
            log(TAG, "parseProtocolData()       " + buffer.toString() + "  " + index * 2);
            buffer.setLength(0);
            buffer.append(rest);
        }

        log(TAG, "parseProtocolData()      buffer : " + buffer.toString());
        ProtocolData parsedData = null;
        try {
            parsedData = parseDataPacket(buffer.toString());
        } catch (NumberFormatException e) {
            Log.d(TAG, "exceptionNumberFormat");
            buffer.setLength(0);
            partialData = "";//清除剩余数据
            return null;
        } catch (Exception e) {
            // Any other exception discards all buffered data as well.
            buffer.setLength(0);
            partialData = "";//清除剩余数据
            return null;
        }

        if (parsedData != null) {
            ResultBean resultBean = new ResultBean();
            int len = buffer.length();
            log(TAG, "parseProtocolData()     len : " + len + "     " + buffer.toString());

            if (len > 0) {
                //剩余-已经处理完的
                int frameLength = parsedData.dataLength * 2 + 34;
                // frameLength counts hex characters. For example, dataLength 5 gives 5 * 2 + 34
                // = 44.
                int reLen = len - frameLength;
                // Trailing text is passed on only if it begins with 11; otherwise remainingContent
                // is left unassigned and that text goes when the buffer is cleared.
                if (reLen > 0) {
                    String reStr = buffer.substring(frameLength, buffer.length());
                    if (reStr.startsWith("11")) {
                        resultBean.remainingContent = reStr;
                    }
                } else {
                    // A buffer holding exactly one frame gives an empty remainingContent.
                    resultBean.remainingContent = "";
                }
            }
            buffer.setLength(0);
            resultBean.type = parsedData.operationCode;
            if (parsedData.operationCode.equals(EnumType.ToOperate.TO_OP_NONE)) {
                resultBean.askNone = parsedData.data;
            } else if (parsedData.operationCode.equals(EnumType.ToOperate.TO_OP_SCAN)) {
                resultBean.barcodeBytes = parseBarcodePacket(parsedData.data);
            } else if (parsedData.operationCode.equals(EnumType.ToOperate.TO_OP_RFID)) {
                if (!TextUtils.isEmpty(parsedData.data)){
                    // isFindTag is passed through, so with it set parseHexData returns after the
                    // first tag.
                    List<ReadTagCache> list = parseHexData(isFindTag, parsedData.data);
                    resultBean.tagList = list;
                }else {
                    return  null;
                }
            } else if (parsedData.operationCode.equals(EnumType.ToOperate.TO_OP_CMD)) {
                String data = parsedData.data;
                if (!TextUtils.isEmpty(data)) {
                    //读写器返回的错误应答码
                    //11  00 00 00 00 03 02 00 08 00 01 00 02 00 03 00 02
                    //Ret 长度   操作     状态码  返回格式  返回Len
                    String res = new String(ByteUtils.hexStr2Bytes(data));
                    // All of the data is decoded to text here, unlike toRecvPacket, which skips
                    // the first 20 characters; res03Hex keeps the raw hex and pakets only the
                    // segment of this call.
                    resultBean.res03 = res;
                    resultBean.res03Hex = data;
                    resultBean.pakets = segment;
                } else {
                    return null;
                }
            }
            return resultBean;
        } else {
            log(TAG, "parseProtocolData()    ProtocolData == null ");
            // No complete frame yet: the realigned text waits in partialData for the next segment.
            partialData = buffer.toString();
            buffer.setLength(0);
            return null;
        }
    }

    private static List<byte[]> parseBarcodePacket(String barcodeHex) {
        return scanHexDataParser.parse(barcodeHex);
    }

    private static String removeInvisibleChars(String str) {
        // 使用正则表达式匹配并移除所有不可见字符
        return str.replaceAll("[\\p{Cntrl}\\s]", "");
    }

    /**
     * Parses a hexadecimal string into a ProtocolData object.
     *
     * @param hexData the hexadecimal string to parse
     * @return a ProtocolData object if the data is valid, otherwise null
     * @throws IllegalArgumentException if the hexData is not a valid hexadecimal string
     * @throws NullPointerException     if hexData is null
     */
    private static ProtocolData parseDataPacket(String hexData) throws Exception {
        int index = 0;

        // A header needs 34 characters; with fewer left, null is returned.
        while (index + 34 <= hexData.length()) {
            // Start to parse a new frame
            String identifier = hexData.substring(index, index + 2);
            // Non-marker pairs are skipped one byte at a time.
            if (!"11".equals(identifier)) {
                // Continue scanning for the identifier
                index += 2;
                continue;
            }

            index += 2;

            // Extract remaining fields
            String protocolVersion = hexData.substring(index, index + 2);
            index += 2;
            String uniqueId = hexData.substring(index, index + 8);
            index += 8;
            String protocolType = hexData.substring(index, index + 2);
            index += 2;
            String operationCode = hexData.substring(index, index + 2);
            index += 2;
            String protocolFlag = hexData.substring(index, index + 2);
            index += 2;
            String crc = hexData.substring(index, index + 8);
            index += 8;
            String dataLengthHex = hexData.substring(index, index + 8);
            index += 8;

            String lenStrReal = ByteUtils.littleEnd4(dataLengthHex);
            // A length above Integer.MAX_VALUE makes parseInt throw NumberFormatException, which
            // parseProtocolData catches.
            int dataLength = Integer.parseInt(lenStrReal, 16);
            log(TAG, "parseProtocolData()  lenStrReal : " + lenStrReal
                    + "    dataLengthHex : " + dataLengthHex + "  dataLength ==  " + (dataLength * 2) + "   index : " + index);
            // Check if data length is within the remaining hex data length
            if ((long) dataLength * 2 + index <= hexData.length()) {
                // Only the first complete frame is returned; anything after it stays in the
                // caller's text.
                String data = hexData.substring(index, (dataLength * 2) + index);
                index += (dataLength * 2);

                return new ProtocolData(identifier, protocolVersion, uniqueId, protocolType, operationCode,
                        protocolFlag, crc, dataLength, data);
            } else {
                // Incomplete data found; consider this frame invalid
                break;
            }
        }
        // No valid frame found or incomplete frame found
        return null;
    }


    /**
     * Packet number of the last mixed-read header; kept across calls like readTagCache.
     */
    private static int packnum = 0;

    /**
     * 解析十六进制数据字符串
     *
     * @param hexData 十六进制数据字符串
     * @return 解析结果列表
     */
    public static List<ReadTagCache> parseHexData(boolean isFindTag, String hexData) {
        // Reads records of a one-byte length followed by that many content bytes. With isFindTag
        // the first record alone becomes a tag. In mixed reads a 00 header starts a pending tag
        // and a 01 body completes it only when its packet number is one higher; otherwise each
        // record becomes a tag with its rssi and EPC.
        int index = 0;
        List<ReadTagCache> readTagCacheList = new ArrayList<>();
        while (index < hexData.length()) {
            // For example, 05 announces 10 content characters. A lone trailing character makes
            // this substring throw, outside the try below.
            int length = Integer.parseInt(hexData.substring(index, index + 2), 16);
            index += 2;
            // A record longer than the remaining text ends parsing, and the tags read so far are
            // returned.
            if (length * 2 + index > hexData.length()) {
                Log.e(TAG, "The data length does not match  ");
                return readTagCacheList;
            }
            String content = hexData.substring(index, (length * 2) + index);
            index += length * 2;

            // A zero-length record also ends parsing.
            if (TextUtils.isEmpty(content)) {
                return readTagCacheList;
            }
            //rssi 信号强度 epc 标签编码     两字节对齐
            //rssi      分包      包序号   epc
            //   2         2        2 ·2        n
            try {
                //信号强度
                String rssiStr = content.substring(0, 2);
                int rssi = Integer.parseInt(rssiStr, 16);
                //是否混合读
                String mixedFlag = content.substring(2, 4);
                // Only 01 marks a mixed read; any other value is handled as a plain tag.
                boolean mixed = mixedFlag.equals("01");
                //分包类型
                String packtypeHex = content.substring(4, 6);
                //包序号
                String packnumHex = content.substring(6, 8);
                if (isFindTag) {
                    readTagCache = new ReadTagCache();
                    readTagCache.rssi = rssi;
                    // The EPC is everything after the fourth byte.
                    readTagCache.epc = content.substring(8);
                    readTagCacheList.add(readTagCache);

                    return readTagCacheList;
                }
                if (mixed) {
                    // Packet types other than 00 and 01 are ignored.
                    if (packtypeHex.equals("00")) {
                        //包头
                        readTagCache = new ReadTagCache();
                        readTagCache.rssi = rssi;
                        readTagCache.epc = content.substring(8);
                        packnum = Integer.parseInt(packnumHex, 16);
                    } else if (packtypeHex.equals("01")) {
                        //包体
                        int packnumMix = Integer.parseInt(packnumHex, 16);
                        // With header number 3, body 4 completes the tag and body 5 discards it.
                        if (packnumMix - packnum == 1) {
                            if (readTagCache != null) {
                                readTagCache.data = content.substring(8);
                                readTagCacheList.add(readTagCache);
                            }
                        } else {
                            readTagCache = null;
                        }
                    }
                } else {
                    readTagCache = new ReadTagCache();
                    readTagCache.rssi = rssi;
                    readTagCache.epc = content.substring(8);
                    readTagCacheList.add(readTagCache);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception ： " + e.getMessage());
            }
        }
        return readTagCacheList;
    }


    /**
     * Parses a hexadecimal string into a list of content segments based on a specific length encoding format.
     *
     * @param data A hexadecimal string where each segment starts with a length field.
     *             <p>
     *             Format: [length in hex][content].
     *             <p>
     *             Example: "03AABBCC" would be parsed into ["AABBCC"].
     * @return A list of hexadecimal string segments.
     * @throws IllegalArgumentException If the input string is malformed.
     */
    public static List<String> parseHexString(String data) {
        // Unlike parseHexData, malformed input throws IllegalArgumentException instead of
        // returning a partial list. For example, 02AABB01CC gives AABB and CC, and a length of 00
        // adds an empty segment.
        List<String> result = new ArrayList<>();
        int index = 0;
        int totalLength = data.length();

        while (index < totalLength) {
            if (index + 2 > totalLength) {
                // The length field is incomplete.
                throw new IllegalArgumentException("Incomplete length field at index " + index);
            }

            // Extract length from the current position.
            String lengthHex = data.substring(index, index + 2);
            int length;
            try {
                length = Integer.parseInt(lengthHex, 16);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid hex length: " + lengthHex, e);
            }

            index += 2;  // Move past the length field.

            // Check if there's enough data for the specified length.
            if (index + (length * 2) > totalLength) {
                throw new IllegalArgumentException("Incomplete data for length " + length + " at index " + index);
            }

            // Extract the segment based on the length.
            String segment = data.substring(index, index + (length * 2));
            result.add(segment);

            // Move past the content.
            index += (length * 2);
        }

        return result;
    }

}
