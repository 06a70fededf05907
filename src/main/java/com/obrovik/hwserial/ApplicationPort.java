/*
 * Keeps one SerialPort instance for the application and opens it on a given path and speed.
 * getSerialPort opens it, and closeSerialPort closes it and drops the reference. The value getters
 * pass straight through to the port, so they need a port that is currently held.
 */
package com.obrovik.hwserial;

import com.android.hw.SerialPort;
import com.obrovik.serial.utils.SerialPortFinder;

import java.io.IOException;
import java.security.InvalidParameterException;

public class ApplicationPort {
    public SerialPortFinder mSerialPortFinder = new SerialPortFinder();

    private SerialPort mSerialPort = null;
    private String path;
    /**
     * Each call opens the held instance again with the given path and speed and the fixed
     * arguments 'N', 8, 1. A new SerialPort is created only when none is held.
     */
    public SerialPort getSerialPort(String pathName,int speed) throws SecurityException, IOException, InvalidParameterException {
        path = pathName;
        if (mSerialPort == null) {
            /* Open the serial port */
            mSerialPort = new SerialPort();
        }
        mSerialPort.open(path, speed,'N',8,1);
        return mSerialPort;
    }

    public void closeSerialPort() throws Exception {
        if (mSerialPort != null) {
            // close() runs only when at least one stream exists, but the reference is cleared
            // either way, so the next getSerialPort builds a fresh instance.
            if(mSerialPort.getInputStream() != null || mSerialPort.getOutputStream() != null) {
                mSerialPort.close();
            }
            mSerialPort = null;
        }

    }
    /**
     * Both getters dereference mSerialPort directly, so they throw NullPointerException before
     * getSerialPort or after closeSerialPort.
     */
    public String getSerialValue(){
        return mSerialPort.getSerialValue();
    }
    public int getBaudRatesValue(){
        return mSerialPort.getBaudRatesValue();
    }



}
