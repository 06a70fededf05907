/*
 * Exposes the RFID reader as a set of blocking calls. Each public method checks the link with
 * isReaderInit, packs its arguments into a hex command through CMDPkg and SendToPacket, and writes
 * it with writeBle. It then polls CacheData every 20 ms, under the command's ordinal, until a
 * reply with OK or an error marker appears or the wait runs out. Incoming bytes take the other
 * path: onReceive queues them as hex on ThreadDataProcessor, and takeReceive splits parsed results
 * into barcodes, inventoried tags (filtered by RSSI and duplicates before reaching the static
 * IRfidCallback) and command replies handed to ToCMDType.dealCMD. Inventory settings are mirrored
 * into SharedPreferences on every successful write and replayed by setSharePreParameter when the
 * connection callback from listenerConnectState reports a reconnect, which can also resume an
 * interrupted inventory. A main-looper Handler drives the delayed end-of-inventory notice and the
 * battery-life refresh timer.
 */
package com.obrovik.usdk.io.rfid;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.FBInfo;
import com.obrovik.usdk.bean.ParterInfo;
import com.obrovik.usdk.bean.RegionInfo;
import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.Tag6C;
import com.obrovik.usdk.bean.TagResult;
import com.obrovik.usdk.bean.WorkRegion;
import com.obrovik.usdk.bean.enums.CountryCode;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.bean.enums.SESSION;
import com.obrovik.usdk.impl.config.ProtocolConfig;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.io.bean.ResultBean;
import com.obrovik.usdk.io.listener.BatteryGripListener;
import com.obrovik.usdk.io.listener.BootGripListener;
import com.obrovik.usdk.io.listener.ConnectState;
import com.obrovik.usdk.io.listener.DataListener;
import com.obrovik.usdk.io.listener.DataResListener;
import com.obrovik.usdk.io.listener.KeyEventListener;
import com.obrovik.usdk.io.listener.ProcessorListener;
import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.io.packet.CMDPkg;
import com.obrovik.usdk.io.packet.CommandProt;
import com.obrovik.usdk.io.packet.DecryUtils;
import com.obrovik.usdk.io.packet.EnumType;
import com.obrovik.usdk.io.packet.SendToPacket;
import com.obrovik.usdk.io.packet.ThreadDataProcessor;
import com.obrovik.usdk.io.packet.ToCMDType;
import com.obrovik.usdk.io.queue.CacheData;
import com.obrovik.usdk.io.scan.BarcodeCallback;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.io.utils.TestListener;
import com.obrovik.usdk.parameters.DefParameterProt;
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
import com.obrovik.usdk.util.StringTool;
import com.obrovik.usdk.util.UBXLog;
import com.obrovik.usdk.util.URssiUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <p>
 * Description: 核心模组管理类，提供RFID操作接口
 * </p>
 */
public class ProtocolReaderManager implements DataResListener, ProcessorListener {

	private final String TAG = ProtocolReaderManager.class.getSimpleName();
	/**
	 * Created lazily by getInstance. The constructor is public too, so code that calls new gets a
	 * separate instance, and that instance also runs init and registers itself with TransManager
	 * and the data processor.
	 */
	private static ProtocolReaderManager mProtocolReaderManager;

	/**
	 * Receives every incoming packet as an upper-case hex string from onReceive. init submits it
	 * and registers this object as its ProcessorListener before TransManager is given this object
	 * as data listener.
	 */
	private ThreadDataProcessor mThreadDataProcessor = new ThreadDataProcessor();
	/**
	 * Copy of TransManager.isConnect() taken on the most recent isReaderInit call. It is volatile
	 * so that a value written by one thread is seen by others; isConnected() returns it without
	 * asking the transport again.
	 */
	private volatile boolean isConnected = false;

	private int logswitch = 1;
	/**
	 * True from a successful INVENTORY command until stopInventory succeeds or StopReadCallBack
	 * runs. The connection callback reads it to decide whether a dropped link should arm an
	 * automatic restart.
	 */
	private boolean inventorying = false;
	/**
	 * Tags whose raw rssi is below this value are dropped in callbackOnInventoryTag. It is
	 * reloaded from GRIP_RSSI (default 0) at every inventory start, so a new limit stored by
	 * setInventoryRssiLimit applies only from the next start.
	 */
	private int mRssiLimit = 0;
	/**
	 * Holds the EPCs seen while the scene mode is BATTERY_LIFE. startRead and the 5000 ms timer
	 * hand it to ProtocolConfig.setInventoryIngChangeConfig, and clearData and StopReadCallBack
	 * empty it.
	 */
	private ConcurrentMap<String, String> map;
	/**
	 * Static, so it is shared by every instance; takeReceive passes each decoded barcode to it
	 * when one is set.
	 */
	private static BarcodeCallback mBarcodeCallback;

	private DataListener mDataListener;// 数据侦听
	/**
	 * Static tag callback used by callbackOnInventoryTag and StopReadCallBack. registerCallback
	 * ignores null, and unregisterCallback clears it only for the same object.
	 */
	private static IRfidCallback mIRfidCallback;
	private TestListener mTestListener;
	private boolean SLEEP_ON = true;
	/**
	 * Last raw state value delivered to the ConnectState callback; it starts at -1 and init resets
	 * it to -1.
	 */
	private int connectStateValue = -1;
	private Context mContext;
	/**
	 * Set when the link drops during an inventory. If the link then reports state 100 while this
	 * is still true, the handler restarts inventory. MSG_CONNECT_STATE clears it 30 s after the
	 * drop, so a later reconnect only restores parameters.
	 */
	private boolean isContinueInv = false;
	private final int MSG_DELAY_CLEAR_INV_FILED = 0;
	private final int MSG_CONNECT_STATE = 1;
	private final int MSG_RESTART_INV = 2;
	private final int MSG_INIT_PAR = 3;
	/**
	 * Used both as a message code and as its own delay, in milliseconds: MSG_5000ms reposts itself
	 * every 5000 ms while battery-life inventory runs.
	 */
	private final int MSG_5000ms = 5000;
	/**
	 * Runs on the main looper, so every delayed action below runs on the main thread, including
	 * the parameter push and the inventory restart after a reconnect. Each command sent from here
	 * sleeps that thread for up to the 700 ms reply wait.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Sent 100 ms after a successful stop of inventory, LED inventory or scene mode.
			// startInventory removes it so that a stop issued just before a new start cannot end
			// the new run.
			if (msg.what == MSG_DELAY_CLEAR_INV_FILED) {
				StopReadCallBack();
			}

			// Fires 30 s after a disconnect that interrupted an inventory, which closes the window
			// in which a reconnect resumes it.
			if (msg.what == MSG_CONNECT_STATE) {
				isContinueInv = false;
			}

			// Handles a reconnect during an interrupted inventory: stored settings are pushed to
			// the module first, then inventory starts again. Both results are only logged.
			if (msg.what == MSG_RESTART_INV) {
				int retSIP = setSharePreParameter();
				log("ConnectState    retSIP : " + retSIP);
				int retInv = startInventory();
				log("ConnectState    retInv : " + retInv);
			} else if (msg.what == MSG_INIT_PAR) {
				int retinit = setSharePreParameter();
				log("ConnectState retinit : " + retinit);
			} else if (msg.what == MSG_5000ms) {
				if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !DevType.isShortModule(ProtReader.mReaderType)) {
					ProtocolConfig.getInstance().setInventoryIngChangeConfig(map, false);
					mHandler.removeMessages(MSG_5000ms);
					mHandler.sendEmptyMessageDelayed(MSG_5000ms, MSG_5000ms);
				}
			}
		}
	};
	/**
	 * Local flag only. While it is true, the inventory, LED and scene start/stop calls return
	 * errorOffline (-101) without touching the module, and takeReceive answers every barcode or
	 * tag batch with answerOfflineDataTrans.
	 */
	private boolean mOfflineMode = false;
	private int errorOffline = -101;
	/**
	 * Reply wait in milliseconds, shared by the three result-polling helpers; with 20 ms sleeps
	 * that is at most about 35 polls per command.
	 */
	private long mEndTime700 = 700;

	/**
	 * 模组数据类型，需要跟模组进行配套使用
	 */
	private String F_IvtType = "IV";// 盘存类型
	/**
	 * These two-letter keys label the fields of the SET_PARAMTER payload and of the GET_PARAMTER
	 * reply. On the way out each key goes through ByteUtils.stringToHex and is followed by its
	 * value. On the way in they are matched by contains against comma-separated tokens.
	 */
	private String F_WordPtr = "WD";// 起始位置
	private String F_Length = "LE";// 长度
	private String F_Memory = "MM";// 存储区
	private String F_Session = "SS";// Session
	private String F_QValue = "QV";// Q值
	private String F_Target = "TG";
	private String F_ScanTime = "ST";
	private String F_Antenna = "AN";
	private String F_Interval = "IT";
	private String F_Power = "PW";
	private String F_Password = "PX";
	private String F_dwellTime = "DT";
	private String F_TxoffTime = "TF";
	private String F_AddQueryCount = "AQ";
	private String F_Profile = "PF";
	private String F_Range = "RG";
	/**
	 * Returned by forGetResultReturnInts when a reply arrives but contains no OK.
	 */
	private int ERROR_12 = -12;
	/**
	 * Passed to ToCMDType.pullCMD with every received chunk; while it is true, takeReceive also
	 * keeps the latest tag in the tag6C field.
	 */
	private boolean isFindTag = false;
	private Tag6C tag6C = null;
	/**
	 * Power parsed from the second segment of the GET_INFO reply. It stays -1 until
	 * getFirmwareVersion has parsed a reply, and getParterInfo reports it.
	 */
	private int mPowerInt = -1;
	/**
	 * Replaced by the region's max_power_dbm whenever SetWorkRegion(String) succeeds, and stored
	 * under KEY_MAX_POWER at the same time.
	 */
	private int mPowerLimit = 33;

	/**
	 * Dynamic Q bounds kept only in this object. setInventoryWithStartQvalue(int, int, int)
	 * updates them and the getters return them, but no code in this class sends them to the
	 * module.
	 */
	private int minQvalue = 0;
	private int maxQvalue = 15;
	// 设置日本频段链路状态
	private int LBTforJPValue = 0;
	// 动态频谱特殊开关，开关状态
	private boolean DYNProfEspecSwitch = false;
	// 动态频谱特殊开关，设置的值
	private int DYNProfEspecVal = 0;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ProtocolReaderManager getInstance() {
		if (mProtocolReaderManager == null) {
			mProtocolReaderManager = new ProtocolReaderManager();
		}
		return mProtocolReaderManager;

	}

	/**
	 * Field initialisers run before this body, so initialCapacity is already (int)(20000 / 0.75f)
	 * + 1 = 26666 + 1 = 26667 when map is built, the same sizing as mapDuplicate.
	 */
	public ProtocolReaderManager() {
		map = new ConcurrentHashMap<>(initialCapacity, loadFactor);
		init();
	}

	/**
	 * Sets the Context used for SharedPreferences. If this is never called, the first isReaderInit
	 * falls back to the application context.
	 */
	public void initContext(Context c) {

		mContext = c;

	}

	/**
	 * Only stored here and returned by isSleepON; nothing in this class sends it to the module.
	 */
	public void setSleepON(boolean isOn) {
		SLEEP_ON = isOn;
	}

	public boolean isSleepON() {
		return SLEEP_ON;
	}

