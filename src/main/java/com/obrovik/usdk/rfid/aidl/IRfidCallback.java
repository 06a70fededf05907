/*
 * Receives each tag's EPC, data and rssi, then an end-of-inventory call.
 */
package com.obrovik.usdk.rfid.aidl;

public interface IRfidCallback {
    void onInventoryTag(String epc, String data, int rssi);

    void onInventoryTagEnd();
}
