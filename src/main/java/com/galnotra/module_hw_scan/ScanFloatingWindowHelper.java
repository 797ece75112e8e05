/*
 * Process-wide router that sends clicks on a shared floating window to the current page. It wraps
 * the FloatingWindowHelper singleton, built from the application context, and installs one click
 * listener at construction. That listener prefers the registered OnScanButtonClickListener and
 * falls back to a scan through the stored global activity and launcher. Each setter replaces the
 * previous value, so the last page to register receives the clicks. getInstance is synchronized,
 * and only the first caller's context is used.
 */
package com.galnotra.module_hw_scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

public class ScanFloatingWindowHelper {


    private static ScanFloatingWindowHelper instance;
    private FloatingWindowHelper floatingWindowHelper;
    
    private OnScanButtonClickListener scanButtonClickListener;

    // ========== 全局扫码功能 ==========
    private Activity globalScanActivity;
    private ActivityResultLauncher<Intent> globalScanLauncher;
    private OnScanResultListener globalScanResultListener;


    /**
     * The application context lets the floating helper outlive any single page.
     */
    private ScanFloatingWindowHelper(Context context) {
        // 获取 FloatingWindowHelper 实例
        this.floatingWindowHelper = FloatingWindowHelper.getInstance(context.getApplicationContext());
        // 设置内部通用悬浮窗的点击监听器
        this.floatingWindowHelper.setFloatingWindowClickListener(new FloatingWindowHelper.FloatingWindowClickListener() {
            @Override
            public void onFloatingWindowClick(View floatingView) {
                // A page listener takes precedence, so the global launcher is used only while no
                // page listener is set.
                if (scanButtonClickListener != null) {
                    // 1. 优先级最高：页面自定义的点击事件
                    scanButtonClickListener.onScanButtonClick();
                } else if (globalScanLauncher != null) {
                    // 2. 其次：触发全局扫码
                    triggerGlobalScan();
                }
            }
        });
    }

    /**
     * Later calls ignore their context and return the existing instance.
     */
    public static synchronized ScanFloatingWindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScanFloatingWindowHelper(context);
        }
        return instance;
    }

    public void enableFloatingWindow() {
        floatingWindowHelper.enableFloatingWindow();
    }

    public void disableFloatingWindow() {
        floatingWindowHelper.disableFloatingWindow();
    }

    // 设置扫码按钮点击监听器
    public void setOnScanButtonClickListener(OnScanButtonClickListener listener) {
        this.scanButtonClickListener = listener;
    }


    // 设置全局扫码启动器
    public void setGlobalScanLauncher(Activity activity, ActivityResultLauncher<Intent> launcher, OnScanResultListener listener) {
        // The activity is kept here so that a global scan can run permission checks and launch the
        // scanner from it.
        this.globalScanActivity = activity;
        this.globalScanLauncher = launcher;
        this.globalScanResultListener = listener;
    }

    // 触发全局扫码
    public void triggerGlobalScan() {
        // Does nothing until setGlobalScanLauncher has supplied both an activity and a launcher;
        // permission checks happen inside the static startScan.
        if (globalScanActivity != null && globalScanLauncher != null) {
            HWScanHelper.startScan(globalScanActivity, globalScanLauncher);
        }
    }

    // 扫码按钮点击回调接口
    public interface OnScanButtonClickListener {
        void onScanButtonClick();
    }

    // 全局扫码结果回调接口
    public interface OnScanResultListener {
        void onScanResult(String code);
    }
}
