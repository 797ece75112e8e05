/*
 * Connects to a Bluetooth printer by address, pairing the device first when it has no bond, and
 * reports the outcome to a listener on the main thread. connectToDevice checks the address and the
 * connect permission, shows a loading dialog, and then either requests a bond or starts the
 * connection thread directly. A bond request's result arrives through a broadcast receiver, which
 * starts the same connection thread. A successful connect saves the address and name in
 * preferences. The connection flag and printer reference are written by worker threads and read by
 * callers, and getPrinter returns the printer only while the flag is set.
 */
package com.galnotra.module_bluetooth_print.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.evlario.printersdk.core.Printer;
import com.galnotra.common.utils.LoadingUtils;

import java.lang.ref.WeakReference;

public class BluetoothPrinterUtil {
    private static final String TAG = "BluetoothPrinterUtil";

    // ==== 连接状态 ====
    private volatile boolean isConnected = false;
    
    private final BluetoothAdapter mBtAdapter;
    /**
     * Device of the latest connectToDevice call; the pairing receiver compares each bond broadcast
     * against it, so a newer connect call changes which device a pending pairing waits for.
     */
    private BluetoothDevice mDevice;
    /**
     * Assigned by the connection thread even when connecting fails, and nulled by the disconnect
     * thread; getPrinter hides it unless isConnected is set.
     */
    private volatile Printer mPrinter;
    private final Context mContext;
    /**
     * A weak reference does not keep the Activity reachable; it is only used as the host for the
     * loading dialog, and may yield null.
     */
    private final WeakReference<Activity> activityRef;

    private final PrinterConnectionListener mListener;

    /**
     * Every listener callback and loading-dialog call goes through this main-looper handler, so
     * the listener runs on the main thread even when a worker thread or the receiver triggers it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 连接状态回调接口
     */
    public interface PrinterConnectionListener {
        /**
         * Receives the connected Printer, the device name (a placeholder when the device reports
         * none) and the address, which have just been saved to preferences.
         */
        void onConnectionSuccess(Printer printer, String deviceName, String deviceAddress);
        void onConnectionFailed(String error);
        void onDisconnected(String message);
        // 配对回调
        void onDeviceFoundForPairing(BluetoothDevice device);
    }

