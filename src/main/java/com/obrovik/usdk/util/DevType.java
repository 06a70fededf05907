/*
 * Maps integer reader module type codes to capabilities and reports whether the device or the
 * phone runs an English system. The module checks are plain switches on the code: which codes
 * count as short modules, as ex modes or as R2000, and the power ceiling for each. isPDASystemEN
 * reads two settings through DeviceManagerCustom once and caches the answer in systemVersion.
 * isPhoneSystemEN looks at the current locale on every call.
 */
package com.obrovik.usdk.util;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class DevType {
    /**
     * Cached result of isPDASystemEN: -1 until the first call, then 0 for Chinese or 1 for
     * English. It is only assigned in isPDASystemEN, so later property changes are not seen.
     */
    private static int systemVersion =-1;

    private static final String UROVO_PWV_CUSTOM_ENBUILD = "pwv.custom.enbuild";
    private static final String UROVO_GMS = "persist.sys.urv.gms";

    /**
     * 判断该组件是否是短模块
     * @param type
     * @return
     */
    public static boolean isShortModule(int type){
        if(type == 78 || type == 106 || type == 80){
            return true;
        }
        return false;
    }

    /**
     * 获取设备支持最大功率
     * @param readType
     * @return
     */
    public static int getModuleMaxPower(int readType){
        // Codes are checked in order and unlisted ones fall through to 30. For example, 78 gives
        // 28, 113 gives 33, and an unknown 5 is logged and gives 30.
        if (readType == 78){
            return 28;
        }else if(readType == 80){
            return 26;
        }else if(readType == 106){
            return 30;
        }else if(readType == 40
                ||readType == 113
                ||readType == 125
                ||readType == 112
                ||readType == 97
                ){
            return 33;
        }else if(readType == 49
                ||readType == 79){
            return 30;
        }else{
            Log.e("readType","["+readType+"]");
            return 30;
        }
    }

    /**
     * 上下电后，可手动切换功率,频段等
     * @return
     */
    public static boolean isExMode(int type){
        if(type == 78 || type == 106 || type == 113 || type == 125 || type == 112 || type == 49 || type == 79){
            return true;
        }
        return false;
    }

    public static boolean isR2000Mode(int type){
        if(type == 40){
            return true;
        }
        return false;
    }


    /**
     * 判断pda是否为英文版系统 返回true 英文版, false 中文版
     * @return
     */
    public static boolean isPDASystemEN() {

        if(systemVersion==0){
            return false;
        }else if(systemVersion==1){
            return true;
        }else{
            boolean isEnVersion = false;
            try {
                // The second property is read only if the first is not "true". With no
                // DeviceManager both reads return "", so the result is false. Any exception also
                // leaves false, and that false is cached below just like a real answer.
                isEnVersion = DeviceManagerCustom.getInstance().getSettingProperty("persist-" + UROVO_PWV_CUSTOM_ENBUILD).equals("true") || DeviceManagerCustom.getInstance().getSettingProperty("persist-" + UROVO_GMS).equals("true");
                Log.v("locale","isEnVersion   " + isEnVersion);
            } catch (Exception pdaError) {
                pdaError.printStackTrace();
            }

            if(isEnVersion){
                systemVersion = 1;
            }else{
                systemVersion = 0;
            }
        }
        return systemVersion==1?true:false;
    }

    public static boolean isPhoneSystemEN(Context context) {

        boolean isEnVersion = true;
        if(context==null){
            Log.e("locale","context == null ");
            return isEnVersion;
        }

        // Only the language "zh" means Chinese. Any other language, and a null context above,
        // counts as English.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if("zh".equals(language)){
            isEnVersion = false;
        }else{
            isEnVersion = true;
        }

        return isEnVersion;
    }
}
