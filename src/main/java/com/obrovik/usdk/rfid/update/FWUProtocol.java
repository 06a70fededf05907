/*
 * Runs firmware upgrades for three targets (device MCU, RFID MCU and the chip handled by the Ex10
 * path) through one shared chunked transfer. A public entry method sets the busy flag and stores
 * the callback, then chooses the chunk size from the connection type. It then starts a background
 * thread that sends an announce command carrying the target address and file length. The thread
 * then streams the image in numbered chunks over ProtocolReaderManager. The worker thread reports
 * results only by posting message codes to a main-looper Handler, which turns them into
 * FWUpdateCallback calls and clears the busy flag on final outcomes.
 */
package com.obrovik.usdk.rfid.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.io.packet.CommandProt;
import com.obrovik.usdk.io.rfid.ByteUtil;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.io.utils.ConnMethod;
import com.obrovik.usdk.listener.FWUpdateCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.FirmwareManager;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;

public class FWUProtocol {
    private final String TAG = FWUProtocol.class.getSimpleName();
    private String mComPort = "/dev/ttyHS2";
    private int mBaudRate = 115200;
    private int gripState = 1;
    private boolean isBLEDevice = true;
    /**
     * Bytes of payload per data command; set by checkDeviceType to 128 for BLE and 256 otherwise.
     */
    private int mOnceByteSize = 128;
    /**
     * Busy flag: set by each public update method before the worker starts, and cleared only in
     * the handler on codes 10, 11 and 13.
     */
    private boolean isUpdateReader = false;

