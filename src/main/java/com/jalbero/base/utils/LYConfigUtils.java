/*
 * Typed get and set helpers over one private SharedPreferences file, which is looked up by name on
 * every call. Getters fall back to false, 0 or an empty string for missing keys. Setters write
 * with apply, so later reads see the new value at once while the disk write runs in the
 * background.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地配置，保存在 SharedPreferences 里
 */
public class LYConfigUtils {
    /**
     * Values stored under one file name cannot be read back after the name changes.
     */
    private static final String NAME = "ly_sdk_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
