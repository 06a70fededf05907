/*
 * Keeps device and grip state for the SDK and reacts to grip module events on one device model.
 * initProjectName runs once; when the project name is "SQ610" it marks the device as new and
 * registers a UEventManager listener. While in UART mode with UART init status set, that listener
 * either powers the grip pin and queues a main-thread reconnect message, or cuts the grip pin and
 * switches RFIDSDKManager back to "royalRay". The handler retries that reconnect every 3 seconds
 * until the screen is on and checkGripBoot succeeds, reporting status 3 once per failing run.
 */
package com.obrovik.usdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrovik.uevent.observer.UEventListener;
import com.obrovik.uevent.observer.UEventManager;
import com.obrovik.usdk.receiver.ScreenUtils;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.InitStatus;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;

public class UEventUtils {

    private static UEventUtils mUEventUtils;
    private int gripState = -1;             //grip state 0==插入 1==未插入
    private boolean mIsNewDevice = false;
    private boolean isUART = true;

    private boolean isFirstInit = true;

    public static UEventUtils getInstance() {
        if (mUEventUtils == null) {
            mUEventUtils = new UEventUtils();
        }
        return mUEventUtils;
    }

    public boolean isNewDevice() {
        return mIsNewDevice;
    }

    public void setIsUART(boolean isUART) {
        this.isUART = isUART;
    }

    /**
     * Stays -1 until the first module event arrives.
     */
    public int isGripState() {
        return gripState;
    }

    public void initProjectName(){
        if(isFirstInit) {
            isFirstInit=false;
            firstGripFlag = true;
            // A Throwable from the lookup leaves mIsNewDevice false; one thrown from event610
            // leaves it true with no listener registered.
            try {
                String projectName = DeviceManagerCustom.getInstance().getProjectName();
                if (projectName == null) {

                } else if (projectName.equals("SQ610")) {        //新方案  pogo pin 供电
                    mIsNewDevice = true;
                    event610();
                }
            } catch (Throwable error) {
            }
        }
    }

    private boolean firstGripFlag = true;
    /**
     * Lets status 3 go out only once per run of failed boot checks; events 0 and 1 reset it.
     */
    private int reportedGripStatus = 1;
    private final int MSG_CON = 0;
    private Handler createGripHandler(){
        gripHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The retry loop ends by itself once gripState leaves 0, since messages are then
                // ignored and none are queued again.
                if (msg.what == MSG_CON&&gripState==0) {
                    if(ScreenUtils.getInstance().getScreenStatus()) {
                        boolean isHaveBoot = checkGripBoot();
                        if (isHaveBoot) {
                            RFIDSDKManager.getInstance().addBootGripListener();
                        } else {
                            if (reportedGripStatus != 3) {
                                reportedGripStatus = 3;
                                RFIDSDKManager.getInstance().callbackModelInfoCallback(3);
                            }
                            gripHandler.removeMessages(MSG_CON);
                            gripHandler.sendEmptyMessageDelayed(MSG_CON, 3*1000);
                        }
                    }else{
                        gripHandler.removeMessages(MSG_CON);
                        gripHandler.sendEmptyMessageDelayed(MSG_CON, 3*1000);
                    }
                }
            }
        };
        return gripHandler;
    }

    /**
     * createGripHandler assigns gripHandler itself and also returns it, so the field holds that
     * handler either way.
     */
    private Handler gripHandler =createGripHandler();


    private void event610() {
        UEventManager uEventManager = new UEventManager();
        uEventManager.addModuleListener(new UEventListener() {
            @Override
            public void listener(int event) {
                if(isUART) {
                    gripState = event;
                    if (event != -1) {
                        if (event == 0) {               //Grip 插入
                            reportedGripStatus = 0;
                        } else if (event == 1) {
                            reportedGripStatus = 1;
                            RFIDSDKManager.getInstance().callbackModelInfoCallback(reportedGripStatus);
                        }
                    }
                    // The first event after initProjectName only records the state, so no connect
                    // is tried at boot.
                    if (firstGripFlag) {                    //开机启动不需要连接
                        firstGripFlag = false;
                        return;
                    }
                    if (InitStatus.getInitUARTStatus()) {               //在SDK初始化的时候进行
                        // All pending retries are dropped first, so only one reconnect loop runs
                        // at a time.
                        gripHandler.removeCallbacksAndMessages(null);
                        if (gripState == 0) {
                            OtgUtils.setPOGOPINGripEnable(true);
                            gripHandler.removeMessages(MSG_CON);
                            gripHandler.sendEmptyMessageDelayed(MSG_CON, 100);
                        } else {
                            OtgUtils.setPOGOPINGripEnable(false);
                            if (ScreenUtils.getInstance().getScreenStatus()) {
                                RFIDSDKManager.getInstance().switchDevice(true, "royalRay");
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean checkGripBoot() {
            // Stops inventory, disconnects, selects "UProtocol" and powers the grip pin; true
            // means "switchConnGrip" reported success.
            boolean isCon = RFIDSDKManager.getInstance().switchDevice(false, "UProtocol");
            if (isCon) {
                return isCon;
            } else {
                LogUtils.v("UHF", " canRead() and  canWrite()    no   usb ");
            }
        return false;
    }
}
