/*
 * Single entry point for the reader. Each device query or setting first checks
 * TransManager.isConnect and, only when it is true, forwards the call to the ProtocolReaderManager
 * singleton. Calls made while disconnected never reach the device and return fixed defaults: -1
 * for int results, an empty string for text, {-1, -1} for getOfflineQueryNum and null for
 * getOfflineQueryMem. The three listener and callback setters forward at once without any
 * connection check, so they can be registered before a link exists.
 */
package com.obrovik.usdk.io;

import com.obrovik.usdk.io.listener.BatteryGripListener;
import com.obrovik.usdk.io.listener.KeyEventListener;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.scan.BarcodeCallback;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.util.LogUtils;

/**
 * 功能: 读写器主入口
 */
public class GripDeviceManager {

    private final String TAG = GripDeviceManager.class.getSimpleName();
    /**
     * volatile together with the second null check inside the lock makes sure only one instance is
     * created when threads race on first use.
     */
    private static volatile GripDeviceManager mInstance;

    public static GripDeviceManager getInstance() {
        if(mInstance == null){
            synchronized (GripDeviceManager.class){
                if(mInstance == null){
                    mInstance = new GripDeviceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 按键事件监听
     * @param keyEventListener 按键回调
     */
    public void setKeyEventListener(KeyEventListener keyEventListener) {
        ProtocolReaderManager.getInstance().setKeyEventListener(keyEventListener);
    }

    /**
     * 电量剩余监听
     * @param batteryGripListener 电量回调
     */
    public void setBatteryGripListener(BatteryGripListener batteryGripListener){
        ProtocolReaderManager.getInstance().setBatteryGripListener(batteryGripListener);
    }

    /**
     * 扫码回调注册
     * @param cb 扫码监听
     */
    public void registerBarcodeCallback(BarcodeCallback cb){
        ProtocolReaderManager.getInstance().registerBarcodeCallback(cb);
    }

    /**
     * ble 是否 链接
     */
    public boolean isConnect(){
        // The link state comes from TransManager, not from BleUtils directly, and every guarded
        // method below logs through this call.
        boolean connected = TransManager.getInstance().isConnect();
        log("isConnect() isConnect : " + connected);
        return connected;
    }

    /**
     * On by default, so every isConnect call and most results are written to the verbose log.
     */
    private boolean isDebug = true;

    private void log(String msg){
        if(isDebug)
            LogUtils.v(TAG, msg);
    }

    /******************************** 系统相关********************************/

    /**
     *  恢复出厂
     */
    public int modeResetFactory(){
        int ret = -1;

        if(isConnect()){
            // Returns -1 without contacting the device when the link is down; otherwise returns
            // whatever ProtocolReaderManager reports.
            ret = ProtocolReaderManager.getInstance().modeResetFactory();
        }

        log("getVersionSystem:  ret:" + ret);

        return ret;
    }

    /**
     * 获取系统版本
     */
    public String getVersionSystem(){
        int ret = -1;

        if(isConnect()){
            // Only the disconnected path reaches the log line, and there ret is always -1.
            return ProtocolReaderManager.getInstance().getVersionSystem();
        }

        log("getVersionSystem:  ret:" + ret);

        return "";
    }


    /******************************** GRIP 相关********************************/
 //读取模块中设备SN
    public String getDeviceSN(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getDeviceSN();
        }
        return "";
    }

    /**
     * 获取设备电量
     */
    public int getElectricQuantity(){
        int ret = -1;

        if(isConnect()){
            // Disconnected callers get -1, which is a value no real charge level would have.
            return ProtocolReaderManager.getInstance().getElectricQuantity();
        }

        log("getElectricQuantity:  ret:" + ret);

        return ret;
    }

    /**
     * 获取设备电池是否充电
     */
    public int getIsChange(){
        int ret = -1;

        if(isConnect()){
            // Unlike getElectricQuantity, this logs the result on both the connected and the
            // disconnected path.
            ret = ProtocolReaderManager.getInstance().getIsChange();
        }

        log("getIsChange:  ret:" + ret);

        return ret;
    }

    /******************************** RFID 相关********************************/

    /**
     * 获取模块的版本号
     */
    public String getVersionBLE(){
        int ret = -1;

        if(isConnect()){
            return ProtocolReaderManager.getInstance().getVersionBLE();
        }

        log("getVersionSystem:  ret:" + ret);

        return "";
    }


    /******************************** 扫描相关********************************/

    public String getBLEMac(){
        String mac = "";
        if(isConnect()){
            // The address is read through ProtocolReaderManager rather than from
            // BleUtils.getMacAddress.
            mac = ProtocolReaderManager.getInstance().getBleAddress();
        }
        log("getBLEMac()  mac:" + mac);
        return mac;
    }

    /**
     * 设置离线模式
     */
    public int setOfflineModeOpen(int open){
        if(isConnect()){
            // open is passed through unchanged; its allowed values are set by
            // ProtocolReaderManager.
            return ProtocolReaderManager.getInstance().setOfflineModeOpen(open);
        }
        return -1;
    }

    public int getOfflineModeOpen(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getOfflineModeOpen();
        }
        return -1;
    }

    /**
     * 设置离线模式传输时是否清理数据
     */
    public int setOfflineTransferClearData(int status){
        int ret = -1;
        if(isConnect()){
            // status is forwarded as given; -1 is returned only when disconnected.
            ret = ProtocolReaderManager.getInstance().setOfflineTransferClearData(status);
        }
        return ret;
    }

    public int getOfflineTransferClearData(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getOfflineTransferClearData();
        }

        return -1;
    }

    /**
     * 设置离线模式启动延时时间
     */
    public int setOfflineTransferDelay(int delayTime){

        if(isConnect()){
            // delayTime is forwarded without any range check here.
            return ProtocolReaderManager.getInstance().setOfflineTransferDelay(delayTime);
        }
        return -1;
    }

    public int getOfflineTransferDelay(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getOfflineTransferDelay();
        }
        return -1;
    }

