/*
 * Runs a one-call upgrade using firmware images bundled in the app's assets. startUpgrade first
 * tries the EX10 chip and turns to the reader only if that attempt did not start. Each check
 * method picks an asset for the reader type and the direction (latest or lower), loads it, and
 * starts a thread that passes the bytes to FirmwareManager. The checks return a code straight away
 * (0 started, 20 asset unreadable, 21 already latest, 22 no asset or unsupported type). Transfer
 * results arrive later through the callbacks. mAssetsName and modeName are shared fields: the
 * version tables write them and the reader check reads them right after.
 */
package com.obrovik.usdk.rfid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.uevent.observer.UEventListener;
import com.obrovik.uevent.observer.UEventManager;
import com.obrovik.usdk.listener.FWUpdateCallback;
import com.obrovik.usdk.util.AssetsUtils;
import com.obrovik.usdk.util.DevType;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.LogUtils;

public class FirmwareUpgradeUtils {
    private static volatile FirmwareUpgradeUtils mInstance = null;


    /**
     * Set only from the EX10 update callback: true on result 14 (the update started), false again
     * on results 0, 11 or 13. While it is true, startUpgrade does nothing.
     */
    private boolean isUpgradeFlag = false;  //是否正在烧录标志

    private String mAssetsName = "";                //需要升级的固件名称
    private String modeName = "";    //读写器型号名称

    private final String TAG = FirmwareUpgradeUtils.class.getSimpleName();
    private int gripState = 1;         //手柄模块状态
    private boolean mIsNewDevice = false;

