/*
 * Routes every connect, write and status call to the current port, choosing BleBlueToothPort or
 * SerialPort from the device's connection method. Each connect closes the previous port, selects
 * the new one, attaches the stored data and connect-state listeners, and calls initDevice and then
 * openPort in that order, so the port has its settings and listeners before it opens. connect does
 * this on the calling thread and returns the result, while connectThread does it on a pool thread
 * and reports only through the listeners. Calls made while no port is set log the fact and return
 * false or null.
 */
package com.obrovik.usdk.io.trans;

import android.util.Log;

import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.ConnectState;
import com.obrovik.usdk.io.listener.DataResListener;
import com.obrovik.usdk.io.utils.ConnMethod;
import com.obrovik.usdk.io.utils.LogHelper;
import com.obrovik.usdk.io.utils.ThreadPoolManager;
import com.obrovik.usdk.util.LogUtils;

/**
 * Holds the one active PortManager in a static field that every instance shares. The data and
 * connect-state listeners are remembered here so they can be attached to whichever port is chosen
 * later.
 */
public class TransManager {
    private final String TAG = TransManager.class.getSimpleName();
    /**
     * Created lazily by getInstance on its first call.
     */
    public static TransManager transManager = null;
    /**
     * Null until connect or connectThread selects a port, and null again after close.
     */
    public static PortManager portManager = null;

    private DataResListener mCmdResListener;
    private ConnectState mConnectListener;

    public static TransManager getInstance () {
        if (transManager == null) {
            transManager = new TransManager();
        }
        return transManager;
    }

    public PortManager getPortManager () {
        return portManager;
    }

    public boolean getConnectState () {
        if (portManager == null) {
            LogHelper.info("getConnectState()  TransManager  portManager == null");
            return false;
        } else {
            return portManager.getConnectStatus();
        }
    }

