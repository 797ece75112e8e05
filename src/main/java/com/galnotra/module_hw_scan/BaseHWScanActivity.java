/*
 * Base page that ties each Activity to the shared floating scan button. onCreate registers a
 * result launcher for the scan screen, builds an HWScanHelper around it, and hands the launcher
 * with a result callback to the ScanFloatingWindowHelper singleton. A floating-window click
 * arrives as onScanButtonClick, which starts a scan after the permission checks. The scan screen's
 * result comes back to the launcher, which takes out the scanned value and passes it to
 * onHWScanResult, implemented by each subclass.
 */
package com.galnotra.module_hw_scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * 华为扫码基类
 */
public abstract class BaseHWScanActivity
        extends AppCompatActivity
        implements
        ScanFloatingWindowHelper.OnScanButtonClickListener {

    private ActivityResultLauncher<Intent> scanLauncher;

    private HWScanHelper helper;


    // 悬浮窗助手引用
    private ScanFloatingWindowHelper floatingWindowHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScanFloatingWindowHelper is a singleton, so each new Activity replaces the click
        // listener and the global launcher. The last Activity created or resumed handles
        // floating-window clicks.
        initFloatingWindowHelper();
        // registerForActivityResult must be called before the Activity reaches STARTED, which is
        // why this happens in onCreate.
        initScanLauncher();
        // The helper needs the launcher, so it is built only after initScanLauncher has set it.
        helper = new HWScanHelper(this, scanLauncher);
        // 设置全局扫码启动器
        ScanFloatingWindowHelper.getInstance(this)
                .setGlobalScanLauncher(
                        this,
                        scanLauncher,
                        new ScanFloatingWindowHelper.OnScanResultListener() {
                            @Override
                            public void onScanResult(String result) {
                               onHWScanResult(result);
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the clicks back from a page this one opened, which may since have finished.
        initFloatingWindowHelper();
    }

    // 初始化悬浮窗助手
    private void initFloatingWindowHelper() {
        floatingWindowHelper = ScanFloatingWindowHelper.getInstance(this);
        floatingWindowHelper.setOnScanButtonClickListener(this);
    }


    private void initScanLauncher() {
        scanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Cancelled scans and results without data are ignored silently; only a
                    // missing scan object produces the toast below.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        HmsScan hmsScan = result.getData().getParcelableExtra("SCAN_RESULT");
                        if (hmsScan == null) {
                            Toast.makeText(BaseHWScanActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The raw decoded content of the code is what subclasses receive.
                        onHWScanResult(hmsScan.getOriginalValue());
                    }
                }
        );
    }

    @Override
    public void onScanButtonClick() {
        // helper is null only before onCreate has run.
        if (helper != null) {
            helper.startScan(); // 调用华为扫码逻辑
        } else {
            Toast.makeText(this, "扫码组件初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on the main thread from the result callback, with the scanned text.
     */
    protected abstract void onHWScanResult(String result);
}
