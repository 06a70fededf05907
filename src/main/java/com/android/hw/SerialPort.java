/*
 * Wraps a device file as a serial port through a native library loaded when the class initializes.
 * open checks the path, access rights and line settings, then asks native code for a file
 * descriptor and builds both streams on it, so getInputStream and getOutputStream return null
 * until open succeeds. The path and speed are stored before any check, so the getters reflect the
 * last attempt even when it failed.
 */
package com.android.hw;

import android.text.TextUtils;

import com.obrovik.utils.LogHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private static final String TAG = SerialPort.class.getSimpleName();
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private String serialValue = null;
    private int baudratesValue = 0;

    private native FileDescriptor nativeSerialPortOpen(String path, int speed, char parity, int dataBits, int stopBits);

    private static native FileDescriptor native_open(String path, int baudrate, int flags);

    public native int native_close();

    /**
     * Returns 0 on success and -2 for out-of-range settings; an empty path or a file not both
     * readable and writable throws SecurityException, and a null descriptor from native code
     * throws IOException.
     */
    public int open(String path, int speed, char parity, int dataBits, int stopBits) throws SecurityException, IOException {
        this.serialValue = path;
        this.baudratesValue = speed;
        LogHelper.e(TAG, "open()---path:" + path + "  speed == " + speed);
        if (TextUtils.isEmpty(path)) {
            throw new SecurityException();
        }
        File device = new File(path);
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException();
        }
        // Speed must lie in 300..460800 inclusive: 115200 passes, 200 returns -2.
        if (300 > speed || speed > 460800) {
            return -2;
        }
        // Parity is accepted only as O, E or N, in either case.
        if (parity != 'O' && parity != 'o' && parity != 'E' && parity != 'e' && parity != 'N' && parity != 'n') {
            return -2;
        }
        if (dataBits < 5 || dataBits > 8) {
            return -2;
        }
        if (stopBits < 1 || stopBits > 2) {
            return -2;
        }
        LogHelper.e(TAG, "nativeSerialPortOpen start");
        this.mFd = nativeSerialPortOpen(device.getAbsolutePath(), speed, parity, dataBits, stopBits);
        LogHelper.e(TAG, "nativeSerialPortOpen end");
        if (this.mFd == null) {
            LogHelper.e(TAG, "native open returns null");
            throw new IOException();
        }
        // Both streams share one descriptor.
        this.mFileInputStream = new FileInputStream(this.mFd);
        this.mFileOutputStream = new FileOutputStream(this.mFd);
        return 0;
    }

    public String getSerialValue() {
        return this.serialValue;
    }

    public int getBaudRatesValue() {
        return this.baudratesValue;
    }

    /**
     * Returns -1 when nothing was opened or the descriptor is no longer valid, otherwise the
     * native result.
     */
    public int close() {
        int ret = -1;
        if (this.mFd != null && this.mFd.valid()) {
            ret = native_close();
        }
        return ret;
    }

    public InputStream getInputStream() {
        return this.mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return this.mFileOutputStream;
    }

    static {
        System.loadLibrary("hwSerial");
    }
}