	/**
	 * 当连接成功的时候，同步存储在 sharePre 的参数到模组中
	 */
	public int setSharePreParameter() {
		// Rebuilds the full parameter set from SharedPreferences, falling back to the
		// DefParameterProt defaults; Power instead falls back to the module maximum for the cached
		// reader type. Fields not read here, such as TxoffTime and Antenna, keep whatever
		// RfidParameter starts with. The handler calls this after reconnects, and
		// resetConfigToDefaults calls it after rewriting the preferences.
		RfidParameter pa = new RfidParameter();
		pa.Session = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_SESSION, DefParameterProt.Session_Def);
		pa.Interval = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_Interval, DefParameterProt.Interval_Def);
		pa.dwellTime = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_dwellTime, DefParameterProt.dwellTime_Def);
		pa.ScanTime = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_ScanTime, DefParameterProt.ScanTime_Def);
		pa.QValue = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_QValue, DefParameterProt.QValue_Def);
		pa.IvtType = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_IvtType, DefParameterProt.IvtType_Def);
		pa.Memory = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_Memory, DefParameterProt.Memory_Def);
		pa.WordPtr = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_WordPtr, DefParameterProt.WordPtr_Def);
		pa.Length = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_Length, DefParameterProt.Length_Def);
		pa.Profile = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_Profile, DefParameterProt.Profile_Def);
		pa.Target = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_TARGET, DefParameterProt.Target_Def);
		pa.Rssi = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, DefParameterProt.RSSI_Def);
		pa.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, DevType.getModuleMaxPower(ProtReader.mReaderType));
		pa.Password = SharedPreferencesUtils.getString(mContext, SPKey.GRIP_Password, DefParameterProt.Password_Def);
		// On success setInventoryParameter writes the same values back to SharedPreferences, so
		// replaying them leaves storage unchanged.
		int retinit = setInventoryParameter(pa);
		return retinit;
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		// Called from the constructor. The processor is started and bound before TransManager gets
		// this object as its data listener. initHashMap fills the band tables that SetWorkRegion
		// and getWorkRegion look up.
		log("BaseReaderBleManager init()");
		mOfflineMode = false;
		connectStateValue = -1;
		mThreadDataProcessor.submit();
		mThreadDataProcessor.setProcessorListener(this);
		TransManager.getInstance().setDataListener(this);
		/**
		 * 初始化频段信息
		 */
		FBCalculationUtils.initHashMap();
	}

	/**
	 * 监听连接状态，在连接状态变化后重新初始化参数或恢复盘存
	 */
	public void listenerConnectState() {

		/**
		 * 连接状态
		 */
		TransManager.getInstance().setConnectState(new ConnectState() {
			@Override
			public void state(int state) {
				// States 0 and 100 each lead to a parameter push after 1 s; state 100 with an
				// interrupted inventory instead restarts inventory after 2 s. Any other state
				// while inventorying marks the run as interrupted and arms the 30 s expiry. Only
				// messages are posted here, so the work itself runs later on the main thread.
				connectStateValue = state;
				log("ConnectState  state : " + state);
				if (state == 0) {
					mHandler.sendEmptyMessageDelayed(MSG_INIT_PAR, 1000);
				} else if (state == 100) {
					if (isContinueInv) {
						mHandler.sendEmptyMessageDelayed(MSG_RESTART_INV, 2000);
					} else {
						mHandler.sendEmptyMessageDelayed(MSG_INIT_PAR, 1000);
					}
				} else {
					if (inventorying) {
						isContinueInv = true;
						mHandler.sendEmptyMessageDelayed(MSG_CONNECT_STATE, 30000);
					}
				}
			}
		});
	}

	/**
	 * 是否初始化 isReaderInit
	 *
	 * @return
	 */
	public boolean isReaderInit() {
		// Entry check for nearly every public method. It asks TransManager for the live link
		// state, caches it in isConnected and makes sure mContext is set; callers turn false into
		// -1, null or an empty result.
		boolean init = TransManager.getInstance().isConnect();

		if (init == false) {
			log("isReaderInit() isConnected == false");
		}
		isConnected = init;
		initContext();
		return init;
	}

	/**
	 * 获取模组是否连接
	 *
	 * @return
	 */
	public boolean isConnected() {
		// Returns the value cached by the last isReaderInit without asking the transport, so it
		// can be stale until another call refreshes it.
		log("isConnected:" + isConnected);
		return isConnected;
	}

	/**
	 * @param btCMDPackage 发送命令
	 * @return -1
	 */
	public int sendCommand(byte[] btCMDPackage) {
		if (isReaderInit() == false) {
			return -1;
		}

		String strCMDPackage = StringTool.byteArrayToString(btCMDPackage, 0, btCMDPackage.length);
		log("sendCommand:" + strCMDPackage);

		int iRet = -1;
		if (isReaderInit() == true) {

		}

		return iRet;
	}

	/**
	 * 设置离线模式
	 *
	 * @param enable
	 * @return 0
	 */
	public int setOfflineMode(boolean enable) {
		// Only flips the local flag that isOfflineTrans reads; the module's own offline mode is
		// changed separately through setOfflineModeOpen.
		mOfflineMode = enable;
		return 0;
	}

	private boolean isOfflineTrans() {
		if (mOfflineMode) {
			log("isOfflineTrans()");
		}
		return mOfflineMode;
	}

	/**
	 * 开始盘存操作
	 *
	 * @return
	 */
	public int startInventory() {
		// The offline check comes first, so in offline mode nothing is cleared and -101 is
		// returned even when disconnected.
		if (isOfflineTrans()) {
			return errorOffline;
		}

		// CacheData.clearMap and clearData run before the link check. clearData empties both tag
		// maps, so duplicate filtering and the battery-life EPC set start fresh for this run.
		CacheData.clearMap();
		clearData();

		log("startInventory() ");
		if (!isReaderInit()) {
			return -1;
		}

		// The RSSI floor is read once per start; later changes to GRIP_RSSI take effect on the
		// next start.
		mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);
		if (mHandler != null) {
			// Drops a delayed end-of-inventory message left by a stop just before this start. If
			// it fired now, StopReadCallBack would clear inventorying and report the end of the
			// new run.
			mHandler.removeMessages(MSG_DELAY_CLEAR_INV_FILED);
		}
		ProtocolConfig.getInstance().clearInventoryChangeConfig();
		// INVENTORY takes no argument. A result of 0 means the module answered OK within 700 ms;
		// tag data then arrives separately through takeReceive.
		int ret = setCMDForIntResult(CommandProt.INVENTORY, "");
		if (ret == 0) {
			inventorying = true;

		}
		log("startInventory()  ret : " + ret);
		return ret;
	}

	/**
	 * 停止盘存操作
	 *
	 * @return
	 */
	public int stopInventory() {
		CommandProt commandProt = CommandProt.STOP_INVENTORY;
		// Checks offline mode before the link, like startInventory.
		if (isOfflineTrans()) {
			return errorOffline;
		}
		int ret = -1;
		if (isReaderInit()) {

			// Sent up to twice: a non-zero first result (write failure, timeout or error reply)
			// triggers one retry. Only success clears inventorying and schedules StopReadCallBack
			// 100 ms later, which tells the callback that the run ended.
			ret = setCMDForIntResult(commandProt, "");
			if (ret != 0) {

				ret = setCMDForIntResult(commandProt, "");
			}
			if (ret == 0) {

				inventorying = false;
				mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_INV_FILED, 100);
			}
			log("stopInventory()  ret : " + ret);
		}
		return ret;
	}

	/**
	 * 获取模组版本
	 *
	 * @return
	 */
	public String getFirmwareVersion() {

		String resSplit = "";

		if (isReaderInit()) {
			log("getFirmwareVersion");
			try {
				// The version text is cached in ProtReader.mfirmareString after the first
				// successful parse. Later calls return it without sending a command, so power,
				// region and frequency points are refreshed only on that first parse.
				if (!TextUtils.isEmpty(ProtReader.mfirmareString)) {
					return ProtReader.mfirmareString;
				}
				// 发送命令并获取结果
				TagResult _TagResult = getCMDForBean(CommandProt.GET_INFO);
				resSplit = _TagResult.data;

				if (!TextUtils.isEmpty(resSplit)) {
					// 创建 RfidDate 对象
					RfidDate rfidDate = new RfidDate();

					try {
						// 解析resSplit中的16进制字符串
						List<String> resultList = DecryUtils.parseHexString(resSplit);
						// The reply is split into hex segments and each is decoded to text.
						// Segment 0 is the version with V removed, followed by power, region, end
						// point and start point as decimal text. A first segment reading V2.05
						// gives version 2.05, which checkVersion stores as a double. A segment
						// that fails to parse is skipped without stopping the loop.
						String version = "";
						for (int i = 0; i < resultList.size(); i++) {
							String segment = resultList.get(i);

							try {
								String text = new String(ByteUtils.hexStr2Bytes(segment));
								if (i == 0) {
									version = text.replace("V", ""); // 将版本号存入 version 变量
									rfidDate.setVersion(version); // 设置版本到 rfidDate
								} else if (i == 1) {
									rfidDate.setPower(Integer.parseInt(text)); // 设置功率到 rfidDate
								} else if (i == 2) {
									rfidDate.setbtRegion((byte) Integer.parseInt(text)); // 设置频率区域到 rfidDate
								} else if (i == 3) {
									rfidDate.setbtFrequencyEnd((byte) Integer.parseInt(text)); // 设置频率结束点到 rfidDate
								} else if (i == 4) {
									rfidDate.setbtFrequencyStart((byte) Integer.parseInt(text)); // 设置频率起始点到 rfidDate
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// 返回版本信息
						if (!TextUtils.isEmpty(version)) {
							ProtReader.mfirmareString = version;
							checkVersion(version);
						}
						// mPowerInt is overwritten even when the version segment was empty, taking
						// whatever power the RfidDate holds.
						mPowerInt = rfidDate.getPower();

						return version;

					} catch (Exception e) {
						Log.e(TAG, "解析错误: " + e.getMessage());
						return "";
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	private void checkVersion(String firmare) {

		// Parses the version text as a double into ProtReader.mfirmare. Text that is not a plain
		// number, such as one with two dots, throws and leaves the previous value in place.
		log("      checkVersion() --> firmare == " + firmare);
		if (!TextUtils.isEmpty(firmare)) {
			try {

				ProtReader.mfirmare = Double.valueOf(firmare);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取模组温度
	 *
	 * @return
	 */
	public String getReaderTemperature() {
		// Returns null when disconnected; otherwise the raw data text of the GET_TEMP reply,
		// unparsed.
		String resSplit = null;
		if (isReaderInit() == true) {
			TagResult _TagResult = getCMDForBean(CommandProt.GET_TEMP);
			resSplit = _TagResult.data;

		}
		return resSplit;
	}

	/**
	 * 灭活标签接口
	 *
	 * @return
	 */
	public int killTag(String epcId, String password) {
		// The kill payload is [EPC word count, EPC, password], where the count is EPC bytes / 2. A
		// 24-hex-digit EPC is 12 bytes, so 6 words, sent as 06. An empty password returns 255
		// before anything is sent, as does any exception while packing.
		int iRet = -1;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(password)) {
				iRet = 255;
				log("killTag:  " + iRet + "    isEmpty");
				return iRet;
			}
			try {
				byte[] epc = ConvertUtils.hexStringToBytes(epcId);
				byte[] pwd = ConvertUtils.hexStringToBytes(password);
				int btWordCnt = 0;
				if (null != epc)
					btWordCnt = epc.length / 2;

				String[] strArry = new String[3];
				strArry[0] = toHex2Len(btWordCnt);
				strArry[1] = epcId;
				strArry[2] = password;

				String dwJoinData = SendToPacket.pack(strArry);
				iRet = setCMDArgForIntResult(CommandProt.KILL_TAG, dwJoinData);
				log("killTag:" + iRet);
			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}

		}
		return iRet;
	}

	/**
	 * 锁标签接口
	 *
	 * @return
	 */
	public int lockTag(String epcID, String strPassWord, int btMemBank, int btLockType) {

		// The payload follows array index, not assignment order: [EPC word count, EPC, memory
		// bank, lock type, password]. An exception while packing gives 255.
		int iRet = -1;

		if (isReaderInit()) {

			try {
				byte[] epc = ConvertUtils.hexStringToBytes(epcID);
				byte[] Password = ConvertUtils.hexStringToBytes(strPassWord);
				byte btWordCnt = 0;
				if (null != epc)
					btWordCnt = (byte) (epc.length / 2);

				String[] strArry = new String[5];
				strArry[0] = toHex2Len(btWordCnt);
				strArry[1] = epcID;
				strArry[3] = toHex2Len(btLockType);
				strArry[2] = toHex2Len(btMemBank);
				strArry[4] = strPassWord;

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.LOCK_TAG, dwJoinData);

			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}
			log("lockTag:" + iRet);
		}
		return iRet;
	}

	/**
	 * 写入标签接口
	 *
	 * @param btWordAdd 字地址，不大于255
	 * @param writeData 写入数据
	 * @return
	 */
	public int writeTag(String epcID, String passWord, int btMemBank, int btWordAdd, String writeData) {
		// Returns 255 before sending for an empty password or data, a word address above 255, or
		// data whose length is not a multiple of 4 hex digits; one 16-bit word is four hex digits.
		int iRet = -1;

		if (isReaderInit()) {
			if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(writeData)) {
				iRet = 255;
				log("writeTag:  " + iRet + "    isEmpty");
				return iRet;
			}
			if (btWordAdd > 255) {
				return 255;
			}
			int lenWrite = writeData.length();
			try {
				// Data of 8 hex digits is 8 / 4 = 2 words, sent as WNum 2 on the mask path.
				if (lenWrite % 4 == 0) {

					// EPCs longer than 60 hex digits are matched by mask. maskWriteTag receives
					// the first 60 digits, at word 8 of bank 1, and converts that to bit address
					// 32 (0x20, just past the CRC and PC words of the EPC bank) and a length of 60
					// * 4 = 240 bits.
					if (!TextUtils.isEmpty(epcID) && epcID.length() > 60) {
						String sendEpc = epcID.substring(0, 60);
						int maskAddress = 8;
						int maskLen = 60;
						byte btMaskMem = 1;
						byte WNum = (byte) ((lenWrite / 4) & 0xff);

						iRet = maskWriteTag(WNum, writeData, btMemBank, btWordAdd, passWord, btMaskMem, maskAddress, maskLen, sendEpc);

					} else {
						// The short-EPC payload is [data, EPC, memory bank, word address,
						// password] in index order.
						String[] strArry = new String[5];
						strArry[0] = writeData;
						strArry[1] = epcID;
						strArry[4] = passWord;
						strArry[2] = toHex2Len(btMemBank);
						strArry[3] = toHex2Len(btWordAdd);

						String dwJoinData = SendToPacket.pack(strArry);

						iRet = setCMDArgForIntResult(CommandProt.WRITE, dwJoinData);

					}

				} else {
					iRet = 255;
					log("writeTag:  " + iRet + "    lenData == " + lenWrite);
					return iRet;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				log("writeTag:" + iRet + "   Throwable:" + e.getMessage());
			}

		}

		return iRet;
	}

	/**
	 * 写入标签接口
	 *
	 * @param btWordAdd 字地址
	 * @param writeData 写入数据
	 * @return
	 */
	public int writeTagExt(String epcID, String passWord, int btMemBank, int btWordAdd, String writeData) {
		// Unlike writeTag, the word address is sent as two bytes, so values above 255 are allowed:
		// 300 becomes the bytes 0x01 and 0x2C.
		int iRet = -1;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(writeData)) {
				iRet = 255;
				log("writeTagExt:  " + iRet + "    isEmpty");
				return iRet;
			}

			int lenWrite = writeData.length();
			try {
				if (lenWrite % 4 == 0) {

					// Long EPCs are selected by mask here too, but the mask address 32 and length
					// 240 are already in bits and are not multiplied again. The EPC count is sent
					// as FF with an empty EPC; the mask fields carry bank 1, address 0x0020, 240
					// bits and the first 60 digits.
					if (!TextUtils.isEmpty(epcID) && epcID.length() > 60) {

						String sendEpc = epcID.substring(0, 60);

						int maskAddress = 32;
						int maskLen = 240;

						byte bH0 = (byte) (maskAddress >> 8);
						byte bL0 = (byte) (maskAddress);

						byte[] arrBtMaskAdr = new byte[] { bH0, bL0 };
						byte btMaskMem = 0x01;
						byte WNum = (byte) ((lenWrite / 4) & 0xff);

						byte bH = (byte) (btWordAdd >> 8);
						byte bL = (byte) (btWordAdd);

						byte[] btWordPtr = new byte[] { bH, bL };

						String[] strArry = new String[11];
						strArry[0] = toHex2Len(WNum);
						strArry[1] = toHex2Len(255);
						strArry[2] = "";
						strArry[3] = toHex2Len(btMemBank);
						strArry[4] = ByteUtil.bytes2HexString(btWordPtr);
						strArry[5] = writeData;
						strArry[6] = passWord;
						strArry[7] = toHex2Len(btMaskMem);
						strArry[8] = ByteUtil.bytes2HexString(arrBtMaskAdr);
						strArry[9] = toHex2Len(maskLen);
						strArry[10] = sendEpc;

						String dwJoinData = SendToPacket.pack(strArry);

						iRet = setCMDArgForIntResult(CommandProt.WRITE_TAG_EXT, dwJoinData);

					} else {

						// This is the short-EPC form of the same 11-field payload: the real EPC
						// word count and the EPC are sent, and the mask fields are zeroed or left
						// empty.
						byte WNum = (byte) ((lenWrite / 4) & 0xff);

						byte[] bEPC = ConvertUtils.hexStringToBytes(epcID);
						byte[] Password = ConvertUtils.hexStringToBytes(passWord);

						byte btWordCnt = 0;
						if (null != bEPC)
							btWordCnt = (byte) (bEPC.length / 2);

						byte bH = (byte) (btWordAdd >> 8);
						byte bL = (byte) (btWordAdd);
						byte[] arrBtWordAdd = new byte[] { bH, bL };
						ConvertUtils.hexStringToBytes(writeData);

						String[] strArry = new String[11];
						strArry[0] = toHex2Len(WNum);
						strArry[1] = toHex2Len(btWordCnt);
						strArry[2] = epcID;
						strArry[3] = toHex2Len(btMemBank);
						strArry[4] = ByteUtil.bytes2HexString(arrBtWordAdd);
						strArry[5] = writeData;
						strArry[6] = passWord;
						strArry[7] = toHex2Len(0);
						strArry[8] = "";
						strArry[9] = toHex2Len(0);
						strArry[10] = "";

						String dwJoinData = SendToPacket.pack(strArry);

						iRet = setCMDArgForIntResult(CommandProt.WRITE_TAG_EXT, dwJoinData);

					}

				} else {
					iRet = 255;
					log("writeTagExt:  " + iRet + "    lenData == " + lenWrite);
					return iRet;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				log("writeTagExt:" + iRet + "   Throwable:" + e.getMessage());
			}

		}

		return iRet;
	}

	/**
	 * 读取指定标签接口
	 *
	 * @param epc         需要读的标签 EPC
	 * @param btMemBank   读取标签的区域
	 * @param btWordAdd   字数据
	 * @param btWordCnt   字数据长度
	 * @param strPassword 访问密码
	 * @return
	 */
	public TagResult readTag(String epc, int btMemBank, int btWordAdd, int btWordCnt,
							  String strPassword) {
		// A word address above 255 gives code 255. btWordCnt is cut to one byte, so 300 words
		// would become 44. Any exception leaves the TagResult as created, with its default code.
		TagResult tagResult = new TagResult();

		log("readTag：  btMemBank:" + btMemBank + ", btWordAdd:" + btWordAdd + ", epc:" + epc + ", btWordCnt:" + btWordCnt);
		if (isReaderInit()) {
			if (btWordAdd > 255) {
				tagResult.setCode(255);
				return tagResult;
			}

			byte len = (byte) (btWordCnt & 0xff);
			try {
				// EPCs longer than 60 hex digits go through maskReadTag with the same word 8,
				// 60-digit mask as writeTag. Shorter ones use the plain READ payload [EPC, bank,
				// address, count, password].
				if (!TextUtils.isEmpty(epc) && epc.length() > 60) {

					String sendEpc = epc.substring(0, 60);
					int maskAddress = 8;
					int maskLen = 60;
					byte btMaskMem = 1;
					tagResult = maskReadTag(btMemBank, btWordAdd, len, strPassword, btMaskMem, maskAddress, maskLen, sendEpc);
					return tagResult;
				} else {
					String[] strArry = new String[5];
					strArry[0] = epc;
					strArry[4] = strPassword;
					strArry[1] = toHex2Len(btMemBank);
					strArry[2] = toHex2Len(btWordAdd);
					strArry[3] = toHex2Len(len & 0xFF);

					String dwJoinData = SendToPacket.pack(strArry);
					tagResult = setCMDArgForBeanResult(CommandProt.READ, dwJoinData);

				}

			} catch (Throwable e) {
				e.printStackTrace();
				log("readTag:" +  "   Throwable:" + e.getMessage());
			}
		}

		return tagResult;
	}

	/**
	 * Formats at least two upper-case hex digits: 5 gives 05 and 300 gives 12C. A negative value,
	 * such as an int cast to byte from 128 or more, prints all eight digits, so -1 gives FFFFFFFF.
	 */
	private String toHex2Len(int vl) {
		return String.format("%02X", vl);
	}

	private String toHex4Len(int vl) {
		return String.format("%04X", vl);
	}

	/**
	 * toHex8Len(902750) gives 000DC65E.
	 */
	private String toHex8Len(int vl) {
		return String.format("%08X", vl);
	}

	/**
	 *
	 * @param command 16进制
	 * @return
	 */
	private int writeBle(String command) {

		// Every command passes through here. The link is checked again even after isReaderInit and
		// gives -101 if it dropped in between. DecryUtils.setClearFiled runs before each write. A
		// write the transport refuses gives -102, and 0 only means the bytes were handed over, not
		// that the module answered.
		if (TransManager.getInstance().isConnect() == false) {

			return -101;
		}
		DecryUtils.setClearFiled();

		byte[] cmdByte = ByteUtils.hexStr2Bytes(command);
		boolean bwe = TransManager.getInstance().writeDataImmediately(cmdByte);
		int ret = -102;
		if (bwe) {
			ret = 0;
		}

		if (ret != 0) {
			LogUtils.e(TAG, "writeBle   ret  == " + ret);
			UBXLog.print(TAG + "writeBle   ret  == " + ret);
		}

		return ret;
	}

	/**
	 * 读取指定标签接口
	 *
	 * @param epc         需要读的标签 EPC
	 * @param btMemBank   读取标签的区域
	 * @param btWordAdd   字数据
	 * @param btWordCnt   字数据长度
	 * @param strPassword 访问密码
	 * @return
	 */
	public TagResult readTagExt(String epc, int btMemBank, int btWordAdd, int btWordCnt,
								String strPassword) {
		TagResult tagResult = new TagResult();

		log("readTagExt：  btMemBank:" + btMemBank + ", btWordAdd:" + btWordAdd + ", epc:" + epc + ", btWordCnt:" + btWordCnt);
		if (isReaderInit()) {

			// The word count uses EPC bytes / 2 as in readTag, and the address is sent as two
			// bytes, so values above 255 are allowed here.
			byte[] bEPC = ConvertUtils.hexStringToBytes(epc);
			byte[] Password = ConvertUtils.hexStringToBytes(strPassword);

			byte btWord = 0;
			if (null != bEPC)
				btWord = (byte) (bEPC.length / 2);
			try {
				// Long EPCs are selected by a bit-addressed mask (0x0020, 240 bits, first 60
				// digits), with the count field FF and the EPC empty. Short EPCs send the real
				// count and EPC, with mask bank 0, an empty address, length 0 and empty mask data.
				if (!TextUtils.isEmpty(epc) && epc.length() > 60) {

					int maskAddress = 32;
					int maskLen = 240;
					String sendEpc = epc.substring(0, 60);
					byte bH0 = (byte) (maskAddress >> 8);
					byte bL0 = (byte) (maskAddress);
					byte[] arrBtMaskAdr = new byte[]{bH0, bL0};
					byte btMaskMem = 0x01;
					byte len = (byte) (btWordCnt & 0xff);

					byte bH = (byte) (btWordAdd >> 8);
					byte bL = (byte) (btWordAdd);

					byte[] btWordPtr = new byte[]{bH, bL};

					String[] strArry = new String[10];
					strArry[0] = toHex2Len(255);
					strArry[1] = "";
					strArry[2] = toHex2Len(btMemBank);
					strArry[3] = ByteUtil.bytes2HexString(btWordPtr);
					strArry[4] = toHex2Len(len & 0xFF);
					strArry[5] = strPassword;
					strArry[6] = toHex2Len(btMaskMem);
					strArry[7] = ConvertUtils.bytesToHexString(arrBtMaskAdr);
					strArry[8] = toHex2Len(maskLen);
					strArry[9] = sendEpc;

					String dwJoinData = SendToPacket.pack(strArry);
					tagResult = setCMDArgForBeanResult(CommandProt.READ_TAG_EXT, dwJoinData);

				} else {

					byte len = (byte) (btWordCnt & 0xff);

					byte bH = (byte) (btWordAdd >> 8);
					byte bL = (byte) (btWordAdd);

					byte[] btWordPtr = new byte[]{bH, bL};

					byte btWord0 = (byte) 0;

					String[] strArry = new String[10];
					strArry[0] = toHex2Len(btWord);
					strArry[1] = epc;
					strArry[2] = toHex2Len(btMemBank);
					strArry[3] = ByteUtil.bytes2HexString(btWordPtr);
					strArry[4] = toHex2Len(len & 0xFF);
					strArry[5] = strPassword;
					strArry[6] = toHex2Len(btWord0);
					strArry[7] = "";
					strArry[8] = toHex2Len(btWord0);
					strArry[9] = "";

					String dwJoinData = SendToPacket.pack(strArry);
					tagResult = setCMDArgForBeanResult(CommandProt.READ_TAG_EXT, dwJoinData);

				}

			} catch (Throwable e) {
				e.printStackTrace();
				log("readTagExt:" + "   Throwable:" + e.getMessage());
			}
		}

		return tagResult;
	}

	/**
	 * 设置频率区域
	 *
	 * @param btRegion      区域
	 * @param btStartRegion 起始频点
	 * @param btEndRegion   结束频点
	 * @return
	 */

	public int setFrequencyRegion(int btRegion, int btStartRegion, int btEndRegion) {
		int iRet = -1;

		if (isReaderInit()) {
			log("setFrequencyRegion btRegion:" + btRegion + ", btStartRegion:" + btStartRegion + ", btEndRegion:"
					+ btEndRegion);
			try {

				// Unlike most setters, the argument is decimal text joined with dashes rather than
				// a packed hex payload: (1, 0, 5) is sent as 1-0-5.
				String data = btRegion + "-" + btStartRegion + "-" + btEndRegion;
				Log.v(TAG, "setStandFrequency() : " + data);
				iRet = setCMDForIntResult(CommandProt.SET_FREQUENCY, btRegion + "-" + btStartRegion + "-" + btEndRegion);
				log("setFrequencyRegion:" + iRet);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		return iRet;
	}

	/**
	 * Get Frequency Region
	 *
	 * @return
	 */

	public RfidDate getFrequencyRegion() {

		RfidDate rfidDate = null;
		String resSplit = "";
		if (isReaderInit()) {
			log("getFrequencyRegion");
			try {
				// Expects the same dash form back; anything other than exactly three fields
				// returns null. Each value is cast to byte, so a field of 200 reads back as -56.
				TagResult _TagResult = getCMDForBean(CommandProt.GET_FREQUENCY);

				resSplit = _TagResult.data;

				if (!TextUtils.isEmpty(resSplit)) {
					String[] freArr = resSplit.split("-");
					if (null == freArr || freArr.length != 3) {

					} else {
						rfidDate = new RfidDate();
						rfidDate.setbtRegion((byte) Integer.parseInt(freArr[0]));
						rfidDate.setbtFrequencyStart((byte) Integer.parseInt(freArr[1]));
						rfidDate.setbtFrequencyEnd((byte) Integer.parseInt(freArr[2]));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return rfidDate;
	}

	/**
	 * 设置盘存查询的存储区
	 *
	 * @param qm
	 * @param startAddress
	 * @param numLen
	 * @return
	 */
	public int setQueryMemoryBank(QueryMemBank qm, int startAddress, int numLen) {

		int ret = -1;
		if (!isReaderInit()) {
			return ret;
		}

		RfidParameter pa = new RfidParameter();

		// Inventory type 0 reads EPC only and type 2 is FastTID. Type 1 adds a memory read: Memory
		// 0, 1, 2 and 3 are the reserved, EPC, TID and user banks, each read from the given start
		// word for the given length.
		if (qm == QueryMemBank.EPC_TID) {
			log("setQueryMode()  混合查询TID");
			pa.IvtType = 1;
			pa.Memory = 2;
			pa.WordPtr = startAddress;
			pa.Length = numLen;

		} else if (qm == QueryMemBank.EPC) {
			log("setQueryMode()  查询EPC");
			pa.IvtType = 0;
		} else if (qm == QueryMemBank.FASTTID) {
			log("setQueryMode()  FastID");
			pa.IvtType = 2;
		} else if (qm == QueryMemBank.EPC_USER) {
			pa.IvtType = 1;
			pa.Memory = 3;
			pa.WordPtr = startAddress;
			pa.Length = numLen;
		} else if (qm == QueryMemBank.EPC_EPC) {
			pa.IvtType = 1;
			pa.Memory = 1;
			pa.WordPtr = startAddress;
			pa.Length = numLen;
		} else if (qm == QueryMemBank.EPC_RESERVED) {
			pa.IvtType = 1;
			pa.Memory = 0;
			pa.WordPtr = startAddress;
			pa.Length = numLen;
		}

		// The stored session is read before anything is sent. pa starts fresh, so only the fields
		// set above, plus Session where changed below, go to the module.
		int spSession = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_SESSION, DefParameterProt.Session_Def);
		InventorySceneMode isMode = getCurrentInvMode();

		// In FULL_INVENTORY and BALANCED_PERFORMANCE, plain EPC and FastTID inventories are sent
		// with session 253, and a mixed read whose stored session is above 3 falls back to S1. In
		// other modes the session changes only when the stored one is above 3 and the read is mixed.
		// Fields not set here keep their RfidParameter defaults, and setInventoryParameter skips
		// any that are -100.
		if (isMode == InventorySceneMode.FULL_INVENTORY || isMode == InventorySceneMode.BALANCED_PERFORMANCE) {

			if (pa.IvtType == 1) {

				if (spSession > 3) {
					pa.Session = SESSION.S1;
				}
			} else {
				pa.Session = 253;
			}

		} else {

			if (spSession > 3 && pa.IvtType == 1) {
				pa.Session = SESSION.S1;
			}

		}

		ret = setInventoryParameter(pa);
		// 参数设置成功
		if (ret == 0) {
			// The enum's ordinal is stored, so reordering QueryMemBank would change what a stored
			// number means.
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_INVENTORY_MEM_BANK, qm.ordinal());
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_INVENTORY_MEM_BANK_STARTADDRESS, startAddress);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_INVENTORY_MEM_BANK_LENGTH, numLen);

		} else {
			logError("setQueryMode  " + qm.ordinal() + "  " + ret);
		}

		return ret;
	}

	/**
	 * 获取盘存查询的存储区
	 *
	 * @return
	 */
	public QueryMemBank getQueryMode() {
		log("getQueryMode");
		QueryMemBank qm = null;

		// Reverses setQueryMemoryBank using the module's current parameters. No reply gives EPC,
		// while an unknown inventory type or memory gives null. setStartAddress and setReadLength
		// act on the enum constant itself, a single shared object, so every holder of that
		// constant sees the latest address and length.
		RfidParameter pa = getInventoryParameter();
		if (pa == null) {

			return QueryMemBank.EPC;
		}

		if (pa.IvtType == 0) {

			qm = QueryMemBank.EPC;
		} else if (pa.IvtType == 1) {

			if (pa.Memory == 1) {
				qm = QueryMemBank.EPC_EPC;
				qm.setStartAddress(pa.WordPtr);
				qm.setReadLength(pa.Length);

			} else if (pa.Memory == 2) {
				qm = QueryMemBank.EPC_TID;
				qm.setStartAddress(pa.WordPtr);
				qm.setReadLength(pa.Length);

			} else if (pa.Memory == 3) {
				qm = QueryMemBank.EPC_USER;
				qm.setStartAddress(pa.WordPtr);
				qm.setReadLength(pa.Length);

			} else if (pa.Memory == 0) {
				qm = QueryMemBank.EPC_RESERVED;
				qm.setStartAddress(pa.WordPtr);
				qm.setReadLength(pa.Length);

			}

		} else if (pa.IvtType == 2) {
			qm = QueryMemBank.FASTTID;
		}

		return qm;
	}

	/**
	 * 获取模组类型
	 *
	 * @return 模组类型
	 */
	public int GetReaderType() {
		// Apart from a cached ProtReader.mReaderType, 113 is the only value returned. Any reply of
		// exactly two comma fields caches 113, whatever the type text is, and later calls return
		// the cached value without sending a command.
		int type = 113;
		if (isReaderInit() == false) {
			return type;
		}

		if (ProtReader.mReaderType > 0) {
			return ProtReader.mReaderType;
		}

		String resSplit = null;

		TagResult _TagResult = getCMDForBean(CommandProt.GET_READER_TYPE);
		resSplit = _TagResult.data;

		log("GetReaderType  " + resSplit);
		if (!TextUtils.isEmpty(resSplit)) {
			String[] resultSpl = resSplit.split(",");
			if (null != resultSpl && resultSpl.length == 2) {
				String verFir = resultSpl[0];
				String verSec = resultSpl[1];
				if (verSec.equals("TYPE7")) {
					type = 113;
				} else if (verSec.equals("TYPE5")) {
					type = 113;
				}

				if (verSec.equals("TYPE3")) {
					type = 113;
				}

				ProtReader.mReaderType = type;
			}
		}

		return type;
	}

	/**
	 * 获取版本
	 *
	 * @return
	 */
	public ExVersionInfo getEx10Version() {

		// Returns null when disconnected. A two-field reply such as V1.2,TYPE7 gives versionInfo
		// 1.2, type 7 and code 0. An unrecognised type text leaves type at its default while code
		// still becomes 0, and any other reply keeps code -1.
		ExVersionInfo version = new ExVersionInfo();
		version.code = -1;
		if (isReaderInit() == false) {
			return null;
		}
		String resSplit = null;
		TagResult _TagResult = getCMDForBean(CommandProt.GET_READER_TYPE);
		resSplit = _TagResult.data;

		if (!TextUtils.isEmpty(resSplit)) {
			String[] resultSpl = resSplit.split(",");
			if (null != resultSpl && resultSpl.length == 2) {
				String verFir = resultSpl[0];
				if (!TextUtils.isEmpty(verFir)) {
					version.versionInfo = verFir.replace("V", "");
				}

				String verSec = resultSpl[1];
				if (verSec.equals("TYPE7")) {
					version.type = 7;
				} else if (verSec.equals("TYPE5")) {
					version.type = 5;
				} else if (verSec.equals("TYPE3")) {
					version.type = 3;
				} else if (verSec.equals("TYPE9")) {
					version.type = 9;
				}

				version.code = 0;

			}
		}

		return version;
	}

	/**
	 * 注册回调
	 *
	 */
	public void registerCallback(IRfidCallback cb) {
		// Null is ignored, so registering cannot clear the callback; unregisterCallback does that.
		if (cb != null) {
			mIRfidCallback = cb;
		}
	}

	/**
	 * 注册Barcode回调
	 *
	 */
	public void registerBarcodeCallback(BarcodeCallback barcodeCallback) {
		if (barcodeCallback != null) {
			mBarcodeCallback = barcodeCallback;
		}
	}

	/**
	 * 反注册回调
	 *
	 */
	public void unregisterCallback(IRfidCallback cb, int key) {

		try {
			// Clears the shared callback only if cb is the very object currently registered.
			if (null != cb && mIRfidCallback == cb) {
				mIRfidCallback = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取模组名称
	 *
	 * @return
	 */
	public String getModule() {
		return "UProtocol";

	}

	private void log(String message) {
		// Logs at verbose level through LogUtils; logError below goes straight to android.util.Log
		// at debug level instead.
		LogUtils.v(TAG, message);
	}

	private void logError(String message) {
		Log.d(TAG, message);
	}

	/**
	 * @param epcStr 写入的epc
	 * @return 0 success
	 * @function 写 EPC 到 EPC 区
	 */
	public int writeEpcString(String epcStr, String password) {

		// Sends [EPC, password] with no checks. writeEpc uses the same command but first rejects
		// empty data and lengths that are not whole words.
		if (isReaderInit()) {
			String[] strArry = new String[2];
			strArry[0] = epcStr;
			strArry[1] = password;
			String stringData = SendToPacket.pack(strArry);
			int iRet = setCMDArgForIntResult(CommandProt.WRITE_EPC_STRING, stringData);
			log("writeEpcString:" + iRet);
			return iRet;
		} else {
			return -1;
		}
	}

	/**
	 * Write-and-wait helper for commands whose argument is plain text framed by CMDPkg.SetCMD. A
	 * failed write returns its code; otherwise the reply becomes 0 for OK, an error code from
	 * errorReturn, or -1 after 700 ms with no reply.
	 */
	private int setCMDForIntResult(CommandProt cmd, String data) {
		int iRet = -1;
		String cmdRes = CMDPkg.SetCMD(cmd.getCmd(), data);
		iRet = writeBle(cmdRes);
		if (iRet == 0) {
			iRet = forSetResultReturnInts(cmd);
		}
		return iRet;
	}

	/**
	 * Works like setCMDForIntResult, except that CMDPkg.SetCMDAndArg frames the argument, which
	 * callers build with SendToPacket.pack or from key/value hex pairs.
	 */
	private int setCMDArgForIntResult(CommandProt cmd, String data) {

		int iRet = -1;
		String cmdRes = CMDPkg.SetCMDAndArg(cmd.getCmd(), data);
		iRet = writeBle(cmdRes);
		if (iRet == 0) {
			iRet = forSetResultReturnInts(cmd);
		}
		return iRet;
	}

	/**
	 * Returns the parsed reply as a TagResult. If the write itself fails, the result is a fresh
	 * TagResult whose code keeps its default; getCMDForBean instead copies the write error into
	 * code.
	 */
	private TagResult setCMDArgForBeanResult(CommandProt cmd, String data) {
		TagResult tagResult = null;

		String cmdRes = CMDPkg.SetCMDAndArg(cmd.getCmd(), data);
		int ret = writeBle(cmdRes);
		if (ret == 0) {
			tagResult = forGetResultReturnStrings(cmd);
		} else {
			tagResult = new TagResult();
		}
		return tagResult;
	}

	/**
	 * Sends a query with no argument; a failed write is reported as code -101 or -102 with no
	 * data.
	 */
	private TagResult getCMDForBean(CommandProt cmd) {
		TagResult tagResult = null;
		String cmdRes = CMDPkg.GetCMD(cmd.getCmd());
		int iRet = writeBle(cmdRes);
		if (iRet == 0) {
			tagResult = forGetResultReturnStrings(cmd);
		} else {
			tagResult = new TagResult();
			tagResult.code = iRet;
		}
		return tagResult;
	}

	/**
	 * 发送获取命令并返回整数结果
	 *
	 * @param cmd
	 * @return
	 */
	private int getCMDForInt(CommandProt cmd) {
		int iRet = -1;
		String cmdRes = CMDPkg.GetCMD(cmd.getCmd());
		iRet = writeBle(cmdRes);
		if (iRet == 0) {
			iRet = forGetResultReturnInts(cmd);
		}
		return iRet;
	}

	/**
	 * 写EPC接口函数
	 *
	 * @param epcStr
	 * @param btAryPassWord
	 * @return
	 */
	public int writeEpc(String epcStr, String btAryPassWord) {
		// Rejects empty EPCs and lengths that are not whole 16-bit words (multiples of 4 hex
		// digits) with 255, then sends [EPC, password] with WRITE_EPC_STRING.
		int iRet = -1;

		if (isReaderInit()) {
			if (TextUtils.isEmpty(epcStr)) {
				iRet = 255;
				log("writeEpc:  " + iRet + "    isEmpty");
				return iRet;
			}
			int lenWrite = epcStr.length();
			if (lenWrite % 4 != 0) {
				iRet = 255;
				log("writeEpc:  " + iRet + "    lenData == " + lenWrite);
				return iRet;
			}
			try {
				String[] strArry = new String[2];
				strArry[0] = epcStr;
				strArry[1] = btAryPassWord;
				String dwJoinData = SendToPacket.pack(strArry);
				iRet = setCMDArgForIntResult(CommandProt.WRITE_EPC_STRING, dwJoinData);
				log("writeEpc:" + iRet);
			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}
		}

		return iRet;
	}

	/**
	 * 通过TID写入数据
	 *
	 * @param TIDStr   tid
	 * @param Mem      存储区 1 epc，2 tid，3 usr
	 * @param WordPtr  字地址
	 * @param Password 访问密码
	 * @param strData  写入数据
	 * @return
	 */
	public int writeTagByTid(String TIDStr, int Mem, int WordPtr, String Password, String strData) {

		// Returns 255 before sending when any string is empty, the word pointer exceeds 255, or
		// the data is not whole words. Otherwise it sends [TID, bank, word pointer, password,
		// data].
		int iRet = -1;

		if (isReaderInit()) {
			if (TextUtils.isEmpty(TIDStr) || TextUtils.isEmpty(Password) || TextUtils.isEmpty(strData)) {
				return 255;
			} else {
				if (WordPtr > 255)
					return 255;
				int lenWrite = strData.length();
				if (lenWrite % 4 != 0) {
					iRet = 255;
					log("writeTagByTid:  " + iRet + "    lenData == " + lenWrite);
					return iRet;
				}
				ConvertUtils.hexStringToBytes(Password);

				String[] strArry = new String[5];
				strArry[0] = TIDStr;
				strArry[1] = toHex2Len(Mem);
				strArry[2] = toHex2Len(WordPtr);
				strArry[3] = Password;
				strArry[4] = strData;

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.WRITE_TAG_BY_TID, dwJoinData);

				log("writeTagByTid:" + iRet + "   lenWrite == " + lenWrite);

			}

		}

		return iRet;
	}

	/**
	 * 开始盘存操作
	 *
	 * @return
	 */
	public int startRead() {
		// Starts inventory like startInventory, but does not reset ProtocolConfig's change
		// configuration. In BATTERY_LIFE mode, on a module DevType does not class as short, it
		// also seeds ProtocolConfig with the EPC map and starts the 5000 ms refresh timer.
		if (isOfflineTrans()) {
			return errorOffline;
		}

		CacheData.clearMap();
		clearData();

		int iRet = -1;
		if (isReaderInit()) {
			mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);
			iRet = setCMDForIntResult(CommandProt.INVENTORY, "");

			if (iRet == 0) {
				inventorying = true;
				if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !DevType.isShortModule(ProtReader.mReaderType)) {
					ProtocolConfig.getInstance().setInventoryIngChangeConfig(map, true);
					mHandler.removeMessages(MSG_5000ms);
					mHandler.sendEmptyMessageDelayed(MSG_5000ms, MSG_5000ms);
				}

			}
		}
		log("StartRead() ret : " + iRet);
		return iRet;
	}

	/**
	 * 开始盘点操作
	 *
	 * @return
	 */
	public int scanRfid() {
		// Clears the tag maps but not CacheData, and returns only the reply code of SCAN_RFID; the
		// reply data is not used.
		if (isOfflineTrans()) {
			return errorOffline;
		}
		clearData();
		int ret = -1;
		if (isReaderInit()) {

			log("ScanRfid() ");
			mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);
			TagResult tagResult = getCMDForBean(CommandProt.SCAN_RFID);
			ret = tagResult.code;

		}

		return ret;
	}

	/**
	 * 设置盘点参数
	 *
	 * @param pa
	 * @return
	 */
	public int setInventoryParameter(RfidParameter pa) {
		// Builds one SET_PARAMTER payload from every field of pa that is not -100, so a partial
		// update needs every unwanted field to be -100. Each field is its key passed through
		// stringToHex followed by a value. After the module answers OK, the sent fields are
		// written to SharedPreferences.
		int iRet = -1;

		if (isReaderInit()) {
			int IvtType = -1;
			int Memory = -1;
			String Password = "";
			int WordPtr = -1;
			int Length = -1;
			int Session = -1;
			int QValue = -1;
			int ScanTime = -1;
			int Interval = -1;
			int Power = -1;
			int dwellTime = -1;
			int Profile = -1;
			int Target = -1;
			int RSSI = -1;

			StringBuilder builder = new StringBuilder();
			StringBuilder logSting = new StringBuilder();

			if (pa.IvtType != -100) {
				IvtType = pa.IvtType;
				// Values go through toHex2Len, so IvtType 1 contributes 01 after its key. Any
				// value of 256 or more, or a negative one, takes more than two digits and shifts
				// every later field.
				builder.append(ByteUtils.stringToHex(F_IvtType) + toHex2Len(pa.IvtType));
				logSting.append(F_IvtType + pa.IvtType + ",");
			}
			if (pa.Interval != -100) {
				Interval = pa.Interval;
				builder.append(ByteUtils.stringToHex(F_Interval) + toHex2Len(pa.Interval));
				logSting.append(F_Interval + pa.Interval + ",");
			}
			if (pa.Length != -100) {
				Length = pa.Length;
				builder.append(ByteUtils.stringToHex(F_Length) + toHex2Len(pa.Length));
				logSting.append(F_Length + pa.Length + ",");
			}
			if (pa.Memory != -100) {
				Memory = pa.Memory;
				builder.append(ByteUtils.stringToHex(F_Memory) + toHex2Len(pa.Memory));
				logSting.append(F_Memory + pa.Memory + ",");
			}
			if (pa.QValue != -100) {
				QValue = pa.QValue;
				builder.append(ByteUtils.stringToHex(F_QValue) + toHex2Len(pa.QValue));
				logSting.append(F_QValue + pa.QValue + ",");
			}
			if (pa.ScanTime != -100) {
				ScanTime = pa.ScanTime;

				builder.append(ByteUtils.stringToHex(F_ScanTime) + toHex2Len(pa.ScanTime));
				logSting.append(F_ScanTime + pa.ScanTime + ",");
			}
			if (pa.Session != -100) {
				builder.append(ByteUtils.stringToHex(F_Session) + toHex2Len(pa.Session));
				Session = pa.Session;
				logSting.append(F_Session + pa.Session + ",");
			}
			if (pa.WordPtr != -100) {
				WordPtr = pa.WordPtr;
				// WordPtr is the only numeric field sent as eight hex digits: 2 becomes 00000002.
				builder.append(ByteUtils.stringToHex(F_WordPtr) + toHex8Len(pa.WordPtr));
				logSting.append(F_WordPtr + pa.WordPtr + ",");
			}
			if (pa.Power != -100) {
				Power = pa.Power;
				builder.append(ByteUtils.stringToHex(F_Power) + toHex2Len(Power));
				logSting.append(F_Power + pa.Power + ",");
			}

			if (pa.dwellTime != -100) {
				dwellTime = pa.dwellTime;
				builder.append(ByteUtils.stringToHex(F_dwellTime) + toHex2Len(pa.dwellTime));
				logSting.append(F_dwellTime + pa.dwellTime + ",");
			}
			if (pa.TxoffTime != -100) {
				// TxoffTime is sent when set, but it has no local copy and so is never written to
				// SharedPreferences.
				int TxoffTime = pa.TxoffTime;
				builder.append(ByteUtils.stringToHex(F_TxoffTime) + toHex2Len(pa.TxoffTime));
				logSting.append(F_TxoffTime + pa.TxoffTime + ",");
			}
			if (pa.Profile != -100) {
				Profile = pa.Profile;
				builder.append(ByteUtils.stringToHex(F_Profile) + toHex2Len(pa.Profile));
				logSting.append(F_Profile + pa.Profile + ",");

			}
			if (pa.Target != -100) {

				Target = (byte) pa.Target;
				builder.append(ByteUtils.stringToHex(F_Target) + toHex2Len(pa.Target));
				logSting.append(F_Target + pa.Target + ",");
			}

			if (pa.Rssi != -100) {
				RSSI = pa.Rssi;
				// The module is sent an RSSI range, converted by URssiUtils, rather than the raw
				// value. The raw value is what gets stored and what callbackOnInventoryTag
				// compares against.
				int range = URssiUtils.converRssiToRange(RSSI);

				builder.append(ByteUtils.stringToHex(F_Range) + toHex2Len(range));
				logSting.append(F_Range + range + ",");
			}

			// A password is included only when it is exactly 8 characters, and it is sent as-is
			// with no value byte. Anything else is dropped silently, and the log masks the
			// password.
			if (!TextUtils.isEmpty(pa.Password) && pa.Password.length() == 8) {

				Password = pa.Password;
				builder.append(ByteUtils.stringToHex(F_Password) + pa.Password);
				logSting.append(F_Password + "********" + ",");
			}

			String hexSend = builder.toString();
			logError("setInventoryParameter:  logSting: " + logSting.toString());

			// If every field was -100 and no valid password was given, nothing is sent and 255 is
			// returned.
			if (!TextUtils.isEmpty(hexSend)) {

				iRet = setCMDArgForIntResult(CommandProt.SET_PARAMTER, hexSend);

				if (iRet != 0) {
					logError("setInventoryParameter:  iRet:" + iRet);
				} else {

					// Only fields that were sent are stored: their local copies start at -1 and
					// are filled from pa. A field deliberately set to -1 is still sent but,
					// looking the same as unset, is not stored.
					if (IvtType != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_IvtType, IvtType);
					if (Memory != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Memory, Memory);
					if (!TextUtils.isEmpty(Password) && Password.length() == 8)
						SharedPreferencesUtils.putString(mContext, SPKey.GRIP_Password, Password);
					if (WordPtr != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_WordPtr, WordPtr);
					if (Length != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Length, Length);
					if (Session != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_SESSION, Session);
					if (QValue != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_QValue, QValue);
					if (ScanTime != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_ScanTime, ScanTime);
					if (Interval != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Interval, Interval);
					if (Power != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_POWER, Power);

					if (dwellTime != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_dwellTime, dwellTime);
					if (Profile != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Profile, Profile);

					if (Target != -1) {
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_TARGET, Target);
					}
					if (RSSI != -1)
						SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, RSSI);

				}

			} else
				iRet = 255;

		}

		return iRet;
	}

	/**
	 * 手动设置盘存时间，间隔时间
	 *
	 * @return
	 */
	public int setInventoryParameterChnage(int Interval, int rdwellTime, int rScanTime, int rTxoffTime) {
		// Sends all four timing fields unconditionally, in the order IT, ST, DT, TF, and stores
		// none of them. The values replayed on reconnect therefore stay those in
		// SharedPreferences.
		int iRet = -1;

		if (isReaderInit()) {

			StringBuilder builder = new StringBuilder();

			builder.append(ByteUtils.stringToHex(F_Interval) + toHex2Len(Interval));
			builder.append(ByteUtils.stringToHex(F_ScanTime) + toHex2Len(rScanTime));
			builder.append(ByteUtils.stringToHex(F_dwellTime) + toHex2Len(rdwellTime));
			builder.append(ByteUtils.stringToHex(F_TxoffTime) + toHex2Len(rTxoffTime));

			String hexSend = builder.toString();

			iRet = setCMDArgForIntResult(CommandProt.SET_PARAMTER, hexSend);

			if (iRet != 0) {
				logError("inv cg : " + iRet);
			}

		}

		return iRet;
	}

	/**
	 * 获取盘点参数
	 *
	 * @return
	 */
	public RfidParameter getInventoryParameter() {
		String resSplit = null;
		if (isReaderInit()) {
			// The reply is a comma list of key-plus-decimal tokens: IV1,MM2,SS253 yields IvtType
			// 1, Memory 2 and Session 1. Returns null when disconnected or when the reply is
			// empty. A token with a non-numeric value throws NumberFormatException out of this
			// method.
			TagResult _TagResult = getCMDForBean(CommandProt.GET_PARAMTER);
			resSplit = _TagResult.data;

			if (TextUtils.isEmpty(resSplit)) {
				return null;
			}

			String[] resArr = resSplit.split(",");
			if (null != resArr && resArr.length > 0) {
				RfidParameter parameter = new RfidParameter();
				for (int i = 0; i < resArr.length; i++) {
					String slStr = resArr[i];
					// Each token is tested against the keys in this fixed order, and the first key
					// found anywhere in the token wins.
					if (slStr.contains(F_IvtType)) {
						parameter.IvtType = Integer.parseInt(slStr.replace(F_IvtType, ""));
					} else if (slStr.contains(F_Memory)) {
						parameter.Memory = (byte) Integer.parseInt(slStr.replace(F_Memory, ""));
					} else if (slStr.contains(F_Session)) {
						parameter.Session = Integer.parseInt(slStr.replace(F_Session, ""));

						// Sessions 251 to 255 are reported as S1, so the 253 that
						// setQueryMemoryBank can send is never returned to callers.
						if (251 <= parameter.Session && parameter.Session <= 255) {
							Log.v("auto", parameter.Session + "(s)");
							parameter.Session = 1;
						}

					} else if (slStr.contains(F_QValue)) {
						parameter.QValue = Integer.parseInt(slStr.replace(F_QValue, ""));
					} else if (slStr.contains(F_Target)) {
						parameter.Target = Integer.parseInt(slStr.replace(F_Target, ""));
					} else if (slStr.contains(F_ScanTime)) {
						parameter.ScanTime = Integer.parseInt(slStr.replace(F_ScanTime, ""));
					} else if (slStr.contains(F_Antenna)) {
						parameter.Antenna = Integer.parseInt(slStr.replace(F_Antenna, ""));
					} else if (slStr.contains(F_Interval)) {
						parameter.Interval = Integer.parseInt(slStr.replace(F_Interval, ""));
					} else if (slStr.contains(F_Power)) {
						parameter.Power = Integer.parseInt(slStr.replace(F_Power, ""));
					} else if (slStr.contains(F_dwellTime)) {
						parameter.dwellTime = Integer.parseInt(slStr.replace(F_dwellTime, ""));
					} else if (slStr.contains(F_WordPtr)) {
						parameter.WordPtr = Integer.parseInt(slStr.replace(F_WordPtr, ""));
					} else if (slStr.contains(F_Length)) {
						parameter.Length = Integer.parseInt(slStr.replace(F_Length, ""));
					} else if (slStr.contains(F_Profile)) {
						parameter.Profile = Integer.parseInt(slStr.replace(F_Profile, ""));
					} else if (slStr.contains(F_Range)) {
						// RSSI 使用本地保存的值
						int rssi = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);
						// The RG value in the reply is ignored; Rssi comes from the locally stored
						// limit, default 0.
						parameter.Rssi = rssi;
					} else if (slStr.contains(F_Password)) {

						parameter.Password = slStr.replace(F_Password, "");
					}
				}
				return parameter;
			}
			Log.e(TAG, "参数获取结果 空集合  ");
		}

		return null;
	}

	/**
	 * 设置自定义频点
	 *
	 * @return
	 */
	public int setCustomRegion(int flags, int band, int FreSpace, int FreNum, int StartFre) {
		if (!isReaderInit()) {
			return -1;
		}

		Log.i(TAG, "setCustomRegion flags:" + flags + "  band:" + band + " FreSpace:" + FreSpace + "  FreNum:" + FreNum
				+ "  StartFre:" + StartFre);

		try {

			// Checks run in order. Any non-positive value or more than 60 channels gives -2.
			// Spacing must then be a multiple of 125, else 255, and it is sent divided by 125, so
			// 250 becomes 2; spacing 1 with one channel is sent unchanged. Start 902750 is sent as
			// 000DC65E.
			if (StartFre <= 0 || FreNum <= 0 || FreSpace <= 0 || FreNum > 60) {
				// 检查参数
				Log.i(TAG, "setCustomRegion:  parameters is invalid");
				return -2;
			}

			if (FreSpace == 1 && FreNum == 1) {

			} else {
				if (FreSpace % 125 != 0) {

					Log.i(TAG, "setCustomRegion The parameter needs to be an integer multiple of 125");
					return 255;
				}
				FreSpace = FreSpace / 125;
			}

			int iRet;
			String[] strArry = new String[5];
			strArry[0] = toHex2Len(flags);
			strArry[1] = toHex2Len(band);
			strArry[2] = toHex2Len(FreSpace);
			strArry[3] = toHex2Len(FreNum);
			strArry[4] = toHex8Len(StartFre);

			String stringData = SendToPacket.pack(strArry);
			iRet = setCMDArgForIntResult(CommandProt.SET_CUSTOM_REGION, stringData);
			log("setCustomRegion:     " + band + "  " + StartFre + "   " + FreSpace + "   " + FreNum + "    iRet:"
					+ iRet);

			return iRet;

		} catch (Throwable e) {
			e.printStackTrace();
			return 255;
		}
	}

	/**
	 * 获取自定义频点
	 *
	 * @return
	 */

	public CustomRegionBean getCustomRegion() {

		CustomRegionBean fre = null;

		String resSplit = "";
		if (!isReaderInit()) {
			return null;
		}

		int resultType = -1;
		try {

			// The reply is three hex fields: spacing, count, start. For 2,32,DC65E the result is
			// spacing 2 * 125 = 250, count 50 and start 902750. Spacing stays 1 when both spacing
			// and count are 1, mirroring setCustomRegion.
			TagResult _TagResult = getCMDForBean(CommandProt.GET_CUSTOM_REGION);
			resSplit = _TagResult.data;

			if (!TextUtils.isEmpty(resSplit)) {
				String[] freArr = resSplit.split(",");
				if (null == freArr || freArr.length != 3) {

				} else {
					fre = new CustomRegionBean();
					fre.FreSpace = new int[] { Integer.parseInt(freArr[0], 16) };
					fre.FreNum = new int[] { Integer.parseInt(freArr[1], 16) };
					fre.StartFre = new int[] { Integer.parseInt(freArr[2], 16) };
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			if (null != fre) {

				Log.i(TAG, "getCustomRegion parameters:" + fre.FreSpace[0] + " " + fre.FreNum[0] + " " + fre.StartFre[0]);
				if (fre.FreNum[0] == 1 && fre.FreSpace[0] == 1) {

				} else {
					fre.FreSpace[0] = fre.FreSpace[0] * 125;
				}
			} else {
				log("getCustomRegion fail:" + resultType);

			}

		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

		return fre;
	}

	/**
	 * 获取Profile
	 *
	 * @return
	 */
	public int getProfile() {
		int ret = -1;
		if (isReaderInit()) {
			// Getters of this kind send a full GET_PARAMTER request and keep one field, so each
			// call can take up to 700 ms.
			RfidParameter parameter = getInventoryParameter();
			if (null != parameter) {
				ret = parameter.Profile;

			}
		}
		log("getProfile:  ret:" + ret);
		return ret;
	}

	/**
	 * 设置Profile
	 *
	 * @return
	 */
	public int setProfile(int param) {
		int ret = -1;
		if (isReaderInit()) {

			RfidParameter p = new RfidParameter();
			p.Profile = param;
			ret = setInventoryParameter(p);

		}
		if (ret != 0) {
			logError("setProfile:  " + ret + "   " + param);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Profile, param);
		}

		return ret;
	}

	/**
	 * 获取当前模块支持的最大输出功率
	 *
	 * @return
	 */
	public int getSupportMaxOutputPower() {
		// Looked up from the cached reader type; no command is sent.
		int ret = DevType.getModuleMaxPower(ProtReader.mReaderType);
		return ret;
	}

	/**
	 * 设置Power
	 *
	 * @return
	 */
	public int setOutputPower(int btOutputPower) {

		int iRet = -1;
		if (isReaderInit()) {
			// The upper bound is HardwareTool.getPowerLimit(); a value outside 0 to that bound
			// returns 255 without sending.
			int maxPower = HardwareTool.getPowerLimit();

			if (btOutputPower < 0) { // 功率设置下限以下
				logError("setOutputPower:" + btOutputPower + ", iRet:" + iRet);
				return 255;
			}

			if (btOutputPower > maxPower) {
				logError("setOutputPower:" + btOutputPower + ", iRet:" + iRet);
				return 255;
			}

			// Power uses its own SET_POWER command with decimal text rather than the SET_PARAMTER
			// PW field, and is stored under GRIP_POWER only after an OK.
			iRet = setCMDForIntResult(CommandProt.SET_POWER, String.valueOf(btOutputPower));

			if (iRet == 0) {
				SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_POWER, btOutputPower);

				log("setOutputPower:" + btOutputPower + ", iRet:" + iRet);
			} else {
				logError("setOutputPower:" + btOutputPower + ", iRet:" + iRet);
			}
		}
		return iRet;
	}

	/**
	 * 获取Power
	 *
	 * @return
	 */
	public int getOutputPower() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.GET_POWER);
		}
		log("getPower:  ret:" + ret);
		return ret;
	}

	private int forSetResultReturnInts(CommandProt commandProt) {
		int ret = -1;

		// Replies are keyed by the command's ordinal in CacheData, and the entry is removed as
		// soon as it is read, so the next command of the same type waits for a fresh reply. A
		// reply containing OK gives 0, other replies go through errorReturn, and no reply within
		// 700 ms gives -1.
		int keyType = commandProt.ordinal();
		long startTime = System.currentTimeMillis();
		long endTime = startTime;
		while ((endTime - startTime) < mEndTime700) {
			SystemClock.sleep(20);

			if (CacheData.isContains(keyType)) {
				String valueStr = CacheData.getContent(keyType);
				log("valueStr : " + valueStr);
				CacheData.remove(keyType);

				if (valueStr.contains("OK")) {
					return 0;
				}

				return errorReturn(valueStr);

			}

			endTime = System.currentTimeMillis();
		}
		return ret;
	}

	/**
	 * 解析返回结果中 OK 之后的整数值
	 *
	 * @param commandProt
	 * @return
	 */
	private int forGetResultReturnInts(CommandProt commandProt) {
		int ret = -1;

		int keyType = commandProt.ordinal();
		long startTime = System.currentTimeMillis();
		long endTime = startTime;
		while ((endTime - startTime) < mEndTime700) {
			SystemClock.sleep(20);

			if (CacheData.isContains(keyType)) {
				String valueStr = CacheData.getContent(keyType);
				CacheData.remove(keyType);
				log("valueStr : " + valueStr);
				if (valueStr.contains("OK")) {
					// The number after the last OK is the result: OK57 gives 57, while a bare OK
					// fails to parse and gives -1.
					String slStr = valueStr.substring(valueStr.lastIndexOf("OK") + 2);
					try {
						ret = Integer.valueOf(slStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return ret;
				}
				return ERROR_12;

			}

			endTime = System.currentTimeMillis();
		}
		return ret;
	}

	private TagResult forGetResultReturnStrings(CommandProt commandProt) {
		TagResult tagResult = null;

		// On success the text after the last OK goes into data with code 0, so OK1-0-5 gives
		// 1-0-5. A non-OK reply only records its error code while the loop keeps polling, so such
		// a failure always takes the full 700 ms.
		int keyType = commandProt.ordinal();
		tagResult = new TagResult();
		long startTime = System.currentTimeMillis();
		long endTime = startTime;
		String valueStr = "";

		while ((endTime - startTime) < mEndTime700) {
			SystemClock.sleep(20);

			if (CacheData.isContains(keyType)) {
				valueStr = CacheData.getContent(keyType);
				CacheData.remove(keyType);
				log("valueStr : " + valueStr);
				if (valueStr.contains("OK")) {
					valueStr = valueStr.substring(valueStr.lastIndexOf("OK") + 2);

					tagResult.setCode(0);
					tagResult.data = valueStr;
					return tagResult;
				}

				int errcode = errorReturn(valueStr);

				tagResult.setCode(errcode);
			}

			endTime = System.currentTimeMillis();
		}

		return tagResult;
	}

	/**
	 * Returns the raw reply for the key, including any OK or error marker, or an empty string
	 * after timeOut milliseconds. The upgrade command uses it with a 5000 ms wait.
	 */
	private String forGetResultReturnData(CommandProt commandProt, int timeOut) {
		String ret = "";

		int keyType = commandProt.ordinal();
		long startTime = System.currentTimeMillis();
		long endTime = startTime;
		while ((endTime - startTime) < timeOut) {
			SystemClock.sleep(20);

			if (CacheData.isContains(keyType)) {
				ret = CacheData.getContent(keyType);
				CacheData.remove(keyType);
				log("valueStr : " + ret);
				return ret;

			}

			endTime = System.currentTimeMillis();
		}
		return ret;
	}

	/**
	 * 设置QValue
	 *
	 * @return
	 */
	public int setQValue(int param) {
		int ret = -1;
		if (isReaderInit()) {
			// There is no range check here; setInventoryWithStartQvalue rejects values outside 0
			// to 15.
			RfidParameter pa = new RfidParameter();
			pa.QValue = param;
			ret = setInventoryParameter(pa);

		}

		if (ret != 0) {
			logError("setQValue:  " + ret + "   " + param);
		} else {

			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_QValue, param);
		}
		return ret;
	}

	/**
	 * 获取QValue
	 *
	 * @return
	 */
	public int getQValue() {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter parameter = getInventoryParameter();

			if (null != parameter) {
				ret = parameter.QValue;

			}

		}
		log("getQValue:  ret:" + ret);
		return ret;
	}

	public int setSleepTime(int param) {
		int ret = -1;
		if (isReaderInit()) {
			// The sleep, power-off and beep settings are single decimal values sent as plain text,
			// and each matching getter reads the number after OK.
			ret = setCMDForIntResult(CommandProt.SET_SLEEP_TIME, String.valueOf(param));
		}
		log("setSleepTime:  ret:" + ret);
		return ret;
	}

	public int getSleepTime() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.GET_SLEEP_TIME);
		}
		log("getSleepTime:  ret:" + ret);
		return ret;
	}

	public int setPowerOffTime(int param) {
		int ret = -1;
		if (isReaderInit()) {

			ret = setCMDForIntResult(CommandProt.SET_POWER_OFF_TIME, String.valueOf(param));

		}
		log("setPowerOffTime:  ret:" + ret);
		return ret;
	}

	public int getPowerOffTime() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.GET_POWER_OFF_TIME);
		}
		log("getPowerOffTime:  ret:" + ret);
		return ret;
	}

	public int setBeepRange(int param) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.SET_BEEP_VOLUME_RANGE, String.valueOf(param));
		}
		log("setBeepRange:  ret:" + ret);
		return ret;
	}

	public int getBeepRange() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.GET_BEEP_VOLUME_RANGE);
		}
		log("getBeepRange:  ret:" + ret);
		return ret;
	}

	/**
	 * @param param
	 * @return
	 */
	public int setDwellTime(int param) {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter pa = new RfidParameter();
			pa.dwellTime = param;
			ret = setInventoryParameter(pa);
		}

		if (ret != 0) {
			logError("setDwellTime:  " + ret + "   " + param);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_dwellTime, param);
		}
		return ret;
	}

	/**
	 * 获取Dwell Time
	 *
	 * @return
	 */
	public int getDwellTime() {
		int ret = -1;
		if (isReaderInit()) {

			RfidParameter parameter = getInventoryParameter();
			if (null != parameter) {
				ret = parameter.dwellTime;
			}
		}
		log("getDwellTime:  ret:" + ret);
		return ret;
	}

	/**
	 * 设置盘存时间
	 *
	 * @return
	 */
	public int setInventoryWithScanTime(int param) {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter pa = new RfidParameter();
			pa.ScanTime = param;
			ret = setInventoryParameter(pa);
		}

		if (ret != 0) {
			logError("setInventoryWithScanTime:  " + ret + "   " + param);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_ScanTime, param);
		}
		return ret;
	}

	/**
	 * 获取盘存时间
	 *
	 * @return
	 */
	public int getInventoryWithScanTime() {

		int ret = -1;
		// No isReaderInit here: getInventoryParameter performs that check and returns null when
		// disconnected, which gives -1.
		RfidParameter rp = getInventoryParameter();
		if (null != rp) {
			ret = rp.ScanTime;
		}

		log("getInventoryWithScanTime    " + ret);
		return ret;
	}

	public int setSession(int param) {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter pa = new RfidParameter();
			pa.Session = param;
			ret = setInventoryParameter(pa);
		}

		if (ret != 0) {
			logError("setSession:  " + ret + "   " + param);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_SESSION, param);
		}
		return ret;
	}

	/**
	 * 获取Session 0 S0 1 S1 2 S2 3 S3，251-255 按 S1 返回
	 *
	 * return
	 */
	public int getSession() {
		int session = -1;
		if (isReaderInit()) {
			RfidParameter pa = getInventoryParameter();
			if (null != pa) {
				session = pa.Session;

				if (251 <= session && session <= 255) {
					Log.v("auto", session + "(s)");
					session = 1;
				}

			}
		}
		log("getSession:  ret:" + session);
		return session;
	}

	public int setScanInterval(int param) {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter pa = new RfidParameter();
			pa.Interval = param;
			ret = setInventoryParameter(pa);
		}
		if (ret != 0) {
			logError("setScanInterval:  " + ret + "   " + param);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Interval, param);
		}

		return ret;
	}

	public int getScanInterval() {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter param = getInventoryParameter();
			if (null != param) {
				ret = param.Interval;
			}

		}
		log("getScanInterval:  ret:" + ret);
		return ret;
	}

	/**
	 * add mask
	 *
	 * @param memBank   ：1：EPC区掩码 2:TID区掩码 3：USER区掩码
	 * @param byteStart ：掩码起始地址
	 * @param byteLen   ：掩码长度
	 * @param datas     :掩码数据
	 * @return
	 */
	public int addMask(int memBank, int byteStart, int byteLen, String datas) {

		if (isReaderInit()) {
			try {
				// Length must be positive and even. Start and length are multiplied by 4, turning
				// hex-digit counts into bits: byteStart 8 and byteLen 24 become 32 (20) and 96
				// (60). A start of 64 or more produces three or more hex digits.
				if (byteLen <= 0 || byteLen % 2 != 0) {
					return 255;
				}
				int startAddress = byteStart * 4;
				int len = byteLen * 4;

				String[] strArry = new String[4];
				strArry[0] = toHex2Len(memBank);
				strArry[1] = toHex2Len(startAddress);
				strArry[2] = toHex2Len(len);
				strArry[3] = datas;

				String dwJoinData = SendToPacket.pack(strArry);

				int iRet = setCMDArgForIntResult(CommandProt.ADD_MASK, dwJoinData);

				return iRet;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * clear mask
	 *
	 * @return
	 */
	public int clearMask() {
		int ret = -1;
		if (isReaderInit()) {

			ret = setCMDForIntResult(CommandProt.CLEAR_MASK, "");

		}
		return ret;
	}

	/**
	 * 发送配置Mask，
	 *
	 * @param memBank     ：掩码存储区
	 * @param startAdd    ：修改的字
	 * @param MaskLen     ：需要修改的长度
	 * @param strMaskData ：修改的数据
	 * @return
	 */
	public int setCfgMask(int memBank, int startAdd, int MaskLen, String strMaskData) {
		int iRet = -1;
		if (isReaderInit()) {

			try {
				// Builds configuration item 0x0B as [bank, address high, address low, bit length,
				// mask bytes], then sends [option 1, item 0B, data, data length]. MaskLen 24 gives
				// 96 bits, (96 + 7) / 8 = 12 mask bytes, and a total length of 16, sent as 10.
				if (MaskLen <= 0 || MaskLen % 2 != 0) {
					return 255;
				}

				int startAddress = startAdd * 4;
				int len = MaskLen * 4;

				int opt = 0x01;
				int cfgNum = 0x0b;

				byte[] MaskData = ByteUtil.hexStringToBytes(strMaskData);

				byte[] data = new byte[4 + MaskData.length];
				int dataInx = 0;

				int MaskLenByte = 0;

				data[dataInx++] = (byte) memBank;

				byte MaskAdrH = (byte) (startAddress >> 8);
				data[dataInx++] = MaskAdrH;

				byte MaskAdrL = (byte) (startAddress);
				data[dataInx++] = MaskAdrL;

				// The bit length is kept in one byte, so MaskLen 64 (256 bits) is sent as 0 while
				// 32 mask bytes are still copied.
				byte MaskLenBit = (byte) (len);
				data[dataInx++] = MaskLenBit;

				// 掩码位长度换算为字节数
				MaskLenByte = (byte) ((len + 7) / 8);

				if (MaskData != null) {
					// The copy needs at least MaskLenByte bytes of mask data; a shorter mask
					// throws, and the catch turns that into 255.
					System.arraycopy(MaskData, 0, data, dataInx, MaskLenByte);
				}
				dataInx += MaskLenByte;

				String[] strArry = new String[4];
				strArry[0] = toHex2Len(opt);
				strArry[1] = toHex2Len(cfgNum);
				strArry[2] = ByteUtil.bytes2HexString(data);
				strArry[3] = toHex2Len(dataInx);

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.SET_CFG_PARAMETER, dwJoinData);

				log("setCfgMask: " + data[0] + "," + data[1] + "," + data[2] + "," + data[3] + "," + Arrays.toString(MaskData) + "  iRet == " + iRet);

				return iRet;
			} catch (Throwable e) {
				e.printStackTrace();
				iRet = 255;
				log("setCfgMask()   Throwable: " + e.getMessage());
			}
		}
		return iRet;
	}

	/**
	 * 清除配置Mask，
	 *
	 * @return
	 */
	public int clearCfgMask() {
		int iRet = -1;
		if (isReaderInit()) {

			int opt = 0x01;
			int cfgNum = 0x0b;
			try {
				// Clears item 0x0B by sending bank 1, address 0x0020 and bit length 0 with no mask
				// bytes, for a data length of 4.
				byte[] data = new byte[4];
				int dataInx = 0;
				data[dataInx++] = (byte) 0x01;
				data[dataInx++] = (byte) 0x00;
				data[dataInx++] = (byte) 0x20;
				data[dataInx++] = (byte) 0x00;

				int MaskLenByte = 0;

				dataInx += MaskLenByte;

				String[] strArry = new String[4];
				strArry[0] = toHex2Len(opt);
				strArry[1] = toHex2Len(cfgNum);
				strArry[2] = ByteUtil.bytes2HexString(data);
				strArry[3] = toHex2Len(dataInx);

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.SET_CFG_PARAMETER, dwJoinData);

				return iRet;
			} catch (Throwable e) {
				e.printStackTrace();
				iRet = 255;
				log("clearCfgMask()   Throwable: " + e.getMessage());
			}
		}

		return iRet;
	}

	/**
	 * 通过TID读取数据
	 *
	 * @param TIDStr   tid
	 * @param Mem      读取区 1 epc，2 tid，3 usr
	 * @param WordPtr  字地址
	 * @param Num      字长度
	 * @param Password 当tid区被锁时需要验证密码
	 * @return
	 */
	public String readDataByTid(String TIDStr, int Mem, int WordPtr, int Num, String Password) {

		String strData = "";
		if (isReaderInit()) {
			// A word pointer above 255 returns null, while any other failure returns an empty
			// string. The payload is [TID, bank, pointer, word count, password].
			if (WordPtr > 255)
				return null;

			try {
				byte[] Pwd = ConvertUtils.hexStringToBytes(Password);
				String[] strArry = new String[5];
				strArry[0] = TIDStr;
				strArry[1] = toHex2Len(Mem);
				strArry[2] = toHex2Len(WordPtr);
				strArry[3] = toHex2Len(Num);
				strArry[4] = Password;

				String dwJoinData = SendToPacket.pack(strArry);

				TagResult _TagResult = setCMDArgForBeanResult(CommandProt.READ_DATA_BY_TID, dwJoinData);

				if (_TagResult.code == 0) {
					strData = _TagResult.data;
				}

			} catch (Throwable e) {
				e.printStackTrace();

			}

		}

		return strData;
	}

	/**
	 * 设置读写头天线摆放方式
	 *
	 * @param dutyMode 摆放方式
	 * @return
	 */

	public int setFocus(int dutyMode) {
		int iRet = -1;
		if (isReaderInit()) {

			// Configuration item 8 holds one byte, sent as option 0, item 08, the mode byte and
			// length 01.
			String[] strArry = new String[4];
			strArry[0] = toHex2Len(0);
			strArry[1] = toHex2Len(8);
			strArry[2] = ByteUtil.bytes2HexString(new byte[] { (byte) dutyMode });
			strArry[3] = toHex2Len(1);

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.SET_CFG_PARAMETER, dwJoinData);

		}

		return iRet;
	}

	/**
	 * 获取读写头天线摆放方式
	 *
	 * @return 摆放方式，失败返回 -1
	 */
	public int getFocus() {
		int iRet = -1;
		if (isReaderInit()) {

			String[] strArry = new String[1];
			strArry[0] = toHex2Len(8);

			String dwJoinData = SendToPacket.pack(strArry);

			// Queries item 8. The reply is split into hex segments, and the second segment carries
			// the data. Its first byte is returned sign-extended, so 0xFF would come back as -1,
			// the same value as failure.
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.GET_CFG_PARAMETER, dwJoinData);

			if (!TextUtils.isEmpty(_TagResult.data) && _TagResult.code == 0) {

				try {
					List<String> list = DecryUtils.parseHexString(_TagResult.data);
					String segment = "";
					byte cfgData[] = null;
					for (int i = 0; i < list.size(); i++) {

						try {
							segment = list.get(i);
							LogUtils.v(TAG, "segment : " + segment);
							String vvl = new String(ByteUtils.hexStr2Bytes(segment));
							LogUtils.v(TAG, "segment : " + segment + "    vvl : " + vvl);

							if (i == 0) {

								int rsAddress = Integer.parseInt(segment);

							} else if (i == 1) {
								cfgData = ByteUtils.hexStr2Bytes(segment);
							}

							if (null != cfgData) {
								if (cfgData.length > 0) {
									int f = cfgData[0];
									log("getFocus:  f : " + f);
									return f;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					Log.e(TAG, "解析错误: " + e.getMessage());
				}

			}
			log("getFocus:   " + iRet);

		}

		return iRet;
	}

	/**
	 * 判断模块连通性
	 */
	public boolean isLive() {
		isReaderInit();
		return false;
	}

	/**
	 * 设置满档输出功率
	 *
	 * @param range 满档功率
	 * @return
	 */
	public int setRange(int range) {
		int iRet = -1;
		if (isReaderInit()) {

			// Item 16 holds four bytes, with the full-power value in the last one: range 30 is
			// sent as the bytes 00 00 00 1E with length 04.
			byte[] data = new byte[4];
			int dataInx = 0;
			data[dataInx++] = (byte) 0x00;
			data[dataInx++] = (byte) 0x00;
			data[dataInx++] = (byte) 0x00;
			data[dataInx++] = (byte) range;

			int MaskLenByte = 4;

			String[] strArry = new String[4];
			strArry[0] = toHex2Len(0);
			strArry[1] = toHex2Len(16);
			strArry[2] = ByteUtil.bytes2HexString(data);
			strArry[3] = toHex2Len(MaskLenByte);

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.SET_CFG_PARAMETER, dwJoinData);

			log("setRange:   " + iRet);

		}
		return iRet;
	}

	/**
	 * 获取当前满档输出功率
	 *
	 * @return 满档功率，失败返回 -1
	 */
	public int getRange() {
		int iRet = -1;
		if (isReaderInit()) {

			String[] strArry = new String[1];
			strArry[0] = toHex2Len(16);

			String dwJoinData = SendToPacket.pack(strArry);

			// Reads item 16 and returns byte 3 of the second segment as an unsigned value from 0
			// to 255; fewer than four bytes gives -1.
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.GET_CFG_PARAMETER, dwJoinData);
			if (!TextUtils.isEmpty(_TagResult.data) && _TagResult.code == 0) {

				try {
					List<String> list = DecryUtils.parseHexString(_TagResult.data);
					String segment = "";
					byte cfgData[] = null;
					for (int i = 0; i < list.size(); i++) {
						segment = list.get(i);

						LogUtils.v(TAG, "segment : " + segment);
						try {
							String vvl = new String(ByteUtils.hexStr2Bytes(segment));
							LogUtils.v(TAG, "segment : " + segment + "    vvl : " + vvl);

							if (i == 0) {

								int rsAddress = Integer.parseInt(segment);
							} else if (i == 1) {
								cfgData = ByteUtils.hexStr2Bytes(segment);
							}

							if (null != cfgData) {
								if (cfgData.length >= 4) {
									int r = (cfgData[3] & 0xFF);
									log("getRange:  r : " + r);
									return r;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				} catch (Exception e) {
					Log.e(TAG, "解析错误: " + e.getMessage());
				}

			}
		}
		return iRet;
	}

	/**
	 * 通过TID灭活标签
	 *
	 * @param TIDStr   tid
	 * @param Password 当tid区被锁时需要验证密码
	 * @return
	 */
	public int killTagByTid(String TIDStr, String Password) {

		int iRet = 255;
		if (isReaderInit()) {

			if (TextUtils.isEmpty(TIDStr)) {
				iRet = 255;
				log("killTagByTid:  " + iRet + "    isEmpty");
				return iRet;
			}

			// The TID word count is hex length / 4, so 24 digits give 6, sent as 06. Empty or
			// partial-word TIDs return 255, and a disconnected reader returns -1.
			if (TIDStr.length() % 4 != 0) {
				iRet = 255;
				log("killTagByTid:  " + iRet + "    lenData == " + TIDStr.length());
				return iRet;
			}
			int tidLen = TIDStr.length() / 4;

			try {
				byte[] epc = ConvertUtils.hexStringToBytes(TIDStr);
				byte[] pwd = ConvertUtils.hexStringToBytes(Password);

				String[] strArry = new String[3];
				strArry[0] = toHex2Len(tidLen);
				strArry[1] = TIDStr;
				strArry[2] = Password;

				String dwJoinData = SendToPacket.pack(strArry);
				iRet = setCMDArgForIntResult(CommandProt.KILL_TAG_BY_TID, dwJoinData);

				log("killTagByTid():" + iRet);

			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}

			return iRet;
		}
		return -1;
	}

	/**
	 * 通过TID锁标签
	 *
	 * @param TIDStr   tid
	 * @param lockType 锁存区
	 * @param setprot  锁状态
	 * @param Password 当tid区被锁时需要验证密码
	 * @return
	 */
	public int lockbyTID(String TIDStr, int lockType, int setprot, String Password) {
		int iRet = -1;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(TIDStr)) {
				iRet = 255;
				log("lockbyTID:  " + iRet + "    isEmpty");
				return iRet;
			}

			// Applies the same TID checks as killTagByTid. The payload is [TID word count, TID,
			// lock area, lock state, password].
			if (TIDStr.length() % 4 != 0) {
				iRet = 255;
				log("lockbyTID:  " + iRet + "    lenData == " + TIDStr.length());
				return iRet;
			}
			int tidLen = TIDStr.length() / 4;

			try {

				String[] strArry = new String[5];
				strArry[0] = toHex2Len(tidLen);
				strArry[1] = TIDStr;
				strArry[2] = toHex2Len(lockType);
				strArry[3] = toHex2Len(setprot);
				strArry[4] = Password;

				String dwJoinData = SendToPacket.pack(strArry);
				iRet = setCMDArgForIntResult(CommandProt.LOCK_TAG_BY_TID, dwJoinData);

				log("lockbyTID():" + iRet);
			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}

		}

		return iRet;
	}

	/**
	 * 单次盘存
	 *
	 * @return
	 */
	public int inventorySingle() {
		if (isOfflineTrans()) {
			return errorOffline;
		}
		// Reads the RSSI floor and clears the tag maps before the link check, but neither clears
		// CacheData nor sets inventorying.
		mRssiLimit = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);
		clearData();

		if (isReaderInit()) {
			int iRet = -1;
			try {
				iRet = setCMDForIntResult(CommandProt.INVENTORY_SINGLE, "");

			} catch (Throwable e) {

				e.printStackTrace();

			}
			log("inventorySingle():" + iRet);
			return iRet;
		}
		return -1;
	}

	/**
	 * 开始盘灯
	 *
	 * @param highBright  亮度模式
	 * @param lightLedArr EPC数组
	 * @return
	 */
	public int startInventoryLed(int highBright, List<String> lightLedArr) {
		log("startInventoryLed()");
		if (isOfflineTrans()) {
			return errorOffline;
		}
		clearData();

		int iRet = -1;
		if (isReaderInit()) {

			int LedWorkMode = 0x00;

			iRet = startInvLed(highBright, lightLedArr, LedWorkMode);

		}
		return iRet;
	}

	private int startInvLed(int highBright, List<String> lightLedArr, int LedWorkMode) {
		int iRet = -1;
		if (isReaderInit()) {

			int ledLen = 0;

			// Sends one START_INTENTORY_LED command per EPC, each carrying the list size and a
			// stop flag that is 01 only on the last; three EPCs give flags 00, 00, 01 with count
			// 03. Only the last command's result is returned, and earlier failures do not stop the
			// loop.
			if (null != lightLedArr && lightLedArr.size() > 0) {

				for (int i = 0; i < lightLedArr.size(); i++) {
					int isStop = 0x00;
					if (i == lightLedArr.size() - 1) {
						isStop = 0x01;
					}
					ledLen = lightLedArr.size();

					String[] strArry = new String[5];

					strArry[0] = toHex2Len(isStop);
					strArry[1] = toHex2Len(LedWorkMode);
					strArry[2] = toHex2Len(ledLen);
					strArry[3] = toHex2Len(highBright);
					strArry[4] = lightLedArr.get(i);

					String dwJoinData = SendToPacket.pack(strArry);

					iRet = setCMDArgForIntResult(CommandProt.START_INTENTORY_LED, dwJoinData);

					log("startInventoryLed:  iRet:" + iRet);
				}

			} else {

				// An empty or null list still sends a single command, with stop flag 01, count 00
				// and an empty EPC.
				String[] strArry = new String[5];
				strArry[0] = toHex2Len(1);
				strArry[1] = toHex2Len(LedWorkMode);
				strArry[2] = toHex2Len(ledLen);
				strArry[3] = toHex2Len(highBright);
				strArry[4] = "";

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.START_INTENTORY_LED, dwJoinData);

				log("startInventoryLed:  iRet:" + iRet);
			}

		}
		return iRet;
	}

	/**
	 * 开始盘灯（混合模式）
	 *
	 * @param highBright  亮度模式
	 * @param lightLedArr EPC数组
	 * @return
	 */
	public int startInventoryLedMix(int highBright, List<String> lightLedArr) {
		if (isOfflineTrans()) {
			return errorOffline;
		}

		clearData();

		int iRet = -1;
		if (isReaderInit()) {

			int LedWorkMode = 0x01;
			iRet = startInvLed(highBright, lightLedArr, LedWorkMode);

		}
		return iRet;
	}

	/**
	 * 停止盘灯
	 *
	 * @return
	 */
	public int stopInventoryLed() {
		if (isOfflineTrans()) {
			return errorOffline;
		}
		int ret = -1;
		if (isReaderInit()) {

			ret = setCMDForIntResult(CommandProt.STOP_INTENTORY_LED, "");
			// Retried once, like stopInventory. Success schedules StopReadCallBack, which clears
			// inventorying and reports the end to the callback.
			if (ret != 0) {

				ret = setCMDForIntResult(CommandProt.STOP_INTENTORY_LED, "");
			}
		}
		if (ret == 0) {

			mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_INV_FILED, 100);
		}

		log("stopInventoryLed:  ret : " + ret);
		return ret;
	}

	/**
	 * 打开或者关闭日志
	 *
	 * @return
	 */
	public void enableLog(boolean enable) {
		LogUtils.enableLog(enable);
	}

	/**
	 * 单次盘存（未实现）
	 *
	 * @return -1
	 */
	public int inventoryOnce(int session, int qvalue, int tidAddr, int tidLen, int target, int scantime) {
		if (isOfflineTrans()) {
			return errorOffline;
		}
		if (isReaderInit()) {
			int iRet = -1;
			log("InventoryOnce():" + iRet);
			return iRet;
		}
		return -1;
	}

	/**
	 * 单次混合盘存（未实现）
	 *
	 * @return -1
	 */
	public int inventoryOnceMix(int session, int qvalue, int target, int scantime, int readMem, byte[] ReadAdr, int ReadLen, String Pwd) {
		if (isOfflineTrans()) {
			return errorOffline;
		}
		if (isReaderInit()) {
			int iRet = -1;

			try {
				byte[] pwdLong = ConvertUtils.hexStringToBytes(Pwd);

			} catch (Throwable e) {

				e.printStackTrace();
			}
			log("InventoryOnce():" + iRet);
			return iRet;
		}
		return -1;
	}

	/**
	 * 使用Mask 读 标签 数据
	 *
	 * @param btReadMem   读取标签的区域
	 * @param btReadAdr   字数据
	 * @param btReadCnt   字数据长度
	 * @param strPassword 访问密码
	 * @param btMaskMem   掩码类型
	 * @param btMaskAdr   掩码起始地址
	 * @param btMaskLen   掩码长度
	 * @param btMaskData  掩码数据
	 * @return
	 */
	public TagResult maskReadTag(int btReadMem, int btReadAdr, int btReadCnt, String strPassword, int btMaskMem,
								 int btMaskAdr, int btMaskLen, String btMaskData) {
		TagResult tagResult = new TagResult();
		if (isReaderInit()) {

			// Mask length must be positive and even, and the password must convert to bytes, else
			// code 255. The mask address and length arrive in hex digits and are sent in bits: 8
			// and 60 become 0x0020 and 240 (F0). The EPC count field is FF and the EPC field is
			// 00.
			if (btMaskLen <= 0 || btMaskLen % 2 != 0) {
				log("maskReadTag: 1 iRet:255");
				tagResult.setCode(255);
				return tagResult;
			}

			byte[] pwdLong = ConvertUtils.hexStringToBytes(strPassword);
			if (pwdLong == null) {

				log("maskReadTag: 2 iRet:255");
				tagResult.setCode(255);
				return tagResult;

			}

			byte[] epc = new byte[btReadCnt * 2];

			int startAddress = btMaskAdr * 4;
			int len = btMaskLen * 4;

			byte bH0 = (byte) (startAddress >> 8);
			byte bL0 = (byte) (startAddress);
			byte[] BtMaskAdr = new byte[] { bH0, bL0 };

			byte BtMaskLen = (byte) (len);

			byte MaskMem = (byte) (btMaskMem);

			byte[] maskData = ByteUtil.hexStringToBytes2(btMaskData);

			String[] strArry = new String[10];
			strArry[0] = toHex2Len(255);
			strArry[1] = "00";
			strArry[2] = toHex2Len(btReadMem);
			strArry[3] = toHex2Len(btReadAdr);
			strArry[4] = toHex2Len(btReadCnt);
			strArry[5] = strPassword;
			strArry[6] = toHex2Len(MaskMem);
			strArry[7] = ByteUtil.bytes2HexString(BtMaskAdr);
			strArry[8] = toHex2Len(BtMaskLen & 0xFF);
			strArry[9] = btMaskData;

			String dwJoinData = SendToPacket.pack(strArry);

			tagResult = setCMDArgForBeanResult(CommandProt.MASK_READ_TAG, dwJoinData);

		}

		return tagResult;
	}

	/**
	 * 使用Mask 写 标签 数据
	 *
	 * @param btWordCnt   写入字数
	 * @param btWriteData 写入数据
	 * @param btWriteMem  写入区域
	 * @param btWriteAdr  写 字地址
	 * @param stPassword  Password
	 * @param btMaskMem   掩码类型
	 * @param btMaskAdr   掩码字地址
	 * @param btMaskLen   掩码长度
	 * @param btMaskData  掩码数据
	 * @return
	 */
	public int maskWriteTag(int btWordCnt, String btWriteData, int btWriteMem, int btWriteAdr, String stPassword,
							int btMaskMem, int btMaskAdr, int btMaskLen, String btMaskData) {
		int iRet = -1;
		if (isReaderInit()) {

			// Applies the same checks as maskReadTag, plus a write buffer that must convert. The
			// 11-field payload is [word count, FF, empty EPC, bank, address, data, password, mask
			// bank, mask bit address, mask bit length, mask data].
			if (btMaskLen <= 0 || btMaskLen % 2 != 0) {
				return 255;
			}

			byte[] pwdLong = ConvertUtils.hexStringToBytes(stPassword);
			if (pwdLong == null) {
				return 255;
			}

			byte[] writeData = ConvertUtils.hexStringToBytes(btWriteData);
			if (writeData == null)
				return 255;

			byte[] Errorcode = new byte[1];

			int startAddress = btMaskAdr * 4;
			int len = btMaskLen * 4;

			byte bH0 = (byte) (startAddress >> 8);
			byte bL0 = (byte) (startAddress);
			byte[] BtMaskAdr = new byte[] { bH0, bL0 };

			byte BtMaskLen = (byte) (len);

			byte MaskMem = (byte) (btMaskMem);

			byte[] maskData = ByteUtil.hexStringToBytes2(btMaskData);

			String[] strArry = new String[11];
			strArry[0] = toHex2Len(btWordCnt);
			strArry[1] = toHex2Len(255);
			strArry[2] = "";
			strArry[3] = toHex2Len(btWriteMem);
			strArry[4] = toHex2Len(btWriteAdr);
			strArry[5] = btWriteData;
			strArry[6] = stPassword;
			strArry[7] = toHex2Len(MaskMem);
			strArry[8] = ByteUtil.bytes2HexString(BtMaskAdr);
			strArry[9] = toHex2Len(BtMaskLen & 0xFF);
			strArry[10] = btMaskData;

			String dwJoinData = SendToPacket.pack(strArry);
			iRet = setCMDArgForIntResult(CommandProt.MASK_WRITE_TAG, dwJoinData);

			log("maskWriteTag():" + iRet + "   " + Errorcode[0]);

		}

		return iRet;
	}

	/**
	 * 点亮标签 用于快速寻物
	 *
	 * @param epcid   匹配epc
	 * @param timeout 亮灯时长
	 * @return
	 */
	public int lightUpLedTag(String epcid, String Password, int timeout) {
		if (isReaderInit()) {
			String[] strArry = new String[3];
			strArry[0] = epcid;
			strArry[1] = Password;
			// The timeout is one hex byte, so 10 is sent as 0A.
			strArry[2] = toHex2Len(timeout);

			String dwJoinData = SendToPacket.pack(strArry);
			int iRet = setCMDArgForIntResult(CommandProt.LIGHT_UP_LED_TAG, dwJoinData);
			log("lightUpLedTag:  iRet:" + iRet);
			return iRet;

		}
		return -1;
	}

	public int enableRF(boolean state) {
		isReaderInit();
		return -1;
	}

	/**
	 * 写16进制标签
	 *
	 * @param selectFilterData 过滤的EPC数据-十六进制
	 * @param password         6C协议访问密码-十六进制
	 * @param data             写入数据-十六进制,进行PC值计算
	 * @return
	 */
	public int writeTagEpc(String selectFilterData, String password, String data) {
		int iRet = -1;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(selectFilterData) || TextUtils.isEmpty(password) || TextUtils.isEmpty(data)) {
				iRet = 255;
				log("writeTagEpc:  " + iRet + "    isEmpty");
				return iRet;
			}

			int lenWrite = data.length();
			if (lenWrite % 4 != 0) {
				iRet = 255;
				log("writeTagEpc:  " + iRet + "    lenWrite == " + lenWrite);
				return iRet;
			}

			// ConvertUtils.getPC derives a PC word from the data, and it is written first, at word
			// 1 of bank 1, where the standard EPC bank layout keeps the PC word; PC and EPC
			// therefore change together.
			String plc_epc = ConvertUtils.getPC(data);

			String snend_epc = plc_epc + data;

			log("writeTagEpc:  writeDataAct :" + snend_epc + "    selectEpc == " + selectFilterData);

			String[] strArry = new String[5];
			strArry[0] = snend_epc;
			strArry[1] = selectFilterData;
			strArry[2] = toHex2Len(1);
			strArry[3] = toHex2Len(1);
			strArry[4] = password;

			String dwJoinData = SendToPacket.pack(strArry);
			iRet = setCMDArgForIntResult(CommandProt.WRITE, dwJoinData);
			log("writeTagEpc:" + iRet);

		}
		return iRet;
	}

	/**
	 * 使用tid寫16进制标签
	 *
	 * @param selectTid 指定的TID
	 * @param password  访问密码
	 * @param data      写入数据-十六进制,进行PC值计算
	 * @return
	 */
	public int writeTagEpcByTid(String selectTid, String password, String data) {
		int iRet = -1;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(selectTid) || TextUtils.isEmpty(password) || TextUtils.isEmpty(data)) {
				iRet = 255;
				log("writeTagEpcByTid:  " + iRet + "    isEmpty");
				return iRet;
			}

			int lenWrite = data.length();
			if (lenWrite % 4 != 0) {
				iRet = 255;
				log("writeTagEpcByTid:  " + iRet + "    lenData == " + data.length());
				return iRet;
			}

			// Performs the same PC-prefixed EPC write as writeTagEpc, but addresses the tag by TID
			// through WRITE_TAG_BY_TID.
			String plc_epc = ConvertUtils.getPC(data);

			String snend_epc = plc_epc + data;

			ConvertUtils.hexStringToBytes(password);

			String[] strArry = new String[5];
			strArry[0] = selectTid;
			strArry[1] = toHex2Len(1);
			strArry[2] = toHex2Len(1);
			strArry[3] = password;
			strArry[4] = snend_epc;

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.WRITE_TAG_BY_TID, dwJoinData);
		}
		return iRet;
	}

	/**
	 * 寻卡
	 *
	 * @param epcid 指定的epcid
	 * @return
	 */
	public Tag6C FindEPC(String epcid) {
		Tag6C tag6C = null;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(epcid)) {
				log("FindEPC   epc:  " + epcid);
				return null;
			}

			String[] strArry = new String[1];
			strArry[0] = epcid;
			String dwJoinData = SendToPacket.pack(strArry);
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.FIND_EPC, dwJoinData);

			String resSplit = _TagResult.data;
			log("FindEPC:  resSplit : " + resSplit);

			if (!TextUtils.isEmpty(resSplit)) {
				// Reply layout: the first byte is a length L, and characters 2 to 2L form the
				// body. Body byte 0 is the RSSI, converted by URssiUtils.converDbm, and the EPC
				// starts at body character 8. A reply shorter than its length byte throws
				// StringIndexOutOfBoundsException out of this method.
				int len = Integer.parseInt(resSplit.substring(0, 2), 16);
				String dataStr = resSplit.substring(2, len * 2);

				int rssi = Integer.parseInt(dataStr.substring(0, 2), 16);
				String epc = dataStr.substring(8);

				tag6C = new Tag6C();
				tag6C.epcId = epc;
				tag6C.memId = "";
				tag6C.rssi = URssiUtils.converDbm(rssi);
			}
		}
		return tag6C;
	}

	/**
	 * 寻卡
	 *
	 * @param epcid 指定的epcid
	 * @return
	 */
	public Tag6C FindEPC2(String epcid) {
		Tag6C tag6C = null;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(epcid)) {
				log("FindEPC2   epc:  " + epcid);
				return null;
			}

			String[] strArry = new String[1];
			strArry[0] = epcid;
			String dwJoinData = SendToPacket.pack(strArry);
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.FIND_EPC2, dwJoinData);

			String resSplit = _TagResult.data;
			log("FindEPC2:  resSplit : " + resSplit);

			if (!TextUtils.isEmpty(resSplit)) {
				// Body layout: RSSI (2 digits), 4 digits that are skipped, frequency (8), phase
				// (4), then the EPC; frequency and phase are parsed as hex.
				int len = Integer.parseInt(resSplit.substring(0, 2), 16);
				String data = resSplit.substring(2, len * 2);

				int rssi = Integer.parseInt(data.substring(0, 2), 16);
				String read = data.substring(2, 6);
				String freqStr = data.substring(6, 14); // 频率
				String phase_s = data.substring(14, 18); // 相位
				String epcs = data.substring(18);

				tag6C = new Tag6C();
				tag6C.epcId = epcs;
				tag6C.memId = "";
				tag6C.rssi = URssiUtils.converDbm(rssi);
				tag6C.FreqKhz = Integer.parseInt(freqStr, 16);
				tag6C.phase = Integer.parseInt(phase_s, 16);

			}
		}
		return tag6C;
	}

	/**
	 * 寻卡
	 *
	 * @param tidid 指定的tid
	 * @return
	 */

	public Tag6C FindTID(String tidid) {
		Tag6C tag6C = null;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(tidid)) {
				log("FindTID   epc:  " + tidid);
				return null;
			}

			String[] strArry = new String[1];
			strArry[0] = tidid;
			String dwJoinData = SendToPacket.pack(strArry);
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.FIND_TID, dwJoinData);

			String resSplit = _TagResult.data;
			log("FindTID:  resSplit : " + resSplit);

			if (!TextUtils.isEmpty(resSplit)) {
				// Uses the same layout as FindEPC; whatever follows the header is stored in epcId.
				int len = Integer.parseInt(resSplit.substring(0, 2), 16);
				String dataStr = resSplit.substring(2, len * 2);

				int rssi = Integer.parseInt(dataStr.substring(0, 2), 16);
				String epc = dataStr.substring(8);

				tag6C = new Tag6C();
				tag6C.epcId = epc;
				tag6C.memId = "";
				tag6C.rssi = URssiUtils.converDbm(rssi);
			}
		}
		return tag6C;
	}

	public Tag6C FindEPCByMask(int btMaskMem, int btMaskAdr, int btMaskLen, String btMaskData) {
		Tag6C tag6C = null;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(btMaskData)) {
				log("FindEPCByMask   data:  " + btMaskData);
				return null;
			}

			int startAddress = btMaskAdr * 4;
			int len = btMaskLen * 4;

			String mem = toHex2Len(btMaskMem);
			String adr = toHex2Len(startAddress);
			String daLen = toHex2Len(len);

			String[] strArry = new String[4];
			strArry[0] = mem;
			strArry[1] = adr;
			strArry[2] = daLen;
			strArry[3] = btMaskData;

			String dwJoinData = SendToPacket.pack(strArry);
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.FIND_EPC_MASK, dwJoinData);

			String resSplit = _TagResult.data;

			// TODO 未实现

		}
		return tag6C;
	}

	public Tag6C FindEPC2ByMask(int btMaskMem, int btMaskAdr, int btMaskLen, String btMaskData) {
		Tag6C tag6C = null;
		if (isReaderInit()) {
			if (TextUtils.isEmpty(btMaskData)) {
				log("FindEPC2ByMask   data:  " + btMaskData);
				return null;
			}

			int startAddress = btMaskAdr * 4;
			int len = btMaskLen * 4;

			String mem = toHex2Len(btMaskMem);
			String adr = toHex2Len(startAddress);
			String daLen = toHex2Len(len);

			String[] strArry = new String[4];
			strArry[0] = mem;
			strArry[1] = adr;
			strArry[2] = daLen;
			strArry[3] = btMaskData;

			String dwJoinData = SendToPacket.pack(strArry);
			TagResult _TagResult = setCMDArgForBeanResult(CommandProt.FIND_EPC2_MASK, dwJoinData);

			String resSplit = _TagResult.data;

			// TODO 未实现
		}
		return tag6C;
	}

	/**
	 * 标签鉴权
	 *
	 * @param epc      指定的epc
	 * @param password 指定的密码
	 * @return
	 */
	public AuthRes authenticate(String epc, String password) {
		int iRet = -1;
		AuthRes authRes = new AuthRes(iRet, "", "");
		if (isReaderInit()) {
			try {

				byte sendRep = 1;
				byte Increlen = 1;
				byte CSI = 1;
				byte MsgLen = 48;

				// Six random bytes form the 48-bit challenge; MsgLen 48 is sent as 30. The first
				// byte is cut to its low two bits and then 0x04 is set, so it always lies between
				// 0x04 and 0x07: a random 0xB3 becomes 0x03, then 0x07.
				byte[] MsgData = new byte[6];
				SecureRandom rand = new SecureRandom();
				int rangeMin = 0;
				int rangeMax = 255;
				for (int i = 0; i < MsgData.length; i++) {
					MsgData[i] = (byte) (rand.nextInt(rangeMax - rangeMin + 1) + rangeMin);
				}
				MsgData[0] &= 0x03;
				MsgData[0] |= 0x04;

				String random = ConvertUtils.bytesToHexString(MsgData, 0, MsgData.length);

				// The password must be exactly 8 characters, or code 255 is returned before
				// anything is sent.
				if (password != null && password.length() == 8) {

					byte[] passwordb = ConvertUtils.hexStringToBytes(password);

				} else {
					iRet = 255;
					authRes.setCode(iRet);
					return authRes;
				}

				String[] strArry = new String[7];
				strArry[0] = epc;
				strArry[1] = toHex2Len(sendRep);
				strArry[2] = toHex2Len(Increlen);
				strArry[3] = toHex2Len(CSI);
				strArry[4] = toHex2Len(MsgLen);
				strArry[5] = ByteUtil.bytes2HexString(MsgData);
				strArry[6] = password;

				String dwJoinData = SendToPacket.pack(strArry);

				TagResult _TagResult = setCMDArgForBeanResult(CommandProt.AUTH_TAG, dwJoinData);
				// On success the first byte (two hex digits) of the reply is dropped, and the rest
				// is returned as the response together with the random challenge. Exceptions are
				// swallowed and leave code -1.
				if (_TagResult.code == 0) {
					String auStr = _TagResult.data;
					if (!TextUtils.isEmpty(auStr) && auStr.length() > 2) {
						auStr = auStr.substring(2);
						authRes.setCode(0);
						authRes.setRandom(random);
						authRes.setResponse(auStr);
						return authRes;
					}
				} else {
					iRet = _TagResult.code;
					authRes.setCode(iRet);
					return authRes;
				}

			} catch (Throwable e) {
				e.toString();
			}

		}
		return authRes;
	}

	public int getModuleType() {
		int iRet = -1;
		if (isReaderInit()) {

		}
		return iRet;
	}

	public int setCheckAnt(int anCheck) {
		int iRet = -1;
		if (isReaderInit()) {

			iRet = setCMDForIntResult(CommandProt.SET_CHECK_ANT, "" + anCheck);
		}
		log("setCheckAnt:  iRet:" + iRet);

		return iRet;
	}

	public int getCheckAnt(byte[] pAnCheck) {
		int iRet = -1;
		if (isReaderInit()) {
			iRet = getCMDForInt(CommandProt.GET_CHECK_ANT);
		}

		return iRet;
	}

	public int setBaudRate(int rateExp) {
		int iRet = -1;
		if (isReaderInit()) {

		}
		return iRet;
	}

	public int measureReturnLoss(byte[] Freq) {
		int iRet = -1;
		if (isReaderInit()) {

			byte[] Loss = new byte[1];

			if (iRet == 0) {
				return Loss[0];
			} else {
				log("measureReturnLoss()   iRet:  " + iRet + "   " + Loss[0]);
			}
		}
		return iRet;
	}

	public int setCfgParameter(int opt, int cfgInt, String cfgData, int cfgLen) {
		int iRet = -1;
		if (isReaderInit()) {
			// Generic configuration write of option, item number (the low byte of cfgInt), the
			// data hex as given, and the caller's declared length.
			byte cfgNo = (byte) (cfgInt & 0xff);

			byte[] cfgDatas = ConvertUtils.hexStringToBytes(cfgData);

			String[] strArry = new String[4];
			strArry[0] = toHex2Len(opt);
			strArry[1] = toHex2Len(cfgNo);
			strArry[2] = cfgData;
			strArry[3] = toHex2Len(cfgLen);

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.SET_CFG_PARAMETER, dwJoinData);

		}
		return iRet;
	}

	/**
	 * 开始场景模式
	 *
	 * @param TagType 目标参数
	 * @return
	 */
	public int startSceneMode(int TagType) {
		if (isOfflineTrans()) {
			return errorOffline;
		}
		int iRet = -1;
		if (isReaderInit()) {
			byte cTagType7 = (byte) (TagType & 0xff);
			String[] strArry = new String[1];
			// The tag type is sent as one hex byte.
			strArry[0] = toHex2Len(TagType);

			String dwJoinData = SendToPacket.pack(strArry);
			iRet = setCMDArgForIntResult(CommandProt.START_SCENE_MODE, dwJoinData);

		}

		return iRet;
	}

	public int stopSceneMode() {

		CommandProt commandProt = CommandProt.STOP_SCENE_MODE;

		if (isOfflineTrans()) {
			return errorOffline;
		}
		int iRet = -1;
		if (isReaderInit()) {
			// Retried once; success schedules the same delayed end-of-inventory notice as
			// stopInventory.
			iRet = setCMDForIntResult(commandProt, "");
			if (iRet != 0) {

				iRet = setCMDForIntResult(commandProt, "");
			}

			log("stopSceneMode()   iRet:  " + iRet);
		}

		if (iRet == 0) {
			mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_INV_FILED, 100);
		}
		return iRet;
	}

	/**
	 * 盘存权重设置
	 *
	 * @param target 共有 0 1 2 三个权重
	 * @return
	 */
	public int setInventoryWithTarget(int target) {
		int iRet = -1;
		if (isReaderInit()) {
			RfidParameter p = new RfidParameter();
			p.Target = target;
			iRet = setInventoryParameter(p);

			if (iRet != 0) {
				logError("setInventoryWithTarget:  " + iRet + "   " + target);
			} else {
				SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_TARGET, target);
			}
		}
		return iRet;
	}

	/**
	 * 盘存权重获取
	 *
	 * @return 共有 0 1 2 三个权重
	 */
	public int getInventoryWithTarget() {

		int iRet = -1;
		if (isReaderInit()) {
			RfidParameter rp = getInventoryParameter();
			// Being connected but getting no reply, or a target outside 0 to 2, gives -2 rather
			// than -1.
			if (null != rp && rp.Target != -100 && rp.Target >= 0 && rp.Target <= 2) {
				int target = rp.Target;
				return target;
			}
			return -2;
		}
		return iRet;
	}

	/**
	 * 盘存密码设置
	 *
	 * @param password 8位十六进制密码
	 * @return
	 */
	public int setInventoryWithPassword(String password) {
		int ret = -1;
		if (isReaderInit()) {
			RfidParameter p = new RfidParameter();
			// setInventoryParameter drops a password that is not exactly 8 characters. With no
			// other field set, the payload is then empty and 255 comes back, as it does for 1234.
			p.Password = password;
			ret = setInventoryParameter(p);

			if (ret != 0) {
				logError("setInventoryWithPassword:  " + ret);
			} else {
				SharedPreferencesUtils.putString(mContext, SPKey.GRIP_Password, password);
			}
		}

		return ret;
	}

	/**
	 * 获取盘存密码
	 *
	 * @return
	 */
	public String getInventoryWithPassword() {
		String pw = "00000000";
		if (isReaderInit()) {

			RfidParameter rp = getInventoryParameter();
			if (null != rp) {
				if (!TextUtils.isEmpty(rp.Password))
					pw = rp.Password;
			}
		}

		return pw;
	}

	/**
	 * 设置设备工作频率
	 *
	 * @param flag   标志
	 * @param band   区域
	 * @param MaxFre 最大频点
	 * @param MinFre 最小频点
	 * @return
	 */
	public int SetWorkRegion(byte flag, byte band, byte MaxFre, byte MinFre) {
		int iRet = -1;
		if (isReaderInit()) {

			log("SetWorkRegion():   flag == " + flag + "   band == " + band + "   MaxFre == " + MaxFre
					+ "  MinFre == " + MinFre);

			try {

				String[] strArry = new String[4];
				// The payload order is [flag, band, max channel, min channel]. Values cast to byte
				// from 128 or more arrive negative and print as eight digits.
				strArry[0] = toHex2Len(flag);
				strArry[1] = toHex2Len(band);
				strArry[2] = toHex2Len(MaxFre);
				strArry[3] = toHex2Len(MinFre);

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.SET_WORK_REGION, dwJoinData);

				log("SetWorkRegion():   iRet : " + iRet);

			} catch (Exception e) {

				e.printStackTrace();

			}
		}
		return iRet;
	}

	/**
	 * 获取设备工作频率
	 *
	 * @return
	 */
	public WorkRegion getWorkRegion() {

		WorkRegion workRegion = null;
		if (isReaderInit()) {

			try {
				TagResult _TagResult = getCMDForBean(CommandProt.GET_WORK_REGION);
				String resSplit = _TagResult.data;

				log("GetWorkRegion():   resSplit == " + resSplit);

				if (!TextUtils.isEmpty(resSplit)) {
					// The reply is band, MaxFre and MinFre with text prefixes, as in
					// band3,MaxFre49,MinFre0. A WorkRegion is created for any non-empty reply, but
					// its fields are filled only when there are exactly three parts; frequencies
					// come from the local band table.
					String[] freArr = resSplit.split(",");
					workRegion = new WorkRegion();
					if (!(null == freArr || freArr.length != 3)) {

						int band = Integer.parseInt(freArr[0].replace("band", ""));
						workRegion.setBand(band);
						workRegion.setMaxfre(Integer.parseInt(freArr[1].replace("MaxFre", "")));
						workRegion.setMinfre(Integer.parseInt(freArr[2].replace("MinFre", "")));
						FBInfo fbInfo = FBCalculationUtils.getfb(band);
						if (null != fbInfo) {
							workRegion.setMinFreq(fbInfo.minFreq);
							double maxFreq = FBCalculationUtils.formatDouble2(
									fbInfo.maxFreq);
							workRegion.setMaxFreq(maxFreq);
						}
					}
				}

				if (null != mContext && null != workRegion) {
					String savedCnty = SharedPreferencesUtils.getString(mContext, SPKey.KEY_CNTY, "");
					int savedBand = SharedPreferencesUtils.getInt(mContext, SPKey.KEY_BAND, 0);
					int savedMaxPower = SharedPreferencesUtils.getInt(mContext, SPKey.KEY_MAX_POWER, -1);
					// The saved country name is reported only when the saved band matches the
					// reported one. Max power is the saved value, or -1 if SetWorkRegion(String)
					// has never succeeded.
					if (savedBand == workRegion.getBand()) {
						workRegion.setRegion(savedCnty);
						CountryCode cd = CountryCode.fromCode(savedCnty);
						workRegion.setCountryCode(cd);
					} else {
						workRegion.setRegion("");
						workRegion.setCountryCode(null);
					}

					workRegion.setMaxPower(savedMaxPower);
				} else {
					log("getWorkRegion()    mContext == null  ");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return workRegion;

	}

	/**
	 * 设置设备工作频率
	 *
	 * @param band
	 * @return
	 */
	public int SetWorkRegion(int band) {
		int iRet = -1;
		if (isReaderInit()) {

			FBInfo fbInfo = FBCalculationUtils.getfb(band);

			// The band must exist in the local table with a non-negative max channel, else 255;
			// flag 0 is always sent.
			if (null != fbInfo && fbInfo.maxfre >= 0) {
				int MinFre = fbInfo.minfre;
				int MaxFre = fbInfo.maxfre;

				iRet = SetWorkRegion((byte) 0, (byte) band, (byte) MaxFre, (byte) MinFre);

			} else {
				iRet = 255;
			}

		}

		return iRet;
	}

	/**
	 * 设置设备工作频率
	 *
	 * @param CNTY 国家代码，频率目录在 FBCalculationUtils.java 里面查找
	 * @return
	 */
	public int SetWorkRegion(String CNTY) {

		log("SetWorkRegion():   CNTY == " + CNTY);

		int iRet = -1;
		if (isReaderInit()) {
			// Empty or unknown codes give 255. Otherwise the band, channels and max power come
			// from FBCalculationUtils, and the band must have a positive max frequency. Only an OK
			// from the module stores the country, band and max power.
			if (!TextUtils.isEmpty(CNTY) && FBCalculationUtils.GetFrequencyBand().containsKey(CNTY)) {

				String json = FBCalculationUtils.GetRegionInformation(CNTY);
				log("SetWorkRegion(String):       KEY_CNTY : " + CNTY);
				log("SetWorkRegion(String):       json : " + json);

				RegionInfo regionInfo = FBCalculationUtils.readLine(json);

				if (null != regionInfo) {

					int band = regionInfo.region_enum;

					FBInfo fbInfo = FBCalculationUtils.getfb(band);

					if (null != fbInfo) {
						double maxFreq = FBCalculationUtils.formatDouble2(
								fbInfo.maxFreq);
						if (maxFreq > 0) {

							int MinFre = fbInfo.minfre;
							int MaxFre = fbInfo.maxfre;
							iRet = SetWorkRegion((byte) 0, (byte) band, (byte) MaxFre, (byte) MinFre);

							if (iRet == 0) {

								mPowerLimit = regionInfo.max_power_dbm;
								if (null != mContext) {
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

		log("SetWorkRegion(String):   iRet == " + iRet);
		return iRet;
	}

	/**
	 * 获取读写器信息
	 *
	 * @return
	 */
	public ParterInfo getParterInfo() {
		ParterInfo pi = new ParterInfo();
		// Built from cached values only: the firmware text and power are whatever
		// getFirmwareVersion last stored.
		pi.firmare = ProtReader.mfirmareString;
		pi.power = mPowerInt;

		pi.readerType = ProtReader.mReaderType;
		log("getParterInfo() " + pi.firmare + "   " + pi.power + "   " + pi.readerType);
		return pi;
	}

	/**********************
	 * 6C 标签盘存控制
	 ******************************/

	/**
	 * 设置盘存模式
	 *
	 * @param scene 场景模式
	 * @return
	 */

	public int setInventoryMode(InventorySceneMode scene) {
		int iRet = -1;
		if (isReaderInit()) {

			if (scene == null) {
				return 255;
			}

			// Delegates to ProtocolConfig, passing mContext; a null scene returns 255.
			iRet = ProtocolConfig.getInstance().setInventoryMode(mContext, true, scene, 0, 0);

		}

		return iRet;
	}

	/**
	 * 获取盘存模式
	 *
	 * @return
	 */

	public InventorySceneMode getInventoryMode() {

		if (isReaderInit()) {
			InventorySceneMode mode = getCurrentInvMode();
			return mode;
		}

		return InventorySceneMode.BATTERY_LIFE;
	}

	public InventorySceneMode getCurrentInvMode() {
		// Read from preferences on every call, defaulting to BATTERY_LIFE; no method in this class
		// writes that key.
		int mode = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_INVENTORY_SCENE_MODE, InventorySceneMode.BATTERY_LIFE.getValue());
		return InventorySceneMode.fromValue(mode);
	}

	/**
	 * 设置盘存开始时候的 Q 值
	 *
	 * @param QvalueStart Q 最小值：0，Q值最大值为：15，需要使用者根据盘点时标签数量以及不同场景进行设置。
	 * @return
	 */
	public int setInventoryWithStartQvalue(int QvalueStart) {
		int ret = -1;
		if (isReaderInit()) {
			// Out-of-range values return 255 and are logged but not stored.
			if (QvalueStart < 0 || QvalueStart > 15) {
				ret = 255;

			} else {
				RfidParameter pa = new RfidParameter();
				pa.QValue = QvalueStart;
				ret = setInventoryParameter(pa);

			}
		}

		if (ret != 0) {
			logError("setInventoryWithQvalue:  " + ret + "   " + QvalueStart);
		} else {
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_QValue, QvalueStart);
		}
		return ret;
	}

	/**
	 * 获取盘存开始时候的 Q 值
	 *
	 * @return
	 */
	public int getInventoryWithStartQvalue() {
		int ret = -1;
		if (isReaderInit()) {

			RfidParameter pa = getInventoryParameter();
			if (null != pa) {
				ret = pa.QValue;
			}

		}
		log("getInventoryWithStartQvalue:  ret:" + ret);
		return ret;
	}

	/**
	 * 设置盘存开始时候的 Q 值及动态 Q 的最大最小范围
	 *
	 * @param QvalueStart 盘存开始时候的Q值 Q值范围[0-15]
	 * @param MinQvalue   动态Q的下限值 范围是0到14, 不大于MaxQvalue
	 * @param MaxQvalue   动态Q的上限值 范围是1到15
	 * @return 参数无效返回 255，否则同 setInventoryWithStartQvalue(int)，0 成功
	 */

	public int setInventoryWithStartQvalue(int QvalueStart, int MinQvalue, int MaxQvalue) {

		int iRet = -1;
		if (isReaderInit()) {

			// MinQvalue must be 0 to 14, MaxQvalue 1 to 15, and Min not above Max: (4, 2, 10)
			// passes while (4, 10, 2) returns 255. The bounds are stored locally before the start
			// Q is sent, so they change even if that send fails.
			if (QvalueStart < 0 || QvalueStart > 15 || MinQvalue < 0 || MinQvalue >= 15 || MaxQvalue <= 0 || MaxQvalue > 15 || MinQvalue > MaxQvalue) {
				return 255;
			}

			minQvalue = MinQvalue;
			maxQvalue = MaxQvalue;
			return setInventoryWithStartQvalue(QvalueStart);
		}

		return iRet;

	}

	/**
	 * 获取设置的动态Q最大最小值
	 */

	public int getInventoryWithMinQvalue() {
		int iRet = -1;
		if (isReaderInit()) {

			return minQvalue;
		}

		return iRet;
	}

	public int getInventoryWithMaxQvalue() {
		int iRet = -1;
		if (isReaderInit()) {

			return maxQvalue;
		}

		return iRet;

	}

	/**
	 * * 清除6C标签信息
	 *
	 * @param epc      指定epc
	 * @param psd      访问密码-32bit长度
	 * @param btMem    擦除区域
	 * @param btWordAd 对应区域中要擦除的数据字分配地址
	 * @param btWordNo 要擦除的数据中字的个数
	 * @return 失败和成功
	 */

	public int eraseTag(String epc, String psd, int btMem, int btWordAd, int btWordNo) {
		int iRet = -1;
		if (isReaderInit()) {

			// The EPC word count is bytes / 2, as in killTag. The payload is [count, EPC, bank,
			// word address, word count, password].
			byte[] epcBlock = ConvertUtils.hexStringToBytes(epc);
			byte[] pwdBlock = ConvertUtils.hexStringToBytes(psd);

			byte epcByteLen = 0;

			if (null != epcBlock) {
				epcByteLen = (byte) (epcBlock.length / 2);
			}

			String[] strArry = new String[6];
			strArry[0] = toHex2Len(epcByteLen);
			strArry[1] = epc;
			strArry[2] = toHex2Len(btMem);
			strArry[3] = toHex2Len(btWordAd);
			strArry[4] = toHex2Len(btWordNo);
			strArry[5] = psd;

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.ERASE_TAG, dwJoinData);

			log("eraseTag:  iRet:" + iRet);
		}

		return iRet;

	}

	/**
	 * 日本频段的设置值，仅在本地保存
	 *
	 * @param val
	 * @return
	 */
	public int setLBTforJPVaule(int val) {

		int iRet = -1;
		if (isReaderInit()) {

			// Stored in memory only; nothing is sent to the module.
			LBTforJPValue = val;
			iRet = 0;
		}
		return iRet;
	}

	public int getLBTforJPVaule() {
		int iRet = -1;
		if (isReaderInit()) {

			return LBTforJPValue;
		}
		return iRet;
	}

	/**
	 * 设置动态频谱特殊开关，仅部分模块类型适用
	 *
	 * @param val true = 打开
	 * @return
	 */
	public int setDYNProfEspecEnable(boolean val) {
		int iRet = -1;
		if (isReaderInit()) {

			// Accepted only for reader types 113, 126, 112, 49 and 106, else 255; the value is
			// stored locally.
			if (ProtReader.mReaderType != 113 && ProtReader.mReaderType != 126 && ProtReader.mReaderType != 112 && ProtReader.mReaderType != 49 && ProtReader.mReaderType != 106) {
				iRet = 255;
			} else {

				DYNProfEspecSwitch = val;

				iRet = 0;
			}

		}

		return iRet;
	}

	/**
	 * 获取动态频谱特殊开关
	 *
	 */
	public boolean getDYNProfEspecEnable() {
		if (isReaderInit()) {
			return DYNProfEspecSwitch;
		}

		return false;
	}

	/**
	 * 动态频谱特殊开关---设置的值
	 *
	 * @param val 设置的值，范围 0~5
	 * @return
	 */
	public int setDYNProfEspecVaule(int val) {
		int iRet = -1;
		if (isReaderInit()) {
			// Range is checked before reader type, so 6 returns 255 on any module.
			if (val < 0 || val > 5) {
				return 255;
			}

			if (ProtReader.mReaderType != 113 && ProtReader.mReaderType != 126 && ProtReader.mReaderType != 112 && ProtReader.mReaderType != 49 && ProtReader.mReaderType != 106) {
				return 255;
			}

			DYNProfEspecVal = val;
			iRet = 0;
		}

		return iRet;
	}

	/**
	 * 动态频谱特殊开关---设置的值
	 */
	public int getDYNProfEspecVaule() {

		if (isReaderInit()) {
			return DYNProfEspecVal;
		}
		return -1;
	}

	/**
	 * 恢复默认配置，并同步到模组中
	 */

	public int resetConfigToDefaults() {
		int iRet = -1;
		if (isReaderInit()) {
			// Writes the defaults into preferences, then pushes them through setSharePreParameter.
			// Power here becomes Power_Def; setSharePreParameter would use the module maximum only
			// when no value was stored.
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_IvtType, DefParameterProt.IvtType_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Memory, DefParameterProt.Memory_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_WordPtr, DefParameterProt.WordPtr_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Length, DefParameterProt.Length_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_ScanTime, DefParameterProt.ScanTime_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Interval, DefParameterProt.Interval_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_dwellTime, DefParameterProt.dwellTime_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, DefParameterProt.RSSI_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_POWER, DefParameterProt.Power_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_TARGET, DefParameterProt.Target_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_SESSION, DefParameterProt.Session_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_QValue, DefParameterProt.QValue_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_Profile, DefParameterProt.Profile_Def);
			SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, DefParameterProt.RSSI_Def);
			SharedPreferencesUtils.putString(mContext, SPKey.GRIP_Password, DefParameterProt.Password_Def);
			iRet = setSharePreParameter();

		}
		return iRet;

	}

	public int moduleReboot() {

		return 255;
	}

	/**
	 * 设置 RSSI 过滤值
	 *
	 * @param rssi
	 * @return
	 */
	public int setInventoryRssiLimit(int rssi) {
		int iRet = -1;
		if (isReaderInit()) {

			if (isReaderInit()) {
				// The limit is sent to the module as a range; the local mRssiLimit is refreshed
				// only at the next inventory start.
				RfidParameter p = new RfidParameter();
				p.Rssi = rssi;
				iRet = setInventoryParameter(p);
			}

			if (iRet != 0) {
				logError("setRssiLimit:  " + iRet + "   " + rssi);
			} else {
				SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, rssi);
			}

		}

		return iRet;
	}

	public int getInventoryRssiLimit() {
		int iRet = -1;

		// Read from preferences only, with no link check.
		iRet = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, 0);

		return iRet;
	}

	public int getElectricQuantity() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.BATTERY_ELECTRIC_QUANTITY);
		}
		log("getElectricQuantity:  ret:" + ret);
		return ret;
	}

	public int setCmdResult(CommandProt cmd) {
		int ret = -1;
		String cmdAdd = cmd.getCmd();
		if (isReaderInit()) {
			ret = getCMDForInt(cmd);
		}
		log("setCmdResult()   ret: " + ret);
		return ret;
	}

	public String getCmdResult(CommandProt cmd) {
		String result = null;
		String cmdAdd = cmd.getCmd();
		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(cmd);
			result = tagResult.data;
		}
		log("getCmdResult()  result: " + result);
		return result;
	}

	public String TestSendCmdResult(String cmdAdd) {

		// While isTestFlag is set, takeReceive stores every command reply under type_Test instead
		// of dispatching it, so other waits see nothing during these 500 ms. The first stored
		// reply is returned raw, or null if none arrives.
		isTestFlag = true;
		String result = null;
		if (isReaderInit()) {

			String cmdRes = CMDPkg.GetCMD(cmdAdd);

			int ret = writeBle(cmdRes);

			if (ret == 0) {

				long startTime = System.currentTimeMillis();
				long endTime = startTime;

				while ((endTime - startTime) < 500) {
					SystemClock.sleep(20);

					if (CacheData.isContains(type_Test)) {
						result = CacheData.getContent(type_Test);
						CacheData.remove(type_Test);

						break;

					}

					endTime = System.currentTimeMillis();
				}

			}
		}
		log("TestSendCmdResult()  result: " + result);
		isTestFlag = false;
		return result;
	}

	public String getCmdResultData(CommandProt cmd) {
		String result = null;

		String cmdAdd = cmd.getCmd();
		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(cmd);
			result = tagResult.data;
		}
		log("getCmdResultData()  result: " + result);
		return result;
	}

	public String getCmdResultDataUpgrades(String cat, String cmd, CommandProt commandProt) {
		String result = null;
		if (isReaderInit()) {

			// Waits up to 5000 ms under commandProt's ordinal. takeReceive stores TO_ASKNONE
			// replies under UPGRADES_MCU, so passing that constant picks them up.
			String cmdRes = CMDPkg.GetCMDUpgrades(cat, cmd);

			int ret = writeBle(cmdRes);
			log("getCmdResultData()  writeBle : " + ret +  "   " + cmdRes);
			if (ret == 0) {

				result = forGetResultReturnData(commandProt, 5000);

			}
		}
		log("getCmdResultData()  result: " + result);
		return result;
	}

	public int getIsChange() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.BATTERY_IS_CHANGE);
		}
		log("getIsChange:  ret:" + ret);
		return ret;
	}

	public int getBatInfo() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.BATTERY_INFO);
		}
		log("getBatInfo:  ret:" + ret);
		return ret;
	}

	public int answerOfflineDataTrans() {
		int ret = -1;
		if (isReaderInit()) {

			// Acknowledges with TO_FLAG_NONE, writing up to three times until a write succeeds,
			// and waits for no reply. takeReceive calls this after each barcode or tag batch in
			// offline mode.
			String cmdRes = CMDPkg.GetCMDFlag(CommandProt.OFFLINE_ANSWER_TRANS.getCmd(), EnumType.ToFlag.TO_FLAG_NONE);

			ret = writeBle(cmdRes);

			if (ret != 0) {
				ret = writeBle(cmdRes);
				if (ret != 0) {
					ret = writeBle(cmdRes);
				}
			}

		}

		log("answerOfflineDataTrans()  ret:" + ret);
		return ret;
	}

	public int setSerialRFIDEnable(int enable) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.RFID_ENABLE, "" + enable);
		}
		log("setSerialRFIDEnable:  ret:" + ret);
		return ret;
	}

	public String getDeviceSN() {
		// 获取设备序列号
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			// Getters of this kind return the raw reply text, or an empty string when
			// disconnected.
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_GET_SN);
			result = tagResult.data;
			return result;
		}
		log("getVersionSystem:  ret:" + ret);
		return "";

	}

	public String getScanSN() {
		// 获取扫码头SN/获取条码枪SN
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_GET_SCAN_SN);
			result = tagResult.data;
			return result;
		}
		log("getVersionSystem:  ret:" + ret);
		return "";

	}

	public String getVersionScan() {
		// 获取扫码头的软件版本信息/获取条码枪的软件版本信息
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_GET_SCAN_VERSION);
			result = tagResult.data;
			return result;
		}
		log("getVersionScan:  ret:" + ret);
		return "";

	}

	public String getVersionSystem() {
		// 获取系统版本
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_VERSION_SYSTEM);
			result = tagResult.data;
			return result;
		}
		log("getVersionSystem:  ret:" + ret);
		return "";
	}

	public String getVersionSystemCheckConnect() {

		String result = null;
		// No isReaderInit here: if the link is down, writeBle returns -101 and the result carries
		// that code with no data.
		TagResult tagResult = getCMDForBean(CommandProt.CONTROL_VERSION_SYSTEM);
		result = tagResult.data;
		return result;
	}

	public String getVersionBLE() {
		// 获取BLE版本
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_VERSION_BLE);
			result = tagResult.data;
			return result;
		}
		log("getVersionBLE:  ret:" + ret);
		return "";
	}

	public String getBleAddress() {
		// 获取BLE地址
		int ret = -1;
		String result = null;

		if (isReaderInit()) {

			// Taken from the transport's device record; no command is sent.
			result = TransManager.getInstance().getPrinterDevices().getMacAddress();
			return result;
		}
		log("getVersionBLE:  ret:" + ret);
		return "";

	}

	public String getVersionRFID() {

		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_VERSION_RFID);
			result = tagResult.data;
			return result;
		}
		log("getVersionRFID:  ret:" + ret);
		return "";
	}

	public String getDeviceId() {
		int ret = -1;
		String result = null;

		if (isReaderInit()) {
			TagResult tagResult = getCMDForBean(CommandProt.CONTROL_GET_RFID_SN);
			result = tagResult.data;
			return result;
		}
		log("getDeviceId:  ret:" + ret);
		return "";
	}

	public int modePowerOff() {
		int ret = -1;

		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.CONTROL_POWER_OFF, "1");
		}
		log("getVersionRFID:  ret:" + ret);
		return ret;
	}

	public int modeResetFactory() {
		int ret = -1;

		if (isReaderInit()) {

			ret = setCMDForIntResult(CommandProt.RESET_FACTORY, "1");
		}
		log("getVersionRFID:  ret:" + ret);
		return ret;
	}

	public int switchBeep(boolean enable) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.CONTROL_BEEP, enable ? "1" : "0");
		}
		log("switchBeep:  ret:" + ret);
		return ret;
	}

	public int switchScanMode(int scanMode) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.CONTROL_SCAN_OR_RFID_MODE, "" + scanMode);
		}
		log("switchScanMode:  ret:" + ret);
		return ret;
	}

	public int startScanBarcode(boolean enable) {
		int ret = -1;
		if (isReaderInit()) {

			if (enable) {
				ret = setCMDForIntResult(CommandProt.CONTROL_START_SCAN, "1");
			} else {
				ret = setCMDForIntResult(CommandProt.CONTROL_START_SCAN, "0");
			}

		}
		log("startScanBarcode:  ret:" + ret);
		return ret;

	}

	public int setOfflineModeOpen(int isOpen) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.OFFLINE_MODE_OPEN, "" + isOpen);
		}
		log("setOfflineModeOpen:  ret:" + ret);
		return ret;
	}

	public int getOfflineModeOpen() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.OFFLINE_MODE_OPEN_GET);
		}
		log("getOfflineModeOpen:  ret:" + ret);
		return ret;
	}

	public int setOfflineTransferClearData(int isTransClear) {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA, "" + isTransClear);
		}
		log("setOfflineTransferClearData:  ret:" + ret);
		return ret;
	}

	public int getOfflineTransferClearData() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA_GET);
		}
		log("getOfflineTransferClearData:  ret:" + ret);
		return ret;
	}

	public int setOfflineTransferDelay(int delayTime) {
		int ret = -1;
		if (isReaderInit()) {

			ret = setCMDForIntResult(CommandProt.OFFLINE_TRANSFER_DELAY, "" + delayTime);
		}
		log("setOfflineTransferDelay:  ret:" + ret);
		return ret;
	}

	public int getOfflineTransferDelay() {
		int ret = -1;
		if (isReaderInit()) {
			ret = getCMDForInt(CommandProt.OFFLINE_TRANSFER_DELAY_GET);
		}
		log("getOfflineTransferDelay:  ret:" + ret);
		return ret;
	}

	public int[] getOfflineQueryNum() {
		if (isReaderInit()) {
			log("offlineQueryNum");
			String resSplit = "";
			int[] fre = null;
			try {
				TagResult _TagResult = getCMDForBean(CommandProt.OFFLINE_QUERY_NUM);
				resSplit = _TagResult.data;
				log("offlineQueryNum   resSplit : " + resSplit);
				if (!TextUtils.isEmpty(resSplit)) {
					// Expects two decimal fields and returns them as int[2]; any other shape or a
					// parse error gives null.
					String[] freArr = resSplit.split(",");
					if (null == freArr || freArr.length != 2) {

					} else {
						fre = new int[2];
						fre[0] = Integer.parseInt(freArr[0]);
						fre[1] = Integer.parseInt(freArr[1]);
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}
			return fre;
		}
		return null;
	}

	public double[] getOfflineQueryMem() {

		if (isReaderInit()) {
			log("offlineQueryMem");
			String resSplit = "";
			double[] fre = null;
			try {
				TagResult _TagResult = getCMDForBean(CommandProt.OFFLINE_QUERY_MEM);
				resSplit = _TagResult.data;
				log("offlineQueryMem   resSplit : " + resSplit);
				if (!TextUtils.isEmpty(resSplit)) {
					String[] freArr = resSplit.split(",");
					if (null == freArr || freArr.length != 2) {

					} else {
						fre = new double[2];
						fre[0] = com.obrovik.usdk.util.StringTool.stringToDouble2(freArr[0]);
						fre[1] = com.obrovik.usdk.util.StringTool.stringToDouble2(freArr[1]);
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}
			return fre;
		}

		return null;
	}

	public int offlineStartTransferRFID() {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.OFFLINE_START_TRANSFER_RFID, "1");
		}
		log("offlineStartTransferRFID:  ret:" + ret);
		return ret;
	}

	public int offlineManaulClearScanData() {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.OFFLINE_HAND_CLEAR_SCAN_DATA, "1");
		}
		log("offlineManaulClearScanData:  ret:" + ret);
		return ret;
	}

	public int offlineManaulClearRFIDData() {
		int ret = -1;
		if (isReaderInit()) {
			// Sends the same command as offlineManaulClearScanData, differing only in the
			// argument: 2 instead of 1.
			ret = setCMDForIntResult(CommandProt.OFFLINE_HAND_CLEAR_SCAN_DATA, "2");
		}

		log("offlineManaulClearRFIDData:  ret:" + ret);
		return ret;
	}

	public int offlineStartTransferScan() {
		int ret = -1;
		if (isReaderInit()) {
			ret = setCMDForIntResult(CommandProt.OFFLINE_START_TRANSFER_SCAN, "2");
		}
		log("offlineStartTransferScan:  ret:" + ret);
		return ret;
	}

	public int setShortRangeFlag(int bank, String epcStr, String passHex, int selectBank, int readStart, int readLen, String maskData, int opcode, int flag) {
		int iRet = -1;
		if (!isReaderInit()) {
			return iRet;
		}
		byte btBanks = (byte) (bank & 0xFF);
		byte[] btAryBank = DataTransform.hexStringToBytes(epcStr);
		byte[] btPwd = DataTransform.hexStringToBytes(passHex);

		byte btselectBank = (byte) (selectBank & 0xFF);
		// Start and length are multiplied by 4 into bits, so readStart 8 and readLen 24 are sent
		// as 20 and 60 in hex; the length is cut to one byte.
		int startAddress = readStart * 4;
		byte bH3 = (byte) (startAddress >> 8);
		byte bL3 = (byte) (startAddress);
		byte[] btAryReadAddr = new byte[] { bH3, bL3 };

		int len = readLen * 4;

		byte btReadLen = (byte) (len & 0xFF);
		byte[] btAryReadData = DataTransform.hexStringToBytes(maskData);

		byte btopCode = (byte) opcode;
		byte btFlag = (byte) flag;

		String[] strArry = new String[9];
		strArry[0] = toHex2Len(bank);
		strArry[1] = epcStr;
		strArry[2] = passHex;
		strArry[3] = toHex2Len(selectBank);
		strArry[4] = toHex2Len(startAddress);
		strArry[5] = toHex2Len(btReadLen);
		strArry[6] = maskData;
		strArry[7] = toHex2Len(opcode);
		strArry[8] = toHex2Len(flag);

		String dwJoinData = SendToPacket.pack(strArry);

		iRet = setCMDArgForIntResult(CommandProt.GEN2X_SHORT_RANGE_FLAG_SET, dwJoinData);
		return iRet;
	}

	public int getShortRangeFlag(int bank, String epcStr, String passHex, int selectBank, int readStart, int readLen,
			String maskData, int opcode) {
		int iRet = -1;
		if (!isReaderInit()) {
			return iRet;
		}
		byte btBanks = (byte) (bank & 0xFF);
		byte[] btAryBank = DataTransform.hexStringToBytes(epcStr);
		byte[] btPwd = DataTransform.hexStringToBytes(passHex);

		byte btselectBank = (byte) (selectBank & 0xFF);
		int startAddress = readStart * 4;
		byte bH3 = (byte) (startAddress >> 8);
		byte bL3 = (byte) (startAddress);
		byte[] btAryReadAddr = new byte[] { bH3, bL3 };

		int len = readLen * 4;

		byte btReadLen = (byte) (len & 0xFF);
		byte[] btAryReadData = DataTransform.hexStringToBytes(maskData);

		byte btopCode = (byte) opcode;


		String[] strArry = new String[8];
		strArry[0] = toHex2Len(bank);
		strArry[1] = epcStr;
		strArry[2] = passHex;
		strArry[3] = toHex2Len(selectBank);
		strArry[4] = toHex2Len(startAddress);
		strArry[5] = toHex2Len(btReadLen);
		strArry[6] = maskData;
		strArry[7] = toHex2Len(opcode);


		String dwJoinData = SendToPacket.pack(strArry);

		TagResult _TagResult = setCMDArgForBeanResult(CommandProt.GEN2X_SHORT_RANGE_FLAG_GET, dwJoinData);
		String strdt = _TagResult.data;
		// Returns the decimal value on success. An empty or non-numeric reply leaves -1, and a
		// failed reply returns its error code.
		if (_TagResult.code == 0) {

			if (TextUtils.isEmpty(strdt)) {
				_TagResult.code = 261;
			} else {
				try {
					iRet = Integer.parseInt(_TagResult.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			iRet = _TagResult.code;
		}

		return iRet;
	}

	public int marginRead(int membank, String epcStr, int readMem, int readstart, int readLen, String readdata, String passWord, int selectbank, int sbStart, int len, String selectData) {
		int iRet = -1;
		if (!isReaderInit()) {
			return iRet;
		}
		byte btBank = (byte) (membank & 0xFF);
		byte[] btAryBank = DataTransform.hexStringToBytes(epcStr);
		byte btSbank = (byte) readMem;
		// The read start and length are sent as given, while the select start and length are
		// multiplied by 4 into bits.
		int readAddress = readstart * 4;
		byte[] btAryEndAddr = DataTransform.hexStringToBytes(readdata);
		byte[] btPwd = DataTransform.hexStringToBytes(passWord);
		byte btSelectBank = (byte) (selectbank & 0xFF);
		int newsbStart = sbStart * 4;
		byte bH3 = (byte) (newsbStart >> 8);
		byte bL3 = (byte) (newsbStart);
		byte[] btAryReadAddr = new byte[] { bH3, bL3 };
		len = len * 4;
		byte btReadLen = (byte) (len & 0xFF);
		byte[] btAryReadData = DataTransform.hexStringToBytes(selectData);


		String[] strArry = new String[11];
		strArry[0] = toHex2Len(membank);
		strArry[1] = epcStr;
		strArry[2] = toHex2Len(readMem);
		strArry[3] = toHex2Len(readstart);
		strArry[4] = toHex2Len(readLen);
		strArry[5] = readdata;
		strArry[6] = passWord;
		strArry[7] = toHex2Len(selectbank);
		strArry[8] = toHex2Len(newsbStart);
		strArry[9] = toHex2Len(len);
		strArry[10] = selectData;


		String dwJoinData = SendToPacket.pack(strArry);
		iRet = setCMDArgForIntResult(CommandProt.GEN2X_MARGIN_READ_SET, dwJoinData);

		return iRet;
	}

	public int setExtProfile(int profile) {
		int iRet = -1;
		if (isReaderInit()) {

			// The profile number is converted by DataTransform.convertToHexFormat before sending.
			iRet = setCMDArgForIntResult(CommandProt.GEN2X_PROFILE_SET, DataTransform.convertToHexFormat(profile + ""));

		}
		return iRet;
	}

	public int getExtProfile() {
		int iRet = -1;

		if (isReaderInit()) {

			iRet = getCMDForInt(CommandProt.GEN2X_PROFILE_GET);

			Log.d(TAG, "getExtProfile: " + iRet);

		}
		return iRet;
	}

	public int setPowerBoost(int enable) {
		int iRet = -1;
		if (isReaderInit()) {

			iRet = setCMDForIntResult(CommandProt.GEN2X_POWER_BOOST_SET, enable + "");
		}
		return iRet;
	}

	public int getPowerBoost() {
		int iRet = -1;
		if (isReaderInit()) {

			iRet = getCMDForInt(CommandProt.GEN2X_POWER_BOOST_GET);
		}
		return iRet;
	}

	public int setImpinjScanParam(int codeType, int mm, int codeBranch, int opt, int CRCSize, int truncate,
			int truncateSize) {
		int iRet = -1;
		if (isReaderInit()) {

			try {

				// Seven one-byte fields are sent in argument order.
				String[] strArry = new String[7];
				strArry[0] = toHex2Len(codeType);
				strArry[1] = toHex2Len(mm);
				strArry[2] = toHex2Len(codeBranch);
				strArry[3] = toHex2Len(opt);
				strArry[4] = toHex2Len(CRCSize);
				strArry[5] = toHex2Len(truncate);
				strArry[6] = toHex2Len(truncateSize);

				String dwJoinData = SendToPacket.pack(strArry);

				iRet = setCMDArgForIntResult(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_SET, dwJoinData);
			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}
			log("setImpinjScanParam:" + iRet);

		}
		return iRet;
	}

	public int getImpinjScanParam(int mm, int codeBranch, int opt, int CRCSize, int truncate,
			int truncateSize) {
		TagResult _TagResult = getCMDForBean(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_GET);
		String strdt = _TagResult.data;
		if (_TagResult.code == 0 && !TextUtils.isEmpty(strdt)) {

			String[] resArr = strdt.split(",");
			if (null != resArr && resArr.length == 6) {

				int Mm = Integer.parseInt(resArr[0]);
				int CodeBranch = Integer.parseInt(resArr[1]);
				int opt1 = Integer.parseInt(resArr[2]);
				int CRCsize = Integer.parseInt(resArr[3]);
				int Truncate = Integer.parseInt(resArr[4]);
				int TruncateSize = Integer.parseInt(resArr[5]);

			}
		}

		return _TagResult.code;
	}

	public int setInventoryMatchData(int MatchType, List<String> MatchDataList) {
		return 0;
	}

	public int setTagQueting(int newopt, int newTagQiut) {
		return 0;
	}

	public int getTagQueting() {
		return 0;
	}

	public int setReaderProtectedMode(int sOpt, int sProtectedMode, String pwdHex) {
		int iRet = -1;
		if (isReaderInit()) {

			try {

				String[] strArry = new String[3];
				strArry[0] = toHex2Len(sOpt);
				strArry[1] = toHex2Len(sProtectedMode);
				strArry[2] = pwdHex;

				String dwJoinData = SendToPacket.pack(strArry);
				iRet = setCMDArgForIntResult(CommandProt.GEN2X_READ_PROTECT_MODE_SET, dwJoinData);
			} catch (Throwable e) {
				iRet = 255;
				e.printStackTrace();
			}
			log("setReaderProtectedMode:" + iRet);

		}
		return iRet;
	}

	public String[] getReaderProtectedMode() {
		if (isReaderInit()) {

			String epcStr = getCMDForBean(CommandProt.GEN2X_READ_PROTECT_MODE_GET).data;
			// Returns the two comma fields of the reply, or null for any other shape or when
			// disconnected.
			String resArr[] = epcStr.split(",");
			if (resArr.length == 2) {
				return resArr;
			}
		} else {
			TagResult tagResult = new TagResult();

		}
		return null;
	}

	public int protectedMode(String sEPCStr, int sProtModel, String sPwdHex) {
		int iRet = -1;
		if (isReaderInit()) {

			String[] strArry = new String[3];
			strArry[0] = sEPCStr;
			strArry[1] = toHex2Len(sProtModel);
			strArry[2] = sPwdHex;

			String dwJoinData = SendToPacket.pack(strArry);
			iRet = setCMDArgForIntResult(CommandProt.GEN2X_PROTECTED_MODE_SET, dwJoinData);

		}
		return iRet;
	}

	public int setImpinjScanIDParam(int opt, int enable, int appIDSize, String appID) {
		int iRet = -1;
		if (isReaderInit()) {

			// An empty appID returns 255 before sending.
			if (TextUtils.isEmpty(appID)) {
				return 255;
			}
			String[] strArry = new String[4];
			strArry[0] = toHex2Len(opt);
			strArry[1] = toHex2Len(enable);
			strArry[2] = toHex2Len(appIDSize);
			strArry[3] = appID;

			String dwJoinData = SendToPacket.pack(strArry);

			iRet = setCMDArgForIntResult(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_SET, dwJoinData);
		}
		return iRet;
	}

	public int getImpinjScanIDParam(int Enable, int appIDSize, String appID) {
		int iRet = -1;

		if (isReaderInit()) {

			TagResult _TagResult = getCMDForBean(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_GET);
			String strdt = _TagResult.data;
			if (_TagResult.code == 0 && !TextUtils.isEmpty(strdt)) {

				String[] resArr = strdt.split(",");
				if (null != resArr && resArr.length == 3) {

					int sEnable = Integer.parseInt(resArr[0]);
					int sAppIDSize = Integer.parseInt(resArr[1]);
					appID = resArr[2];
					Log.d(TAG, "getImpinjScanIDParam: AppID " + appID);
				}
			}

			iRet = _TagResult.code;

		}

		return iRet;
	}

	/**************************************************************************/
	/**************************************************************************/


	private KeyEventListener mKeyEventListener;

	public void setKeyEventListener(KeyEventListener listener) {
		this.mKeyEventListener = listener;
	}

	public KeyEventListener getKeyEventListener() {
		return mKeyEventListener;
	}

	private BatteryGripListener mBatteryGripListener;

	public void setBatteryGripListener(BatteryGripListener listener) {
		this.mBatteryGripListener = listener;
	}

	public BatteryGripListener getBatteryGripListener() {
		return mBatteryGripListener;
	}

	private BootGripListener mBootGripListener;

	public void setBootGripListener(BootGripListener listener) {
		this.mBootGripListener = listener;
	}

	public BootGripListener getBootGripListener() {
		return mBootGripListener;
	}

	/**
	 * Receives every command reply text from takeReceive, with type 19999 and code 0.
	 */
	public void setDataListener(DataListener dataListener) {
		this.mDataListener = dataListener;
	}

	public void setTestListener(TestListener listener) {
		this.mTestListener = listener;
	}

	private int errorReturn(String valueStr) {
		// Error markers are checked in the order FA, ER, ET, and the number after the marker's
		// last occurrence is the code. ER3 gives 3, ER0 and ET0 become 252, and FA0 stays 0. A
		// reply with no marker, or with a non-numeric code, gives -1000.
		int ECode = -1000;
		if (valueStr.contains("FA")) {

			return getECode(valueStr, "FA");

		} else if (valueStr.contains("ER")) {

			int eoRet = getECode(valueStr, "ER");
			if (eoRet == 0) {
				eoRet = 252;
			}
			return eoRet;
		} else if (valueStr.contains("ET")) {

			int etRet = getECode(valueStr, "ET");

			if (etRet == 0) {
				etRet = 252;
			}

			return etRet;
		}

		return ECode;
	}

	private void evaCallback(String valueStr, int type, String data) {

		if (mDataListener != null) {

			if (valueStr.contains("OK")) {

				mDataListener.result(type, 0, data);

			} else if (valueStr.contains("FA")) {

				mDataListener.result(type, getECode(valueStr, "FA"), data);

			} else if (valueStr.contains("ER")) {
				mDataListener.result(type, getECode(valueStr, "ER"), data);

			} else if (valueStr.contains("ET")) {
				mDataListener.result(type, getECode(valueStr, "ET"), data);

			}
		} else {
			log("DataListener == null  ");
		}

	}

	@Override
	public void onReceive(byte[] data) {
		// Converts each packet to upper-case hex, adds it to the packet and byte counters that
		// clearPkgData resets, and queues the hex for the processor.
		String hex = ByteUtils.bytes2HexStr(data).toUpperCase();
		bytes += (hex.length() / 2);
		pkgs++;
		log("count --> pkgs : " + pkgs + "   bytes : " + bytes + "    hex : " + hex);
		mThreadDataProcessor.addQueue(hex);
	}

	public void clearPkgData() {
		bytes = 0;
		pkgs = 0;
	}

	private int bytes = 0;
	private int pkgs = 0;

	@Override
	public void takeReceive(String receiveData) {

		try {

			// pullCMD splits the processed text into typed results, taking isFindTag into account.
			// Results are handled in order, and an exception aborts the rest of the batch.
			List<ResultBean> taglist = ToCMDType.pullCMD(isFindTag, receiveData);

			if (taglist != null && taglist.size() > 0) {

				for (int k = 0; k < taglist.size(); k++) {
					ResultBean resultBean = taglist.get(k);
					if (null != resultBean) {

						if (resultBean.type.equals(EnumType.ToType.TO_ASKNONE)) {

							String askNone = resultBean.askNone;
							// TO_ASKNONE replies are stored under the UPGRADES_MCU ordinal, where
							// getCmdResultDataUpgrades can poll for them.
							CacheData.add(CommandProt.UPGRADES_MCU.ordinal(), askNone);
						} else if (resultBean.type.equals(EnumType.ToType.TO_SCAN)) {
							// Barcodes go to the static callback one at a time; in offline mode
							// the batch is acknowledged afterwards.
							List<byte[]> barcodeList = resultBean.barcodeBytes;
							for (int i = 0; i < barcodeList.size(); i++) {
								if (mBarcodeCallback != null) {
									mBarcodeCallback.onResult(barcodeList.get(i));
								}
							}

							if (isOfflineTrans()) {
								answerOfflineDataTrans();

							}
						} else if (resultBean.type.equals(EnumType.ToType.TO_RFID)) {
							if (null != resultBean.tagList) {

								int count = resultBean.tagList.size();
								StringBuilder stringBuilder = new StringBuilder();
								for (int i = 0; i < count; i++) {

									String str_epc = resultBean.tagList.get(i).epc + "  " + resultBean.tagList.get(i).data + "  " + resultBean.tagList.get(i).rssi;
									stringBuilder.append(str_epc + "\n");
									// In find mode the latest tag of the batch is also kept in
									// tag6C, with its RSSI converted by URssiUtils.converDbm.
									// Every tag then goes through the RSSI and duplicate filters.
									if (isFindTag) {

										tag6C = new Tag6C();
										tag6C.epcId = resultBean.tagList.get(i).epc;
										tag6C.memId = resultBean.tagList.get(i).data;
										tag6C.rssi = URssiUtils.converDbm(resultBean.tagList.get(i).rssi);
									}
									callbackOnInventoryTag(resultBean.tagList.get(i).epc, resultBean.tagList.get(i).data, resultBean.tagList.get(i).rssi);
								}
							}

							if (isOfflineTrans()) {
								answerOfflineDataTrans();

							}

						} else if (resultBean.type.equals(EnumType.ToType.TO_CMD)) {

							// Command replies go to the DataListener first, then are either stored
							// for TestSendCmdResult or passed to ToCMDType.dealCMD; replies
							// containing ?AK or !AK skip dealCMD.
							String strCmd = resultBean.res03;
							log("res ====> " + strCmd);
							if (null != mDataListener) {
								mDataListener.result(19999, 0, strCmd);
							}
							if (TextUtils.isEmpty(strCmd)) {

								LogUtils.d(TAG, "return  res : " + strCmd);
							} else {

								if (isTestFlag) {

									LogUtils.d(TAG, "isTestFlag >>>>>>>>> " + isTestFlag);
									CacheData.add(type_Test, strCmd);
								} else {

									if (isInvalid(strCmd)) {

										log("-- invalid --");
										continue;
									}

									LogUtils.d(TAG, "dealCMD  : " + resultBean);
									ToCMDType.dealCMD(resultBean);
								}

							}

						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void StopReadCallBack() {

		// Removes any pending copy of its own trigger, clears inventorying and the battery-life
		// EPC map, then reports the end to the tag callback. mapDuplicate is not cleared, so
		// duplicate filtering carries over until the next start.
		mHandler.removeMessages(MSG_DELAY_CLEAR_INV_FILED);

		inventorying = false;
		log(" StopReadCallBack() ");
		map.clear();
		try {

			if (mIRfidCallback != null) {
				mIRfidCallback.onInventoryTagEnd();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initContext() {

		// An existing context, including one passed to initContext(Context), is kept. Otherwise
		// the application context from Applications is used, and mContext stays null if there is
		// none.
		if (mContext != null) {
			return;
		}

		Application ctx = Applications.context();

		if (ctx != null) {
			mContext = ctx.getApplicationContext();
		} else {
			ctx = Applications.context();
			if (ctx != null) {
				mContext = ctx.getApplicationContext();
			}
		}
		if (mContext == null) {
			Log.v(TAG, "return  context == null ");

		}

	}

	/**
	 * 可以设置关闭或者打开 重复过滤
	 */
	private boolean mIsDuplicate = false;
	private int interval = 0;

	/**
	 * Both tag maps are sized for 20000 entries without rehashing: (int)(20000 / 0.75f) + 1 =
	 * 26667.
	 */
	private int expectedSize = 20000;

	private float loadFactor = 0.75f;
	private int initialCapacity = (int) (expectedSize / loadFactor) + 1;
	private ConcurrentMap<String, String> mapDuplicate = new ConcurrentHashMap<>(initialCapacity, loadFactor);

	/**
	 * 设置是否过滤重复标签
	 *
	 * @param isDuplicate true 过滤重复； false 不过滤
	 */
	public void isDuplicateData(boolean isDuplicate) {
		// Takes effect on the next tag; the set of tags already seen is emptied only by clearData
		// at the next start.
		mIsDuplicate = isDuplicate;
		log("isDuplicateData() : " + mIsDuplicate);
	}

	private void clearData() {
		// Empties both the battery-life EPC map and the duplicate set; every inventory start calls
		// it.
		map.clear();
		mapDuplicate.clear();
	}

	/**
	 * 获取到一张标签的信息
	 *
	 */

	private void callbackOnInventoryTag(String epc, String tid, int rssi) {

		// Filters run in order: RSSI first, then duplicates. A tag dropped for weak signal is
		// therefore not remembered and can pass later with a stronger reading; with a limit of 50,
		// a reading of 45 is dropped. Duplicates are keyed by EPC plus TID, so the same EPC read
		// with two different TIDs counts twice.
		if (tid == null) {
			tid = "";
		}

		try {

			if (rssi < mRssiLimit)
				return;

			if (mIsDuplicate) {
				String strDup = epc + tid;

				if (mapDuplicate.containsKey(strDup)) {
					return;
				} else {
					mapDuplicate.put(strDup, "");
				}
			}
			if (SoundTool.getInstance().getEnable()) {
				SoundTool.getInstance().playSound(1);
			}

			if (mIRfidCallback != null) {
				mIRfidCallback.onInventoryTag(epc, tid, rssi);
			} else {
				log("mIRfidCallback == null ");
			}

			// The EPC is recorded for ProtocolConfig only in BATTERY_LIFE mode, and the key is the
			// EPC alone.
			if (getCurrentInvMode() == InventorySceneMode.BATTERY_LIFE && !map.containsKey(epc)) {

				map.put(epc, "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	private boolean isTestFlag = false;
	/**
	 * CacheData key used only by TestSendCmdResult and the test branch of takeReceive.
	 */
	private final int type_Test = 1000000;

	/**
	 * Command replies containing ?AK or !AK count as invalid and are skipped before dealCMD; null
	 * counts as valid.
	 */
	private boolean isInvalid(String cmd) {

		if (null == cmd) {
			return false;
		}
		if (cmd.contains("?AK") || cmd.contains("!AK")) {
			return true;
		}
		return false;
	}

	/**
	 * Parses everything after the last occurrence of the two-character marker: ER12 gives 12, and
	 * trailing text that is not a number gives -1000.
	 */
	private int getECode(String valueStr, String marker) {
		int ECode = -1000;
		String slStr = valueStr.substring(valueStr.lastIndexOf(marker) + 2);

		try {
			ECode = Integer.parseInt(slStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ECode;
	}

}
