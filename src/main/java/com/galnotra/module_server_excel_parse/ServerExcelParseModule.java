/*
 * Holds module-wide settings in static fields, so any class can read the saved server address
 * without a Context of its own. initialize must run once before getIp or getPort, which otherwise
 * throw IllegalStateException.
 */
package com.galnotra.module_server_excel_parse;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerExcelParseModule {
    private static Context appContext;
    private static String sharedPreferencesName;

    public static void initialize(Context context, String sharedPreferencesName) {
        if (context == null || sharedPreferencesName == null) {
            throw new IllegalArgumentException("Context and SharedPreferences name must not be null.");
        }
        // Keeping the application context rather than the one passed in avoids holding on to a
        // short-lived activity.
        ServerExcelParseModule.appContext = context.getApplicationContext();
        ServerExcelParseModule.sharedPreferencesName = sharedPreferencesName;
    }

    public static String getIp() {
        if (appContext == null || sharedPreferencesName == null) {
            throw new IllegalStateException("ServerExcelParseModule is not initialized! Call initialize() first.");
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // Returns an empty string when no value is saved; the key names differ in case ("Ip"
        // versus "port") and must match what the writer uses.
        return sharedPreferences.getString("Ip", "");
    }

    public static String getPort() {
        if (appContext == null || sharedPreferencesName == null) {
            throw new IllegalStateException("ServerExcelParseModule is not initialized! Call initialize() first.");
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("port", "");
    }
}
