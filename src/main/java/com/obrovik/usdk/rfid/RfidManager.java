package com.obrovik.usdk.rfid;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.UEventUtils;
import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.ParterInfo;
import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.Tag6B;
import com.obrovik.usdk.bean.Tag6C;
import com.obrovik.usdk.bean.TagResult;
import com.obrovik.usdk.bean.WorkRegion;
import com.obrovik.usdk.bean.enums.CountryCode;
import com.obrovik.usdk.bean.enums.FrequencyRegion;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.bean.enums.RfidProfile;
import com.obrovik.usdk.grip.ModelInfoCallback;
import com.obrovik.usdk.impl.RFIDFactory;
import com.obrovik.usdk.impl.RFIDRoyalRayImpl;
import com.obrovik.usdk.impl.RFIDUProtocolImpl;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.io.constant.DefConsts;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.listener.DataCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.receiver.ScreenUtils;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.RfidDate;
import com.obrovik.usdk.util.DevType;
import com.obrovik.usdk.util.Handle53R;
import com.obrovik.usdk.util.InitStatus;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.obrovik.usdk.util.SoundTool;
import com.obrovik.usdk.util.StateCons;
import com.obrovik.usdk.util.WriteState;

import java.util.ArrayList;
import java.util.List;

/**
 * Front end for the RFID reader module. Each call is passed to the shared mRFIDFactory built for
 * the chosen module. Most public methods first run isMethodConnect, which can block the caller. A
 * missing factory or a caught exception becomes a fixed failure value (-1, null, "" or an empty
 * object) instead of an exception.
 */
public class RfidManager {

    private final String TAG = RfidManager.class.getSimpleName();
    /**
     * Set only by getInstance. Instances made directly with a constructor do not replace it.
     */
    private static RfidManager mRfidManager = null;
    /**
     * Static, so every RfidManager instance shares one factory. initFactory and reInitFactory
     * replace it. disConnect clears it only when its call throws.
     */
    private static RFIDFactory mRFIDFactory;
    /**
     * Message code for the automatic inventory stop posted by startInventoryWithTimeout.
     */
    private final int MSG_TIMEOUT = 0x000;
    /**
     * Static and set only by the Context constructor; all instances use the last value stored.
     */
    private static Context mContext;
    /**
     * Kept so that switchConnGrip can register it again on a newly built factory.
     */
    private static IRfidCallback mIRfidCallback;
    /**
     * Milliseconds to wait for the module after power-up or before connecting.
     */
    private static int initSleepTime = 200;
    /**
     * Chooses which factory implementation is built. isSerialDevice and supportSettingInvParamter
     * also read it.
     */
    private static String mModule = "royalRay";
    private Handler mHandler;
    /**
     * Milliseconds until the automatic stop, written by startInventoryWithTimeout as seconds times
     * 1000.
     */
    private int mTimeoutInv = 300;
    private InitListener mStatusListener;
    /**
     * Notified by switchConnGrip only after a successful connect.
     */
    private static ModelInfoCallback modelInfoCallback;
    /**
     * Read only by supportSettingInvParamter and never assigned after declaration, so the
     * scene-mode limit is applied.
     */
    private boolean isSupportLimit = true;
    /**
     * True for the serial link, false after connectBLE. isMethodConnect does power handling only
     * while it is true.
     */
    private static boolean isUART = true;

