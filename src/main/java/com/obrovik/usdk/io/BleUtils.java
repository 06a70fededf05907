/*
 * Manages one BLE link to a reader. It turns a MAC address into a device, opens a GATT connection,
 * finds the service, turns on notifications on the read characteristic and passes notified packets
 * to the DataResListener, while writes go out through a second characteristic. Link state lives in
 * bleConnectStatus and is reported to BleGattListener and ConnectState. On disconnect, the address
 * saved in preferences is handed to ConnectQueue as a delayed RequestTask, but only while
 * mAutoConnect is on. init must run before any connect, because connectGatt and the preference
 * calls use the stored Context.
 */
package com.obrovik.usdk.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.io.listener.BleGattListener;
import com.obrovik.usdk.io.listener.DataResListener;
import com.obrovik.usdk.io.queue.ConnectQueue;
import com.obrovik.usdk.io.queue.RequestTask;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.obrovik.usdk.util.UBXLog;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 功能: ble 的业务及命令等
 */
public class BleUtils {

    /**
     * Delay given to every RequestTask that addAutoPool queues for an automatic reconnect.
     */
    public static final long DEFAULT_CONNECT_DELAY = 2000L;

    private final String TAG = BleUtils.class.getSimpleName();

    /**
     * Lazily created in getInstance with no locking, so every caller shares this one connection
     * state.
     */
    private static BleUtils mBleUtils;

    private Context mContext;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCharacteristic characteristicWrite;

    /**
     * Gets -1 on close or disconnect, 0 on a connect, and 100 when the connect came through
     * reConnectToDevice.
     */
    private ConnectState mConnectState;

    //数据接数回调
    private DataResListener mBleCmdResListener;
    // 状态回调
    private BleGattListener mBleGattListener;

    //状态 -1  未连接; -2 正在连接; 0 成功
    private int bleConnectStatus = -1;

    /**
     * BLE 部分参数
     */
    private UUID serviceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * characteristicUuid is the notifying characteristic set up in onServicesDiscovered,
     * characteristicWriteUuid is looked up on the first write, and characteristicNotiyUuid names
     * the descriptor that receives ENABLE_NOTIFICATION_VALUE.
     */
    private UUID characteristicUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private UUID characteristicWriteUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private UUID characteristicNotiyUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Address from the last connectToDevice, reConnectToDevice or autoConnectToDevice call. It is
     * saved to preferences only after services are discovered, so an address that never got that
     * far is never auto-reconnected.
     */
    private String mAddress = "";

    public static BleUtils getInstance() {
        if (mBleUtils == null) {
            mBleUtils = new BleUtils();
        }
        return mBleUtils;
    }

    public void init(Context context){
        this.mContext = context;
    }

    /**
     * 设置状态监听
     * @param bleGattListener 状态监听
     */
    public void setGattListener(BleGattListener bleGattListener) {
        mBleGattListener = bleGattListener;
    }

    /**
     * 设置数据监听
     * @param cmdResListener 数据监听
     */
    public void setDataListener(DataResListener cmdResListener) {
        mBleCmdResListener = cmdResListener;
    }

    //校验需要连接 0 成功
    public boolean isConnect(){
        return bleConnectStatus==0 ;
    }

    /**
     * Returns an empty string unless the link is at state 0 and a device is held.
     */
    public String getMacAddress() {
        String address = "";
        if (bluetoothDevice != null && isConnect()){
            address = bluetoothDevice.getAddress();
        }
        return address;
    }

    /**
     * 连接器件控制
     * @param address mac 地址
     */
    public boolean connectToDevice(String address) {
        // Setting mIsReConnect to true grants this attempt one cache-refresh retry, and clearing
        // isAutoReConnectFlag makes a success report state 0 rather than 100.
        mAddress = address;
        mIsReConnect = true;
        isAutoReConnectFlag = false;
        ProtocolReaderManager.getInstance().listenerConnectState();
        // closeConnect also clears bluetoothDevice and the saved address, so toMACDevice has to
        // run after it to set the device again.
        if (isConnect()){//关闭
            closeConnect();
        }
        ProtocolReaderManager.getInstance().setOfflineMode(false);

        toMACDevice(address);//赋值bluetoothDevice
        // After a closeConnect the saved address is empty, so this only turns the flag on; a task
        // is queued only when the link was not connected and an address was already saved.
        setAutoConnect(true);
        return connGatt();
    }

