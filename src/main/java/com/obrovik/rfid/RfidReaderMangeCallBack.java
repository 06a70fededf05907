/*
 * Callback for a failure code with its message, or a battery info map.
 */
package com.obrovik.rfid;

import java.util.Map;

public interface RfidReaderMangeCallBack {
    void onFail(String code, String msg);

    void onReadBatteryInfo(Map batteryInfo);
}
