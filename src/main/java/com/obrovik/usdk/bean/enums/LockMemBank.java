/*
 * Integer codes for lockable memory banks, KILL_PW 0 through USER 4.
 */
package com.obrovik.usdk.bean.enums;

public class LockMemBank {
    public static int KILL_PW = 0;
    public static int ACCESS_PW = 1;
    public static int EPC = 2;
    public static int TID = 3;
    public static int USER = 4;
}
