/*
 * Receives grip state changes as an integer code.
 */
package com.obrovik.usdk.listener;

public interface GripStateListener {
    void listener(int state);
}
