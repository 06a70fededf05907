/*
 * Lazily created singleton that registers one ScreenStatusReceiver for screen-on, screen-off and
 * user-present broadcasts and keeps the last screen state the receiver reports. initContext must
 * be given a non-null context before initScreenReceiver, or registration is skipped and only
 * logged. getScreenStatus reports the screen as on whenever keep-power mode is enabled.
 */
package com.obrovik.usdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.obrovik.usdk.util.PowerState;

/*
 * 锁屏监听工具类,用来注册和注销锁屏监听.
 */
public class ScreenUtils {

    private final String TAG = ScreenUtils.class.getSimpleName();
    private static ScreenUtils mScreenUtils = null;

    private Context mContext;
    private boolean isRegistered = false;
    private ScreenStatusReceiver mScreenStatusReceiver;
    private boolean isScreenON = true;


    /**
     * The first call creates the instance; later calls return the same one.
     */
    public static ScreenUtils getInstance() {
        if (mScreenUtils == null) {
            mScreenUtils = new ScreenUtils();
        }
        return mScreenUtils;
    }

    public void initContext(Context context) {
        // A null context is ignored, keeping any earlier one.
        if (context != null) {
            mContext = context;
        }
    }

    public void initScreenReceiver() {
        // isRegistered prevents registering twice; it is set only after registerReceiver succeeds,
        // so a failed attempt can be retried by calling again.
        if (!isRegistered) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
            IntentFilter screenStatusIF = new IntentFilter();
            screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
            screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
            screenStatusIF.addAction(Intent.ACTION_USER_PRESENT);
            if (mContext != null) {
                try {
                    mContext.registerReceiver(mScreenStatusReceiver, screenStatusIF);
                    isRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "init mContext  = null");
            }
        }
    }

    public void cancelScreenReceiver() {
        if (mContext != null) {

            if (isRegistered) {
                // The flag is cleared before unregistering, so even if unregisterReceiver throws,
                // a later initScreenReceiver will create and register a new receiver.
                isRegistered = false;
                try {
                    mContext.unregisterReceiver(mScreenStatusReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "cancel isRegistered  " + isRegistered);
            }
        } else {
            Log.i(TAG, "cancel mContext  = null");
        }
    }

    public void setScreenStatus(boolean isON) {
        isScreenON = isON;
    }

    public boolean getScreenStatus() {
        // In keep-power mode the stored state is ignored and the screen counts as on.
        if (PowerState.isPowerKeepEnable()) {
            return true;
        } else {
            return isScreenON;
        }
    }
}
