/*
 * Runs firmware updates for an RFID reader on a serial port through the ReaderHelp library, one at
 * a time. Each public update method sets mIsUpdateReader, stores the caller's FWUpdateCallback and
 * starts a worker thread. Library results and progress become message codes 10 to 14 on a
 * main-looper Handler, which calls the callback on the main thread. The busy flag is cleared on
 * library results 0, 1 and 3, on a non-zero return and on an exception; a call made while it is
 * set is only logged. release disconnects the shared reader, powers down both pogo-pin lines and
 * drops the singleton.
 */
package com.obrovik.usdk.rfid.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.milerio.transpacket.ReaderHelp;
import com.milerio.transpacket.UpdateCallback;
import com.obrovik.usdk.listener.FWUpdateCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.FirmwareManager;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;

public class FWRoyalRay {

    private final String TAG = FWRoyalRay.class.getSimpleName();
    private static volatile FWRoyalRay mInstance = null;
    /**
     * Serial device and baud rate used by both update paths; neither is reassigned in this class.
     */
    private String mComPort = "/dev/ttyHSL0";
    private int mBaudRate = 115200;
    private FWUpdateCallback mFWUpdateCallback;
    /**
     * Not reassigned in this class, so PowerControll takes the setPOGOPINEnable branch.
     */
    private int gripState = 1;
    private boolean mIsNewDevice = false;

    private FWRoyalRay() {

    }

