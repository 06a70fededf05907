/*
 * Holds process-wide reader firmware, reader type and EX10 chip values; clear() resets the first
 * three fields but leaves the EX10 fields as they are.
 */
package com.obrovik.usdk.io.rfid;

/**
 * 协议无关的读器常量的定义
 **/
public class ProtReader {
    public static double mfirmare = 1.2;
    public static String mfirmareString = "";
    //读写器类型
    public static int mReaderType = -1;

    public static int EX10ChipType = -1;
    public static String EX10ChipFirmware = "";


    public static void clear() {
        mfirmare = 1.2;
        mfirmareString = "";
        mReaderType = -1;
    }
}
