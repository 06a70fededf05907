/*
 * Builds RFID inventory parameter sets and hands them to the shared ProtocolReaderManager.
 * setInventoryMode picks a power fallback from the phone system language, sends one fixed or
 * stored preset for the chosen scene mode, and saves the mode only when the reader returns 0.
 * While an inventory runs, setInventoryIngChangeConfig is called again and again with the growing
 * tag map, and it switches between three timing presets by how many tags arrived since the last
 * call. lastNum and interval are static, so that tag count and the last preset sent are shared by
 * every caller until clearInventoryChangeConfig resets the count.
 */
package com.obrovik.usdk.impl.config;

import android.content.Context;
import android.util.Log;

import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.RfidProfile;
import com.obrovik.usdk.bean.enums.SESSION;
import com.obrovik.usdk.bean.enums.Target;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.parameters.DefParameterProt;
import com.obrovik.usdk.util.DevType;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;

import java.util.concurrent.ConcurrentMap;

public class ProtocolConfig {
	private static ProtocolConfig mProtocolConfig;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ProtocolConfig getInstance() {
		if (mProtocolConfig == null) {
			mProtocolConfig = new ProtocolConfig();
		}
		return mProtocolConfig;
	}

    /**
     * Map size seen on the previous call of setInventoryIngChangeConfig; the next call subtracts
     * it from the current size to count new tags.
     */
    private static long lastNum = 0;

    /**
     * Interval of the last preset sent. It starts at 0, so a burst or isStart call sends nothing
     * until a 20 or 60 preset has been sent first.
     */
    private static int interval=0;
    /**
     * Picks a preset from how many tags arrived since the last call. With lastNum 10 and size 13,
     * newTags is 3 and interval 20 is sent. With size 10 (or a shrunk map), newTags is 0 or less and
     * interval 60 is sent. With size 16, or when isStart is true, interval 0 with dwell 50 and
     * scan 20 is sent.
     */
    public void setInventoryIngChangeConfig(ConcurrentMap<String, String> map, boolean isStart) {
        int size = map.size();
        // Held as a long because lastNum is a long; it is negative when the map has fewer entries
        // than at the last call.
        long newTags = size - lastNum;
        if (newTags < 5&&!isStart) {
            // newTags < 5 already holds here, so only newTags >= 1 picks between the 20 and 60 presets.
            if (newTags < 5 & newTags >= 1) {
                // Each preset is sent only when it differs from the last one, so repeated calls in
                // the same range send no reader command.
                if (interval != 20) {
                    interval = 20;
                    final RfidParameter readerParameter = new RfidParameter();
                    readerParameter.Interval = interval;
                    readerParameter.TxoffTime = 6;
                    readerParameter.dwellTime = 3;
                    readerParameter.ScanTime = 5;
                    ProtocolReaderManager.getInstance().setInventoryParameterChnage(readerParameter.Interval, readerParameter.dwellTime, readerParameter.ScanTime, readerParameter.TxoffTime);
                    log("EnergyMode   parameter   " + interval);
                }
            } else {
                if (interval != 60) {
                    interval = 60;
                    final RfidParameter readerParameter = new RfidParameter();
                    readerParameter.Interval = interval;
                    readerParameter.TxoffTime = 0;
                    readerParameter.dwellTime = 3;
                    readerParameter.ScanTime = 5;
                    ProtocolReaderManager.getInstance().setInventoryParameterChnage(readerParameter.Interval, readerParameter.dwellTime, readerParameter.ScanTime, readerParameter.TxoffTime);
                    log("EnergyMode  parameter   " + interval);
                }
            }

        } else {
            if (interval != 0) {
                interval = 0;
                final RfidParameter readerParameter = new RfidParameter();
                readerParameter.Interval = interval;
                readerParameter.TxoffTime = 0;
                readerParameter.dwellTime = 50;
                readerParameter.ScanTime = 20;
                ProtocolReaderManager.getInstance().setInventoryParameterChnage(readerParameter.Interval, readerParameter.dwellTime, readerParameter.ScanTime, readerParameter.TxoffTime);
                log("EnergyMode  parameter   " + interval);
            }
        }
        // Updated on every call, even when no command was sent, so each call measures growth only
        // since the call before it.
        lastNum = size;
    }

    /**
     * Only the count is reset, not interval. On the next call the whole map counts as new, so a
     * map of 7 gives newTags 7 and the interval 0 preset.
     */
    public void clearInventoryChangeConfig() {
        lastNum = 0;
    }


	/**
	 * Power used when no power is stored under GRIP_POWER. setInventoryMode resets it on each
	 * call, so the mode methods should run only through that method.
	 */
	private int defPower=30;

