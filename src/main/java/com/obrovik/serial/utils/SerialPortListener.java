/*
 * Receives raw bytes from a serial port, or an error code and message.
 */
package com.obrovik.serial.utils;

public interface SerialPortListener {
    void onReceive(byte[] data);

    void onFail(String errorCode, String msg);
}
