package com.obrovik.usdk.io.trans;

import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.ConnectState;
import com.obrovik.usdk.io.listener.DataResListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 端口管理器
 */
public abstract class PortManager {
    String TAG = PortManager.class.getSimpleName();
    protected InputStream inputStream;
    protected OutputStream outputStream;

    /**
     * A static void method, not a constructor; it does nothing.
     */
    public static void PortManager() {
    }


    /**
     * open port
     *
     * @return bool
     */
    public boolean openPort() {
        return false;
    }

    public boolean getConnectStatus() {
        return false;
    }

    /**
     * turn off port
     *
     * @return bool
     */
    public synchronized boolean closePort() {
        return false;
    }


    /**
     * 数据监听
     *
     * @param dataResListener DataResListener
     */
    public void setDataListener(DataResListener dataResListener) {

    }

    /**
     * 连接状态监听
     *
     * @param connectState ConnectState
     */
    public void setConnectState(ConnectState connectState) {

    }

    /**
     * Did you restore the connection
     *
     * @return bool
     */
    public boolean reConnectToDevice() {
        return false;
    }

    /**
     * 获取连接设备
     *
     * @return PrinterDevices
     */
    public PrinterDevices getPrinterDevices() {
        return null;
    }

    public boolean writeDataImmediately(byte[] bytes) {
        return false;
    }

    public void setBlePack(int mtu) {
    }

    /**
     * 读取数据
     *
     * @param buffer byte[]
     * @return int
     * @throws IOException IOException
     */
    public int readData(byte[] buffer) throws IOException {
        return 0;
    }

    /**
     * Null unless a subclass assigns the stream; the BLE port never does.
     */
    public synchronized InputStream getInputStream() {
        return inputStream;
    }

    /**
     * 获取流
     *
     * @return OutputStream
     */
    public synchronized OutputStream getOutputStream() {
        return outputStream;
    }

}
