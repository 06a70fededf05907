/*
 * Singleton entry point that brings the RFID reader up over the pogo-pin/UART path or over BLE,
 * and tears it down again. init and screenOn share one flow: pick a module type by name on the
 * RfidManager, power the pins, then call a connect method chosen from the device and grip state
 * kept in UEventUtils. release and screenOFF disconnect and cut power; release also clears static
 * status flags and drops the singleton. UEventUtils calls back into switchDevice,
 * callbackModelInfoCallback and addBootGripListener to follow grip changes, and those status
 * values reach the ModelInfoCallback set through setSwitchCallback.
 */
package com.obrovik.usdk;

import android.content.Context;
import android.util.Log;

import com.obrovik.usdk.grip.ModelInfoCallback;
import com.obrovik.usdk.io.listener.BootGripListener;
import com.obrovik.usdk.io.rfid.ProtReader;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.receiver.ScreenUtils;
import com.obrovik.usdk.rfid.RfidManager;
import com.obrovik.usdk.rfid.util.DeclaredMethodUtils;
import com.obrovik.usdk.util.Handle53R;
import com.obrovik.usdk.util.InitStatus;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;
import com.obrovik.usdk.util.SPKey;
import com.obrovik.usdk.util.ScanHeadUtils;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.obrovik.usdk.util.SoundTool;
import com.obrovik.usdk.util.StateCons;

public class RFIDSDKManager {

    private volatile static RFIDSDKManager mInstance;

    private Context mContext;

    private RfidManager mRfidManager;

    private InitListener mListener;

    private ModelInfoCallback modelInfoCallback;

    /**
     * Maps a shutdown value of 0 to module status 2 and a value of 1 to status 3; any other value,
     * or a null callback, is dropped. It is registered only through addBootGripListener.
     */
    private BootGripListener mBootGripListener=new BootGripListener() {
        @Override
        public void shutdown(int on) {
            if(modelInfoCallback!=null){
                if(on==0){
                    modelInfoCallback.onModuleStatus(2);
                }else if(on==1){
                    modelInfoCallback.onModuleStatus(3);
                }
            }
        }
    };

