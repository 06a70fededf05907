/*
 * Receives connection state changes as an integer code.
 */
package com.obrovik.usdk.io.listener;

public interface ConnectState {
    void state(int state);
}
