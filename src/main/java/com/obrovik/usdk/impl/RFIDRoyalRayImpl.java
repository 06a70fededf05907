/*
 * Adapts the RFIDFactory operations to the serial reader library reached through Reader.RRlib. It
 * turns hex strings and int arguments into the byte arrays, word counts and bit addresses that
 * library expects, and maps its status codes back to ints or result objects. connectSerialPort
 * must succeed first: it opens the port, registers TagCallbackImpl, caches firmware, power and
 * reader type in Reader's static fields, and applies stored settings on the first success in the
 * process. Inventory is asynchronous: a start call clears the seen-tag maps, TagCallbackImpl
 * filters each reported tag before passing it to whichever static listener is set, and a
 * main-looper Handler periodically re-tunes the reader from the EPCs seen in two scene-mode and
 * module combinations. Many settings are also saved to SharedPreferences so they can be restored
 * or reported later, and many results pass through checkReturnValue, which starts a background
 * reconnect on status 48.
 */
package com.obrovik.usdk.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.milerio.transpacket.MaskClass;
import com.milerio.transpacket.ReadTag;
import com.milerio.transpacket.ReaderParameter;
import com.milerio.transpacket.TagCallback;
import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.FBInfo;
import com.obrovik.usdk.bean.ParterInfo;
import com.obrovik.usdk.bean.RegionInfo;
import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.Tag6B;
import com.obrovik.usdk.bean.Tag6C;
import com.obrovik.usdk.bean.TagResult;
import com.obrovik.usdk.bean.WorkRegion;
import com.obrovik.usdk.bean.enums.CountryCode;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.bean.enums.SESSION;
import com.obrovik.usdk.bean.enums.Target;
import com.obrovik.usdk.impl.config.RRConfig;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.io.constant.DefConsts;
import com.obrovik.usdk.listener.DataCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.Reader;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.RfidDate;
import com.obrovik.usdk.rfid.util.DataTransform;
import com.obrovik.usdk.rfid.util.FBCalculationUtils;
import com.obrovik.usdk.rfid.util.HardwareTool;
import com.obrovik.usdk.util.Applications;
import com.obrovik.usdk.util.ConvertUtils;
import com.obrovik.usdk.util.DevType;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.obrovik.usdk.util.SoundTool;
import com.obrovik.usdk.util.StateCons;
import com.obrovik.usdk.util.StringTool;
import com.obrovik.usdk.util.URssiUtils;
import com.obrovik.utils.ByteUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Per-instance state is limited to connection flags, filters and tag maps. The library handle,
 * reader type, firmware and chip type live in static fields of Reader, and the two listener fields
 * are static, so every instance of this class shares them.
 */
public class RFIDRoyalRayImpl implements RFIDFactory {
    private final String TAG = "RRImpl";
    /**
     * Gates log() only; logError writes through Log.d whatever this flag says, and enableLog flips
     * it.
     */
    private boolean isDebug = true;
    /**
     * Fixed serial device used by every Connect attempt in libConnect, together with the baud rate
     * below; nothing in this class changes either value.
     */
    private String serialPort = "/dev/ttyHSL0";

    private int baud = 115200;
    /**
     * volatile so a change made on one thread is seen by isReaderInit on another. It is set true
     * only when Connect returns 0 in connectSerialPort, and set false by a failed connect or by
     * disConnect.
     */
    private volatile boolean isConnected = false;

    /**
     * A single listener instance is handed to the library on each successful connect; it is the
     * path by which inventory tags and the stop notification reach the app listeners.
     */
    private TagCallbackImpl mTagCallback = new TagCallbackImpl();
    /**
     * Static, so all instances share one listener. registerCallback and addDataCallback each clear
     * the other field, so after either call at most one of the two is set.
     */
    private static IRfidCallback mIRfidCallback;
    private static DataCallback mDataCallback;
    /**
     * Passed as the library log switch to each Connect call; enableLog changes the library setting
     * through SetLogSwitch instead of this field.
     */
    private int logswitch =1 ;// 1为开日志  0关闭日志
    private Context mContext;
    /**
     * Keeps startInventory from issuing a second StartRead. It is set when a start returns 0 and
     * cleared by stopScanWithMode, StopReadCallBack and connectSerialPort.
     */
    private boolean inventorying = false;
    /**
     * Raw RSSI threshold compared with tag.rssi before any dBm conversion. It is reloaded from
     * SPKey.RSSI each time a scan starts, so a changed preference applies from the next start.
     */
    private int mRssiLimit = 0;
    /**
     * Cleared when checkReturnValue starts a reconnect thread and set again when that thread
     * finishes; while it is false, further status 48 results start no new thread.
     */
    boolean isLibConnect = true;
    /**
     * Used only by stopInventoryLed, where it is divided by 100 to form a one-byte config value.
     */
    private int cwDelayTime = 20;
    /**
     * Power byte cached from GetReaderInformation by getFirmwareVersion. It is reset to -1 at each
     * connect and reported by getParterInfo.
     */
    private int mPowerInt = -1;
    /**
     * Starts at 33 and is replaced by the region's max_power_dbm when SetWorkRegion(String)
     * succeeds; that method also saves the value under SPKey.KEY_MAX_POWER.
     */
    private int mPowerLimit = 33;
    /**
     * Never reassigned in this class, so supportSettingInvParamter always answers with the
     * CUSTOM_MODE test.
     */
    private boolean isSupportLimit = true;
    /**
     * Q bounds kept in memory by the three-argument setInventoryWithStartQvalue and returned by
     * the min and max getters; this class does not send them to the reader.
     */
    private int minQvalue = 0;
    private int maxQvalue = 15;
    /**
     * Stored and returned by the LBTforJP accessors without being sent to the reader.
     */
    private int LBTforJPValue = 0;
    /**
     * Can change only for the reader types accepted by setDYNProfEspecEnable; it is read back by
     * getDYNProfEspecEnable.
     */
    private boolean DYNProfEspecSwitch = false;
    private int DYNProfEspecVal = 0;
    /**
     * Firmware number at or above which setRange writes its config and isSupportInventoryRssiLimit
     * reports support. It is compared as a double, so "1.40" parses to 1.4 and qualifies while
     * "1.39" does not.
     */
    private final double mFirmwareLimit = 1.4;
    /**
     * Sizes both tag maps up front: 20000 / 0.75 = 26666.67, the int cast truncates it to 26666,
     * and adding 1 gives an initial capacity of 26667.
     */
    private int expectedSize = 20000; // 预估数据量
    private float loadFactor = 0.75f; // 负载因子
    //集合的初始容量（参数initialCapacity）乘以负载因子loadFactor
    private int initialCapacity = (int) (expectedSize / loadFactor) + 1;
    //ConCurrentHashMap
    private ConcurrentMap<String, String> map = new ConcurrentHashMap<>(initialCapacity, loadFactor);
    /**
     * Keys are epcId joined with memId, filled by TagCallbackImpl only when mIsDuplicate is on, so
     * a repeated pair is dropped. The map declared just above holds bare EPCs for the scene-mode
     * re-tuning instead. clearData empties both at each start.
     */
    private ConcurrentMap<String, String> mapDuplicate = new ConcurrentHashMap<>(initialCapacity, loadFactor);
    /**
     * What codes for the two self-rescheduling Handler loops, one running every 5000 ms and the
     * other every 500 ms.
     */
    private int MSG_5000ms = 0;
    private int MSG_500ms = 1;
    /**
     * Runs on the main looper. Each message re-applies RRConfig with the EPCs collected in map,
     * passing false where startScanWithMode passes true for the starting call. The message
     * reschedules itself only while the scene mode and module type still match, so a mode change
     * ends the loop at its next tick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_5000ms) {
                if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !DevType.isShortModule(Reader.mReaderType)) {
                    RRConfig.getInstance().setInventoryIngChangeConfig(Reader.RRlib, map, false);
                    // Pending messages are cleared before re-posting so that only this one loop
                    // stays queued.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(MSG_5000ms, 5000);
                }
            } else if (msg.what == MSG_500ms) {
                if (getCurrentInvMode() == InventorySceneMode.FULL_INVENTORY && DevType.isShortModule(Reader.mReaderType)) {
                    RRConfig.getInstance().setInventoryIngChangeConfigISShort(Reader.RRlib, map, false);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(MSG_500ms, 500);
                }
            }
        }
    };
    /**
     * When true, TagCallbackImpl reports each EPC and memory-data pair once until the next
     * clearData; isDuplicateData sets it.
     */
    private boolean mIsDuplicate = false;

    /**
     * The context may be null here; initContext fills it in lazily from Applications.
     * FBCalculationUtils.initHashMap prepares the band table that getWorkRegion and the
     * SetWorkRegion overloads look up.
     */
    public RFIDRoyalRayImpl(Context context) {
        mContext = context;
        FBCalculationUtils.initHashMap();
    }

    @Override
    public boolean isReaderInit() {
        // Many public operations check this first. Besides testing the handle and the connection
        // flag, it lazily supplies mContext through initContext, which the preference reads and
        // writes need.
        boolean isInit = (Reader.RRlib != null && isConnected);
        if (!isInit) {
            logError("isConnected " + isConnected);
        }
        initContext();
        return isInit;
    }

    @Override
    public boolean connectSerialPort() {
        // initContext runs first so preferences are available to setInitSetting. mPowerInt and
        // inventorying are reset because the new link has no cached power yet and no scan started
        // on it.
        initContext();
        this.mPowerInt = -1;
        inventorying = false;
        // libConnect makes up to three attempts before this result is judged.
        int iRet = libConnect();
        if (iRet == 0) {
            // isConnected must be true before the queries below, because getFirmwareVersion and
            // GetReaderType go through isReaderInit and return nothing while it is false.
            isConnected = true;
            // The listener is registered straight after connecting so tag reports and the stop
            // notification reach TagCallbackImpl.
            Reader.RRlib.SetCallBack(mTagCallback);
            SystemClock.sleep(10);
            // Called for its side effects: it caches Reader.mfirmareString, Reader.mfirmare and
            // mPowerInt, and the returned string is not needed here.
            getFirmwareVersion();
            // The type is fetched only while Reader.mReaderType is -1. It must be known before
            // setInitSetting, because getEx10Version there tests it with DevType.isExMode.
            if (Reader.mReaderType == -1) {
                SystemClock.sleep(5);
                GetReaderType();
            }
            logError("conn   mInitSuccessOnceRay  :  " + StateCons.mInitSuccessOnceRay);
            // StateCons.mInitSuccessOnceRay is a static flag, so setInitSetting runs on the first
            // successful connect in the process and later reconnects skip it.
            if (!StateCons.mInitSuccessOnceRay) {
                setInitSetting();
            }
        } else {
            isConnected = false;
        }

        if (!isConnected) {
            logError("conn   " + serialPort + "  " + baud + "     iRet : " + iRet);
        } else {
            if (!StateCons.mInitSuccessOnceRay) {
                Log.v(TAG, "conn   " + Reader.mfirmareString + "  " + Reader.EX10ChipType + "  " + Reader.EX10ChipFirmware);
            }
            StateCons.mInitSuccessOnceRay = true;
        }
        return isConnected;

    }

    /**
     * Makes up to three Connect attempts with the same port, baud rate and log switch: two back to
     * back, then one more after a 1 s pause. It returns the last status, 0 on success. Both
     * connectSerialPort and the reconnect thread in checkReturnValue use it, and it touches
     * neither isConnected nor the listener registration.
     */
    private int libConnect() {
        int iRet = Reader.RRlib.Connect(serialPort, baud, logswitch);
        if (iRet != 0) {
            // 防止连接不上
            iRet = Reader.RRlib.Connect(serialPort, baud, logswitch);
            // 防止连接不上
            if (iRet != 0) {
                SystemClock.sleep(1000);
                iRet = Reader.RRlib.Connect(serialPort, baud, logswitch);
            }
        }
        return iRet;
    }

