/*
 * Singleton front for com.obrovik.utils.ThreadPool. addTask queues a parallel task, and
 * stopThreadPool stops that one shared pool for every caller.
 */
package com.obrovik.usdk.util;

public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        com.obrovik.utils.ThreadPool.getInstantiation().addParallelTask(task);
    }

    public void stopThreadPool() {
        com.obrovik.utils.ThreadPool.getInstantiation().stopThreadPool();
    }
}
