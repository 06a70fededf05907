/*
 * Passes received data strings to a listener on pool threads. addQueue puts strings on an
 * unbounded queue. Each submit call starts one more run loop on the 20-thread pool, and every loop
 * blocks on the same queue and forwards each string it takes to the listener. With several loops
 * running, strings are handed over concurrently and may reach the listener out of order.
 */
package com.obrovik.usdk.io.packet;

import android.util.Log;

import com.obrovik.usdk.io.listener.ProcessorListener;
import com.obrovik.usdk.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程处理器  -  用于处理上报回来的数据
 */

public class ThreadDataProcessor implements Runnable {

    private final String TAG = ThreadDataProcessor.class.getSimpleName();
    private final LinkedBlockingQueue<String> dataQueue = new LinkedBlockingQueue<String>();
    private ExecutorService executorService = Executors.newFixedThreadPool(20);
    private ProcessorListener mProcessorListener;

    /**
     * 监听回调
     */
    public void setProcessorListener(ProcessorListener processorListener) {
        mProcessorListener = processorListener;
    }

    public void submit() {
        executorService.submit(this);
    }

    public void addQueue(String data) {
        try {
            dataQueue.add(data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Queue.add()    Exception : " + e.getMessage());
        }
    }

    @Override
    public void run() {
        // The loop has no exit condition. An exception from take or from the listener is printed,
        // and the loop keeps going.
        while (true) {
            try {
                String result = dataQueue.take();
                if (mProcessorListener != null) {
                    mProcessorListener.takeReceive(result);
                } else {
                    // The string already taken is dropped here and not put back, so data that
                    // arrives before a listener is set is lost.
                    LogUtils.e(TAG, " ================   mProcessorListener == null   ========================");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
