/*
 * Starts the HMS Scan Kit scanner screen only once camera and image-read permissions are granted,
 * and otherwise requests whichever are missing. The instance form is bound to one activity and
 * launcher; the static form takes them per call and serves the floating window's global scan. Both
 * check CAMERA plus READ_MEDIA_IMAGES on API 33 and above, or READ_EXTERNAL_STORAGE below it. A
 * permission request does not itself launch the scan: startScan has to be called again once the
 * user has granted the permissions.
 */
package com.galnotra.module_hw_scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为扫码管理工具类
 * 封装权限申请与扫码启动逻辑
 */
public class HWScanHelper {

    /**
     * Used for permission checks and requests and as the context of the scan intent.
     */
    private final Activity activity;

    /**
     * The scan result goes to the callback registered with this launcher by the activity that
     * created it.
     */
    private final ActivityResultLauncher<Intent> scanLauncher;


    // 权限请求码
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1002;
    /**
     * Permission answers come back to the activity's onRequestPermissionsResult under this code.
     */
    private static final int REQUEST_CODE_SCAN_PERMISSIONS = 1003;


    /**
     * 构造函数：初始化扫码启动器
     *
     * @param activity 调用Activity
     * @param launcher 扫码结果启动器
     */
    public HWScanHelper(Activity activity, ActivityResultLauncher<Intent> launcher) {
        this.activity = activity;
        this.scanLauncher = launcher;
    }

    /**
     * 公共扫码入口：先校验权限，通过则启动扫码，未通过则申请权限
     */
    public void startScan() {
        // With both permissions present the scanner opens at once; otherwise only the request
        // dialog appears.
        if (checkAllPermissions()) {
            launchScan(); // 权限全通过，启动扫码
        } else {
            requestAllPermissions(); // 申请缺失的权限
        }
    }

    // 提供静态调用方式
    public static void startScan(Activity activity, ActivityResultLauncher<Intent> launcher) {
        if (checkAllPermissionsStatic(activity)) {
            // Builds the same options and intent as launchScan; the option fields are copied into
            // separate intent extras under these keys.
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(8191).create();
            Intent intent = new Intent(activity, ScanKitActivity.class);
            intent.putExtra("ScanFormatValue", options.mode);
            intent.putExtra("ScanViewValue", options.viewType);
            intent.putExtra("ScanErrorCheck", options.errorCheck);
            intent.putExtra("ScanGuide", options.showGuide);
            launcher.launch(intent);
        } else {
            // Called with the activity stored in the floating-window helper, so the permission
            // dialog appears over that page.
            requestAllPermissionsStatic(activity);
        }
    }

    // 校验相机权限 + 不同系统的读取权限（华为扫码依赖）
// 抽取静态方法供复用
    private static boolean checkAllPermissionsStatic(Activity activity) {
        boolean hasCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasStorage;
        // From API 33 (TIRAMISU) image reading is covered by READ_MEDIA_IMAGES, replacing
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            hasStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // Both permissions must be granted; either one missing sends startScan to the request
        // path.
        return hasCamera && hasStorage;
    }

    private static void requestAllPermissionsStatic(Activity activity) {
        List<String> requestPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // Reached from startScan only after the check failed, so the list holds at least one
        // permission; the guard skips the request if it is empty.
        if (!requestPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[0]), REQUEST_CODE_SCAN_PERMISSIONS);
        }
    }

    private boolean checkAllPermissions() {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // The false default is replaced in both branches below.
        boolean hasStoragePermission = false;
        // 检查图片读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // 所有权限都授予才返回 true
        return hasCameraPermission && hasStoragePermission;
    }

    private void requestAllPermissions() {
        List<String> requestPermissions = new ArrayList<>();
        // 检查拍照权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            // 只有当没有存储读取权限时，才添加到请求列表
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // `requestPermissions` 现在只包含真正缺失的权限，以只申请缺失的权限
        if (!requestPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    requestPermissions.toArray(new String[0]),
                    REQUEST_CODE_SCAN_PERMISSIONS);
        }
    }

    /**
     * 启动扫码界面（私有方法）
     */
    private void launchScan() {
        // Same option values as the static startScan, so both entry points open an identically
        // configured scanner.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(8191)
                .create();
        Intent intent = new Intent(activity, ScanKitActivity.class);
        intent.putExtra("ScanFormatValue", options.mode);
        intent.putExtra("ScanViewValue", options.viewType);
        intent.putExtra("ScanErrorCheck", options.errorCheck);
        intent.putExtra("ScanGuide", options.showGuide);
        // The scanner screen's result returns through the launcher to the owning activity's result
        // callback.
        scanLauncher.launch(intent);
    }



}
