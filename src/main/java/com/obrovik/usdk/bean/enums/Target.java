/*
 * Target codes: TARGET_A 0, TARGET_B 1, TARGET_AB 2.
 */
package com.obrovik.usdk.bean.enums;

public class Target {
    public static  int TARGET_A=0;
    public static int TARGET_B=1;
    public static int TARGET_AB=2;
}
