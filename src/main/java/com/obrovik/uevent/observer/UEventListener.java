package com.obrovik.uevent.observer;

public interface UEventListener {
    /**
     * 0 attached/normal, 1 detached/abnormal, -1 node absent.
     */
    void listener(int state);
}
