/*
 * Reports the battery level with a charging flag, and module status codes.
 */
package com.obrovik.usdk.grip;

public interface RFID53RStatusCallBack {
    void onReadBatteryInfo(int level, boolean isCharging);

    void onModuleStatus(int status);
}
