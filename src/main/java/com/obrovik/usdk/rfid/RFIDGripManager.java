/*
 * Wraps the RfidReaderMange reader as a process-wide singleton that watches an RFID grip module
 * and reports its battery and module status to one RFID53RStatusCallBack. monitorRFDT50Status
 * stores the context and callback, then initModelStatus initializes the reader and registers a
 * module-info listener. The listener packs each event into a Message for a main-looper Handler, so
 * the callbacks run on the main thread. The handler reports a battery reading only when it changes
 * and maps status strings to modelStatus. Module control calls do nothing until monitoring has
 * created the reader, and closeModelStatus releases it again.
 */
package com.obrovik.usdk.rfid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obrovik.rfid.RfidModuleVersionInfoCallBack;
import com.obrovik.rfid.RfidReaderMange;
import com.obrovik.rfid.RfidReaderMangeModuleInfoCallBack;
import com.obrovik.uevent.observer.UEventListener;
import com.obrovik.uevent.observer.UEventManager;
import com.obrovik.usdk.grip.RFID53RStatusCallBack;
import com.obrovik.usdk.grip.RFID53RVersionInfoCallBack;
import com.obrovik.usdk.listener.GripStateListener;
import com.obrovik.usdk.util.LogUtils;

import java.util.Map;

public class RFIDGripManager {

    private static String TAG = RFIDGripManager.class.getSimpleName();
    private static final int BATTERY_INFO = 1;
    private static final int BASE_STATUS = 2;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RFIDGripManager mInstance = null;
    /**
     * Static and set only while null, so the first context given to monitorRFDT50Status is the one
     * used by every later initialize call.
     */
    private static Context mContext;
    private RfidReaderMange rfidReaderMange;
    private int initSleepMS = 1500;
    /**
     * Last module status, mapped from the status strings "0" to "3"; it reads 1 until a status
     * event arrives.
     */
    public int modelStatus = 1;

    private RFID53RStatusCallBack mRFID53RStatusCallBack;
    private RFID53RVersionInfoCallBack mRFID53RVersionInfoCallBack;
    /**
     * Last value seen by the UEvent listener; -1 means none yet, so any first event other than -1
     * is passed on.
     */
    private int state = -1;

    /**
     * Cache of the last reported battery level and charging state, used to drop repeated readings;
     * -1 until a reading arrives and again after clearState.
     */
    private int mlevel = -1;
    private int mBatteryChangeState = -1;
    private UEventManager uEventManager;

    public RFIDGripManager() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the outer one from each creating an instance.
     */
    public static RFIDGripManager getInstance() {
        if (mInstance == null) {
            synchronized (RFIDGripManager.class) {
                if (mInstance == null) {
                    mInstance = new RFIDGripManager();
                }
            }
        }
        return mInstance;
    }

    public void setEnableLog(boolean isLog) {
        // Goes straight to RfidReaderMange.getInstance(), so it works before monitorRFDT50Status
        // has filled the rfidReaderMange field.
        RfidReaderMange.getInstance().setEnableLog(isLog);
    }

    /**
     * All calls share one UEventManager, and each call replaces the listener. `state` is kept
     * across calls, so a value already seen is not repeated to a later listener.
     */
    public void moduleState53R(GripStateListener listener) {
        if (uEventManager == null) {
            uEventManager = new UEventManager();
        }
        uEventManager.addModuleListener(new UEventListener() {
            @Override
            public void listener(int nowState) {
                LogUtils.v(TAG, "moduleState ==>  " + state + "  " + nowState);
                if (state != nowState) {
                    state = nowState;
                    if (listener != null) {
                        listener.listener(state);
                    }
                }
            }
        });
    }

    public void monitorRFDT50Status(Context context, RFID53RStatusCallBack statusCallBack) {
        Log.v("USDKManager", "monitorRFDT50Status()");
        if (mContext == null) {
            mContext = context;
        }
        // The callback is replaced on every call, and the reader is initialized again each time
        // through initModelStatus.
        this.mRFID53RStatusCallBack = statusCallBack;
        initModelStatus();
    }

