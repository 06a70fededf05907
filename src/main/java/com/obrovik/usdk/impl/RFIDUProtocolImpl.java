/*
 * Adapts the RFIDFactory interface to a reader reached over Bluetooth LE or a fixed serial port.
 * Connection work goes to TransManager, and almost every reader operation is forwarded to the
 * ProtocolReaderManager singleton. Connection outcomes arrive on transport callbacks and are
 * posted as MSG_INIT_STATUS messages to a main-looper Handler, which turns them into a boolean for
 * the stored InitListener. After a successful connect, a background thread waits 500 ms, then asks
 * the manager for the firmware version and calls setSharePreParameter. Most operations first call
 * isReaderInit, which asks TransManager whether the link is up, and return -1, null or an empty
 * value when it is not; some forward without that check.
 */
package com.obrovik.usdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.ParterInfo;
import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.Tag6B;
import com.obrovik.usdk.bean.Tag6C;
import com.obrovik.usdk.bean.TagResult;
import com.obrovik.usdk.bean.WorkRegion;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.CallbackListener;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.io.utils.ConnMethod;
import com.obrovik.usdk.listener.DataCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.RfidDate;
import com.obrovik.usdk.rfid.util.DataTransform;
import com.obrovik.usdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps little state of its own: a cached TransManager, the context, a static callback reference,
 * the main-thread handler and the connection listener. Reader settings are held and applied by
 * ProtocolReaderManager, so this class reads them back through the manager rather than caching
 * them.
 */
public class RFIDUProtocolImpl implements RFIDFactory {
    private static final String TAG = "UProtImpl";
    /**
     * Gates the private log helper. It is initialised to true, so every log() call, including the
     * one inside isReaderInit, emits a verbose LogUtils line.
     */
    private boolean isDebug = true;
    /**
     * Assigned in the constructor and used by connectBLE and connectSerialPort. Other methods call
     * TransManager.getInstance() again at each use instead of reading this field.
     */
    TransManager transManager = null;
    private Context mContext;
    /**
     * Static, so it is shared by every instance of this class. registerCallback overwrites it, and
     * unregisterCallback clears it only when given the same object.
     */
    private static IRfidCallback mIRfidCallback = null;
    /**
     * The only message code the handler acts on. For this code, arg1 == 0 means connected and any
     * other value means failed; the callbacks send 0 on success and -1 on failure.
     */
    private final int MSG_INIT_STATUS = 0;
    /**
     * Bound to the main looper, so InitListener.onStatus always runs on the UI thread whatever
     * thread the transport callbacks use.
     */
    private Handler mHandler;
    /**
     * Assigned only in connectBLE. connectSerialPort posts to the same handler without setting it,
     * so a serial result reaches whichever listener connectBLE last stored, or nobody if it was
     * never called.
     */
    private InitListener mStatusListener;

    //是否支持读写的参数设置
    private boolean isSupportLimit = true;

