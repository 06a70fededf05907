/*
 * Eagerly created singleton that passes each task to addParallelTask of the shared
 * com.obrovik.utils.ThreadPool instance.
 */
package com.obrovik.usdk.io.utils;

import com.obrovik.utils.ThreadPool;

public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        ThreadPool.getInstantiation().addParallelTask(task);
    }
}
