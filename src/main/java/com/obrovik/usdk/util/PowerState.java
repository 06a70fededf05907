/*
 * Keeps a process-wide power-keep flag and maintains a comma-separated list of package names in
 * one system setting, through DeviceManagerCustom. addStatus and removeStatus each read the whole
 * list, rebuild it while dropping empty entries, and write it back in one setSettingProperty call.
 * A failed write is only logged, and only when LogUtils logging is enabled.
 */
package com.obrovik.usdk.util;

import android.text.TextUtils;

public class PowerState {
    private final static String TAG = PowerState.class.getSimpleName();

    /**
     * Setting key whose value is the comma-separated package list.
     */
    private final static String KEY = "persist-sys.rfid.packagename";
    private static boolean isPowerKeepEnable = false;
    public static void setPowerKeepEnable(boolean keep){
        isPowerKeepEnable = keep;
    }

    public static boolean isPowerKeepEnable(){
        return isPowerKeepEnable;
    }


    private static void addStatus(String packName){
        String value = DeviceManagerCustom.getInstance().getSettingProperty(KEY);
        StringBuilder stringBuilder = new StringBuilder();

        // TextUtils.isEmpty treats both null and "" as empty, so a missing value starts the list
        // with packName alone.
        if(!TextUtils.isEmpty(value)){
            String[] values = value.split(",");
            if(values!=null && values.length>0){
                for(int i=0;i<values.length;i++){
                    String temp = values[i];
                    // Every non-empty entry except the last is followed by a comma, so gaps from
                    // doubled commas are dropped: "a,,b" is rebuilt as "a,b".
                    if(i == values.length-1){

                        if(!TextUtils.isEmpty(temp)){
                            stringBuilder.append(values[i]);
                        }
                    }else{
                        if(!TextUtils.isEmpty(temp)){
                            stringBuilder.append(values[i]);
                            stringBuilder.append(",");
                        }
                    }
                }
                // The new name is appended after a comma without looking for an existing copy, so
                // "a,b" plus "c" gives "a,b,c".
                stringBuilder.append("," + packName);
            }else{
                // String.split drops trailing empty strings, so a value made only of commas yields
                // an empty array and reaches this branch.
                stringBuilder.append(packName);
            }
        }else{
            stringBuilder.append(packName);
        }

        boolean set = DeviceManagerCustom.getInstance().setSettingProperty(KEY, stringBuilder.toString());
        LogUtils.i(TAG, "stringBuilder : " + stringBuilder.toString());
        if(!set) LogUtils.i(TAG, "set : " + set);
    }
    /**
     * Rebuilds the list without any entry equal to packName. Removing the last entry leaves a
     * trailing comma: "a,b" minus "b" is stored as "a,", which the next split ignores. An empty
     * stored value leads to "" being written.
     */
    private static void removeStatus(String packName){
        String value = DeviceManagerCustom.getInstance().getSettingProperty(KEY);

        StringBuilder stringBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(value)){
            String[] values = value.split(",");
            if(values!=null && values.length>0){
                for(int i=0;i<values.length;i++){
                    String temp = values[i];
                    if(i == values.length-1){

                        if(!TextUtils.isEmpty(temp) && !packName.equals(temp)){
                            stringBuilder.append(values[i]);
                        }
                    }else{
                        if(!TextUtils.isEmpty(temp) && !packName.equals(temp)){
                            stringBuilder.append(values[i]);
                            stringBuilder.append(",");
                        }
                    }
                }
            }
        }

        boolean set = DeviceManagerCustom.getInstance().setSettingProperty(KEY, stringBuilder.toString());
        LogUtils.i(TAG, "stringBuilder : " + stringBuilder.toString());
        if(!set) LogUtils.i(TAG, "set : " + set);
    }

}