    /**
     * Passes the context to the ProtocolReaderManager singleton during construction, so the
     * manager already has a context before any forwarded call. A second instance would call
     * initContext again with its own context.
     */
    public RFIDUProtocolImpl(Context context) {
        mContext = context;
        transManager = TransManager.getInstance();
        ProtocolReaderManager.getInstance().initContext(mContext);

        // Anonymous Handler subclass that runs on the main looper. Messages can be posted from any
        // thread, and they are handled in posting order.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other what value are ignored. msg.obj, which holds a MAC
                // address or a text, is set by the senders but never read here.
                if (msg.what == MSG_INIT_STATUS) {
                    if (mStatusListener != null) {
                        int status = msg.arg1;
                        // Maps arg1 to a boolean. For example, onFailure posts arg1 = -1, so the
                        // listener receives onStatus(false); onSuccess posts 0 and the listener
                        // receives true.
                        mStatusListener.onStatus(status == 0);
                    }

                }

            }
        };
    }


    @Override
    public void connectBLE(Context context, String mac, final InitListener listener) {
        // Stored before the connect call, so a callback that fires early still finds the listener.
        mStatusListener = listener;
        PrinterDevices blueTooth = new PrinterDevices.Build()
                .setContext(context)
                .setConnMethod(ConnMethod.BLE_BLUETOOTH)
                .setMacAddress(mac)
                .setAutoConnect(true)
                .setCallbackListener(new CallbackListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onSuccess(PrinterDevices printerDevices) {
                        // With a null device, no status message is posted and the firmware step
                        // below is skipped too, so the listener hears nothing for that callback.
                        if (null != mHandler && printerDevices != null) {
                            Message message = mHandler.obtainMessage(MSG_INIT_STATUS);
                            message.arg1 = 0;
                            // The MAC address goes into obj only for completeness of the message;
                            // the handler decides success from arg1 alone.
                            message.obj = printerDevices.getMacAddress();
                            mHandler.sendMessage(message);
                        }

                        // On the BLE path the firmware read and parameter restore start from this
                        // callback. On the serial path they start from connectSerialPort's return
                        // value instead.
                        if (printerDevices != null) {
                            toGetFW();
                        }
                    }

                    @Override
                    public void onReceive(byte[] data) {

                        LogUtils.v(TAG, " onReceive() -" );
                    }

                    @Override
                    public void onFailure() {
                        if (null != mHandler) {
                            Message message = mHandler.obtainMessage(MSG_INIT_STATUS);
                            // A failed connection is reported as arg1 = -1, which the handler maps
                            // to onStatus(false).
                            message.arg1 = -1;
                            message.obj = "ble disconnnect";
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onDisconnect() {

                    }
                })
                .build();
        transManager.connectThread(blueTooth);
    }

    /**
     * Starts a new thread on every call, so two successful connections in quick succession run two
     * overlapping sequences against the manager.
     */
    private void toGetFW() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read the firmware version and restore the saved parameters after connecting
                SystemClock.sleep(500);
                ProtocolReaderManager.getInstance().getFirmwareVersion();

                ProtocolReaderManager.getInstance().setSharePreParameter();

            }
        }).start();

    }

    @Override
    public boolean connectSerialPort() {
        LogUtils.v(TAG, "connectSerialPort()     " );
        // Device path, 115200 baud and auto-connect are fixed here; callers cannot choose another
        // port or rate through this method.
        PrinterDevices serialDevice = new PrinterDevices.Build()
                .setConnMethod(ConnMethod.SERIALPORT)
                .setSerialPort("/dev/ttyHS2")
                .setBaudrate(115200)
                .setAutoConnect(true)
                .setCallbackListener(new CallbackListener() {
                    @Override
                    public void onConnecting() {

                    }

                    @Override
                    public void onSuccess(PrinterDevices printerDevices) {
                        if (null != mHandler) {
                            Message message = mHandler.obtainMessage(MSG_INIT_STATUS);
                            message.arg1 = 0;
                            message.obj = printerDevices.getMacAddress();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onReceive(byte[] data) {
                        LogUtils.v(TAG, " onReceive() XXXXXXXXXXXXXXXXXXXX    " );
                    }

                    @Override
                    public void onFailure() {
                        if (null != mHandler) {
                            Message message = mHandler.obtainMessage(MSG_INIT_STATUS);
                            message.arg1 = -1;
                            message.obj = "ble disconnnect";
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onDisconnect() {

                    }
                })
                .build();

        LogUtils.v(TAG, "transManager.connect()     " );
        boolean isConnect = transManager.connect(serialDevice);
        // The firmware and parameter sequence starts only when connect reports true. A false
        // result returns at once with no background thread.
        if (isConnect) {
            toGetFW();
        }

        return isConnect;
    }

    @Override
    public boolean disConnect() {
        log("disConnect() " );
        // Goes through TransManager.getInstance(), which is the same call isReaderInit uses for
        // its check.
        TransManager.getInstance().close();
        return false;
    }

    @Override
    public boolean isConnected() {
        // Same query as isReaderInit but without the debug log line.
        return TransManager.getInstance().isConnect();
    }

    @Override
    public int sendCommand(byte[] btCMDPackage) {

        if (isReaderInit()) {
            return 0;
        }
        return -1;
    }


    @Override
    public ArrayList<Tag6B> iso180006BInventory() {
        isReaderInit();
        return null;
    }

    @Override
    public Tag6B iso180006BInventorySingle() {
        return null;
    }

    @Override
    public String iso180006BReadTag(String strUID, int btWordAdd, int btWordCnt) {
        isReaderInit();
        return "";
    }

    @Override
    public int iso180006BWriteTag(String strUID, int btWordAdd, int btWordCnt, String writeData) {
        isReaderInit();
        return -1;
    }

    @Override
    public int iso180006BLockTag(String strUID, int btWordAdd) {
        isReaderInit();
        return -1;
    }

    @Override
    public int iso180006BQueryLockTag(String strUID, int btWordAdd, int LockState) {
        isReaderInit();
        return -1;
    }

    /**
     * Forwarding pattern used by most methods below: check isReaderInit, pass the arguments
     * unchanged to ProtocolReaderManager and return its result, or return -1 without touching the
     * manager when the link is down.
     */
    @Override
    public int killTag(String epc, String password) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().killTag(epc, password);
        }
        return -1;
    }

    @Override
    public int lockTag(String epc, String password, int btMemBank, int btLockType) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().lockTag(epc, password, btMemBank, btLockType);
        }
        return -1;
    }


    /**
     * Returns null rather than -1 when not connected, so callers must null-check the TagResult.
     */
    @Override
    public TagResult readTag(String epc, int btMemBank, int btWordAdd, int btWordCnt, String password) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().readTag(epc, btMemBank, btWordAdd, btWordCnt, password);
        }
        return null;
    }

    /**
     * Region and start/end bounds are forwarded as given; no range check is made here.
     */
    @Override
    public int setFrequencyRegion(int btRegion, int btStartRegion, int btEndRegion) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setFrequencyRegion(btRegion, btStartRegion, btEndRegion);


        }
        return -1;
    }


    /**
     * Not gated on the connection, so it returns whatever the manager reports even while
     * disconnected.
     */
    @Override
    public int getSupportMaxOutputPower() {
        return ProtocolReaderManager.getInstance().getSupportMaxOutputPower();
    }


    /**
     * The power value reaches the manager unvalidated; any limit, for example against
     * getSupportMaxOutputPower, is left to the manager.
     */
    @Override
    public int setOutputPower(int btOutputPower) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setOutputPower(btOutputPower);
        }
        return -1;
    }

    @Override
    public int getOutputPower() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getOutputPower();
        }
        return -1;
    }

    @Override
    public int writeTag(String epc, String password, int btMemBank, int btWordAdd,
                        String writeData) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().writeTag(epc, password, btMemBank, btWordAdd, writeData);
        }
        return -1;
    }

    @Override
    public void registerCallback(IRfidCallback cb, int key) {
        if (cb != null) {
            mIRfidCallback = cb;
            ProtocolReaderManager.getInstance().registerCallback(mIRfidCallback);
        }
    }

    @Override
    public void unregisterCallback(IRfidCallback cb, int key) {
        try {
            // The stored reference is cleared only when the same instance is passed in. The key
            // argument is not used.
            if (null != cb && mIRfidCallback == cb) {
                mIRfidCallback = null;
            }
            // Forwarded even when cb is null or differs from the stored one, so the manager
            // decides what to remove. Any exception is printed and swallowed, and the method
            // returns normally.
            ProtocolReaderManager.getInstance().unregisterCallback(cb, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addDataCallback(DataCallback cb) {

    }

    /**
     * Mode, start address and length go to the manager together; getQueryMemoryBank below reads
     * back only the mode.
     */
    @Override
    public int setQueryMemoryBank(QueryMemBank mode, int startAddress, int readLen) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setQueryMemoryBank(mode, startAddress, readLen);
        }
        return -1;
    }

    @Override
    public QueryMemBank getQueryMemoryBank() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getQueryMode();
        }
        return null;
    }

    @Override
    public boolean isReaderInit() {
        boolean isConnect = TransManager.getInstance().isConnect();
        log("isReaderInit() isConnect : " + isConnect);
        return isConnect;
    }

    @Override
    public boolean isProt() {
        return true;
    }

    /**
     * Sends output to LogUtils.v under TAG only while isDebug is set.
     */
    private void log(String message) {
        if (isDebug) {
            LogUtils.v(TAG, message);
        }
    }


    @Override
    public String getFirmwareVersion() {
        if (isReaderInit()) {

            log("getFirmwareVersion");
            return ProtocolReaderManager.getInstance().getFirmwareVersion();
        }
        return "";
    }

    /**
     * writeEpcString and writeEpc are separate manager calls with the same arguments; this layer
     * does nothing to tell them apart.
     */
    @Override
    public int writeEpcString(String epc, String password) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().writeEpcString(epc, password);
        }
        return -1;
    }

    @Override
    public int writeEpc(String epc, String password) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().writeEpc(epc, password);
        }
        return -1;
    }

    /**
     * Selects the tag by TID rather than EPC; otherwise it follows the same gate-and-forward
     * pattern.
     */
    @Override
    public int writeTagByTid(String TIDStr, int Mem, int WordPtr, String Password, String wdata) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().writeTagByTid(TIDStr, Mem, WordPtr, Password, wdata);
        }
        return -1;
    }

    /**
     * Interval value is forwarded unchecked. getScanInterval returns -1 when disconnected, so -1
     * cannot be told apart from a stored value of -1.
     */
    @Override
    public int setScanInterval(int interval) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setScanInterval(interval);
        }
        return -1;
    }

    @Override
    public int getScanInterval() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getScanInterval();
        }
        return -1;
    }

    @Override
    public int GetReaderType() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().GetReaderType();
        }
        return -1;
    }

    @Override
    public int startRead() {
        return ProtocolReaderManager.getInstance().startRead();
    }

    /**
     * Returns null when disconnected, so callers must check before reading the RfidDate.
     */
    @Override
    public RfidDate getFrequencyRegion() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getFrequencyRegion();
        }
        return null;
    }

    @Override
    public String getReaderTemperature() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getReaderTemperature();
        }
        return null;

    }

    @Override
    public int scanRfid() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().scanRfid();
        }
        return -1;
    }

    @Override
    public int setInventoryParameter(RfidParameter parameter) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setInventoryParameter(parameter);
        }
        return -1;
    }

    @Override
    public RfidParameter getInventoryParameter() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getInventoryParameter();
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getDeviceId();
        }
        return null;
    }

    /**
     * All five region fields are forwarded as given; getCustomRegion returns the manager's bean,
     * or null when disconnected.
     */
    @Override
    public int setCustomRegion(int flags, int band, int FreSpace, int FreNum, int StartFre) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setCustomRegion(flags, band, FreSpace, FreNum, StartFre);


        }
        return -1;
    }

    @Override
    public CustomRegionBean getCustomRegion() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getCustomRegion();


        }
        return null;
    }

    @Override
    public int getProfile() {

        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getProfile();
        }
        return -1;
    }

    @Override
    public int setProfile(int param) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setProfile(param);
        }
        return -1;
    }

    /**
     * Adds a selection mask through the manager; clearMask below removes masks through the same
     * manager.
     */
    @Override
    public int addMask(int mem, int startAdd, int length, String data) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().addMask(mem, startAdd, length, data);


        }
        return -1;
    }

    @Override
    public int clearMask() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().clearMask();


        }
        return -1;
    }

    /**
     * Returns the manager's string, or null when disconnected.
     */
    @Override
    public String readDataByTid(String TIDStr, int Mem, int WordPtr, int Num, String Password) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().readDataByTid(TIDStr, Mem, WordPtr, Num, Password);


        }
        return null;
    }

    @Override
    public int setFocus(int mode) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setFocus(mode);


        }
        return -1;
    }

    @Override
    public int getFocus() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getFocus();
        }
        return -1;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public int setRange(int range) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setRange(range);


        }
        return -1;
    }

    @Override
    public int getRange() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().getRange();
        }
        return -1;
    }

    @Override
    public int killTagByTid(String tid, String Password) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().killTagByTid(tid, Password);


        }
        return -1;
    }

    @Override
    public int lockbyTID(String tid, int select, int setprotect, String Password) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().lockbyTID(tid, select, setprotect, Password);


        }
        return -1;
    }

    @Override
    public int inventorySingle() {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().inventorySingle();


        }
        return -1;
    }

    /**
     * Dwell time is forwarded without a range check; getDwellTime returns -1 when disconnected.
     */
    @Override
    public int setDwellTime(int dwellTime) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setDwellTime(dwellTime);


        }
        return -1;
    }

    @Override
    public int getDwellTime() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getDwellTime();
        }
        return -1;
    }

    @Override
    public int setInventoryWithScanTime(int time) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setInventoryWithScanTime(time);
        }
        return -1;
    }

    @Override
    public int getInventoryWithScanTime() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getInventoryWithScanTime();
        }
        return -1;
    }

    @Override
    public int startInventoryLed(int factory, List<String> epcs) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().startInventoryLed(factory, epcs);
        }
        return -1;
    }

    @Override
    public int startInventoryLedMix(int factory, List<String> epcs) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().startInventoryLedMix(factory, epcs);
        }
        return -1;
    }

    @Override
    public int stopInventoryLed() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().stopInventoryLed();
        }
        return -1;
    }

    @Override
    public void enableLog(boolean enable) {
        ProtocolReaderManager.getInstance().enableLog(enable);
    }

    @Override
    public int stopInventory() {
        // Logs before the connection check, so the line appears even when the call then returns
        // -1.
        log("stopInventory() " );
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().stopInventory();
        }
        return -1;
    }

    @Override
    public int startInventory(int btSession) {
        log("startInventory()    Session:" + btSession);
        if (isReaderInit()) {

            // The session set here persists in the manager; setInventoryWithSession sets the same
            // value without starting an inventory.
            int ret = ProtocolReaderManager.getInstance().setSession(btSession);
            if (ret == 0) {
                return ProtocolReaderManager.getInstance().startInventory();

            } else {
                log("startInventory()    paramter   ");
            }
        }
        return -1;
    }

    @Override
    public int inventoryOnce(int session, int qvalue, int tidAddr, int tidLen, int target, int scantime) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().inventoryOnce(session, qvalue, tidAddr, tidLen, target, scantime);
        }
        return -1;
    }

    @Override
    public int inventoryOnceMix(int session, int qvalue, int target, int scantime, int readMem, byte[] ReadAdr, int ReadLen, String Pwd) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().inventoryOnceMix(session, qvalue, target, scantime, readMem, ReadAdr, ReadLen, Pwd);
        }
        return -1;
    }

    @Override
    public TagResult maskReadTag(int Mem, int WordPtr, int Num, String Password, int mem, int startAdd, int length, String datasMask) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().maskReadTag(Mem, WordPtr, Num, Password, mem, startAdd, length, datasMask);
        }
        return null;
    }

    @Override
    public int maskWriteTag(int WNum, String writeData, int Mem, int WordPtr, String Password, int mem, int startAdd, int length, String datasMask) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().maskWriteTag(WNum, writeData, Mem, WordPtr, Password, mem, startAdd, length, datasMask);
        }
        return -1;
    }

    @Override
    public int lightUpLedTag(String epc, String pwd, int time) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().lightUpLedTag(epc, pwd, time);
        }
        return -1;
    }

    @Override
    public int enableRF(boolean on) {
        isReaderInit();
        return -1;
    }

    @Override
    public int writeTagEpc(String selectEpc, String password, String writeData) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().writeTagEpc(selectEpc, password, writeData);
        }
        return -1;
    }

    @Override
    public int writeTagEpcByTid(String TIDStr, String password, String writeData) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().writeTagEpcByTid(TIDStr, password, writeData);
        }
        return -1;
    }

    /**
     * FindEPC and FindEPC2 map to separate manager methods; both return null when disconnected.
     */
    @Override
    public Tag6C FindEPC(String epc) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().FindEPC(epc);
        }

        return null;
    }

    @Override
    public Tag6C FindEPC2(String epc) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().FindEPC2(epc);
        }

        return null;
    }

    @Override
    public Tag6C FindTID(String tid) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().FindTID(tid);
        }
        return null;
    }

    @Override
    public Tag6C FindEPCByMask(int mem, int startAdd, int length, String data) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().FindEPCByMask(mem, startAdd, length, data);
        }
        return null;
    }

    @Override
    public Tag6C FindEPC2ByMask(int mem, int startAdd, int length, String data) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().FindEPC2ByMask(mem, startAdd, length, data);
        }
        return null;
    }

    @Override
    public AuthRes authenticate(String epc, String password) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().authenticate(epc, password);
        }
        return null;
    }

    @Override
    public int getModuleType() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getModuleType();
        }
        return -1;
    }

    @Override
    public int getCheckAnt(byte[] AntCheck) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getCheckAnt(AntCheck);
        }
        return -1;
    }

    @Override
    public int setCheckAnt(int AntCheck) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setCheckAnt(AntCheck);
        }
        return -1;
    }

    @Override
    public int setBaudRate(int baudRate) {
        isReaderInit();
        return -1;
    }

    @Override
    public int measureReturnLoss(byte[] Freq) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().measureReturnLoss(Freq);
        }
        return -1;
    }

    @Override
    public int protectedMode(String EPCStr, int enable, String Password) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().protectedMode(EPCStr, enable, Password);
        }
        return -1;
    }

    @Override
    public int setCfgParameter(int opt, int cfgInt, String cfgData, int len) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setCfgParameter(opt, cfgInt, cfgData, len);
        }
        return -1;
    }

    @Override
    public int getCfgParameter(int opt, byte[] data, int[] len) {
        return 0;
    }

    @Override
    public int setCfgMask(int mem, int startAdd, int length, String dataMask) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setCfgMask(mem, startAdd, length, dataMask);
        }
        return -1;
    }

    @Override
    public int clearCfgMask() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().clearCfgMask();
        }
        return -1;
    }

    @Override
    public int startSceneMode(int target) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().startSceneMode(target);
        }
        return -1;
    }

    @Override
    public int stopSceneMode() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().stopSceneMode();
        }
        return -1;
    }

    @Override
    public TagResult readTagExt(String epc, int btMemBank, int btWordAdd, int btWordCnt, String passWord) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().readTagExt(epc, btMemBank, btWordAdd, btWordCnt, passWord);
        }
        return null;
    }

    @Override
    public int writeTagExt(String epc, String passWord, int btMemBank, int btWordAdd, String writeData) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().writeTagExt(epc, passWord, btMemBank, btWordAdd, writeData);
        }
        return -1;
    }

    @Override
    public int setInventoryWithTarget(int target) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setInventoryWithTarget(target);
        }
        return -1;
    }

    @Override
    public int getInventoryWithTarget() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getInventoryWithTarget();
        }
        return -1;
    }

    @Override
    public int setInventoryWithPassword(String password) {
        if (isReaderInit()) {
            if (TextUtils.isEmpty(password) || password.length() != 8) {
                return 0xFF;
            }
            return ProtocolReaderManager.getInstance().setInventoryWithPassword(password);
        }
        return -1;
    }

    @Override
    public String getInventoryWithPassword() {
        // "00000000" is returned while disconnected. When connected, the manager's value replaces
        // it, including null if the manager returns null.
        String pw = "00000000";
        if (isReaderInit()) {
            pw = ProtocolReaderManager.getInstance().getInventoryWithPassword();
        }

        return pw;
    }

    @Override
    public int SetWorkRegion(byte flag, byte band, byte MaxFre, byte MinFre) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().SetWorkRegion(flag, band, MaxFre, MinFre);
        }
        return -1;
    }


    @Override
    public int SetWorkRegion(int band) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().SetWorkRegion(band);
        }
        return -1;
    }

    @Override
    public int SetWorkRegion(String CNTY) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().SetWorkRegion(CNTY);
        }
        return -1;
    }

    @Override
    public WorkRegion getWorkRegion() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getWorkRegion();
        }
        return null;
    }

    @Override
    public ParterInfo getParterInfo() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getParterInfo();
        }
        return null;
    }

    @Override
    public int setInventorySceneMode(InventorySceneMode mode) {
        if (isReaderInit()) {
            if (null == mode) {
                return 0xFF;
            }
            return ProtocolReaderManager.getInstance().setInventoryMode(mode);
        }
        return -1;
    }

    @Override
    public InventorySceneMode getInventoryMode() {
        return ProtocolReaderManager.getInstance().getInventoryMode();
    }

    @Override
    public boolean supportSettingInvParamter() {
        // isSupportLimit is private and set only at its declaration to true, so this always takes
        // the first branch. The result is true only when the manager's getCurrentInvMode equals
        // CUSTOM_MODE, and no connection check is made.
        if (isSupportLimit) {
            return ProtocolReaderManager.getInstance().getCurrentInvMode() == InventorySceneMode.CUSTOM_MODE;
        } else {
            return true;
        }

    }

    @Override
    public int setInventoryWithStartQvalue(int QvalueStart) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setInventoryWithStartQvalue(QvalueStart);
        }
        return -1;
    }

    @Override
    public int getInventoryWithStartQvalue() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getInventoryWithStartQvalue();
        }
        return -1;
    }

    @Override
    public int setInventoryWithSession(int session) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setSession(session);
        }
        return -1;
    }

    @Override
    public int getInventoryWithSession() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getSession();
        }
        return -1;
    }

    @Override
    public int setInventoryWithStartQvalue(int QvalueStart, int minQ, int maxQ) {
        if (isReaderInit()) {

            return ProtocolReaderManager.getInstance().setInventoryWithStartQvalue(QvalueStart, minQ, maxQ);
        }
        return -1;
    }

    @Override
    public int getInventoryWithMinQvalue() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getInventoryWithMinQvalue();
        } else {
            return -1;
        }
    }

    @Override
    public int getInventoryWithMaxQvalue() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getInventoryWithMaxQvalue();
        } else {
            return -1;
        }

    }


    @Override
    public int eraseTag(String epc, String passWord, int Mem, int btWordAdd, int Num) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().eraseTag(epc, passWord, Mem, btWordAdd, Num);
        }
        return -1;
    }

    @Override
    public int setLBTforJPVaule(int val) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setLBTforJPVaule(val);
        }
        return -1;
    }

    @Override
    public int getLBTforJPVaule() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getLBTforJPVaule();
        }
        return -1;
    }

    @Override
    public int setDYNProfEspecEnable(boolean enable) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setDYNProfEspecEnable(enable);
        }
        return -1;
    }

    @Override
    public boolean getDYNProfEspecEnable() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getDYNProfEspecEnable();
        }
        return false;
    }

    @Override
    public int setDYNProfEspecVaule(int val) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setDYNProfEspecVaule(val);
        }
        return -1;
    }

    @Override
    public int getDYNProfEspecVaule() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getDYNProfEspecVaule();
        }
        return -1;
    }

    @Override
    public int resetConfigToDefaults() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().resetConfigToDefaults();
        }
        return -1;
    }


    @Override
    public int moduleReboot() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().moduleReboot();
        }
        return -1;
    }

    @Override
    public boolean isSupportInventoryRssiLimit() {
        return true;
    }

    @Override
    public int setInventoryRssiLimit(int rssi) {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().setInventoryRssiLimit(rssi);
        }
        return -1;
    }

    @Override
    public int getInventoryRssiLimit() {
        return ProtocolReaderManager.getInstance().getInventoryRssiLimit();
    }

    @Override
    public void isDuplicateData(boolean isEnable) {
        ProtocolReaderManager.getInstance().isDuplicateData(isEnable);
    }


    @Override
    public ExVersionInfo getEx10Version() {
        if (isReaderInit()) {
            return ProtocolReaderManager.getInstance().getEx10Version();
        }
        return null;
    }

    @Override
    public int inventoryExtMix(int tidAddr, int tidLen, int userAddr, int userLen, String password) {
        if (!isReaderInit()) {
            return -1;
        }
        DataTransform.hexStringToBytes(password);

        return -6;
    }

    @Override
    public int setShortRangeFlag(int epcNum, String strEPC, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData, int srBit, int srValue) {
        return ProtocolReaderManager.getInstance().setShortRangeFlag(epcNum,strEPC,strPassword,MaskMemInt,btWordAdd,MaskLength,strMaskData,srBit,srValue);
    }

    @Override
    public int getShortRangeFlag(int epcNum, String strEPC, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData, int srBit) {
        return ProtocolReaderManager.getInstance().getShortRangeFlag(epcNum,strEPC,strPassword,MaskMemInt,btWordAdd,MaskLength,strMaskData,srBit);
    }

    @Override
    public int marginRead(int epcNum, String strEPC, int MemInt, int address, int matchLength, String strMatchdata, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData) {
        return ProtocolReaderManager.getInstance().marginRead(epcNum,strEPC,MemInt,address,matchLength,strMatchdata,strPassword,MaskMemInt,btWordAdd,MaskLength,strMaskData);
    }

    @Override
    public int setExtProfile(int extProfile) {
        return ProtocolReaderManager.getInstance().setExtProfile(extProfile);
    }

    @Override
    public int getExtProfile() {
        return ProtocolReaderManager.getInstance().getExtProfile();
    }

    @Override
    public int setPowerBoost(int enableFlag) {
        return ProtocolReaderManager.getInstance().setPowerBoost(enableFlag);
    }

    @Override
    public int getPowerBoost() {
        return ProtocolReaderManager.getInstance().getPowerBoost();

    }

    @Override
    public int setImpinjScanParam(int optInt, int NInt, int CodeInt, int CRInt, int ProtectionInt, int IDInt, int CopyToInt) {
        return ProtocolReaderManager.getInstance().setImpinjScanParam(optInt,NInt,CodeInt,CRInt,ProtectionInt,IDInt,CopyToInt);
    }


    @Override
    public int getImpinjScanParam(int NInt, int CodeInt, int CRInt, int ProtectionInt, int IDInt, int CopyToInt) {
        return ProtocolReaderManager.getInstance().getImpinjScanParam(NInt,CodeInt,CRInt,ProtectionInt,IDInt,CopyToInt);
    }

    @Override
    public int setInventoryMatchData(int MatchType, List<String> epcs) {
        return ProtocolReaderManager.getInstance().setInventoryMatchData(MatchType,epcs);
    }

    @Override
    public int setTagQueting(int Opt, int enableFlag) {
        return ProtocolReaderManager.getInstance().setTagQueting(Opt,enableFlag);
    }

    @Override
    public int getTagQueting() {
        return ProtocolReaderManager.getInstance().getTagQueting();

    }

    @Override
    public int setReaderProtectedMode(int Opt, int enableFlag, String strPassword) {
        return ProtocolReaderManager.getInstance().setReaderProtectedMode(Opt,enableFlag,strPassword);
    }


    @Override
    public String[] getReaderProtectedMode() {
        return ProtocolReaderManager.getInstance().getReaderProtectedMode();
    }



    @Override
    public int setImpinjScanIDParam(int Opt, int Enableflag, int AppSize, String AppID) {
        return ProtocolReaderManager.getInstance().setImpinjScanIDParam(Opt,Enableflag,AppSize,AppID);
    }

    @Override
    public int getImpinjScanIDParam(int Enableflag, int AppSize, String AppID) {
        return ProtocolReaderManager.getInstance().getImpinjScanIDParam(Enableflag,AppSize,AppID);

    }
}
