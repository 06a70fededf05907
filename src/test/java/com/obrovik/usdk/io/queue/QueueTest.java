/*
 * Checks that a Queue worker keeps running after a task's execute throws. The first task throws,
 * and the latch shows that the second task still ran within two seconds. shutDown runs in finally
 * so the worker thread is stopped even when the assertion fails.
 */
package com.obrovik.usdk.io.queue;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The delay queue's worker, which runs the reconnect tasks one at a time. */
public class QueueTest {

    @Test
    public void aTaskThatThrowsLeavesTheWorkerRunning() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        // execute is overridden to throw for the address "first" and to release the latch for any
        // other address.
        Queue queue = new Queue() {
            @Override
            public void execute(RequestTask requestTask) {
                if (requestTask.getAddress().equals("first")) {
                    throw new IllegalStateException("reconnect failed");
                }
                ran.countDown();
            }
        };
        queue.put(new RequestTask.Builder().address("first").build());
        queue.put(new RequestTask.Builder().address("second").build());
        try {
            assertTrue(ran.await(2, TimeUnit.SECONDS));
        } finally {
            queue.shutDown();
        }
    }
}
