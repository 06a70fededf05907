/*
 * Keeps the current reader settings in mutable static fields that other code reads directly.
 * setReaderParameter copies values from a ReaderParameter, treating -100 in a numeric field, null
 * in an array field and "00000000" in the password as "leave unchanged", so a caller can fill in
 * only the fields it wants to change.
 */
package com.obrovik.usdk.parameters;

import com.milerio.transpacket.ReaderParameter;

public class ParametersRay {

    public static byte ComAddr = (byte) 0xFF;
    public static int IvtType = 0x0001;
    public static int Memory = 0x02;
    public static String Password = "00000000";
    public static int WordPtr = 0;
    public static int Length = 6;

    public static int Session = 0;
    public static int QValue = 4;
    public static int ScanTime = 20;
    public static int Antenna = 128;
    public static int Interval = 0;
    public static byte MaskMem = 0x01;
    public static byte[] MaskAdr = new byte[2];
    public static byte MaskLen = 0x00;
    public static byte[] MaskData = new byte[96];
    public static byte Target = 0x00;
    public static int dwellTime = 50;
    public static int TxoffTime = 3;
    public static int AddQueryCount = 2;
    public static int Profile = 0x7;   //7
    /**
     * Power starts at -100, the same value setReaderParameter treats as unset.
     */
    public static int Power = -100;


    /**
     * Each field is copied only when it differs from its sentinel; for example, a parameter with
     * QValue 5 and every other numeric field -100 changes QValue from 4 to 5 and leaves the rest.
     * Values are not range-checked here.
     */
    public static void setReaderParameter(ReaderParameter readerParameter) {
        if (readerParameter.IvtType != -100) {
            IvtType = readerParameter.IvtType;
        }
        if (readerParameter.Interval != -100) {
            Interval = readerParameter.Interval;
        }

        if (readerParameter.Length != -100) {
            Length = readerParameter.Length;
        }
        if (readerParameter.MaskLen != -100) {
            MaskLen = readerParameter.MaskLen;
        }

        if (readerParameter.MaskMem != -100) {
            MaskMem = readerParameter.MaskMem;
        }

        if (readerParameter.Memory != -100) {
            Memory = readerParameter.Memory;
        }
        // The password uses its default string as the sentinel, so this call cannot set the
        // password back to "00000000".
        if (!readerParameter.Password.equals("00000000")) {
            Password = readerParameter.Password;
        }

        if (readerParameter.QValue != -100) {
            QValue = readerParameter.QValue;
        }
        if (readerParameter.ScanTime != -100) {
            ScanTime = readerParameter.ScanTime;
        }
        if (readerParameter.Session != -100) {
            Session = readerParameter.Session;
        }

        if (readerParameter.WordPtr != -100) {
            WordPtr = readerParameter.WordPtr;
        }

        // Arrays are assigned by reference, not copied, so later changes to the caller's array are
        // seen through MaskAdr and MaskData.
        if (readerParameter.MaskAdr != null) {
            MaskAdr = readerParameter.MaskAdr;
        }

        if (readerParameter.MaskData != null) {
            MaskData = readerParameter.MaskData;
        }

        if (readerParameter.Power != -100) {
            Power = readerParameter.Power;
        }
        if (readerParameter.dwellTime != -100) {
            dwellTime = readerParameter.dwellTime;
        }
        if (readerParameter.TxoffTime != -100) {
            TxoffTime = readerParameter.TxoffTime;
        }
        if (readerParameter.AddQueryCount != -100) {
            AddQueryCount = readerParameter.AddQueryCount;
        }
        if (readerParameter.Profile != -100) {
            Profile = readerParameter.Profile;
        }
        if (readerParameter.Target != -100) {
            Target = readerParameter.Target;
        }
    }
}