    /**
     * Double-checked locking on a volatile field; release() sets it back to null, so the next call
     * builds a fresh instance.
     */
    public static RFIDSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (RFIDSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new RFIDSDKManager();
                }
            }
        }
        return mInstance;
    }

    private RFIDSDKManager() {
        Log.v("ver","v_"+getSDKVersion());
    }

    public void init(Context context, final InitListener listener) {
        // initProjectName does its work only on the first call, and it must run before the
        // branches below because isNewDevice and isGripState are filled by it.
        UEventUtils.getInstance().initProjectName();
        /*
         * init
         */
        this.mListener = listener;
        mContext = context;
        // mContext has to be assigned first because setStatusReset writes the RSSI preferences
        // through it; this also sets UART init status, which PowerControls.powerUp and the grip
        // event listener check.
        setStatusReset();

        /*
         * 获取对象
         */
        initRfidManager();
        /*
         * 提前使能注册
         */
        ScreenUtils.getInstance().initContext(mContext);
        ScreenUtils.getInstance().initScreenReceiver();
        // If RfidManager.getInstance gives null, init returns without powering the pins,
        // connecting or touching the listener.
        if (mRfidManager != null) {
            // Only a new device with grip state 0 takes the grip path and returns early; state 1
            // and any other value, including the initial -1, fall through to the "royalRay"
            // connect below.
            if(UEventUtils.getInstance().isNewDevice()) {               //new device
                if(UEventUtils.getInstance().isGripState()==0) {        //已插入pogo pin Grip
                    DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", "UProtocol");
                    powerON();
                    DeclaredMethodUtils.declaredMethodInit(mRfidManager, "toConnectForGrip", mListener);
                    return;
                }else if(UEventUtils.getInstance().isGripState()==1){   //pogo pin 未插入GRIP
                    //未插grip
                    //模式没切 保留模式flag 打开pogo pin 供电
                }else{
                    LogUtils.v("RFIDSDKManager","gripState : "+UEventUtils.getInstance().isGripState());
                }
            }
            DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", "royalRay");
            powerON();
            DeclaredMethodUtils.declaredMethodInit(mRfidManager, "toConnect", mListener);
        }
    }

    private void setIsUART(boolean isUART){
        UEventUtils.getInstance().setIsUART(isUART);
    }

    public void release() {
        InitStatus.setInitUARTStatus(false);
        // UART init status is cleared first so the grip event listener stops reacting; the reader
        // is then disconnected before the pins lose power.
        ScreenUtils.getInstance().cancelScreenReceiver();
        StateCons.mInitSuccessOnceRay = false;
        disConnect();
        SoundTool.getInstance().release();
        Handle53R.disConnect53RHandle();
        powerOFF();
        // Once the singleton is dropped, the next getInstance builds a manager with no RfidManager
        // and no module status callback.
        if (mInstance != null){
            mInstance = null;
        }
    }

    /**
     * Runs the same steps as init but passes a null listener and skips setStatusReset. It sets
     * UART mode again so grip events are handled after a BLE session.
     */
    protected void screenOn(){
        setIsUART(true);
        initRfidManager();
        if (mRfidManager != null) {
            if(UEventUtils.getInstance().isNewDevice()) {               //new device
                if(UEventUtils.getInstance().isGripState()==0) {        //已插入pogo pin Grip
                    DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", "UProtocol");
                    powerON();
                    DeclaredMethodUtils.declaredMethodInit(mRfidManager, "toConnectForGrip",null);
                    return;
                }else if(UEventUtils.getInstance().isGripState()==1){   //pogo pin 未插入GRIP
                    //未插grip
                    //模式没切 保留模式flag 打开pogo pin 供电
                }else{
                    LogUtils.v("RFIDSDKManager","gripState : "+UEventUtils.getInstance().isGripState());
                }
            }
            DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", "royalRay");
            powerON();
            DeclaredMethodUtils.declaredMethodInit(mRfidManager, "toConnect",null);
        }
    }

    /**
     * Unlike release, this keeps the singleton, the callback and the status flags, so screenOn can
     * reconnect later.
     */
    protected void screenOFF(){
        disConnect();
        powerOFF();
    }

    private boolean powerON(){
        // The grip pin is used only on a new device whose grip state is 0; in every other case the
        // plain pogo pin is powered, and that call's result is returned.
        if(UEventUtils.getInstance().isNewDevice()&&UEventUtils.getInstance().isGripState()==0) {
            return OtgUtils.setPOGOPINGripEnable(true);
        }
        return OtgUtils.setPOGOPINEnable(true);
    }
    private boolean powerOFF(){
        // On new devices the grip pin is also switched off, but the returned value reflects only
        // the plain pogo pin.
        if(UEventUtils.getInstance().isNewDevice()) {
            OtgUtils.setPOGOPINGripEnable(false);
        }
        return OtgUtils.setPOGOPINEnable(false);
    }

    /**
     * BLE connection
     * @param context
     * @param mac
     * @param listener
     */
    public void initBTtoMac(Context context, final String mac, final InitListener listener) {
        // Clearing UART mode and UART init status makes the grip event listener and
        // PowerControls.powerUp do nothing during a BLE session; no pins are powered on this path.
        setIsUART(false);
        ProtReader.clear();
        mContext = context;
        SharedPreferencesUtils.putInt(mContext, SPKey.RSSI, 0);
        SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, 0);
        initRfidManager();
        InitStatus.setInitUARTStatus(false);
        if (mRfidManager != null) {
            DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", "UProtocol");
            DeclaredMethodUtils.declaredMethodBle(mRfidManager, "connectBLE",context,mac,listener);
        }
    }

    private void initRfidManager() {
        // Fetched again on every call because disConnect sets the field to null.
        mRfidManager = RfidManager.getInstance(mContext);
    }

    public void isSupport53R(boolean flag){
        Handle53R.isSupport53R(flag);
    }

    public RfidManager getRfidManager(){
        initRfidManager();
        return mRfidManager;
    }

    private boolean disConnect() {
        // Returns false when there is no manager; the field is nulled in either case, so later
        // callers must fetch it again.
        boolean disConnect = false;
        if (mRfidManager != null) {
            disConnect = mRfidManager.disConnect();
        }
        mRfidManager = null;
        return disConnect;
    }

    public String getSDKVersion() {
        return BuildConfig.BUILD_DATE;
    }

    public void enableScanHead(boolean isOpen) {
        ScanHeadUtils.enableScanHead(isOpen);
    }

    protected boolean switchDevice(boolean isGripDevice,String type){
        // The reader is disconnected only if it is connected, and inventory is stopped first only
        // when isGripDevice is false. UEventUtils passes false with "UProtocol" when a grip
        // appears and true with "royalRay" when it goes away. The module is then set, the pins
        // powered, and the result of "switchConnGrip" returned.
        if (mRfidManager != null && mRfidManager.isConnected()) {
            if(!isGripDevice) {
                mRfidManager.stopInventory();
            }
            boolean iRet = mRfidManager.disConnect();
            LogUtils.v("UHF", "listener disConnect:" + iRet);
        }
        DeclaredMethodUtils.declaredMethodString(mRfidManager, "setModule", type);
        powerON();
        return DeclaredMethodUtils.declaredMethod(mRfidManager,"switchConnGrip");
    }


    protected void callbackModelInfoCallback(int gripState){
        if(modelInfoCallback!=null){
            modelInfoCallback.onModuleStatus(gripState);
        }
    }

    protected void addBootGripListener(){
        ProtocolReaderManager.getInstance().setBootGripListener(mBootGripListener);
    }

    /**
     * Sets the callback that receives module status changes and reports the current status.
     * @param callback
     */
    public void setSwitchCallback(ModelInfoCallback callback) {
        modelInfoCallback=callback;
        // The current state is reported at once: state 1 sends 1; state 0 sends 0 and then 2 if
        // the reader is connected. Any other state, such as -1, sends nothing.
        if(modelInfoCallback!=null){
            if(UEventUtils.getInstance().isGripState()==1){
                modelInfoCallback.onModuleStatus(1);
            }else if(UEventUtils.getInstance().isGripState()==0){
                modelInfoCallback.onModuleStatus(0);
                if(mRfidManager!=null) {
                    if(mRfidManager.isConnected()) {
                        modelInfoCallback.onModuleStatus(2);
                    }else{
                        Log.i("TAG","setSwitchCallback()  mRfidManager is no connect ");
                    }
                }else{
                    Log.i("TAG","setSwitchCallback()  mRfidManager == null ");
                }
            }
        }
        // The callback, even a null one, is passed on to the RfidManager only when a manager is
        // present.
        if(mRfidManager!=null){
            mRfidManager.setSwitchCallback(modelInfoCallback);
        }
    }

    private void setStatusReset(){
        // Clears ProtReader, marks UART mode and UART init status, clears the once-success flag,
        // and sets both RSSI preferences back to 0.
        ProtReader.clear();
        setIsUART(true);
        StateCons.mInitSuccessOnceRay = false;
        InitStatus.setInitUARTStatus(true);
        SharedPreferencesUtils.putInt(mContext, SPKey.RSSI, 0);
        SharedPreferencesUtils.putInt(mContext, SPKey.GRIP_RSSI, 0);
    }

}
