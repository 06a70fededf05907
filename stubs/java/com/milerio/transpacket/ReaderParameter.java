// Stand-in for the vendor library's inventory parameters (com.milerio.transpacket), written from
// the SDK's callers. Not the vendor's code.
package com.milerio.transpacket;

/**
 * A new object holds the module defaults. IvtType 0 EPC, 1 EPC + Memory[WordPtr..+Length] words,
 * 2 EPC + TID; MaskAdr is a 2-byte big-endian bit address and MaskLen a bit count (0: no mask).
 */
public class ReaderParameter implements Cloneable {
    public int IvtType = 0;
    public int Memory = 2;
    public int WordPtr = 0;
    public int Length = 6;
    public int Session = 0;
    public int QValue = 4;
    public int ScanTime = 20;
    public int Interval = 0;
    public int dwellTime = 50;
    public int TxoffTime = 3;
    public int AddQueryCount = 2;
    public int Profile = 7;
    public int Power = 30;
    public int Antenna = 128;
    public byte ComAddr = (byte) 0xFF;
    public byte Target = 0;
    public String Password = "00000000";
    public byte MaskMem = 1;
    public byte MaskLen = 0;
    public byte[] MaskAdr = new byte[2];
    public byte[] MaskData = new byte[0];

    ReaderParameter copy() {
        try {
            ReaderParameter p = (ReaderParameter) clone();
            p.MaskAdr = MaskAdr == null ? null : MaskAdr.clone();
            p.MaskData = MaskData == null ? null : MaskData.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
