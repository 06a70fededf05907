/*
 * Routes firmware updates for the reader, the EX10 chip and the whole device to one of two update
 * engines, FWRoyalRay or FWUProtocol. Each file-based entry point reads the whole file into memory
 * and hands the bytes to its matching byte-based method, or reports result 20 if it gets no bytes.
 * The serial reader and EX10 methods use FWRoyalRay while gripState is 1; otherwise they use
 * FWUProtocol over the RFIDSDKManager connection, initialising that connection first if needed and
 * reporting 13 if initialisation fails. The BLE and device methods never check gripState and
 * always end in FWUProtocol. gripState is written by a module event listener that the constructor
 * registers for one project name, so the engine chosen depends on the last event received.
 */
package com.obrovik.usdk.rfid;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.obrovik.uevent.observer.UEventListener;
import com.obrovik.uevent.observer.UEventManager;
import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.listener.FWUpdateCallback;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.update.FWRoyalRay;
import com.obrovik.usdk.rfid.update.FWUProtocol;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class FirmwareManager {

    private final String TAG = FirmwareManager.class.getSimpleName();
    private String mComPort = "/dev/ttyHSL0";
    private int mBaudRate = 115200;

    /**
     * Starts at 1, so until a module event says otherwise the serial reader and EX10 updates go
     * straight to FWRoyalRay without any connection check.
     */
    private int gripState = 1;         //手柄模块状态
    private boolean mIsNewDevice = false;
    private static volatile FirmwareManager mInstance = null;

    /**
     * Double-checked lazy singleton: the volatile field plus the second null check inside the lock
     * ensure that concurrent first calls build only one instance.
     */
    public static FirmwareManager getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareManager.class) {
                if (mInstance == null) {
                    mInstance = new FirmwareManager();
                }
            }
        }

        return mInstance;
    }

    // 初始化
    private FirmwareManager() {
        // Runs the project-name check for its side effect of registering the module listener; the
        // returned name is not kept.
        getProjectName();
    }

    // 获取项目名称
    private String getProjectName() {
        String projectName = null;
        try {
            // Every Throwable here is swallowed, so if the project name cannot be read, no
            // listener is registered and gripState stays 1 for the life of the instance.
            projectName = DeviceManagerCustom.getInstance().getProjectName();
            if (projectName != null && projectName.equals("SQ610")) {
                mIsNewDevice = true;
                event610();
            }
        } catch (Throwable e) {
        }

        return projectName;
    }

    /**
     * 烧录 Reader 固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     * @param binName    Reader 固件名
     * @param binPath    Reader 固件路径名，如 /sdcard/xxxxxx.bin
     */
    public void updateReaderFirmwareByFile(final Context context, final FWUpdateCallback myCallback, String binName, String binPath) {
        LogUtils.i(TAG, "updateReaderFirmwareByFile()");
        byte[] fileBytes = null;
        // Reads the file in 1024-byte chunks into a growing buffer. Any exception, such as a
        // missing path, leaves fileBytes null. An empty file yields a zero-length array, not null,
        // so it is passed on.
        try (FileInputStream fis = new FileInputStream(binPath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a null buffer stops here with result 20; the callback may be null, in which case
        // the failure is only logged.
        if (fileBytes == null) {
            if (myCallback != null) {
                myCallback.updateResult(20);
            }
            Log.e(TAG, "updateReaderFirmwareByFile:  Error in reading the file");
            return;
        }

        // The transport is chosen by the byte-based method, so a file-based call follows exactly
        // the same routing as a direct byte call.
        updateReaderFirmwareByByte(context, myCallback, binName, fileBytes);
    }

    /**
     * 烧录 Reader 固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     */
    public void updateReaderFirmwareByByte(final Context context, final FWUpdateCallback myCallback, String binName, byte[] fileBuff) {

        LogUtils.v(TAG, "updateReaderFirmwareByByte:  gripState == " + gripState);
        // Equality with 1 is the only test, so a listener value of 0, -1 or anything else sends
        // the update down the connection-based FWUProtocol branch.
        if (gripState == 1) {  //手柄分离
            FWRoyalRay.getInstance().updateReaderFirmwareByByte(myCallback, binName, fileBuff);
        } else {
            // Reuses an existing connection when the SDK manager exists and reports connected;
            // either condition failing leads to a fresh serial init.
            if (RFIDSDKManager.getInstance().getRfidManager() != null && RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
                FWUProtocol.getInstance().updateReaderFirmwareByByte(myCallback, binName, fileBuff);
            } else {
                // The update continues asynchronously inside onStatus, so this method returns
                // before the transfer starts and the outcome arrives only through myCallback.
                RFIDSDKManager.getInstance().init(context, new InitListener() {
                    @Override
                    public void onStatus(boolean status) {
                        if (status == true) {
                            // Waits 100 ms after a successful init before handing the bytes to
                            // FWUProtocol.
                            SystemClock.sleep(100);
                            FWUProtocol.getInstance().updateReaderFirmwareByByte(myCallback, binName, fileBuff);
                        } else if (myCallback != null) {
                            // A failed init is reported as result 13 and no transfer is attempted;
                            // with a null callback the failure is silent.
                            myCallback.updateResult(13);
                        }
                    }
                });
            }
        }
    }

    /**
     * 烧录 EX10 芯片固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     * @param binPath    固件路径名，如 /sdcard/xxxxxx.bin
     */
    public void updateEx10ChipFirmwareByFile(final Context context, final FWUpdateCallback myCallback, String binPath) {
        LogUtils.i(TAG, "updateEx10ChipFirmwareByFile() ");
        byte[] fileBytes = null;
        try (FileInputStream fis = new FileInputStream(binPath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileBytes == null) {
            if (myCallback != null) {
                myCallback.updateResult(20);
            }
            Log.i(TAG, "updateEx10ChipFirmwareByFile:  Error in reading the file");
            return;
        }
        updateEx10ChipFirmwareByByte(context, myCallback, fileBytes);
    }


    /**
     * 烧录 EX10 芯片固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     */
    public void updateEx10ChipFirmwareByByte(final Context context, final FWUpdateCallback myCallback, byte[] fileBuff) {
        LogUtils.i(TAG, "updateEx10ChipFirmwareByByte:  gripState == " + gripState);
        // Same routing as the reader update: FWRoyalRay while gripState is 1, otherwise
        // FWUProtocol through an existing or newly initialised serial connection.
        if (gripState == 1) {  //手柄分离
            FWRoyalRay.getInstance().updateEx10ChipFirmwareByByte(myCallback, fileBuff);
        } else {
            if (RFIDSDKManager.getInstance().getRfidManager() != null && RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
                FWUProtocol.getInstance().updateEx10ChipFirmwareByByte(myCallback, fileBuff);
            } else {
                RFIDSDKManager.getInstance().init(context, new InitListener() {
                    @Override
                    public void onStatus(boolean status) {
                        if (status == true) {
                            SystemClock.sleep(100);
                            FWUProtocol.getInstance().updateEx10ChipFirmwareByByte(myCallback, fileBuff);
                        } else if (myCallback != null) {
                            myCallback.updateResult(13);
                        }
                    }
                });
            }
        }
    }

    /**
     * 烧录 BLE-Reader 固件, 通过BLE
     *
     * @param context    上下文
     * @param address    设备的mac地址
     * @param myCallback 固件升级回调函数
     * @param binName    Reader 固件名
     * @param binPath    Reader 固件路径名，如 /sdcard/xxxxxx.bin
     */
    public void updateBLEReaderFirmwareByFile(final Context context, String address, final FWUpdateCallback myCallback, String binName, String binPath) {
        LogUtils.i(TAG, "updateBLEReaderFirmwareByFile()");
        byte[] fileBytes = null;
        try (FileInputStream fis = new FileInputStream(binPath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileBytes == null) {
            if (myCallback != null) {
                myCallback.updateResult(20);
            }
            Log.i(TAG, "updateReaderFirmwareByFile:  Error in reading the file");
            return;
        }
        updateBLEReaderFirmwareByByte(context, address, myCallback, binName, fileBytes);
    }

    /**
     * 烧录 BLE-Reader 固件, 通过BLE
     *
     * @param context    上下文
     * @param address    设备的mac地址
     * @param myCallback 固件升级回调函数
     */
    public void updateBLEReaderFirmwareByByte(final Context context, String address, final FWUpdateCallback myCallback, String binName, byte[] fileBuff) {
        LogUtils.i(TAG, "updateBLEReaderFirmwareByByte()    " + address);

        // No gripState check here: an already open connection is used as-is, whatever transport it
        // was opened on.
        if (RFIDSDKManager.getInstance().getRfidManager() != null && RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
            FWUProtocol.getInstance().updateReaderFirmwareByByte(myCallback, binName, fileBuff);
        } else {
            // Unlike the serial methods, the connection is opened over Bluetooth to the given
            // address; success waits 100 ms, then sends the reader image through FWUProtocol, and
            // failure reports 13.
            RFIDSDKManager.getInstance().initBTtoMac(context, address, new InitListener() {
                @Override
                public void onStatus(boolean status) {
                    if (status == true) {
                        SystemClock.sleep(100);
                        FWUProtocol.getInstance().updateReaderFirmwareByByte(myCallback, binName, fileBuff);
                    } else if (myCallback != null) {
                        myCallback.updateResult(13);
                    }
                }
            });
        }
    }

    /**
     * 烧录 BLE-EX10 芯片固件, 通过BLE
     *
     * @param context    上下文
     * @param address    设备的mac地址
     * @param myCallback 固件升级回调函数
     * @param binPath    固件路径名，如 /sdcard/xxxxxx.bin
     */
    public void updateBLEEx10ChipFirmwareByFile(final Context context, String address, final FWUpdateCallback myCallback, String binPath) {
        LogUtils.i(TAG, "updateBLEEx10ChipFirmwareByFile() " + address);
        byte[] fileBytes = null;
        try (FileInputStream fis = new FileInputStream(binPath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileBytes == null) {
            if (myCallback != null) {
                myCallback.updateResult(20);
            }
            Log.i(TAG, "updateBLEEx10ChipFirmwareByFile:  Error in reading the file");
            return;
        }
        updateBLEEx10ChipFirmwareByByte(context, address, myCallback, fileBytes);
    }


    /**
     * 烧录 BLE-EX10 芯片固件, 通过BLE
     *
     * @param context    上下文
     * @param address    设备的mac地址
     * @param myCallback 固件升级回调函数
     */
    public void updateBLEEx10ChipFirmwareByByte(final Context context, String address, final FWUpdateCallback myCallback, byte[] fileBuff) {
        LogUtils.i(TAG, "updateBLEEx10ChipFirmwareByByte() " + address);

        // Same connect-or-reuse pattern as the BLE reader method, but the bytes go to
        // FWUProtocol's EX10 update.
        if (RFIDSDKManager.getInstance().getRfidManager() != null && RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
            FWUProtocol.getInstance().updateEx10ChipFirmwareByByte(myCallback, fileBuff);
        } else {
            RFIDSDKManager.getInstance().initBTtoMac(context, address, new InitListener() {
                @Override
                public void onStatus(boolean status) {
                    if (status == true) {
                        SystemClock.sleep(100);
                        FWUProtocol.getInstance().updateEx10ChipFirmwareByByte(myCallback, fileBuff);
                    } else if (myCallback != null) {
                        myCallback.updateResult(13);
                    }
                }
            });
        }
    }


    public void release() {
        // Releases the SDK connection first, then turns off both pogo-pin switches.
        RFIDSDKManager.getInstance().release();
        OtgUtils.setPOGOPINEnable(false);
        OtgUtils.setPOGOPINGripEnable(false);
        // Clearing the singleton means the next getInstance builds a new instance, which reads the
        // project name again and registers a new listener.
        if (mInstance != null) {
            mInstance = null;
        }
    }

    private void event610() {
        UEventManager uEventManager = new UEventManager();
        // Each event value is stored directly in gripState and so decides the engine for later
        // serial reader and EX10 updates. Values other than -1, 0 and 1 are still stored, but they
        // are logged with an empty message.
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

                if (event == 0) {
                    mComPort = "/dev/ttyHS2";
                } else {
                    mComPort = "/dev/ttyHSL0";
                }
            }
        });
    }


    // 串口方式--------------------------------------------------------------------

    /**
     * 烧录 设备 固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     * @param binPath    固件路径名，如 /sdcard/xxxxxx.bin
     */
    public void updateDeviceFirmwareByFile(final Context context, final FWUpdateCallback myCallback, String binPath) {
        LogUtils.i(TAG, "updateDeviceFirmwareByFile()");
        byte[] fileBytes = null;
        try (FileInputStream fis = new FileInputStream(binPath)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileBytes == null) {
            if (myCallback != null) {
                myCallback.updateResult(20);
            }
            Log.i(TAG, "updateDeviceFirmwareByFile:  Error in reading the file");
            return;
        }
        updateDeviceFirmwareByByte(context, myCallback, fileBytes);
    }

    /**
     * 烧录 设备 固件, 通过串口COM
     *
     * @param context    上下文
     * @param myCallback 固件升级回调函数
     */
    public void updateDeviceFirmwareByByte(final Context context, final FWUpdateCallback myCallback, byte[] fileBuff) {
        LogUtils.i(TAG, "updateDeviceFirmwareByByte()    ");
        // Device firmware always goes through FWUProtocol, whatever gripState holds; it uses the
        // connection if one is open, otherwise it calls the serial init.
        if (RFIDSDKManager.getInstance().getRfidManager() != null && RFIDSDKManager.getInstance().getRfidManager().isConnected()) {
            FWUProtocol.getInstance().updateDeviceFirmwareByByte(myCallback, fileBuff);
        } else {
            // After a successful init, waits 100 ms and then starts the device update; a failed
            // init reports result 13.
            RFIDSDKManager.getInstance().init(context, new InitListener() {
                @Override
                public void onStatus(boolean status) {
                    if (status == true) {
                        SystemClock.sleep(100);
                        FWUProtocol.getInstance().updateDeviceFirmwareByByte(myCallback, fileBuff);
                    } else if (myCallback != null) {
                        myCallback.updateResult(13);
                    }
                }
            });
        }
    }

}
