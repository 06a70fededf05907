// Stand-in for the vendor library's inventory mask (com.milerio.transpacket), written from the
// SDK's callers. Not the vendor's code.
package com.milerio.transpacket;

/**
 * Bank, 2-byte big-endian bit address, bit length and mask bytes.
 */
public class MaskClass {
    public byte[] MaskAdr = new byte[2];
    public byte MaskMem;
    public byte MaskLen;
    public byte[] MaskData;
}
