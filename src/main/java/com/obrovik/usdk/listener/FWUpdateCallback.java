package com.obrovik.usdk.listener;

/**
 * Firmware update progress. Codes: 0 ok, 11 fail, 13 start/init fail, 14 start acknowledged,
 * 20 file unreadable, 21 already latest, 22 no asset / not an EX type.
 */
public interface FWUpdateCallback {
    void updateResult(int code);

    void updateProcess(int percent);
}
