/*
 * Receives raw response bytes from the device.
 */
package com.obrovik.usdk.io.listener;

public interface DataResListener {
    void onReceive(byte[] data);
}
