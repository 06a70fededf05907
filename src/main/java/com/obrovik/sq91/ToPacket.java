package com.obrovik.sq91;

/**
 * Fields of one frame, as hex text: mark, version, uuid, type, operate, flag, crc, length, data.
 */
public class ToPacket {
    public String mark;
    public String version;
    public String uuid;
    public String type;
    public String operate;
    public String flag;
    public String crc;
    public String length;
    public String data;
}
