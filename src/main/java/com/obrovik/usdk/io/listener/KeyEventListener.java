/*
 * Reports a key code and whether the key went down or up.
 */
package com.obrovik.usdk.io.listener;

public interface KeyEventListener {
    void event(int keyCode, boolean down);
}
