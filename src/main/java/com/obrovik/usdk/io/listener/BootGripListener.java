package com.obrovik.usdk.io.listener;

public interface BootGripListener {
    /**
     * 1 = manual power off, 0 = manual power on.
     */
    void shutdown(int on);
}
