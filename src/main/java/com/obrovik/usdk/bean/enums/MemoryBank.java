/*
 * Bank codes 0 to 3; EPC is 1 here but 2 in LockMemBank.
 */
package com.obrovik.usdk.bean.enums;

public class MemoryBank {
    public static int RESERVED = 0;
    public static int EPC = 1;
    public static int TID = 2;
    public static int USER = 3;
}
