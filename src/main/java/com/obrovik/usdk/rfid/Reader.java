/*
 * Process-wide mutable state for the module: one shared ReaderHelp, plus the firmware, reader type
 * and EX10 chip values. -1 marks a type that is not yet known.
 */
package com.obrovik.usdk.rfid;

import com.milerio.transpacket.ReaderHelp;

/**
 * RoyalRay 模块读写器常量的定义
 **/
public class Reader {
    public static ReaderHelp RRlib = new ReaderHelp();
    public static double mfirmare = 1.2;
    public static String mfirmareString = "";
    //读写器类型
    public static int mReaderType = -1;

    public static int EX10ChipType = -1;
    public static String EX10ChipFirmware = "";
}
