package com.obrovik.usdk.bean;

/**
 * Inventory parameters. Every int field and MaskLen/MaskMem start at -100, meaning "not set":
 * setInventoryParameter leaves those parameters as they are. Password "00000000" likewise.
 */
public class RfidParameter {
    public int IvtType = -100;
    public int Interval = -100;
    public int Length = -100;
    public int Memory = -100;
    public int QValue = -100;
    public int ScanTime = -100;
    public int Session = -100;
    public int WordPtr = -100;
    public int dwellTime = -100;
    public int Profile = -100;
    public int Target = -100;
    public int Power = -100;
    public int Rssi = -100;
    public int TxoffTime = -100;
    public int Antenna = -100;
    public byte MaskLen = -100;
    public byte MaskMem = -100;
    public byte ComAddr;
    public byte[] MaskAdr;
    public byte[] MaskData;
    public String Password = "00000000";
}
