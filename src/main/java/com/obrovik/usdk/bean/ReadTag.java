package com.obrovik.usdk.bean;

/**
 * One tag of an inventory, handed to DataCallback.onInventoryTag; rssi is already converted.
 */
public class ReadTag {
    public String epcId;
    public String memId;
    public String user;
    public int rssi;
    public int phase;
    public int FreqKhz;
    public int PC_Word;
    public int ProType;
}
