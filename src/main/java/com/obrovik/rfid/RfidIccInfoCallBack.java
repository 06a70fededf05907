/*
 * Callback that receives a state code and command data as hex text.
 */
package com.obrovik.rfid;

public interface RfidIccInfoCallBack {
    /**
     * 0 ok, -1 fail.
     */
    void onState(int state);

    void onCMD(String hexData);
}
