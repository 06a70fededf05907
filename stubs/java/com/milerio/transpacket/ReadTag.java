// Stand-in for the vendor library's tag record (com.milerio.transpacket), written from the SDK's
// callers. Not the vendor's code.
package com.milerio.transpacket;

public class ReadTag {
    public String epcId;
    public String memId;
    public int rssi;
    public int antId;
    public int phase;
    public int FreqKhz;
    public int PC_Word;
    /** 0 Gen2. */
    public int ProType;
    public String User;
}
