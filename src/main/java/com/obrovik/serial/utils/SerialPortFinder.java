/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package com.obrovik.serial.utils;

public class SerialPortFinder {
}