    /**
     * The application context is kept for preferences, receiver registration and permission
     * checks; getDefaultAdapter returns null on hardware without Bluetooth, which
     * isBluetoothAvailable reports.
     */
    public BluetoothPrinterUtil(Activity activity, PrinterConnectionListener listener) {
        this.mContext = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
        this.mListener = listener;
        this.mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // =================================================================
    // 1. 蓝牙状态与连接请求
    // =================================================================

    public boolean isBluetoothAvailable() {
        return mBtAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mBtAdapter != null && mBtAdapter.isEnabled();
    }

    /**
     * The user's answer comes back to the given activity's onActivityResult under requestCode;
     * this class does not observe it.
     */
    public void requestEnableBluetooth(Activity activity, int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * 连接核心入口 (强校验 -> 检查配对 -> 连接)
     */
    public void connectToDevice(String deviceAddress) {
        // 地址校验
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            // checkBluetoothAddress accepts only the colon-separated form with uppercase hex
            // letters, so lowercase input fails here; no loading dialog has been shown yet.
            mListener.onConnectionFailed("无效的蓝牙地址");
            return;
        }

        // getRemoteDevice returns an object even for an address never seen before; its bond state
        // decides the next step below.
        this.mDevice = mBtAdapter.getRemoteDevice(deviceAddress);
        
        // 权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // From API 31 (S) reading the name or bond state needs BLUETOOTH_CONNECT, so this
            // check runs before either is touched.
            mListener.onConnectionFailed("缺少 BLUETOOTH_CONNECT 权限");
            return;
        }

        String devicesName = "未知设备";
        if (mDevice != null && mDevice.getName() != null) {
                devicesName = mDevice.getName();
        }
        // Effectively final copy so the lambda below can capture it.
        String finalDevicesName = devicesName;
        Activity activity = activityRef.get();
        // 加载框 (连接中)
        mUiHandler.post(() -> LoadingUtils.showLoading(activity, "正在连接..." + finalDevicesName + "\n" + deviceAddress, false));

        // 检查配对状态
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.d(TAG, "设备未配对，开始配对...");
            // On this path the connection is started by the pairing receiver once the bond
            // completes, not here.
            pairDevice(mDevice);
        } else {
            Log.d(TAG, "设备已配对，直接连接...");
            startConnectionThread(mDevice);
        }
    }

    // =================================================================
    // 2. 核心连接逻辑
    // =================================================================

    private void startConnectionThread(BluetoothDevice device) {
        // Connecting runs off the main thread; both outcomes post back through mUiHandler,
        // dismissing the dialog before calling the listener.
        new Thread(() -> {
            Printer printer = Printer.initPrinter(device);
            this.mPrinter = printer;

            if (printer != null && printer.connectToPrinter()) {
                isConnected = true;
                String devicesName = (device.getName() == null) ? "未知设备" : device.getName();
                String deviceAddress = device.getAddress();
                // Written only after a successful connect, under the keys "deviceAddress" and
                // "reDevicesName".
                PrefUtils.setString(mContext, "deviceAddress", deviceAddress);
                PrefUtils.setString(mContext, "reDevicesName", devicesName);
                mUiHandler.post(() -> {
                    LoadingUtils.dismissLoading(); // 【关闭加载框】
                    mListener.onConnectionSuccess(printer, devicesName, deviceAddress);
                });
            } else {
                isConnected = false;
                mUiHandler.post(() -> {
                    LoadingUtils.dismissLoading(); // 【关闭加载框】
                    mListener.onConnectionFailed("连接打印机失败");
                });
            }
        }).start();
    }

    // =================================================================
    // 3. 配对逻辑
    // =================================================================

    /**
     * 私有配对方法 (专注于配对状态监听)
     */
    private void pairDevice(BluetoothDevice device) {
        // Registered before createBond is invoked so that a bond broadcast arriving quickly is not
        // missed.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(mPairingReceiver, filter);
        try {
            // 反射调用 createBond
            java.lang.reflect.Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "配对启动失败", e);
            mUiHandler.post(() -> {
                LoadingUtils.dismissLoading(); // 【关闭加载框】
                mListener.onConnectionFailed("配对失败: " + e.getMessage());
            });
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, hence the empty catch.
            try { mContext.unregisterReceiver(mPairingReceiver); } catch (Exception ignored) {}
        }
    }

    /**
     * 配对结果广播接收器
     */
    private final BroadcastReceiver mPairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond broadcasts for any other device are ignored, so only the device chosen in
                // connectToDevice is followed.
                if (device == null || !device.equals(mDevice)) return;
                
                // A missing extra defaults to ERROR, and the intermediate BONDING state matches
                // neither branch; in both cases the receiver stays registered and waits.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    Log.d(TAG, "配对成功，开始连接");
                    // Unregisters itself before connecting, so later bond changes cannot start a
                    // second connection.
                    mContext.unregisterReceiver(this);
                    startConnectionThread(mDevice);
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    Log.d(TAG, "配对失败");
                    mContext.unregisterReceiver(this);
                    mUiHandler.post(() -> {
                        LoadingUtils.dismissLoading(); // 【关闭加载框】
                        mListener.onConnectionFailed("配对失败");
                    });
                }
            }
        }
    };

    public void disconnect() {
        // Does nothing unless a printer is held and connected; the listener hears onDisconnected
        // only after disConnect returns on the worker thread.
        if (mPrinter != null && isConnected) {
            new Thread(() -> {
                mPrinter.disConnect();
                mPrinter = null;
                isConnected = false;
                mUiHandler.post(() -> mListener.onDisconnected("连接已断开"));
            }).start();
        }
    }

    public Printer getPrinter() {
        return (isConnected) ? mPrinter : null;
    }
    
    public boolean isConnected() {
        return isConnected;
    }
}
