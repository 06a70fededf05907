/*
 * Configures an RFID module through a ReaderHelp handle for a scene mode, as a single instance
 * that keeps the last chosen parameters in its fields. setInventoryMode first stores the context,
 * chip type, reader type and firmware, then a mode method fills the Session, Profile, dwellTime,
 * Interval, Power, Qvalue and mTarget fields. Next initReaderParameter writes those fields into
 * the reader's current parameter block and sets the profile and power commands. Separate
 * short-module and other-module presets are kept, and a range setting follows. During an
 * inventory, the two setInventoryIngChangeConfig methods retune timing from tag growth and share
 * the lastNum and interval fields.
 */
package com.obrovik.usdk.impl.config;

import android.content.Context;
import android.util.Log;

import com.milerio.transpacket.ReaderHelp;
import com.milerio.transpacket.ReaderParameter;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.RfidProfile;
import com.obrovik.usdk.bean.enums.SESSION;
import com.obrovik.usdk.bean.enums.Target;
import com.obrovik.usdk.rfid.Reader;
import com.obrovik.usdk.util.DevType;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.obrovik.usdk.util.StateCons;
import com.obrovik.usdk.util.URssiUtils;

import java.util.concurrent.ConcurrentMap;

public class RRConfig {

	private static RRConfig mRRConfig;
	private static final String TAG = RRConfig.class.getSimpleName();
	/**
	 * Set only by setInventoryMode; every SharedPreferences read and write in the mode methods and
	 * in setPower uses it.
	 */
	private Context mContext;

	public static RRConfig getInstance() {
		if (mRRConfig == null) {
			mRRConfig = new RRConfig();
		}
		return mRRConfig;
	}

	/**
	 * Map size from the previous timing call, shared by both setInventoryIngChangeConfig variants.
	 */
	private long lastNum = 0;

	/**
	 * Last timing preset sent. It starts at -1, so the first call of either variant always sends a
	 * preset.
	 */
	private int interval = -1;

	/**
	 * Parameters of the current scene mode, filled by the mode methods and written out by
	 * initReaderParameter. Power stays -1 until setInventoryMode or a mode method sets it.
	 */
	private int Session = -1;
	private int Profile = -1;
	private int dwellTime = -1;
	private int Interval = -1;
	private int Power = -1;
	private int Qvalue = 6;
	private int mTarget = 2;
	private int mEx10ChipType = -1;
	private int mReaderType = 0;
	/**
	 * Firmware version given to setInventoryMode; it decides range support here (1.4 or later) and
	 * extended profile use (2.0 or later).
	 */
	private double mFirmware = 0;
	private final double mFirmwareLimit = 1.4;
	private int defPower=30;

	/**
	 * Same three-preset rule as in ProtocolConfig. Here each preset reads the reader's current
	 * parameter block, changes only interval, Txoff, dwell and scan time, and writes the block
	 * back, so all other fields keep their reader values.
	 */
	public void setInventoryIngChangeConfig(ReaderHelp mReaderHelp, ConcurrentMap<String, String> map, boolean isStart) {
		int size = map.size();
		long newTags = size - lastNum;
		if (newTags < 5&&!isStart) {
			if (newTags < 5 & newTags >= 1) {
				if (interval != 20) {
					interval = 20;
					final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
					readerParameter.Interval = interval;
					readerParameter.TxoffTime = 6;
					readerParameter.dwellTime = 3;
					readerParameter.ScanTime = 5;
					mReaderHelp.SetInventoryPatameter(readerParameter);
					log("parameter   " + interval);
				}
			} else {
				if (interval != 60) {
					interval = 60;
					final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
					readerParameter.Interval = interval;
					readerParameter.TxoffTime = 0;
					readerParameter.dwellTime = 3;
					readerParameter.ScanTime = 5;
					mReaderHelp.SetInventoryPatameter(readerParameter);
					log("parameter   " + interval);
				}
			}

		} else {
			if (interval != 0) {
				interval = 0;
				final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
				readerParameter.Interval = interval;
				readerParameter.TxoffTime = 0;
				readerParameter.dwellTime = 50;
				readerParameter.ScanTime = 20;
				mReaderHelp.SetInventoryPatameter(readerParameter);
				log("parameter   " + interval);
			}
		}
		lastNum = size;
	}
	/**
	 * Two-preset timing for short modules. With no new tags, for example lastNum 10 and size 10,
	 * it sends interval 15 and dwell 6. Any growth, or isStart, sends interval 0 and dwell 4 when
	 * interval is not already 0.
	 */
	public void setInventoryIngChangeConfigISShort(ReaderHelp mReaderHelp, ConcurrentMap<String, String> map, boolean isStart) {
		int size = map.size();
		long newTags = size - lastNum;
		if (newTags < 1&&!isStart) {
				if (interval != 6) {interval = 15;
					final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
					readerParameter.Interval = interval;
					readerParameter.dwellTime = 6;
					mReaderHelp.SetInventoryPatameter(readerParameter);
					log("inv   " + interval);
				}
		} else {
			if (interval != 0) {
				interval = 0;
				final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
				readerParameter.Interval = interval;
				readerParameter.dwellTime = 4;
				mReaderHelp.SetInventoryPatameter(readerParameter);
				log("inv   " + interval);
			}
		}
		lastNum = size;
	}