    /**
     * Returns false when printerDevices is null or its method matches neither case; if an old port
     * exists it is closed either way.
     */
    public boolean connect (PrinterDevices printerDevices) {
        boolean isConnect = false;
        if (portManager != null) {
            portManager.closePort();

            try {
                //链接蓝牙设备，需要等待两秒
                if (printerDevices != null && printerDevices.getConnMethod() == ConnMethod.BLE_BLUETOOTH) {
                    // The 2 s wait happens only when a previous port existed and the new device
                    // uses BLE; an interrupt ends it early and connecting proceeds.
                    Thread.sleep(2000);
                }

            } catch (InterruptedException e) {
            }

        }
        if (printerDevices != null) {
            switch (printerDevices.getConnMethod()) {
                case BLE_BLUETOOTH://蓝牙
                    portManager = BleBlueToothPort.getInstance();
                    // Listeners are attached before initDevice and openPort so that bytes and
                    // state changes produced while opening reach them.
                    addDataListener();
                    portManager.setConnectState(mConnectListener);
                    BleBlueToothPort.getInstance().initDevice(printerDevices);
                    isConnect = portManager.openPort();
                    break;

                case SERIALPORT://Serial Port
                    portManager = SerialPort.getInstance();
                    addDataListener();
                    portManager.setConnectState(mConnectListener);
                    SerialPort.getInstance().initDevice(printerDevices);
                    isConnect = portManager.openPort();
                    break;
            }
        }
        return isConnect;
    }
    /**
     * Unlike connect, this always waits 2 s after closing an existing port, whatever the new
     * method, and discards openPort's result.
     */
    public void connectThread(final PrinterDevices printerDevices) {
        ThreadPoolManager poolProxy = ThreadPoolManager.getInstance();
        poolProxy.addTask(new Runnable() {
            @Override
            public void run() {
                if (portManager != null) {
                    portManager.closePort();

                    try {
                        //关闭旧连接后等待两秒再连接
                        Thread.sleep(2000);

                    } catch (InterruptedException e) {
                    }

                }
                if (printerDevices != null) {
                    switch (printerDevices.getConnMethod()) {
                        case BLE_BLUETOOTH://蓝牙
                            portManager = BleBlueToothPort.getInstance();
                            addDataListener();
                            BleBlueToothPort.getInstance().setConnectState(mConnectListener);
                            BleBlueToothPort.getInstance().initDevice(printerDevices);
                            BleBlueToothPort.getInstance().openPort();
                            break;

                        case SERIALPORT://Serial Port
                            portManager = SerialPort.getInstance();
                            addDataListener();
                            SerialPort.getInstance().setConnectState(mConnectListener);
                            SerialPort.getInstance().initDevice(printerDevices);
                            SerialPort.getInstance().openPort();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 添加连接设备后的接收数据的回调方法
     *
     * @param resListener
     * @return void
     */
    public void setDataListener (DataResListener resListener) {
        // The listener is stored even when no port exists, so addDataListener can attach it at the
        // next connect.
        this.mCmdResListener = resListener;
        //会存在调用时再链接的情况
        if (portManager == null) {
            Log.v(TAG, "setDataListener()   portManager == null");
        } else {
            portManager.setDataListener(mCmdResListener);
        }
    }

    /**
     * 回调数据，置入源头
     * @return void
     */
    private void addDataListener () {

        //会存在链接后设置，或者链接前设置的情况
        if (portManager == null || mCmdResListener == null) {
            // Nothing is attached when either side is null; a listener set later through
            // setDataListener is forwarded at that point.
            LogUtils.e(TAG, "addDataListener()  " + portManager + "   " + mCmdResListener);
        } else {
            portManager.setDataListener(mCmdResListener);
        }

    }

    /**
     * 硬件直接写入数据，不进行缓冲器操作，同步操作方法
     *
     * @param packedData byte[]
     * @return boolean
     */
    public boolean writeDataImmediately (byte[] packedData) {
        // Returns false when there is no port; otherwise the port's own result comes back, which
        // for SerialPort is false when not connected or on a write error.
        if (portManager == null) {
            LogHelper.info("writeDataImmediately()  TransManager  portManager == null");
            return false;
        }
        return portManager.writeDataImmediately(packedData);
    }

    /**
     * 获取当前连接状态
     * @return boolean
     */
    public boolean isConnect () {
        if(portManager!=null){
            return portManager.getConnectStatus();
        }else{
            LogUtils.e(TAG, "isConnect()  TransManager  portManager == null");
            return false;
        }
    }

    /**
     * 获取连接的设备信息
     * @return PrinterDevices
     */
    public PrinterDevices getPrinterDevices () {
        if (portManager != null) {
            return portManager.getPrinterDevices();
        } else {
            LogHelper.info("getPrinterDevices()  TransManager  portManager == null");
            return null;
        }
    }

    /**
     * 重新连接功能，断开连接后，直接启动连接
     * @return boolean
     */
    public boolean reConnectToDevice () {
        if (portManager != null) {
            // Delegates entirely to the current port's reConnectToDevice.
            return portManager.reConnectToDevice();
        } else {
            LogHelper.info("reConnectToDevice()  TransManager  portManager == null");
        }
        return false;
    }


    /**
     * 添加连接回调
     * @return void
     */
    public void setConnectState (ConnectState connectListener) {
        // The listener is kept so that a later connect attaches it.
        this.mConnectListener = connectListener;
        //会存在调用时再链接的情况
        if (portManager != null) {
            portManager.setConnectState(connectListener);
        } else {
            LogHelper.info("setConnectState()  TransManager  portManager == null");
        }

    }

    /**
     * 关闭链接，并关闭链接通道
     * @return void
     */
    public void close () {
        // Clearing portManager makes later calls return false or null until a connect selects a
        // port again, while the stored listeners remain for that next connect.
        if (portManager != null) {
            portManager.closePort();
            portManager = null;
        }
    }


}
