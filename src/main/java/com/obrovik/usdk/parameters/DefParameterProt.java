/*
 * Holds public static default values for reader settings such as memory bank, password, word
 * pointer, session, Q value, scan time, mask, target, power and dwell time. The fields are mutable
 * and not final, so any code can change them for the whole process.
 */
package com.obrovik.usdk.parameters;

public class DefParameterProt {

    public static int IvtType_Def = 0x00;
    public static int Memory_Def = 0x01;
    public static String Password_Def = "00000000";
    public static int WordPtr_Def = 0;
    public static int Length_Def = 6;
    public static int Session_Def = 1;
    public static int QValue_Def = 6;
    public static int ScanTime_Def = 20;
    public static int Interval_Def = 0;
    public static int MaskMem_Def = 1;
    /**
     * Zero-filled arrays shared by every user of these fields.
     */
    public static byte[] MaskAdr_Def = new byte[2];
    public static int MaskLen_Def = 0;
    public static byte[] MaskData_Def = new byte[96];
    public static int Target_Def = 2;
    public static int Power_Def = 30;
    public static int dwellTime_Def = 50;
    public static int Profile_Def = 0x5;
    public static int RSSI_Def = 0;

}