    /**
     * Lazy singleton using the same double-checked locking as FirmwareManager.
     */
    public static FirmwareUpgradeUtils getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareUpgradeUtils.class) {
                if (mInstance == null) {
                    mInstance = new FirmwareUpgradeUtils();
                }
            }
        }
        return mInstance;
    }

    // 初始化
    private FirmwareUpgradeUtils() {
        // Registers the module listener for one project name; failures are swallowed, so no
        // listener is registered.
        getProjectName();
    }

    /**
     * 开启一键升级
     *
     * @param isUpgrade   是否升级到最高版本
     * @param readType    读写器型号
     * @param firmware    读写器固件版本
     * @param exChips     ex10芯片固件版本
     * @param updateCallback 升级回调函数
     */
    public void startUpgrade(Context context, boolean isUpgrade, int readType, double firmware, double exChips, FWUpdateCallback updateCallback) {

        // Any call while an EX10 transfer is marked as running returns without invoking the
        // callback at all.
        if (isUpgradeFlag == false) {
            // The wrapper tracks the EX10 progress codes in isUpgradeFlag and then forwards every
            // result and progress value unchanged to the caller's callback.
            int ret = checkExChipsBinFileValid(context, isUpgrade, readType, exChips, new FWUpdateCallback() {
                @Override
                public void updateResult(int res) {
                    if (res == 14) {
                        isUpgradeFlag = true;
                    } else if (res == 0 || res == 11 || res == 13) {
                        isUpgradeFlag = false;
                    }
                    if (updateCallback != null) {
                        updateCallback.updateResult(res);
                    }
                }

                @Override
                public void updateProcess(int progress) {
                    if (updateCallback != null) {
                        updateCallback.updateProcess(progress);
                    }
                }
            });

            // A non-zero EX10 code is not passed to the caller; it only causes the reader upgrade
            // to be tried. Example: isUpgrade true with exChips 2.01 returns 21, so the reader is
            // checked instead. With firmware 2.0 that check starts a transfer and returns 0; with
            // firmware 2.1 it returns 21, and the caller receives 21.
            if (ret != 0) {
                // ex10 芯片未开始升级时才升级读写器固件
                int readerRet = startUpgradeReader(context, isUpgrade, readType, firmware, updateCallback);
                if (readerRet != 0) {
                    if (updateCallback != null) {
                        updateCallback.updateResult(readerRet);
                    }
                }
            }
        }
    }

    /**
     * Wraps the callback only to forward results and progress as they come; the returned code is
     * the synchronous one from checkReaderBinFileValid.
     */
    private int startUpgradeReader(Context context, boolean isUpgrade, int readType, double firmware, FWUpdateCallback updateCallback) {
        return checkReaderBinFileValid(context, isUpgrade, readType, firmware, new FWUpdateCallback() {
            @Override
            public void updateResult(int res) {

                if (updateCallback != null) {
                    updateCallback.updateResult(res);
                }
            }

            @Override
            public void updateProcess(int progress) {
                if (updateCallback != null) {
                    updateCallback.updateProcess(progress);
                }
            }
        });
    }

    /**
     * 检查读写器固件文件并开始升级
     *
     * @param context
     * @param isUpgrade      是否升级到最高版本
     * @param readType       读写器型号
     * @param firmware       读写器固件版本
     * @param updateCallback 固件更新回调
     */
    public int checkReaderBinFileValid(Context context, boolean isUpgrade, int readType, double firmware, FWUpdateCallback updateCallback) {

        // Both fields are cleared first, so a reader type missing from the version tables, or one
        // that maps to an empty name, ends at the 22 check below and does not reuse a previous
        // asset.
        mAssetsName = "";
        modeName = "";

        if (DevType.isExMode(readType)) {
            // Only an upgrade request is compared with the version; a downgrade request always
            // goes on to select the lower asset, whatever the current version.
            if (isUpgrade && firmware >= 2.1) {
                return 21;  //当前版本已经是最新
            } else {
                if (isUpgrade) {
                    setHightReaderVer(readType);
                } else {
                    setLowReaderVer(readType);
                }
            }

            if (TextUtils.isEmpty(mAssetsName)) {
                return 22;
            }

            // The asset is loaded on the calling thread; only the transfer itself runs on the new
            // thread.
            byte[] fileBytes = AssetsUtils.getFileAsBytesFromAssets(context, mAssetsName);
            if (fileBytes == null) {
                Log.e(TAG, "updateReaderFirmwareByFile:  Error in reading the file");
                return 20;
            }
            // Returns 0 as soon as the thread is started; success or failure of the write comes
            // only through updateCallback.
            realUpdateReader(context, fileBytes, updateCallback);
            return 0;
        } else {

            Log.e(TAG, "no ex10 " + readType);
            return 22;
        }
    }

    /**
     * 检查Ex10芯片固件文件并开始升级
     *
     * @param context
     * @param isUpgrade      是否升级到最高版本
     * @param readType       读写器型号
     * @param firmware       ex10芯片固件版本
     * @param updateCallback 固件更新回调
     */
    public int checkExChipsBinFileValid(Context context, boolean isUpgrade, int readType, double firmware, FWUpdateCallback updateCallback) {

        if (DevType.isExMode(readType)) {
            // The EX10 threshold is 2.01, separate from the reader's 2.1. Example: 2.0 with
            // isUpgrade true is below it, so the higher EX10 asset is loaded.
            if (isUpgrade && firmware >= 2.01) {
                return 21;  //已经是最新了
            }
            String ex10Assets;
            if (isUpgrade) {
                ex10Assets = "ex10_appV2.01.02.bin";
            } else {
                ex10Assets = "ex10_appV1.02.bin";
            }
            // A null result (asset missing or unreadable) is reported as return code 20 without
            // touching the callback.
            byte[] fileBytes = AssetsUtils.getFileAsBytesFromAssets(context, ex10Assets);
            if (fileBytes == null) {
                Log.e(TAG, "updateReaderFirmwareByFile:  Error in reading the file");
                return 20;
            }
            realUpdateExChips(context, fileBytes, updateCallback);
            return 0;
        } else {
            Log.e(TAG, "no ex10 " + readType);
            return 22;
        }
    }

    /**
     * Keeps the update off the caller's thread. modeName is copied before the thread starts, so a
     * later checkReaderBinFileValid call that resets it does not change the name passed on.
     */
    private void realUpdateReader(final Context context, final byte[] fileBytes, final FWUpdateCallback updateCallback) {
        final String binName = modeName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirmwareManager.getInstance().updateReaderFirmwareByByte(context, updateCallback, binName, fileBytes);
            }
        }).start();
    }

    /**
     * Runs FirmwareManager's EX10 byte update on a new thread, so checkExChipsBinFileValid can
     * return 0 right away.
     */
    private void realUpdateExChips(final Context context, final byte[] fileBytes, final FWUpdateCallback updateCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirmwareManager.getInstance().updateEx10ChipFirmwareByByte(context, updateCallback, fileBytes);
            }
        }).start();
    }

    /**
     * Sets the asset and model name for an upgrade. A readType matching no branch leaves both
     * fields as the caller cleared them, so checkReaderBinFileValid returns 22.
     */
    private void setHightReaderVer(int readType) {
        if (readType == 0x71) {  // 设备型号为 7180
            mAssetsName = "RRU7180M_V2.10.bin";
            modeName = "RRU7180";
        } else if (readType == 0x4F) {  // 'O'
            mAssetsName = "RRU7180M_JP_V2.10.bin";
            modeName = "RRU7180";
        } else if (readType == 0x31) {
            mAssetsName = "";
            modeName = "";
        } else if (readType == 0x6A) {
            mAssetsName = "RRU353M_V2.10.bin";
            modeName = "RRU353";
        } else if (readType == 0x4E) {
            mAssetsName = "RRU31515M_V2.10.bin";
            modeName = "RRU31515";
        } else if (readType == 0x7D) {
            mAssetsName = "RRU72828M_V2.10.bin";
            modeName = "RRU72828";
        } else if (readType == 0x70) {
            mAssetsName = "RRU5180M_V2.10.bin";
            modeName = "RRU5180";
        }
    }

    /**
     * Lower-version counterpart of setHightReaderVer, covering the same reader types; unmatched
     * types again leave the fields empty.
     */
    private void setLowReaderVer(int readType) {
        if (readType == 0x71) {  // 设备型号为7180
            mAssetsName = "RRU7180M_V1.40.bin";
            modeName = "RRU7180";
        } else if (readType == 0x4F) {  // 'O'
            mAssetsName = "RRU7180M_JP_xxxxxx.bin";
            modeName = "RRU7180";
        } else if (readType == 0x31) {
            mAssetsName = "";
            modeName = "";
        } else if (readType == 0x6A) {
            mAssetsName = "RRU353M_xxxxxx.bin";
            modeName = "RRU353";
        } else if (readType == 0x4E) {
            mAssetsName = "RRU31515M_V1.40.bin";
            modeName = "RRU31515";
        } else if (readType == 0x7D) {
            mAssetsName = "RRU72828M_V1.43.bin";
            modeName = "RRU72828";
        } else if (readType == 0x70) {
            mAssetsName = "RRU5180M_xxxxxx.bin";
            modeName = "RRU5180";
        }
    }

    // 获取项目名称
    private String getProjectName() {
        String projectName = null;
        try {
            // Every Throwable is swallowed, so a device whose project name cannot be read runs
            // without the module listener.
            projectName = DeviceManagerCustom.getInstance().getProjectName();
            if (projectName != null && projectName.equals("SQ610")) {
                mIsNewDevice = true;
                event610();
            }
        } catch (Throwable e) {
        }

        return projectName;
    }

    private void event610() {
        UEventManager uEventManager = new UEventManager();
        // Each module event is stored in gripState and logged with its matching label; values
        // other than -1, 0 and 1 are logged with an empty message.
        uEventManager.addModuleListener(new UEventListener() {
            @Override
            public void listener(int event) {
                gripState = event;
                String msg = "";
                if (event == -1) {
                    msg = "设备不支持";
                } else if (event == 0) {
                    msg = "手柄合上";
                } else if (event == 1) {
                    msg = "手柄分离";
                }
                LogUtils.v("UHF", "listener()   event == " + event + "  " + msg);
            }
        });
    }

}