	/**
	 * Sends the preset for the given scene mode and returns the reader result. The result stays -1
	 * when the mode matches none of the five branches or the mode method failed. isSet,
	 * ex10ChipType and readerType are only passed on to the mode methods.
	 */
	public int setInventoryMode(Context mContext, boolean isSet, InventorySceneMode mode, int ex10ChipType, int readerType) {
		int isSetMode = -1;
		// An English phone system gets a 30 fallback and any other system gets 33. Only the
		// fallback changes; a stored GRIP_POWER value takes its place.
		if (DevType.isPhoneSystemEN(mContext)) {
			defPower = 30;
		} else {
			defPower = 33;
		}
		if (mode == InventorySceneMode.BATTERY_LIFE) {
			isSetMode = modeBatteryLife(mContext, isSet, ex10ChipType, readerType);
		} else if (mode == InventorySceneMode.FULL_INVENTORY) {
			isSetMode = modeFastestMode(mContext, isSet, ex10ChipType, readerType);
		} else if (mode == InventorySceneMode.REPEAT_READ) {
			isSetMode = modeMaxRange(mContext, isSet, ex10ChipType, readerType);
		} else if (mode == InventorySceneMode.BALANCED_PERFORMANCE) {
			isSetMode = modeBalancedPerformance(mContext, isSet, ex10ChipType, readerType);
		} else if (mode == InventorySceneMode.CUSTOM_MODE) {
			isSetMode = modeCustom(mContext, isSet, ex10ChipType, readerType);
		}
		// The mode is saved only on a 0 result, so a failed switch leaves the last working mode
		// stored.
		if (isSetMode == 0) {
			boolean s =SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_INVENTORY_SCENE_MODE, mode.getValue());
			Log.e("TAG", "getCurrentInvMode  : putInt  " + s);
		}
		log(mode.getValue() + "    isSetMode  :  " + isSetMode);
		return isSetMode;
	}


	/**
	 * Sets only target AB, stored power and an RSSI filter of 0, and leaves the other
	 * RfidParameter fields as new RfidParameter() gives them. Any exception is printed and -1 is
	 * returned.
	 */
	private int modeBatteryLife(Context mContext, boolean isSet, int ex10ChipType, int readerType) {
        int iRet = -1;
        try {
            final RfidParameter readerParameter = new RfidParameter();
            readerParameter.Target = Target.TARGET_AB;
            readerParameter.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, defPower);
            readerParameter.Rssi = 0;
            iRet = ProtocolReaderManager.getInstance().setInventoryParameter(readerParameter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iRet;
	}

    /**
     * Fast preset: profile 7, dwell 50 and interval 0, with a session that depends on the stored
     * inventory type.
     */
    private int modeFastestMode(Context mContext, boolean isSet, int ex10ChipType, int readerType) {
        int iRet = -1;
        try {
            final RfidParameter readerParameter = new RfidParameter();
            readerParameter.Target = Target.TARGET_AB;
            int ivtType = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_IvtType, DefParameterProt.IvtType_Def);
            // A stored inventory type of 1 selects session S1. Any other value, including the
            // DefParameterProt default when nothing is stored, sends the raw session value 253.
            if (ivtType == 1) {
                readerParameter.Session = SESSION.S1;
            } else {
                readerParameter.Session = 253;
            }
            readerParameter.Profile = RfidProfile.PROFILE_7.value();
            readerParameter.dwellTime = 50;
            readerParameter.Interval = 0;
            readerParameter.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, defPower);
            readerParameter.Rssi = 0;
            iRet = ProtocolReaderManager.getInstance().setInventoryParameter(readerParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    /**
     * Sends the fixed session S0 and profile 11, with dwell 50 and interval 0; no stored session
     * or profile is read here.
     */
    private int modeMaxRange(Context mContext, boolean isSet, int ex10ChipType, int readerType) {
        int iRet = -1;
        try {
            final RfidParameter readerParameter = new RfidParameter();
            readerParameter.Target = Target.TARGET_AB;
            readerParameter.Session = SESSION.S0;
            readerParameter.Profile = RfidProfile.PROFILE_11.value();
            readerParameter.dwellTime = 50;
            readerParameter.Interval = 0;
            readerParameter.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, defPower);
            readerParameter.Rssi = 0;
            iRet = ProtocolReaderManager.getInstance().setInventoryParameter(readerParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }
    /**
     * Same preset as modeFastestMode except the power fallback.
     */
    private int modeBalancedPerformance(Context mContext, boolean isSet, int ex10ChipType, int readerType) {
        int iRet = -1;
        try {
            final RfidParameter readerParameter = new RfidParameter();
            readerParameter.Target = Target.TARGET_AB;
            int ivtType = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_IvtType, DefParameterProt.IvtType_Def);
            if (ivtType == 1) {
                readerParameter.Session = SESSION.S1;
            } else {
                readerParameter.Session = 253;
            }
            readerParameter.Profile = RfidProfile.PROFILE_7.value();
            readerParameter.dwellTime = 50;
            readerParameter.Interval = 0;
            // The fallback is 3 below defPower, so 33 gives 30 and 30 gives 27. A stored
            // GRIP_POWER value still wins.
            readerParameter.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, defPower - 3);
            readerParameter.Rssi = 0;
            iRet = ProtocolReaderManager.getInstance().setInventoryParameter(readerParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    /**
     * Builds the user-defined preset: target, profile, Q value and RSSI come from storage with
     * DefParameterProt or profile 7 defaults. Dwell and interval are fixed, and no session is set.
     */
    private int modeCustom(Context mContext, boolean isSet, int ex10ChipType, int readerType) {
        int iRet = -1;
        try {

            final RfidParameter readerParameter = new RfidParameter();
            readerParameter.Target = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_TARGET, DefParameterProt.Target_Def);
            readerParameter.Profile = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_Profile, RfidProfile.PROFILE_7.value());
            readerParameter.dwellTime = 50;
            readerParameter.Interval = 0;
            readerParameter.Power = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_POWER, defPower);
            readerParameter.QValue = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_QValue, DefParameterProt.QValue_Def);
            readerParameter.Rssi = SharedPreferencesUtils.getInt(mContext, SPKey.GRIP_RSSI, DefParameterProt.RSSI_Def);
            iRet = ProtocolReaderManager.getInstance().setInventoryParameter(readerParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    private void log(String message) {
        Log.d("config", message);
    }

}