    public int[] getOfflineQueryNum(){

        if(isConnect()){
            return ProtocolReaderManager.getInstance().getOfflineQueryNum();
        }

        // Two -1 entries, so callers can index both slots even when disconnected.
        return new int[]{-1, -1};
    }

    /**
     * 获取缓存存储长度
     */
    public double[] getOfflineQueryMem() {

        if(isConnect()){
            return ProtocolReaderManager.getInstance().getOfflineQueryMem();
        }

        // Unlike the other getters, this returns null when disconnected, so callers must check for
        // null before reading the array.
        return null;
    }

    /**
     * 模块内部存储 RFID 数据上传
     */
    public int offlineStartTransferRFID(){
        if(isConnect()){
            // Starts the upload of RFID data stored in the module; the data itself is not returned
            // here.
            return ProtocolReaderManager.getInstance().offlineStartTransferRFID();
        }

        return -1;
    }


    public int offlineStartTransferScan(){
        if(isConnect()){
            // Scan-data counterpart of offlineStartTransferRFID, with the same -1 result when
            // disconnected.
            return ProtocolReaderManager.getInstance().offlineStartTransferScan();
        }

        return -1;
    }

    /**
     * GRip BLE 休眠时间
     */
    public int setSleepTime(int sleep){
        if(isConnect()){
            // sleep is forwarded unchanged, and the result of the device call is returned as is.
            return ProtocolReaderManager.getInstance().setSleepTime(sleep);
        }
        return -1;
    }

    public int getSleepTime(){
        if(isConnect()){
            return  ProtocolReaderManager.getInstance().getSleepTime();
        }
        return -1;
    }

    /**
     * GRip BLE 关机时间
     */
    public int setPowerOffTime(int off){
        // off is forwarded unchanged; the off time is read back with getPowerOffTime.
        if(isConnect()){
            return ProtocolReaderManager.getInstance().setPowerOffTime(off);
        }
        return -1;
    }

    public int getPowerOffTime(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getPowerOffTime();
        }
        return -1;
    }

    /**
     * 读卡成功，buzzer响铃时间
     */
    public int setBeepRange(int range){
        if(isConnect()){
            // range is forwarded unchanged; the value is read back with getBeepRange.
            return ProtocolReaderManager.getInstance().setBeepRange(range);
        }
        return -1;
    }

    public int getBeepRange(){
        if(isConnect()){
            return ProtocolReaderManager.getInstance().getBeepRange();
        }
        return -1;
    }

    /******************************** 扫描相关********************************/
    /**
     * 获取扫码器SN
     */
    public String getScanSN(){

        if(isConnect()) {
            // Returns an empty string rather than null when disconnected, the same as the other
            // String getters.
            return ProtocolReaderManager.getInstance().getScanSN();
        }

        return "";
    }

    /**
     * 对读写器的扫描软件，及扫描模块固件版本进行查询。
     */
    public String getVersionScan(){
        if(isConnect()) {
            return ProtocolReaderManager.getInstance().getVersionScan();
        }
        return "";
    }

    public int offlineManaulClearScanData(){
        int ret = -1;
        if(isConnect()){
            // The result is logged whether or not the link was up.
            ret =  ProtocolReaderManager.getInstance().offlineManaulClearScanData();
        }
        log("offlineManaulClearScanData:  ret:" + ret);

        return ret;
    }

    public int offlineManaulClearRFIDData(){
        int ret = -1;
        if(isConnect()){
            ret = ProtocolReaderManager.getInstance().offlineManaulClearRFIDData();
        }

        log("offlineManaulClearRFIDData:  ret:" + ret);

        return ret;
    }

    //打开关闭 扫码状态
    public int startScanBarcode(boolean enable){
        // enable is included in the log so on and off requests can be told apart; -1 means the
        // link was down.
        int ret = -1;
        if(isConnect()){
         ret = ProtocolReaderManager.getInstance().startScanBarcode(enable);
        }
        log("startScanBarcode:  ret:" + ret + "    " + enable);
        return ret;
    }

}
