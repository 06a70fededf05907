/*
 * Reports whether opening or closing a serial port succeeded.
 */
package com.obrovik.rfid;

public interface SerialPortStateListener {
    void onOpenState(boolean ok);

    void onCloseState(boolean ok);
}