	/**
	 * Resets only the tag count, so the next call counts the whole map as new; the last preset in
	 * interval is kept.
	 */
	public void clearInventoryChangeConfig() {
		lastNum = 0;
	}

    // 初始化读写器参数
    private int initReaderParameter(ReaderHelp mReaderHelp) {

        // Starts from the reader's current block so fields not set here keep their reader values;
        // Target is narrowed to a byte.
        final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
        readerParameter.Target = (byte) mTarget;
        readerParameter.Session = Session;
        readerParameter.Profile = Profile;
        readerParameter.dwellTime = dwellTime;
        readerParameter.Interval = Interval;
        readerParameter.Power = Power;
        readerParameter.QValue = Qvalue;
        mReaderHelp.SetInventoryPatameter(readerParameter);
        // The profile result is only logged, so the returned value reflects the power command
        // alone.
        setProfile(mReaderHelp,Profile);
        return setPower(mReaderHelp,Power);
    }


	/**
	 * Example: firmware 1.3 gives false and 1.4 gives true.
	 */
	private boolean isSupportRange() {
		return  mFirmware >= mFirmwareLimit;
	}

	/**
	 * Range 100 also stores an RSSI of 0, so a later custom mode reads back the matching setting.
	 * The module command is sent only when firmware supports range and the helper is not null,
	 * through Reader.RRlib rather than mReaderHelp. Range 100 gives the data {0, 0, 0, 100}; a
	 * non-zero result is only logged.
	 */
	private void setDefRange100(ReaderHelp mReaderHelp, int range) {
		if (range == 100) {
			SharedPreferencesUtils.putInt(mContext, SPKey.RSSI, 0);
		}
		if (isSupportRange() && mReaderHelp != null) {
			final byte[] data = new byte[4];
			data[0] = 0;
			data[1] = 0;
			data[2] = 0;
			data[3] = (byte) range;
			int ret = Reader.RRlib.SetCfgParameter((byte) 1,(byte) 0x10, data, data.length);
			if (ret != 0) {
				Log.v("config", "range " + ret);
			}

		}


	}


	/**
	 * Context, chip type, reader type and firmware must be stored before anything else, because
	 * getMaxPow reads mReaderType and the mode methods read the other fields. Returns the mode
	 * method's result: 0 on success, 255 after an exception, or -1 when no branch matches.
	 */
	public int setInventoryMode(Context context, ReaderHelp mReaderHelp, InventorySceneMode mode, int ex10ChipType, int readerType, double firmware) {
		mContext = context;
		mEx10ChipType = ex10ChipType;
		mReaderType = readerType;
		mFirmware = firmware;
		defPower=getMaxPow();
		StateCons.shortDeviceSetFastModeSceneSuccess=false;
        // Other modules get the maximum power when no mode has set Power yet; short modules leave
        // it at -1 here.
        if (DevType.isShortModule(mReaderType)==false&&Power==-1){
            Power=getMaxPow();
        }
		// Every mode except custom uses range 100, which also clears the stored RSSI in
		// setDefRange100.
		int range = 100;
		int iRet = -1;
		if (mode == InventorySceneMode.BATTERY_LIFE) {
			iRet = modeBatteryLife(mReaderHelp);
		} else if (mode == InventorySceneMode.FULL_INVENTORY) {
			iRet = modeFastestMode(mReaderHelp);
		} else if (mode == InventorySceneMode.REPEAT_READ) {
			iRet = modeMaxRange(mReaderHelp);
		} else if (mode == InventorySceneMode.BALANCED_PERFORMANCE) {
			iRet = modeBalancedPerformance(mReaderHelp);
		} else if (mode == InventorySceneMode.CUSTOM_MODE) {
			iRet = modeCustom(mReaderHelp);
			// Custom mode turns the stored RSSI into a range with URssiUtils, with 0 when nothing
			// is stored.
			int rssi = SharedPreferencesUtils.getInt(mContext, SPKey.RSSI, 0);
			range = URssiUtils.converRssiToRange(rssi);
		}
		setDefRange100(mReaderHelp, range);
		Log.d(TAG, "mode  " + mode.getValue() + "    iRet  :  " + iRet);
		// Short modules always get config 0x20 with the single byte 1, whatever the mode result; a
		// non-zero result is only logged.
		if (DevType.isShortModule(readerType)) {
			byte CfgNO = 0x20;
			byte[] data = new byte[1];
			data[0] = 1;
			int cfg = mReaderHelp.SetCfgParameter((byte) 1, CfgNO, data, data.length);
			if (cfg != 0) {
				Log.i("dl", "cfg : " + cfg);
			}
		}

		// The mode is saved only on a 0 result, so a failed switch leaves the previous mode
		// stored.
		if (iRet == 0) {
			SharedPreferencesUtils.putInt(mContext, SPKey.INVENTORY_SCENE_MODE, mode.getValue());
		}
		return iRet;
	}


