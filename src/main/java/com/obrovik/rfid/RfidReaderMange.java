/*
 * Talks to an accessory module over a USB serial port that is reached by switching OTG host mode
 * through DeviceHelper. It sends fixed hex command frames and decodes the replies for battery
 * level, firmware version and PSAM slot operations. One instance holds all state. The serial
 * listener reassembles reply frames, checks header and CRC, and posts results as Handler messages,
 * so callbacks run on the looper given to initialize. Battery monitoring is a self-scheduling
 * loop: each success, failure or timeout message posts the next request, and a UEventObserver on
 * the module's event node reopens or drops the port as the module attaches or detaches. Callers
 * must call initialize first, and must stop monitoring before PSAM or manual port calls; when
 * isDT610 is set, requests use another frame set and replies are parsed by DecryUtils.
 */
package com.obrovik.rfid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.DeviceManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.UEventObserver;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.serial.utils.BytesUtil;
import com.obrovik.serial.utils.SerialPortListener;
import com.obrovik.serial.utils.SerialPortTool;
import com.obrovik.sq91.ByteUtils;
import com.obrovik.sq91.DecryUtils;
import com.obrovik.sq91.ResultBean;
import com.obrovik.utils.ByteUtil;
import com.obrovik.utils.ConfigPrefsTool;
import com.obrovik.utils.DeviceHelper;
import com.obrovik.utils.LogHelper;
import com.obrovik.utils.LogPath;
import com.obrovik.utils.LogUtil;
import com.obrovik.utils.ThreadPool;
import com.obrovik.utils.tlv.TLV;
import com.obrovik.utils.tlv.TLVTools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * RFID 模块管理类：电量监测、模块状态监测、版本查询以及 PSAM 卡操作
 * 使用方式：getInstance() -> initialize(...) -> startMonitorModuleInfo(...) -> stopMonitorModuleInfo() -> release()
 */
public class RfidReaderMange {
    private static final String TAG = RfidReaderMange.class.getSimpleName();

    /**
     * Created lazily by getInstance and set back to null by release, so a call after release
     * builds a fresh object that reads the project property again.
     */
    private static RfidReaderMange instance;
    private Context mContext;
    /**
     * Built in initialize on the context's main looper and nulled in release. While it is null,
     * every sendCallBackDataByHandle overload silently drops its message, so no callback fires
     * before initialize or after release.
     */
    private MyHandler mHandler;
    /**
     * Receives results only for one-shot reads made with requestFlag 1; monitoring results go to
     * mActiveCallBack instead.
     */
    private RfidReaderMangeCallBack mCallBack;
    /**
     * Set by startMonitorModuleInfo; receives the looped battery readings and every module status
     * string posted as ModuleStatusWhat.
     */
    private RfidReaderMangeModuleInfoCallBack mActiveCallBack;
    private RfidModuleVersionInfoCallBack mRfidModuleVersionInfoCallBack;

    /**
     * The port opened most recently by openSerialPort; every send and timer call goes through it.
     * Earlier tools stay in mSerialPortToolList until a closeSerialPort(boolean) pass removes
     * them.
     */
    private SerialPortTool mSerialPortTool;
    /**
     * Handed to DeviceHelper both when switching host mode on or off and when checking whether
     * host mode is still enabled.
     */
    private String defaultNodeName = "/sys/devices/virtual/pogo/pogo_pin/pogo_otg_mode";
    private int defaultSpeed = 115200;// 波特率

    /**
     * The what codes below are dispatched by onHandleMessage and must stay distinct. Failure
     * messages carry an error code in arg1 that getErrorMessage turns into text, and their message
     * text in obj.
     */
    private static final int RequestBatteryInfoWhat = 1;//电量使用的
    private static final int RequestBatteryInfoFail = 2;
    private static final int RequestBatteryInfoSuccess = 3;
    private static final int RequestBatteryInfoTimeOut = 4;
    private static final int OpenSerialPortWhat = 5;//打开串口
    private static final int CloseSerialPortWhat = 8;//关闭串口
    private static final int ModuleStatusWhat = 7;

    private static final int RequestModuleVersionSuccess = 9;
    private static final int RequestModuleVersionFail = 10;
    private static final int RequestModuleVersionTimeOut = 11;
    private static final int OPERATE_PSAM_SUCCESS = 12;
    private static final int OPERATE_PSAM_FAIL = 13;
    private static final int OPEN_SERIAL_SUCCESS = 14;
    private static final int OPEN_SERIAL_FAIL = 15;
    private static final int CLOSE_SERIAL_SUCCESS = 16;
    private static final int CLOSE_SERIAL_FAIL = 17;

    /**
     * Timer value passed to SerialPortTool.startTimer after each battery request; its unit is the
     * one that method uses.
     */
    private static final int defaultTimeOut = 1;

    /**
     * Compared with the first four bytes of every reassembled reply on the binary path. A mismatch
     * discards the whole buffer and reports error 11.
     */
    private byte[] respMessageHeader = ByteUtil.hexString2Bytes("02699601");//响应的消息头

    /**
     * The constructor reassigns this string, getModuleVersionInfoRequestData,
     * enableRFIDModuleRequestData and disableRFIDRequestData according to the project. The reboot
     * frame and the PSAM frames keep these initial values on both projects.
     */
    private String defaultRequestData = "02699601CEE802001501";//读取电量请求
    //版本查询
    private String getModuleVersionInfoRequestData = "02699601C62802000901";

    private String rebootModuleRequestData = "02699601862902000902";//重启模块
    //激活 / 启用 RFID 模块
    private String enableRFIDModuleRequestData = "026996010EB802001400";
    //失活 / 禁用 RFID 模块
    private String disableRFIDRequestData = "02699601CF7802001401";

    /******* 打开 psam 卡 ****/
    private String openPsamCmd = "026996017A1906001300D0000101";

    /******* 关闭 psam 卡 ****/
    private String closePsamCmd = "0269960147D906001301D0000101";

    /******* 检测 PSAM 卡座 ****/
    private String detectPsamCmd = "0269960103D906001302D0000101";

    /******** 激活 PSAM ****/
    private String activePsamCmd = "026996014F0C16001308D0000101D1000101D2000101D3000101D4000101";

    /******* 去激活 PSAM ****/
    private String deactivePasmCmd = "026996018BD906001304D0000101";

    /******* 交换数据命令 ****/
    private String exchangeCmd = "026996018BCC02001305";


    //OTG 工作模式
    private String enableOtgHost = "2";
    /**
     * Mode value passed to DeviceHelper.enableOtg when host mode is turned off, on a detach event
     * and in release; enableOtgHost is the value used when opening the port.
     */
    private String disableOtgHost = "0";


    /**
     * Incremented once per monitoring request and set back to 0 after it passes 100000.
     * printCycleLog reads it to choose between LogUtil and LogHelper.
     */
    private long recordReadCounter;

    /**
     * Timer value for the current request. The monitoring paths reset it to defaultTimeOut, and
     * readBatteryInfo(int, ...) stores the caller's value.
     */
    private int timeOut = defaultTimeOut;//超时时间

    /**
     * Accumulates partial serial reads until a full frame is present; currentResponseLen marks how
     * much is filled. Input that would run past 1024 bytes makes System.arraycopy throw, which the
     * listener's catch reports as error 11 after clearing the buffer.
     */
    private byte[] totalResponseDataBuff = new byte[1024];//请求应答数据
    private byte[] responseDataBuff = new byte[0];//响应数据
    /**
     * Big-endian value of frame bytes 6 and 7, i.e. the length of the module code, function code,
     * status and payload that follow.
     */
    private int responseDataLen = 0;//响应数据长度  2个字节
    private int currentResponseLen = 0;//当前组成应答数据的长度


    /**
     * Parses the TLV payloads of battery and version replies; TLV_Find returns a tag's value as
     * hex text, or an empty value when the tag is missing.
     */
    private TLVTools mTLVTools = new TLVTools();
    /**
     * 请求标志 1、电量信息请求 0、自动监测电量变化
     ***/
    private int requestFlag = 0;
    private int openSerialPortFlag = -1;//打开串口的标志

    private static final int mPowerPercentScope = 5;//电量显示百分比的差值的范围

    /**
     * Set by initialize and cleared by release; most public entry points refuse to act while it is
     * false.
     */
    private boolean isInitialize;
    /**
     * Set only after a monitoring request is sent, and cleared by resetData when a reply, failure
     * or timeout arrives. While it is true, requestBatteryInfo returns at once, so at most one
     * monitoring request is pending.
     */
    private boolean isSending;//是否发送中
    /**
     * Gate for the monitoring loop. Success and failure handlers schedule the next request only
     * while it is true, and openPSAM, openPort and closePort refuse to run while it is true.
     */
    private boolean isStartActiveRequestBatteryInfo = false;//是否开始电量请求

    /**
     * Delay before the next request after a successful reply; failures and timeouts always wait a
     * fixed 1000 ms instead.
     */
    private long intervalTime = 1000;//查询电量的时间间隔 1S


    /**
     * Cleared whenever the next request should reopen the port: when a port is closed, after
     * repeated failures, when host mode reads as off, and on a module attach event. Every send
     * path checks it before using mSerialPortTool.
     */
    private boolean isOpenSerial;//是否已经开启

    /**
     * True from the start of openPSAM until its send attempt ends; a second openPSAM call made
     * meanwhile returns at once.
     */
    private boolean isOpeningPsam;//正在打开psam
    /**
     * Set by the first successful PSAM reply other than a close reply. Cleared when an open
     * command fails (arg1 0) or after a close reply has closed the ports; the PSAM commands do
     * nothing while it is false.
     */
    private boolean isOpenPsam;//是否已经开启 psam 卡
    /**
     * True while openSerialPort is switching host mode and probing ports. Both requestBatteryInfo
     * overloads and initialize back off while it is set.
     */
    private boolean isOpenSerialIng;//是否开启中

    /**
     * Counts monitoring failures and timeouts since the last success. It is reset on success, when
     * the module is detached, and after passing 999, so the % 2 and % 3 checks in the failure
     * handlers stay in range.
     */
    private int addErrorCount;//错误计数器
    /**
     * Set by the failure handlers after repeated failures; the next monitoring request then closes
     * mSerialPortTool before opening a new port.
     */
    private boolean isNeedCloseSerialPort = false;//是否需要关闭串口
    private int mErrorPowerCount = 0;

    /**
     * Last battery level read from the module. Value 0 also makes the binary path refresh the
     * level on every reply instead of every fifth one.
     */
    private int batteryLevel = 0;//电池电量
    /**
     * Counts battery replies. On the binary path the level is refreshed only when this is a
     * multiple of 5, or while batteryLevel is 0, and the count goes back to 0 once it passes
     * 100000000.
     */
    private long batteryCounter = 0;//电池电量请求计数器
    private final static int maxErrorPowerCount = 10;
    private final static int maxPowerCount = 200;


    private boolean iFistGet = true;//是否第一次获取

    /**
     * Last status string sent to onModuleStatus. The uevent path sends "0" or "1", the success
     * handler "2", and the failure handlers "3" or "1"; a value equal to this one is not sent
     * again.
     */
    private String lastModuleStatusVal = "";//最后一次模块的状态值
    /**
     * Filled by RequestModuleVersionSuccess and returned by getRfidModel; a failed or timed-out
     * version query leaves it unchanged.
     */
    private String mRfidModel = "";//模块最后一次应答的版本信息

    /**
     * When true, every reported BatteryLevel passes through toTrans before it reaches a callback;
     * the stored batteryLevel keeps the raw value.
     */
    private boolean isTrans = false;
    /**
     * Both flags take part in the reopen condition of the failure handlers. isLastSuccess is set
     * by a successful monitoring reply and cleared once the reopen fires, so the reopen happens at
     * most once per run of successes.
     */
    private boolean isLastSuccessFlag = true;
    private boolean isLastSuccess = false;

