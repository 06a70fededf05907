/*
 * Reacts to screen broadcasts by powering the reader up when the screen turns on and down when it
 * turns off, unless PowerState reports keep-power mode, and records the screen state in the
 * ScreenUtils singleton. When a screen-off broadcast arrives while the device still reports
 * interactive and the keyguard is active, it schedules an InitStatus check five seconds later on
 * the main looper. A later screen-on cancels that pending check.
 */
package com.obrovik.usdk.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.obrovik.usdk.PowerControls;
import com.obrovik.usdk.util.InitStatus;
import com.obrovik.usdk.util.PowerState;

public class ScreenStatusReceiver extends BroadcastReceiver {
    private String TAG = ScreenStatusReceiver.class.getSimpleName();

    private Context mContext;
    private KeyguardManager mKeyguardManager;

    @Override
    public void onReceive(Context context, Intent intent) {
         this.mContext = context;
        //获取 Intent 的action
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // Cancels any delayed check queued by an earlier screen-off, and does so even when
            // keep-power mode then returns early.
            mHandler.removeCallbacksAndMessages(null);
            if (PowerState.isPowerKeepEnable()) {
                //if modify keep power mode,disable online close power func
                return;
            }
            ScreenUtils.getInstance().setScreenStatus(true);
            PowerControls.powerUp();

        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The broadcast alone does not trigger power-down; isScreenOn is queried, and only a
            // non-interactive screen powers the reader down.
            boolean interactive = powerManager.isScreenOn();
            if (!interactive) {
                if (PowerState.isPowerKeepEnable()) {
                    //if modify keep power mode,disable online close power func
                    return;
                }
                PowerControls.powerDown();
                ScreenUtils.getInstance().setScreenStatus(false);
            } else {

                // need to check lock screen
                boolean lockflag = false;
                try {
                    // Any failure getting the keyguard state leaves lockflag false, so no check is
                    // scheduled.
                    mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                    lockflag = mKeyguardManager.inKeyguardRestrictedInputMode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lockflag) {
                    //check lock screen
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                }

            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

        }


    }

    /**
     * Runs on the main looper; any message just calls getInitUARTStatus, and its result is not
     * used.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            InitStatus.getInitUARTStatus();
        }
    };
}
