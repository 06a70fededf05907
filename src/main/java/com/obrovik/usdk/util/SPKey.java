/*
 * Names the keys under which settings are stored: one plain set and a GRIP_-prefixed twin set, so
 * the two configurations never share a key. The fields are public static but not final. Any code
 * can therefore reassign a key at runtime, and every later lookup through that field then uses the
 * new name.
 */
package com.obrovik.usdk.util;

public class SPKey {

    public static String KEY_ADDRESS = "address";

    public static String KEY_CNTY = "CNTY";

    public static String KEY_BAND = "BAND";
    public static String KEY_MAX_POWER = "MAX_POWER";
    public static String KEY_IS_DBM = "KEY_IS_DBM";
    ////////////關鍵參數
    public static String INVENTORY_MEM_BANK = "INVENTORY_MEM_BANK";
    public static String INVENTORY_MEM_BANK_STARTADDRESS = "INVENTORY_MEM_BANK_STARTADDRESS";
    public static String INVENTORY_MEM_BANK_LENGTH = "INVENTORY_MEM_BANK_LENGTH";

    public static String POWER = "POWER";
    /**
     * Stored as INVENTORY_MODE, while its grip twin keeps the full GRIP_INVENTORY_SCENE_MODE name.
     */
    public static String INVENTORY_SCENE_MODE = "INVENTORY_MODE";
    public static String TARGET = "TG";
    /**
     * Several plain keys are abbreviations (TG, SS, QV, Pf, PW), so stored entries carry these
     * short strings rather than the field names.
     */
    public static String SESSION = "SS";
    public static String QValue = "QV";
    public static String Profile = "Pf";
    public static String RSSI = "rssi";
    public static String PASSWORD = "PW";
    ////////////关键参数

    //////////////////////Grip
    public static String GRIP_INVENTORY_MEM_BANK = "GRIP_INVENTORY_MEM_BANK";
    public static String GRIP_INVENTORY_MEM_BANK_STARTADDRESS = "GRIP_INVENTORY_MEM_BANK_STARTADDRESS";
    public static String GRIP_INVENTORY_MEM_BANK_LENGTH = "GRIP_INVENTORY_MEM_BANK_LENGTH";

    public static String GRIP_POWER = "GRIP_POWER";
    public static String GRIP_INVENTORY_SCENE_MODE = "GRIP_INVENTORY_SCENE_MODE";
    /**
     * The grip keys reuse those abbreviations behind the GRIP_ prefix, so GRIP_TARGET is stored as
     * GRIP_TG and GRIP_SESSION as GRIP_SS.
     */
    public static String GRIP_TARGET = "GRIP_TG";
    public static String GRIP_SESSION = "GRIP_SS";
    public static String GRIP_QValue = "GRIP_QV";
    public static String GRIP_Profile = "GRIP_Pf";
    public static String GRIP_RSSI = "GRIP_rssi";
    public static String GRIP_IvtType = "GRIP_IvtType";
    public static String GRIP_Memory = "GRIP_Memory";
    public static String GRIP_Password = "00000000";
    public static String GRIP_WordPtr = "GRIP_WordPtr";
    public static String GRIP_Length = "GRIP_Length";
    public static String GRIP_ScanTime = "GRIP_ScanTime";
    //扫描间隔
    public static String GRIP_Interval = "GRIP_Interval";
    //dwell时间
    public static String GRIP_dwellTime = "GRIP_dwellTime";
}
