/*
 * Delivers one result as a type, a code and data text.
 */
package com.obrovik.usdk.io.listener;

public interface DataListener {
    void result(int type, int code, String data);
}
