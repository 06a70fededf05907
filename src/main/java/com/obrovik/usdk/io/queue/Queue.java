package com.obrovik.usdk.io.queue;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class Queue {

    /**
     * A single thread runs tasks one at a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    protected DelayQueue<Task> delayQueue = new DelayQueue<>();
    private long lastTime = 0;

    /**
     * The delay task queue loop is executed
     */
    private final Runnable queueTask = new Runnable() {
        @Override
        public void run() {
            // An exception from a task is printed and the loop goes on; the interrupt from shutDown
            // ends the worker for good.
            try {
                while (true) {
                    Task task = delayQueue.take(); //take 方法,如果获取不到任务,会一直阻塞
                    if (task != null) {
                        RequestTask requestTask = task.getRequestTask();
                        if (requestTask != null) {
                            try {
                                execute(requestTask);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            lastTime -= task.getRealTime();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected Queue() {
        // The worker starts at construction, so every instance owns one thread.
        executor.execute(queueTask);
    }

    /**
     * Add tasks
     */
    public void put(RequestTask requestTask) {
        //任务参数:
        //延迟执行时间(毫秒)，实际执行时间＝当前队列最后的任务时间+延迟时间, 任务名称
        long delayTime = requestTask.getDelay();
        // Delays accumulate. For example, puts of 1000 and then 500 pass 1000 and then 1500.
        lastTime += delayTime;
        Task delayedTask = new Task(delayTime, lastTime, requestTask);
        delayQueue.put(delayedTask);
    }

    public void remove(Task task) {
        delayQueue.remove(task);
    }


    public void clear() {
        delayQueue.clear();
        // Resetting the total makes the next put start from its own delay again.
        lastTime = 0;
    }

    public void shutDown() {
        if (executor != null) {
            if (!executor.isShutdown()) {
                executor.shutdownNow();
                // After this, no worker remains: put still queues tasks, but none run.
                executor = null;
            }
        }
    }

    /**
     * The operation that needs to be queued
     */
    public abstract void execute(RequestTask requestTask);


}
