/*
 * Callback that receives the module's version as text.
 */
package com.obrovik.usdk.grip;

public interface RFID53RVersionInfoCallBack {
    void onVersionInfo(String version);
}
