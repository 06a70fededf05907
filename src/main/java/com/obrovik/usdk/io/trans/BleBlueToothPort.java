/*
 * Keeps one BLE GATT connection to a reader and moves bytes both ways over it; the MAC address,
 * packet size and listeners come from PrinterDevices. Callers run initDevice, then openPort, which
 * checks for BLE support, removes any bond and calls realConnect. The system then drives
 * BleGattCallback, which starts discovery once connected, finds the notify and write
 * characteristics, enables notifications and reports through callbackListener and ConnectState.
 * Incoming notifications go to dataResListener, and outgoing bytes go through
 * writeDataImmediately. bleConnectStatus is shared by these paths: 0 means connected and -1 not
 * connected.
 */
package com.obrovik.usdk.io.trans;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.CallbackListener;
import com.obrovik.usdk.io.listener.ConnectState;
import com.obrovik.usdk.io.listener.DataResListener;
import com.obrovik.usdk.io.queue.ConnectQueue;
import com.obrovik.usdk.io.queue.RequestTask;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.utils.UIThreadManager;
import com.obrovik.usdk.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class BleBlueToothPort extends PortManager {

    // BLUE TOOTH
    private String TAG = BleBlueToothPort.class.getSimpleName();
    /**
     * The state that getConnectStatus tests: 0 (GATT_SUCCESS) once discovery finds the notify
     * characteristic, and -1 after a failing connection status or closePort.
     */
    private int bleConnectStatus = -1;
    /**
     * Running totals of notification bytes and notification packets received, updated in
     * onCharacteristicChanged and never reset in this class.
     */
    public int bytes = 0;
    public int pkgs = 0;
    private BluetoothAdapter bluetoothAdapter = null;
    public static BleBlueToothPort mBleBlueToothPort;
    /**
     * Address used to queue auto reconnects; while it is empty, setAutoConnect and the failure
     * path queue nothing.
     */
    private String mAddress = "";
    private Context context;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * These are compared as lowercase strings in getFeasycomCharacteristic, which matches because
     * UUID.toString produces lowercase hex.
     */
    private String SERVICES_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    private String NOTIFY_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    private String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    private String mac;
    private DataResListener dataResListener;
    private CallbackListener callbackListener;
    //mtu
    private int SINGLE_SIZE = 20;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    private final Object lock = new Object();
    private ConnectState mConnectState;
    private PrinterDevices mPrinterDevices = null;
    private BluetoothDevice mDevices = null;
    /**
     * Set by closePort so that the STATE_DISCONNECTED callback for that disconnect closes the gatt
     * and clears the flag again.
     */
    private boolean isManualDisconnect = false;
    /**
     * Allows a single retry, shared by status 133 and the two discovery failures; each retry path
     * clears it, and nothing in this class sets it back to true.
     */
    private boolean isReConnect = true;
    private boolean mAutoConnect = false;
    public static final long DEFAULT_CONNECT_DELAY = 2000;
    /**
     * True only for connects started by reConnectToDevice; with it, a successful discovery reports
     * 100 instead of 0.
     */
    private boolean isAutoReConnectFlag = false;

    private BleGattCallback mGattCallback;

    /**
     * 单例修饰作用
     *
     * @return BleBlueToothPort
     */
    public static BleBlueToothPort getInstance() {
        // The first call creates the instance; each later call returns that same object.
        if (mBleBlueToothPort == null) {
            mBleBlueToothPort = new BleBlueToothPort();
        }
        return mBleBlueToothPort;
    }

    /**
     * A null argument keeps the previous settings. The packet size comes from getBle(). The
     * connect that follows is not an auto reconnect, so its discovery reports 0 rather than 100.
     */
    public void initDevice(PrinterDevices deviceParameters) {
        isAutoReConnectFlag = false;
        if (deviceParameters != null) {
            mPrinterDevices = deviceParameters;
            context = mPrinterDevices.getContext();
            mac = mPrinterDevices.getMacAddress();
            callbackListener = mPrinterDevices.getCallbackListener();
            SINGLE_SIZE = mPrinterDevices.getBle();
            mAutoConnect = mPrinterDevices.isAutoConnect();
            // mAddress mirrors mac, so a later failure can queue a reconnect to this device.
            mAddress = mac;
        }
        Log.e(TAG, "BleBlueToothPort()  mAutoConnect : " + mAutoConnect);
    }

    /**
     * 监听数据回调
     *
     * @param dataResListener DataResListener
     */
    @Override
    public void setDataListener(DataResListener dataResListener) {
        this.dataResListener = dataResListener;
    }


    /**
     * success listener
     */
    private void setSuccessListen() {
        // Posts onSuccess to the UI thread with the current mPrinterDevices; nothing happens when
        // no listener is set.
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onSuccess(mPrinterDevices);
                }
            });
        }
    }

    private void setFailureListen() {
        LogUtils.v(TAG, "onFailure   setFailureListen()");
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onFailure();
                }
            });
        }
    }

    /**
     * Gets the UUID of the characteristic value of the Bluetooth stack
     *
     * @param mBluetoothGattService
     */
    private void getFeasycomCharacteristic(BluetoothGattService mBluetoothGattService) {
        /**
         * Gets the UUID of the characteristic value of the Bluetooth stack
         */
        for (BluetoothGattCharacteristic mBluetoothGattCharacteristic : mBluetoothGattService.getCharacteristics()) {
            // Scans one service. notifyCharacteristic is taken only when the UUID string equals
            // NOTIFY_UUID. writeCharacteristic takes the first PROPERTY_WRITE characteristic seen
            // over all calls, because a value that is already set is kept.
            int charaProp = mBluetoothGattCharacteristic.getProperties();
            //notify
            if (((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)) {
                if (mBluetoothGattCharacteristic.getUuid().toString().equals(NOTIFY_UUID)) {
                    notifyCharacteristic = mBluetoothGattCharacteristic;
                } else {
                    Log.e(TAG, "getFeasycomCharacteristic: 1");
                }
            }
            //write
            if (((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0)) {
                if (writeCharacteristic == null) {
                    writeCharacteristic = mBluetoothGattCharacteristic;
                }
            }
        }
        // Fallback when no PROPERTY_WRITE characteristic was found so far: the last
        // write-without-response characteristic in this service wins, since the loop keeps
        // overwriting.
        if (writeCharacteristic == null) {
            for (BluetoothGattCharacteristic mBluetoothGattCharacteristic : mBluetoothGattService.getCharacteristics()) {
                int charaProp = mBluetoothGattCharacteristic.getProperties();
                //write without response
                if (((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)) {
                    writeCharacteristic = mBluetoothGattCharacteristic;
                }
            }
        }
    }

    /**
     * If true, enable notification.  False otherwise.
     *
     * @param enable
     * @param enableNotificationCharacteristic
     * @return
     */
    private boolean enableNotification(boolean enable, BluetoothGattCharacteristic enableNotificationCharacteristic) {
        // Returns false before writing anything if there is no gatt or characteristic, the local
        // notification switch fails, or the descriptor is missing; true only means the descriptor
        // write was started.
        if (bluetoothGatt == null || enableNotificationCharacteristic == null)
            return false;
        if (!bluetoothGatt.setCharacteristicNotification(enableNotificationCharacteristic,
                enable))
            return false;
        BluetoothGattDescriptor clientConfig = enableNotificationCharacteristic
                .getDescriptor(UUID.fromString(NOTIFY_UUID));
        if (clientConfig == null)
            return false;

        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }

    /**
     * Same as enableNotification, but the descriptor is looked up by CLIENT_CONFIG_UUID, the standard
     * client characteristic configuration descriptor. Only this variant runs after discovery.
     */
    private boolean enableNotification2(boolean enable, BluetoothGattCharacteristic enableNotificationCharacteristic) {
        // onServicesDiscovered ignores this return value, so a failed enable does not stop the
        // connection from being reported as successful.
        if (bluetoothGatt == null || enableNotificationCharacteristic == null)
            return false;
        if (!bluetoothGatt.setCharacteristicNotification(enableNotificationCharacteristic,
                enable))
            return false;
        BluetoothGattDescriptor clientConfig = enableNotificationCharacteristic
                .getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
        if (clientConfig == null)
            return false;
        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }

    /**
     * open port
     *
     * @return bool
     */
    @Override
    public boolean openPort() {
        // onConnecting is posted before any check, so listeners see it even when the BLE feature
        // or adapter check fails right after.
        UIThreadManager.onUIThread(new Runnable() {
            @Override
            public void run() {
                if (callbackListener != null) {
                    callbackListener.onConnecting();
                }
            }
        });

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        LogUtils.v(TAG, "onFailure   bluetooth_le()");
                        callbackListener.onFailure();
                    }
                }
            });
            return false;
        }
        //为RFID功能模块初始化蓝牙连接状态监听管道
        ProtocolReaderManager.getInstance().listenerConnectState();
        // Each open switches the RFID manager out of offline mode.
        ProtocolReaderManager.getInstance().setOfflineMode(false);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // The MAC comes from initDevice. The bond is removed before each connect attempt.
            mDevices = bluetoothAdapter.getRemoteDevice(mac);
            unpairDevice(mDevices);
            realConnect();
        } else {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        LogUtils.v(TAG, "onFailure   ! bluetoothAdapter.isEnabled()()");
                        callbackListener.onFailure();
                    }
                }
            });
            Log.e(TAG, "The device does not support Bluetooth|BlueTooth no open！");
            return false;
        }
        // Every path returns false; the real connection result arrives later through
        // callbackListener and mConnectState from BleGattCallback.
        return false;
    }

    /**
     * autoConnect false makes this a direct, one-time connection attempt, and TRANSPORT_LE forces
     * LE on dual-mode devices. Each call closes the previous bluetoothGatt, installs a new callback
     * and replaces bluetoothGatt.
     */
    private boolean realConnect() {
        mPrinterDevices.setBlueName(mDevices.getName());
        if (mDevices == null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        LogUtils.v(TAG, "onFailure   realConnect()");
                        callbackListener.onFailure();
                    }
                }
            });
        }
        // A new callback is made for each attempt, and any previous gatt is closed before a new
        // one is opened.
        mGattCallback = new BleGattCallback();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // connectGatt returns at once; connection progress arrives in
        // BleGattCallback.onConnectionStateChange.
        bluetoothGatt = mDevices.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        return true;
    }



    /**
     * port device mac address or name
     *
     * @return PrinterDevices
     */
    @Override
    public PrinterDevices getPrinterDevices() {
        return mPrinterDevices;
    }

    @Override
    public void setBlePack(int pack) {
        // lock guards only this write of SINGLE_SIZE.
        synchronized (lock) {
            SINGLE_SIZE = pack;
        }
    }



    @Override
    public boolean writeDataImmediately(byte[] bytes) {
        try {
            // Resolves the write characteristic lazily, scanning each discovered service, when
            // onServicesDiscovered did not set it.
            if (writeCharacteristic == null) {
                List<BluetoothGattService> mList = getSupportedGattServices();
                for (int i = 0; i < mList.size(); i++) {
                    BluetoothGattService mBluetoothGattService = mList.get(i);
                    getFeasycomCharacteristic(mBluetoothGattService);
                }
            }
            if (writeCharacteristic == null) {
                return false;
            }
            writeCharacteristic.setValue(bytes);
            // The whole array is sent as one value. true means Android accepted the write for
            // sending, not that the reader received it; onCharacteristicWrite only logs failures.
            final boolean ret = bluetoothGatt.writeCharacteristic(writeCharacteristic);
            if (writeCharacteristic == null) {
                Log.e(TAG, "Interrupt transmission");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return Bluetooth connection is supported by GATT service.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null before any connect and after closePort.
        if (bluetoothGatt == null) return null;
        return bluetoothGatt.getServices();
    }

    @Override
    public int readData(byte[] buffer) throws IOException {
        return super.readData(buffer);
    }

    /**
     * turn off port
     *
     * @return bool
     */
    @Override
    public synchronized boolean closePort() {
        // Clears the device, write characteristic and address before disconnecting, so a later
        // writeDataImmediately must find the characteristic again.
        Log.e(TAG, "closePort BLE");
        mAddress = "";
        mPrinterDevices = null;
        writeCharacteristic = null;
        bleConnectStatus = -1;
        if (bluetoothGatt != null) {
            // Set before disconnect so that the STATE_DISCONNECTED callback for this gatt
            // recognises the requested drop and closes it.
            isManualDisconnect = true;
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        // Returns -1 here, because mAddress was just cleared, so no reconnect is queued, and auto
        // connect stays off for later failures.
        setAutoConnect(false);
        bluetoothGatt = null;
        if (mConnectState != null) {
            // Listeners receive -1 synchronously from this call.
            mConnectState.state(bleConnectStatus);
        }
        return true;
    }


    /**
     * A function that clears the cache
     *
     * @return
     */
    private boolean refreshGattCache() {
        // Calls a method named refresh on the gatt by reflection; no gatt, or any reflection
        // failure, gives false and only a log line.
        boolean result = false;
        if (null != bluetoothGatt) {
            try {
                BluetoothGatt localBluetoothGatt = bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if (null != localMethod) {
                    result = (boolean) localMethod.invoke(localBluetoothGatt);
                }
            } catch (Exception localException) {
                Log.d(TAG, "refreshGattCache()  Exception : " + localException.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns 0 when disconnected with a known address, after passing it to addAutoPool, and -1
     * when connected or the address is empty. addAutoPool queues only while auto connect is on, so
     * setAutoConnect(false) while disconnected from a known address returns 0 yet queues nothing.
     */
    public int setAutoConnect(boolean isAutoConnect) {
        mAutoConnect = isAutoConnect;
        LogUtils.v(TAG, "setAutoConnect : " + mAutoConnect);
        if (!getConnectStatus()) {
            LogUtils.v(TAG, "address : " + mAddress);
            if (!TextUtils.isEmpty(mAddress)) {
                addAutoPool(mAddress);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public boolean getConnectStatus() {
        // 0 is BluetoothGatt.GATT_SUCCESS, which only onServicesDiscovered assigns, once the
        // notify characteristic is found.
        return bleConnectStatus == 0;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    private void addAutoPool(String address) {
        if (mAutoConnect) {
            // Queues a connect request for this address with delay DEFAULT_CONNECT_DELAY (2000).
            RequestTask mRequestTask = new RequestTask.Builder().address(address).delay(DEFAULT_CONNECT_DELAY).build();
            ConnectQueue.getInstance().put(mRequestTask);
        } else {
            LogUtils.v(TAG, "addAutoPool:   mAutoConnect  " + mAutoConnect);
        }
    }

    @Override
    public boolean reConnectToDevice() {
        LogUtils.v(TAG, "reConnectToDevice() " + mAutoConnect);
        // Runs only while auto connect is on. isAutoReConnectFlag is set before openPort, so a
        // successful discovery reports 100 instead of 0.
        if (!mAutoConnect) {
            return false;
        }
        isAutoReConnectFlag = true;
        return openPort();
    }

    @Override
    public void setConnectState(ConnectState connectState) {
        this.mConnectState = connectState;
    }

    /**
     * Receives the GATT events for one connect attempt; realConnect makes a new instance each
     * time. Connection state changes are handled on the UI thread, while discovery, write and
     * notification events run on the thread that delivers them.
     */
    private class BleGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            LogUtils.v(TAG, "onServicesDiscovered()  status : " + status + "     newState : " + newState);
                // The state handling is posted to the UI thread, while the close for a requested
                // disconnect below runs at once on the callback thread.
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            switch (newState) {
                                case BluetoothProfile.STATE_CONNECTING:
                                    if (callbackListener != null) {
                                        callbackListener.onConnecting();
                                    }
                                    break;
                                case BluetoothProfile.STATE_CONNECTED:
                                    // Calls discoverServices on the field, not on the gatt
                                    // argument; results arrive in onServicesDiscovered.
                                    bluetoothGatt.discoverServices();
                                    break;
                                case BluetoothProfile.STATE_DISCONNECTING:
                                    break;
                                // A disconnect reported with status GATT_SUCCESS changes nothing
                                // here; only a failing status reaches the branch below.
                                case BluetoothProfile.STATE_DISCONNECTED:
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            bleConnectStatus = -1;
                            if (mConnectState != null) {
                                mConnectState.state(bleConnectStatus);
                            }
                            final String err = "Cannot connect device with error status: " + status;
                            Log.e(TAG, err);
                            // Status 133 gets one complete reopen through openPort, which posts
                            // onConnecting and removes the bond again; once isReConnect is false,
                            // each later failure takes the else branch.
                            if (status == 133 && isReConnect) {
                                isReConnect = false;
                                openPort();
                            } else {
                                // Tears the connection down and reports failure. A reconnect is
                                // queued only when an address is known and auto connect is on,
                                // because addAutoPool checks mAutoConnect.
                                bleConnectStatus = -1;
                                writeCharacteristic = null;
                                if (bluetoothGatt != null) {
                                    bluetoothGatt.disconnect();
                                    bluetoothGatt.close();
                                }
                                LogUtils.v(TAG, "onFailure   status : " + status);
                                if (callbackListener != null) {
                                    callbackListener.onFailure();
                                }
                                if (!TextUtils.isEmpty(mAddress)) {
                                    addAutoPool(mAddress);
                                }
                            }
                        }
                    }
                });
            // Checked on the callback thread: only a disconnect that closePort requested closes
            // the gatt passed in, and the flag is cleared for the next one.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {   //断开连接时成功关闭蓝牙GATT服务
                LogUtils.v(TAG, "onServicesDiscovered()  isManualDisconnect : " + isManualDisconnect);
                if (isManualDisconnect) {
                    isManualDisconnect = false;
                    gatt.close();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.v(TAG, "onServicesDiscovered()  status : " + status);
            // Looks up the fixed service; a write characteristic found by an earlier scan is kept,
            // and only a missing one is taken from this service.
            service = gatt.getService(UUID.fromString(SERVICES_UUID));
            if (service != null) {
                notifyCharacteristic = service.getCharacteristic(UUID.fromString(NOTIFY_UUID));
                //setCharacteristicNotification
                enableNotification2(true, notifyCharacteristic);
                if (writeCharacteristic == null) {
                    writeCharacteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID));
                }
                LogUtils.e(TAG, "onServicesDiscovered  =================>   notifyCharacteristic == " + notifyCharacteristic);
            } else {
                LogUtils.v(TAG, "onServicesDiscovered()  service : " + service);
                // When the service is missing for the first time, refresh is called on the gatt,
                // realConnect opens a new connection, and the rest of this callback is skipped.
                if (isReConnect) {
                    isReConnect = false;
                    refreshGattCache();
                    realConnect();
                    return;
                }
            }
            // Success is decided by notifyCharacteristic, not by the status argument; it can still
            // hold a value from an earlier getFeasycomCharacteristic scan even when the service is
            // missing.
            if (notifyCharacteristic != null) {
                bleConnectStatus = BluetoothGatt.GATT_SUCCESS;
                // A thread is started only to call setSuccessListen, which in turn posts onSuccess
                // to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackListener != null) {
                            setSuccessListen();
                        }
                    }
                }).start();
            } else {
                // Without a notify characteristic on the first try, openPort restarts the whole
                // connect; afterwards the failure goes out through setFailureListen.
                if (isReConnect) {
                    isReConnect = false;
                    openPort();
                    return;
                }
                setFailureListen();
            }
            // State is reported only for a successful discovery status; mAddress is restored from
            // the device, so a later failure can queue a reconnect.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mAddress = mPrinterDevices.getMacAddress();
                if (mConnectState != null) {
                    // A successful auto reconnect reports 100. Otherwise bleConnectStatus is
                    // reported, which is -1 when the notify characteristic was missing.
                    if (isAutoReConnectFlag && bleConnectStatus == BluetoothGatt.GATT_SUCCESS) {
                        mConnectState.state(100);
                    } else {
                        mConnectState.state(bleConnectStatus);
                    }
                } else {
                    LogUtils.e(TAG, "mConnectState == null");
                }
                LogUtils.i(TAG, "Services discovered");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            characteristic.getValue();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only failures are logged; callers of writeDataImmediately get no report of the write
            // outcome.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
            } else {
                Log.e(TAG, "Send data failed!");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LogUtils.v(TAG, "onCharacteristicChanged()   ");
            // Each notification is passed on as its own array, not joined with others; with no
            // listener set, the bytes are counted and then dropped.
            final byte[] rec = characteristic.getValue();
            bytes += rec.length;
            /*发送的次数也是每次传输包的数量*/
            pkgs++;
            /*接收到包之后不在这里直接进行解析了，而是回调给dataResListener进行解析*/
            if (dataResListener != null) {
                dataResListener.onReceive(rec);
            } else {
                Log.e(TAG, "dataResListener == null");
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        }
    }
    /**
     * Calls removeBond by reflection; any failure is logged and ignored, so openPort still goes on
     * to connect.
     */
    public void unpairDevice(BluetoothDevice device) {
        try {
            Method removeBondMethod = device.getClass().getMethod("removeBond");
            removeBondMethod.invoke(device);
            Log.d(TAG, "Removed bond for device: " + device.getAddress());
        } catch (Exception e) {
            Log.e(TAG, "removeBond failed", e);
        }
    }
}
