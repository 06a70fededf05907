/*
 * Reports whether SDK initialisation succeeded.
 */
package com.obrovik.usdk.listener;

public interface InitListener {
    void onStatus(boolean status);
}