    /**
     * Saved to preferences under "lastRfidBattery" by stopMonitorModuleInfo and release, then
     * reset to 0.
     */
    private int lastPercent = 0;
    private List<Integer> mPowerPercentList = new ArrayList<>();

    /**
     * Every port opened successfully is appended here. When more than two are held, the failure
     * and timeout handlers queue CloseSerialPortWhat, which closes the extra tools but keeps the
     * newest one.
     */
    private List<SerialPortTool> mSerialPortToolList = new ArrayList<>();
    /**
     * Receives raw serial bytes for every command and turns them into Handler messages; nothing in
     * it calls a user callback directly.
     */
    private SerialPortListener mSerialPortListener = new SerialPortListener() {
        // On the isDT610 path each read is taken as a whole frame and parsed by DecryUtils. A type
        // "03" result holds a query name ending in "?" followed by a value; "OK" marks success,
        // and the payload is the text after the last "OK". Example: a result text ending
        // "BATINF?OK85-1" gives the payload "85-1", so the level is 85 and the second field 1 is
        // reported as BatteryStatus 0.
        @Override
        public void onReceive(byte[] data) {
            if (isDT610) {
                String hexData = null;
                try {
                    hexData = ByteUtils.bytes2HexStr(data).toUpperCase();
                    ResultBean resultBean = DecryUtils.parseProtocolData(false, hexData);
                    // Results of any other type, or a null result, fall through without a
                    // callback, and isSending stays as it was.
                    if (resultBean != null && resultBean.type.equals("03")) {
                        String res = resultBean.res03;
                        if (res.contains("VERSON?")) {
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                                // Pending fail and timeout messages are removed first, so the
                                // one-second timeout queued by getModuleVersion cannot report an
                                // empty version after this success.
                                if (mHandler != null) {
                                    mHandler.removeMessages(RequestModuleVersionFail);
                                    mHandler.removeMessages(RequestModuleVersionTimeOut);
                                }
                                sendCallBackDataByHandle(RequestModuleVersionSuccess, slStr);
                            }
                        } else if (res.contains("BATINF?")) {
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                                String[] ar = slStr.split("-");
                                if (ar != null && ar.length >= 2) {
                                    String batyStr = ar[0];
                                    String changeStr = ar[1];
                                    // Non-numeric fields throw NumberFormatException; the outer
                                    // catch then reports error 11.
                                    batteryLevel = Integer.parseInt(batyStr);
                                    int isChange = Integer.parseInt(changeStr);
                                    batteryCounter++;
                                    //计数器过大时归零
                                    if (batteryLevel == 0 || batteryCounter % 5 == 0) {
                                        // On this path the level is assigned on every reply; the
                                        // first-read or every-fifth check only decides when the
                                        // counter may wrap back to 0.
                                        if (batteryCounter > 100000000) {
                                            LogHelper.e(TAG, "batteryCounter reset:" + batteryCounter);
                                            batteryCounter = 0;
                                        }
                                    }
                                    // Clears isSending so the next monitoring request can go out
                                    // before the success message is handled.
                                    resetData();
                                    if (mHandler != null) {
                                        Map<String, Object> respMap = new HashMap<>();
                                        int newbatteryLevel = batteryLevel;
                                        if (isTrans) {
                                            newbatteryLevel = toTrans(newbatteryLevel);
                                        }
                                        respMap.put("BatteryLevel", newbatteryLevel);
                                        // The status is inverted: a charge field of 1 becomes 0,
                                        // and any other value becomes 1.
                                        respMap.put("BatteryStatus", isChange == 1 ? 0 : 1);
                                        sendCallBackDataByHandle(RequestBatteryInfoSuccess, respMap);
                                    }
                                }

                            }
                        } else if (res.contains("BTFVER?")) {
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                            }
                        } else if (res.contains("SNOGET?")) {//模组序列号
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                            }
                        } else if (res.contains("BATCGS?")) {//充电状态
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                                if (mHandler != null) {
                                    Map<String, Object> respMap = new HashMap<>();
                                    // Only BatteryStatus is put into the map, so a monitoring
                                    // callback gets no BatteryLevel from a "BATCGS?" reply; "0"
                                    // maps to 0 and anything else to 1.
                                    respMap.put("BatteryStatus", slStr.equals("0") ? 0 : 1);
                                    sendCallBackDataByHandle(RequestBatteryInfoSuccess, respMap);
                                }
                            }
                        } else if (res.contains("BATQPW?")) {//电池电量
                            int idx = res.lastIndexOf("?");
                            String valueStr = res.substring(idx + 1);
                            if (valueStr.contains("OK")) {
                                int idx1 = valueStr.lastIndexOf("OK");
                                String slStr = valueStr.substring(idx1 + 2);
                                // Only BatteryLevel is put into the map for a "BATQPW?" reply, and
                                // the raw value is kept in batteryLevel before toTrans is applied.
                                batteryLevel = Integer.parseInt(slStr);
                                if (mHandler != null) {
                                    Map<String, Object> respMap = new HashMap<>();
                                    int newbatteryLevel = batteryLevel;
                                    if (isTrans) {
                                        newbatteryLevel = toTrans(newbatteryLevel);
                                    }
                                    respMap.put("BatteryLevel", newbatteryLevel);
                                    sendCallBackDataByHandle(RequestBatteryInfoSuccess, respMap);
                                }
                            } else {
                                // A level query whose value lacks "OK" is reported with code 12,
                                // the same code the binary path uses for a CRC mismatch.
                                resetData();
                                printCycleLog(4, TAG, "获取电池失败 " + valueStr);
                                sendCallBackDataByHandle(RequestBatteryInfoFail, 12, getErrorMessage(12));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable, including bad numbers or a missing "?", stops the timer,
                    // clears the buffer and is reported as error 11.
                    printCycleLog(4, TAG, "Exc   ***   " + e.getMessage() + " |" + hexData + "|");
                    cancelTimer();
                    resetData();
                    sendCallBackDataByHandle(RequestBatteryInfoFail, 11, getErrorMessage(11));
                }
                // Returns so that isDT610 replies never reach the binary frame parser below.
                return;
            }
            try {
                printCycleLog(6, TAG, ">>receive start: " + ByteUtil.bytes2HexString(data));
                // Appends this read at the current fill point; a frame split across several reads
                // is rebuilt over several calls.
                System.arraycopy(data, 0, totalResponseDataBuff, currentResponseLen,
                        data.length);
                currentResponseLen += data.length;
                printCycleLog(4, TAG, "currentResponseLen:" + currentResponseLen);
                // 若是未达到最短响应数据 8 直接返回继续接收数据
                if (currentResponseLen < 8) {
                    // Eight bytes are header, CRC and length; fewer cannot yet give the frame
                    // length, so the bytes stay buffered for the next read.
                    return;
                }
                // Frame layout used below: bytes 0 to 3 header, 4 and 5 CRC, 6 and 7 the
                // big-endian length N, then N data bytes, so a whole frame is N + 8 bytes.
                byte[] dataLenBuff = new byte[2];//数据长度
                byte[] msgHeaderBuffer = new byte[4];//msg header
                System.arraycopy(totalResponseDataBuff, 0, msgHeaderBuffer, 0,
                        msgHeaderBuffer.length);
                printCycleLog(4, TAG, "respMessageHeader:"
                        + ByteUtil.bytes2HexString(msgHeaderBuffer));
                // 消息头效验
                if (ByteUtil.comparabytes(respMessageHeader, msgHeaderBuffer,
                        msgHeaderBuffer.length) != 0) {
                    resetData();
                    sendCallBackDataByHandle(RequestBatteryInfoFail, 11, getErrorMessage(11));
                    return;
                }

                // Always true here, because shorter buffers returned above; responseDataLen is
                // therefore read again on every read until the frame is complete.
                if (currentResponseLen >= 8) {
                    System.arraycopy(totalResponseDataBuff, 6, dataLenBuff, 0, 2);
                    printCycleLog(4, TAG, "dataLenBuff>=8: "
                            + ByteUtil.bytes2HexString(dataLenBuff));
                    responseDataLen = ByteUtil.bigEndianConvertToInt(dataLenBuff, 2);
                    printCycleLog(4, TAG, "responseDataLen: "
                            + responseDataLen);

                }
                printCycleLog(4, TAG, "currentResponseLen  Start: " + currentResponseLen);
                // 若是未达到最大包长度，直接返回继续接收数据
                if (currentResponseLen < (responseDataLen + 8)) {
                    // Example: length bytes 00 06 give N = 6, so the parser waits until 14 bytes
                    // are buffered before going on.
                    return;
                }
                // 获取返回数据
                responseDataBuff = new byte[responseDataLen];
                System.arraycopy(totalResponseDataBuff, 8, responseDataBuff, 0,
                        responseDataBuff.length);
                printCycleLog(4, TAG, "responseDataBuff: "
                        + ByteUtil.bytes2HexString(responseDataBuff));
                byte[] STXBuff = new byte[4];
                System.arraycopy(totalResponseDataBuff, 0, STXBuff, 0, 4);
                printCycleLog(4, TAG, "STXBuff: "
                        + ByteUtil.bytes2HexString(STXBuff));

                byte[] CRCBuff = new byte[2];
                System.arraycopy(totalResponseDataBuff, 4, CRCBuff, 0, 2);
                printCycleLog(4, TAG, "CRCBuff: "
                        + ByteUtil.bytes2HexString(CRCBuff));
                // The CRC covers the two length bytes and the N data bytes, not the header, and
                // must match frame bytes 4 and 5.
                byte[] CRCResouceBuff = new byte[dataLenBuff.length
                        + responseDataBuff.length];
                System.arraycopy(dataLenBuff, 0, CRCResouceBuff, 0,
                        dataLenBuff.length);
                System.arraycopy(responseDataBuff, 0, CRCResouceBuff,
                        dataLenBuff.length, responseDataBuff.length);
                printCycleLog(4, TAG, "CRCResouceBuff:"
                        + ByteUtil.bytes2HexString(CRCResouceBuff));
                // 数据长度 + 数据 字段的CRC校验
                byte[] CRCBuff2 = ByteUtil.hexString2Bytes(ByteUtil
                        .CrcCall(CRCResouceBuff));
                // CRC 校验
                if (ByteUtil.comparabytes(CRCBuff, CRCBuff2, CRCBuff.length) != 0) {
                    // A CRC mismatch drops the whole buffer, so a damaged frame is never partly
                    // kept, and is reported as error 12.
                    resetData();
                    printCycleLog(4, TAG, "CRC校验失败");
                    sendCallBackDataByHandle(RequestBatteryInfoFail, 12, getErrorMessage(12));
                    return;
                }

                byte[] moduleCodeBuff = new byte[1];//模块码
                byte[] functionCodeBuff = new byte[1];//功能码
                byte[] commandStatusBuff = new byte[2];//指令状态
                // Data part: byte 0 module code, byte 1 function code, bytes 2 and 3 command
                // status, then N - 4 payload bytes. N below 4 makes the array size negative, and
                // the catch reports error 11.
                byte[] dataBuff = new byte[responseDataLen - 4];//数据

                System.arraycopy(responseDataBuff, 0, moduleCodeBuff, 0, 1);
                System.arraycopy(responseDataBuff, 1, functionCodeBuff, 0, 1);
                System.arraycopy(responseDataBuff, 2, commandStatusBuff, 0, 2);
                System.arraycopy(responseDataBuff, 4, dataBuff, 0, dataBuff.length);

                // The buffer is cleared before dispatch, so any bytes past N + 8 in this read are
                // discarded along with the frame.
                Arrays.fill(totalResponseDataBuff, (byte) 0);
                currentResponseLen = 0;
                responseDataBuff = new byte[0];

                // Any non-zero status byte counts as a failed command. For module 0x13, arg1 is
                // the function code, so 0x01 sends 1 and 0x00 sends 0. The failure handler clears
                // isOpenPsam only for arg1 0.
                if (commandStatusBuff[0] != 0 || commandStatusBuff[1] != 0) {
                    resetData();
                    printCycleLog(4, TAG, "数据响应失败");
                    if (moduleCodeBuff[0] == 0x13) {//PSAM卡座
                        if (functionCodeBuff[0] == 0x01) {
                            sendCallBackDataByHandle(OPERATE_PSAM_FAIL, 1, null); // 关闭卡座指令失败
                        } else if (functionCodeBuff[0] == 0) {
                            sendCallBackDataByHandle(OPERATE_PSAM_FAIL, 0, null); // 打开卡座指令失败
                        } else {
                            sendCallBackDataByHandle(OPERATE_PSAM_FAIL, functionCodeBuff[0], null);
                        }
                    } else {
                        sendCallBackDataByHandle(RequestBatteryInfoFail, 13, getErrorMessage(13));
                    }
                    return;
                }

                // Module 0x15 with function 0x01 is the battery reply; its payload is TLV data.
                if (moduleCodeBuff[0] == 0x15 && functionCodeBuff[0] == 0x01) {//电量信息
                    String respData = ByteUtil.bytes2HexString(dataBuff);
                    printCycleLog(4, TAG, "电池信息应答数据:" + respData);
                    List<TLV> tlvList = mTLVTools.unpack(respData);
                    // An empty or unparsable TLV payload stops the timer and reports error 14.
                    if (tlvList == null || tlvList.size() <= 0) {
                        resetData();
                        printCycleLog(4, TAG, "数据格式错误 end：" + respData);
                        //数据格式错误
                        cancelTimer();
                        sendCallBackDataByHandle(RequestBatteryInfoFail, 14, getErrorMessage(14));
                        return;
                    }
                    // D0 carries the level and D2 the power-input flag; a missing D2 leaves
                    // isCharg false.
                    String tlvD0 = mTLVTools.TLV_Find("D0", respData);
                    //D2  电源信息  1：有直流电源输入   0：没有直流电源输入
                    String tlvD2 = mTLVTools.TLV_Find("D2", respData);
                    LogHelper.e(TAG, "DO:" + tlvD0 + "\n" + "D2:" + tlvD2);
                    boolean isCharg = false;
                    // Counted before the every-fifth check, so after a first read that set a
                    // non-zero level, replies 2 to 4 resend the cached level with a fresh charge
                    // flag, and reply 5 refreshes it.
                    batteryCounter++;
                    if (!TextUtils.isEmpty(tlvD2)) {
                        byte[] tlvD2Buffer = ByteUtil.hexString2Bytes(tlvD2);
                        int tlvD2Int = ByteUtil.bigEndianConvertToInt(tlvD2Buffer, tlvD2Buffer.length);
                        String isCharging = "dcout";
                        if (tlvD2Int == 1) {//1：有直流电源输入
                            isCharging = "dcin";
                        }
                        isCharg = tlvD2Int == 1;
                        printCycleLog(4, TAG, "batteryCounter:" + batteryCounter + "==tlvD2Int:" + tlvD2Int + "\n" + "isCharging:" + isCharging);
                    }
                    if (batteryLevel == 0 || (batteryCounter % 5 == 0)) {//首次或每 5 次更新一次电量
                        if (!TextUtils.isEmpty(tlvD0)) {
                            byte[] tlvD0Buffer = ByteUtil.hexString2Bytes(tlvD0);
                            // The D0 bytes are read as one big-endian integer, and convertPower
                            // passes it on unchanged.
                            int tlvD0Int = ByteUtil.bigEndianConvertToInt(tlvD0Buffer, tlvD0Buffer.length);
                            batteryLevel = convertPower(tlvD0Int, isCharg);
                            printCycleLog(4, TAG, "tlvD0Int:" + tlvD0Int + "==batteryCounter:" + batteryCounter + "==电量:" + batteryLevel);
                            if (batteryCounter > 100000000) {
                                LogHelper.e(TAG, "batteryCounter reset:" + batteryCounter);
                                batteryCounter = 0;
                            }
                        }
                    }
                    resetData();
                    if (mHandler != null) {
                        Map<String, Object> respMap = new HashMap<>();
                        int newbatteryLevel = batteryLevel;
                        if (isTrans) {
                            newbatteryLevel = toTrans(newbatteryLevel);
                        }
                        respMap.put("BatteryLevel", newbatteryLevel);
                        // 0 means D2 was 1; otherwise 1, including when D2 is absent.
                        respMap.put("BatteryStatus", isCharg ? 0 : 1);
                        sendCallBackDataByHandle(RequestBatteryInfoSuccess, respMap);
                    }
                } else if (moduleCodeBuff[0] == 0x09 && functionCodeBuff[0] == 0x01) {
                    String respData = ByteUtil.bytes2HexString(dataBuff);
                    LogUtil.printLog(4, TAG, "模块版本应答数据:" + respData);

                    List<TLV> tlvList = mTLVTools.unpack(respData);
                    if (tlvList == null || tlvList.size() <= 0) {
                        //数据格式错误
                    } else {
                        String tlvD0 = mTLVTools.TLV_Find("D0", respData);
                        LogUtil.printLog(6, TAG, "Module Ver:" + tlvD0);
                        if (mHandler != null) {
                            mHandler.removeMessages(RequestModuleVersionFail);
                            mHandler.removeMessages(RequestModuleVersionTimeOut);
                        }
                        // The D0 value bytes are turned into text with the platform default
                        // charset; a missing D0 yields "".
                        sendCallBackDataByHandle(RequestModuleVersionSuccess, TextUtils.isEmpty(tlvD0) ? "" : new String(ByteUtil.hexString2Bytes(tlvD0)));
                    }
                } else if (moduleCodeBuff[0] == 0x13) {
                    if (functionCodeBuff[0] == 0x00) {//打开 PSAM 应答
                        Log.e(TAG, "onReceive: 0");
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, null);
                    }

                    if (functionCodeBuff[0] == 0x02) {//检测卡座应答
                        Log.e(TAG, "onReceive: 2");
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, null);
                    }

