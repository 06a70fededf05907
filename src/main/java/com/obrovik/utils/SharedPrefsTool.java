/*
 * Static access to SharedPreferences files opened in private mode, one key per call. Each call
 * looks the file up by name again, and each write opens its own Editor and commits it at once.
 * commit() writes synchronously, so a put blocks its caller until the write finishes.
 */
package com.obrovik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrovik.usdk.util.Applications;

/**
 * SharedPreferences in the file given by name. The forms without a Context use the current
 * Application. Putters return the result of commit().
 */
public class SharedPrefsTool {

    /**
     * context must not be null. The context-less forms pass Applications.context(), which is null
     * before the Application exists, and this call would then throw a NullPointerException.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Boolean and float have only these context-less forms, which always use the current
     * Application.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(Applications.context(), name).getBoolean(key, defValue);
    }

    /**
     * Each call commits once, so writing n keys this way means n synchronous writes.
     */
    public static boolean putBoolean(String name, String key, boolean value) {
        return sp(Applications.context(), name).edit().putBoolean(key, value).commit();
    }

    public static int getInt(String name, String key, int defValue) {
        return getInt(Applications.context(), name, key, defValue);
    }

    public static boolean putInt(String name, String key, int value) {
        return putInt(Applications.context(), name, key, value);
    }

    /**
     * Returns defValue when the key is absent. A key stored with another type makes getInt throw a
     * ClassCastException, per the SharedPreferences contract.
     */
    public static int getInt(Context context, String name, String key, int defValue) {
        return sp(context, name).getInt(key, defValue);
    }

    /**
     * Returns false when commit() fails to write the file.
     */
    public static boolean putInt(Context context, String name, String key, int value) {
        return sp(context, name).edit().putInt(key, value).commit();
    }

    public static long getLong(String name, String key, long defValue) {
        return getLong(Applications.context(), name, key, defValue);
    }

    public static boolean putLong(String name, String key, long value) {
        return putLong(Applications.context(), name, key, value);
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return sp(context, name).getLong(key, defValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        return sp(context, name).edit().putLong(key, value).commit();
    }

    public static float getFloat(String name, String key, float defValue) {
        return sp(Applications.context(), name).getFloat(key, defValue);
    }

    public static boolean putFloat(String name, String key, float value) {
        return sp(Applications.context(), name).edit().putFloat(key, value).commit();
    }

    public static String getString(String name, String key, String defValue) {
        return getString(Applications.context(), name, key, defValue);
    }

    public static boolean putString(String name, String key, String value) {
        return putString(Applications.context(), name, key, value);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return sp(context, name).getString(key, defValue);
    }

    public static boolean putString(Context context, String name, String key, String value) {
        return sp(context, name).edit().putString(key, value).commit();
    }
}
