/*
 * Process-wide mutable frequency settings; freqBand starts at -1 and freqCNTY empty.
 */
package com.obrovik.usdk.rfid.util;

public class ConstantPersistent {
    public static String freqCNTY ="";
    public static int freqBand = -1;
}