    /**
     * Double-checked locking; the volatile field makes the new instance visible to other threads,
     * and release sets it back to null so the next call builds a fresh one.
     */
    public static FWRoyalRay getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareManager.class) {
                if (mInstance == null) {
                    mInstance = new FWRoyalRay();
                }
            }
        }
        return mInstance;
    }

    /**
     * Busy flag shared by both update methods, so an Ex10 update cannot start while a reader
     * update runs, and the reverse.
     */
    private boolean mIsUpdateReader = false;
    /**
     * Codes 11, 13 and 14 are reported as their own number, 10 is reported as result 0, and 12
     * forwards arg1 as progress; other codes are ignored.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (mFWUpdateCallback != null) {
                        mFWUpdateCallback.updateResult(0);
                    }
                    break;
                case 11:
                    if (mFWUpdateCallback != null) {
                        mFWUpdateCallback.updateResult(11);
                    }
                    break;
                case 12:
                    if (mFWUpdateCallback != null) {
                        mFWUpdateCallback.updateProcess(msg.arg1);
                    }
                    break;
                case 13:
                    if (mFWUpdateCallback != null) {
                        mFWUpdateCallback.updateResult(13);
                    }
                    break;
                case 14:
                    if (mFWUpdateCallback != null) {
                        mFWUpdateCallback.updateResult(14);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared reader used by updateReaderFirmwareByByte and disconnected by release.
     */
    private ReaderHelp reader = new ReaderHelp();

    /**
     * Any Throwable from the lookup is swallowed and null returned; mIsNewDevice is only ever set
     * to true here, never back to false.
     */
    private String getProjectName() {
        String projectName = null;
        try {
            projectName = DeviceManagerCustom.getInstance().getProjectName();
            if (projectName != null && projectName.equals("SQ610")) {
                mIsNewDevice = true;
            }
        } catch (Throwable e) {
            ;
        }
        return projectName;
    }

    /**
     * @param myCallback 升级反馈
     */
    public void updateReaderFirmwareByByte(FWUpdateCallback myCallback, String binName, byte[] fileBuff) {
        LogUtils.i(TAG, "UpdateReaderFirmware: " + mIsUpdateReader);
        if (!mIsUpdateReader) {
            mIsUpdateReader = true;
            // Kept in a field, so the handler reports to the callback of the most recently started
            // update.
            mFWUpdateCallback = myCallback;
            Thread update = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.i(TAG, "UpdateReaderFirmware: " + mComPort+"   "+mBaudRate);
                        // Blocking call on the worker thread; its return value is checked apart
                        // from the results the library sends through updateBackResult.
                        int value = reader.UpdateReaderFirmware(mComPort, mBaudRate,
                                new UpdateCallback() {
                                    @Override
                                    public void updateBackResult(int state) {
                                        LogUtils.i(TAG, "updateBackResult:  " + state);
                                        // Library states map to handler codes: 0 to 10, 1 to 13, 2
                                        // to 14 and 3 to 11. State 2 leaves the busy flag set; the
                                        // other three end the update.
                                        if (state == 1) {
                                            // Removing first drops a still-queued message with the
                                            // same code, so the callback gets one copy instead of
                                            // a backlog.
                                            myHandler.removeMessages(13);
                                            myHandler.sendEmptyMessage(13);
                                            mIsUpdateReader = false;
                                        }
                                        if (state == 2) {
                                            myHandler.removeMessages(14);
                                            myHandler.sendEmptyMessage(14);
                                        }
                                        if (state == 3) {
                                            myHandler.removeMessages(11);
                                            myHandler.sendEmptyMessage(11);
                                            mIsUpdateReader = false;
                                        }
                                        if (state == 0) {
                                            myHandler.removeMessages(10);
                                            myHandler.sendEmptyMessage(10);
                                            mIsUpdateReader = false;
                                        }
                                    }

                                    @Override
                                    public void updateBackProcess(String progress) {
                                        noticeProgress(progress);
                                    }

                                    @Override
                                    public void PowerControll(boolean isOpen) {
                                        LogUtils.v(TAG, "PowerControll() " + isOpen);
                                        if (gripState == 0) {
                                            OtgUtils.setPOGOPINGripEnable(isOpen);
                                        } else {
                                            OtgUtils.setPOGOPINEnable(isOpen);
                                        }
                                    }
                                }, binName, fileBuff, 1);
                        // A non-zero return is also reported as code 11, even if updateBackResult
                        // has already sent a result.
                        if (value != 0) {
                            LogUtils.e(TAG, "UpdateReaderFirmware() result : " + value);
                            myHandler.removeMessages(11);
                            myHandler.sendEmptyMessage(11);
                            mIsUpdateReader = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception clears the busy flag and reports 11.
                        myHandler.removeMessages(11);
                        myHandler.sendEmptyMessage(11);
                        mIsUpdateReader = false;
                    }
                }
            });
            update.start();
        } else {
            Log.i(TAG, "UpdateReaderFirmware()      " + mIsUpdateReader);
        }
    }

    /**
     * Example: "45" posts code 12 with arg1 45 after removing any queued progress, so only the
     * newest value reaches the callback; a string that does not parse as an int is dropped with no
     * report.
     */
    private void noticeProgress(String progress) {
        try {
            int nowProgress = Integer.parseInt(progress);
            myHandler.removeMessages(12);
            Message msg = myHandler.obtainMessage(12);
            msg.arg1 = nowProgress;
            myHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same busy flag and result codes as the reader update, but turns on the pogo pin
     * itself, waits 1500 ms, then connects its own reader before sending the image.
     */
    public void updateEx10ChipFirmwareByByte(FWUpdateCallback myCallback, byte[] fileBuff) {
        if (!mIsUpdateReader) {
            mIsUpdateReader = true;
            mFWUpdateCallback = myCallback;
            Thread update = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local ReaderHelp shadows the field, so release() disconnects only the
                    // field's reader; this one is disconnected when the worker ends.
                    ReaderHelp reader = new ReaderHelp();
                    try {
                        OtgUtils.setPOGOPINEnable(true);
                        SystemClock.sleep(1500);
                        int value = reader.Connect(mComPort, mBaudRate, 1);
                        // A failed connect reports 11, clears the busy flag and returns; the
                        // finally block still runs DisConnect on the local reader.
                        if (value != 0) {
                            myHandler.removeMessages(11);
                            myHandler.sendEmptyMessage(11);
                            LogUtils.i(TAG, "UpdateEx10ChipFirmwareByByte()  Connect   result : " + value);
                            mIsUpdateReader = false;
                            return;
                        }
                        value = reader.UpdateEx10ChipFirmware(new UpdateCallback() {
                            @Override
                            public void updateBackResult(int state) {
                                if (state == 1) {
                                    myHandler.removeMessages(13);
                                    myHandler.sendEmptyMessage(13);
                                    mIsUpdateReader = false;
                                }
                                if (state == 2) {
                                    myHandler.removeMessages(14);
                                    myHandler.sendEmptyMessage(14);
                                }
                                if (state == 3) {
                                    myHandler.removeMessages(11);
                                    myHandler.sendEmptyMessage(11);
                                    mIsUpdateReader = false;
                                }
                                if (state == 0) {
                                    myHandler.removeMessages(10);
                                    myHandler.sendEmptyMessage(10);
                                    mIsUpdateReader = false;
                                }
                            }

                            @Override
                            public void updateBackProcess(String progress) {
                                noticeProgress(progress);
                            }

                            @Override
                            public void PowerControll(boolean isOpen) {
                            }
                        }, fileBuff);
                        if (value != 0) {
                            myHandler.removeMessages(11);
                            myHandler.sendEmptyMessage(11);
                            mIsUpdateReader = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.removeMessages(11);
                        myHandler.sendEmptyMessage(11);
                        mIsUpdateReader = false;
                    } finally {
                        reader.DisConnect();
                    }
                }
            });
            update.start();

        } else {
            Log.i(TAG, "UpdateReaderFirmware()   " + mIsUpdateReader);
        }
    }

    private void initBTtoMac(Context mContext, String blueToothMac, InitListener initListener) {
    }

    /**
     * Turns off both pogo-pin lines, whichever one an update used; clearing mInstance makes the
     * next getInstance build a new object whose busy flag starts false.
     */
    public void release() {
        if (reader != null) {
            reader.DisConnect();
        }

        OtgUtils.setPOGOPINEnable(false);
        OtgUtils.setPOGOPINGripEnable(false);
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