    /**
     * Inspects a status from a reader call. Status 48 starts a background reconnect when none is
     * in flight, and every other value, including 0 and -1, is ignored. Callers pass converted
     * codes here too, such as results of getErrcodeConverFC or a TagResult code.
     */
    private void checkReturnValue(final int iRet) {
        if (iRet == 48 && isLibConnect) {
            isLibConnect = false;
            // The reconnect runs on a new thread so the caller is not held up by libConnect's 1 s
            // pause.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    logError("iRet :  " + iRet + "     libConnect()");
                    int ret = libConnect();
                    if (ret != 0) {
                        // After a failed reconnect the flag stays false for another 5 s, so status
                        // 48 results in that window start no new attempt.
                        SystemClock.sleep(5000);
                    }
                    isLibConnect = true;
                }
            }).start();
        }
    }

    /**
     * Order matters here. getEx10Version fills Reader.EX10ChipType, which setInventoryMode takes
     * as an argument, and the memory bank and power are written after the mode. The sleeps pause 5
     * to 10 ms between commands.
     */
    private void setInitSetting() {
        logError("init set");
        SystemClock.sleep(5);
        getEx10Version();
        SystemClock.sleep(5);
        RRConfig.getInstance().setInventoryMode(mContext, Reader.RRlib, getCurrentInvMode(), Reader.EX10ChipType, Reader.mReaderType, Reader.mfirmare);
        SystemClock.sleep(5);
        // set Membank
        setDefInvMemBank();
        // set Power
        setOffsetPowerLimit();
        SystemClock.sleep(10);

    }

    private void setDefInvMemBank() {
        // Restores the inventory memory bank saved by setQueryMemoryBank. With nothing saved,
        // ordinal 0, address 0 and length 0 are used, and setQueryMemoryBank writes the three
        // values back to preferences.
        int queryMode = SharedPreferencesUtils.getInt(mContext, SPKey.INVENTORY_MEM_BANK, 0);
        int startAddress = SharedPreferencesUtils.getInt(mContext, SPKey.INVENTORY_MEM_BANK_STARTADDRESS, 0);
        int readLen = SharedPreferencesUtils.getInt(mContext, SPKey.INVENTORY_MEM_BANK_LENGTH, 0);
        setQueryMemoryBank(QueryMemBank.fromOrdinal(queryMode), startAddress, readLen);
    }

    /**
     * Runs only when HardwareTool.getPowerOffset() is false. If the module holds a positive
     * offset, SetPowerOffset is called with the HardwareTool power limit and 0. If the current
     * power is above that limit, it is lowered to the limit. offsets[0] is a signed byte, so stored
     * values 128..255 read as negative and leave the offset as it is.
     */
    private void setOffsetPowerLimit() {
        // power comes from getOutputPower, which gives -1 or a negative status on failure; neither
        // is above max, so a failed read leaves the power as it is.
        if (!HardwareTool.getPowerOffset()) {
            log("ofs " + HardwareTool.getPowerOffset());
            int max = HardwareTool.getPowerLimit();
            if (Reader.RRlib != null&&Reader.RRlib .isConnect()) {
                byte[] powers = new byte[2];
                byte[] offsets = new byte[2];
                int ret = Reader.RRlib.GetPowerOffset(powers, offsets);
                int power = getOutputPower();
                log("f-get  " + ret + "  " + offsets[0] + "  " + power);
                int off = offsets[0];
                if (off > 0) {
                    ret = Reader.RRlib.SetPowerOffset((byte) max, (byte) 0);
                    log("f-set  " + ret);
                }
                if (power > max) {
                    int retP = Reader.RRlib.SetRfPower((byte) max);
                    log("f-retP  " + retP);
                }
            }
        }

    }

    @Override
    public void connectBLE(Context context, String mac, InitListener listener) {

    }

    @Override
    public boolean disConnect() {
        // Reports false only for a non-zero DisConnect result, and true when there is no handle or
        // when DisConnect throws. isConnected is cleared in every case, so later calls fail
        // isReaderInit until connectSerialPort succeeds again.
        boolean isDisconnect = true;
        try {
            if (Reader.RRlib != null) {
                int iRet = Reader.RRlib.DisConnect();
                isDisconnect = iRet == 0;
                log("disConnect:" + iRet);
            } else {
                log("disConnect()  Reader.RRlib == null ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logError("disConnect()  Throwable:" + e.getMessage());
        }
        isConnected = false;
        return isDisconnect;
    }

    @Override
    public boolean isConnected() {
        // Reports the cached flag without sending anything to the module; isLive is the method
        // that issues a real command.
        if (!isConnected) {
            Log.d(TAG, "isConnected: " + isConnected);
        }
        return isConnected;
    }

    @Override
    public int sendCommand(byte[] btCMDPackage) {
        if (!isReaderInit()) {
            return -1;
        } else {
            String strCMDPackage = StringTool.byteArrayToString(btCMDPackage, 0, btCMDPackage.length);
            log("sendCommand:" + strCMDPackage);
            isReaderInit();

        }
        return -1;
    }

    @Override
    public int startInventory(int btSession) {
        // btSession is written into the library's inventory parameter before the start, replacing
        // the session set by setInventoryWithSession or setQueryMemoryBank for this and later
        // scans. If a scan is already running it returns 0 without touching the reader, although
        // the tag maps are still cleared.
        if (!isReaderInit()) {
            return -1;
        }
        clearData();
        int ret = 0;
        if (!inventorying) {
            ReaderParameter parameter = Reader.RRlib.GetInventoryPatameter();
            parameter.Session = btSession;
            Reader.RRlib.SetInventoryPatameter(parameter);
            log("startInventory()   btSession:" + btSession);

            // RRConfig's inventory-change state is cleared before each start, and again in
            // stopInventory.
            RRConfig.getInstance().clearInventoryChangeConfig();
            ret = startScanWithMode();
            if (ret == 0) {
                inventorying = true;
            }
        }
        checkReturnValue(ret);
        return ret;
    }

    /**
     * Shared by startInventory and startRead. The RSSI limit is loaded before StartRead so the
     * first tag report is already filtered. On success it arms one re-tuning loop: every 5000 ms
     * for BATTERY_LIFE on a non-short module, or every 500 ms for FULL_INVENTORY on a short
     * module. Other combinations run without re-tuning.
     */
    private int startScanWithMode() {
        String msg = "";
        mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.RSSI, 0);
        int ret = Reader.RRlib.StartRead();
        if (ret != 0) {
            logError("StartRead() " + msg + "  " + ret);
        } else {
            if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !DevType.isShortModule(Reader.mReaderType)) {
                RRConfig.getInstance().setInventoryIngChangeConfig(Reader.RRlib, map, true);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_5000ms, 5000);
            } else if (getCurrentInvMode() == InventorySceneMode.FULL_INVENTORY && DevType.isShortModule(Reader.mReaderType)) {
                RRConfig.getInstance().setInventoryIngChangeConfigISShort(Reader.RRlib, map, true);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_500ms, 500);
            }
        }
        checkReturnValue(ret);
        return ret;
    }

    /**
     * Sends StopRead and clears inventorying at once, without waiting for StopReadCallBack.
     * stopInventory ignores the -1 it returns.
     */
    private int stopScanWithMode() {
        int ret = -1;
        String msg = "";
        Reader.RRlib.StopRead();
        log(msg);
        inventorying = false;
        return ret;
    }

    @Override
    public int stopInventory() {
        // Removing the Handler messages ends the re-tuning loop, which otherwise keeps calling
        // RRConfig after the stop because it checks only mode and module type. The method returns
        // 0 whether or not the reader was initialized.
        if (isReaderInit()) {
            stopScanWithMode();
            RRConfig.getInstance().clearInventoryChangeConfig();
            mHandler.removeCallbacksAndMessages(null);
            return 0;
        }
        return 0;
    }

    private void stopToRestoreParameters() {
        if (getCurrentInvMode() == InventorySceneMode.FULL_INVENTORY) {
            if (DevType.isShortModule(Reader.mReaderType)) {
            }
        }
    }

    @Override
    public String getFirmwareVersion() {
        // Builds the version as major.minor with the minor part padded to two digits: bytes 1 and
        // 5 give "1.05", and bytes 2 and 10 give "2.10". Both bytes are masked with 0xFF so values
        // above 127 stay positive. The parsed form goes to Reader.mfirmare, so "2.10" compares as
        // 2.1 against the 1.4 and 2.0 limits used elsewhere.
        if (isReaderInit()) {
            try {
                byte[] Version = new byte[2];
                byte[] PowerAr = new byte[1];
                byte[] band = new byte[1];
                byte[] MaxFre = new byte[1];
                byte[] MinFre = new byte[1];
                int iRet = Reader.RRlib.GetReaderInformation(Version, PowerAr, band, MaxFre, MinFre);
                if (iRet == 0) {
                    try {
                        // The power byte is cached signed, as read, for getParterInfo.
                        mPowerInt = PowerAr[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String hvn = String.valueOf(Version[0] & 0xFF);
                    String lvn = String.valueOf(Version[1] & 0xFF);
                    if (lvn.length() == 1) {
                        lvn = "0" + lvn;
                    }
                    String firm = hvn + "." + lvn;
                    Reader.mfirmareString = firm;
                    checkVersion(firm);
                    return firm;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Parses the version string into Reader.mfirmare. A string that does not parse is logged and
     * leaves the previous value in place.
     */
    private void checkVersion(String firmare) {
        if (!TextUtils.isEmpty(firmare)) {
            try {
                Reader.mfirmare = Double.valueOf(firmare);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getReaderTemperature() {
        // Returns the library's string unchanged, or "" when the reader is not initialized or the
        // call throws.
        if (isReaderInit()) {
            try {
                String tempreture = Reader.RRlib.GetRFIDTempreture();
                log("getReaderTemperature:" + tempreture);
                return tempreture;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public Tag6B iso180006BInventorySingle() {
        log("iso180006BInventorySingle()");
        Tag6B tag6B = null;
        if (!isReaderInit()) {
            return tag6B;
        }
        // The 10-byte reply becomes 20 hex characters. Characters 2 to 17 (bytes 1 to 8) form the
        // UID, characters 18 and 19 (byte 9) the RSSI, and byte 0 is skipped. Returns null when
        // not initialized or when the call fails.
        byte[] id = new byte[10];
        int ret = Reader.RRlib.InventorySingle_6B(id);
        String uidList = "";
        if (ret == 0) {
            uidList = StringTool.bytes2HexString(id);
            tag6B = new Tag6B();
            tag6B.setUid(uidList.substring(2, 18));
            String hexRssi = uidList.substring(18);
            int rssi = StringTool.hexStringToAlgorism(hexRssi);
            tag6B.setRssi(rssi);
        }
        log("iso180006BInventory()     iso180006BInventorySingle()  ret == " + ret + "    uidList:" + uidList);
        return tag6B;
    }

    @Override
    public ArrayList<Tag6B> iso180006BInventory() {
        log("iso180006BInventory()");
        if (!isReaderInit()) {
            return null;
        }
        // Each tag occupies hexLength = 10 bytes in id, so tag i covers hex characters i*20 up to
        // i*20+19 and is split like the single-tag reply. With count 2, the second tag spans
        // characters 20 to 39, with its UID at 22 to 37 and its RSSI at 38 and 39.
        final int hexLength = 10;
        byte Condition = 0x01;
        byte Address = 0x00;
        byte Mask = 0x08;
        byte[] Word_data = new byte[8];
        byte[] id = new byte[256];
        int ret = 0;
        int[] number = new int[1];

        ret = Reader.RRlib.InventoryMutiple_6B(Condition, Address, Mask, Word_data, id, number);
        // count comes from number[0] whatever ret is; the hex string is built only when it is
        // positive.
        int count = number[0];
        String uidStr = "";
        if (count > 0) {
            uidStr = StringTool.bytes2HexString(id);
        }

        log("iso180006BInventory()     InventoryMutiple_6B()  ret == " + ret + "   count == " + count + "   uidStr:" + uidStr);
        ArrayList<Tag6B> list = new ArrayList<>();
        String uid = "";
        for (int i = 0; i < count; i++) {
            uid = uidStr.substring(i * hexLength * 2, (i + 1) * hexLength * 2);
            Tag6B tag6B = new Tag6B();
            tag6B.setUid(uid.substring(2, 18));
            String hexRssi = uid.substring(18);
            int rssi = StringTool.hexStringToAlgorism(hexRssi);
            tag6B.setRssi(rssi);
            list.add(tag6B);
        }
        return list;
    }

    @Override
    public int iso180006BLockTag(String strUID, int btWordAdd) {
        // Tries Lock_6B up to five times and stops at the first 0. A Throwable from the hex
        // conversion or the library gives 255, and btWordAdd is narrowed to a byte.
        log("iso180006BLockTag()");
        if (!isReaderInit()) {
            return -1;
        }
        int result = -1;
        try {
            byte[] btAryUID = ConvertUtils.hexStringToBytes(strUID);
            for (int m = 0; m < 5; m++) {
                result = Reader.RRlib.Lock_6B((byte) btWordAdd, btAryUID);
                if (result == 0) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = 255;
        }
        return result;
    }

    @Override
    public int iso180006BQueryLockTag(String strUID, int btWordAdd, int LockState) {
        // On success the result is the lock status byte rather than 0, so the caller reads the
        // state from the return value. A failure returns the last library code after five tries,
        // and a Throwable gives 255.
        log("iso180006BQueryLockTag()");
        if (!isReaderInit()) {
            return -1;
        }
        int result = -1;
        byte[] lockstatus = new byte[1];
        try {
            byte[] btAryUID = ConvertUtils.hexStringToBytes(strUID);
            for (int m = 0; m < 5; m++) {
                result = Reader.RRlib.CheckLock_6B((byte) btWordAdd, btAryUID, lockstatus);
                if (result == 0) {
                    result = lockstatus[0];
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = 255;
        }
        return result;
    }

    @Override
    public String iso180006BReadTag(String strUID, int btWordAdd, int btWordCnt) {
        log("iso180006BInventory()");
        if (!isReaderInit()) {
            return "";
        }
        String result = "";
        // The buffer holds btWordCnt & 0xFF bytes and the copy takes btWordCnt bytes, so the hex
        // result has 2 * btWordCnt characters: 8 gives 16. A count above 255 makes the copy throw,
        // which is caught and leaves "".
        byte[] data = new byte[btWordCnt & 0xFF];
        try {
            byte[] btAryUID = ConvertUtils.hexStringToBytes(strUID);
            for (int m = 0; m < 5; m++) {
                int ret = Reader.RRlib.ReadData_6B((byte) btWordAdd, btAryUID, (byte) btWordCnt, data);
                if (ret == 0) {
                    byte[] readBytes = new byte[btWordCnt];
                    System.arraycopy(data, 0, readBytes, 0, btWordCnt);
                    result = StringTool.bytes2HexString(readBytes);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int iso180006BWriteTag(String strUID, int btWordAdd, int btWordCnt, String writeData) {
        // Up to five WriteData_6B attempts, stopping at the first 0; a Throwable gives 255.
        int result = -1;
        try {
            byte[] btAryUID = ConvertUtils.hexStringToBytes(strUID);
            byte[] btAryBuffer = ConvertUtils.hexStringToBytes(writeData);
            for (int m = 0; m < 5; m++) {
                result = Reader.RRlib.WriteData_6B((byte) btWordAdd, btAryUID, (byte) btWordCnt, btAryBuffer);
                log("WriteData_6B:" + result);
                if (result == 0) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = 255;
        }
        return result;
    }

    @Override
    public int killTag(String epc, String password) {
        // An empty password is rejected with 255 before any conversion. The EPC length goes to the
        // library in 16-bit words: 24 hex characters make 12 bytes and so 6. A null conversion
        // keeps length 0, and status 0xFC is refined by getErrcodeConverFC from the tag error
        // byte.
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(password)) {
                iRet = 255;
                logError("killTag:  " + iRet + "    isEmpty");
                return iRet;
            }
            try {
                byte[] byEpc = ConvertUtils.hexStringToBytes(epc);
                byte[] byPassword = ConvertUtils.hexStringToBytes(password);
                byte length = 0;
                if (byEpc != null) {
                    length = (byte) (byEpc.length / 2);
                }
                byte[] Errorcode = new byte[1];
                iRet = Reader.RRlib.Kill_G2(length, byEpc, byPassword, Errorcode);
                if (iRet != 0) {
                    logError("killTag:" + iRet+"  "+Errorcode[0]);
                }
                iRet = getErrcodeConverFC(iRet, Errorcode);
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int lockTag(String epc, String strPassWord, int btMemBank, int btLockType) {
        // The EPC word count is worked out as in killTag. Errorcode has two bytes here, but
        // getErrcodeConverFC reads only the first, and checkReturnValue runs only when the reader
        // is initialized.
        int iRet = -1;
        if (isReaderInit()) {
            try {
                byte length = 0;
                byte[] byEpc = ConvertUtils.hexStringToBytes(epc);
                byte[] btAryPassWord = ConvertUtils.hexStringToBytes(strPassWord);
                if (byEpc != null) {
                    length = (byte) (byEpc.length / 2);
                }
                byte[] Errorcode = new byte[2];
                iRet = Reader.RRlib.Lock_G2(length, byEpc, (byte) btMemBank, (byte) btLockType, btAryPassWord, Errorcode);
                iRet = getErrcodeConverFC(iRet, Errorcode);
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
            }
            if (iRet != 0) {
                logError("lockTag:" + iRet);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public int writeTag(String epc, String passWord, int btMemBank, int startAddressPar, String writeData) {
        // writeData is hex, four characters per word, so its length must be a multiple of 4, and
        // startAddressPar must fit in one byte because that is how it is sent. Data over 128
        // characters (32 words) is written in 32-word chunks. Shorter data uses one call, or a
        // mask write when the EPC exceeds 60 hex characters.
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(writeData)) {
                iRet = 255;
                logError("writeTag:  " + iRet + "    isEmpty");
                return iRet;
            }
            if (startAddressPar > 255) {
                logError("writeTag   startAdd : " + startAddressPar);
                return 255;
            }
            final byte btWordAdd = (byte) (startAddressPar & 0xFF);
            int lenWrite = writeData.length();
            try {
                int cnt = lenWrite % 4;
                int WNum = lenWrite / 4;
                if (cnt != 0) {
                    iRet = 255;
                    logError("writeTag:  " + iRet + "    lenData == " + lenWrite);
                    return iRet;
                }
                // Worked example with 300 characters and start word 2: blocks is 2 and rest is 44.
                // The two 128-character chunks go to words 2 and 34, and the last 44 characters
                // (11 words) go to word 66. Each chunk gets two tries, and the first chunk that
                // still fails stops the rest and leaves its status as the result.
                if (lenWrite > 128) {
                    int blocks = (lenWrite / 128);
                    int rest = lenWrite % 128;
                    for (int i = 0; i < blocks; i++) {
                        String spl = writeData.substring(i * 128, (i + 1) * 128);
                        int startAdd = btWordAdd + i * 32;
                        for (int k = 0; k < 2; k++) {
                            iRet = Reader.RRlib.WriteData_G2(spl, epc, (byte) btMemBank, startAdd, passWord);
                            if (iRet == 0) {
                                break;
                            }
                            log("writeTag:  writeTag " + iRet + "   i == " + i + "     startAdd == " + startAdd + "     spl:" + spl);
                        }
                        if (iRet != 0) {
                            break;
                        }
                    }
                    if (iRet == 0 && rest > 0) {
                        String spl = writeData.substring(blocks * 128);
                        for (int k = 0; k < 2; k++) {
                            iRet = Reader.RRlib.WriteData_G2(spl, epc, (byte) btMemBank, (btWordAdd + blocks * 32), passWord);
                            if (iRet == 0) {
                                break;
                            }
                            log("writeTag:  WriteData_G2 " + iRet + "   blocks == " + blocks);
                        }
                    }
                } else if (TextUtils.isEmpty(epc) || epc.length() <= 60) {
                    iRet = Reader.RRlib.WriteData_G2(writeData, epc, (byte) btMemBank, (byte) btWordAdd, passWord);
                } else {
                    // Longer EPCs are selected by a mask made of the first 60 hex characters,
                    // matched in bank 1 from hex offset 8. maskWriteTag multiplies both by 4,
                    // giving bit address 32 and 240 bits, the same values writeTagExt uses
                    // literally.
                    String epcSelect = epc.substring(0, 60);
                    int startAddress = 8;
                    int len = 60;
                    byte mem = 1;
                    iRet = maskWriteTag(WNum, writeData, (byte) btMemBank, (byte) btWordAdd, passWord, mem, startAddress, len, epcSelect);
                }
                if (iRet != 0) {
                    logError("writeTag:" + iRet + "   lenWrite == " + lenWrite);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logError("writeTag:" + iRet + "   Throwable:" + e.getMessage());
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public int writeTagExt(String epc, String passWord, int btMemBank, int btWordAdd, String writeData) {
        // Unlike writeTag, the start word is sent as two bytes, high byte first, so addresses
        // above 255 work: 300 becomes 0x01, 0x2C. The word count goes as one byte, so 16 hex
        // characters give 4.
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(writeData)) {
                iRet = 255;
                logError("writeTagExt:  " + iRet + "    isEmpty");
                return iRet;
            }
            int lenWrite = writeData.length();
            try {
                int cnt = lenWrite % 4;
                if (cnt != 0) {
                    iRet = 255;
                    logError("writeTag:  " + iRet + "    lenData == " + lenWrite);
                    return iRet;
                }
                if (TextUtils.isEmpty(epc) || epc.length() <= 60) {
                    int wordCount = lenWrite / 4;
                    byte[] byEpc = ConvertUtils.hexStringToBytes(epc);
                    byte[] btAryPassWord = ConvertUtils.hexStringToBytes(passWord);
                    byte length = 0;
                    if (byEpc != null) {
                        length = (byte) (byEpc.length / 2);
                    }

                    byte[] Errorcode = new byte[1];
                    byte WNum = (byte) (wordCount & 0xFF);
                    byte[] WordPtr = new byte[2];
                    WordPtr[0] = (byte)(btWordAdd >> 8);
                    WordPtr[1] = (byte) (btWordAdd);
                    byte[] wArray = ConvertUtils.hexStringToBytes(writeData);
                    iRet = Reader.RRlib.ExtWriteData_G2(WNum, length, byEpc, (byte) btMemBank,WordPtr, wArray, btAryPassWord, (byte) 0, null, (byte) 0, null, Errorcode);
                    if (iRet != 0) {
                        logError("writeTagExt()  btWordAdd : " + btWordAdd + "      ret : " + iRet + "       " + Errorcode[0]);
                    }
                } else {
                    // EPC too long: select the tag by a mask over the first part of the EPC
                    int startAddress = 32;
                    // 240 bits cover the 60 hex characters of epcSelect (60 × 4), starting at bit
                    // 32 of bank 1. The EPC arguments are passed as -1 and null, and the mask
                    // arguments carry the selection instead.
                    int len = 240;
                    byte[] MaskAdr = new byte[2];
                    MaskAdr[0] = (byte) (startAddress >> 8);
                    MaskAdr[1] = (byte) startAddress;
                    byte mem = 1;
                    String epcSelect = epc.substring(0, 60);
                    byte[] maskData = DataTransform.hexStringToBytes(epcSelect);
                    int wordCount = lenWrite / 4;
                    byte[] byEpc = ConvertUtils.hexStringToBytes(epc);
                    byte[] btAryPassWord = ConvertUtils.hexStringToBytes(passWord);
                    byte length = 0;
                    if (byEpc != null) {
                        length = (byte) (byEpc.length / 2);
                    }
                    byte[] Errorcode = new byte[1];
                    byte WNum = (byte) (wordCount & 0xFF);
                    byte[] WordPtr = new byte[2];
                    WordPtr[0] = (byte) (btWordAdd >> 8);
                    WordPtr[1] = (byte) btWordAdd;
                    byte[] wArray = ConvertUtils.hexStringToBytes(writeData);
                    iRet = Reader.RRlib.ExtWriteData_G2(WNum, (byte) -1, null,(byte) btMemBank, WordPtr, wArray, btAryPassWord, mem, MaskAdr, (byte) len, maskData, Errorcode);

                    logError("writeTagExt()  btWordAdd : " + btWordAdd + "      ret : " + iRet + "       " + Errorcode[0]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logError("writeTagExt:" + iRet + "   Throwable:" + e.getMessage());
            }
            checkReturnValue(iRet);
        }
        return iRet;

    }

    @Override
    public TagResult readTag(String epc, int btMemBank, int startAddressPar, int btWordCnt, String strPassword) {
        TagResult tagResult = new TagResult();
        log("readTag：  btMemBank:" + btMemBank + ", btWordAdd:" + startAddressPar + ", epc:" + epc + ", btWordCnt:" + btWordCnt);
        if (isReaderInit()) {
            if (startAddressPar > 255) {
                logError("readTag startAdd : " + startAddressPar);
                tagResult.code = 255;
                return tagResult;
            }
            byte btWordAdd = (byte) (startAddressPar & 0xFF);
            byte Num = (byte) (btWordCnt & 0xFF);
            byte[] byteEpc = new byte[0];
            int lenEpc = 0;
            if (!TextUtils.isEmpty(epc)) {
                // lenEpc is the EPC length in words of four hex characters. With no EPC, an empty
                // array and length 0 are sent.
                lenEpc = epc.length() / 4;
                byteEpc = ConvertUtils.hexStringToBytes(epc);
            }
            try {
                byte[] btAryPassWord = ConvertUtils.hexStringToBytes(strPassword);
                if(btWordCnt<=32) {
                    if (TextUtils.isEmpty(epc) || epc.length() <= 60) {
                        byte[] Errorcode = new byte[1];
                        // Two bytes per requested word; Num is the count narrowed to a byte.
                        byte[] Data = new byte[Num * 2];
                        int ret = Reader.RRlib.ReadData_G2((byte) lenEpc, byteEpc, (byte) btMemBank, btWordAdd, Num, btAryPassWord, (byte) 0, null, (byte) 0, null, Data, Errorcode);
                        if (ret != 0) {
                            logError("readTag:   " + ret);
                        }
                        if (ret == 0) {
                            String StrData = ConvertUtils.bytesToHexString(Data, 0, Data.length);
                            tagResult.setCode(0);
                            tagResult.data = StrData;
                        } else {
                            ret = getErrcodeConverFC(ret, Errorcode);
                            tagResult.setCode(ret);
                        }
                    } else {
                        //掩模读取
                        String epcSelect = epc.substring(0, 60);
                        // Mask read for EPCs longer than 60 hex characters: the first 60
                        // characters are matched from hex offset 8 of bank 1, which maskReadTag
                        // turns into bit 32 and 240 bits.
                        int startAddress = 8;
                        int len = 60;
                        byte mem = 1;
                        tagResult = maskReadTag(btMemBank, btWordAdd, btWordCnt, strPassword, mem, startAddress, len, epcSelect);
                        if (tagResult.code != 0) {
                            logError("readTag:  " + tagResult.code);
                        }
                        return tagResult;
                    }
                }else {
                    int ret = -1;
                    // Worked example with 70 words: two 32-word blocks are read at start and
                    // start+32, then 6 words at start+64, and the joined result has 70 × 4 = 280
                    // hex characters. A block that still fails after two tries returns at once
                    // with its converted code and no data.
                    int blocks = btWordCnt / 32;
                    int rest = btWordCnt % 32;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < blocks; i++) {
                        String readStr = null;
                        byte[] Errorcode = new byte[1];
                        int blockWords = 32;
                        int startAdd = btWordAdd + i * 32;
                        for (int k = 0; k < 2; k++) {
                            byte[] Data = new byte[blockWords * 2];
                            ret = Reader.RRlib.ReadData_G2((byte) lenEpc, byteEpc, (byte) btMemBank, (byte) (startAdd), (byte) blockWords, btAryPassWord, (byte) 0, null, (byte) 0, null, Data, Errorcode);
                            if (ret == 0) {
                                String StrData = ConvertUtils.bytesToHexString(Data, 0, Data.length);
                                stringBuilder.append(StrData);
                                break;
                            }else if(ret != 0) {
                                logError("readTag:      i == "+i+"     startAdd == "+startAdd+"     readStr:" + readStr);
                            }
                        }
                        if (ret != 0) {
                            ret = getErrcodeConverFC(ret, Errorcode);
                            tagResult.setCode(ret);
                            checkReturnValue(ret);
                            return tagResult;
                        }
                    }
                    if (rest > 0) {
                        byte[] Errorcode = new byte[1];
                        int startAdd = btWordAdd + blocks * 32;
                        for (int k = 0; k < 2; k++) {
                            byte[] Data = new byte[rest * 2];
                            ret = Reader.RRlib.ReadData_G2((byte) lenEpc, byteEpc, (byte) btMemBank, (byte) startAdd, (byte) rest, btAryPassWord, (byte) 0, null, (byte) 0, null, Data, Errorcode);
                            if (ret == 0) {
                                String StrData = ConvertUtils.bytesToHexString(Data, 0, Data.length);
                                stringBuilder.append(StrData);
                                break;
                            } else {
                                logError("readTag:  ReadData_G2    rest == " + rest + "  ret : " + ret);
                            }
                        }
                        if (ret != 0) {
                            ret = getErrcodeConverFC(ret, Errorcode);
                            tagResult.setCode(ret);
                            return tagResult;
                        }
                    }
                    String strData = stringBuilder.toString();
                    tagResult.setCode(0);
                    tagResult.data = strData;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logError("readTag:   Throwable:" + e.getMessage());
            }
        }
        checkReturnValue(tagResult.code);
        return tagResult;
    }

    @Override
    public TagResult readTagExt(String epc, int btMemBank, int btWordAdd, int btWordCnt, String strPassword) {
        TagResult tagResult = new TagResult();
        log("readTagExt：  btMemBank:" + btMemBank + ", btWordAdd:" + btWordAdd + ", epc:" + epc + ", btWordCnt:" + btWordCnt);
        if (isReaderInit()) {
            byte[] byEpc = ConvertUtils.hexStringToBytes(epc);
            byte[] btAryPassWord = ConvertUtils.hexStringToBytes(strPassword);
            byte length = 0;
            if (byEpc != null) {
                length = (byte) (byEpc.length / 2);
            }
            try {
                if (TextUtils.isEmpty(epc) || epc.length() <= 60) {
                    byte[] Errorcode = new byte[1];
                    byte Num = (byte) (btWordCnt & 0xFF);
                    byte[] Data = new byte[Num * 2];
                    byte[] WordPtr = new byte[2];
                    WordPtr[0] = (byte) (btWordAdd >> 8);
                    WordPtr[1] = (byte) btWordAdd;
                    int ret = Reader.RRlib.ExtReadData_G2(length, byEpc, (byte) btMemBank, WordPtr, Num, btAryPassWord, (byte) 0, null, (byte) 0, null, Data, Errorcode);
                    if (ret == 0) {
                        String StrData = ByteUtil.bytes2HexString(Data);
                        tagResult.setCode(0);
                        tagResult.data = StrData;
                    } else {
                        ret = getErrcodeConverFC(ret, Errorcode);
                        tagResult.setCode(ret);
                    }
                    if (ret != 0) {
                        logError("readTagExt     ret : " + ret + "   " + Errorcode[0]);
                    }
                } else {
                    // EPC too long: select the tag by a mask over the first part of the EPC
                    int startAddress = 32;
                    int len = 240;
                    byte[] MaskAdr = new byte[2];
                    MaskAdr[0] = (byte) (startAddress >> 8);
                    MaskAdr[1] = (byte) startAddress;
                    byte mem = 1;
                    String epcSelect = epc.substring(0, 60);
                    byte[] MaskData = DataTransform.hexStringToBytes(epcSelect);
                    byte[] Errorcode = new byte[1];
                    byte Num = (byte) (btWordCnt & 0xFF);
                    byte[] Data = new byte[Num * 2];
                    byte[] WordPtr = new byte[2];
                    WordPtr[0] = (byte) (btWordAdd >> 8);
                    WordPtr[1] = (byte) btWordAdd;
                    int ret = Reader.RRlib.ExtReadData_G2((byte) -1, null, (byte) btMemBank, WordPtr, Num, btAryPassWord, mem, MaskAdr, (byte) len, MaskData, Data, Errorcode);
                    if (ret != 0) {
                        ret = getErrcodeConverFC(ret, Errorcode);
                        tagResult.setCode(ret);
                    } else {
                        String StrData = ByteUtil.bytes2HexString(Data);
                        tagResult.setCode(0);
                        tagResult.data = StrData;
                    }
                    if (ret != 0) {
                        logError("readTagExt     ret : " + ret + "   " + Errorcode[0]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                log("readTagExt:   Throwable:" + e.getMessage());
            }
        }
        checkReturnValue(tagResult.code);
        return tagResult;
    }

    @Override
    public int setFrequencyRegion(int btRegion, int btStartRegion, int btEndRegion) {
        int iRet = -1;
        if (isReaderInit()) {
            log("setFrequencyRegion btRegion:" + btRegion + ", btStartRegion:" + btStartRegion + ", btEndRegion:" + btEndRegion);
            try {
                iRet = Reader.RRlib.SetRegion((byte) btRegion, (byte) btEndRegion, (byte) btStartRegion);
                if (iRet != 0) {
                    logError("setFrequencyRegion:" + iRet);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public RfidDate getFrequencyRegion() {
        RfidDate rfidDate = null;
        int iRet = -1;
        if (isReaderInit()) {
            try {
                byte[] Version = new byte[2];
                byte[] Power = new byte[1];
                byte[] band = new byte[1];
                byte[] MaxFre = new byte[1];
                byte[] MinFre = new byte[1];
                iRet = Reader.RRlib.GetReaderInformation(Version, Power, band, MaxFre, MinFre);
                if (iRet == 0) {
                    rfidDate = new RfidDate();
                    int bandIndex = band[0];
                    log("getFrequencyRegion  bandIndex : " + bandIndex);
                    rfidDate.setbtRegion((byte) bandIndex);
                    rfidDate.setbtWorkAntenna((byte) 0xAA);
                    rfidDate.setbtFrequencyStart(MinFre[0]);
                    rfidDate.setbtFrequencyEnd(MaxFre[0]);
                    log("getFrequencyRegion  MinFre : " + MinFre[0]);
                    String hvn = String.valueOf(Version[0]);
                    String lvn = String.valueOf(Version[1]);
                    rfidDate.setVersion(hvn + "." + lvn);

                    log("getFrequencyRegion  Version : " + rfidDate.getVersion());
                    rfidDate.setPower(Power[0]);
                    log("getFrequencyRegion  Power[0] : " + Power[0]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (iRet != 0) {
            logError("getFrequencyRegion  " + iRet);
        }
        checkReturnValue(iRet);
        return rfidDate;
    }

    @Override
    public int getSupportMaxOutputPower() {
        return DevType.getModuleMaxPower(Reader.mReaderType);
    }

    @Override
    public int setQueryMemoryBank(QueryMemBank mode, int startAddress, int readLen) {
        if (!isReaderInit()) {
            return -1;
        }
        ReaderParameter parameter = Reader.RRlib.GetInventoryPatameter();
        if (mode == QueryMemBank.EPC) {
            log("setQueryMode()  查询EPC");
            parameter.IvtType = 0;
        } else if (mode == QueryMemBank.EPC_TID) {
            log("setQueryMode()  混合查询TID");
            parameter.IvtType = 1;
            parameter.Memory = 2;
            parameter.WordPtr = startAddress;
            parameter.Length = readLen;
        }else if (mode == QueryMemBank.EPC_USER) {
            parameter.IvtType = 1;
            parameter.Memory = 3;
            parameter.WordPtr = startAddress;
            parameter.Length = readLen;
        }
        else if (mode == QueryMemBank.EPC_RESERVED) {
            parameter.IvtType = 1;
            parameter.Memory = 0;
            parameter.WordPtr = startAddress;
            parameter.Length = readLen;
        }
        else if (mode == QueryMemBank.EPC_EPC) {
            parameter.IvtType = 1;
            parameter.Memory = 1;
            parameter.WordPtr = startAddress;
            parameter.Length = readLen;
        }
        else if (mode == QueryMemBank.FASTTID) {
            log("setQueryMode()  查询EPC");
            parameter.IvtType =2;
        }
        // In FULL_INVENTORY and BALANCED_PERFORMANCE, IvtType 1 keeps a session of 0 to 3 and
        // replaces larger values with SESSION.S1, while every other type is given session 253.
        InventorySceneMode sceneMode = getCurrentInvMode();
        if (sceneMode == InventorySceneMode.FULL_INVENTORY || sceneMode == InventorySceneMode.BALANCED_PERFORMANCE) {
            if (parameter.IvtType == 1) {
                if (parameter.Session > 3) {
                    parameter.Session = SESSION.S1;
                }
            } else {
                parameter.Session = 253;
            }
        }
        Reader.RRlib.SetInventoryPatameter(parameter);
        SharedPreferencesUtils.putInt(mContext, SPKey.INVENTORY_MEM_BANK, mode.ordinal());
        SharedPreferencesUtils.putInt(mContext, SPKey.INVENTORY_MEM_BANK_STARTADDRESS, startAddress);
        SharedPreferencesUtils.putInt(mContext, SPKey.INVENTORY_MEM_BANK_LENGTH, readLen);
        return 0;
    }

    @Override
    public QueryMemBank getQueryMemoryBank() {
        log("getQueryMode");
        QueryMemBank queryMemBank = null;
        ReaderParameter parameter = Reader.RRlib.GetInventoryPatameter();
        if (parameter.IvtType == 0) {
            queryMemBank = QueryMemBank.EPC;
        } else if (parameter.IvtType == 1) {
            if (parameter.Memory == 1) {
                queryMemBank = QueryMemBank.EPC_EPC;
                queryMemBank.setStartAddress(parameter.WordPtr);
                queryMemBank.setReadLength(parameter.Length);
            }else if (parameter.Memory == 2) {
                queryMemBank = QueryMemBank.EPC_TID;
                queryMemBank.setStartAddress(parameter.WordPtr);
                queryMemBank.setReadLength(parameter.Length);
            }else if (parameter.Memory == 3) {
                queryMemBank = QueryMemBank.EPC_USER;
                queryMemBank.setStartAddress(parameter.WordPtr);
                queryMemBank.setReadLength(parameter.Length);
            }
            else if (parameter.Memory == 0) {
                queryMemBank = QueryMemBank.EPC_RESERVED;
                queryMemBank.setStartAddress(parameter.WordPtr);
                queryMemBank.setReadLength(parameter.Length);
            }
        } else if (parameter.IvtType == 2) {
            queryMemBank = QueryMemBank.FASTTID;
        }
        return queryMemBank;
    }

    @Override
    public  int  GetReaderType() {
        if (!isReaderInit()) {
            return -1;
        }
        Reader.mReaderType = Reader.RRlib.GetReaderType();
        return Reader.mReaderType;
    }

    @Override
    public int setOutputPower(int btOutputPower) {
        if (isReaderInit()) {
            final int maxPower = HardwareTool.getPowerLimit();
            if (btOutputPower < 0 || btOutputPower > maxPower) {
                log("setOutputPower    255      " + btOutputPower + "           " + maxPower);
                return 255;
            }
            if (DevType.isPDASystemEN() && (btOutputPower > 30)) {
                return 255;
            }
            int iRet;
            if (HardwareTool.getWritePowerHardware()) {
                iRet = Reader.RRlib.SetRfPower((byte) btOutputPower);
            } else {
                iRet = Reader.RRlib.SetRfPower((byte) (btOutputPower | 0x80));
            }
            if (iRet == 0) {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                readerParameter.Power = btOutputPower;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                SharedPreferencesUtils.putInt(mContext, SPKey.POWER, btOutputPower);
                // Success!!
            }
            if (iRet != 0) {
                logError("setOutputPower:" + btOutputPower + ", iRet:" + iRet+"     "+HardwareTool.getWritePowerHardware());
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int getOutputPower() {
        int power = -1;
        if (isReaderInit()) {
            byte[] Version = new byte[2];
            byte[] PowerArr = new byte[1];
            byte[] band = new byte[1];
            byte[] MaxFre = new byte[1];
            byte[] MinFre = new byte[1];
            int iRet = Reader.RRlib.GetReaderInformation(Version, PowerArr, band, MaxFre, MinFre);
            if (iRet == 0) {
                return PowerArr[0];
            } else {
                logError("getOutputPower  iRet : " + iRet);
            }
            checkReturnValue(iRet);
            if (iRet < 0) {
                return iRet;
            } else {
                return -1;
            }

        }
        return power;
    }

    @Override
    public void registerCallback(IRfidCallback cb, int key) {
        if (cb != null) {
            mIRfidCallback = cb;
            mDataCallback = null;
        }
    }

    @Override
    public void addDataCallback(DataCallback cb) {
        if (cb != null) {
            mDataCallback = cb;
            mIRfidCallback = null;
        }
    }

    @Override
    public void unregisterCallback(IRfidCallback cb, int key) {
        try {
            if (cb != null) {
                if (mIRfidCallback == cb) {
                    mIRfidCallback = null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isProt() {
        return false;
    }

    private void log(String message) {
        if (isDebug) {
            LogUtils.v(TAG, message);
        }
    }

    /**
     * Logs at debug level in every case, regardless of enableLog.
     */
    private void logError(String message) {
        Log.d(TAG, message);
    }

    /**
     * The library calls this listener with each tag read and once when reading stops. Both methods
     * share map, mapDuplicate and inventorying with the outer class.
     */
    private class TagCallbackImpl implements TagCallback {
        @Override
        public void tagCallback(ReadTag tag) {
            try {
                // Filters run in order: raw RSSI below mRssiLimit, then the duplicate key. Only a
                // tag that passes both plays the sound, reaches the listeners and feeds map.
                if (tag.rssi < mRssiLimit) {
                    return;
                }
                // memId is normalised to "" so the duplicate key and the listeners never see null.
                // An EPC-only inventory therefore keys on the EPC alone.
                if (tag.memId == null) {
                    tag.memId = "";
                }
                if (mIsDuplicate) {
                    // The key is EPC plus memory data, so the same EPC with different memory
                    // contents counts as a new tag: "E200" with "" and "E200" with "0001" both
                    // pass.
                    String strDup = tag.epcId + tag.memId;
                    if (mapDuplicate.containsKey(strDup)) {
                        return;
                    }
                    mapDuplicate.put(strDup, "");
                }

                if (SoundTool.getInstance().getEnable()) {
                    SoundTool.getInstance().playSound(1);
                }
                if (mIRfidCallback != null) {
                    // converDbm turns the raw RSSI into the int that is passed on; the raw value
                    // is the one compared with mRssiLimit.
                    int intRSSI = URssiUtils.converDbm(tag.rssi);
                    log("mIRfidCallback    " + tag.epcId + ", " + tag.memId + ", " + intRSSI);
                    mIRfidCallback.onInventoryTag(tag.epcId, tag.memId, intRSSI);

                }
                if (mDataCallback != null) {
                    int intRSSI = URssiUtils.converDbm(tag.rssi);
                    log("mDataCallback     " + tag.epcId + ", " + tag.memId + ", " + intRSSI + ", " + tag.phase+", "+tag.FreqKhz);
                    // Copies the library tag into the SDK's own ReadTag type, with rssi replaced
                    // by the converted value.
                    com.obrovik.usdk.bean.ReadTag readTag = new com.obrovik.usdk.bean.ReadTag();
                    readTag.epcId = tag.epcId;
                    readTag.memId = tag.memId;
                    readTag.rssi = intRSSI;
                    readTag.phase = tag.phase;
                    readTag.FreqKhz = tag.FreqKhz;
                    readTag.PC_Word = tag.PC_Word;
                    readTag.ProType = tag.ProType;
                    readTag.user = tag.User;
                    mDataCallback.onInventoryTag(readTag);
                }
                if (mIRfidCallback == null && mDataCallback == null) {
                    logError("ALL  Callback == null " + tag.epcId);
                }
                // Battery setting
                if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !DevType.isShortModule(Reader.mReaderType)) {
                    // EPCs are collected for the re-tuning Handler only in the two mode and module
                    // combinations that arm it; in other modes nothing is added to map.
                    if (!map.containsKey(tag.epcId)) {
                        map.put(tag.epcId, "");
                    }
                } else {
                    if (getCurrentInvMode() == InventorySceneMode.FULL_INVENTORY && DevType.isShortModule(Reader.mReaderType)) {
                        if (!map.containsKey(tag.epcId)) {
                            map.put(tag.epcId, "");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void StopReadCallBack() {
            inventorying = false;
            log(" StopReadCallBack() ");
            map.clear();
            stopToRestoreParameters();

            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onInventoryTagEnd();

                }
                if (mDataCallback != null) {
                    mDataCallback.onInventoryTagEnd();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int writeEpcString(String epc, String password) {
        if (isReaderInit()) {
            int iRet = Reader.RRlib.WriteEPC_G2(epc, password);
            if (iRet != 0) {
                logError("writeEpcString:" + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int writeEpc(String epc, String password){
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(epc)) {
                iRet = 255;
                logError("writeEpc:  " + iRet + "    isEmpty");
                return iRet;
            }
            int lenWrite = epc.length();
            int cnt = lenWrite % 4;
            if (cnt != 0) {
                iRet = 255;
                logError("writeEpc:  " + iRet + "    lenData == " + lenWrite);
                return iRet;
            }
            byte[] Errorcode = new byte[1];
            try{
                iRet = Reader.RRlib.WriteEPC_G2((byte) (epc.length() / 4), ConvertUtils.hexStringToBytes(epc),ConvertUtils.hexStringToBytes( password), Errorcode);
                if (iRet != 0) {
                    logError("writeEpc: " + iRet+"  "+Errorcode[0]);
                }
                iRet = getErrcodeConverFC(iRet, Errorcode);
            }catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public int writeTagByTid(String TIDStr, int Mem, int WordPtr, String Password, String writeData) {
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(TIDStr) || TextUtils.isEmpty(Password) || TextUtils.isEmpty(writeData)) {
                iRet = 255;
                return iRet;
            }
            int lenWrite = writeData.length();
            if (lenWrite % 4 != 0) {
                iRet = 255;
                logError("writeTagByTid:  " + iRet + "    lenData == " + lenWrite);
                return iRet;
            }
            byte[] byPassword = ConvertUtils.hexStringToBytes(Password);

            if (lenWrite > 128) {
                int blocks = (lenWrite / 128);
                int rest = lenWrite % 128;
                for (int i = 0; i < blocks; i++) {
                    String spl = writeData.substring(i * 128, (i + 1) * 128);
                    int startAdd = WordPtr + i * 32;
                    for (int k = 0; k < 2; k++) {
                        iRet = Reader.RRlib.WriteDataByTID(TIDStr, (byte) Mem, (byte) startAdd, byPassword, spl);
                        if (iRet == 0) {
                            break;
                        }
                        logError("writeTagByTid:  " + iRet + "   i == " + i + "     startAdd == " + startAdd + "     spl:" + spl);
                    }
                    if (iRet != 0) {
                        break;
                    }
                }
                if (iRet == 0 && rest > 0) {
                    String spl = writeData.substring(blocks * 128);
                    for (int k = 0; k < 2; k++) {
                        iRet = Reader.RRlib.WriteDataByTID(TIDStr, (byte) Mem, (byte) (WordPtr + blocks * 32), byPassword, spl);
                        if (iRet == 0) {
                            break;
                        }
                        logError("writeTagByTid:   " + iRet + "   blocks == " + blocks);
                    }
                }
            } else {
                iRet = Reader.RRlib.WriteDataByTID(TIDStr, (byte) Mem, (byte) WordPtr, byPassword, writeData);
            }
            if (iRet != 0) {
                logError("writeTagByTid:" + iRet + "   TIDStr == " + TIDStr + "   Mem == " + Mem + "   WordPtr == " + WordPtr + "   writeData == " + writeData);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public int setScanInterval(int interval) {
        if (isReaderInit()) {
            if (interval < 0) {
                return 255;
            }
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            readerParameter.Interval = interval;
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            return 0;
        }
        return -1;
    }

    @Override
    public int getScanInterval() {
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            return readerParameter.Interval;
        }
        return -1;
    }

    @Override
    public int startRead() {
        if (isReaderInit()) {
            int ret = -1;
            clearData();
            if (Reader.RRlib != null) {
                RRConfig.getInstance().clearInventoryChangeConfig();
                ret = startScanWithMode();
                if (ret == 0) {
                    inventorying = true;
                }
            }
            return ret;
        }
        return -1;
    }

    @Override
    public int scanRfid() {
        if (isReaderInit()) {
            clearData();
            log("ScanRfid() ");
            if (Reader.RRlib != null) {
                mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.RSSI, 0);
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                int scanTime = readerParameter.ScanTime;
                readerParameter.Target = (byte) Target.TARGET_AB;
                readerParameter.ScanTime = 5;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                Reader.RRlib.ScanRfid();
                readerParameter.ScanTime = scanTime;
                readerParameter.Target = (byte) (SharedPreferencesUtils.getInt(mContext, SPKey.TARGET, Target.TARGET_AB));
                Reader.RRlib.SetInventoryPatameter(readerParameter);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int setInventoryParameter(RfidParameter parameter) {
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            if (parameter.IvtType != -100) {
                readerParameter.IvtType = parameter.IvtType;
            }
            if (parameter.Interval != -100) {
                readerParameter.Interval = parameter.Interval;
            }
            if (parameter.Length != -100) {
                readerParameter.Length = parameter.Length;
            }
            if (parameter.MaskLen != -100) {
                readerParameter.MaskLen = parameter.MaskLen;
            }
            if (parameter.MaskMem != -100) {
                readerParameter.MaskMem = parameter.MaskMem;
            }
            if (parameter.Memory != -100) {
                readerParameter.Memory = parameter.Memory;
            }
            if (!parameter.Password.equals("00000000")) {
                readerParameter.Password = parameter.Password;
            }
            if (parameter.QValue != -100) {
                readerParameter.QValue = parameter.QValue;
            }
            if (parameter.ScanTime != -100) {
                readerParameter.ScanTime = parameter.ScanTime;
            }
            if (parameter.Session != -100) {
                readerParameter.Session = parameter.Session;
            }
            if (parameter.WordPtr != -100) {
                readerParameter.WordPtr = parameter.WordPtr;
            }
            if (parameter.MaskAdr != null) {
                readerParameter.MaskAdr = parameter.MaskAdr;
            }
            if (parameter.MaskData != null) {
                readerParameter.MaskData = parameter.MaskData;
            }
            if (parameter.dwellTime != -100) {
                readerParameter.dwellTime = parameter.dwellTime;
            }
            if (parameter.Profile != -100) {
                readerParameter.Profile = parameter.Profile;
            }
            if (parameter.Target != -100) {
                readerParameter.Target = (byte) parameter.Target;
            }
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            return 0;
        }
        return -1;
    }

    @Override
    public RfidParameter getInventoryParameter() {
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            if (readerParameter != null) {
                RfidParameter rfidParameter = new RfidParameter();
                rfidParameter.MaskData = readerParameter.MaskData;
                rfidParameter.WordPtr = readerParameter.WordPtr;
                rfidParameter.Session = readerParameter.Session;
                if (251 <= rfidParameter.Session && rfidParameter.Session <= 255) {
                    Log.v("auto", rfidParameter.Session + "(s)");
                    rfidParameter.Session = 1;
                }
                rfidParameter.MaskAdr = readerParameter.MaskAdr;
                rfidParameter.ScanTime = readerParameter.ScanTime;
                rfidParameter.QValue = readerParameter.QValue;
                rfidParameter.Password = readerParameter.Password;
                rfidParameter.Memory = readerParameter.Memory;
                rfidParameter.MaskMem = readerParameter.MaskMem;
                rfidParameter.MaskLen = readerParameter.MaskLen;
                rfidParameter.ComAddr = readerParameter.ComAddr;
                rfidParameter.Length = readerParameter.Length;
                rfidParameter.Interval = readerParameter.Interval;
                log("Interval --> " + readerParameter.Interval);
                rfidParameter.IvtType = readerParameter.IvtType;
                rfidParameter.Antenna = readerParameter.Antenna;
                rfidParameter.dwellTime = readerParameter.dwellTime;
                rfidParameter.Target = readerParameter.Target;
                rfidParameter.Profile = readerParameter.Profile;
                return rfidParameter;
            }
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (isReaderInit()) {
            return Reader.RRlib.GetDeviceID();
        }
        return "";
    }

    @Override
    public int setCustomRegion(int flags, int band, int FreSpace, int FreNum, int StartFre) {
        if (isReaderInit()) {
            Log.i(TAG, "setCustomRegion flags:" + flags + "  band:" + band + " FreSpace:" + FreSpace + "  FreNum:" + FreNum + "  StartFre:" + StartFre);
            try {
                if (StartFre <= 0 || FreNum <= 0 || FreSpace <= 0 || FreNum > 60) {
                    logError("setCustomRegion:  parameters is invalid");
                    return 255;
                }
                int freSpace;
                if (FreSpace == 1 && FreNum == 1) {
                    freSpace = FreSpace;
                } else {
                    if (Reader.EX10ChipType == 3 || Reader.EX10ChipType == 5 || Reader.EX10ChipType == 7 || Reader.EX10ChipType == 9) {
                        if (FreSpace % 125 != 0) {
                            logError("setCustomRegion The parameter needs to be an integer multiple of 125");
                            return 255;
                        }
                        freSpace = FreSpace / 125;
                    } else {
                        if (FreSpace % 100 != 0) {
                            logError("setCustomRegion The parameter needs to be an integer multiple of 100");
                            return 255;
                        }
                        freSpace = FreSpace / 100;
                    }

                }
                int iRet = Reader.RRlib.SetCustomRegion((byte) flags, band, freSpace, FreNum, StartFre);
                checkReturnValue(iRet);
                return iRet;
            } catch (Throwable e) {
                e.printStackTrace();
                return 255;
            }
        }
        return -1;
    }

    @Override
    public CustomRegionBean getCustomRegion() {
        if (isReaderInit()) {
            try {
                CustomRegionBean customRegion = new CustomRegionBean();
                int ret = Reader.RRlib.GetCustomRegion(customRegion.band, customRegion.FreSpace, customRegion.FreNum, customRegion.StartFre);
                if (ret != 0) {
                    logError("getCustomRegion fail:" + ret);
                    checkReturnValue(ret);
                    return null;
                }
                log("getCustomRegion parameters:" + customRegion.FreSpace[0] + " " + customRegion.FreNum[0] + " " + customRegion.StartFre[0]);
                if (customRegion.FreNum[0] == 1 && customRegion.FreSpace[0] == 1) {
                    return customRegion;
                } else {
                    if (Reader.EX10ChipType == 3 || Reader.EX10ChipType == 5 || Reader.EX10ChipType == 7 || Reader.EX10ChipType == 9) {
                        customRegion.FreSpace[0] = customRegion.FreSpace[0] * 125;

                    } else {
                        customRegion.FreSpace[0] = customRegion.FreSpace[0] * 100;
                    }
                }
                return customRegion;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getProfile() {
        if (isReaderInit()) {
            byte[] profile = new byte[1];
            int[] CULProfile = new int[1];
            int ret;
            if ((Reader.EX10ChipType == 3 || Reader.EX10ChipType == 5 || Reader.EX10ChipType == 7) && Reader.mfirmare >= 2.0) {
                ret = Reader.RRlib.GetExtProfile(CULProfile);
                if (ret == 0) {
                    return CULProfile[0];
                } else {
                    checkReturnValue(ret);
                    logError("getExtProfile  " + ret);
                }
            } else {
                ret = Reader.RRlib.GetProfile(profile);
                if (ret == 0) {
                    return profile[0];
                } else {
                    logError("getProfile  " + ret);
                }
            }
        }
        return -1;
    }

    @Override
    public int setProfile(int param) {
        int ret = -1;
        if (isReaderInit()) {
            if ((Reader.EX10ChipType == 3 || Reader.EX10ChipType == 5 || Reader.EX10ChipType == 7) && Reader.mfirmare >= 2.0) {
                ret = Reader.RRlib.SetExtProfile((byte) 1, param);
                if (ret != 0) {
                    logError("SetExtProfile  " + ret);
                }
            } else {
                ret = Reader.RRlib.SetProfile((byte) param);
                if (ret != 0) {
                    logError("SetProfile  " + ret);
                }
            }
            if (ret == 0) {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                readerParameter.Profile = param;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                SharedPreferencesUtils.putInt(mContext, SPKey.Profile, param);
            }
        }
        checkReturnValue(ret);
        return ret;
    }

    @Override
    public int addMask(int mem, int startAdd, int length, String data) {
        if (isReaderInit()) {
            try {
                if (length <= 0 || length % 2 != 0) {
                    logError("addMask  length " + length);
                    return 255;
                }
                if (TextUtils.isEmpty(data)) {
                    logError("addMask  data : " + data);
                    return 255;
                }
                int lenData = data.length();
                if (lenData <= 0 || lenData % 2 != 0) {
                    logError("addMask  data.len " + lenData);
                    return 255;
                }
                if (lenData > length) {
                    data = data.substring(0, length);
                } else if (lenData < length) {
                    length = lenData;
                }
                byte[] MaskData = DataTransform.hexStringToBytes(data);
                if (MaskData == null) {
                    logError("addMask  data " + data);
                    return 255;
                }
                int bitAddress = startAdd * 4;
                int bitLength = length * 4;
                MaskClass maskClass = new MaskClass();
                maskClass.MaskAdr[0] = (byte) (bitAddress >> 8);
                maskClass.MaskAdr[1] = (byte) bitAddress;
                maskClass.MaskMem = (byte) mem;
                maskClass.MaskLen = (byte) bitLength;
                maskClass.MaskData = MaskData;
                log("addMask: " + maskClass.MaskAdr[0] + "  " + maskClass.MaskAdr[1] + " " + maskClass.MaskMem + " " + maskClass.MaskLen + "  " + Arrays.toString(maskClass.MaskData));
                Reader.RRlib.AddMaskList(maskClass);
                return 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return 255;
        }
        return -1;
    }

    @Override
    public int clearMask() {
        if (isReaderInit()) {
            Reader.RRlib.ClearMaskList();
            return 0;
        }
        return -1;
    }

    @Override
    public int setCfgMask(int mem, int startAdd, int length, String dataMask) {
        int iRet = -1;
        if (isReaderInit()) {
            try {
                if (length <= 0 || length % 2 != 0) {
                    return 255;
                }
                int startAddress = startAdd * 4;
                int lenInt = length * 4;
                byte opt = 1;
                byte cfgNum = 11;
                byte[] data = new byte[256];
                byte len = 0;
                data[len++] = (byte) mem;
                data[len++] = (byte) (startAddress >> 8);
                data[len++] = (byte) (startAddress & 0xFF);
                data[len++] = (byte) (lenInt);
                byte datalen = (byte) ((lenInt + 7) / 8);
                byte[] MaskData = DataTransform.hexStringToBytes(dataMask);
                if (MaskData != null) {
                    System.arraycopy(MaskData, 0, data, len, datalen);
                }
                len += datalen;
                iRet = Reader.RRlib.SetCfgParameter(opt, cfgNum, data, len);
                if (iRet != 0) {
                    logError("setCfgMask: " + data[0] + "," + data[1] + "," + data[2] + "," + data[3] + "," + Arrays.toString(MaskData) + "  iRet == " + iRet);
                }
                checkReturnValue(iRet);
                return iRet;
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
                logError("setCfgMask()   Throwable: " + e.getMessage());
            }
        }
        return iRet;
    }

    @Override
    public int clearCfgMask() {
        int iRet = -1;
        if (isReaderInit()) {
            byte opt = 1;
            byte cfgNum = 11;
            try {
                byte[] data = new byte[256];
                byte len = 0;
                data[len++] = 1;
                data[len++] = 0;
                data[len++] = 0x20;
                data[len++] = 0x00;
                byte datalen = 0;
                len += datalen;
                iRet = Reader.RRlib.SetCfgParameter(opt, cfgNum, data, len);
                if (iRet != 0) {
                    logError("clearCfgMask  " + iRet);
                }
                checkReturnValue(iRet);
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
                logError("clearCfgMask()   Throwable: " + e.getMessage());
            }
        }
        return iRet;
    }

    @Override
    public String readDataByTid(String TIDStr, int Mem, int WordPtr, int Num, String strPassword) {
        if (isReaderInit()) {
            try {
                byte[] byPassword = ConvertUtils.hexStringToBytes(strPassword);
                return Reader.RRlib.ReadDataByTID(TIDStr, (byte) Mem, (byte) WordPtr, (byte) Num, byPassword);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean isLive() {
        if (isReaderInit()) {
            int ret = Reader.RRlib.GetReaderInformation(new byte[2], new byte[1], new byte[1], new byte[1], new byte[1]);
            if (ret == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int setRange(int range) {
        int iRet = -1;
        if (isReaderInit()) {
            if (Reader.mfirmare >= mFirmwareLimit) {
                byte[] data = new byte[4];
                data[2] = 0x00;
                data[1] = 0x00;
                data[0] = 0x00;
                data[3] = (byte) range;
                int len = 4;
                iRet = Reader.RRlib.SetCfgParameter((byte) 0, (byte) 0x10, data, len);
            } else {
                iRet = 0x105;
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int getRange() {
        if (isReaderInit()) {
            byte[] data = new byte[250];
            int[] len = new int[1];
            int ret = Reader.RRlib.GetCfgParameter((byte) 16, data, len);
            log("getRange() ret:" + ret);
            if (ret == 0 && len[0] == 4) {
                return data[3] & 0xFF;
            } else {
                if (ret != 0) {
                    logError("getRange()   " + ret);
                    checkReturnValue(ret);
                    return -ret;
                }
                return -48;
            }
        }
        return -1;
    }

    @Override
    public int killTagByTid(String tid, String strPassword) {
        if (isReaderInit()) {
            int iRet = -1;
            if (TextUtils.isEmpty(tid)) {
                iRet = 255;
                logError("killTagByTid:  " + iRet + "    isEmpty");
                return iRet;
            }
            int cnt = tid.length() % 4;
            if (cnt != 0) {
                iRet = 255;
                logError("killTagByTid:  " + iRet + "    lenData == " + tid.length());
                return iRet;
            }
            int tidlen = tid.length() / 4;
            try {
                byte[] byTid = ConvertUtils.hexStringToBytes(tid);
                byte[] byPassword = ConvertUtils.hexStringToBytes(strPassword);
                byte[] Errorcode = new byte[1];
                iRet = Reader.RRlib.KillbyTID((byte) tidlen, byTid, byPassword, Errorcode);
                if (iRet != 0) {
                    logError("killTagByTid():" + iRet+"  "+Errorcode[0]);
                }
                iRet = getErrcodeConverFC(iRet, Errorcode);
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int lockbyTID(String tid, int select, int setprotect, String strPassword) {
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(tid)) {
                iRet = 255;
                logError("lockbyTID:  " + iRet + "    isEmpty");
                return iRet;
            }
            int cnt = tid.length() % 4;
            if (cnt != 0) {
                iRet = 255;
                logError("lockbyTID:  " + iRet + "    lenData == " + tid.length());
                return iRet;
            }
            int tidlen = tid.length() / 4;
            try {
                byte[] byTid = ConvertUtils.hexStringToBytes(tid);
                byte[] byPassword = ConvertUtils.hexStringToBytes(strPassword);
                byte[] Errorcode = new byte[1];
                iRet = Reader.RRlib.LockbyTID((byte) tidlen, byTid, (byte) select, (byte) setprotect, byPassword, Errorcode);
                if (iRet != 0) {
                    logError("lockbyTID():" + iRet+"  "+Errorcode[0]);
                }
                iRet = getErrcodeConverFC(iRet, Errorcode);
            } catch (Throwable e) {
                e.printStackTrace();
                iRet = 255;
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return iRet;
    }

    @Override
    public int inventorySingle() {
        if (isReaderInit()) {
            clearData();
            int iRet = -1;
            try {
                mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.RSSI, 0);
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                int scanTime = readerParameter.ScanTime;
                readerParameter.ScanTime = 2;
                readerParameter.Target = (byte) Target.TARGET_AB;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                long t = System.currentTimeMillis();
                Reader.RRlib.InventorySingle_G2();
                long t2 = System.currentTimeMillis() - t;
                logError("InventorySingle_G2   time : " + t2);
                readerParameter.Target = (byte) (SharedPreferencesUtils.getInt(mContext, SPKey.TARGET, Target.TARGET_AB));
                readerParameter.ScanTime = scanTime;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                iRet = 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            log("inventorySingle():" + iRet);
            return 0;
        }
        return -1;
    }

    @Override
    public int setDwellTime(int dwellTime) {
        if (isReaderInit()) {
            int iRet = -1;
            try {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                readerParameter.dwellTime = dwellTime;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                iRet = 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            log("setDwellTime():" + iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int getDwellTime() {
        int iRet = -1;
        if (isReaderInit()) {
            try {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                iRet = readerParameter.dwellTime;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            log("getDwellTime():" + iRet);
            return iRet;
        }
        return iRet;
    }

    @Override
    public int setInventoryWithScanTime(int time) {
        if (isReaderInit()) {
            int iRet = -1;
            try {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                readerParameter.ScanTime = time;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                iRet = 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            log("setInventoryWithScanTime():" + iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int getInventoryWithScanTime() {
        int scantime = -1;
        if (isReaderInit()) {
            try {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                scantime = readerParameter.ScanTime;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            log("getInventoryWithScanTime():" + scantime);
            return scantime;
        }
        return scantime;
    }

    @Override
    public int startInventoryLed(int factory, List<String> epcs) {
        if (isReaderInit()) {
            int LedWorkMode = 0;
            return startInvLed(factory, epcs, LedWorkMode);
        }
        return -1;
    }

    @Override
    public int startInventoryLedMix(int factory, List<String> epcs) {
        if (isReaderInit()) {
            int LedWorkMode = 1;
            return startInvLed(factory, epcs, LedWorkMode);
        }
        return -1;
    }

    /**
     * Accepts at most 50 EPCs. Each becomes a mask over bank 1 from bit 32, with 4 bits per hex
     * digit, so a 24-digit EPC gives 96 bits. A null or empty list sends no masks, and the two
     * config writes before StartInventoryLed are not checked.
     */
    private int startInvLed(int factory, List<String> epcs, int LedWorkMode) {
        clearData();
        if (isReaderInit()) {
            int iRet;
            List<MaskClass> maskList = new ArrayList<>();
            MaskClass mask;
            if (epcs != null && epcs.size() > 0) {
                if (epcs.size() > 50) {
                    return 255;
                }
                for (String epc : epcs) {
                    mask = new MaskClass();
                    mask.MaskAdr[0] = 0;
                    mask.MaskAdr[1] = 32;
                    mask.MaskMem = 1;
                    mask.MaskLen = (byte) (epc.length() * 4);
                    mask.MaskData = DataTransform.hexStringToBytes(epc);
                    maskList.add(mask);
                }
            }

            byte opt = 0x01;
            byte cfgNo = 0x07;
            byte[] cfgData = new byte[256];
            int len = 3;
            cfgData[0] = 0x00;
            cfgData[1] = 50;
            cfgData[2] = 0x00;
            Reader.RRlib.SetCfgParameter(opt, cfgNo, cfgData, len);
            cfgNo = 0x15;
            len = 1;
            cfgData[0] = 20;
            Reader.RRlib.SetCfgParameter(opt, cfgNo, cfgData, len);
            iRet = Reader.RRlib.StartInventoryLed(factory, maskList, LedWorkMode);
            if (iRet != 0) {
                logError("StartInventoryLed  " + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int stopInventoryLed() {
        if (isReaderInit()) {
            Reader.RRlib.StopInventoryLed();
            SystemClock.sleep(100);
            byte opt = 0x01;
            byte cfgNo = 0x16;
            byte[] cfgData = new byte[256];
            int len = 1;
            cfgData[0] = 1;
            Reader.RRlib.SetCfgParameter(opt, cfgNo, cfgData, len);

            cfgNo = 0x15;
            len = 1;
            cfgData[0] = (byte) (cwDelayTime / 100);
            int iRet = Reader.RRlib.SetCfgParameter(opt, cfgNo, cfgData, len);
            if (iRet != 0) {
                logError("StopInventoryLed()  " + iRet);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public void enableLog(boolean enable) {
        isDebug = enable;
        LogUtils.enableLog(enable);
        if (isReaderInit()) {
            Reader.RRlib.SetLogSwitch(enable ? 1 : 0);
        }
    }

    @Override
    public int inventoryOnce(int session, int qvalue, int tidAddr, int tidLen, int target, int scantime) {
        if (isReaderInit()) {
            int iRet = -1;
            try {
                iRet = Reader.RRlib.InventoryOnce((byte) session, (byte) qvalue, (byte) tidAddr, (byte) tidLen, (byte) 0x80, (byte) target, (byte) scantime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (iRet != 0) {
                logError("InventoryOnce():" + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int inventoryOnceMix(int session, int qvalue, int target, int scantime, int readMem, byte[] ReadAdr, int ReadLen, String Pwd) {
        if (isReaderInit()) {
            int iRet = -1;
            try {
                byte[] byPassword = ConvertUtils.hexStringToBytes(Pwd);
                iRet = Reader.RRlib.InventoryMix_G2((byte) session, (byte) qvalue, (byte) target, (byte) scantime, (byte) readMem, ReadAdr, (byte) ReadLen, byPassword);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (iRet != 0) {
                logError("InventoryOnce():" + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public TagResult maskReadTag(int Mem, int WordPtr, int Num, String Password, int mem, int startAdd, int length, String datasMask) {
        TagResult tagResult = new TagResult();
        if (isReaderInit()) {
            if (length <= 0 || length % 2 != 0) {
                tagResult.setCode(0xFF);
                return tagResult;
            }
            byte[] passwordBytes = ConvertUtils.hexStringToBytes(Password);
            if (passwordBytes == null) {
                tagResult.setCode(0xFF);
                return tagResult;
            }
            byte[] Data = new byte[Num * 2];
            byte[] Errorcode = new byte[1];
            int startAddress = startAdd * 4;
            int len = length * 4;
            byte[] MaskAdr = new byte[2];
            MaskAdr[0] = (byte) (startAddress >> 8);
            MaskAdr[1] = (byte) startAddress;
            byte MaskMem = (byte) mem;
            byte MaskLen = (byte) len;
            byte[] MaskData = DataTransform.hexStringToBytes2(datasMask);
            final int ret = Reader.RRlib.ReadData_G2((byte) -1, null, (byte) Mem, (byte) WordPtr, (byte) Num, passwordBytes, MaskMem, MaskAdr, MaskLen, MaskData, Data, Errorcode);
            if (ret != 0) {
                logError("maskReadTag():" + ret + "   " + Errorcode[0]);
            }
            if (ret == 0) {
                String StrData = ConvertUtils.bytesToHexString(Data, 0, Data.length);
                tagResult.setCode(0);
                tagResult.data = StrData;
            } else {
                int retA = getErrcodeConverFC(ret, Errorcode);
                tagResult.setCode(retA);
            }
        }
        checkReturnValue(tagResult.code);
        return tagResult;
    }

    @Override
    public int maskWriteTag(int WNum, String strData, int Mem, int WordPtr, String Password, int mem, int startAdd, int length, String datasMask) {
        int iRet = -1;
        if (isReaderInit()) {
            if (length <= 0 || length % 2 != 0) {
                iRet = 255;
                return iRet;
            }
            byte[] passwordBytes = ConvertUtils.hexStringToBytes(Password);
            if (passwordBytes == null) {
                iRet = 255;
                return iRet;
            }
            byte[] writeData = ConvertUtils.hexStringToBytes(strData);
            if (writeData == null) {
                iRet = 255;
                return iRet;
            }
            byte[] Errorcode = new byte[1];
            int startAddress = startAdd * 4;
            int len = length * 4;
            byte[] MaskAdr = new byte[2];
            MaskAdr[0] = (byte) (startAddress >> 8);
            MaskAdr[1] = (byte) startAddress;
            int MaskMem = (byte) mem;
            int MaskLen = (byte) len;
            byte[] MaskData = DataTransform.hexStringToBytes2(datasMask);
            iRet = Reader.RRlib.WriteData_G2((byte) WNum, (byte) -1, null, (byte) Mem, (byte) WordPtr, writeData, passwordBytes, (byte) MaskMem, MaskAdr, (byte) MaskLen, MaskData, Errorcode);
            if (iRet != 0) {
                logError("maskWriteTag():" + iRet + "   " + Errorcode[0]);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    // kx2005x

    @Override
    public int lightUpLedTag(String epc, String pwd, int time) {
        // time is sent as one byte, together with the EPC and password strings as given.
        if (isReaderInit()) {
            int iRet = Reader.RRlib.LedOn_kx2005x(epc, pwd, (byte) time);
            if (iRet != 0) {
                logError("LedTag " + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return -1;
    }

    @Override
    public int enableRF(boolean on) {
        if (isReaderInit()) {
            if (on) {
                return Reader.RRlib.RFControll((byte) 1);
            }
            return Reader.RRlib.RFControll((byte) 0);
        }
        return -1;
    }

    @Override
    public int writeTagEpc(String selectEpc, String password, String writeData) {
        int iRet = -1;
        if (isReaderInit()) {
            int lenWrite = 0;
            if (TextUtils.isEmpty(selectEpc) || TextUtils.isEmpty(password) || TextUtils.isEmpty(writeData)) {
                iRet = 0xFF;
                logError("writeTagEpc:  " + iRet + "    isEmpty");
                return iRet;
            }
            lenWrite = writeData.length();
            int cnt = lenWrite % 4;
            if (cnt != 0) {
                iRet = 255;
                logError("writeTagEpc:  " + iRet + "    lenWrite == " + lenWrite);
                return iRet;
            }
            String pcValue = ConvertUtils.getPC(writeData);
            String writeDataAct = pcValue + writeData;
            iRet = Reader.RRlib.WriteData_G2(writeDataAct, selectEpc, (byte) 1, 1, password);
            if (iRet != 0) {
                logError("writeTagEpc:" + iRet);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public int writeTagEpcByTid(String TIDStr, String password, String writeData) {
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(TIDStr) || TextUtils.isEmpty(password) || TextUtils.isEmpty(writeData)) {
                iRet = 0xFF;
                logError("writeTagEpcByTid:  " + iRet + "    isEmpty");
                return iRet;
            }
            int lenWrite = writeData.length();
            int cnt = lenWrite % 4;
            if (cnt != 0) {
                iRet = 255;
                logError("writeTagEpcByTid:  " + iRet + "    lenData == " + lenWrite);
                return iRet;
            }
            String pcValue = ConvertUtils.getPC(writeData);
            String writeDataAct = pcValue + writeData;
            byte[] pwd = ConvertUtils.hexStringToBytes(password);
            iRet = Reader.RRlib.WriteDataByTID(TIDStr, (byte) 1, (byte) 1, pwd, writeDataAct);
            if (iRet != 0) {
                logError("writeTagEpcByTid:" + iRet);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public Tag6C FindEPC(String epc) {
        Tag6C tag6C = null;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(epc)) {
                logError("FindEPC   epc:  " + epc);
                return null;
            }
            int cnt = epc.length() % 4;
            if (cnt != 0) {
                logError("FindEPC:  " + "It is not a multiple length of 16bits");
                return null;
            }
            ReadTag readTag = Reader.RRlib.FindEPC(epc);
            if (readTag != null) {
                tag6C = new Tag6C();
                tag6C.epcId = readTag.epcId;
                tag6C.memId = readTag.memId;
                int intRSSI = URssiUtils.converDbm(readTag.rssi);
                tag6C.rssi = intRSSI;
                tag6C.antId = readTag.antId;
                tag6C.phase = readTag.phase;
            }
        }
        return tag6C;
    }

    @Override
    public Tag6C FindEPC2(String epc) {
        Tag6C tag6C = null;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(epc)) {
                logError("FindEPC   epc:  " + epc);
                return null;
            }
            int cnt = epc.length() % 4;
            if (cnt != 0) {
                logError("FindEPC2:  " + "It is not a multiple length of 16bits");
                return null;
            }
            ReadTag readTag = Reader.RRlib.FindEPC2(epc);
            if (readTag != null) {
                tag6C = new Tag6C();
                tag6C.epcId = readTag.epcId;
                tag6C.memId = readTag.memId;
                int intRSSI = URssiUtils.converDbm(readTag.rssi);
                tag6C.rssi = intRSSI;
                tag6C.antId = readTag.antId;
                tag6C.phase = readTag.phase;
                tag6C.FreqKhz=readTag.FreqKhz;
                tag6C.PC_Word = readTag.PC_Word;
                tag6C.ProType = readTag.ProType;
            }
        }
        return tag6C;
    }

    @Override
    public Tag6C FindTID(String tid) {
        Tag6C tag6C = null;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(tid)) {
                logError("FindTID   tid:  " + tid);
                return null;
            }
            int cnt = tid.length() % 4;
            if (cnt != 0) {
                logError("FindTID:  " + "It is not a multiple length of 16bits");
                return null;
            }
            ReadTag readTag = Reader.RRlib.FindTID(tid);
            if (readTag != null) {
                tag6C = new Tag6C();
                tag6C.epcId = readTag.epcId;
                tag6C.memId = readTag.memId;
                int intRSSI = URssiUtils.converDbm(readTag.rssi);
                tag6C.rssi = intRSSI;
                tag6C.antId = readTag.antId;
                tag6C.phase = readTag.phase;
            }
        }
        return tag6C;
    }

    @Override
    public Tag6C FindEPCByMask(int mem, int startAdd, int length, String data) {
        Tag6C tag6C = null;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(data)) {
                logError("FindEPCByMask   data:  " + data);
                return null;
            }
            int startAddress = startAdd * 4;
            int len = length * 4;
            byte[] MaskData = DataTransform.hexStringToBytes(data);
            ReadTag readTag = Reader.RRlib.FindEPC((byte) mem, startAddress, len, MaskData);
            if (readTag != null) {
                tag6C = new Tag6C();
                tag6C.epcId = readTag.epcId;
                tag6C.memId = readTag.memId;
                int intRSSI = URssiUtils.converDbm(readTag.rssi);
                tag6C.rssi = intRSSI;
                tag6C.antId = readTag.antId;
                tag6C.phase = readTag.phase;
            }
        }
        return tag6C;
    }

    @Override
    public Tag6C FindEPC2ByMask(int mem, int startAdd, int length, String data) {
        Tag6C tag6C = null;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(data)) {
                logError("FindEPC2ByMask   data:  " + data);
                return null;
            }
            int startAddress = startAdd * 4;
            int len = length * 4;
            byte[] MaskData = DataTransform.hexStringToBytes(data);
            ReadTag readTag = Reader.RRlib.FindEPC2((byte) mem, startAddress, len, MaskData);
            if (readTag != null) {
                tag6C = new Tag6C();
                tag6C.epcId = readTag.epcId;
                tag6C.memId = readTag.memId;
                int intRSSI = URssiUtils.converDbm(readTag.rssi);
                tag6C.rssi = intRSSI;
                tag6C.antId = readTag.antId;
                tag6C.phase = readTag.phase;
            }
        }
        return tag6C;
    }

    @Override
    public AuthRes authenticate(String epc, String password) {
        int iRet = -1;
        AuthRes authRes = new AuthRes(iRet, "", "");
        if (isReaderInit()) {
            try {
                SecureRandom random = new SecureRandom();
                int min = 0, max = 255;
                byte[] MsgData = new byte[6];
                for (int p = 0; p < 6; p++) {
                    MsgData[p] = (byte) (random.nextInt(max - min + 1) + min);
                }
                // Keeping the low two bits and setting bit 2 limits the first byte to 0x04 through
                // 0x07.
                MsgData[0] &= 0x03;
                MsgData[0] |= 0x04;
                byte sendRep;
                byte Increlen;
                byte CSI;
                byte MsgLen;
                sendRep = 0x01;
                Increlen = 0x01;
                CSI = 0x01;
                MsgLen = 0x30;
                String randomStr = ConvertUtils.bytesToHexString(MsgData, 0, 6);

                byte[] Auth_data = new byte[16];
                byte[] Auth_len = new byte[1];
                int[] errorcode = new int[1];

                if (password == null || password.length() != 8) {
                    iRet = 0xFF;
                    authRes.setCode(iRet);
                    return authRes;
                }
                if (password != null && password.length() == 8) {
                    byte[] Password = ConvertUtils.hexStringToBytes(password);

                    int fCmdRet = 0x30;

                    for (int m = 0; m < 5; m++) {
                        fCmdRet = Reader.RRlib.Authenticate_G2(epc, sendRep, Increlen, CSI, MsgLen, MsgData, Password, Auth_len, Auth_data, errorcode);
                        if (fCmdRet == 0) {
                            break;
                        }
                    }
                    if (fCmdRet == 0) {
                        int len = Auth_len[0] & 0xff;
                        byte[] response = new byte[len];
                        System.arraycopy(Auth_data, 0, response, 0, response.length);
                        String responseHex = ConvertUtils.bytesToHexString(response, 0, response.length);
                        authRes.setCode(fCmdRet);
                        authRes.setRandom(randomStr);
                        authRes.setResponse(responseHex);
                    } else {
                        authRes.setCode(fCmdRet);
                    }
                    return authRes;
                }
            } catch (Throwable ex) {
                ex.toString();
            }
        }
        return authRes;
    }

    @Override
    public int getModuleType() {
        int iRet = -1;
        if (isReaderInit()) {
            return Reader.mReaderType;
        }
        return iRet;
    }

    @Override
    public int setCheckAnt(int AntCheck) {
        int iRet = -1;
        if (isReaderInit()) {
            iRet = Reader.RRlib.SetCheckAnt((byte) AntCheck);
        }
        return iRet;
    }

    @Override
    public int getCheckAnt(byte[] AntCheck) {
        int iRet = -1;
        if (isReaderInit()) {
            iRet = Reader.RRlib.GetCheckAnt(AntCheck);
        }
        return iRet;
    }

    @Override
    public int setBaudRate(int baudRate) {
        int iRet = -1;
        if (isReaderInit()) {
            iRet = Reader.RRlib.SetBaudRate(baudRate);
        }
        return iRet;
    }

    @Override
    public int measureReturnLoss(byte[] Freq) {
        int iRet = -1;
        if (isReaderInit()) {
            byte[] loss = new byte[1];
            iRet = Reader.RRlib.MeasureReturnLoss(Freq, (byte) 0, loss);
            if (iRet == 0) {
                return loss[0];
            }
            if (iRet != 0) {
                logError("measureReturnLoss()   iRet:  " + iRet + "   " + loss[0]);
            }
        }
        return iRet;
    }

    @Override
    public int protectedMode(String EPCStr, int enable, String Password) {
        int iRet = -1;
        if (isReaderInit()) {
            int[] errorcode = new int[1];
            byte[] byPassword = ConvertUtils.hexStringToBytes(Password);
            iRet = Reader.RRlib.Protected_mode_G2(EPCStr, (byte) enable, byPassword, errorcode);
            if (iRet != 0) {
                logError("Protected_mode_G2()   iRet:  " + iRet);
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int setCfgParameter(int opt, int cfgInt, String cfgData, int len) {
        int iRet = -1;
        if (isReaderInit()) {
            byte cfgNo = (byte) (cfgInt & 0xFF);
            byte[] cfgDataByte = ConvertUtils.hexStringToBytes(cfgData);
            iRet = Reader.RRlib.SetCfgParameter((byte) opt, cfgNo, cfgDataByte, len);
            if (iRet != 0) {
                logError("SetCfgParameter()   iRet:  " + iRet);
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int getCfgParameter(int opt, byte[] data, int[] len) {
        int iRet = -1;
        if (isReaderInit()) {
            byte cfgOpt = (byte) (opt & 0xFF);
            iRet = Reader.RRlib.GetCfgParameter(cfgOpt, data, len);
        }
        if (iRet != 0) {
            logError("getCfgParameter()   iRet:  " + iRet);
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int startSceneMode(int target) {
        int iRet = -1;
        if (isReaderInit()) {
            byte[] data = new byte[2];
            data[0] = 0x12;
            data[1] = (byte) (0xFD);
            int len = 2;
            int fCmdRet = Reader.RRlib.SetCfgParameter((byte) 0, (byte) 0x09, data, len);

            byte targetByte = (byte) (target & 0xFF);
            iRet = Reader.RRlib.StartSceneMode(targetByte);
            if (iRet != 0) {
                logError("startSceneMode()   iRet:  " + iRet + "   fCmdRet : " + fCmdRet);
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int stopSceneMode() {
        if (isReaderInit()) {
            Reader.RRlib.StopSceneMode();
            return 0;
        }
        return -1;
    }

    @Override
    public int setInventoryWithTarget(int target) {
        int iRet = -1;
        if (isReaderInit()) {
            if (target < 0 || target > 3) {
                return 255;
            }
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            readerParameter.Target = (byte) target;
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            SharedPreferencesUtils.putInt(mContext, SPKey.TARGET, target);
            return 0;
        }
        return iRet;
    }

    @Override
    public int getInventoryWithTarget() {
        int iRet = -1;
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            return readerParameter.Target;
        }
        return iRet;
    }

    @Override
    public int setInventoryWithPassword(String password) {
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(password) || password.length() != 8) {
                return 255;
            }
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            readerParameter.Password = password;
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            SharedPreferencesUtils.putString(mContext, SPKey.PASSWORD, password);
            return 0;
        }
        return iRet;
    }

    @Override
    public String getInventoryWithPassword() {
        String pw = "00000000";
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            pw = readerParameter.Password;

        }
        return pw;
    }

    @Override
    public int SetWorkRegion(byte flag, byte band, byte MaxFre, byte MinFre) {
        int iRet = -1;
        if (isReaderInit()) {
            log("SetWorkRegion():   flag == " + flag + "   band == " + band + "   MaxFre == " + MaxFre + "  MinFre == " + MinFre);
            try {
                iRet = Reader.RRlib.SetWorkRegion(flag, band, MaxFre, MinFre);
                if (iRet != 0) {
                    logError("SetWorkRegion():   iRet : " + iRet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public WorkRegion getWorkRegion() {
        WorkRegion workRegion = null;
        if (isReaderInit()) {
            byte[] band = new byte[1];
            byte[] MaxFre = new byte[1];
            byte[] MinFre = new byte[1];
            try {
                int iRet = Reader.RRlib.GetWorkRegion(band, MaxFre, MinFre);
                if (iRet != 0) {
                    logError("GetWorkRegion():   iRet == " + iRet);
                    checkReturnValue(iRet);
                }
                if (iRet == 0) {
                    workRegion = new WorkRegion();
                    int bandInt = band[0];
                    workRegion.setBand(bandInt);
                    workRegion.setMaxfre(MaxFre[0]);
                    workRegion.setMinfre(MinFre[0]);

                    FBInfo fbInfo = FBCalculationUtils.getfb(bandInt);
                    if (fbInfo!=null){
                        workRegion.setMinFreq(fbInfo.minFreq);
                        double d1 = FBCalculationUtils.formatDouble2(fbInfo.maxFreq);
                        workRegion.setMaxFreq(d1);
                    }

                    if (mContext != null) {
                        String savedCnty = SharedPreferencesUtils.getString(mContext, SPKey.KEY_CNTY, "");
                        int savedBand = SharedPreferencesUtils.getInt(mContext, SPKey.KEY_BAND, 0);
                        int maxPower = SharedPreferencesUtils.getInt(mContext, SPKey.KEY_MAX_POWER, -1);
                        if (savedBand == workRegion.getBand()) {
                            workRegion.setRegion(savedCnty);
                            CountryCode code = CountryCode.fromCode(savedCnty);
                            workRegion.setCountryCode(code);
                        } else {
                            workRegion.setRegion("");
                            workRegion.setCountryCode(null);
                        }
                        workRegion.setMaxPower(maxPower);
                    } else {
                        log("getWorkRegion()    mContext == null  ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return workRegion;
    }

    @Override
    public int SetWorkRegion(int band) {
        int iRet = -1;
        if (isReaderInit()) {
            FBInfo fbInfo = FBCalculationUtils.getfb(band);
            if (fbInfo == null || fbInfo.maxfre < 0) {
                iRet = 255;
            } else {
                int MinFre = fbInfo.minfre;
                int MaxFre = fbInfo.maxfre;
                iRet = SetWorkRegion((byte) 0, (byte) band, (byte) MaxFre, (byte) MinFre);
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int SetWorkRegion(String CNTY) {
        log("SetWorkRegion():   CNTY == " + CNTY);
        int iRet = -1;
        if (isReaderInit()) {
            if (!TextUtils.isEmpty(CNTY) && FBCalculationUtils.GetFrequencyBand().containsKey(CNTY)) {
                String json = Reader.RRlib.GetRegionInformation(CNTY);
                log("SetWorkRegion(String):       KEY_CNTY : " + CNTY);
                RegionInfo regionInfo = FBCalculationUtils.readLine(json);
                if (regionInfo != null) {
                    int band = regionInfo.region_enum;
                    FBInfo fbInfo = FBCalculationUtils.getfb(band);
                    if (fbInfo == null) {
                        iRet = 255;
                    } else if (FBCalculationUtils.formatDouble2(fbInfo.maxFreq) > 0) {
                        int MinFre = fbInfo.minfre;
                        int MaxFre = fbInfo.maxfre;
                        iRet = SetWorkRegion((byte) 0, (byte) band, (byte) MaxFre, (byte) MinFre);
                        if (iRet == 0) {
                            mPowerLimit = regionInfo.max_power_dbm;
                            if (mContext != null) {
                                SharedPreferencesUtils.putString(mContext, SPKey.KEY_CNTY, CNTY);
                                SharedPreferencesUtils.putInt(mContext, SPKey.KEY_BAND, band);
                                SharedPreferencesUtils.putInt(mContext, SPKey.KEY_MAX_POWER, mPowerLimit);
                            } else {
                                log("SetWorkRegion()     mContext == null  ");
                            }
                        }
                    } else {
                        iRet = 255;
                    }
                    log("SetWorkRegion(String):       regionInfo:" + regionInfo.toString());
                } else {
                    iRet = 255;
                    log("SetWorkRegion():   regionInfo == null");
                }
            } else {
                iRet = 255;
            }
        }
        if (iRet != 0) {
            logError("SetWorkRegion(String):   iRet == " + iRet);
        }
        return iRet;
    }


    @Override
    public ParterInfo getParterInfo() {
        ParterInfo parterInfo = new ParterInfo();
        parterInfo.firmare = Reader.mfirmareString;
        parterInfo.power = mPowerInt;
        parterInfo.readerType = Reader.mReaderType;
        log("getParterInfo() " + parterInfo.firmare + "   " + parterInfo.power + "   " + parterInfo.readerType);
        return parterInfo;
    }


    /**
     * Sends config 0x09 with the current Q value and a session byte. Indexes 4, 5 and 6 are mapped
     * to 0xFE, 0xFD and 0xFC, and other indexes are sent as they are.
     */
    private void setSceneMode(int spIndex) {
        ReaderParameter param = Reader.RRlib.GetInventoryPatameter();
        byte QValue = (byte) param.QValue;
        byte session = (byte) spIndex;
        if (session == 0x04) {
            session = (byte) 0xFE;
        }
        if (session == 0x05) {
            session = (byte) 0xFD;
        }
        if (session == 0x06) {
            session = (byte) 0xFC;
        }
        byte cfgNo = 0x09;
        byte[] cfgData = new byte[256];
        int len = 2;
        cfgData[0] = QValue;
        cfgData[1] = session;
        byte Opt = 0x01;
        int iRet = Reader.RRlib.SetCfgParameter(Opt, cfgNo, cfgData, len);
        if (iRet != 0) {
            logError("setSceneMode " + iRet);
        }
        checkReturnValue(iRet);
    }

    @Override
    public int setInventorySceneMode(InventorySceneMode mode) {
        int iRet = -1;
        if (isReaderInit()) {
            if (mode == null) {
                return 255;
            }
            if (inventorying) {
                stopInventory();
            }

            iRet = RRConfig.getInstance().setInventoryMode(mContext, Reader.RRlib, mode, Reader.EX10ChipType, Reader.mReaderType, Reader.mfirmare);
        }
        if (iRet != 0) {
            logError("setInventoryMode()   " + (mode != null ? mode.getValue() : null) + "      iRet : " + iRet);
        }
        return iRet;
    }

    @Override
    public InventorySceneMode getInventoryMode() {
        if (isReaderInit()) {
            return getCurrentInvMode();
        }
        return null;
    }

    @Override
    public boolean supportSettingInvParamter() {
        if (isSupportLimit) {
            return getCurrentInvMode() == InventorySceneMode.CUSTOM_MODE;
        }

        return true;
    }

    /**
     * Read from preferences on every call, with DefConsts.DEF_SCENE_MODE as the default. The
     * Handler and the tag listener call it on each tick and each tag, so a mode change is seen
     * while a scan runs.
     */
    private InventorySceneMode getCurrentInvMode() {
        int mode = SharedPreferencesUtils.getInt(mContext, SPKey.INVENTORY_SCENE_MODE, DefConsts.DEF_SCENE_MODE);
        return InventorySceneMode.fromValue(mode);
    }

    @Override
    public int setInventoryWithStartQvalue(int QvalueStart) {
        int iRet = -1;
        if (isReaderInit()) {
            if (QvalueStart < 0 || QvalueStart > 15) {
                iRet = 255;
                return iRet;
            }
            ReaderParameter param = Reader.RRlib.GetInventoryPatameter();
            param.QValue = QvalueStart;
            Reader.RRlib.SetInventoryPatameter(param);
            SharedPreferencesUtils.putInt(mContext, SPKey.QValue, QvalueStart);
            iRet = 0;
        }
        return iRet;
    }

    @Override
    public int getInventoryWithStartQvalue() {
        int Q = -1;
        if (isReaderInit()) {
            ReaderParameter param = Reader.RRlib.GetInventoryPatameter();
            Q = param.QValue;

        }
        return Q;
    }

    @Override
    public int setInventoryWithSession(int session) {
        int iRet = -1;
        if (isReaderInit()) {
            if (session < 0 || session > 3) {
                if (session < 251 || session > 255) {
                    iRet = 255;
                    return iRet;
                }
            }
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            readerParameter.Session = session;
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            iRet = 0;
            SharedPreferencesUtils.putInt(mContext, SPKey.SESSION, session);
        }
        return iRet;
    }

    @Override
    public int getInventoryWithSession() {
        int iRet = -1;
        if (isReaderInit()) {
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            if (readerParameter != null) {
                int session = readerParameter.Session;
                if (251 <= session && session <= 255) {
                    Log.v("auto", session + "(s)");
                    session = 1;
                }
                return session;
            } else {
                return 255;
            }
        }
        return iRet;
    }

    @Override
    public int setInventoryWithStartQvalue(int QvalueStart, int minQ, int maxQ) {
        int iRet = -1;
        if (isReaderInit()) {
            if (QvalueStart < 0 || QvalueStart > 15) {
                return 255;
            }
            if (minQ < 0 || minQ >= 15) {
                return 255;
            }
            if (maxQ <= 0 || maxQ > 15) {
                return 255;
            }
            if (minQ > maxQ) {
                return 255;
            }
            minQvalue = minQ;
            maxQvalue = maxQ;
            ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
            readerParameter.QValue = QvalueStart;
            Reader.RRlib.SetInventoryPatameter(readerParameter);
            return 0;
        }
        return iRet;
    }

    @Override
    public int getInventoryWithMinQvalue() {
        int iRet = -1;
        if (isReaderInit()) {
            return minQvalue;
        }
        return iRet;
    }

    @Override
    public int getInventoryWithMaxQvalue() {
        int iRet = -1;
        if (isReaderInit()) {
            return maxQvalue;
        }
        return iRet;
    }

    @Override
    public int eraseTag(String epc, String passWord,int Mem,int btWordAdd,int Num) {
        int iRet = -1;
        if (isReaderInit()) {
            byte[] byEpc;
            byte[] btAryPassWord;
            byte length = 0;
            try {
                byEpc = ConvertUtils.hexStringToBytes(epc);
                btAryPassWord = ConvertUtils.hexStringToBytes(passWord);
                if (byEpc != null) {
                    length = (byte) (byEpc.length / 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 255;
            }
            byte[] Errorcode = new byte[1];
            iRet = Reader.RRlib.BlockErase_G2(length, byEpc, (byte) Mem, (byte) btWordAdd, (byte) Num, btAryPassWord, Errorcode);
            if (iRet != 0) {
                logError("eraseTag  " + iRet);
            }
            iRet = getErrcodeConverFC(iRet, Errorcode);

        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int setLBTforJPVaule(int val) {
        int iRet = -1;
        if (isReaderInit()) {
            LBTforJPValue = val;
            iRet = 0;
        }
        return iRet;
    }

    @Override
    public int getLBTforJPVaule() {
        int iRet = -1;
        if (isReaderInit()) {
            return LBTforJPValue;
        }
        return iRet;
    }

    @Override
    public int setDYNProfEspecEnable(boolean enable) {
        int iRet = -1;
        if (isReaderInit()) {
            if ((Reader.mReaderType != 113) && (Reader.mReaderType != 126) && (Reader.mReaderType != 112) && (Reader.mReaderType != 49) && (Reader.mReaderType != 106)) {
                iRet = 255;
            } else {
                DYNProfEspecSwitch = enable;
                iRet = 0;
            }
        }
        return iRet;
    }

    @Override
    public boolean getDYNProfEspecEnable() {
        if (isReaderInit()) {
            return DYNProfEspecSwitch;
        }
        return false;
    }

    @Override
    public int setDYNProfEspecVaule(int val) {
        int iRet = -1;
        if (isReaderInit()) {
            if ((val < 0) || (val > 5)) {
                iRet = 255;
            } else {
                if ((Reader.mReaderType != 113) && (Reader.mReaderType != 126) && (Reader.mReaderType != 112) && (Reader.mReaderType != 49) && (Reader.mReaderType != 106)) {
                    iRet = 255;
                } else {
                    DYNProfEspecVal = val;
                    ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                    if (val == 0) {
                        if ((Reader.mReaderType == 49) || (Reader.mReaderType == 106)) {
                            readerParameter.Session = 254;
                        } else {
                            readerParameter.Session = 253;
                        }
                    } else if (val == 1) {
                        if ((Reader.mReaderType == 49) || (Reader.mReaderType == 106)) {
                            readerParameter.Session = 254;
                        } else {
                            readerParameter.Session = 253;
                        }
                    }
                    Reader.RRlib.SetInventoryPatameter(readerParameter);
                    iRet = 0;
                }
            }
        }
        return iRet;
    }

    @Override
    public int getDYNProfEspecVaule() {
        if (isReaderInit()) {
            return DYNProfEspecVal;
        }
        return -1;
    }

    @Override
    public int resetConfigToDefaults() {
        int iRet = -1;
        if (isReaderInit()) {
            ReaderParameter readerParameter = new ReaderParameter();

            Reader.RRlib.SetInventoryPatameter(readerParameter);
            RRConfig.getInstance().setInventoryMode(mContext, Reader.RRlib, InventorySceneMode.BATTERY_LIFE, Reader.EX10ChipType, Reader.mReaderType, Reader.mfirmare);
            iRet = 0;
        }
        return iRet;
    }


    @Override
    public int moduleReboot() {
        isReaderInit();
        return 255;
    }

    // support RSSI

    @Override
    public boolean isSupportInventoryRssiLimit() {
        // Answers from the cached firmware number (1.4 or later) without sending a command.
        return  (Reader.mfirmare >= mFirmwareLimit);
    }

    @Override
    public int setInventoryRssiLimit(int rssi) {
        int iRet = -1;
        if (isReaderInit()) {
            int range = URssiUtils.converRssiToRange(rssi);
            iRet = setRange(range);
            if (iRet == 0x00) {
                logError("limit : " + rssi);
                SharedPreferencesUtils.putInt(mContext, SPKey.RSSI, rssi);
            } else {
                logError("range: " + iRet + "   " + rssi + "   " + range);
            }
            return iRet;
        }
        return iRet;
    }

    @Override
    public int getInventoryRssiLimit() {
        return SharedPreferencesUtils.getInt(mContext, SPKey.RSSI, 0);
    }

    /**
     * Keeps an existing context. Otherwise it takes the application context from Applications,
     * asking twice before giving up and logging.
     */
    private void initContext() {
        if (mContext != null) {
            return;
        }
        Application context = Applications.context();
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            context = Applications.context();
            if (context != null) {
                mContext = context.getApplicationContext();
            }
        }
        if (mContext == null) {
            LogUtils.v(TAG, "return  context == null ");
        }
    }

    /**
     * Called at every start so both the re-tuning set and the duplicate filter begin empty.
     */
    private void clearData() {
        map.clear();
        mapDuplicate.clear();
    }

    /**
     * Only status 0xFC is refined, using the tag error byte: 0x0B becomes 0x02, 0x00 becomes 0x06,
     * and any other byte keeps 0xFC. All other statuses pass through, so (0xFC, 0x0B) gives 2 and
     * (0x30, anything) gives 0x30.
     */
    private int getErrcodeConverFC(int iRet, byte[] Errorcode) {
        int result = iRet;
        if (iRet == 0xfc) {
            int errcode = Errorcode[0];
            log("Errorcode : " + errcode);
            if (errcode == 0x0b) {
                result = 0x02;
            } else {
                if (errcode == 0x00) {
                    result = 0x06;
                }
            }
        }
        return result;
    }

    @Override
    public void isDuplicateData(boolean isEnable) {
        mIsDuplicate = isEnable;
        log("isDuplicateData() : " + mIsDuplicate);
    }


    @Override
    public ExVersionInfo getEx10Version() {
        ExVersionInfo versionInfo = new ExVersionInfo();
        int iRet = -1;
        versionInfo.code = iRet;
        if (!isReaderInit()) {
            return versionInfo;
        }
        if (!DevType.isExMode(Reader.mReaderType)) {
            return versionInfo;
        }
        byte[] TVersionInfo = new byte[2];
        byte[] Ex10Type = new byte[1];
        iRet = Reader.RRlib.GetEx10Version(TVersionInfo, Ex10Type);
        versionInfo.code = iRet;
        if (iRet == 0x00) {
            String hvn = String.valueOf(TVersionInfo[0]);
            String lvn = String.valueOf(TVersionInfo[1]);
            versionInfo.versionInfo = hvn + "." + lvn;
            versionInfo.type = Ex10Type[0];
            Reader.EX10ChipType = versionInfo.type;
            Reader.EX10ChipFirmware = versionInfo.versionInfo;
        }
        return versionInfo;
    }

    @Override
    public int inventoryExtMix(int tidAddr, int tidLen, int userAddr, int userLen, String password) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        byte[] pwd = DataTransform.hexStringToBytes(password);

        iRet = Reader.RRlib.InventoryExtMix(tidAddr, tidLen, userAddr, userLen, pwd, null);
        if (iRet != 0) {
            logError("inventoryExtMix  " + iRet);
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int setShortRangeFlag(int epcNum, String strEPC, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData, int srBit, int srValue) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }

        byte ENum = (byte) (epcNum & 0xFF);
        byte[] EPC = DataTransform.hexStringToBytes(strEPC);
        byte[] Password = DataTransform.hexStringToBytes(strPassword);
        byte MaskMem = (byte) (MaskMemInt & 0xFF);
        int startAddress = btWordAdd * 4;
        byte[] MaskAdr = new byte[2];
        MaskAdr[0] = (byte) (startAddress >> 8);
        MaskAdr[1] = (byte) startAddress;
        int len = MaskLength * 4;
        byte MaskLen = (byte) (len & 0xFF);
        byte[] MaskData = DataTransform.hexStringToBytes(strMaskData);

        byte SRBit = (byte) srBit;
        byte SRValue = (byte) srValue;

        byte[] Errorcode = new byte[1];
        iRet = Reader.RRlib.SetShortRangeFlag(ENum, EPC, Password, MaskMem, MaskAdr, MaskLen, MaskData, SRBit, SRValue, Errorcode);
        if (iRet != 0) {
            log("setShortRangeFlag()  iRet : " + iRet + "   " + Errorcode[0]);
        }
        iRet = getErrcodeConverFC(iRet, Errorcode);
        checkReturnValue(iRet);
        return iRet;
    }


    @Override
    public int getShortRangeFlag(int epcNum, String strEPC, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData, int srBit) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }

        byte ENum = (byte) (epcNum & 0xFF);
        byte[] EPC = DataTransform.hexStringToBytes(strEPC);
        byte[] Password = DataTransform.hexStringToBytes(strPassword);
        byte MaskMem = (byte) (MaskMemInt & 0xFF);
        int startAddress = btWordAdd * 4;
        byte[] MaskAdr = new byte[2];
        MaskAdr[0] = (byte) (startAddress >> 8);
        MaskAdr[1] = (byte) startAddress;
        int len = MaskLength * 4;
        byte MaskLen = (byte) (len & 0xFF);
        byte[] MaskData = DataTransform.hexStringToBytes(strMaskData);

        byte SRBit = (byte) srBit;
        byte[] SRValue = new byte[1];

        byte[] Errorcode = new byte[1];
        iRet = Reader.RRlib.GetShortRangeFlag(ENum, EPC, Password, MaskMem, MaskAdr, MaskLen, MaskData, SRBit, SRValue, Errorcode);
        if (iRet != 0) {
            log("getShortRangeFlag()  iRet : " + iRet + "   " + Errorcode[0]);
        }
        iRet = getErrcodeConverFC(iRet, Errorcode);
        if (iRet == 0x00) {
            iRet = SRValue[0];
        }
        checkReturnValue(iRet);
        return iRet;
    }


    @Override
    public int marginRead(int epcNum, String strEPC, int MemInt, int address, int matchLength, String strMatchdata, String strPassword, int MaskMemInt, int btWordAdd, int MaskLength, String strMaskData) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        byte ENum = (byte) (epcNum & 0xFF);
        byte[] EPC = DataTransform.hexStringToBytes(strEPC);
        byte Mem = (byte) MemInt;
        int WordPtr = address * 4;
        byte[] matchdata = DataTransform.hexStringToBytes(strMatchdata);
        byte[] Password = DataTransform.hexStringToBytes(strPassword);

        int startAddress = btWordAdd * 4;
        byte[] MaskAdr = new byte[2];
        MaskAdr[0] = (byte) (startAddress >> 8);
        MaskAdr[1] = (byte) startAddress;
        int len = MaskLength * 4;
        byte MaskLen = (byte) (len & 0xFF);
        byte[] MaskData = DataTransform.hexStringToBytes(strMaskData);

        byte Length = (byte) matchLength;

        byte[] Errorcode = new byte[1];
        iRet = Reader.RRlib.MarginRead_G2(ENum, EPC, Mem, WordPtr, Length, matchdata, Password, (byte)( MaskMemInt&0xFF), MaskAdr, MaskLen, MaskData, Errorcode);
        if (iRet != 0) {
            log("marginRead()  iRet : " + iRet + "   " + Errorcode[0]);
        }
        iRet = getErrcodeConverFC(iRet, Errorcode);
        checkReturnValue(iRet);
        return iRet;

    }


    @Override
    public int setExtProfile(int extProfile) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        iRet = Reader.RRlib.SetExtProfile((byte) 1, extProfile);
        if (iRet != 0) {
            logError("setExtProfile()     " + iRet);
        } else {
            if (iRet == 0) {
                ReaderParameter readerParameter = Reader.RRlib.GetInventoryPatameter();
                readerParameter.Profile = extProfile;
                Reader.RRlib.SetInventoryPatameter(readerParameter);
                SharedPreferencesUtils.putInt(mContext, SPKey.Profile, extProfile);
            }

        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int getExtProfile() {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        int[] CULProfile = new int[1];
        int ExtProfile = -1;
        int result = Reader.RRlib.GetExtProfile(CULProfile);
        if (result == 0) {
            ExtProfile = CULProfile[0];
        } else {
            logError("getExtProfile()  " + result);
        }
        return ExtProfile;

    }

    @Override
    public int setPowerBoost(int enableFlag) {
        if (isReaderInit()) {
            return Reader.RRlib.SetPowerBoost((byte) 0, (byte) enableFlag);
        }
        return -1;
    }

    /**
     * 获取功率增益配置
     */
    @Override
    public int getPowerBoost() {
        // Returns the boost byte on success and the status otherwise.
        if (isReaderInit()) {
            byte[] data = new byte[1];
            int ret = Reader.RRlib.GetPowerBoost(data);
            if (ret == 0) {
                return data[0];
            } else {
                checkReturnValue(ret);
                return ret;
            }
        }
        return -1;
    }

    @Override
    public int setFocus(int mode) {
        int iRet = -1;
        if (isReaderInit()) {
            iRet = Reader.RRlib.SetTagFocus((byte) 0, (byte) mode);
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int getFocus() {
        if (isReaderInit()) {
            byte[] data = new byte[1];
            int ret = Reader.RRlib.GetTagFocus(data);
            if (ret == 0) {
                return data[0];
            } else {
                checkReturnValue(ret);
                return ret;
            }
        }
        return -1;
    }

    @Override
    public int setImpinjScanParam(int optInt, int NInt, int CodeInt, int CRInt, int ProtectionInt, int IDInt, int CopyToInt) {
        // First writes a zeroed six-byte buffer to config 0x19 without checking its result, then
        // sends the scan parameters one byte each.
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        int len = 6;
        byte[] data = new byte[len];
        byte opt = (byte) optInt;
        byte N = (byte) NInt;
        byte Code = (byte) CodeInt;
        byte Protection = (byte) ProtectionInt;
        byte ID = (byte) IDInt;
        byte CopyTo = (byte) CopyToInt;

        Reader.RRlib.SetCfgParameter((byte) 1, (byte) 0x19, data, len);

        int iRet1 = Reader.RRlib.SetImpinjScanParam(opt, N, Code, (byte) CRInt, Protection, ID, CopyTo);
        if (iRet1 != 0) {
            logError("setImpinjScanParam()    iRet : " + iRet1);
        }
        checkReturnValue(iRet1);
        return iRet1;
    }

    @Override
    public int getImpinjScanParam(int NInt, int CodeInt, int CRInt, int ProtectionInt, int IDInt, int CopyToInt) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        byte[] N = new byte[1];
        byte[] Code = new byte[1];
        byte[] CR = new byte[1];
        byte[] Protection = new byte[1];

        byte[] ID = new byte[1];
        byte[] CopyTo = new byte[1];
        iRet = Reader.RRlib.GetImpinjScanParam(N, Code, CR, Protection, ID, CopyTo);
        if (iRet != 0) {
            checkReturnValue(iRet);
            logError("getImpinjScanParam()    iRet : " + iRet);
        }
        if (iRet == 0) {
            int nValue = N[0];
            int codeValue = Code[0];
            int crValue = CR[0];
            int protectionValue = Protection[0];
            int idValue = ID[0];
            int copyToValue = CopyTo[0];
        }
        return iRet;
    }

    @Override
    public int setInventoryMatchData(int MatchType, List<String> epcs) {
        int iRet = -1;
        if (isReaderInit()) {
            List<MaskClass> maskList = new ArrayList<>();
            byte MT = (byte) MatchType;
            MaskClass mask;
            if (epcs != null && epcs.size() > 0) {
                if (epcs.size() > 5) {
                    return 255;
                }
                for (String epc : epcs) {
                    mask = new MaskClass();
                    mask.MaskAdr[0] = 0;
                    mask.MaskAdr[1] = 32;
                    mask.MaskMem = 1;
                    mask.MaskLen = (byte) (epc.length() * 4);
                    mask.MaskData = DataTransform.hexStringToBytes(epc);
                    maskList.add(mask);
                }
            }
            iRet = Reader.RRlib.SetInventoryMatchData(MT, maskList);
            if (iRet != 0) {
                logError("setInventoryMatchData  " + iRet);
            }
        }
        checkReturnValue(iRet);
        return iRet;
    }

    @Override
    public int setTagQueting(int Opt, int enableFlag) {
        int iRet = -1;
        if (isReaderInit()) {

            iRet = Reader.RRlib.SetTagQueting((byte) Opt, (byte) enableFlag);
            if (iRet != 0) {
                logError("setTagQueting    " + iRet);
            }
            checkReturnValue(iRet);
            return iRet;
        }
        return iRet;
    }

    @Override
    public int getTagQueting() {
        int iRet = -1;
        if (isReaderInit()) {
            byte[] data = new byte[1];
            iRet = Reader.RRlib.GetTagQueting(data);
            if (iRet == 0) {
                return data[0];
            } else {
                checkReturnValue(iRet);
                logError("setTagQueting    " + iRet);
            }
        }
        return iRet;
    }

    @Override
    public int setReaderProtectedMode(int Opt, int enableFlag, String strPassword) {
        int iRet = -1;
        if (isReaderInit()) {
            if (TextUtils.isEmpty(strPassword) || strPassword.length() != 8) {
                return 255;
            }
            byte[] Password = DataTransform.hexStringToBytes(strPassword);
            iRet = Reader.RRlib.SetReaderProtectedMode((byte) Opt, (byte) enableFlag, Password);
            if (iRet != 0) {
                logError("setReaderProtectedMode    " + iRet);
            }
            checkReturnValue(iRet);
        }
        return iRet;
    }

    @Override
    public String[] getReaderProtectedMode() {
        if (isReaderInit()) {
            byte[] Password = new byte[4];
            byte[] data = new byte[1];
            int ret = Reader.RRlib.GetReaderProtectedMode(data, Password);
            String strPassword = ByteUtil.bytes2HexString(Password);
            if (ret == 0) {
                return new String[]{data[0] + "", strPassword};
            } else {
                checkReturnValue(ret);
                return null;
            }
        }
        return null;
    }

    @Override
    public int setImpinjScanIDParam(int Opt, int Enableflag, int AppSize, String AppID) {
        int iRet = -1;
        if (isReaderInit()) {
            byte EnableflagByte = (byte) (Enableflag & 0xFF);
            byte AppSizeByte = (byte) (AppSize & 0xFF);
            byte[] AppIDByte;
            try {
                AppIDByte = ByteUtil.hexString2Bytes(AppID);
            }catch (Exception e){
                return 255;
            }
            if(AppIDByte==null){
                return 255;
            }
            iRet = Reader.RRlib.SetImpinjScanIDParam((byte) Opt, EnableflagByte, AppSizeByte, AppIDByte);
        }
        return iRet;
    }

    @Override
    public int getImpinjScanIDParam(int Enableflag, int AppSize, String AppID) {
        int iRet = -1;
        if (isReaderInit()) {
            byte[] EnableflagByte = new byte[2];
            byte[] AppSizeByte = new byte[2];
            byte[] AppIDByte = new byte[3];
            iRet = Reader.RRlib.GetImpinjScanIDParam(EnableflagByte, AppSizeByte, AppIDByte);
            if (iRet == 0) {
                int enableValue = (int) EnableflagByte[0];
                int appSizeValue = (int) AppSizeByte[0];
                String temp = ByteUtil.bytes2HexString(AppIDByte);
            }
        }
        return iRet;
    }

}
