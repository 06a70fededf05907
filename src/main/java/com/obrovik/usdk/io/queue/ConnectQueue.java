/*
 * Reconnects the current device when a queued task fires while the link is down. The Queue
 * superclass starts its worker thread in its constructor, so the first getInstance call also
 * starts the single thread that calls execute for each task once its delay expires.
 */
package com.obrovik.usdk.io.queue;

import android.util.Log;

import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.trans.TransManager;

/**
 * 重连机制
 */
public final class ConnectQueue extends Queue {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ConnectQueue sInstance;

    private ConnectQueue() {
    }

    public static ConnectQueue getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ConnectQueue.class) {
            if (sInstance == null) {
                sInstance = new ConnectQueue();
            }
        }
        return sInstance;
    }


    @Override
    public void execute(RequestTask requestTask) {
        // The address only appears in log lines. Reconnection targets the device that TransManager
        // already holds.
        String address = requestTask.getAddress();
        if (!TransManager.getInstance().isConnect()) {  //   判断设备是断开连接 正在等待重连
            PrinterDevices printerDevices = TransManager.getInstance().getPrinterDevices();
            boolean isReConnect = false;
            // If the device info is null, no attempt is made and isReConnect stays false in the
            // log.
            if (printerDevices != null) {
                Log.i("ConnectQueue", "reConnectToDevice()");
                isReConnect = TransManager.getInstance().reConnectToDevice();
            } else {
                Log.i("ConnectQueue", "printerDevices == null");
            }
            Log.i("ConnectQueue", "正在重新连接设备:>>>>>>>address:" + address + ">>>" + isReConnect);
        } else {
            Log.i("ConnectQueue", "设备已连接，无需重连 :************  address:" + address);
        }
    }


}
