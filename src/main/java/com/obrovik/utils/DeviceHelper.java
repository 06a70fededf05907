/*
 * Gathers device-specific queries and controls: serial number, printer paper state, battery
 * percentage, build and kernel version strings, screen state, a silent system-update broadcast,
 * app launch, OTG power over pogo pins, and an observer that rebroadcasts pogo ID changes. Most
 * methods create a fresh DeviceManager or PrinterManager per call, print any exception and return
 * a fallback such as "", false or a numeric code. The OTG methods read a node's state through
 * DeviceManager.getSettingProperty with a "File-" prefix, skip the write when it already matches,
 * and otherwise write through powerControl0X31 or setSettingProperty.
 */
package com.obrovik.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.device.DeviceManager;
import android.device.PrinterManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.UEventObserver;
import android.system.Os;
import android.system.StructUtsname;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceHelper {
    private final static String TAG = DeviceHelper.class.getSimpleName();
    private static DeviceHelper instance;

    private DeviceHelper() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }

        return instance;
    }

    /**
     * Returns DeviceManager's install result for the path; any exception, including one from
     * creating the manager, is printed and reported as false.
     */
    private boolean installApplication(String apkPath) {
        try {
            DeviceManager mDeviceManager = new DeviceManager();
            return mDeviceManager.installApplication(apkPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Falls back to "" only when DeviceManager throws; otherwise getDeviceId's value is passed
     * through unchanged.
     */
    public String getDeviceSn() {
        String SN = "";
        try {
            DeviceManager mDeviceManager = new DeviceManager();
            SN = mDeviceManager.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return SN;
    }

    /*
     * -1 :打印机无纸
     * */
    public boolean isOutPaper() {
        // Only status -1, the no-paper code noted above, yields true; any other status, or an
        // exception from the printer service, yields false.
        try {
            PrinterManager manager = new PrinterManager();
            int state = manager.getStatus();
            LogHelper.i(TAG, "Print status " + state);
            if (state == -1) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /*
     * 获取电池电量
     * */
    public String getPowerState(Context mContext) {
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last Intent without keeping a receiver registered; if that Intent is null, the
            // exception is caught and "" is returned.
            Intent batteryStatus = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int currLevel = batteryStatus.getIntExtra("level", 0);
            int scale = batteryStatus.getIntExtra("scale", 1);
            // The scale default of 1 keeps a missing extra from dividing by zero. Integer division
            // truncates, so level 57 of scale 100 gives "57%", and level 2 of scale 3 gives 200/3
            // = 66, "66%".
            if (currLevel >= 0 && scale > 0) {
                int percent = currLevel * 100 / scale;
                String state = percent + "%";
                LogHelper.i(TAG, "电量 ===" + state);
                return state;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * Prefers the ro.vendor.build.id property read through DeviceManager, and uses Build.ID when
     * that property is empty or null or the call throws.
     */
    public String getUrovoVersionCode() {
        String versionCode = "";
        try {
            DeviceManager manager = new DeviceManager();
            versionCode = manager.getSettingProperty("ro.vendor.build.id");
            if (TextUtils.isEmpty(versionCode)) {
                versionCode = Build.ID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            versionCode = Build.ID;
        }

        return versionCode;
    }

    /**
     * Runs cat /proc/version, joins its output lines with no separator, and returns the token
     * between "version " and the next space, so "Linux version 3.0.31-g6fb96c9
     * (android-build@...)" yields "3.0.31-g6fb96c9".
     */
    public String getLinuxCore_Ver() {
        Process process = null;
        String kernelVersion = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // get the output line
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

        String result = "";
        String line;
        // get the whole standard output string
        try {
            while ((line = brout.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            process.destroy(); // also closes its streams, the one brout reads included
        }

        try {
            if (result != "") {
                String Keyword = "version ";
                int index = result.indexOf(Keyword);
                line = result.substring(index + Keyword.length());
                // When no space follows the version token, indexOf gives -1 and substring(0, -1)
                // throws, so the catch below leaves kernelVersion as "".
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (java.lang.IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    public String formatKernelVersion() {

        final StructUtsname u = Os.uname();

        // Example (see tests for more):
        // Linux version 3.0.31-g6fb96c9 (android-build@xxx.xxx.xxx.xxx.com) \
        //     (gcc version 4.6.x-xxx 20120106 (prerelease) (GCC) ) #1 SMP PREEMPT \
        //     Thu Jun 28 11:02:39 PDT 2012
        // More information on how to obtain this information can be found in man Proc.
        final String PROC_VERSION_REGEX = "(#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";

        // matches() needs the whole uname version string to fit. Group 1 is the leading "#" and
        // digits, the lazy optional part skips words such as "SMP PREEMPT", and group 2 runs from
        // the weekday to the end. For "#1 SMP PREEMPT Thu Jun 28 11:02:39 PDT 2012" that gives
        // "#1" and "Thu Jun 28 11:02:39 PDT 2012".
        final Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(u.version);
        if (!m.matches()) {
            return "";
        } else {
            return u.release + "\n" //格式化为 4.4.178 \n #1 Fri Sep 4 17:11:12 DST 2020
                    + m.group(1) + " " + m.group(2);
        }
    }

    /**
     * Returns false both when the screen is off and when the power service lookup or call throws.
     */
    public final boolean isScreenOn(Context c) {
        try {
            PowerManager powermanager = (PowerManager) c.getSystemService( Context.POWER_SERVICE);
            return  powermanager.isScreenOn();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    public String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Only sends the broadcast with the file name and silent flag; nothing here waits for an
     * update or reports whether one happens.
     */
    public void updateSystem(Context mContext, String fileName) {
        Intent mIntent = new Intent("com.osupdate.upgraderom");
        mIntent.putExtra("fullfilename", fileName);
        mIntent.putExtra("isSilence", true);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and the
     * resulting exception is caught, so nothing starts. FLAG_ACTIVITY_NEW_TASK is required when
     * the context is not an Activity.
     */
    public static void startApp(Context context, String packageName) {

        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The DT610 branches read these two sysfs nodes with a "File-" prefix through DeviceManager
     * and write them directly through powerControl0X31.
     */
    private String backup_pogo_5v_enable = "/sys/kernel/oem_urv/pogo/backup_pogo_5v_enable";
    private String backup_pogo_host = "/sys/kernel/oem_urv/pogo/backup_pogo_host";

    /**
     * enableOtg610 610 OTG打开/关闭，非 610 返回 -1，写入成功返回 1，失败返回 2
     */
    public int enableOtg610(boolean isDT610, boolean otgEnable) {


        // Writes both nodes, host first and then 5V, with no state check. The second write is
        // attempted even if the first fails; each call returns 0 or 1, so only a sum of 0 means
        // both succeeded.
        if (isDT610) {

            int powerControl0X31_1 = powerControl0X31(backup_pogo_host, otgEnable);
            int powerControl0X31_2 = powerControl0X31(backup_pogo_5v_enable, otgEnable);

            if (powerControl0X31_1 + powerControl0X31_2 == 0) {
                return 1;
            }
            return 2;
        }

        return -1;
    }

    /**
     * Returns 0 when the node already reports the requested state and nothing is written, 1 when
     * the write succeeds, 2 when it fails, and -1 when the non-DT610 branch throws. DeviceManager
     * exceptions in the DT610 branch reach the caller.
     */
    public int enableOtg(boolean isDT610, boolean otgEnable, String POGO_NODE_YOUKAI, String nodeVal) {
        String status = "";
        String status2 = "";
        if (isDT610) {
            DeviceManager mDeviceManager = new DeviceManager();
            status = mDeviceManager.getSettingProperty("File-" + backup_pogo_5v_enable);
            status2 = mDeviceManager.getSettingProperty("File-" + backup_pogo_host);
            if (otgEnable) {
                if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(status2)) {
                    // contains is a substring test, so text such as "1\n" counts. Both nodes must
                    // match; otherwise both are rewritten, even if one already holds the wanted
                    // value.
                    if (status.contains("1") && status2.contains("1")) {
                        return 0;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(status2)) {
                    if (status.contains("0") && status2.contains("0")) {
                        return 0;
                    }
                }
            }

            int powerControl0X31_1 = powerControl0X31(backup_pogo_host, otgEnable);
            int powerControl0X31_2 = powerControl0X31(backup_pogo_5v_enable, otgEnable);

            if (powerControl0X31_1 + powerControl0X31_2 == 0) {
                return 1;
            } else {
                return 2;
            }

        } else {
            try {
                DeviceManager mDeviceManager = new DeviceManager();
                // For other devices the caller names the node, and its state is judged by the text
                // "pogo otg enable" or "pogo otg disable" rather than by a digit.
                status = mDeviceManager.getSettingProperty("File-" + POGO_NODE_YOUKAI);
                LogHelper.e(TAG, "status start:" + status);
                if (otgEnable) {
                    if (!TextUtils.isEmpty(status)) {
                        if (status.contains("pogo otg enable")) {
                            return 0;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(status)) {
                        if (status.contains("pogo otg disable")) {
                            return 0;
                        }
                    }
                }

                // otgEnable does not choose what goes to the node, because nodeVal is written as
                // given. otgEnable only sets the hostkey switch to "1" or "0", and that result is
                // ignored, so iRet alone decides between 1 and 2.
                boolean iRet = mDeviceManager.setSettingProperty("File-" + POGO_NODE_YOUKAI, nodeVal);
                mDeviceManager.setSettingProperty("System-sys.hostkey.switch", (otgEnable ? "1" : "0"));
                LogHelper.e(TAG, POGO_NODE_YOUKAI + "\notgEnable：" + otgEnable + "\niRet:" + iRet);
                // The node is re-read only for the log line; the new status does not change the
                // return value.
                status = mDeviceManager.getSettingProperty("File-" + POGO_NODE_YOUKAI);
                LogHelper.e(TAG, "status end:" + status);
                if (iRet) {
                    return 1;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        return 2;
    }

    /**
     * Writes a single ASCII '1' (0x31) or '0' (0x30) to the node. Returns 0 on success, or 1 if
     * opening or writing throws anything, and closes the stream in finally either way.
     */
    private int powerControl0X31(String node, boolean open) {

        FileOutputStream out = null;
        try {
            byte[] open_one = {0x31};
            byte[] close = {0x30};
            out = new FileOutputStream(node);
            out.write(open ? open_one : close);
            Log.v("OtgUtils", "write  success :" + node);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }


    /**
     * Reports enabled by the same tests as enableOtg's early return: both DT610 nodes contain "1",
     * or the named node contains "pogo otg enable". Empty reads and exceptions give false.
     */
    public boolean isEnableOtg(boolean isDT610, String POGO_NODE_YOUKAI) {

        try {

            if (isDT610) {
                DeviceManager mDeviceManager = new DeviceManager();
                String status = mDeviceManager.getSettingProperty("File-" + backup_pogo_5v_enable);
                String status2 = mDeviceManager.getSettingProperty("File-" + backup_pogo_host);

                if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(status2)) {
                    if (status.contains("1") && status2.contains("1")) {
                        return true;
                    }
                }
            } else {
                DeviceManager mDeviceManager = new DeviceManager();
                String status = mDeviceManager.getSettingProperty("File-" + POGO_NODE_YOUKAI);
                LogHelper.e(TAG, "status start:" + status);

                if (!TextUtils.isEmpty(status)) {
                    if (status.contains("pogo otg enable")) {
                        return true;
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Does nothing unless the pogoid sysfs node exists. Otherwise each call starts another
     * observer, and every uevent whose DEVPATH matches reads pogo_id and broadcasts it as the
     * pogo_ping_status extra.
     */
    public void pogoPinStatus(Context mContext) {
        File file = new File("/sys/devices/virtual/pogoid_event/pogoid_event/pogoid");
        if (file.exists()) {
            new UEventObserver() {//pogoid change
                @Override
                public void onUEvent(UEvent event) {
                    DeviceManager mDeviceManager = new DeviceManager();
                    // The broadcast value comes from pogo_id under /sys/class/pogo, not from the
                    // pogoid node checked above, and is passed on unparsed.
                    String status = mDeviceManager.getSettingProperty("File-/sys/class/pogo/pogo_pin/pogo_id");
                    LogHelper.e("URvService", "status:" + status);

                    Intent intent = new Intent();
                    intent.setAction("android.settings.POGO_PING_STATUS_CHANGE");
                    intent.putExtra("pogo_ping_status", status);
                    // FLAG_RECEIVER_INCLUDE_BACKGROUND
                    intent.setFlags(0x01000000);
                    mContext.sendBroadcast(intent);
                }
            }.startObserving("DEVPATH=/devices/virtual/pogoid_event/pogoid_event");
        }
    }


}
