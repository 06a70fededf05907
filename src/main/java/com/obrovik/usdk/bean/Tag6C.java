package com.obrovik.usdk.bean;

/**
 * One ISO 18000-6C (Gen2) tag found by FindEPC/FindTID; rssi is already converted.
 */
public class Tag6C {
    public String epcId;
    public String memId;
    public int rssi;
    public int antId;
    public int phase;
    public int FreqKhz;
    public int PC_Word;
    public int ProType;
}
