/*
 * Brings the SDK up, asks for EPC plus TID data on each tag, and registers a callback that prints
 * every tag and the end of the inventory. It then runs an inventory briefly and stops it. The init
 * status is the only sign the SDK is ready, so the reader is fetched only after waiting on it.
 */
package com.milerio.demo;

import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.rfid.RfidManager;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SDK example on the module stand-in: init, start an inventory, print the tags, stop.
 * Run: mvn -q test -Dtest=SdkExample -Drfid.tags=src/test/resources/example.tags
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // A one-element array lets the lambda store the status; await polls it while idling the
        // main looper.
        boolean[] up = new boolean[1];
        RFIDSDKManager.getInstance().init(RuntimeEnvironment.getApplication(), status -> up[0] = status);
        SettingActivityTest.await(() -> up[0]);
        RfidManager rfid = RFIDSDKManager.getInstance().getRfidManager();
        rfid.setQueryMemoryBank(QueryMemBank.EPC_TID, 0, 6); // each tag with its TID
        rfid.registerCallback(new IRfidCallback() {
            @Override
            public void onInventoryTag(String epc, String data, int rssi) {
                System.out.println("EPC " + epc + "  data " + data + "  RSSI " + rssi);
            }

            @Override
            public void onInventoryTagEnd() {
                System.out.println("inventory stopped");
            }
        });
        rfid.startInventory();
        // The inventory runs only for this sleep, and stopInventory ends it.
        Thread.sleep(100);
        rfid.stopInventory();
        // As in the other tests, releasing the SDK keeps its state out of the next test.
        RFIDSDKManager.getInstance().release();
    }
}