    public RfidManager() {
        // Runs on the main looper. The delayed MSG_TIMEOUT posted by startInventoryWithTimeout
        // ends inventory by calling stopInventory on the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        stopInventory();
                        break;

                }
            }
        };
    }


    public RfidManager(Context mContext) {
        // Same timeout handler as the no-argument constructor.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        stopInventory();
                        break;

                }
            }
        };
        // The context is static, so this replaces the one every instance uses for factories,
        // SoundTool and preferences.
        RfidManager.mContext = mContext;
        // Startup delay before connecting: 200 ms on API 35 and above, 1700 ms below. Only this
        // constructor sets it; otherwise the field keeps its last value, initially 200.
        if (Build.VERSION.SDK_INT >= 35){
            initSleepTime = 200;
        }else {
            initSleepTime = 1700;
        }
        Log.v(TAG, "Build.VERSION : " + Build.VERSION.SDK_INT);
    }

    public RfidManager(InitListener listener) {
        // Same timeout handler as the no-argument constructor.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        stopInventory();
                        break;

                }
            }
        };
        // init() starts connecting on a background thread at once. This constructor does not set
        // the static context, so the factory is built with whatever context an earlier constructor
        // stored.
        this.mStatusListener = listener;
        init();
    }

    /**
     * Nearly every public operation calls this first, on the caller's thread. When the serial link
     * is in use and the pogo pin is not yet enabled, it powers the pin, blocks for initSleepTime
     * (200 or 1700 ms) and connects. When the pin already reads as enabled, it reconnects if the
     * factory reports no link. It returns false only in the power-up case, and every caller here
     * ignores the result.
     */
    private boolean isMethodConnect() {
        boolean isConnect = true;
        // With a BLE link (isUART false) no power or serial handling is done here.
        if (RfidManager.isUART) {
            // Until InitStatus reports UART initialisation this falls straight through and returns
            // true.
            if (InitStatus.getInitUARTStatus()) {
                if (!WriteState.getEnableStatus()) {
                    isConnect = false;
                    powerON();
                    try {
                        // The pause gives the freshly powered module time to come up before the
                        // next command. It is 200 ms on API 35 and above and 1700 ms below, as set
                        // by the Context constructor.
                        SystemClock.sleep(initSleepTime);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    connectSerialPort();
                } else if (!isConnected()) {
                    connectSerialPort();
                }
            }
        }
        return isConnect;
    }

    /**
     * Set Pogo Pin to Enable
     * 设置pogo pin 供电及使能
     *
     * @return true, set successfully/设置成功  false, set unsuccessfully,optional/设置不成功，选填
     */
    private boolean powerON() {
        // On a new device whose grip state reads 0, the grip-specific enable is used; otherwise
        // the plain pogo pin enable is used.
        if (UEventUtils.getInstance().isNewDevice() && UEventUtils.getInstance().isGripState() == 0) {
            return OtgUtils.setPOGOPINGripEnable(true);
        } else {
            return OtgUtils.setPOGOPINEnable(true);
        }
    }

    /**
     * Change RFID Model
     *
     * @param type Reader module type: "royalRay" or "UProtocol"
     * @hide
     */
    private void setModule(String type) {
        RfidManager.mModule = type;
    }

    private void toConnect(InitListener listener) {
        // Marks the link as serial so isMethodConnect manages power, and selects the royalRay
        // factory before the worker thread builds it.
        isUART = true;
        this.mStatusListener = listener;
        setModule("royalRay");
        new Thread() {
            @Override
            public void run() {
                try {
                    // The wait happens on the worker thread, so the caller is not blocked.
                    SystemClock.sleep(initSleepTime);
                    boolean isConnect;
                    Handle53R.connect53RHandle();
                    isConnect = connectSerialPort();
                    // The listener is called on this worker thread, not the main thread, and only
                    // when no exception was thrown before it.
                    if (null != mStatusListener) {
                        mStatusListener.onStatus(isConnect);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Runs on the calling thread right away, without waiting for the connection result.
        SoundTool.getInstance().init(RfidManager.mContext);
    }

    private void toConnect() {
        // Same as toConnect(listener), but it reports nothing and does not initialise SoundTool.
        isUART = true;
        setModule("royalRay");

        new Thread() {
            @Override
            public void run() {
                try {
                    SystemClock.sleep(initSleepTime);
                    Handle53R.connect53RHandle();
                    // Connects only while the screen is reported on; with the screen off no
                    // factory is built here.
                    if (ScreenUtils.getInstance().getScreenStatus()) {
                        connectSerialPort();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void toConnectForGrip(InitListener listener) {
        // Grip variant: the same flow as toConnect(listener) but with the UProtocol factory and
        // without the 53R handle step.
        isUART = true;
        this.mStatusListener = listener;
        setModule("UProtocol");
        new Thread() {
            @Override
            public void run() {
                try {
                    // A fixed 100 ms wait here, not initSleepTime.
                    SystemClock.sleep(100);
                    boolean isConnect;
                    isConnect = connectSerialPort();

                    if (null != mStatusListener) {
                        mStatusListener.onStatus(isConnect);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
        SoundTool.getInstance().init(RfidManager.mContext);
    }

    private void toConnectForGrip() {
        // Same as toConnectForGrip(listener) but reports nothing; the connect is skipped while the
        // screen is off.
        isUART = true;
        setModule("UProtocol");
        new Thread() {
            @Override
            public void run() {
                try {
                    SystemClock.sleep(initSleepTime);
                    if (ScreenUtils.getInstance().getScreenStatus()) {
                        connectSerialPort();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void connectBLE(Context context, String ble, InitListener listener) {
        this.mStatusListener = listener;
        // Switching to BLE turns off power and serial handling in isMethodConnect for all later
        // calls, on every instance.
        isUART = false;
        // reInitFactory builds a new factory for the current module each time, so the isConnected
        // check below is made on that new instance.
        if (!reInitFactory()) {
            return;
        }
        if (mRFIDFactory != null && mRFIDFactory.isConnected()) {
            LogUtils.v(TAG, "connectCom()     isConnected ");
            return;
        }
        mRFIDFactory.connectBLE(context, ble, listener);
        // Reached only when the new factory was not already connected.
        SoundTool.getInstance().init(RfidManager.mContext);
    }

    private boolean isReaderInit(){
        // Checks only that a factory object exists, not that the link is up.
        if (mRFIDFactory == null) {
            log("factory is null");
            return false;
        }

        return true;
    }

    private void log(String log){
        LogUtils.v(TAG, log);
    }

    /**
     * @return the shared RfidManager instance
     * @hide
     */
    public static RfidManager getInstance(Context mContext) {
        // Lazy and not synchronised. Only the first call's context is used; later arguments are
        // ignored.
        if (mRfidManager == null) {
            mRfidManager = new RfidManager(mContext);
        }
        return mRfidManager;
    }

    /**
     * init for inner apk
     *
     * @hide
     */
    private void init() {
        // isUART is left as it is. The plain pogo pin is enabled directly instead of going through
        // powerON.
        setModule("royalRay");
        new Thread() {
            @Override
            public void run() {
                try {
                    OtgUtils.setPOGOPINEnable(true);
                    SystemClock.sleep(initSleepTime);
                    Handle53R.connect53RHandle();
                    boolean isConnect = connectSerialPort();
                    if (null != mStatusListener) {
                        mStatusListener.onStatus(isConnect);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * @hide
     */
    private boolean switchConnGrip() {

        // The factory is always replaced with a new one for the current module before connecting.
        if (!reInitFactory()) {
            return false;
        }
        if (mRFIDFactory != null && mRFIDFactory.isConnected()) {
            LogUtils.v(TAG, "switchConnGrip()     isConnected ");
            return true;
        }

        boolean isReConnect = mRFIDFactory.connectSerialPort();
        if (isReConnect) {
            if (modelInfoCallback != null) {
                // Module type reported to modelInfoCallback: 0 for royalRay, 1 for UProtocol. Only
                // UProtocol also gets onModuleStatus(2).
                int type = 0;
                if (mModule.equals("UProtocol")) {
                    type = 1;
                }
                // Goes through the singleton instance, so its getParterInfo and isMethodConnect
                // run there.
                ParterInfo parterInfo = mRfidManager.getParterInfo();
                if (parterInfo != null) {
                    modelInfoCallback.onInfo(type, parterInfo.firmare, parterInfo.power);
                    if (type == 1) {
                        modelInfoCallback.onModuleStatus(2);
                    }
                } else {
                    LogUtils.v(TAG, "parterInfo  ==  null");
                }
            } else {
                LogUtils.v(TAG, "modelInfoCallback  ==  null");
            }
        }

        // The stored callback is registered again on the new factory, even when the connect
        // failed, so it keeps receiving data after a switch.
        if (mIRfidCallback != null) {
            mRFIDFactory.registerCallback(mIRfidCallback, mIRfidCallback.hashCode());
        }

        return isReConnect;
    }

    /**
     * @hide
     */
    private boolean connectSerialPort() {
        // initFactory builds a new factory on every call and drops the previous instance with its
        // connection state, so the isConnected check below is made on the new instance.
        if (!initFactory()) {
            LogUtils.v(TAG, "connectSerialPort()     initFactory()  --> false");
            return false;
        }
        if (mRFIDFactory != null && mRFIDFactory.isConnected()) {
            LogUtils.v(TAG, "connectSerialPort()     isConnected");
            return true;
        }
        return mRFIDFactory.connectSerialPort();
    }

    /**
     * @hide
     */
    private boolean initFactory() {
        // The module name picks the implementation. Any value other than "royalRay" or "UProtocol"
        // leaves the factory null and returns false.
        if (TextUtils.equals(mModule, "royalRay")) {
            mRFIDFactory = new RFIDRoyalRayImpl(RfidManager.mContext);
        } else if (TextUtils.equals(mModule, "UProtocol")) {
            mRFIDFactory = new RFIDUProtocolImpl(RfidManager.mContext);
        } else {
            LogUtils.v(TAG, " mRFIDFactory =====> null");
            mRFIDFactory = null;
            return false;
        }
        return true;
    }

    /**
     * @hide
     */
    private boolean reInitFactory() {
        // Same selection as initFactory, with extra logging of the module and singleton.
        LogUtils.v(TAG, "reInitFactory  mModule : " + mModule + "   " + mRfidManager);
        if (TextUtils.equals(mModule, "royalRay")) {
            mRFIDFactory = new RFIDRoyalRayImpl(RfidManager.mContext);
        } else if (TextUtils.equals(mModule, "UProtocol")) {
            mRFIDFactory = new RFIDUProtocolImpl(RfidManager.mContext);
        } else {
            LogUtils.v(TAG, "reInitFactory  mRFIDFactory =====> null");
            mRFIDFactory = null;
            return false;
        }
        return true;
    }

    /**
     * Is the current serial port module/是否是串口类型模块
     *
     * @return true/是 false/否
     * @hide
     */
    public boolean isSerialDevice() {
        // True for any module name other than "UProtocol".
        return TextUtils.equals(mModule, "royalRay") || !TextUtils.equals(mModule, "UProtocol");
    }

    /**
     * Send custom commands to the module
     * 自定义发送指令给模块
     *
     * @param btCMDPackage The command package( including header, length, command, parameter and check bit)
     *                     指令包（包括包头、长度、指令、参数和校验位）
     * @return Result: 0 - success, other failed
     * 返回值：0是成功，其他失败
     */
    public int sendCommand(byte[] btCMDPackage) {
        // Returns -1 when there is no factory or the call throws; otherwise it returns the
        // factory's own result.
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.sendCommand(btCMDPackage);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Disconnect from the module
     * 与模块断开连接
     */
    public boolean disConnect() {
        if (!isReaderInit()) {
            LogUtils.e(TAG, " disConnect()    noInit");

            return false;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.disConnect();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached only when there is no factory or disConnect threw. A normal return keeps the
        // factory, so later calls reuse it.
        mRFIDFactory = null;


        return false;
    }

    /**
     * to confirm whether the module is connected
     * 是否已连接
     *
     * @return Current connection state/当前连接状态
     */
    public boolean isConnected() {
        // isMethodConnect is not run here, because isMethodConnect itself calls this.
        if (!isReaderInit()) {
            LogUtils.e(TAG, " isConnected()    noInit");

            return false;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.isConnected();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Must be called before invoking  {@link #stopInventory()}.
     * 开启盘存,使用之前必须调用 {@link #startInventory()}
     *
     * @return Result: 0 - success, other failed
     * 返回值：0是成功，其他失败
     */
    public int startInventory() {
        // This overload starts reading through startRead, the same factory call as the deprecated
        // startRead(), not through startInventory(int).
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }



        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.startRead();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Start inventory, ( when and output the results in an independent thread  )
     * 开启盘存
     *
     * @param btSession 0: Session0, 1:session1
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    @Deprecated
    public int startInventory(int btSession) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.startInventory(btSession);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }
    /**
     * Stop inventory, ( when and output the results in an independent thread  )
     * 关闭盘存
     *
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int stopInventory() {
        // The scheduled timeout is cancelled first, so a manual stop is not followed later by a
        // second stop from the handler. This runs even when there is no factory. isMethodConnect
        // is not called here, so stopping does not wait for a power-up.
        removeTimeoutHandler();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.stopInventory();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Get module firmware version/获取固件版本号
     *
     * @return String
     */
    public String getFirmwareVersion() {
        isMethodConnect();
        if (!isReaderInit()) {
            return "";
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getFirmwareVersion();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Get workingRegion/获取模块当前工作区域
     *
     * @return FrequencyRegion
     */
    public FrequencyRegion getFrequencyRegion() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        // Null when the module reports nothing or its region byte matches no FrequencyRegion. The
        // channel bounds are copied onto the result only when it matches.
        if (mRFIDFactory != null) {
            try {
                RfidDate regionData = mRFIDFactory.getFrequencyRegion();
                if (regionData != null) {
                    FrequencyRegion fq = FrequencyRegion.fromRegion(regionData.getbtRegion());
                    if (fq != null) {
                        fq.setMinChannelIndex(regionData.getbtFrequencyStart());
                        fq.setMaxChannelIndex(regionData.getbtFrequencyEnd());
                    }
                    return fq;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get output power/获取输出功率
     *
     * @return output power/输出功率
     */
    public int getOutputPower() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getOutputPower();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * getReaderTemperature
     *
     * @return The temperature of the module/模块温度
     */
    public String getReaderTemperature() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }


        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getReaderTemperature();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * iso180006BInventorySingle
     *
     * @return Tag6B interface content instruction
     */
    public Tag6B iso180006BInventorySingle() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }



        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BInventorySingle();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * iso180006BInventory
     *
     * @return iso180006BInventory list
     */
    public ArrayList<Tag6B> iso180006BInventory() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BInventory();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * iso180006BLockTag/Write protection of ISO18000-6B tags
     * ISO18000-6B标签写保护锁定/ISO18000-6B标签写保护
     *
     * @param btAryUID      UID
     * @param btWordAddress Words address
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int iso180006BLockTag(String btAryUID, int btWordAddress) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BLockTag(btAryUID, btWordAddress);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * ISO18000-6B标签查询锁定状态
     *
     * @param btAryUID      UID
     * @param btWordAddress Words address
     * @return 锁定状态，0x00:解锁  0x01:锁定  0x10:异常
     */
    public int iso180006BQueryLockTag(String btAryUID, int btWordAddress, int byteCount) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BQueryLockTag(btAryUID, btWordAddress, byteCount);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * ISO18000-6B read tag data/ISO18000-6B标签读取数据
     *
     * @param btAryUID The UID of ISO18000-6B tag/ISO18000-6B标签的UID数据
     * @param startAdd The Start block number of the tag to be read/标签读取起始块地址
     * @param length   The Length of data to be read/待读取数据长度
     * @return ISO18000-6B tag user data/ISO18000-6B标签用户数据
     */
    public String iso180006BReadTag(String btAryUID, int startAdd, int length) {
        isMethodConnect();
        if (!isReaderInit()) {
            return "";
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BReadTag(btAryUID, startAdd, length);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * ISO18000-6B write tag data/ISO18000-6B标签写入数据
     *
     * @param btAryUID      The UID of ISO18000-6B tag/ISO18000-6B标签的UID数据
     * @param btWordAddress The Start block number of the tag to be written/标签写入起始块地址
     * @param btDateLen     The Length of data wait to be written/待写入数据长度
     * @param btAryBuffer   The Data wait to write/待写入数据
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     */
    public int iso180006BWriteTag(String btAryUID, int btWordAddress, int btDateLen, String btAryBuffer) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.iso180006BWriteTag(btAryUID, btWordAddress, btDateLen, btAryBuffer);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * 6C标签Kill操作
     *
     * @param strEPC    Password EPC Num
     * @param strAccPwd Kill Password
     * @return 0-成功，其他-失败
     */
    public int killTag(String strEPC, String strAccPwd) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.killTag(strEPC, strAccPwd);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * 6C标签Lock操作
     *
     * @param strEPC     Password EPC Num
     * @param strAccPwd  Lock Password
     * @param btMembank  Lock data area
     * @param btLockType Lock type
     * @return 0-成功，其他-失败
     */
    //btMembank: 0-4(Kill password,Access password,EPC,TID,Use)
    //btLockType: 0-2(Unlock,Lock,Permanent Unlock,Permanent Lock)
    public int lockTag(String strEPC, String strAccPwd, int btMembank, int btLockType) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.lockTag(strEPC, strAccPwd, btMembank, btLockType);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Read tag data
     * 读区标签内容
     *
     * @param strEPC         The EPC number of tag to be filtered/读的标签的EPC号
     * @param btMemBank      1: EPC; 2: TID; 3:User
     * @param btWordAddress  Words to read's address/读数据起始地址
     * @param btWordCount    Data length to read/读数据长度
     * @param strAccessCode8 The password of tag/标签访问密码
     * @return result of type TagResult
     */
    public TagResult readTag(String strEPC, int btMemBank, int btWordAddress, int btWordCount, String strAccessCode8) {
        isMethodConnect();
        // When the reader is not set up or the call throws, a new empty TagResult is returned
        // instead of null.
        TagResult tr = new TagResult();

        if(!isReaderInit()){
            return tr;
        }


        if (mRFIDFactory != null) {
            try {
                tr = mRFIDFactory.readTag(strEPC, btMemBank, btWordAddress, btWordCount, strAccessCode8);
                return tr;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        return tr;
    }

    /**
     * Read tag data, return full data
     * 读区标签内容，返回完整数据
     *
     * @param strEPC         The EPC number of tag to be filtered/读的标签的EPC号
     * @param strAccessCode8 The password of tag/标签访问密码
     * @param btMemBank      1: EPC; 2: TID; 3:User
     * @param btWordAddress  Words to read's address/读数据起始地址
     * @param btWordCount    Data length to read/读数据长度
     * @return the data read
     * @hide
     */
    @Deprecated
    public String readTag(String strEPC, String strAccessCode8, int btMemBank, int btWordAddress, int btWordCount) {
        isMethodConnect();
        TagResult tr = new TagResult();
        // This overload skips the isReaderInit check and returns only the data field of the
        // result.
        if (mRFIDFactory != null) {
            try {
                tr = mRFIDFactory.readTag(strEPC, btMemBank, btWordAddress, btWordCount, strAccessCode8);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return tr.data;
    }

    /**
     * Readtag/Read tag data, return full data
     * 读区标签内容，返回完整数据
     *
     * @param strEPC         strEPC 为 null 或者 ""   不匹配epc  其他值 匹配氏定义的epc  6C标签匹配EPC
     * @param btMemBank      0: Reserve; 1: EPC; 2: TID; 3:User
     * @param btWordAddress  Words to read's address/读数据起始地址
     * @param btWordCount    Data length to read/读数据长度
     * @param strAccessCode8 The password of tag/标签访问密码
     * @return result of type TagResult
     */
    public TagResult readTagExt(String strEPC, int btMemBank, int btWordAddress, int btWordCount, String strAccessCode8) {
        isMethodConnect();
        TagResult tr = new TagResult();

        if(!isReaderInit()){
            return tr;
        }

        if (mRFIDFactory != null) {
            try {
                tr = mRFIDFactory.readTagExt(strEPC, btMemBank, btWordAddress, btWordCount, strAccessCode8);
                return tr;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return tr;
    }

    /**
     * Set frequency band/设置频段
     *
     * @param range Frequency Band of model/模块频段
     *              FrequencyRegion.CHN: 920 ~ 925MHz;
     *              FrequencyRegion.CH2: 920.125 ~ 924.875MHz
     *              FrequencyRegion.USA: 902 ~ 928MHz;
     *              FrequencyRegion.EURO: 865 ~ 867MHz
     *              FrequencyRegion.CH1: 840-845
     *              FrequencyRegion.KOREA: 917 ~ 923.5MHz
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     */
    public int setFrequencyRegion(FrequencyRegion range, int min, int max) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                // A null range throws inside the try and ends as -1.
                return mRFIDFactory.setFrequencyRegion(range.getRegion(), min, max);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Returns -1 when the reader is not set up or the call throws.
     */
    public int getSupportMaxOutputPower() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getSupportMaxOutputPower();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Set output power
     * 设置输出功率
     *
     * @param btValue int    *
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     */
    public int setOutputPower(int btValue) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setOutputPower(btValue);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Write tag data/修改标签内容
     *
     * @param strEPC         The EPC number of tag to be written.
     *                       待写的标签的EPC号
     * @param strAccessCode8 The password of tag to be written
     *                       标签访问密码
     * @param btMemBank      0: Reserve, 1: EPC; 2: TID; 3:User
     * @param btWordAddress  Words to write's address/写数据起始地址
     * @param btWordCount    Data to write/待写入数据
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int writeTag(String strEPC, String strAccessCode8, int btMemBank, int btWordAddress, String btWordCount) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.writeTag(strEPC, strAccessCode8, btMemBank, btWordAddress, btWordCount);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Writetag/Write tag data/修改标签内容
     *
     * @param strEPC         The EPC number of tag to be written.
     *                       待写的标签的EPC号
     * @param strAccessCode8 The password of tag to be written
     *                       标签访问密码
     * @param btMemBank      0: Reserve; 1: EPC; 2: TID; 3:User
     * @param btWordAddress  Words to write's address/写数据起始地址
     * @param btWordCount    Data to write/待写入数据
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int writeTagExt(String strEPC, String strAccessCode8, int btMemBank, int btWordAddress, String btWordCount) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.writeTagExt(strEPC, strAccessCode8, btMemBank, btWordAddress, btWordCount);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Is the current serial port protocol / Whether it is UProtocol serial port module
     * 是否是UProtocol协议串口模块
     *
     * @return true/是 false/否
     * @hide
     */
    public boolean isProt() {
        // No init check is made; with no factory the call throws and the result is false.
        try {
            return mRFIDFactory.isProt();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Register Callback
     * 注册回调
     *
     * @param cb Callback
     */
    public void registerCallback(IRfidCallback cb) {
        isMethodConnect();

        // The callback is stored for later registration again only when a factory exists. Its
        // hashCode is the key passed to the factory, so unregisterCallback must be given the same
        // object.
        if (mRFIDFactory != null) {
            try {
                RfidManager.mIRfidCallback = cb;
                mRFIDFactory.registerCallback(cb, cb.hashCode());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * unRegister Callback
     * 取消注册回调
     *
     * @param cb Callback
     */
    public void unregisterCallback(IRfidCallback cb) {
        isMethodConnect();
        // The result is ignored; this call only logs when there is no factory.
        isReaderInit();

        if (mRFIDFactory != null) {
            try {
                mRFIDFactory.unregisterCallback(cb, cb.hashCode());
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Cleared even when there was no factory to unregister from.
        RfidManager.mIRfidCallback = null;
    }

    /**
     * Add Data Observer
     * 添加数据监听
     *
     * @param cb DataCallback
     * @hide
     */
    public void addDataCallback(DataCallback cb) {
        isMethodConnect();
        if (!isReaderInit()) {
            return;
        }

        if (mRFIDFactory != null) {
            try {
                mRFIDFactory.addDataCallback(cb);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Write EPC code
     * 写EPC
     *
     * @param epcStr The final EPC code which will be written / 要写入的最终的epc号
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int writeEpcString(String epcStr, String pwdStr) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.writeEpcString(epcStr, pwdStr);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * write EPC code
     * 写EPC
     *
     * @param bNewEPCCode The final EPC code which will be written / 要写入的最终的epc号
     * @param strPWD      The currently used password /当前使用的密码
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int writeEpc(String bNewEPCCode, String strPWD) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.writeEpc(bNewEPCCode, strPWD);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Write the tag data by TID
     * 通过TID to write the tag data
     *
     * @param btTid         The tid of the  mark to be written/待写的标签的TID
     * @param btMemBank     1: EPC; 2: TID; 3: User
     * @param btWordAddress The address of the data to write/写数据的首地址
     * @param strAccessCode The password of the label/标签访问密码
     * @param btWordCount   The data to write/待写入数据
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int writeTagByTid(String btTid, int btMemBank, int btWordAddress, String strAccessCode, String btWordCount) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.writeTagByTid(btTid, btMemBank, btWordAddress, strAccessCode, btWordCount);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @param time scan interval
     * @return Result: 0 - success, 260 - not supported in the current inventory mode, other failed
     * @hide
     */
    protected int setScanInterval(int time) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        // 260 means the current inventory scene mode does not allow this parameter to change; see
        // supportSettingInvParamter.
        if (!supportSettingInvParamter()) {
            return 260;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setScanInterval(time);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * @return scan interval, -1 on failure
     * @hide
     */
    protected int getScanInterval() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getScanInterval();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Set the label filter mode
     * 设置标签过滤模式
     *
     * @param mode 0: EPC 1: EPC + TID 2: EPC + user
     * @return 0-成功, 其他函数失败代码
     * @see #setQueryMemoryBank(QueryMemBank, int, int)
     * @deprecated new function is supported {@link #setQueryMemoryBank(QueryMemBank, int, int)}
     */
    @Deprecated
    public int setQueryMode(int mode) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                QueryMemBank queryMemBank = null;
                int readLen = 0;
                // Mode 0 reads EPC only with length 0. Modes 1 and 2 add TID or user memory with
                // length 6 from start 0. Any other mode passes a null bank with length 6.
                if (mode == 0) {
                    queryMemBank = QueryMemBank.EPC;
                } else {
                    readLen = 6;
                    if (mode == 1) {
                        queryMemBank = QueryMemBank.EPC_TID;
                    } else if (mode == 2) {
                        queryMemBank = QueryMemBank.EPC_USER;
                    }
                }
                return mRFIDFactory.setQueryMemoryBank(queryMemBank, 0, readLen);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * 设置标签过滤模式
     *
     * @param queryMemBankWord memory bank to query
     * @param filterBitLen     start address
     * @param filterBitPtr     read length
     * @return 0-成功, 其他函数失败代码
     */
    public int setQueryMemoryBank(QueryMemBank queryMemBankWord, int filterBitLen, int filterBitPtr) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setQueryMemoryBank(queryMemBankWord, filterBitLen, filterBitPtr);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * @return ordinal of the current query memory bank, -1 on failure
     * @deprecated new function is supported {@link #getQueryMemoryBank()}
     */
    @Deprecated
    public int getQueryMode() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                // Goes through getQueryMemoryBank, so isMethodConnect runs twice in this call.
                QueryMemBank queryMemoryBank = getQueryMemoryBank();
                if (queryMemoryBank != null) {
                    // The ordinal follows the declaration order of QueryMemBank, so reordering
                    // that enum changes what this returns.
                    return queryMemoryBank.ordinal();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * @return the current query memory bank
     */
    public QueryMemBank getQueryMemoryBank() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getQueryMemoryBank();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get the current connected reader model
     * 获取当前连接的读写器型号
     *
     * @return Reader  /Reader 类型
     */

    public int getReaderType() {
        isMethodConnect();
        if (!isReaderInit()) {
            // 113 is returned as the reader type when there is no factory or the call throws.
            return 113;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.GetReaderType();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return 113;
    }


    /**
     * Timing inventory, the data is returned through the callback, after the inventory is complete, if you need to inventory again, can directly call startread() again
     * 定时盘存，数据通过回调返回，无需调用stopread（）盘存完成后若需再次盘存可直接再次调用startRead
     *
     * @return 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @deprecated use {@link #startInventoryWithTimeout(int)}
     **/
    @Deprecated
    public int startRead() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.startRead();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Timing inventory, data is returned via callback
     *
     * @param time unit s, 0<= time <= 36000
     * @return Return to 0: indicates that start reading the label is successful, return to other values: failure
     */

    public int startInventoryWithTimeout(int time) {
        log("startInventoryWithTimeout() " + time);
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        // The accepted range is 0 to 36000 seconds (10 hours). Anything outside it returns 0xff
        // before inventory is started.
        if (time < 0 || time > 60 * 60 * 10) {
            return 0xff;
        }
        // Seconds become milliseconds: 30 becomes 30000. The maximum, 36000, gives 36,000,000,
        // well inside int range.
        mTimeoutInv = time * 1000;
        // startRead runs isMethodConnect again. After a power-up in the call above, this second
        // pass is the one that can reconnect.
        int ret = startRead();
        // A time of 0 schedules no stop, so inventory runs until stopInventory is called. A
        // timeout is queued only when the start succeeded, and any earlier pending timeout is
        // dropped first, so at most one stop is waiting.
        if (ret == 0 && mTimeoutInv != 0 && mHandler != null) {
            mHandler.removeMessages(MSG_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeoutInv);
        }

        return ret;
    }

    /**
     * Start timing inventory, the data will be returned via callback, after the completion of inventory, need to send the command stopread () to block the return message
     * 开启定时盘存，数据通过回调返回，盘存完成后需要发送指令stopRead()阻断返回消息,
     *
     * @return 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int scanRfid() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.scanRfid();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Tag information filtering function /设置盘存标签过滤信息
     *
     * @param param Too much information can be transmitted in DTO/输入多个参数的时候，使用DTO来传输
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    @Deprecated
    public int setInventoryParameter(RfidParameter param) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }



        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setInventoryParameter(param);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Tag information filtering function /设置盘存标签过滤信息
     *
     * @return Return information includes filter mode, filter address, filter length, filter content, filter type/返回的信息包括过滤模式，过滤地址，过滤长度，过滤内容，过滤类型
     * @hide
     */
    @Deprecated
    public RfidParameter getInventoryParameter() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getInventoryParameter();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get parting number
     * 获取生产序号
     *
     * @return String  / 返回数值
     */
    public String getDeviceId() {
        isMethodConnect();
        if (!isReaderInit()) {
            return "";
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getDeviceId();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * custom frequency range /设置自定义频段
     *
     * @param flags    flags
     * @param FreSpace the value of frequency interval/频率间隔  ,范围 125 - 500 kHz
     * @param FreNum   the value of sequences of frequencies /频率个数 , 1 - 160
     * @param StartFre the value of start frequency /起始频率值,范围 840125 - 927375 kHz
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int setCustomRegion(int flags, int FreSpace, int FreNum, int StartFre) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }



        if (mRFIDFactory != null) {
            try {
                // 0xFF is always passed as the second factory argument; callers cannot set it
                // here.
                return mRFIDFactory.setCustomRegion(flags, 0xFF, FreSpace, FreNum, StartFre);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * custom frequency range /获取自定义频段
     *
     * @return Return information includes start frequency, frequency interval, and number of frequencies /返回的信息包括起始频率，频率间隔，频率个数
     */
    public CustomRegionBean getCustomRegion() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }



        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getCustomRegion();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * get Inventory Profile / 获取盘存策略
     *
     * @return Rfid Profile Value, ref RfidProfile
     */
    public RfidProfile getProfile() {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            try {
                int profile = mRFIDFactory.getProfile();
                log("profile " + profile);
                RfidProfile rfidProfile = RfidProfile.fromIndex(profile);
                // On R2000 reader types, the raw values 0 to 3 map to the R2000 profile constants;
                // other values keep the fromIndex result.
                if (DevType.isR2000Mode(Reader.mReaderType)) {
                    if (profile == 0) {
                        rfidProfile = RfidProfile.PROFILE_R2000_0;
                    } else if (profile == 1) {
                        rfidProfile = RfidProfile.PROFILE_R2000_1;
                    } else if (profile == 2) {
                        rfidProfile = RfidProfile.PROFILE_R2000_2;
                    } else if (profile == 3) {
                        rfidProfile = RfidProfile.PROFILE_R2000_3;
                    }
                }
                return rfidProfile;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * set Inventory Profile / 设置盘存策略
     *
     * @param profile {@link RfidProfile}
     * @return Result: 0 - success, 260 - not supported in the current inventory mode, other failed
     */
    public int setProfile(RfidProfile profile) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (!supportSettingInvParamter()) {
            return 260;
        }

        if (mRFIDFactory != null) {
            try {
                // A null profile throws and ends as -1.
                return mRFIDFactory.setProfile(profile.value());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * add mask / 增加标签过滤
     *
     * @param memMask   memory bank of the mask
     * @param startMask start address of the mask
     * @param lenMask   length of the mask
     * @param datasMask mask data
     * @return Result: 0 - success, other failed
     */
    public int addMask(int memMask, int startMask, int lenMask, String datasMask) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.addMask(memMask, startMask, lenMask, datasMask);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }


    /**
     * clear all mask / 清除所有标签过滤设置
     *
     * @return Result: 0 - success, other failed
     * @hide
     */
    public int clearMask() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.clearMask();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Read tag data
     * 读卡
     *
     * @param TID       The TID number of tag to be filtered/读的标签的TID号
     * @param memBank   1: EPC; 2: TID; 3:User
     * @param startAdd  Words to read's address/读数据起始地址
     * @param length    Data length to read/读数据长度
     * @param accessPwd The password of tag/标签访问密码
     * @return result
     * @hide
     */
    public String readDataByTid(String TID, int memBank, int startAdd, int length, String accessPwd) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {

            try {
                return mRFIDFactory.readDataByTid(TID, memBank, startAdd, length, accessPwd);
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }

        return null;
    }

    /**
     * Set tag positioning sensitivity /设置标签定位灵敏度
     *
     * @param btMode:1 High, 2 Medium, 3 Low, 4 Super/1 高，2 中， 3 低， 4 超强
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int setTagFocus(int btMode) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setFocus(btMode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * it is the default values that is taken when Timing inventory is started if this parameter is not set 全局参数，定时盘存未设置参数时，取默认值进行定时盘存
     *
     * @return tag location sensitivity 标签定位灵敏度
     * @hide
     */
    public int getTagFocus() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getFocus();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Is the current module connected
     * 当前模块是否在线
     *
     * @return true, connect, false, offline
     * @hide
     */
    public boolean isLive() {
        // isMethodConnect is not run, so this reports the state without powering the module.
        if (!isReaderInit()) {
            return false;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.isLive();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;

    }

    /**
     * Set the RSSI range of the read tag
     * 设置读标签的RSSI数值范围
     *
     * @param fParam 0--500(dbm相对值）135 --635 绝对RSSI
     * @return Result: 0 - success, other failed
     * @hide
     */
    public int setRange(int fParam) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.setRange(fParam);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Gets the RSSI range of the read tag
     * 获取读标签的RSSI数值范围
     *
     * @return The RSSI range of the read tag
     * @hide
     */
    public int getRange() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            try {
                return mRFIDFactory.getRange();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Kill tags
     * 通过TID  Kill  Tag
     * <p>
     * Gen2 tag is killed permanently.
     *
     * @param TID        tag's TID No. / 标签的TID
     * @param accessCode The password of tag/标签访问密码
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int killTagByTid(String TID, String accessCode) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            // From here on, many methods call the factory outside a try block, so exceptions from
            // it reach the caller.
            return mRFIDFactory.killTagByTid(TID, accessCode);
        }

        return -1;
    }

    /**
     * Lock the tag
     * 锁定标签
     *
     * @param TID           tag's TID No. / 标签的TID
     * @param memBank       The serial number of the lock data held by the tag/锁定的数据区编号
     * @param protectState  lock type
     * @param accessCode    The password of tag/标签访问密码
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int lockByTID(String TID, int memBank, int protectState, String accessCode) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.lockbyTID(TID, memBank, protectState, accessCode);
        }

        return -1;
    }

    /**
     * Inventory single, only return the tag seen for the first time
     * 盘点单个标签 在盘点单个标签的情况下，只返回第一次见到的标签
     *
     * @return Result: 0 - success, other failed.
     * @hide
     */
    public int inventorySingle() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.inventorySingle();
        }

        return -1;
    }

    /**
     * set single tag inventory dwell time/设置定时盘存单标签的盘存停留时间
     *
     * @return Result: 0 - success, 260 - not supported in the current inventory mode, other failed/返回值：0是成功，其他失败
     * @hide
     */
    protected int setDwellTime(int nDwell) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (!supportSettingInvParamter()) {
            return 260;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setDwellTime(nDwell);
        }

        return -1;
    }

    /**
     * get single tag inventory dwell time /获取定时盘存单标签的盘存停留时间
     *
     * @return dwell time
     * @hide
     */
    protected int getDwellTime() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.getDwellTime();
        }

        return -1;
    }

    /**
     * set scan rfid time /设置盘存时间
     *
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    protected int setInventoryWithScanTime(int time) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setInventoryWithScanTime(time);
        }

        return -1;
    }

    /**
     * get scan rfid time /获取盘存时间
     *
     * @return scan time / 盘存时间
     * @hide
     */
    protected int getInventoryWithScanTime() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryWithScanTime();
        }

        return -1;
    }

    /**
     * start Inventory by filter and light up led
     *
     * @param factory       0 or 1
     * @param matchDataList the list of EPC
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int startInventoryLed(int factory, List<String> matchDataList) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            // Only 0 and 1 are accepted, and this is checked only once a factory exists.
            if (factory < 0 || factory > 1) {
                return -1;
            }
            return mRFIDFactory.startInventoryLed(factory, matchDataList);
        }

        return -1;
    }

    /**
     * start Inventory by filter and light up led
     *
     * @param factory       0 or 1
     * @param matchDataList the list of EPC
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int startInventoryLedMix(int factory, List<String> matchDataList) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            if (factory < 0 || factory > 1) {
                return -1;
            }
            return mRFIDFactory.startInventoryLedMix(factory, matchDataList);
        }

        return -1;
    }

    /**
     * stop Inventory and light off led
     *
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int stopInventoryLed() {
        // isMethodConnect is not run, so stopping does not wait for a power-up here.
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.stopInventoryLed();
        }

        return -1;
    }

    /**
     * whether to print the communication log  of the SDK/是否打印SDK通信日志
     *
     * @param issave true is save, false is not save/true为保存，false为不保存
     * @hide
     */
    public void enableLog(boolean issave) {
        // Does nothing, without any error, when the reader is not set up.
        isMethodConnect();
        if (!isReaderInit()) {
            return;
        }

        if (mRFIDFactory != null) {
            mRFIDFactory.enableLog(issave);
        }
    }

    /**
     * inventory once/开启盘存一次
     *
     * @param session        0 1 2 3
     * @param qValue         vaule of 0 -- 15
     * @param startAddrOfTid ref to tid address
     * @param maxLenOfTid    ref to tid len
     * @param target         0 - A ; 1 - B ;2 - All
     * @param scanTime       (ms)
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int inventoryOnce(int session, int qValue, int startAddrOfTid, int maxLenOfTid, int target, int scanTime) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.inventoryOnce(session, qValue, startAddrOfTid, maxLenOfTid, target, scanTime);

        }

        return -1;
    }

    /**
     * inventory once/开启盘存一次
     *
     * @param session        0 1 2 3
     * @param qValue         vaule of 0 -- 15
     * @param target         0 - A ; 1 - B ;2 - All
     * @param scanTime       (ms)
     * @param readMem        0 - No read operation is performed ; 1 - perform the read operation (only the data with filter success will be returned)
     * @param readAdr        data read address
     * @param readLen        read data length
     * @param readPwd        rfid password
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int inventoryOnceMix(int session, int qValue, int target, int scanTime, int readMem, byte[] readAdr, int readLen, String readPwd) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.inventoryOnceMix(session, qValue, target, scanTime, readMem, readAdr, readLen, readPwd);

        }

        return -1;
    }

    /**
     * Filter read tag data / 过滤读取标签内容
     *
     * @param btMemBank      0: reserve; 1: EPC; 2: TID; 3: User
     * @param btWordAddress  The address of the data to read/读数据的首地址
     * @param btWordCount    The length of the data to read/读数据的长度
     * @param strAccessCode8 password for reading tags
     * @param btMaskMem      the memery area for filter data/过滤数据的存储区
     *                       0：4字节数据区,暂不支持
     *                       1：EPC 存储去
     *                       2：TID 存储去
     *                       3：user 存储区
     * @param btMaskStartAdd the start position for filter data/过滤数据的起始位置，以比特位为单位
     *                       例如：需要过滤EPC区前16个bit的数据，则btMaskStartAdd=0x20、btMaskLength=0x10（2个字节的数据）
     * @param btMaskLength   the length need to read/过滤数据的长度,以比特为单位，例如2个字节则btMaskLength=0x10
     * @param btMaskReserve  for filter data/过滤数据  例如：过滤数据存储在EPC区，那么则传“EPC”
     * @return result of type TagResult
     * @hide
     */
    public TagResult maskReadTag(int btMemBank, int btWordAddress, int btWordCount, String strAccessCode8, int btMaskMem, int btMaskStartAdd, int btMaskLength, String btMaskReserve) {
        isMethodConnect();
        TagResult tagResult = new TagResult();
        if (!isReaderInit()) {
            return tagResult;
        }

        if (mRFIDFactory != null) {

            // The factory result is returned as is; the empty TagResult is used only when the
            // reader is not set up.
            return mRFIDFactory.maskReadTag(btMemBank, btWordAddress, btWordCount, strAccessCode8, btMaskMem, btMaskStartAdd, btMaskLength, btMaskReserve);

        }

        return tagResult;
    }

    /**
     * Filter modification tag data /过滤修改标签内容
     *
     * @param btAryWriteData write data/写入的数据
     * @param btMemBank      0: reserve；1: EPC; 2: TID; 3: User
     * @param btWordAddress  The address of the data to write/写数据的首地址
     * @param btWordCount    The length of the data to write/写数据的长度
     * @param strAccessCode  The password of tag/标签访问密码
     * @param btMaskMem      the memery area for filter data/过滤数据的存储区
     *                       0：4字节数据区,暂不支持
     *                       1：EPC 存储去
     *                       2：TID 存储去
     *                       3：user 存储区
     * @param btMaskStartAdd the start position for filter data/过滤数据的起始位置，以比特位为单位
     *                       例如：需要过滤EPC区前16个bit的数据，则btMaskStartAdd=0x20、btMaskLength=0x10（2个字节的数据）
     * @param btMaskLength   the length need to read/过滤数据的长度,以比特为单位，例如2个字节则btMaskLength=0x10
     * @param btMaskReserve  for filter data/过滤数据  例如：过滤数据存储在EPC区，那么则传“EPC”
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int maskWriteTag(String btAryWriteData, int btMemBank, int btWordAddress, int btWordCount, String strAccessCode, int btMaskMem, int btMaskStartAdd, int btMaskLength, String btMaskReserve) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            // The factory takes the word count first and the write data second, the reverse of
            // this method's parameter order.
            return mRFIDFactory.maskWriteTag(btWordCount, btAryWriteData, btMemBank, btWordAddress, strAccessCode, btMaskMem, btMaskStartAdd, btMaskLength, btMaskReserve);

        }

        return -1;
    }

    /**
     * Light up the led of the tag / 点亮标签LED
     *
     * @param tagEpcid  tag's EPC No. / 标签的EPC号
     * @param Password  The password of tag/标签访问密码
     * @param withDelay Time delay (unit ms, minimum 100ms steps) / 延迟时间（单位毫秒, 最小步进 100ms）
     * @return Result: 0 - success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int lightUpLedTag(String tagEpcid, String Password, int withDelay) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        // An empty EPC or password, or a delay of zero or less, is rejected before any command is
        // sent.
        if (TextUtils.isEmpty(tagEpcid) || TextUtils.isEmpty(Password) || withDelay <= 0) {
            Log.i(TAG, "lightUpLedTag: parameters is invalid");
            return -1;
        }

        // Example: 250 ms becomes 2 steps. Delays from 1 to 99 ms become the 1-step minimum.
        if (mRFIDFactory != null) {
            // the module takes the delay in steps of 100 ms
            withDelay = Math.max(withDelay / 100, 1);
            return mRFIDFactory.lightUpLedTag(tagEpcid, Password, withDelay);
        }

        return -1;
    }

    /**
     * <p>
     * turn on / off the power supply of the RFID module (single module) / 打开/关闭RFID模块电源供电（单片机）
     *
     * @param isEnable true is ON, false is OFF / true为打开，false为关闭
     * @return Result: 0 - success, other failed
     * @hide
     */
    public int enableRF(boolean isEnable) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.enableRF(isEnable);
        }

        return -1;
    }

    /**
     * write tag epc
     * 修改标签的EPC号
     *
     * @param EPC       标签的EPC号
     * @param Password  标签访问密码
     * @param epcTobesc 待写的epc号
     * @return Result: 0 - success, other failed. 返回值：0是成功，其他失败
     * @hide
     */
    public int writeTagEpc(String EPC, String Password, String epcTobesc) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.writeTagEpc(EPC, Password, epcTobesc);

        }

        return -1;
    }

    /**
     * write tag epc by tid / 通过TID修改标签的EPC
     *
     * @param TID       tag's TID No. / 标签的TID
     * @param Password  The password of tag/标签访问密码
     * @param epcTobesc The target epc wait to write /待写的epc号
     * @return Result: 0 - success, other failed. 返回值：0是成功，其他失败
     * @hide
     */
    public int writeTagEpcByTid(String TID, String Password, String epcTobesc) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.writeTagEpcByTid(TID, Password, epcTobesc);
        }

        return -1;
    }

    /**
     * find 6c tag by epc and return 6c tag / 通过EPC查找对应的6C标签信息
     *
     * @param EPC tag's EPC No. / 标签的EPC号
     * @return the Current 6C tag information, or null
     * @hide
     */
    public Tag6C findEpc(String EPC) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.FindEPC(EPC);
        }

        return null;
    }

    /**
     * find 6C tag by TID
     * 通过TID查找对应的6C标签
     *
     * @param TID TID 标签的TID号
     * @return 当前6C标签信息，未找到时为 null
     * @hide
     */
    public Tag6C findTID(String TID) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.FindTID(TID);
        }

        return null;
    }

    /**
     * find 2 6C tag by Epc
     * 通过EPC查找对应的6C标签
     *
     * @param Epc EPC 标签的EPC号
     * @return 当前6C标签信息，未找到时为 null
     * @hide
     */
    public Tag6C findEPC2(String Epc) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.FindEPC2(Epc);
        }

        return null;
    }

    /**
     * find 6C tag by EPC with filter / 通过EPC查找对应的6C标签
     *
     * @param MaskMem      the memery area for filter data / 过滤数据的存储区
     *                     0：4字节数据区,暂不支持
     *                     1：EPC 存储去
     *                     2：TID 存储去
     *                     3：user 存储区
     * @param MaskAdr      the start position for filter data / 过滤数据的起始位置，以比特位为单位
     *                     例如：需要过滤EPC区前16个bit的数据，则btMaskStartAdd=0x20、btMaskLength=0x10（2个字节的数据）
     * @param MaskLen      the length need to read / 过滤数据的长度,以比特为单位，例如2个字节则btMaskLength=0x10
     * @param MaskData     for filter data/过滤数据  例如：过滤数据存储在EPC区，那么则传“EPC”
     * @return the found 6C tag, or null
     * @hide
     */
    public Tag6C findEPCByMask(int MaskMem, int MaskAdr, int MaskLen, String MaskData) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.FindEPCByMask(MaskMem, MaskAdr, MaskLen, MaskData);
        }

        return null;
    }

    /**
     * Find data by EPC and maskdata
     * 通过EPC查找数据
     *
     * @param MaskMem      the memery area for filter data / 过滤数据的存储区
     *                     0：4字节数据区,暂不支持
     *                     1：EPC 存储去
     *                     2：TID 存储去
     *                     3：user 存储区
     * @param MaskAdr      the start position for filter data / 过滤数据的起始位置，以比特位为单位
     *                     例如：需要过滤EPC区前16个bit的数据，则btMaskStartAdd=0x20、btMaskLength=0x10（2个字节的数据）
     * @param MaskLen      the length need to read / 过滤数据的长度,以比特为单位，例如2个字节则btMaskLength=0x10
     * @param MaskData     for filter data/过滤数据  例如：过滤数据存储在EPC区，那么则传“EPC”
     * @return the found 6C tag, or null
     * @hide
     */
    public Tag6C findEPC2ByMask(int MaskMem, int MaskAdr, int MaskLen, String MaskData) {
        isMethodConnect();
        if (!isReaderInit()) {
            return null;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.FindEPC2ByMask(MaskMem, MaskAdr, MaskLen, MaskData);
        }

        return null;
    }

    /**
     * 验签
     * @hide
     */
    public AuthRes authenticate(String message, String siganture) {
        isMethodConnect();
        // The second call can finish what the first started: after a power-up it sees the pin
        // enabled and reconnects if needed. No isReaderInit check is made here.
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.authenticate(message, siganture);
        }

        return null;
    }

    /**
     * @return module type, -1 on failure
     * @hide
     */
    public int getModuleType() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getModuleType();
        }

        return -1;
    }

    /**
     * Get the port status of the module
     * 获取模块的检测端口状态
     *
     * @param AntCheck return the value of antenna
     * @return Result: 0 - success, other failed
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int getCheckAnt(byte[] AntCheck) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getCheckAnt(AntCheck);
        }

        return -1;
    }

    /**
     * Set the port status of the module
     * 设置模块的检测端口状态
     *
     * @param Enable setting value of antenna
     * @return Result: 0 - success, other failed
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int setCheckAnt(int Enable) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setCheckAnt(Enable);
        }

        return -1;
    }

    /**
     * Set the baud rate of the module
     * 设置U类型模块的波特率
     *
     * @param baud baud rate/波特率
     * @return Result: 0-success, other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int setBaudRate(int baud) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setBaudRate(baud);
        }

        return -1;
    }

    /**
     * antenna performance measurement
     * 天线性能测量
     *
     * @param startEnd start and end frequency values/起始和结束频率值
     * @return Result: 0-success,other failed/返回值：0是成功，其他失败
     * @hide
     */
    public int measureReturnLoss(byte[] startEnd) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.measureReturnLoss(startEnd);
        }

        return -1;
    }

    /**
     * Enable or disable the beep after a tag is read
     * 设置RFID读取标签后是否发声
     *
     * @return Result: 0-success,other failed/返回值：0是成功，其他失败
     */
    public int setBeepEnable(boolean enable) {
        // Always returns 0; the setting only affects SoundTool.
        SoundTool.getInstance().setEnable(enable);
        return 0;
    }

    /**
     * Set the volume of RFID after a tag is read
     * 设置RFID读取标签后的声音
     *
     * @param level[0，3] mute，low，medium and high
     *               静音，低音，中音，强音
     * @return Result: 0-success,other failed/返回值：0是成功，其他失败
     */
    public int setBeepVolume(int level) {
        return SoundTool.getInstance().setVolume(level);
    }

    /**
     * Play the beep sound
     * 刷卡提示音
     *
     * @hide
     */
    public void startBeep() {
        SoundTool.getInstance().playSound(1);
    }

    /**
     * Lock the tag
     * 锁定标签
     *
     * @param EPC      tag's EPC No. / 标签的EPC号
     * @param Password The password of tag/标签访问密码
     * @param ProCode  enable flag
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int protectedMode(String EPC, int ProCode, String Password) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.protectedMode(EPC, ProCode, Password);
        }

        return -1;
    }

    /**
     * Set the part you need to configure
     * 设置需要配置的部分
     *
     * @param CfgNum  形参表示设置的哪一部分配置  0\1\2...
     * @param ChipNum 形参表示设置具体的配置项   0x00、0x01...
     * @param State   形参表示设置具体的值，根据不同配置项有不同含义。
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     * @hide
     */
    public int setCfgParameter(int CfgNum, int ChipNum, String State, int len) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setCfgParameter(CfgNum, ChipNum, State, len);
        }

        return -1;
    }

    /**
     * @param MEMBANK      过滤数据的存储区
     *                     0：4字节数据区,暂不支持
     *                     1：EPC 存储区
     *                     2：TID 存储区
     *                     3：user 存储区
     * @param STARTADDRESS 过滤数据的起始位置，以比特位为单位
     *                     例如：需要过滤EPC区前16个bit的数据，则MaskStartAdd=0x20、MaskLength=0x10（2个字节的数据）
     * @param DATALEN      过滤数据的长度,以比特为单位，例如2个字节则MaskLength=0x10
     * @param DATAMASK     过滤数据  例如：过滤数据存储在EPC区，那么则传“EPC”
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int setCfgMask(int MEMBANK, int STARTADDRESS, int DATALEN, String DATAMASK) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setCfgMask(MEMBANK, STARTADDRESS, DATALEN, DATAMASK);
        }

        return -1;
    }

    /**
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int clearCfgMask() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.clearCfgMask();
        }

        return -1;
    }

    /**
     * start Scene Mode,Fast on and fast off
     * 开启场景模式（快速导通和快速断开）
     *
     * @Mode 0为快速导通模式 ； 1为快速断开模式；其他值为为无参数配置模式
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int startSceneMode(int Mode) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.startSceneMode(Mode);
        }

        return -1;
    }

    /**
     * end Scene Mode
     * 退出场景模式
     *
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int stopSceneMode() {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.stopSceneMode();
        }

        return -1;
    }

    /**
     * setInventoryWithTarget
     *
     * @param target format :
     * | itemSel | 4 | = 1 已经支持 A/B标签模式      0 已经支持 A亮灯，B灭灯,默认参数
     */
    public int setInventoryWithTarget(int target) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (!supportSettingInvParamter()) {
            return 260;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setInventoryWithTarget(target);
        }

        return -1;
    }

    /**
     * getInventoryWithTarget
     *
     * @return 盘存标签目标属性,A,B,A MIX B
     */
    public int getInventoryWithTarget() {
        isMethodConnect();
        if (isReaderInit()) {
            if (mRFIDFactory != null) {
                return mRFIDFactory.getInventoryWithTarget();
            }
        }
        return -1;

    }

    /**
     * setInventoryWithPassword
     *
     * @param password Inventory Tag Password
     * @return Result: 0 - success, other failed.
     * 返回值：0是成功，其他失败
     */
    public int setInventoryWithPassword(String password) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.setInventoryWithPassword(password);
        }

        return -1;
    }

    /**
     * getInventoryWithPassword
     *
     * @return Inventory Tag Password
     */
    public String getInventoryWithPassword() {
        // Fallback returned when the reader is not set up or there is no factory.
        String password = "00000000";
        isMethodConnect();
        if (!isReaderInit()) {
            return password;
        }

        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryWithPassword();
        }

        return password;

    }

    /**
     * setFrequencyRegionAutoLocation
     *
     * @param cnty country/region
     * @return 0-setup successfully/设置成功
     */
    public int setWorkRegion(CountryCode cnty) {
        isMethodConnect();
        if (!isReaderInit()) {
            return -1;
        }

        String strCnty = null;
        try {
            // A null country throws here and is caught, leaving strCnty null, so 255 is returned.
            strCnty = cnty.name();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(strCnty)){
            return 255;
        }

        if (mRFIDFactory != null) {
            // The factory receives the enum constant's name.
            return mRFIDFactory.SetWorkRegion(strCnty);
        }

        return -1;
    }

    /**
     * get RFID workRegion
     *
     * @return the country code of the current work region
     */
    public CountryCode getWorkRegion() {
        isMethodConnect();

        // No init check is made. Returns null when there is no factory or the module reports no
        // country code.
        if (mRFIDFactory != null) {
            WorkRegion workRegion = mRFIDFactory.getWorkRegion();
            if (workRegion != null && workRegion.getCountryCode() != null)
                return workRegion.getCountryCode();
        }
        return null;
    }

    /**
     * setInventoryWithStartQvalue
     *
     * @param QvalueStart start Q value
     * @return 0-setup successfully/设置成功
     */
    public int setInventoryWithStartQvalue(int QvalueStart) {
        isMethodConnect();
        // The factory check comes before the scene-mode check, so with no factory this returns -1
        // even in a restricted mode.
        if (mRFIDFactory != null) {
            if (!supportSettingInvParamter()) {
                return 260;
            }
            return mRFIDFactory.setInventoryWithStartQvalue(QvalueStart);
        }

        return -1;
    }

    /**
     * getInventoryWithStartQvalue
     *
     * @return Start Q value
     */
    public int getInventoryWithStartQvalue() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryWithStartQvalue();
        }

        return -1;
    }

    /**
     * setInventoryWithSession
     *
     * @return 0-setup successfully/设置成功
     */

    public int setInventoryWithSession(int session) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            if (!supportSettingInvParamter()) {
                return 260;
            }
            return mRFIDFactory.setInventoryWithSession(session);
        }

        return -1;
    }

    /**
     * getInventoryWithSession
     *
     * @return the current session
     */
    public int getInventoryWithSession() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryWithSession();
        }

        return -1;
    }

    public void setRssiInDbm(boolean isDbm) {
        // The flag is held in memory and also saved in preferences; getRssiInDbm reads only the
        // in-memory copy.
        StateCons.isdBm = isDbm;
        SharedPreferencesUtils.putBoolean(mContext, SPKey.KEY_IS_DBM, isDbm);
    }

    public boolean getRssiInDbm() {
        return StateCons.isdBm;
    }

    public ParterInfo getParterInfo() {
        isMethodConnect();
        // The factory's result is passed through and may be null.
        if (mRFIDFactory != null) {
            return mRFIDFactory.getParterInfo();
        }
        return null;
    }

    public int eraseTag(String EPC, String password, int Mem, int startAddress, int len) {
        isMethodConnect();
        // No init check is made. Returns -1 only when the factory is missing; otherwise it returns
        // the factory's code.
        if (mRFIDFactory != null) {
            return mRFIDFactory.eraseTag(EPC, password, Mem, startAddress, len);
        }
        return -1;
    }

    /**
     * set inventory Mode
     *
     * @param lMode ref{@link InventorySceneMode}
     * @return 0-setup successfully/设置成功
     */
    public int setInventorySceneMode(InventorySceneMode lMode) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setInventorySceneMode(lMode);
        }
        return -1;
    }

    /**
     * get inventory Mode
     *
     * @return ref{@link InventorySceneMode}
     */
    public InventorySceneMode getInventorySceneMode() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryMode();
        }
        return null;
    }

    /**
     * model is support rssi limit or not
     * Non-universal parameter function
     *
     * @return true support
     */
    public boolean isSupportInventoryRssiLimit() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.isSupportInventoryRssiLimit();
        }
        return false;
    }

    /**
     * set rfid rssi limit
     * Non-universal parameter function
     *
     * @param rssi 0-110
     * @return Result: 0 - success, 261 - not supported, 260 - not supported in the current inventory mode,
     * 255 - invalid parameter, other failed/返回值：0是成功，其他失败
     */
    public int setInventoryRssiLimit(int rssi) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            // Checks run in this order: an unsupported model gives 261, a wrong scene mode gives
            // 260, and rssi outside 0 to 110 gives 255.
            if (!isSupportInventoryRssiLimit()) {
                Log.d(TAG, "isSupportInventoryRssiLimit  false");
                return 261;
            }
            if (!supportSettingInvParamter()) {
                return 260;
            }
            if (rssi < 0 || rssi > 110) {
                Log.d(TAG, "isSupportInventoryRssiLimit  rssi : " + rssi);
                return 255;
            }
            return mRFIDFactory.setInventoryRssiLimit(rssi);
        }
        return -1;
    }

    /**
     * get rfid rssi limit
     * Non-universal parameter function
     *
     * @return rssi limit, -1 on failure
     */
    public int getInventoryRssiLimit() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getInventoryRssiLimit();
        }
        return -1;
    }


    /**
     * setSwitchCallback
     *
     * @param callback caller
     */
    public void setSwitchCallback(ModelInfoCallback callback) {
        modelInfoCallback = callback;
    }

    public void isDuplicateData(boolean isEnable) {
        isMethodConnect();
        // Has no effect and reports no error when there is no factory.
        if (mRFIDFactory != null) {
            mRFIDFactory.isDuplicateData(isEnable);
        }
    }

    /**
     * @return Ex10 version information
     * @hide
     */
    public ExVersionInfo getEx10Version() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getEx10Version();
        }

        // Returns an empty ExVersionInfo rather than null when there is no factory.
        return new ExVersionInfo();
    }

    /**
     * inventoryExtMix
     *
     * @param TidAddr  TID address
     * @param TidLen   TID length
     * @param ReadAddr user address
     * @param ReadLen  user length
     * @param Pwd      password
     * @return 0-setup successfully/设置成功
     */
    public int inventoryExtMix(int TidAddr, int TidLen, int ReadAddr, int ReadLen, String Pwd) {
        // Unlike most methods, the init check runs before isMethodConnect, so without a factory
        // nothing is powered up.
        if (!isReaderInit()) {
            return -1;
        }

        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.inventoryExtMix(TidAddr, TidLen, ReadAddr, ReadLen, Pwd);
        }

        return -1;
    }

    /**
     * setShortRangeFlag
     *
     * @return 0-setup successfully/设置成功
     */
    public int setShortRangeFlag(int OptInt, String EPCStr, String password, int EnableAddrInt, int AddrInt, int MaskLength, String MaskValueStr, int FlagLengthBool, int SRFlagIntValue) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setShortRangeFlag(OptInt, EPCStr, password, EnableAddrInt, AddrInt, MaskLength, MaskValueStr, FlagLengthBool, SRFlagIntValue);
        }

        return -1;
    }

    /**
     * getShortRangeFlag
     *
     * @return MaskValue
     */
    public int getShortRangeFlag(int OptInt, String EPCStr, String password, int EnableAddrInt, int AddrInt, int MaskLength, String MaskValueStr, int FlagLengthBool) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getShortRangeFlag(OptInt, EPCStr, password, EnableAddrInt, AddrInt, MaskLength, MaskValueStr, FlagLengthBool);
        }

        return -1;
    }


    /**
     * check EPC tag label whether exist
     *
     * @param MaskMem 01234 EPC TID USER
     * @return 0x00：Not present / less accurate measurements, 0 xFF: exist
     */
    public int marginRead(int OptInt, String EPCStr, int MaskMem, int MaskAddr, int MaskLen, String MaskValue, String password, int RFIDMaskMem, int RFIDMaskAddr, int RFIDMaskLen, String RFIDMaskValue) {
        // Example: MaskAddr 2 and MaskLen 8 reach the factory as 8 and 32.
        isMethodConnect();
        if (mRFIDFactory != null) {
            // address and length are passed on multiplied by 4
            return mRFIDFactory.marginRead(OptInt, EPCStr, MaskMem, MaskAddr * 4, MaskLen * 4, MaskValue, password, RFIDMaskMem, RFIDMaskAddr, RFIDMaskLen, RFIDMaskValue);

        }

        return -1;
    }


    /**
     * e710 set inventory profile
     *
     * @param E710Profile inventory profile / 盘存策略
     * @return Result: 0 - success, other failed
     */
    public int setExtProfile(int E710Profile) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setExtProfile(E710Profile);
        }

        return -1;
    }

    /**
     * e710 get inventory profile
     *
     * @return inventory profile / 盘存策略
     */
    public int getExtProfile() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            int profile = mRFIDFactory.getExtProfile();
            Log.d(TAG, "getExtProfile: " + profile);
            return profile;
        }
        return -1;
    }


    /**
     * @param flags 0x00 close ,0x01 open, 0xff other exception
     * @return Result: 0 - success, other failed
     * @hide
     */
    public int setPowerBoost(int flags) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setPowerBoost(flags);
        }
        return -1;
    }


    /**
     * @return power boost
     * @hide
     */
    public int getPowerBoost() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getPowerBoost();
        }
        return -1;
    }


    /**
     * 设置IMPINJ标签的盘存EPC模式设置
     *
     * @param OptInt   临时设置是否永久保存（默认为临时设置）
     * @param NInt     设置X的值（默认为1024）
     * @param CodeInt  设置M4的值（默认为0x04）
     * @param CRInt    设置TrExt的显示（默认为显示：0x00）
     * @param ProInt   设置盘存保护模式（默认为不保护：0x00）
     * @param IDInt    设置标签附带APPID开关（默认为开启：0x01）
     * @param CopyToLn 数据复制到EPC指定长度（默认为0：未指定长度）
     * @return 返回0成功
     */
    public int setImpinjScanParam(int OptInt, int NInt, int CodeInt, int CRInt, int ProInt, int IDInt, int CopyToLn) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setImpinjScanParam(OptInt, NInt, CodeInt, CRInt, ProInt, IDInt, CopyToLn);
        }
        return -1;
    }

    /**
     * 获取IMPINJ标签的盘存EPC模式设置
     *
     * @return Buff数据
     */
    public int getImpinjScanParam(int NInt, int CodeInt, int CRInt, int ProInt, int IDInt, int CopyToLn) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getImpinjScanParam(NInt, CodeInt, CRInt, ProInt, IDInt, CopyToLn);
        }
        return -1;
    }

    /**
     * 设置APPID参数
     *
     * @param OptInt   option
     * @param CntInt   enable flag
     * @param ReadLenT APPID size
     * @param AppID    APPID
     * @return 返回0成功
     */
    public int setImpinjScanIDParam(int OptInt, int CntInt, int ReadLenT, String AppID) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setImpinjScanIDParam(OptInt, CntInt, ReadLenT, AppID);
        }
        return -1;
    }

    /**
     * 获取APPID参数
     *
     * @param CntInt   enable flag
     * @param ReadLenT APPID size
     * @param APPIDT   APPID
     * @return 返回读出的APPID数据
     */
    public int getImpinjScanIDParam(int CntInt, int ReadLenT, String APPIDT) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getImpinjScanIDParam(CntInt, ReadLenT, APPIDT);
        }
        return -1;
    }

    /**
     * 盘点过滤数据
     *
     * @param OptInt    match type
     * @param MatchData the list of EPC
     * @return Result: 0 - success, other failed
     */
    public int setInventoryMatchData(int OptInt, List<String> MatchData) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setInventoryMatchData(OptInt, MatchData);
        }
        return -1;
    }

    /**
     * set tag quieting
     *
     * @param OptInt    临时设置是否永久保存（默认为临时保存）；
     * @param ValueInt  enable flag
     * @return Result: 0 - success, other failed
     */
    public int setTagQueting(int OptInt, int ValueInt) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setTagQueting(OptInt, ValueInt);
        }
        return -1;
    }

    /**
     * get tag quieting
     *
     * @return tag quieting value
     */
    public int getTagQueting() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getTagQueting();
        }
        return -1;
    }


    /**
     * 读写器加密模式
     *
     * @param OptInt        option
     * @param StatusInt     0000不加密、0001加密模式、0002解密模式
     * @param PasswordBytes 设置为8位字符，只对非0模式有效
     * @return Result: 0 - success, other failed
     */
    public int setReaderProtectedMode(int OptInt, int StatusInt, String PasswordBytes) {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.setReaderProtectedMode(OptInt, StatusInt, PasswordBytes);
        }
        return -1;
    }

    /**
     * 获取读写器加密模式
     *
     * @return reader protected mode
     */
    public String[] getReaderProtectedMode() {
        isMethodConnect();
        if (mRFIDFactory != null) {
            return mRFIDFactory.getReaderProtectedMode();
        }
        return null;
    }

    private void removeTimeoutHandler(){
        // Drops a pending automatic stop; stopInventory calls this before stopping.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TIMEOUT);
        }
    }

    // inventory parameters may only be changed in the custom scene mode
    private boolean supportSettingInvParamter(){
        // For royalRay, the mode comes from the saved preference, with DEF_SCENE_MODE when none
        // was stored, and is not asked of the module. For UProtocol it is read from
        // ProtocolReaderManager. Any other module name allows the change.
        if (isSupportLimit) {
            if (TextUtils.equals(mModule, "royalRay")) {
                InventorySceneMode lMode = InventorySceneMode.fromValue(SharedPreferencesUtils.getInt(mContext, SPKey.INVENTORY_SCENE_MODE, DefConsts.DEF_SCENE_MODE));
                if (lMode == InventorySceneMode.CUSTOM_MODE) {
                    return true;
                }
                Log.d(TAG, "supportInvMode rr  fasle");
                return false;
            } else if (TextUtils.equals(mModule, "UProtocol")) {
                InventorySceneMode curInvMode = ProtocolReaderManager.getInstance().getCurrentInvMode();
                if (curInvMode == InventorySceneMode.CUSTOM_MODE) {
                    return true;
                }
                Log.d(TAG, "supportInvMode  prot  fasle");
                return false;
            }
        }
        return true;
    }


}
