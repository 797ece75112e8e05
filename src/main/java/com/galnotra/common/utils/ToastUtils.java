/*
 * Shows short toasts from the application Context stored by init and cancels the previous toast
 * first, so rapid calls replace the message instead of queueing several.
 */
package com.galnotra.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context mContext;
    private static Toast mToast;

    /**
     * 初始化工具类，必须在Application中初始化
     */
    public static void init(Context context) {
        // Only the first init call takes effect; later calls keep the stored Context.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(String message) {
        if (mContext == null) {
            throw new IllegalStateException("ToastUtils is not initialized. Call init() in Application.");
        }
        // Cancelling the last toast makes the new message appear immediately.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