    private void initModelStatus() {
        if (rfidReaderMange == null) {
            rfidReaderMange = RfidReaderMange.getInstance();
        }
        // This call sits outside the try, so an exception from it reaches the caller of
        // monitorRFDT50Status; only the listener registration below is caught.
        rfidReaderMange.initialize(mContext);
        try {
            rfidReaderMange.startMonitorModuleInfo(new RfidReaderMangeModuleInfoCallBack() {
                @Override
                public void onReadBatteryInfo(Map<String, Object> batteryInfo) {
                    // The values are copied into a Bundle and posted to the handler, so the
                    // battery cache fields are read and written only on the main thread.
                    Message message = mHandler.obtainMessage();
                    message.what = BATTERY_INFO;
                    Bundle bundle = new Bundle();
                    // Requires the map to hold BatteryLevel and BatteryStatus as Integer values; a
                    // missing key or another type throws here.
                    bundle.putInt("level", (int) batteryInfo.get("BatteryLevel"));
                    bundle.putInt("status", (int) batteryInfo.get("BatteryStatus"));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onModuleStatus(String source) {
                    Message message = mHandler.obtainMessage();
                    message.what = BASE_STATUS;
                    // The raw status string is passed on unchanged; the handler decides which
                    // values count.
                    message.obj = source;
                    mHandler.sendMessage(message);
                }
            });
            if (rfidReaderMange != null) {
                rfidReaderMange.setEnableLog(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final int STOP_FINISH = 3;
    /**
     * Built on the main looper, so every call into mRFID53RStatusCallBack from here runs on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BATTERY_INFO:
                    Bundle data = msg.getData();
                    int level = data.getInt("level");
                    int status = data.getInt("status");
                    // report when either the level or the charging state changes
                    if (mlevel != level) {
                        mlevel = level;
                        mBatteryChangeState = status;
                        if (mRFID53RStatusCallBack != null) {
                            mRFID53RStatusCallBack.onReadBatteryInfo(level, status == 0);
                        }
                    } else if (mBatteryChangeState != status) {
                        mlevel = level;
                        mBatteryChangeState = status;
                        if (mRFID53RStatusCallBack != null) {
                            mRFID53RStatusCallBack.onReadBatteryInfo(level, status == 0);
                        }
                    }
                    break;
                case BASE_STATUS:
                    String moduleStatus = (String) msg.obj;
                    // Only the strings "0" to "3" change modelStatus and notify the callback; any
                    // other string is dropped.
                    switch (moduleStatus){
                        case "0":
                            modelStatus = 0;
                            if (mRFID53RStatusCallBack != null) {
                                mRFID53RStatusCallBack.onModuleStatus(modelStatus);
                            }
                            break;
                        case "1":
                            modelStatus = 1;
                            if (mRFID53RStatusCallBack != null) {
                                mRFID53RStatusCallBack.onModuleStatus(modelStatus);
                            }
                            break;
                        case "2":
                            modelStatus = 2;
                            // Resets the battery cache so the next reading is reported even if it
                            // equals the last one seen before status 2.
                            clearState();
                            if (mRFID53RStatusCallBack != null) {
                                mRFID53RStatusCallBack.onModuleStatus(modelStatus);
                            }
                            break;
                        case "3":
                            modelStatus = 3;
                            if (mRFID53RStatusCallBack != null) {
                                mRFID53RStatusCallBack.onModuleStatus(modelStatus);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };


    public void enableRFIDModule() {
        if (null != rfidReaderMange) {
            rfidReaderMange.enableRFIDModule();
        } else {
            return;
        }
    }

    public void disableRFIDModule() {
        if (null != rfidReaderMange) {
            rfidReaderMange.disableRFIDModule();
        } else {
            return;
        }

    }

    public String getRfidModel() {
        if (rfidReaderMange != null) {
            return rfidReaderMange.getRfidModel();
        }
        return "";
    }

    public void rebootModule() {
        if (rfidReaderMange != null) {
            rfidReaderMange.rebootModule();
        }
    }

    /**
     * The callback is read from the field when the version arrives, so if this is called again
     * before an answer, the earlier answer goes to the newer callback; with no reader nothing is
     * reported.
     */
    public void getModuleVersion(RFID53RVersionInfoCallBack iRFID53RVersionInfoCallBack) {
        this.mRFID53RVersionInfoCallBack = iRFID53RVersionInfoCallBack;
        if (rfidReaderMange != null) {
            rfidReaderMange.getModuleVersion(new RfidModuleVersionInfoCallBack() {
                @Override
                public void onVersionInfo(String version) {
                    if (mRFID53RVersionInfoCallBack != null) {
                        mRFID53RVersionInfoCallBack.onVersionInfo(version);
                    }
                }
            });
        }
    }

    private void clearState() {
        mlevel = -1;
        mBatteryChangeState = -1;
    }

    /**
     * With the field null, enableRFIDModule, disableRFIDModule, rebootModule and getModuleVersion
     * do nothing and getRfidModel returns "" until monitorRFDT50Status creates the reader again.
     */
    public void closeModelStatus() {
        if (rfidReaderMange != null) {
            rfidReaderMange.release();
            rfidReaderMange = null;
        }
    }

}
