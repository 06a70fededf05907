package com.obrovik.usdk.io.queue;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * A RequestTask in the DelayQueue. It becomes due totalDelay ms after it was made; delayTime is
 * its own share of that total, which Queue takes off the running total once it has run.
 */
public class Task implements Delayed {
    private final long delayTime;
    private final long executeTime;
    private final RequestTask requestTask;

    public Task(long delayTime, long totalDelay, RequestTask requestTask) {
        this.delayTime = delayTime;
        this.executeTime = System.currentTimeMillis() + totalDelay;
        this.requestTask = requestTask;
    }

    public RequestTask getRequestTask() {
        return requestTask;
    }

    public long getRealTime() {
        return delayTime;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(executeTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
    }
}
