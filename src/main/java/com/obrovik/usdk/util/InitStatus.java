/*
 * Keeps one process-wide UART initialisation flag, which starts false and is read back through
 * getInitUARTStatus.
 */
package com.obrovik.usdk.util;

public class InitStatus {

    private static boolean isInitStatusRR = false;
    public static void setInitUARTStatus(boolean flag) {
        isInitStatusRR = flag;
    }

    public static boolean getInitUARTStatus() {
        return isInitStatusRR;
    }

}
