/*
 * Immutable request made through the nested Builder: set the address and delay, then build()
 * copies them into final fields. A field left unset stays null or 0.
 */
package com.obrovik.usdk.io.queue;

/**
 * A queued request: the device address and the delay (ms) before it runs.
 */
public class RequestTask {
    private final String address;
    private final long delay;

    /**
     * Private, so build() is the only way to create an instance. Changing the Builder afterwards
     * does not affect tasks already built.
     */
    private RequestTask(Builder builder) {
        this.address = builder.address;
        this.delay = builder.delay;
    }

    public String getAddress() {
        return address;
    }

    public long getDelay() {
        return delay;
    }

    public static class Builder {
        private String address;
        private long delay;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public RequestTask build() {
            return new RequestTask(this);
        }
    }
}
