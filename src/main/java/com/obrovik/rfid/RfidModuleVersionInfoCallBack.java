/*
 * Callback that receives the module's version as text.
 */
package com.obrovik.rfid;

public interface RfidModuleVersionInfoCallBack {
    void onVersionInfo(String version);
}