	/**
	 * Short modules get S0, profile 3, dwell 2, interval 60, Q 4 and a power fallback 4 below the
	 * maximum. For example, a maximum of 33 gives 29. Other modules get S1, profile 7, dwell 50,
	 * interval 0 and Q 6.
	 */
	private int modeBatteryLife(ReaderHelp mReaderHelp) {
        try {
            mTarget = Target.TARGET_AB;
            if (DevType.isShortModule(mReaderType)) {
                Session = SESSION.S0;
                Profile = RfidProfile.PROFILE_3.value();
                dwellTime = 2;
                Interval = 60;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower-4);
				Qvalue = 4;
			} else {
				Session = SESSION.S1;
				Profile = RfidProfile.PROFILE_7.value();
				dwellTime = 50;
				Interval = 0;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
				Qvalue = 6;
			}
			return initReaderParameter(mReaderHelp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 255 is returned only when an exception was thrown; the fields set before the failure
		// stay changed.
		return 255;
	}
	private int modeFastestMode(ReaderHelp mReaderHelp) {
            try {
                mTarget = Target.TARGET_AB;
                if (DevType.isShortModule(mReaderType)) {
                    Session = SESSION.S1;
                    Profile = RfidProfile.PROFILE_5.value();
                    dwellTime = 3;
                    Interval = 30;
					Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
					Qvalue = 4;
            } else {
				// The session follows the inventory type the reader already reports: 1 selects S1
				// and any other value sends raw 0xFD.
				final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
				if (readerParameter.IvtType == 1) {
					Session = SESSION.S1;
				} else {
					Session = 0xFD;
				}
				Profile = RfidProfile.PROFILE_7.value();
				dwellTime = 50;
				Interval = 0;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
				Qvalue = 6;
			}
			return initReaderParameter(mReaderHelp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 255;
	}

	private int modeMaxRange(ReaderHelp mReaderHelp) {
            try {
                mTarget = Target.TARGET_AB;
                if (DevType.isShortModule(mReaderType)) {
                    Session = SESSION.S0;
                    Profile = RfidProfile.PROFILE_5.value();
                    dwellTime = 3;
                    Interval = 45;
                        // One project name reported by DeviceManagerCustom replaces the dwell and
                        // interval with 8 and 1. A null name keeps 3 and 45.
                        String mProjectName=DeviceManagerCustom.getInstance().getProjectName();
                        if (mProjectName!=null&&mProjectName.equals("SQ81A")) {
                            Log.i(TAG,"mProjectName : SQ81A");
                            dwellTime = 8;
                            Interval = 1;
                        }
					Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
					Qvalue = 4;
            } else {
				Session = SESSION.S0;
				// Chip type 3 uses profile 12 and chip type 5 uses profile 1. Any other chip type,
				// including -1 before a type is known, uses profile 11.
				if (mEx10ChipType == 3) {
					Profile = RfidProfile.PROFILE_12.value();
				} else if (mEx10ChipType == 5) {
					Profile = RfidProfile.PROFILE_1.value();
				} else {
					Profile = RfidProfile.PROFILE_11.value();
				}
				dwellTime = 50;
				Interval = 0;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
				Qvalue = 6;
			}
			return initReaderParameter(mReaderHelp);
		} catch (Exception e) {

		}
		// The exception is dropped without a log here, and 255 is returned as in the other mode
		// methods.
		return 255;
	}
	private int modeBalancedPerformance(ReaderHelp mReaderHelp) {
            try {
                mTarget = Target.TARGET_AB;
                if (DevType.isShortModule(mReaderType)) {
                    Session = SESSION.S0;
                    Profile = RfidProfile.PROFILE_3.value();
                    dwellTime = 3;
                    Interval = 45;
					Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower-4);
					Qvalue = 4;
            } else {
				final ReaderParameter readerParameter = mReaderHelp.GetInventoryPatameter();
				if (readerParameter.IvtType == 1) {
					Session = SESSION.S1;
				} else {
					Session = 0xFD;
				}
				Profile = RfidProfile.PROFILE_7.value();
				// Unlike the other presets for these modules, balanced uses dwell 2 and interval
				// 30, with a power fallback 3 below the maximum.
				dwellTime = 2;
				Interval = 30;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower - 3);
				Qvalue = 6;
			}
			return initReaderParameter(mReaderHelp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return    255;
	}

	private int modeCustom(ReaderHelp mReaderHelp) {
            try {
                // The stored target is cast to a byte. Session, profile, power and Q come from
                // storage with defaults for short or other modules, while dwell and interval stay
                // fixed per module kind.
                mTarget = (byte) SharedPreferencesUtils.getInt(mContext, SPKey.TARGET, Target.TARGET_AB);
                if (DevType.isShortModule(mReaderType)) {
                    Session = SharedPreferencesUtils.getInt(mContext, SPKey.SESSION, SESSION.S0);
                    Profile = SharedPreferencesUtils.getInt(mContext, SPKey.Profile, RfidProfile.PROFILE_3.value());
                    dwellTime = 6;
                    Interval = 15;
					Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower - 4);
					Qvalue = SharedPreferencesUtils.getInt(mContext, SPKey.QValue, 4);
            } else {
				Session = SharedPreferencesUtils.getInt(mContext, SPKey.SESSION, SESSION.S1);
				Profile = SharedPreferencesUtils.getInt(mContext, SPKey.Profile, RfidProfile.PROFILE_7.value());
				dwellTime = 50;
				Interval = 0;
				Power = SharedPreferencesUtils.getInt(mContext, SPKey.POWER, defPower);
				Qvalue = SharedPreferencesUtils.getInt(mContext, SPKey.QValue, 6);
			}
			return initReaderParameter(mReaderHelp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 255;
	}

	/**
	 * Starts from the module's maximum power by reader type and lowers 33 to 30 on an English PDA
	 * system. Other maximums are returned unchanged.
	 */
	private int getMaxPow() {
		int power = DevType.getModuleMaxPower(mReaderType);
		if (power == 33 && DevType.isPDASystemEN()) {
			power = 30;
		}
		return power;
	}

	private int setProfile(ReaderHelp mReaderHelp, int Profile) {
		int iRet = -1;
        if (mReaderHelp != null) {
            // chip types 3, 5 and 7 with firmware 2.0 or later use the extended profile command
            if ((mEx10ChipType == 3 || mEx10ChipType == 5||mEx10ChipType == 7)&&(mFirmware >= 2.0))
            {
                iRet = mReaderHelp.SetExtProfile((byte) 1, Profile);
                log("SetExtProfile  " + iRet);
            } else {
                iRet = mReaderHelp.SetProfile((byte) Profile);
                log("SetProfile  " + iRet);
            }
        }
		log("Pf  iRet : " + iRet);
        return  iRet;
    }

    /**
     * Tries the requested power, then 3 less if the reader rejects it. On success it stores the
     * requested value, not the lowered one: 33 failing and 30 succeeding returns 0 and stores 33.
     * Both failing returns the second error and stores nothing.
     */
    private int setPower(ReaderHelp mReaderHelp, int Power) {
		int iRet = setPowerCheck(mReaderHelp, Power);
		if (iRet != 0) {
			iRet = setPowerCheck(mReaderHelp, Power - 3);
		}
		if (iRet == 0) {
			SharedPreferencesUtils.putInt(mContext, SPKey.POWER, Power);
		}
		log("Pw  iRet : " + iRet);
		return iRet;
	}

	/**
	 * Sets the top bit on the power value before sending, so 30 goes out as 0x9E; values above 127
	 * do not fit the byte.
	 */
	private int setPowerCheck(ReaderHelp mReaderHelp, int Power) {
		return mReaderHelp.SetRfPower((byte) (0x80 | Power));
	}


	private void log(String message) {
		LogUtils.v(TAG, message);
	}
}
