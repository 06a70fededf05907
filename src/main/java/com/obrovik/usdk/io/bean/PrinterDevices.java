/*
 * Holds the settings for connecting to one device: the connection method, a Bluetooth name and MAC
 * address, a serial port path and baud rate, an Android Context and Handler, a callback listener,
 * an id, a ble value and an auto-connect flag. Objects are created only through the nested Build
 * class, whose chained setters gather the values and whose build() hands them to the private
 * constructor. The plain setters can still change any field afterwards. toString renders the
 * connection method and, for Bluetooth LE or serial connections, the fields that method uses.
 */
package com.obrovik.usdk.io.bean;

import android.content.Context;
import android.os.Handler;

import com.obrovik.usdk.io.listener.CallbackListener;
import com.obrovik.usdk.io.utils.ConnMethod;

public class PrinterDevices {

    private Context context;
    private ConnMethod connMethod;
    private int id;
    private String macAddress;
    private String blueName;
    private String serialPortPath;
    private int baudRate;
    private Handler handler;
    private int ble;
    private boolean isAutoConnect;
    private CallbackListener callbackListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ConnMethod getConnMethod() {
        return connMethod;
    }

    public void setConnMethod(ConnMethod connMethod) {
        this.connMethod = connMethod;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getSerialPortPath() {
        return serialPortPath;
    }

    public void setSerialPortPath(String serialPortPath) {
        this.serialPortPath = serialPortPath;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getBle() {
        return ble;
    }

    public void setBle(int ble) {
        this.ble = ble;
    }

    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Copies every Build field into the new object; a setter called on the Build afterwards
     * replaces only the Build's own field, so objects already built keep their values.
     */
    private PrinterDevices(PrinterDevices.Build build) {
        connMethod = build.connMethod;
        macAddress = build.macAddress;
        blueName = build.blueName;
        context = build.context;
        serialPortPath = build.serialPortPath;
        baudRate = build.baudrate;
        id = build.id;
        handler = build.handler;
        callbackListener = build.callbackListener;
        ble = build.ble;
        isAutoConnect = build.isAutoConnect;
    }


    @Override
    public String toString() {
        String str = "";
        // connMethod must be set before printing, since both toString() here and the switch below
        // throw NullPointerException when it is null.
        str += connMethod.toString() + "\n";
        switch (connMethod) {
            case BLE_BLUETOOTH:
                str += "Name:\t" + blueName + "\n" + "Mac:\t" + macAddress + "\n";
                break;
            // The serial case runs into default, which only breaks, so the text is the same; any
            // other connection method prints only its name line.
            case SERIALPORT:
                str += "Path:\t" + serialPortPath + "\n" + "BaudRate:\t" + baudRate + "\n";
            default:
                break;
        }
        return str;
    }

    /**
     * Fields left unset keep Java defaults: null references, 0 for the int fields and false for
     * the auto-connect flag.
     */
    public static final class Build {
        private Context context;
        private ConnMethod connMethod;
        private String macAddress;
        private String blueName;
        private String serialPortPath;
        private int baudrate;
        private Handler handler;
        private int id;
        private int ble;

        private boolean isAutoConnect;
        private CallbackListener callbackListener;

        public Build() {
        }

        public Build setContext(Context context) {
            this.context = context;
            return this;
        }

        public Build setId(int id) {
            this.id = id;
            return this;
        }

        public Build setConnMethod(ConnMethod connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public Build setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Build setBlueName(String blueName) {
            this.blueName = blueName;
            return this;
        }

        /**
         * Stores into serialPortPath, which the constructor copies to the device's serial port
         * path.
         */
        public Build setSerialPort(String serialPort) {
            this.serialPortPath = serialPort;
            return this;
        }

        public Build setBaudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        public Build setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Build setBle(int ble) {
            this.ble = ble;
            return this;
        }

        public Build setCallbackListener(CallbackListener callbackListener) {
            this.callbackListener = callbackListener;
            return this;
        }

        public Build setAutoConnect(boolean autoConnect) {
            isAutoConnect = autoConnect;
            return this;
        }

        /**
         * Each call builds a new, separate PrinterDevices from the values held at that moment, so
         * one Build can produce several devices.
         */
        public PrinterDevices build() {
            return new PrinterDevices(this);
        }

    }
}
