/*
 * Reads and writes typed preference values by forwarding each call to SharedPrefsTool with the
 * fixed first argument "Config_", so callers supply only a key and a value or default. Overloads
 * that take a Context pass it on to the matching SharedPrefsTool overload, and the others use the
 * overloads without one. isFunctionOpen builds a feature switch on top of getString.
 */
package com.obrovik.utils;

import android.content.Context;

public class ConfigPrefsTool
{

    public static boolean getBoolean(String key, boolean defValue)
    {
        return SharedPrefsTool.getBoolean("Config_", key, defValue);
    }

    public static boolean putBoolean(String key, boolean value)
    {
        return SharedPrefsTool.putBoolean("Config_", key, value);
    }

    public static int getInt(String key, int defValue)
    {
        return SharedPrefsTool.getInt("Config_", key, defValue);
    }

    public static boolean putInt(String key, int value)
    {
        return SharedPrefsTool.putInt("Config_", key, value);
    }

    /**
     * Same as getInt(key, defValue) but hands the given Context to SharedPrefsTool; the Long and
     * String Context pairs below follow the same pattern.
     */
    public static int getInt(Context mContext, String key, int defValue)
    {
        return SharedPrefsTool.getInt(mContext, "Config_", key, defValue);
    }

    public static boolean putInt(Context mContext, String key, int value)
    {
        return SharedPrefsTool.putInt(mContext, "Config_", key, value);
    }

    public static long getLong(Context mContext, String key, long defValue)
    {
        return SharedPrefsTool.getLong(mContext, "Config_", key, defValue);
    }

    public static boolean putLong(Context mContext, String key, long value)
    {
        return SharedPrefsTool.putLong(mContext, "Config_", key, value);
    }

    public static long getLong(String key, long defValue)
    {
        return SharedPrefsTool.getLong("Config_", key, defValue);
    }

    public static boolean putLong(String key, long value)
    {
        return SharedPrefsTool.putLong("Config_", key, value);
    }

    public static float getFloat(String key, float defValue)
    {
        return SharedPrefsTool.getFloat("Config_", key, defValue);
    }

    public static boolean putFloat(String key, float value)
    {
        return SharedPrefsTool.putFloat("Config_", key, value);
    }

    public static String getString(String key, String defValue)
    {
        return SharedPrefsTool.getString("Config_", key, defValue);
    }

    public static boolean putString(String key, String value)
    {
        return SharedPrefsTool.putString("Config_", key, value);
    }

    public static String getString(Context context, String key, String defValue)
    {
        return SharedPrefsTool.getString(context, "Config_", key, defValue);
    }

    public static boolean putString(Context context, String key, String value)
    {
        return SharedPrefsTool.putString(context, "Config_", key, value);
    }


    /**
     * A key that was never written reads as the default "1" and so counts as open. Only an exact
     * stored "1" is open, so after putString(key, "0"), or any other text such as "true", this
     * returns false.
     */
    public static boolean isFunctionOpen(final String key ){
        String value = getString(key,"1") ;
        if( value.equals("1") ){
            return true ;
        }
        return  false ;
    }
}
