/*
 * Reports the attach state of a module on the pogo pins to a UEventListener. addModuleListener
 * checks a project-specific sysfs path. If the path exists, it registers a UEventObserver on the
 * matching device path and reports the current state. If not, it reports -1. On each event the
 * state value is read through DeviceManager under "File-" plus the pogo id path: a trimmed "0" is
 * reported as 0 (normal), and anything else as 1. The project name comes from the "pwv.project"
 * property. Any name other than SQ610 falls back to the SQ53S paths.
 */
package com.obrovik.uevent.observer;

import android.device.DeviceManager;
import android.os.UEventObserver;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class UEventManager {
    private DeviceManager mDeviceManager;
    private String TAG = UEventManager.class.getSimpleName();
    private UEventObserver uEventObserver;
    private UEventListener moduleStateListener;
    /**
     * Starts at -2, a value callState is never passed, so the first report always reaches the
     * listener.
     */
    private int mState = -2;  // 0 正常  1 异常  -1 不存在  -2处理异常
    private String mProjectName;
    private final String SQ53S = "SQ53S";
    private final String SQ610 = "SQ610";
    private final String mPogoidEventPogoid_53S = "/sys/devices/virtual/pogoid_event/pogoid_event/pogoid";
    private final String mPogoidEventPogoid_610 = "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
    private final String mPogoidPogoid_53S      = "/sys/class/pogo/pogo_pin/pogo_id";
    private final String mPogoidPogoid_610      = "/sys/kernel/oem_urv/pogo/backup_pogo_attach_detach";
    private final String mPogoidEvent_53S       = "/devices/virtual/pogoid_event/pogoid_event";
    private final String mPogoidEvent_610       = "/devices/virtual/backpogo_event_class/backpogo_event";

    public void addModuleListener(UEventListener listener) {
        try {
            // If creating the DeviceManager fails, the error is swallowed. getProjectName then
            // reads no name, and the SQ53S paths are used.
            if (null == mDeviceManager) mDeviceManager = new DeviceManager();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        moduleStateListener = listener;
        File f = new File ( getPogoidEventPogoid() );
        // When the path is missing, no observer is registered. A later call can still register
        // one.
        if (f.exists()) setModuleListener();
         else callState(-1); //监听不存在
    }

    private  String getPogoidEventPogoid() {
        String projectName = getProjectName();
        if (!TextUtils.isEmpty(projectName)) {
            if (projectName.equals(SQ53S)) {
                return mPogoidEventPogoid_53S;
            } else if (projectName.equals(SQ610)) {
                return mPogoidEventPogoid_610;
            }
        }
        return mPogoidEventPogoid_53S;
    }

    /**
     * The name is cached only once it is non-empty; an empty or failed read is tried again on the
     * next call.
     */
    private String getProjectName() {
        if (TextUtils.isEmpty(mProjectName)) {
            try {
                mProjectName = mDeviceManager.getSettingProperty("pwv.project");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.v(TAG, "ProjectName :" + mProjectName);
        }
        return mProjectName;
    }

    private String getPogoidPogoid() {
        String projectName = getProjectName();
        if (!TextUtils.isEmpty(projectName)) {
            if (projectName.equals(SQ53S)) {
                return mPogoidPogoid_53S;
            } else if (projectName.equals(SQ610)) {
                return mPogoidPogoid_610;
            }
        }
        return mPogoidPogoid_53S;
    }

    private String getPogoidEvent() {
        String projectName = getProjectName();
        if (!TextUtils.isEmpty(projectName)) {
            if (projectName.equals(SQ53S)) {
                return mPogoidEvent_53S;
            } else if (projectName.equals(SQ610)) {
                return mPogoidEvent_610;
            }
        }
        return mPogoidEvent_53S;
    }

    private void setModuleListener() {
        try {
            // Only one observer is ever registered per instance. A later addModuleListener call
            // swaps the listener but does not report the initial state again.
            if (uEventObserver == null) {
                uEventObserver = new UEventObserver() {
                    @Override
                    public void onUEvent(UEventObserver.UEvent event) {
                        try {
                            // The event payload is not inspected. Every matching event triggers a
                            // fresh read of the state value.
                            String temp = mDeviceManager.getSettingProperty("File-" + getPogoidPogoid());
                            if (TextUtils.isEmpty(temp)) {
                                temp = "";
                            } else {
                                temp = temp.trim();
                            }
                            boolean state = TextUtils.equals(temp, "0");
                            callbackState(state);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
                uEventObserver.startObserving("DEVPATH=" + getPogoidEvent());
                // Reading the state right after registering gives the listener a value without
                // waiting for an event. A result of -1 or -2 is reported as 1, because only 0
                // counts as normal.
                int state = checkModuleState();
                callbackState(state == 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a trimmed value of "0" and 1 for anything else, including empty or null. It
     * returns -1 when the path is missing and -2 when an error is thrown. It uses its own
     * DeviceManager instance.
     */
    private int checkModuleState() {
        try {
            File f = new File( getPogoidEventPogoid() );
            if (f.exists()) {
                DeviceManager deviceManager = new DeviceManager();
                String temp = deviceManager.getSettingProperty("File-" + getPogoidPogoid());
                Log.d(TAG, "checkModuleState: " + temp);
                if (TextUtils.isEmpty(temp)) {
                    temp = "";
                } else {
                    temp = temp.trim();
                }

                if (!TextUtils.equals(temp, "0")) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -2;
    }

    private void callbackState(boolean isNormal) {
        if (isNormal) {
            callState(0);
        } else {
            callState(1);
        }
    }

    /**
     * Duplicates are suppressed. For example, two events that both read "0" notify the listener
     * only once.
     */
    private void callState(int cbState) {
        if (moduleStateListener != null && mState != cbState) {
            mState = cbState;
            if (moduleStateListener != null) {
                moduleStateListener.listener(mState);
            }
        }
    }
}
