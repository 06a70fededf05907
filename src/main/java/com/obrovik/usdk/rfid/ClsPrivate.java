/*
 * Static wrappers that forward scan interval, dwell time and inventory scan time settings to the
 * RFID manager held by the RFIDSDKManager singleton. Each method first calls isInitRFID and
 * returns -2 when the manager is missing or not connected, returns -3 when getRfidManager then
 * yields null, and otherwise returns the manager's own result. The two scan interval methods also
 * catch failures from the manager call and turn them into -3.
 */
package com.obrovik.usdk.rfid;

import com.obrovik.usdk.RFIDSDKManager;

public class ClsPrivate {

    /**
     * set scan interval
     *
     * @param value interval
     */
    public static int setScanInterval(int value) {
        // -2 means not connected; since isInitRFID already treats a null manager as not connected,
        // the -3 branch below is reached only if getRfidManager returns null on this second call.
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            try {
                return RFIDSDKManager.getInstance().getRfidManager().setScanInterval(value);
            }  catch (NullPointerException e) {
                e.printStackTrace();
                return -3;
            } catch (Throwable e) {
                e.printStackTrace();
                return -3;
            }
        } else {
            return -3;
        }
    }

    /**
     * Get the current scan interval
     */
    public static int getScanInterval() {
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            try {
                return RFIDSDKManager.getInstance().getRfidManager().getScanInterval();
            }  catch (NullPointerException e) {
                e.printStackTrace();
                return -3;
            } catch (Throwable e) {
                e.printStackTrace();
                return -3;
            }
        } else {
            return -3;
        }
    }


    /**
     * set dwell time value
     **/
    public static int setDwellTime(int dwellTime) {
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            // Unlike the scan interval methods, any exception from the manager call here passes to
            // the caller.
            return RFIDSDKManager.getInstance().getRfidManager().setDwellTime(dwellTime);
        } else {
            return -3;
        }
    }

    /**
     * get dwell time value
     **/
    public static int getDwellTime() {
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            return RFIDSDKManager.getInstance().getRfidManager().getDwellTime();
        } else {
            return -3;
        }
    }

    public static int setInventoryWithScanTime(int scanTime) {
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            return RFIDSDKManager.getInstance().getRfidManager().setInventoryWithScanTime(scanTime);
        } else {
            return -3;
        }
    }

    public static int getInventoryWithScanTime() {
        if (!isInitRFID()) {
            return -2;
        }
        if (RFIDSDKManager.getInstance().getRfidManager() != null) {
            return RFIDSDKManager.getInstance().getRfidManager().getInventoryWithScanTime();
        } else {
            return -3;
        }
    }

    /**
     * Any exception, including one from a null manager returned by getRfidManager, is caught and
     * counts as not connected.
     */
    private static boolean isInitRFID(){
        boolean initCheck = false;
        try {
            if (RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
                initCheck = true;
            } else {
                initCheck = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return initCheck;
    }

}
