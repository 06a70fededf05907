package com.obrovik.usdk.io.utils;

/**
 * How the device is linked: Bluetooth LE or serial port.
 */
public enum ConnMethod {
    BLE_BLUETOOTH,
    SERIALPORT
}
