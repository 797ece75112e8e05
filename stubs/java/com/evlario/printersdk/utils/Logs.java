// Stand-in for the printer maker's SDK (com.evlario.printersdk), which no registry serves:
// the SDK's logger, writing to Logcat.
package com.evlario.printersdk.utils;

import android.util.Log;

public class Logs {
    public static class ILog {
        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
