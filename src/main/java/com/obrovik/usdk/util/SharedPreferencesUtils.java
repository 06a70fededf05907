/*
 * Static typed access to the app-private preferences file named by name. Each put method writes
 * one key and commits synchronously, returning commit's result, or false if an exception is
 * thrown. Each get method returns the stored value, or defValue when the key is absent or the read
 * throws. Exceptions are printed, not rethrown. clearAll empties the whole file, which affects
 * every key written here.
 */
package com.obrovik.usdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * Shared by every method through getSharedPreference, so changing it switches to a different,
     * empty preferences file.
     */
    private static String name = "ce_sp";

    private static SharedPreferences getSharedPreference(Context context) throws Exception {
        // Context.MODE_PRIVATE: the "ce_sp" file is readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A null Boolean value fails when it is unboxed inside the try, so the method returns false
     * and stores nothing.
     */
    public static boolean putBoolean(Context context, String key, Boolean value) {
        boolean editorStatus = false;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean(key, value);
            // commit() writes to disk before returning, so a true result means the value is
            // persisted. Call these methods off the main thread if that blocking matters.
            editorStatus = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorStatus;
    }

    public static boolean putInt(Context context, String key, int value) {
        boolean editorStatus = false;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt(key, value);
            editorStatus = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorStatus;
    }

    public static boolean putFloat(Context context, String key, float value) {
        boolean editorStatus = false;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putFloat(key, value);
            editorStatus = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorStatus;
    }

    public static boolean putLong(Context context, String key, long value) {
        boolean editorStatus = false;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putLong(key, value);
            editorStatus = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorStatus;
    }

    public static boolean putString(Context context, String key, String value) {
        boolean editorStatus = false;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(key, value);
            editorStatus = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorStatus;
    }

    /**
     * If key holds a non-String value, getString throws ClassCastException, which is caught, so
     * defValue is returned instead.
     */
    public static String getString(Context context, String key, String defValue) {
        String result = defValue;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            result = sharedPreference.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A key written by putLong or putFloat makes getInt throw ClassCastException, which is caught,
     * so the caller gets defValue rather than the stored number.
     */
    public static int getInt(Context context, String key, int defValue) {
        int result = defValue;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            result = sharedPreference.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float getFloat(Context context, String key, Float defValue) {
        float result;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            result = sharedPreference.getFloat(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defValue;
        }
        return result;
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        boolean result;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            result = sharedPreference.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = defValue;
        }
        return result;
    }

    public static long getLong(Context context, String key, long defValue) {
        long result = defValue;
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            result = sharedPreference.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * apply() queues the write and returns at once, unlike the put methods' commit(), so no
     * success result is available and a read right after may race the disk write.
     */
    public static void clearAll(Context context) {
        try {
            SharedPreferences sharedPreference = getSharedPreference(context);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
