package com.obrovik.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A parallel pool and a serial queue (one task at a time, in order). Both are made again on the
 * next task after stopThreadPool(); tasks already queued at the stop still run.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private ExecutorService parallelPool;
    private ExecutorService serialPool;

    public static synchronized ThreadPool getInstantiation() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public synchronized void addParallelTask(Runnable task) {
        if (parallelPool == null) {
            parallelPool = Executors.newCachedThreadPool();
        }
        parallelPool.execute(task);
    }

    public synchronized void addSerialTask(Runnable task) {
        if (serialPool == null) {
            serialPool = Executors.newSingleThreadExecutor();
        }
        serialPool.execute(task);
    }

    public synchronized void stopThreadPool() {
        if (parallelPool != null) {
            parallelPool.shutdown();
            parallelPool = null;
        }
        if (serialPool != null) {
            serialPool.shutdown();
            serialPool = null;
        }
    }
}
