/*
 * Receives a received response as hex text.
 */
package com.obrovik.usdk.io.listener;

public interface ProcessorListener {
    void takeReceive(String hex);
}
