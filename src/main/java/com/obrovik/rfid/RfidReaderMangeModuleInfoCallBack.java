package com.obrovik.rfid;

import java.util.Map;

public interface RfidReaderMangeModuleInfoCallBack {
    /**
     * "BatteryLevel" and "BatteryStatus" (Integer; 0 = DC input/charging, 1 = none).
     */
    void onReadBatteryInfo(Map<String, Object> batteryInfo);

    /**
     * "-1" no node, "0" attached, "1" detached, "2" answering, "3" attached but silent.
     */
    void onModuleStatus(String status);
}