    /**
     * 清除gatt cache
     */
    private boolean refreshGattCache(){
        // Returns false when there is no gatt handle or when the reflective call to the hidden
        // refresh method fails for any reason.
        boolean ret = false;
        if(bluetoothGatt != null){
            try{
                BluetoothGatt gatt = bluetoothGatt;
                Method refresh = gatt.getClass().getMethod("refresh");
                if(refresh != null) {
                    ret = (boolean) refresh.invoke(gatt);
                }
            }catch(Exception e){
                Log.d(TAG, "refreshGattCache()  Exception : " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * isAutoReConnectFlag picks state 100 over 0 in the ConnectState report; mIsReConnect allows
     * exactly one refresh-and-reconnect retry, on status 133 or on a missing service.
     */
    private boolean isAutoReConnectFlag = false;
    private boolean mIsReConnect = true;

    /**
     * 创建 connect
     */
    private boolean connGatt() {
        // Returns false if connectGatt throws. With no device, state resets to -1, and the result
        // only reflects whether an earlier gatt handle is still held. Otherwise the earlier gatt
        // is closed before the new one replaces it.
        if (bluetoothDevice != null) {
            try {
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                // Passing true for autoConnect asks the system to connect whenever the device
                // becomes available, rather than making one direct attempt.
                bluetoothGatt = bluetoothDevice.connectGatt(mContext, true, gattCallback, BluetoothDevice.TRANSPORT_LE);
                LogUtils.v(TAG, "connGatt: " + bluetoothGatt);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }else {
            bleConnectStatus = -1;
        }
        return bluetoothGatt != null;
    }

    /**
     * 重连
     * @param address mac 地址
     */
    public boolean reConnectToDevice(String address) {
        LogUtils.v(TAG, "reConnectToDevice() ");
        // Refused once closeConnect has turned mAutoConnect off. mIsReConnect is not reset here,
        // so a retry already used since the last connectToDevice stays used.
        if (!mAutoConnect){
            return false;
        }
        mAddress = address;
        toMACDevice(address);
        isAutoReConnectFlag = true;
        return connGatt();
    }

    /**
     * 自动重连
     */
    public void autoConnectToDevice(String address) {
        // Acts only from state -1. It moves to -2 first, so repeated calls while an attempt is
        // pending are ignored, and an empty address puts the state back to -1. isAutoReConnectFlag
        // keeps its previous value.
        if (bleConnectStatus == -1) {
            //正在重连
            bleConnectStatus = -2;
            if (!TextUtils.isEmpty(address)) {
                mAddress = address;
                toMACDevice(address);
                connGatt();
            }else {
                bleConnectStatus = -1;
            }
        }
    }

    /**
     * 根据蓝牙地址获取设备实例
     *
     * @param deviceAddress 蓝牙mac
     */
    private void toMACDevice(String deviceAddress) {
        LogUtils.i(TAG, "toMACDevice()   mac : " + deviceAddress);
        initBleAdapter();
        // getRemoteDevice throws on a badly formed address; the exception is caught, and
        // bluetoothDevice then keeps whatever it held before, so the state drops to -1 only if
        // that is null.
        try {
            if (bluetoothAdapter != null) {
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (bluetoothDevice == null) {
            bleConnectStatus = -1;
        }
    }

    /**
     * 初始化BLE适配器
     */
    private void initBleAdapter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Device does not support Bluetooth");
        }
    }

    /**
     * 数据写入
     *
     * @param data 写入数据
     */
    public boolean writeDataToCharacteristic(byte[] data) {
        // Returns false before any successful service discovery. The result is whether the stack
        // accepted the write request, not whether the device got it.
        if (bluetoothGatt == null) {
            UBXLog.print(TAG + "  writeDataToCharacteristic()   bluetoothGatt == null  ");
            return false;
        }
        if (service == null) {
            UBXLog.print(TAG + "  writeDataToCharacteristic()   service == null  ");
            return false;
        }
        // The write characteristic is cached after the first lookup, and closeConnect clears that
        // cache, so the next link looks it up again.
        if (characteristicWrite == null) {
            characteristicWrite = service.getCharacteristic(characteristicWriteUuid);
        }

        characteristicWrite.setValue(data);
        boolean flag = bluetoothGatt.writeCharacteristic(characteristicWrite);
        return flag;

    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        UBXLog.print("closeConnect()");
        // With the saved address emptied and mAutoConnect off, the following setAutoConnect queues
        // nothing, and the disconnect branch of the callback finds no address to requeue.
        SharedPreferencesUtils.putString(mContext, SPKey.KEY_ADDRESS, "");
        setAutoConnect(false);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();    //不连接，并且删除之前分配的所有资源
        }
        bluetoothDevice = null;
        bleConnectStatus = -1;
        if (mBleGattListener != null) {
            mBleGattListener.status(bleConnectStatus, "ble disconnnect");
        }
        if (mConnectState != null) {
            mConnectState.state(bleConnectStatus);
        }
        bluetoothAdapter = null;
        bluetoothGatt = null;
        characteristicWrite = null;
    }

    private boolean mAutoConnect = false;

    /**
     * 自动重连标志
     */
    public int setAutoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
        LogUtils.v(TAG, "setAutoConnect:   mAutoConnect : " + mAutoConnect);
        // Returns 0 whenever the link is down and an address is saved, even if addAutoPool only
        // logs because the flag is off; otherwise returns -1.
        if (!isConnect()) {
            String address = SharedPreferencesUtils.getString(mContext, SPKey.KEY_ADDRESS, "");
            LogUtils.v(TAG, "address : " + address);
            if (!TextUtils.isEmpty(address)) {
                addAutoPool(address);
                return 0;
            }
        }
        return -1;
    }

    public boolean isAutoConnect(){
        return mAutoConnect;
    }

    private void addAutoPool(String address) {
        if (mAutoConnect) {
            LogUtils.v(TAG, "addAutoPool: Add automatic connection device to the connection pool");
            RequestTask requestTask = new RequestTask.Builder()
                    .address(address)
                    .delay(DEFAULT_CONNECT_DELAY)
                    .build();
            ConnectQueue.getInstance().put(requestTask);
        }else {
            LogUtils.v(TAG, "addAutoPool:   mAutoConnect  " + mAutoConnect);
        }
    }

    /**
     * gatt 连接的回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange()  status : " + status + "    newState : " + newState);
            UBXLog.print("onConnectionStateChange()  status : " + status + "    newState : " + newState);
            // On a connect, only service discovery is started; state 0 is reported later, from
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {// 连接成功
                gatt.discoverServices();
            } else  if(status == 133 && mIsReConnect){//连接异常时（133），触发服务更新
                mIsReConnect = false;
                refreshGattCache();
                connGatt();
            }else {//断开连接
                UBXLog.print("onConnectionStateChange()   disconnect    status : " + status + "    newState : " + newState);
                bleConnectStatus = -1;
                if (mBleGattListener != null) {
                    mBleGattListener.status(bleConnectStatus, "ble disconnnect");
                }
                if (mConnectState != null) {
                    mConnectState.state(bleConnectStatus);
                }
                // The gatt field stays set after close, and connGatt closes it again before
                // replacing it.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                bluetoothDevice = null;
                String address = SharedPreferencesUtils.getString(mContext, SPKey.KEY_ADDRESS, "");
                if(!TextUtils.isEmpty(address)){
                    addAutoPool(address);
                }else {
                    Log.e(TAG, "onConnectionStateChange()   SharedPref   address == null   ");
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtils.v(TAG, "onServicesDiscovered()  status : " + status);
            UBXLog.print("onServicesDiscovered()  status : " + status);
            // A failed discovery reports nothing and leaves the state as it was.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    // Saving the address here is what makes the disconnect branch and
                    // setAutoConnect requeue this device later.
                    SharedPreferencesUtils.putString(mContext, SPKey.KEY_ADDRESS, mAddress);
                }catch (Exception e){
                    e.printStackTrace();
                }
                service = gatt.getService(serviceUuid);
                if (service != null) {
                    characteristic = service.getCharacteristic(characteristicUuid);
                    // get notification  enable server
                    bluetoothGatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(characteristicNotiyUuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(descriptor);
                    LogUtils.e(TAG, "onServicesDiscovered  =================>   characteristic == " + characteristic);
                } else {
                    // Returns early so that no connected state is reported before the retry. Once
                    // the retry is used up, the state still becomes 0 with service null, and
                    // writeDataToCharacteristic then returns false.
                    if (mIsReConnect) {//初始服务未找到，刷新服务再次查找
                        mIsReConnect = false;
                        refreshGattCache();
                        connGatt();
                        return;
                    }
                    LogUtils.e(TAG, "onServicesDiscovered  =================>   service == null ");
                }


                bleConnectStatus = 0;
                if (mBleGattListener != null) {
                    mBleGattListener.status(bleConnectStatus, mAddress);
                }
                if (mConnectState != null) {
                    if (isAutoReConnectFlag){
                        mConnectState.state(100);
                    }else {
                        mConnectState.state(bleConnectStatus);
                    }

                } else {
                    LogUtils.e(TAG, "mConnectState == null");
                }
                LogUtils.i(TAG, "Services discovered");
            }
        }


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.e(TAG, "onCharacteristicRead()  status : " + status );
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] btValue = characteristic.getValue();
            // bytes and pkgs are only incremented here; nothing in this class resets them.
            bytes += btValue.length;
            pkgs++;
            if (mBleCmdResListener != null) {
                mBleCmdResListener.onReceive(btValue);
            }
        }
    };
    public int bytes = 0;
    public int pkgs = 0;

    public interface ConnectState{
         void  state(int ret);
    }

    public void setConnectState(ConnectState connectState) {
        this.mConnectState = connectState;
    }
}