    private static volatile FWUProtocol mInstance= null;
    private FWUpdateCallback mFWUpdateCallback;
    /**
     * Runs on the main thread, so callbacks never fire on the worker. Code 14 reports start-up
     * success but leaves isUpdateReader set, because the transfer is still running.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://固件更新成功
                    isUpdateReader = false;
                    if (mFWUpdateCallback != null)
                        mFWUpdateCallback.updateResult(0);
                    break;
                case 11://固件更新失败
                    isUpdateReader = false;
                    if (mFWUpdateCallback != null)
                        mFWUpdateCallback.updateResult(11);
                    break;
                case 12://刷新百分比
                    if (mFWUpdateCallback != null)
                        mFWUpdateCallback.updateProcess(msg.arg1);
                    break;
                case 13://启动状态失败
                    isUpdateReader = false;
                    if (mFWUpdateCallback != null)
                        mFWUpdateCallback.updateResult(13);
                    break;
                case 14://启动状态成功
                    if (mFWUpdateCallback != null)
                        mFWUpdateCallback.updateResult(14);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private int mProgress = 0;

    private FWUProtocol() {
    }

    /**
     * Double-checked lazy singleton; the volatile field keeps a half-built instance from being
     * seen by another thread.
     */
    public static FWUProtocol getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareManager.class) {
                if (mInstance == null) {
                    mInstance = new FWUProtocol();
                }
            }
        }
        return mInstance;
    }

    public void updateReaderFirmwareByByte(final FWUpdateCallback myCallback ,final String binName , byte[] fileBuff) {
        LogUtils.i(TAG,"updateReaderFirmwareByByte: " +isUpdateReader);
        // A call made while an upgrade is running is only logged; the new callback and file are
        // dropped.
        if (!isUpdateReader){
            checkDeviceType();
            isUpdateReader = true;
            mFWUpdateCallback = myCallback;
            startUpgradeRfid_Mode(fileBuff);
        }else {
            Log.i(TAG ,  "updateReaderFirmwareByByte()    " +isUpdateReader);
        }
    }

    private void noticeProgress(String progress) {
        try {
            int pro = Integer.parseInt(progress);
            // Any progress message not yet delivered is removed first, so only the newest
            // percentage reaches the callback; a non-numeric string is silently ignored.
            myHandler.removeMessages(12);
            Message msg = myHandler.obtainMessage(12);
            msg.arg1 =pro;
            myHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }


    /**
     * Target codes passed to startUpgrade; getCMDtoType maps each to its address string.
     */
    private int upgType = 0;

    private final int TYPE_CMD_DEVICE_MCU = 0;
    private final int TYPE_CMD_RFID_MCU = 1;
    private final int TYPE_CMD_RFID_EX10 = 2;

    public void updateEx10ChipFirmwareByByte(final FWUpdateCallback myCallback, byte[] fileBuff) {
        if (!isUpdateReader){
            isUpdateReader = true;
            mFWUpdateCallback = myCallback;
            checkDeviceType();
            startUpgradeRfid_Ex10( fileBuff);  //选择类型
        }else {
            Log.i(TAG ,  "updateEx10ChipFirmwareByByte()    " +isUpdateReader);
        }
    }


    public void updateDeviceFirmwareByByte(final FWUpdateCallback myCallback, byte[] fileBuff) {
        if (!isUpdateReader){
            isUpdateReader = true;
            mFWUpdateCallback = myCallback;
            checkDeviceType();
            startUpgradeDevice( fileBuff);
        }else {
            Log.i(TAG ,  "updateDeviceFirmwareByByte()    " +isUpdateReader);
        }
    }


    private void checkDeviceType() {
        try {
            // If the connection lookup throws, isBLEDevice and mOnceByteSize keep their previous
            // values.
            isBLEDevice = TransManager.getInstance().getPrinterDevices().getConnMethod() == ConnMethod.BLE_BLUETOOTH;
            if (isBLEDevice) {
                mOnceByteSize = 128;
            } else {
                mOnceByteSize = 256;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBTtoMac(final Context context, final String mac, final InitListener listener) {
    }


    public void release() {
        // Turns off the POGO pin and its grip line, then drops the singleton so the next
        // getInstance builds a fresh object.
        OtgUtils.setPOGOPINEnable(false);
        OtgUtils.setPOGOPINGripEnable(false);

        if (mInstance != null) {
            mInstance = null;
        }
    }

    private void startUpgradeDevice(byte[] fileBuff) {
        startUpgrade(TYPE_CMD_DEVICE_MCU, fileBuff);
    }

    private void startUpgradeRfid_Mode(byte[] fileBuff) {
        startUpgrade(TYPE_CMD_RFID_MCU, fileBuff);
    }

    private void startUpgradeRfid_Ex10(byte[] fileBuff) {
        startUpgrade(TYPE_CMD_RFID_EX10, fileBuff);
    }


    /**
     * Any code other than the three constants yields the empty string.
     */
    private String getCMDtoType(int type) {
        String cmdAddress = "";
        if (type == TYPE_CMD_DEVICE_MCU) {
            cmdAddress = "0070000800000000";
        } else if (type == TYPE_CMD_RFID_MCU) {
            cmdAddress = "0000000700000000";
        } else if (type == TYPE_CMD_RFID_EX10) {
            cmdAddress = "0000000600000000";
        }
        return cmdAddress;
    }

    /**
     * Byte offset of the next chunk into the file, and a running chunk counter used in logs; both
     * live across the worker loop and are reset to 0 at every terminal outcome, so the next
     * upgrade starts from offset 0.
     */
    private int mcuLenStart = 0;
    private int count = 0;


    private void handleFilePath(String path) {
    }

    private int incrementCount() {
        int oldValue = count;
        count += 1;
        return oldValue;
    }

    private int incrementStartLen(int value) {
        mcuLenStart += value;
        return mcuLenStart;
    }


    /**
     * Parses the ByteUtils.littleEnd8 form of the base address as hex, adds the byte offset,
     * formats the sum as 16 hex digits and passes it through littleEnd8 again. For example, offset
     * 256 adds 0x100 to the parsed base.
     */
    public String startLenHex8bit(String cmdAddress, int start) {
        long startHex = Long.parseLong(ByteUtils.littleEnd8(cmdAddress), 16);
        return ByteUtils.littleEnd8(String.format("%016x", startHex + start));
    }

    private boolean isShowLog = true;

    private void log(String msg) {
        if (isShowLog)
            Log.v(TAG, "" + msg);
    }

    /**
     * All transfer work runs on a new thread, so the blocking command calls and the 2000 ms sleep
     * stay off the caller's thread.
     */
    private void startUpgrade(final int type, final byte[] fileBuff) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmdAddress = getCMDtoType(type);

                // Reset so the first computed percentage differs from the last run's value and is
                // posted.
                mProgress = 0;

                if (fileBuff == null) {
                    mcuLenStart = 0;
                    count = 0;
                    Log.e(TAG, "Failed to read the file.");
                    myHandler.removeMessages(11);
                    myHandler.sendEmptyMessage(11);
                    return;
                }

                int endLen;
                int fileLen = fileBuff.length;

                log(".bin   length: " + fileLen);

                // For a 1000-byte file, "%08x" gives "000003e8" before littleEnd4 is applied; the
                // announce frame is eighteen zero digits, then the target address, then this
                // length.
                String lenCmd = ByteUtils.littleEnd4(String.format("%08x", fileLen));
                String dataStr = "000000000000" + "000000" + cmdAddress + lenCmd;
                log("lenCmd : " + lenCmd);

                // Only the device MCU target gets the "0B" command before the announce; its reply
                // is not checked.
                if (type == TYPE_CMD_DEVICE_MCU) {
                    ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("0B", "", CommandProt.UPGRADES_MCU);
                }
                //判断CMD_DEVICE_MCU是否启动状态
                String res_0C = ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("0C", dataStr, CommandProt.UPGRADES_MCU);
                // The announce is sent again only when the first reply is empty, because &&
                // short-circuits; failure code 13 is posted only when both replies are empty.
                if (TextUtils.isEmpty(res_0C)&&
                        TextUtils.isEmpty(ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("0C", dataStr, CommandProt.UPGRADES_MCU))) {
                    mcuLenStart = 0;
                    count = 0;
                    myHandler.removeMessages(13);
                    myHandler.sendEmptyMessage(13);
                    return;
                }
                //判断CMD_DEVICE_MCU启动状态是否成功
                SystemClock.sleep(2000);
                myHandler.removeMessages(14);
                myHandler.sendEmptyMessage(14);

                boolean isContinue;
                do {

                    incrementCount();
                    String startLenHex_8bit = startLenHex8bit(cmdAddress, mcuLenStart);

                    isContinue = false;
                    // Remaining bytes strictly greater than the chunk size means more chunks
                    // follow; a remainder exactly equal to the chunk size is sent as the final
                    // chunk.
                    if (fileLen - mcuLenStart > mOnceByteSize) {
                        isContinue = true;
                        endLen = mOnceByteSize;
                    } else {
                        isContinue = false;
                        endLen = fileLen - mcuLenStart;
                    }
                    String lengthHex_4bit = ByteUtils.littleEnd4(String.format("%08x", endLen));
                    byte[] chunk = new byte[endLen];
                    System.arraycopy(fileBuff, mcuLenStart, chunk, 0, endLen);
                    String pay = ByteUtil.bytes2HexString(chunk);
                    // This leading field is always twelve zero digits; no checksum is computed.
                    String crc32 = "000000000000";

                    // Frame layout: zero field, offset address, chunk length, then the payload as
                    // hex.
                    String dataWriteStr = crc32 + startLenHex_8bit + lengthHex_4bit + pay;

                    log("count : " + count + "     length  : " + fileLen + "     mcuLenStart : " + mcuLenStart + "   endLen:  " + endLen);
                    // The offset only advances on non-final chunks, so on the last chunk
                    // mcuLenStart still points at that chunk's start.
                    if (isContinue) {
                        incrementStartLen(mOnceByteSize);
                    }

                    // Computed after advancing, so it counts the chunk about to be sent. For 1000
                    // bytes in 256-byte chunks it gives 25, 51 and 76, then 76 again on the
                    // 232-byte last chunk, so nothing is posted and completion is signalled by
                    // code 10 instead of 100.
                    int pro = mcuLenStart * 100 / fileLen;
                    if (pro != mProgress) {
                        mProgress = pro;
                        myHandler.removeMessages(12);
                        Message msg = myHandler.obtainMessage(12);
                        msg.arg1 = mProgress;
                        myHandler.sendMessage(msg);
                    }

                    //send data-write command, retried once on empty response
                    String res_06 = ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("06", dataWriteStr, CommandProt.UPGRADES_MCU);
                    // An empty reply triggers one resend of the same frame; a second empty reply
                    // posts code 11, resets the counters and ends the loop.
                    if (TextUtils.isEmpty(res_06)) {
                        res_06 = ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("06", dataWriteStr, CommandProt.UPGRADES_MCU);
                        if (TextUtils.isEmpty(res_06)) {
                            log("  res  : " + res_06);
                            mcuLenStart = 0;
                            count = 0;
                            myHandler.removeMessages(11);
                            myHandler.sendEmptyMessage(11);
                            isContinue = false;
                        } else {
                            log("  res  : " + res_06);

                            // A non-empty reply on the final chunk resets the counters and posts
                            // success code 10. For the device MCU it then sends "0A" with no data,
                            // and that reply is ignored.
                            if (!isContinue) {
                                mcuLenStart = 0;
                                count = 0;
                                myHandler.removeMessages(10);
                                myHandler.sendEmptyMessage(10);
                                if (type == TYPE_CMD_DEVICE_MCU) {
                                    ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("0A", "", CommandProt.UPGRADES_MCU);
                                }
                            }
                        }
                    } else {
                        log("  isContinue  : " + isContinue);

                        // Same completion step as the retry branch, taken when the first reply to
                        // the final chunk is non-empty.
                        if (!isContinue) {
                            mcuLenStart = 0;
                            count = 0;
                            myHandler.removeMessages(10);
                            myHandler.sendEmptyMessage(10);
                            if (type == TYPE_CMD_DEVICE_MCU) {
                                ProtocolReaderManager.getInstance().getCmdResultDataUpgrades("0A", "", CommandProt.UPGRADES_MCU);
                            }
                        }
                    }
                } while (isContinue);
            }
        }).start();
    }


}
