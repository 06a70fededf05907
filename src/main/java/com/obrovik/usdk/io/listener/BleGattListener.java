/*
 * Reports a BLE GATT state code together with descriptive text.
 */
package com.obrovik.usdk.io.listener;

public interface BleGattListener {
    void status(int state, String info);
}
