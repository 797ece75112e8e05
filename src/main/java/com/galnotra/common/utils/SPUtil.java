/*
 * Stores login details and a few settings as static get/save pairs over one SharedPreferences file
 * whose name is set by init. Every accessor except clearLoginInfo goes through getPreferences,
 * which throws IllegalStateException until init has been called. Writes use apply, so the new
 * value is readable at once while the disk write happens in the background.
 */
package com.galnotra.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMPLOYEE_NAME = "employee_name";

    private static final String KEY_REMIN = "remin";
    public static final String KEY_DISTANCE = "distence";
    public static final String KEY_UNWIND_PAPER_LEN = "unwind_paper_len";

    /**
     * Null until init is called; calling init again switches every later call to another file.
     */
    private static String prefsName;

    // 初始化方法，需要提供 SharedPreferences 文件名
    public static void init(String name) {
        prefsName = name;
    }

    // 检查是否初始化
    private static SharedPreferences getPreferences(Context context) {
        if (prefsName == null) {
            throw new IllegalStateException("SharedPreferencesUtil 未初始化，请先调用 init() 方法");
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    // 同时保存token、userId和employeeName
    public static void saveLoginInfo(Context context, String token, String employeeName) {
        // Stores an empty user id alongside the token and name.
        saveLoginInfo(context, token, "", employeeName);
    }

    // 同时保存token、userId和employeeName
    public static void saveLoginInfo(Context context, String token, String userId, String employeeName) {
        // Each key is written through its own editor and apply call.
        getPreferences(context).edit().putString(KEY_TOKEN, token).apply();
        getPreferences(context).edit().putString(KEY_USER_ID, userId).apply();
        getPreferences(context).edit().putString(KEY_EMPLOYEE_NAME, employeeName).apply();
    }

    // Token 相关方法
    public static void saveToken(Context context, String token) {
        getPreferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        // Returns "" when no token has been saved, while the user id and employee name getters
        // return null instead.
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    // User ID 相关方法（以字符串形式保存，与 getUserId 一致）
    public static void saveUserId(Context context, int userId) {
        // Stored as a string so getUserId can read it back with getString; for example, 42 is
        // saved as "42".
        getPreferences(context).edit().putString(KEY_USER_ID, String.valueOf(userId)).apply();
    }

    public static String getUserId(Context context) {
        return getPreferences(context).getString(KEY_USER_ID, null);
    }

    // Employee Name 相关方法
    public static void saveEmployeeName(Context context, String employeeName) {
        getPreferences(context).edit().putString(KEY_EMPLOYEE_NAME, employeeName).apply();
    }

    public static String getEmployeeName(Context context) {
        return getPreferences(context).getString(KEY_EMPLOYEE_NAME, null);
    }

    public static void saveRemin(Context context, boolean remin) {
        getPreferences(context).edit().putBoolean(KEY_REMIN, remin).apply();
    }

    public static boolean getRemin(Context context) {
        // Defaults to true when nothing has been saved.
        return getPreferences(context).getBoolean(KEY_REMIN, true);
    }

    public static void saveDistance(Context context, String distance) {
        getPreferences(context).edit().putString(KEY_DISTANCE, distance).apply();
    }

    public static String getDistance(Context context) {
        // Kept as a string; "6" is returned when nothing has been saved.
        return getPreferences(context).getString(KEY_DISTANCE, "6");
    }

    public static void saveUnwindPaperLen(Context context, int len) {
        getPreferences(context).edit().putInt(KEY_UNWIND_PAPER_LEN, len).apply();
    }

    public static int getUnwindPaperLen(Context context) {
        // Returns 60 when no length has been saved.
        return getPreferences(context).getInt(KEY_UNWIND_PAPER_LEN, 60);
    }

    // 清除登录信息
    public static void clearLoginInfo(Context context) {
        // Opens the file directly instead of through getPreferences, so it skips the init check;
        // it removes only the three login keys and keeps the remin, distance and paper-length
        // settings.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_EMPLOYEE_NAME);
        editor.apply();
    }
}
