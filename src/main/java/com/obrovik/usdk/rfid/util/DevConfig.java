/*
 * Static serial port path and baud rate, mutable at runtime.
 */
package com.obrovik.usdk.rfid.util;

public class DevConfig {

    public static String dev = "/dev/ttyHSL0";
    public static int BaudRate = 115200;
}
