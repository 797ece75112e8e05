/*
 * Static wrappers that read and write typed values in one private SharedPreferences file named by
 * PREFS_NAME; each call looks the file up again from the given context. Writes use apply, so they
 * reach disk asynchronously but reads in this process see them at once.
 */
package com.galnotra.module_bluetooth_print.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Printer settings kept in their own SharedPreferences file.
 */
public class PrefUtils {
    private static final String PREFS_NAME = "bluetooth_print";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