                    // Two messages are posted: first a plain success, then arg1 8 with the payload
                    // hex after its first three bytes (six hex characters), which reaches onCMD.
                    if (functionCodeBuff[0] == 0x08) {//激活应答
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, null);
                        String respData = ByteUtil.bytes2HexString(dataBuff);
                        printCycleLog(4, TAG, "激活:" + respData);
                        String substring = respData.substring(6);
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, 8, substring);
                    }

                    // Same pattern as activation: a plain success, then arg1 5 with the payload
                    // hex after its first three bytes.
                    if (functionCodeBuff[0] == 0x05) {//传输应答
                        Log.e(TAG, "onReceive: 5");
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, null);
                        String respData = ByteUtil.bytes2HexString(dataBuff);
                        printCycleLog(4, TAG, "传输:" + respData);
                        String substring = respData.substring(6);
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, 5, substring);
                    }

                    if (functionCodeBuff[0] == 0x04) {//去激活应答
                        Log.e(TAG, "onReceive: 4");
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, null);
                    }

                    // arg1 1 makes onHandleMessage close all ports on a new thread, then report
                    // CLOSE_SERIAL_SUCCESS.
                    if (functionCodeBuff[0] == 0x01) {//关闭 PSAM 应答
                        Log.e(TAG, "onReceive: 1");
                        sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, 1, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                printCycleLog(4, TAG, "Serial Receive  " + "数据格式错误：" + e.toString());
                cancelTimer();
                resetData();
                sendCallBackDataByHandle(RequestBatteryInfoFail, 11, getErrorMessage(11));
            }
        }

        // Every port error is reported as a battery failure, whichever command was pending. A
        // non-numeric errorCode falls back to 13.
        @Override
        public void onFail(String errorCode, String msg) {
            LogHelper.e(TAG, "SerialPort receive:" + errorCode + "==" + msg);
            resetData();
            int errorCodeInt = 13;
            try {
                errorCodeInt = Integer.parseInt(errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendCallBackDataByHandle(RequestBatteryInfoFail, errorCodeInt, msg);
        }
    };

    /**
     * printCycleLog sends to LogUtil only when recordReadCounter is a multiple of this value.
     */
    private static final long PrintLogCycleCounter = 1200;

    /**
     * Open results reach it through the Handler. stopMonitorModuleInfo calls onCloseState directly
     * from its worker thread, while closePort goes through the Handler.
     */
    private SerialPortStateListener serialPortStateListener;

    public void setSerialPortStateListener(SerialPortStateListener serialPortStateListener) {
        this.serialPortStateListener = serialPortStateListener;
    }

    /**
     * Fixed once by the constructor from the "pwv.project" setting; it chooses the frame set, the
     * reply parser, the sysfs paths and whether initialize registers the battery receiver.
     */
    private boolean isDT610 = false;
    private final static String PROJECT_SQ610 = "SQ610";

    /**
     * Maps 0 to 20 onto 0 and 21 to 100 onto round((level - 20) * 1.25); anything outside 0 to 100
     * is returned unchanged. Example: 60 gives 50, 21 gives 1.25, which rounds to 1, and 100 stays
     * 100.
     */
    private int toTrans(int batLev) {
        if (batLev >= 0 && batLev <= 20) {
            return 0;
        } else if (batLev > 20 && batLev <= 100) {
            double bat = (batLev - 20) * 1.25;
            try {
                long round = Math.round(bat);
                return (int) round;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return batLev;
    }

    /**
     * 创建RfidReaderMange
     *
     * @return RfidReaderMange
     */
    public static RfidReaderMange getInstance() {
        // The first call after class load, or after release, runs the constructor and therefore
        // the project check.
        if (null == instance) {
            instance = new RfidReaderMange();
        }
        return instance;
    }

    private RfidReaderMange() {
        // Reads the project property once and picks the request frames that match the reply parser
        // chosen in onReceive.
        DeviceManager deviceManager = new DeviceManager();
        String mProjectName = deviceManager.getSettingProperty("pwv.project");
        if (TextUtils.equals(mProjectName, PROJECT_SQ610)) {
            isDT610 = true;
        }
        printCycleLog(4, TAG, "mProjectName : " + mProjectName + "   " + isDT610);
        if (isDT610) {
            defaultRequestData = "110100000000010300314360441100000000000000000000000101424154494E463F";
            getModuleVersionInfoRequestData = "1101000000000103009E1B9F351100000000000000000000000101564552534F4E3F";
            enableRFIDModuleRequestData = "110100000000010300AB46727C1200000000000000000000000101524644454e412131";
            disableRFIDRequestData = "1101000000000103003D76750B1200000000000000000000000101524644454e412130";
        } else {
            defaultRequestData = "02699601CEE802001501";//读取电量请求
            getModuleVersionInfoRequestData = "02699601C62802000901";
            enableRFIDModuleRequestData = "026996010EB802001400";
            disableRFIDRequestData = "02699601CF7802001401";
        }
    }

    /**
     * 电量换算，直接返回模块上报的电量值
     *
     * @param vol
     * @param isCharging
     * @return
     */
    private int convertPower(int vol, boolean isCharging) {
        return vol;
    }

    /**
     * Runs on mHandler's looper and is the only place where monitoring, version and serial-state
     * callbacks are invoked. The monitoring loop lives here: success, failure and timeout each
     * decide whether the next RequestBatteryInfoWhat is scheduled.
     */
    private void onHandleMessage(Message msg) {
        switch (msg.what) {
            case RequestBatteryInfoWhat://请求一次电量
                //读取电量
                requestBatteryInfo();
                break;
            case ModuleStatusWhat:
                LogUtil.printLog(6, TAG, "onModuleStatus:" + msg.obj);
                if (mActiveCallBack != null) {
                    mActiveCallBack.onModuleStatus((String) msg.obj);
                }
                break;
            case RequestBatteryInfoFail://电量获取失败
                // The timer and any queued timeout are cancelled first, so a late timeout cannot
                // report the same request twice.
                cancelTimer();
                mHandler.removeMessages(RequestBatteryInfoTimeOut);
                resetData();
                boolean isNormalF = isModuleIsNormal();
                LogHelper.e(TAG, "requestBatteryInfoFail:>>>>" + requestFlag + ">>isNormal:" + isNormalF);
                // A one-shot read only forwards the code and text; the status, reopen and retry
                // logic below applies to monitoring only.
                if (requestFlag == 1) {
                    if (mCallBack != null) {
                        mCallBack.onFail(msg.arg1 + "", (String) msg.obj);
                    }
                } else {
                    addErrorCount++;
                    printCycleLog(4, TAG, "RequestBatteryInfoFail addErrorCount:" + addErrorCount + ">>" + isLastSuccess);
                    // Example: after a success, the third, sixth or ninth failure in a row that
                    // carries code 3, 5 or 15 marks the port closed and sets
                    // isNeedCloseSerialPort, so the next request closes the old tool and opens a
                    // new one; isLastSuccess then stays false until the next success.
                    if (isLastSuccessFlag && addErrorCount % 3 == 0 && isLastSuccess && (msg.arg1 == 3 || msg.arg1 == 15 || msg.arg1 == 5)) {
                        isLastSuccess = false;
                        isOpenSerial = false;
                        isNeedCloseSerialPort = true;
                    }
                    String tmpStatus = isNormalF ? "3" : "1";
                    // "3" means attached but failing, and "1" means detached. Detachment is
                    // reported at once; an attached-but-failing state is reported only on an even
                    // error count, and repeats of the last value are suppressed.
                    if (!TextUtils.equals(lastModuleStatusVal, tmpStatus) && (!isNormalF || (isNormalF && addErrorCount % 2 == 0))) {
                        sendCallBackDataByHandle(ModuleStatusWhat, tmpStatus);
                        lastModuleStatusVal = tmpStatus;
                    }
                    // If host mode has been switched off while the module is attached, the port is
                    // marked closed so the next request reopens it.
                    if (isNormalF && !DeviceHelper.getInstance().isEnableOtg(isDT610, defaultNodeName)) {
                        LogUtil.printLog(5, TAG, "Host 模式关闭");
                        isOpenSerial = false;
                    }
                }

                // Detachment and counts above 999 reset the counter, keeping the modulo tests
                // above small and restarting the reopen count.
                if (!isNormalF || (addErrorCount > 999)) {
                    addErrorCount = 0;
                }
                // Retries after 1000 ms only while monitoring and attached; when detached, the
                // next request comes from the uevent observer.
                if (isStartActiveRequestBatteryInfo && isNormalF) {
                    mHandler.removeMessages(RequestBatteryInfoWhat);
                    mHandler.sendEmptyMessageDelayed(RequestBatteryInfoWhat, 1000);
                }
                // With more than two tools held, the stale ones are closed on a background thread;
                // the newest tool is kept.
                if (mSerialPortToolList.size() > 2) {
                    mHandler.sendEmptyMessage(CloseSerialPortWhat);
                }
                break;
            case RequestBatteryInfoSuccess:
                cancelTimer();
                mHandler.removeMessages(RequestBatteryInfoTimeOut);
                printCycleLog(4, TAG, requestFlag + ">>>RequestBatteryInfoSuccess:" + msg.obj + "\n" + "isStartActiveRequestBatteryInfo:" + isStartActiveRequestBatteryInfo);
                // A one-shot read passes the map to mCallBack; monitoring results instead reset
                // the error count, mark a success, and report status "2" once.
                if (requestFlag == 1 && msg.obj != null && msg.obj instanceof Map) {
                    if (mCallBack != null) {
                        mCallBack.onReadBatteryInfo((Map) msg.obj);
                    }
                } else {
                    addErrorCount = 0;
                    isLastSuccess = true;
                    if (!TextUtils.equals(lastModuleStatusVal, "2")) {
                        sendCallBackDataByHandle(ModuleStatusWhat, "2");
                    }
                    if (mActiveCallBack == null) {
                        printCycleLog(4, TAG, "mActiveCallBack is Null");
                    }
                    if (mActiveCallBack != null && msg.obj != null && msg.obj instanceof Map) {
                        printCycleLog(4, TAG, "onReadBatteryInfo Call Back .start:" + mActiveCallBack);
                        mActiveCallBack.onReadBatteryInfo((Map) msg.obj);
                    }
                }
                // The next request is scheduled after intervalTime for both one-shot and
                // monitoring successes, as long as monitoring is running.
                if (isStartActiveRequestBatteryInfo) {
                    mHandler.removeMessages(RequestBatteryInfoWhat);
                    mHandler.sendEmptyMessageDelayed(RequestBatteryInfoWhat, intervalTime);
                }
                // Stored here rather than next to the send, so a later failure compares against
                // "2" even before the queued status message has run.
                lastModuleStatusVal = "2";
                break;
            // Handled exactly like RequestBatteryInfoFail: the same one-shot forwarding, reopen
            // rule, status rule and retry.
            case RequestBatteryInfoTimeOut:
                cancelTimer();
                mHandler.removeMessages(RequestBatteryInfoTimeOut);
                resetData();
                boolean isNormalT = isModuleIsNormal();
                printCycleLog(6, TAG, "RequestBatteryInfoTimeOut" + requestFlag + ">>isNormal:" + isNormalT);
                if (requestFlag == 1) {
                    if (mCallBack != null) {
                        mCallBack.onFail(msg.arg1 + "", (String) msg.obj);
                    }
                } else {
                    addErrorCount++;
                    printCycleLog(4, TAG, "RequestBatteryInfoTimeOut addErrorCount:" + addErrorCount + ">>" + isLastSuccess);
                    if (isLastSuccessFlag && addErrorCount % 3 == 0 && isLastSuccess && (msg.arg1 == 3 || msg.arg1 == 15 || msg.arg1 == 5)) {
                        isLastSuccess = false;
                        isOpenSerial = false;
                        isNeedCloseSerialPort = true;
                    }
                    String tmpStatus = isNormalT ? "3" : "1";
                    if (!TextUtils.equals(lastModuleStatusVal, tmpStatus) && (!isNormalT || (isNormalT && addErrorCount % 2 == 0))) {
                        sendCallBackDataByHandle(ModuleStatusWhat, tmpStatus);
                        lastModuleStatusVal = tmpStatus;
                    }
                    if (isNormalT && !DeviceHelper.getInstance().isEnableOtg(isDT610, defaultNodeName)) {
                        LogUtil.printLog(5, TAG, "Host 模关闭");
                        isOpenSerial = false;
                    }
                }
                if (!isNormalT || (addErrorCount > 999)) {
                    addErrorCount = 0;
                }

                if (isStartActiveRequestBatteryInfo && isNormalT) {
                    mHandler.removeMessages(RequestBatteryInfoWhat);
                    mHandler.sendEmptyMessageDelayed(RequestBatteryInfoWhat, 1000);
                }
                if (mSerialPortToolList.size() > 2) {
                    mHandler.sendEmptyMessage(CloseSerialPortWhat);
                }
                break;
            // Closes every tool except the newest and those on the current path; see
            // closeSerialPort(boolean).
            case CloseSerialPortWhat:
                closeSerialPortThread(false);
                break;
            case RequestModuleVersionSuccess:
                LogUtil.printLog(6, TAG, "RequestModuleVersionSuccess:" + msg.obj);
                mRfidModel = (String) msg.obj;
                if (mRfidModuleVersionInfoCallBack != null) {
                    mRfidModuleVersionInfoCallBack.onVersionInfo((String) msg.obj);
                }
                break;
            // A failure and a timeout both reach the version callback as "", and mRfidModel keeps
            // its earlier value.
            case RequestModuleVersionFail:
            case RequestModuleVersionTimeOut:
                LogUtil.printLog(4, TAG, "RequestModuleVersionFail:" + msg.obj);
                if (mRfidModuleVersionInfoCallBack != null) {
                    mRfidModuleVersionInfoCallBack.onVersionInfo("");
                }
                break;
            // arg1 1 is a close reply: a new thread closes all ports and posts arg1
            // CLOSE_SERIAL_SUCCESS, and that second message reports onState(0). Any other arg1
            // marks the slot open, reports onState(0), and passes a payload to onCMD when there is
            // one.
            case OPERATE_PSAM_SUCCESS://PSAM 操作成功回调
                Log.e(TAG, "onHandleMessage: 333333333");
                if (msg.arg1 == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogHelper.e(TAG, "stopMonitorModuleInfo run");
                                isOpenSerial = false;
                                isSending = false;
                                closeSerialPort(null);
                                closeSerialPort(true);
                                LogUtil.printLog(TAG, "stopMonitorModuleInfo end:======================================");
                                sendCallBackDataByHandle(OPERATE_PSAM_SUCCESS, CLOSE_SERIAL_SUCCESS, null);
                                isOpeningPsam = false;
                                isOpenPsam = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (msg.arg1 == CLOSE_SERIAL_SUCCESS) {
                    rfidIccInfoCallBack.onState(0);
                } else {
                    if (!isOpenPsam) {
                        isOpenPsam = true;
                    }
                    rfidIccInfoCallBack.onState(0);
                    if (msg.obj != null) {
                        rfidIccInfoCallBack.onCMD((String) msg.obj);
                    }
                }
                break;
            // arg1 0 means the open command failed, so the slot is marked closed; other failures
            // leave isOpenPsam as it was.
            case OPERATE_PSAM_FAIL://PSAM 操作失败回调
                rfidIccInfoCallBack.onState(-1);
                if (msg.arg1 == 0) {//打开失败
                    isOpenPsam = false;
                }
                break;
            // openSerialPort posts these open cases only when a listener was set at that time.
            case OPEN_SERIAL_SUCCESS:
                serialPortStateListener.onOpenState(true);
                break;
            case OPEN_SERIAL_FAIL:
                serialPortStateListener.onOpenState(false);
                break;
            case CLOSE_SERIAL_SUCCESS:
                serialPortStateListener.onCloseState(true);
                break;
            case CLOSE_SERIAL_FAIL:
                serialPortStateListener.onCloseState(false);
                break;
            // Runs openSerialPort, including its one-second sleep and port probing, on the
            // Handler's looper thread.
            case OpenSerialPortWhat:
                printCycleLog(4, TAG, "openSerialPort Flag:" + openSerialPortFlag);
                openSerialPort();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the manager weakly, so queued messages do not keep it alive; a message that arrives
     * after the manager is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RfidReaderMange> mRfidReaderMangeWR;

        public MyHandler(RfidReaderMange mRfidReaderMange, Looper mLooper) {
            super(mLooper);
            mRfidReaderMangeWR = new WeakReference<>(mRfidReaderMange);
        }

        @Override
        public void handleMessage(Message msg) {
            // Called through the weak reference on each message; a collected manager makes the
            // message a no-op.
            if (mRfidReaderMangeWR.get() != null) {
                mRfidReaderMangeWR.get().onHandleMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 初始化
     *
     * @param mContext 上下文
     * @return int 初始化结果  0 为成功
     */
    public int initialize(Context mContext) {
        try {
            LogPath.createDefaultFile(mContext);
            LogUtil.printLog(1, TAG, " initialize start:" + isInitialize);
            // A repeated call returns 0 and keeps the existing Handler and context.
            if (isInitialize) {
                return 0;
            }
            mHandler = new MyHandler(this, mContext.getMainLooper());
            this.mContext = mContext;
            isInitialize = true;
            isSending = false;
            iFistGet = true;
            batteryLevel = 0;
            batteryCounter = 0;
            isLastSuccess = false;
            // Returns 9 (busy) while a port open is in progress, after the Handler and flags are
            // already set and without registering the battery receiver. The isDT610 receiver is
            // also skipped on the earlier already-initialized return.
            if (isOpenSerialIng) {
                return 9;
            }
            openSerialPortFlag = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also runs once right away
        // with the current state.
        if (isDT610) {
            try {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mContext.registerReceiver(batteryStatusReceiver, ifilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Called before each send and after each final reply, so bytes from an earlier exchange cannot
     * merge into the next frame. Clearing isSending also unblocks the monitoring loop.
     */
    private void resetData() {
        Arrays.fill(totalResponseDataBuff, (byte) 0);
        currentResponseLen = 0;
        responseDataBuff = new byte[0];
        isSending = false;
    }

    /**
     * Returns 0 when a port opens, 5 when the module is not attached (the port is not touched
     * then), or the SerialPortTool result otherwise. On success, the listener is attached and the
     * tool becomes mSerialPortTool.
     */
    private int openSerialPort() {
        int iRet = -1;
        try {
            boolean isNormal = isModuleIsNormal();
            printCycleLog(1, TAG, "ModuleIsNormal:" + isNormal);
            if (!isNormal) {
                return 5;
            }
            isOpenSerialIng = true;
            iRet = DeviceHelper.getInstance().enableOtg(isDT610, true, defaultNodeName, enableOtgHost);
            printCycleLog(4, TAG, "enableOtg:" + iRet);
            // 0、1 视为开启成功
            if (iRet != 0 && iRet != 1) {
                isOpenSerial = false;
                isOpenSerialIng = false;
                iRet = 8;
            }
            // Blocks the calling thread for one second between switching host mode and probing for
            // port devices.
            SystemClock.sleep(1000);

            mSerialPortTool = new SerialPortTool();
            List<String> pathNameList = new ArrayList<>();
            // Offers /dev/ttyUSB0 through /dev/ttyUSB10, eleven paths, and SerialPortTool decides
            // which one it opens.
            for (int i = 0; i < 11; i++) {
                pathNameList.add("/dev/ttyUSB" + i);
            }
            iRet = mSerialPortTool.openSerialPort(pathNameList, defaultSpeed);
            printCycleLog(1, TAG, "openSerialPort:" + iRet);
            isOpenSerial = (iRet == 0);
            if (isOpenSerial) {
                mSerialPortTool.setOnListener(mSerialPortListener);
                if (serialPortStateListener != null) {
                    sendCallBackDataByHandle(OPEN_SERIAL_SUCCESS, null);
                }
                // The previous tool's timer callbacks are removed, so only the newest tool's timer
                // can fire, and the new tool is appended to the list.
                if (mSerialPortToolList.size() > 0) {
                    try {
                        mSerialPortToolList.get(mSerialPortToolList.size() - 1).removeTimerCallbacks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mSerialPortToolList.add(mSerialPortTool);
            } else {
                if (serialPortStateListener != null) {
                    sendCallBackDataByHandle(OPEN_SERIAL_FAIL, null);
                }
            }
            isOpenSerialIng = false;
        } catch (Exception e) {
            e.printStackTrace();
            isOpenSerial = false;
            if (serialPortStateListener != null) {
                sendCallBackDataByHandle(OPEN_SERIAL_FAIL, null);
            }
            printCycleLog(4, TAG, "openSerialPort EE:" + iRet);
        }

        return iRet;
    }

    /**
     * 读取电量信息
     *
     * @param mCallBack 回调函数
     */
    private void readBatteryInfo(int timeOut, RfidReaderMangeCallBack mCallBack) {
        // When the port is closed, this only queues OpenSerialPortWhat and returns, so no request
        // is sent on this call.
        try {
            if (!isInitialize) {
                if (mCallBack != null) {
                    mCallBack.onFail(10 + "", getErrorMessage(10));
                }
                return;
            }
            if (isSending) {//本次没有发送完成
                if (mCallBack != null) {
                    mCallBack.onFail(9 + "", getErrorMessage(9));
                }
                return;
            }
            requestFlag = 1;
            if (mHandler != null) {
                mHandler.removeMessages(RequestBatteryInfoWhat);
            }
            this.mCallBack = mCallBack;
            this.timeOut = timeOut;
            //串口未开启时先开启串口
            if (!isOpenSerial) {
                if (isOpenSerialIng) {
                    return;
                }
                if (mHandler != null) {
                    openSerialPortFlag = 2;
                    mHandler.sendEmptyMessage(OpenSerialPortWhat);
                }
                return;
            }
            readBatteryInfoRequest();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "sendDataBySerialPort EE:" + e.toString());
            sendCallBackDataByHandle(RequestBatteryInfoFail, 3, getErrorMessage(3));
        }
    }

    public void enableLog(boolean isEnable) {
        LogHelper.enableLog(isEnable);
    }

    /**
     * 读取电量信息请求
     */
    private void readBatteryInfoRequest() {
        // Sends one battery request on the current port and starts the timer. A non-zero send
        // result is reported with the send result itself as the error code.
        LogHelper.e(TAG, "readBatteryInfoRequest start");
        try {
            resetData();
            byte[] sendDataBuffer = ByteUtil
                    .hexString2Bytes(defaultRequestData);
            int iRet = mSerialPortTool.sendBuffData(sendDataBuffer,
                    sendDataBuffer.length);
            LogHelper.e(TAG, "sendBuffData:" + iRet);
            if (iRet == 0) {
                //开始计时
                reStartTimer(timeOut);
                isSending = false;
            } else {
                sendCallBackDataByHandle(RequestBatteryInfoFail, iRet, getErrorMessage(iRet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "readBatteryInfoRequest EE:" + e.toString());
            sendCallBackDataByHandle(RequestBatteryInfoFail, 3, getErrorMessage(3));
        }
    }

    /**
     * 读取电量信息
     *
     * @param mCallBack 回调函数
     */
    private void readBatteryInfo(RfidReaderMangeCallBack mCallBack) {
        // One-shot read: requestBatteryInfo(1) keeps requestFlag at 1, so the reply, failure or
        // timeout goes to the given callback and not to the monitoring callback.
        try {
            if (!isInitialize) {
                if (mCallBack != null) {
                    mCallBack.onFail(10 + "", getErrorMessage(10));
                }
                return;
            }
            if (isSending) {//本次没有发送完成
                if (mCallBack != null) {
                    mCallBack.onFail(9 + "", getErrorMessage(9));
                }
                return;
            }
            requestFlag = 1;
            if (mHandler != null) {
                mHandler.removeMessages(RequestBatteryInfoWhat);
            }
            this.mCallBack = mCallBack;
            timeOut = defaultTimeOut;
            requestBatteryInfo(1);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "sendDataBySerialPort EE:" + e.toString());
            sendCallBackDataByHandle(RequestBatteryInfoFail, 3, getErrorMessage(3));
        }
    }

    /**
     * 开始监测电量变化
     *
     * @param mModuleInfoCallBack 监测电量回调函数
     * @return 监测结果
     */
    public int startMonitorModuleInfo(
            RfidReaderMangeModuleInfoCallBack mModuleInfoCallBack) {
        // Returns -1 before initialize and 0 otherwise. A second call while monitoring returns 0
        // and keeps the first callback. The status observer starts before the first request, and
        // later requests are scheduled from onHandleMessage.
        LogUtil.printLog(TAG, "startMonitorModuleInfo:" + isInitialize);
        if (!isInitialize) {
            return -1;
        }
        if (isStartActiveRequestBatteryInfo) {
            return 0;
        }
        this.mActiveCallBack = mModuleInfoCallBack;
        isStartActiveRequestBatteryInfo = true;
        startModuleStatus();
        requestBatteryInfo();
        return 0;
    }

    /**
     * 停止监测电量变化
     */
    public void stopMonitorModuleInfo() {
        LogUtil.printLog(TAG, "stopMonitorModuleInfo  start " + isInitialize + ">>" + isStartActiveRequestBatteryInfo);
        try {
            if (!isInitialize || !isStartActiveRequestBatteryInfo) {
                return;
            }
            // The disable frame is queued on the serial task queue before the state below is
            // cleared and the ports are closed.
            disableRFIDModule();
            isLastSuccess = false;
            requestFlag = 0;
            isStartActiveRequestBatteryInfo = false;
            batteryCounter = 0;
            batteryLevel = 0;
            iFistGet = true;
            if (mPowerPercentList != null) {
                mPowerPercentList.clear();
            }
            // The stop time and lastPercent are saved in preferences, under
            // "lastRfidBatteryTimeMillis" and "lastRfidBattery".
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPrefsTool.putLong(mContext, "lastRfidBatteryTimeMillis", currentTimeMillis);
            ConfigPrefsTool.putInt(mContext, "lastRfidBattery", lastPercent);
            LogUtil.printLog(TAG, "convertPower stopMonitorModuleInfo currentTimeMillis:" + currentTimeMillis + ">>lastPercent:" + lastPercent);
            lastPercent = 0;
            mErrorPowerCount = 0;
            addErrorCount = 0;

            resetData();
            if (mHandler != null) {
                mHandler.removeMessages(RequestBatteryInfoWhat);
                mHandler.removeMessages(RequestBatteryInfoTimeOut);
                ThreadPool.getInstantiation().stopThreadPool();
            }
            if (mUEventObserver != null) {
                mUEventObserver.stopObserving();
            }
            // Ports are closed on a new thread. onCloseState(true) is called from that thread, not
            // through the Handler, and is called whether or not a port was open.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogHelper.e(TAG, "stopMonitorModuleInfo run");
                        isOpenSerial = false;
                        isSending = false;
                        closeSerialPort(null);
                        closeSerialPort(true);
                        if (serialPortStateListener != null) {
                            serialPortStateListener.onCloseState(true);
                        }
                        LogUtil.printLog(TAG, "stopMonitorModuleInfo end:======================================");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * True only when the event node file exists and the setting property for the status path,
     * trimmed, equals "0". A missing file, any other value or an exception gives false.
     */
    private boolean isModuleIsNormal() {
        boolean isNormal = false;
        try {
            File file = new File(getPogoidEventPogoid());
            if (file.exists()) {
                DeviceManager mDeviceManager = new DeviceManager();
                String status = mDeviceManager.getSettingProperty("File-" + getPogoidPogoid());
                if (TextUtils.isEmpty(status)) {
                    status = "";
                } else {
                    status = status.trim();
                }
                isNormal = TextUtils.equals(status, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNormal;
    }

    /**
     * Sends the current status "0" (attached) or "1" once, unless it equals the last one, then
     * watches the event node. When the node file is missing or anything throws, it posts status
     * "-1" and no observer is started.
     */
    private void startModuleStatus() {
        LogHelper.w(TAG, "ModuleStatus      start ModuleStatus");
        try {
            File file = new File(getPogoidEventPogoid());
            if (file.exists()) {
                LogUtil.printLog(TAG, "ModuleStatus UEventObserver to node start");
                DeviceManager mDeviceManager = new DeviceManager();
                String status = mDeviceManager.getSettingProperty("File-" + getPogoidPogoid());
                LogHelper.w(TAG, "ModuleStatus      status:" + status);
                if (TextUtils.isEmpty(status)) {
                    status = "";
                } else {
                    status = status.trim();
                }
                boolean isNormalT = TextUtils.equals(status, "0");
                status = isNormalT ? "0" : "1";
                if (!TextUtils.equals(status, lastModuleStatusVal)) {
                    sendCallBackDataByHandle(ModuleStatusWhat, status);
                    lastModuleStatusVal = status;
                }
                mUEventObserver = new UEventObserver() {
                    @Override
                    public void onUEvent(UEventObserver.UEvent event) {
                        // Line breaks are stripped before mapping the value to "0" or "1" as
                        // above. The actions below happen only while monitoring is running.
                        String status = mDeviceManager.getSettingProperty("File-" + getPogoidPogoid())
                                .replaceAll("\n\r", "")
                                .replaceAll("\r\n", "")
                                .replaceAll("\r", "")
                                .replaceAll("\n", "");
                        LogHelper.w(TAG, "ModuleStatus       status:" + status + "???isStart:" + isStartActiveRequestBatteryInfo);
                        if (TextUtils.isEmpty(status)) {
                            status = "";
                        } else {
                            status = status.trim();
                        }
                        boolean isNormalT = TextUtils.equals(status, "0");
                        status = isNormalT ? "0" : "1";
                        if (!TextUtils.equals(status, lastModuleStatusVal)) {
                            sendCallBackDataByHandle(ModuleStatusWhat, status);
                            lastModuleStatusVal = status;
                        }
                        if (isStartActiveRequestBatteryInfo) {
                            // On detach, the error count is reset and host mode is switched off;
                            // the stale tools are then closed through CloseSerialPortWhat.
                            if (!isNormalT) {
                                addErrorCount = 0;
                                int iRet = DeviceHelper.getInstance().enableOtg(isDT610, false, defaultNodeName, disableOtgHost);
                                LogUtil.printLog(1, TAG, "ModuleStatus enableOtg false:" + iRet);
                            }
                            if (mHandler != null) {
                                if (isNormalT) {
                                    isOpenSerial = false;
                                    // On attach, the port is marked for reopening and a request is
                                    // posted at once. isSending is cleared only when more than
                                    // 1500 ms have passed since the previous attach event, so
                                    // repeated events within that time leave a pending request in
                                    // place.
                                    if ((System.currentTimeMillis() - lastStartModule) > 1500) {
                                        LogHelper.w("ModuleStatus", "isSending = false");
                                        isSending = false;
                                    }
                                    lastStartModule = System.currentTimeMillis();
                                    mHandler.removeMessages(RequestBatteryInfoWhat);
                                    mHandler.sendEmptyMessage(RequestBatteryInfoWhat);
                                } else {
                                    mHandler.sendEmptyMessage(CloseSerialPortWhat);
                                }
                            }
                        }
                    }
                };
                // Kept so that stopMonitorModuleInfo and release stop it; the next start makes a
                // new one.
                mUEventObserver.startObserving("DEVPATH=" + getPogoidEvent());
                return;
            } else {
                LogHelper.w(TAG, "ModuleStatus UEventObserver NO node");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(TAG, "UEventObserver EE:" + e.toString());
        }
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = ModuleStatusWhat;
            msg.obj = "-1";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Time in milliseconds of the last attach event, compared against the 1500 ms window in the
     * observer.
     */
    private long lastStartModule = 0;
    private UEventObserver mUEventObserver;

    private final String mPogoidEventPogoid_53S = "/sys/devices/virtual/pogoid_event/pogoid_event/pogoid";
    private final String mPogoidEventPogoid_610 = "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
    private final String mPogoidPogoid_53S = "/sys/class/pogo/pogo_pin/pogo_id";
    private final String mPogoidPogoid_610 = "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
    private final String mPogoidEvent_53S = "/devices/virtual/pogoid_event/pogoid_event";
    private final String mPogoidEvent_610 = "/devices/virtual/backpogo_event_class/backpogo_event";

    /**
     * These three getters choose per project the node whose existence is checked, the path queried
     * through the setting property, and the DEVPATH the observer matches. On isDT610 the first two
     * are the same path.
     */
    private String getPogoidEventPogoid() {
        if (isDT610) {
            return "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
        }
        return "/sys/devices/virtual/pogoid_event/pogoid_event/pogoid";
    }

    private String getPogoidPogoid() {
        if (isDT610) {
            return "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
        }
        return "/sys/class/pogo/pogo_pin/pogo_id";
    }

    private String getPogoidEvent() {
        if (isDT610) {
            return "/devices/virtual/backpogo_event_class/backpogo_event";
        }
        return "/devices/virtual/pogoid_event/pogoid_event";
    }

    /**
     * requestFlag becomes 0 even when the call returns early. The send runs on a parallel
     * thread-pool task: reopen the port if needed, recheck attachment, send, then start the timer
     * and mark isSending.
     */
    private void requestBatteryInfo() {
        printCycleLog(1, TAG, "requestBatteryInfo Start:" + isOpenSerial + ">>isOpenSerialIng:" + isOpenSerialIng + ">>isSending:" + isSending);
        requestFlag = 0;
        if (isOpenSerialIng||isSending) {
            return;
        }
        ThreadPool.getInstantiation().addParallelTask(new Runnable() {
            @Override
            public void run() {
                try {
                    printCycleLog(4, TAG, "Thread Start:" + isOpenSerial + ">>" + isNeedCloseSerialPort);
                    recordReadCounter++;
                    if (!isOpenSerial) {
                        // After repeated failures the old tool is closed first;
                        // closeSerialPort(SerialPortTool) always clears the open flags but closes
                        // the tool only while the module is attached.
                        if (isNeedCloseSerialPort) {
                            closeSerialPort(mSerialPortTool);
                        }
                        int iRet = openSerialPort();
                        printCycleLog(4, TAG, "requestBatteryInfo openSerialPort:" + iRet);
                        // The open result is used as the error code, so a detached module is
                        // reported as 5 ("Not connected").
                        if (iRet != 0) {
                            sendCallBackDataByHandle(RequestBatteryInfoFail, iRet, getErrorMessage(iRet));
                            return;
                        }
                        isOpenSerial = (iRet == 0);
                    }
                    // Attachment is checked again after the open, because the module can detach
                    // during the one-second sleep in openSerialPort.
                    boolean isNormalP = isModuleIsNormal();
                    if (!isNormalP) {
                        //模块没有连接
                        sendCallBackDataByHandle(RequestBatteryInfoFail, 5, getErrorMessage(5));
                        return;
                    }
                    resetData();
                    byte[] sendDataBuffer = ByteUtil.hexString2Bytes(defaultRequestData);
                    int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                    printCycleLog(4, TAG, "requestBatteryInfo sendBuffData:" + iRet);
                    // Only a zero send result starts the timer and sets isSending; any other
                    // result is passed on as the failure code.
                    if (iRet == 0) {
                        //开始计时
                        reStartTimer(defaultTimeOut);
                        timeOut = defaultTimeOut;
                        isSending = true;
                    } else {
                        resetData();
                        sendCallBackDataByHandle(RequestBatteryInfoFail, iRet, getErrorMessage(iRet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.e(TAG, "requestBatteryInfo ee:" + e.toString());
                    resetData();
                    sendCallBackDataByHandle(RequestBatteryInfoFail, 3, getErrorMessage(3));
                }
                // Wraps the counter after 100000, which also resets the printCycleLog cadence.
                if (recordReadCounter > 100000) {
                    LogUtil.printLog(TAG, "recordReadCounter:" + recordReadCounter);
                    recordReadCounter = 0;
                }
            }
        });

    }

    /**
     * Same steps as the monitoring request but with the caller's flag; recordReadCounter is not
     * incremented here, so the log cadence is unchanged.
     */
    private void requestBatteryInfo(int flag) {
        LogHelper.i(TAG, "requestBatteryInfo Start:" + isOpenSerial + ">>isOpenSerialIng:" + isOpenSerialIng+">>isSending:" + isSending);
        requestFlag = flag;
        if (isOpenSerialIng||isSending) {
            return;
        }
        ThreadPool.getInstantiation().addParallelTask(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.e(TAG, "Thread Start:" + isOpenSerial + ">>" + isNeedCloseSerialPort);

                    if (!isOpenSerial) {
                        if (isNeedCloseSerialPort) {
                            closeSerialPort(mSerialPortTool);
                        }
                        int iRet = openSerialPort();
                        LogHelper.e(TAG, "read openSerialPort:" + iRet);
                        if (iRet != 0) {
                            sendCallBackDataByHandle(RequestBatteryInfoFail, iRet, getErrorMessage(iRet));
                            return;
                        }
                        isOpenSerial = (iRet == 0);
                    }
                    if (!isModuleIsNormal()) {//模块没有连接
                        sendCallBackDataByHandle(RequestBatteryInfoFail, 5, getErrorMessage(5));
                        return;
                    }
                    resetData();
                    byte[] sendDataBuffer = ByteUtil.hexString2Bytes(defaultRequestData);
                    int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                    LogHelper.e(TAG, "sendBuffData:" + iRet);
                    if (iRet == 0) {
                        //开始计时
                        reStartTimer(defaultTimeOut);
                        timeOut = defaultTimeOut;
                        isSending = true;
                    } else {
                        resetData();
                        sendCallBackDataByHandle(RequestBatteryInfoFail, iRet, getErrorMessage(iRet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.e(TAG, "requestBatteryInfo ee:" + e.toString());
                    resetData();
                    sendCallBackDataByHandle(RequestBatteryInfoFail, 3, getErrorMessage(3));
                }
            }
        });

    }

    /**
     * arg1 stays 0 in this overload. The onHandleMessage cases that test arg1 therefore read
     * messages posted here as 0; for OPERATE_PSAM_FAIL, 0 would be an open failure.
     */
    private void sendCallBackDataByHandle(int what, Object obj) {
        if (mHandler != null) {
            LogHelper.w(TAG, "sendCallBackDataByHandle:1 ");
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    private void sendCallBackDataByHandle(int what, int errCode, String errMsg) {
        if (mHandler != null) {
            LogHelper.w(TAG, "sendCallBackDataByHandle:2");
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = errCode;
            msg.obj = errMsg;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Delayed variant; getModuleVersion uses it to queue its one-second timeout, which a version
     * reply removes.
     */
    private void sendCallBackDataByHandle(int what, int errCode, String errMsg, long time) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = errCode;
            msg.obj = errMsg;
            mHandler.sendMessageDelayed(msg, time);
        }
    }

    /**
     * 获取错误消息
     *
     * @param code 错误码
     * @return String 错误消息
     */
    public String getErrorMessage(int code) {
        // Codes 0 to 15 have fixed texts, and anything else gives "Unknown error". Port open and
        // send results also pass through here, so a SerialPortTool code outside 0 to 15 shows up
        // as "Unknown error".
        switch (code) {
            case 0:
                return "Success";
            case 1:
                return "Invalid parameter";
            case 2:
                return "Permission denied";
            case 3:
                return "Io Exception";
            case 4:
                return "Parameter error";
            case 5:
                return "Not connected";
            case 6:
                return "Failed to send";
            case 7:
                return "Parameter empty";
            case 8:
                return "Host model open failed";
            case 9:
                return "Device busy";
            case 10:
                return "Uninitialized";
            case 11:
                return "Data Format Error";
            case 12:
                return "CRC verification failed";
            case 13:
                return "Response error";
            case 14:
                return "Response data error";
            case 15:
                return "Time out";
        }
        return "Unknown error";
    }

    /**
     * 获取当前波特率
     *
     * @return int 波特率
     */
    public int getCurrentSpeed() {
        // -1 until a port has been opened; afterwards it reports the newest tool, even after that
        // tool was closed.
        if (mSerialPortTool != null) {
            return mSerialPortTool.getCurrentSpeed();
        }
        return -1;
    }

    /**
     * 获取当前串口
     *
     * @return String 串口
     */
    public String getCurrentPathName() {
        if (mSerialPortTool != null) {
            return mSerialPortTool.getPathName();
        }
        return "";
    }

    /**
     * 结束计时
     */
    private void cancelTimer() {
        // Affects only the newest tool; older tools' timers are cancelled when
        // closeSerialPort(boolean) removes them.
        LogHelper.w(TAG, "cancelTimer...");
        if (mSerialPortTool != null) {
            mSerialPortTool.cancelTimer();
        }
    }

    /**
     * 重新开始计时
     */
    private void reStartTimer(int time) {
        // Cancelling before starting means that only one timer runs on the current tool.
        LogHelper.w(TAG, "reStartTimer...");
        if (mSerialPortTool != null) {
            mSerialPortTool.cancelTimer();
            mSerialPortTool.startTimer(time);
        }
    }

    /**
     * 重启模块工作，该函数不需等待应答
     */
    public void rebootModule() {
        // Runs on the serial task queue, opens the port if needed, and returns silently on any
        // failure; nothing is reported to a callback.
        LogUtil.printLog(TAG, "rebootModule Start..");
        ThreadPool.getInstantiation().addSerialTask(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.e(TAG, "rebootModule Thread Start ");
                    if (!isOpenSerial) {
                        int iRet = openSerialPort();
                        LogUtil.printLog(TAG, "read reboot openSerialPort:" + iRet);
                        if (iRet != 0) {
                            return;
                        }
                        isOpenSerial = (iRet == 0);
                    }
                    if (!isModuleIsNormal()) {
                        return;
                    }
                    byte[] sendDataBuffer = ByteUtil.hexString2Bytes(rebootModuleRequestData);
                    int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                    LogUtil.printLog(TAG, "rebootModule sendBuffData:" + iRet);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printLog(TAG, "rebootModule ee:" + e.toString());
                }
            }
        });
    }

    /**
     * 激活RFID模块，该函数不需等待应答
     */
    public void enableRFIDModule() {
        LogUtil.printLog(TAG, "enableRFIDModule Start..");
        ThreadPool.getInstantiation().addSerialTask(new Runnable() {
            @Override
            public void run() {
                // Waits two seconds once if the port is closed, but never opens it; the frame is
                // sent only if another path has opened the port by then.
                if (!isOpenSerial) {
                    SystemClock.sleep(2000);
                }
                try {
                    LogHelper.e(TAG, "enableRFIDModule Thread Start ");
                    if (!isModuleIsNormal()) {
                        return;
                    }
                    if (isOpenSerial) {
                        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(enableRFIDModuleRequestData);
                        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                        LogUtil.printLog(TAG, "enableRFIDModule sendBuffData:" + iRet);
                        if (iRet != 0) {
                            LogUtil.printLog(TAG, "enableRFIDModule send fail " + "iRet == " + iRet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printLog(TAG, "enableRFIDModule ee:" + e.toString());
                }
            }
        });
    }

    /**
     * 失活 / 禁用 RFID 模块，该函数不需等待应答
     */
    public void disableRFIDModule() {
        LogUtil.printLog(TAG, "disableRFIDModule Start..");
        // Read when queued, so the call release makes before clearing isInitialize still runs;
        // does nothing when called before initialize or after release.
        final boolean initialized = isInitialize;
        ThreadPool.getInstantiation().addSerialTask(new Runnable() {
            @Override
            public void run() {
                // Sends only while the port is open and the module attached; every failure is
                // logged without a callback.
                if (!initialized) {
                    return;
                }
                try {
                    if (!isModuleIsNormal()) {
                        return;
                    }
                    if (isOpenSerial) {
                        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(disableRFIDRequestData);
                        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                        LogUtil.printLog(TAG, "disableRFIDModule sendBuffData:" + iRet);
                        if (iRet != 0) {
                            LogUtil.printLog(TAG, "disableRFIDModule send fail " + "iRet == " + iRet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printLog(TAG, "disableRFIDModule ee:" + e.toString());
                }
            }
        });
    }

    /**
     * 获取模块固件版本，结果通过回调返回
     *
     * @param mVersionInfoCallBack 版本回调
     */
    public void getModuleVersion(RfidModuleVersionInfoCallBack mVersionInfoCallBack) {
        // Replaces the version callback for later results. An open failure is reported as 15, not
        // as the open code, and an exception ends the task without any callback.
        LogUtil.printLog(TAG, "getModuleVersion Start..");
        this.mRfidModuleVersionInfoCallBack = mVersionInfoCallBack;
        ThreadPool.getInstantiation().addSerialTask(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.e(TAG, "getModuleVersion Thread Start ");
                    if (!isOpenSerial) {
                        int iRet = openSerialPort();
                        LogUtil.printLog(TAG, "read openSerialPort:" + iRet);
                        if (iRet != 0) {
                            sendCallBackDataByHandle(RequestModuleVersionFail, 15, getErrorMessage(15));
                            return;
                        }
                        isOpenSerial = (iRet == 0);
                    }
                    if (!isModuleIsNormal()) {
                        sendCallBackDataByHandle(RequestModuleVersionFail, 5, getErrorMessage(5));
                        return;
                    }
                    byte[] sendDataBuffer = ByteUtil.hexString2Bytes(getModuleVersionInfoRequestData);
                    int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                    LogHelper.w(TAG, "getModuleVersion sendBuffData:" + iRet);
                    if (iRet == 0) {
                        if (mHandler != null) {
                            mHandler.removeMessages(RequestModuleVersionTimeOut);
                            // Example: a send at time t queues a code-15 timeout for t + 1000 ms;
                            // a version reply arriving earlier removes it, otherwise the callback
                            // gets "".
                            sendCallBackDataByHandle(RequestModuleVersionTimeOut, 15, getErrorMessage(15), 1000);
                        }
                    } else {
                        sendCallBackDataByHandle(RequestModuleVersionFail, 6, getErrorMessage(6));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printLog(TAG, "getModuleVersion ee:" + e.toString());
                }
            }
        });
    }

    /**
     * Returns the version text of the module's last version reply, or "" before one arrives.
     */
    public String getRfidModel() {
        return mRfidModel;
    }

    public void setEnableLog(boolean enableDebugLog) {
        LogHelper.DEBUG = enableDebugLog;
    }

    /**
     * When recordReadCounter is a multiple of 1200, including 0 before the first monitoring
     * request, the line goes to LogUtil; otherwise it goes to LogHelper. Example: at 2400 LogUtil,
     * at 2401 LogHelper.
     */
    private void printCycleLog(int level, String tag, String msg) {
        if (recordReadCounter % PrintLogCycleCounter == 0) {
            LogUtil.printLog(level, tag, msg);
        } else {
            LogHelper.print(level, tag, msg);
        }
    }

    /**
     * 释放
     */
    public void release() {
        LogUtil.printLog(TAG, "release:" + isInitialize + "======================================");
        // Queued even when uninitialized; disableRFIDModule then captures false and its task does
        // nothing.
        disableRFIDModule();
        if (!isInitialize) {
            return;
        }
        isLastSuccess = false;
        // The singleton is cleared, so getInstance builds a new object after this call.
        instance = null;
        isInitialize = false;
        requestFlag = 0;
        isStartActiveRequestBatteryInfo = false;
        batteryCounter = 0;
        batteryLevel = 0;
        iFistGet = true;
        mPowerPercentList.clear();
        long currentTimeMillis = System.currentTimeMillis();
        ConfigPrefsTool.putLong(mContext, "lastRfidBatteryTimeMillis", currentTimeMillis);
        ConfigPrefsTool.putInt(mContext, "lastRfidBattery", lastPercent);
        LogUtil.printLog(TAG, "convertPower release currentTimeMillis:" + currentTimeMillis + ">>lastPercent:" + lastPercent);
        lastPercent = 0;
        mErrorPowerCount = 0;
        addErrorCount = 0;

        resetData();
        if (mHandler != null) {
            mHandler.removeMessages(RequestBatteryInfoWhat);
            mHandler.removeMessages(RequestBatteryInfoTimeOut);
            // All pending messages are dropped and mHandler is set to null, so replies that arrive
            // later are discarded by sendCallBackDataByHandle.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            ThreadPool.getInstantiation().stopThreadPool();
        }
        if (mUEventObserver != null) {
            mUEventObserver.stopObserving();
        }
        // Switches host mode off and closes every port on a new thread, so release returns before
        // the ports are closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.e(TAG, "release run");
                    isOpenSerial = false;
                    isSending = false;
                    int iRet = DeviceHelper.getInstance().enableOtg(isDT610, false, defaultNodeName, disableOtgHost);
                    LogHelper.e(TAG, "disableOtg:" + iRet);
                    closeSerialPort(null);
                    closeSerialPort(true);
                    LogUtil.printLog(TAG, "release end:======================================");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (mContext != null) {
            try {
                // unregisterReceiver throws when the receiver was never registered, as on projects
                // other than isDT610; the catch absorbs that.
                mContext.unregisterReceiver(batteryStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs closeSerialPort(boolean) on a new thread, so the caller, often the Handler, never
     * blocks on closing ports.
     */
    private void closeSerialPortThread(boolean isCloseAll) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                printCycleLog(4, TAG, "closeSerialPortThread Start");
                closeSerialPort(isCloseAll);
            }
        }).start();
    }

    /**
     * Clears all open, opening, reopen and sending flags every time. The tool is closed only while
     * the module is attached, and a null tool only resets the flags.
     */
    private void closeSerialPort(SerialPortTool tempSerialPortTool) {
        try {
            LogUtil.printLog(TAG, "closeSerialPort item start");
            isOpenSerial = false;
            isOpenSerialIng = false;
            isNeedCloseSerialPort = false;
            isSending = false;

            boolean isNormal = isModuleIsNormal();
            LogHelper.i(TAG, "ModuleStatus:" + isNormal);
            if (isNormal) {
                if (tempSerialPortTool != null) {
                    int iRet = tempSerialPortTool.close();
                    LogHelper.e(TAG, "close Serial Port:" + iRet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, every tool is closed and removed. With false, the last entry is never visited,
     * and tools whose path equals mSerialPortTool's are kept. Example: [A, B, C] with false sets
     * maxSize 2; removing A shifts B to index 0, and i-- with maxSize-- makes the loop test B
     * next, while C is untouched.
     */
    private void closeSerialPort(boolean isClostAll) {
        printCycleLog(4, TAG, "CloseSerialPort List Thread Start:" + isClostAll);
        int maxSize = mSerialPortToolList.size();
        if (!isClostAll) {
            maxSize = maxSize - 1;
        }
        for (int i = 0; i < maxSize; i++) {
            try {
                if (mSerialPortToolList.get(i) != null) {
                    if (isClostAll) {
                        mSerialPortToolList.get(i).cancelTimer();
                        mSerialPortToolList.get(i).closeSerial();
                        mSerialPortToolList.remove(i);
                        maxSize--;
                        i--;
                    } else {
                        if (mSerialPortTool == null || (mSerialPortTool != null && !TextUtils.equals(mSerialPortToolList.get(i).getPathName(), mSerialPortTool.getPathName()))) {
                            mSerialPortToolList.get(i).cancelTimer();
                            mSerialPortToolList.get(i).closeSerial();
                            mSerialPortToolList.remove(i);
                            maxSize--;
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a callback, initialize, stopped monitoring, and no open or opening slot; otherwise it
     * logs and returns. The port is opened if needed and the open frame is sent on a new thread.
     * isOpenPsam becomes true only when the reply arrives through the Handler.
     */
    public void openPSAM() {
        if (rfidIccInfoCallBack == null || !isInitialize) {
            LogUtil.printLog(TAG, "openPSAM:no callback or Not initialized");
            return;
        }
        if (isStartActiveRequestBatteryInfo) {
            LogUtil.printLog(TAG, "openPSAM:getting battery info,please stop it first");
            return;
        }
        if (isOpeningPsam) {
            LogUtil.printLog(TAG, "openPSAM:opening psam");
            return;
        }
        if (isOpenPsam) {
            LogUtil.printLog(TAG, "openPSAM: psam opened");
            return;
        }

        isOpeningPsam = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isOpenSerial) {
                    openSerialPort();
                }
                if (!isOpenSerial) {
                    isOpeningPsam = false;
                    LogUtil.printLog(TAG, "openPSAM:open serial fail");
                    return;
                }

                byte[] sendDataBuffer = ByteUtil.hexString2Bytes(openPsamCmd);
                int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
                Log.e(TAG, "openPSAM: " + iRet);
                if (iRet != 0) {
                    // A send failure calls onState(-1) directly on this worker thread, not through
                    // the Handler.
                    rfidIccInfoCallBack.onState(-1);
                    Log.e(TAG, "openPSAM: 打开pasm失败");
                }
                isOpeningPsam = false;
            }
        }).start();
    }

    private RfidIccInfoCallBack rfidIccInfoCallBack;

    public void addIccCallback(RfidIccInfoCallBack rfidIccInfoCallBack) {
        this.rfidIccInfoCallBack = rfidIccInfoCallBack;
    }

    /**
     * 检测卡
     */
    public void detectPSAM() {
        // Sends on the caller's thread; the result arrives later through the listener as
        // OPERATE_PSAM_SUCCESS or OPERATE_PSAM_FAIL. A send failure calls onState(-1) at once on
        // the caller's thread. activePSAM, deActivePSAM, exPSAMCmd and closePSAM follow the same
        // pattern.
        if (!isOpenPsam) {
            return;
        }
        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(detectPsamCmd);
        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
        Log.e(TAG, "detectPSAM: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "detectPSAM: 打开pasm失败");
        }
    }

    /**
     * 激活卡
     */
    public void activePSAM() {
        if (!isOpenPsam) {
            return;
        }
        // A successful activation reply reaches onCMD as arg1 8, carrying the payload hex after
        // its first three bytes.
        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(activePsamCmd);
        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
        Log.e(TAG, "activePSAM: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "activePSAM: activePSAM失败");
        }
    }

    /**
     * 去激活卡
     */
    public void deActivePSAM() {
        if (!isOpenPsam) {
            return;
        }
        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(deactivePasmCmd);
        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
        Log.e(TAG, "deActivePSAM: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "deActivePSAM: 检测pasm失败");
        }
    }

    /**
     * 执行Apdu
     */
    public void exPSAMCmd(byte slot, byte[] APDU) {
        if (!isOpenPsam) {
            return;
        }
        // The frame is built by SE_APDU for the given slot; the transfer reply reaches onCMD as
        // arg1 5.
        byte[] bytes = SE_APDU(slot, APDU);
        int iRet = mSerialPortTool.sendBuffData(bytes, bytes.length);
        Log.e(TAG, "exPSAMCmd: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "exPSAMCmd: 检测pasm失败");
        }
    }

    /**
     * 关闭卡
     */
    public void closePSAM() {
        if (!isOpenPsam) {
            return;
        }
        // A successful close reply makes onHandleMessage close every port and later report
        // onState(0).
        byte[] sendDataBuffer = ByteUtil.hexString2Bytes(closePsamCmd);
        int iRet = mSerialPortTool.sendBuffData(sendDataBuffer, sendDataBuffer.length);
        Log.e(TAG, "closePSAM: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "closePSAM: 关闭pasm失败");
        }
    }

    /**
     * 灯光控制
     *
     * @param which LED编号
     * @param on    开关状态
     */
    public void controlLed(byte which, byte on) {
        // Sends only while the port is open. The CRC covers the four fixed bytes plus two TLVs,
        // tag D0 with the LED number and tag D1 with the on value, each having a two-byte length
        // of 1. The frame is header, CRC, then that CRC source.
        if (!isOpenSerial) {
            return;
        }

        byte[] STXBuff = BytesUtil.hexString2Bytes("02699601");
        byte[] cmd = BytesUtil.hexString2Bytes("0A000600");
        byte[] D0Buff = new byte[]{(byte) 0xD0, 0x00, 0x01, which};
        byte[] D1Buff = new byte[]{(byte) 0xD1, 0x00, 0x01, on};

        byte[] CRCSource = new byte[cmd.length + D0Buff.length + D1Buff.length];
        System.arraycopy(cmd, 0, CRCSource, 0, cmd.length);
        System.arraycopy(D0Buff, 0, CRCSource, cmd.length, D0Buff.length);
        System.arraycopy(D1Buff, 0, CRCSource, cmd.length + D0Buff.length, D1Buff.length);

        byte[] CRCBuff = BytesUtil.hexString2Bytes(BytesUtil.CrcCall(CRCSource));

        byte[] requestDataBuff = new byte[STXBuff.length + CRCBuff.length + CRCSource.length];
        System.arraycopy(STXBuff, 0, requestDataBuff, 0, 4);
        System.arraycopy(CRCBuff, 0, requestDataBuff, 4, 2);
        System.arraycopy(CRCSource, 0, requestDataBuff, 6, CRCSource.length);
        System.out.println("requestDataBuff:" + BytesUtil.bytes2HexString(requestDataBuff));

        int iRet = mSerialPortTool.sendBuffData(requestDataBuff, requestDataBuff.length);
        Log.e(TAG, "controlLed: " + iRet);
        if (iRet != 0) {
            rfidIccInfoCallBack.onState(-1);
            Log.e(TAG, "controlLed: led fail");
        }
    }

    /**
     * 打开串口
     */
    public void openPort() {
        // Refused while monitoring runs; otherwise the port is opened on a new thread, and the
        // result is reported through serialPortStateListener.
        if (isStartActiveRequestBatteryInfo) {
            LogUtil.printLog(TAG, "openPort:please stopMonitorBatteryInfo first");
            return;
        }
        if (isOpenSerial) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                openSerialPort();
            }
        }).start();
    }

    /**
     * 关闭串口
     */
    public void closePort() {
        // Refused while monitoring runs, and does nothing when the port is already closed;
        // otherwise every tool is closed on a new thread before CLOSE_SERIAL_SUCCESS is posted.
        if (isStartActiveRequestBatteryInfo) {
            LogUtil.printLog(TAG, "openPort:please stopMonitorBatteryInfo first");
            return;
        }
        if (isOpenSerial) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isOpenSerial = false;
                    isSending = false;
                    closeSerialPort(null);
                    closeSerialPort(true);
                    if (serialPortStateListener != null) {
                        sendCallBackDataByHandle(CLOSE_SERIAL_SUCCESS, null);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a transfer frame: module 0x13 and function 0x05, then a D0 TLV with the slot and a D1
     * TLV with a big-endian two-byte APDU length followed by the APDU. The CRC covers the length
     * bytes and data, as the receive path checks. Example: a 5-byte APDU gives D1 length 0005,
     * data 2 + 4 + 8 = 14 bytes, length bytes 000E, and a 22-byte frame.
     */
    public static byte[] SE_APDU(byte slot, byte[] apdu) {
        byte[] STXBuff = BytesUtil.hexString2Bytes("02699601");
        byte[] D0Buff = new byte[]{(byte) 0xD0, 0x00, 0x01, slot};
        byte[] D1Buff = new byte[apdu.length + 3];

        // The APDU length is written as four hex digits, padded with zeros on the left, then
        // converted into two bytes.
        byte[] D1LenBuff = BytesUtil.hexString2Bytes(BytesUtil.addZeroToLeft(Integer.toHexString(apdu.length), 4));
        D1Buff[0] = (byte) 0xD1;

        System.arraycopy(D1LenBuff, 0, D1Buff, 1, 2);
        System.arraycopy(apdu, 0, D1Buff, 3, apdu.length);

        byte[] command = new byte[]{0x13, 0x05};
        byte[] dataBuff = new byte[command.length + D0Buff.length + D1Buff.length];
        System.arraycopy(command, 0, dataBuff, 0, command.length);
        System.arraycopy(D0Buff, 0, dataBuff, command.length, D0Buff.length);
        System.arraycopy(D1Buff, 0, dataBuff, command.length + D0Buff.length, D1Buff.length);
        byte[] dataLenBuff = BytesUtil.bigEndianConvert(dataBuff.length, 2);
        byte[] CRCSource = new byte[dataLenBuff.length + dataBuff.length];
        System.arraycopy(dataLenBuff, 0, CRCSource, 0, dataLenBuff.length);
        System.arraycopy(dataBuff, 0, CRCSource, dataLenBuff.length, dataBuff.length);

        byte[] CRCBuff = BytesUtil.hexString2Bytes(BytesUtil.CrcCall(CRCSource));

        byte[] requestDataBuff = new byte[STXBuff.length + CRCBuff.length + dataBuff.length + 2];
        System.arraycopy(STXBuff, 0, requestDataBuff, 0, 4);
        System.arraycopy(CRCBuff, 0, requestDataBuff, 4, 2);
        System.arraycopy(dataLenBuff, 0, requestDataBuff, 6, 2);
        System.arraycopy(dataBuff, 0, requestDataBuff, 8, dataBuff.length);
        System.out.println("requestDataBuff:" + BytesUtil.bytes2HexString(requestDataBuff));
        return requestDataBuff;
    }

    /**
     * Reads one TLV entry from offset 0: one tag byte, a two-byte length, then that many value
     * bytes returned as hex text. isActivate only picks which converter reads the length. Example:
     * bytes D1 00 02 90 00 give length 2 and the hex of 90 00.
     */
    public static String psam_response(byte[] dataBuff, boolean isActivate) {
        byte[] tagBuff = new byte[1];
        byte[] lenBuff = new byte[2];
        System.arraycopy(dataBuff, 0, tagBuff, 0, 1);
        System.arraycopy(dataBuff, 1, lenBuff, 0, 2);

        int valueLength = 0;
        if (isActivate)
            valueLength = BytesUtil.bigEndianConvertToInt(lenBuff, 2);
        else
            valueLength = Integer.parseInt(BytesUtil.bytes2HexString(lenBuff), 16);

        byte[] valueBuff = new byte[valueLength];
        System.arraycopy(dataBuff, 3, valueBuff, 0, valueLength);

        String value = BytesUtil.bytes2HexString(valueBuff);
        System.out.println("value:" + value);
        return value;
    }

    /**
     * Registered only on isDT610. Each change between charging-or-full and any other battery
     * status calls enableOtg610(isDT610, true); both transitions make the same call, and a
     * repeated status does nothing.
     */
    BroadcastReceiver batteryStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当前充电状态
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (isCharging) {
                if (isChangeStatus != 1) {
                    isChangeStatus = 1;
                    LogHelper.e(TAG, "BatteryStatus isCharging ");
                    DeviceHelper.getInstance().enableOtg610(isDT610,true);
                }
            } else {
                if (isChangeStatus != 0) {//打开 Host
                    isChangeStatus = 0;
                    DeviceHelper.getInstance().enableOtg610(isDT610,true);
                }
            }
        }
    };
    /**
     * -1 until the first broadcast, so that broadcast always acts; afterwards 1 while charging or
     * full and 0 otherwise.
     */
    private int isChangeStatus = -1;
}
