/*
 * Drives a printer through the static PrinterHelper calls and remembers the name and address of
 * the device it connected to. connect and printBitmap do the PrinterHelper work on a new thread
 * and post the result to the main thread through mUiHandler. connect first calls disconnect, so
 * one connection is held at a time. deviceAddress being set is what marks this driver as
 * connected.
 */
package com.galnotra.module_bluetooth_print.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.common.sdk.PrinterHelper;
import com.galnotra.module_bluetooth_print.contract.ConnectCallback;
import com.galnotra.module_bluetooth_print.contract.IPrinterStrategy;
import com.galnotra.module_bluetooth_print.contract.PrintCallback;
import com.galnotra.module_bluetooth_print.utils.PrefUtils;

/**
 * Common (HPRT) driver: connects and prints through PrinterHelper. It provides no Printer object.
 */
public class HprtPrinterAdapter implements IPrinterStrategy {

    /**
     * Bound to the main looper so callbacks run on the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private String deviceName;
    /**
     * Set only after openBluetooth succeeds and cleared by disconnect.
     */
    private String deviceAddress;

    @Override
    public boolean isConnected() {
        // Both the remembered address and PrinterHelper's open state must hold, so a link that
        // PrinterHelper reports closed reads as disconnected.
        return deviceAddress != null && PrinterHelper.isOpened();
    }

    @Override
    public String getConnectedDeviceName() {
        return isConnected() ? deviceName : null;
    }

    @Override
    public String getConnectedDeviceAddress() {
        return isConnected() ? deviceAddress : null;
    }

    @Override
    public void connect(Context context, String address, String name, ConnectCallback callback) {
        // A malformed address fails at once on the calling thread, and any current connection
        // stays open.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            if (callback != null) callback.onFailure("无效的蓝牙地址");
            return;
        }
        // The old connection is closed before the attempt, so a failed attempt leaves nothing
        // connected.
        disconnect();
        // Only the application context is captured by the thread.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            boolean ok = PrinterHelper.openBluetooth(address);
            if (ok) {
                String devicesName = name;
                try {
                    // A SecurityException while reading the device name is ignored, and the name
                    // passed in is kept.
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    if (device.getName() != null) devicesName = device.getName();
                } catch (SecurityException ignored) {
                }
                // For example, with no system name and a null or blank name passed in, the device
                // is saved as 未知设备.
                if (devicesName == null || devicesName.trim().isEmpty()) devicesName = "未知设备";
                deviceName = devicesName;
                deviceAddress = address;
                // 与 BluetoothPrinterUtil 相同的键，供自动连接使用
                PrefUtils.setString(appContext, "deviceAddress", address);
                PrefUtils.setString(appContext, "reDevicesName", devicesName);
            }
            // After a failure this is null, and it is not used.
            String finalName = deviceName;
            mUiHandler.post(() -> {
                if (callback == null) return;
                if (ok) {
                    callback.onSuccess(finalName, address);
                } else {
                    callback.onFailure("连接打印机失败");
                }
            });
        }).start();
    }

    @Override
    public void disconnect() {
        if (deviceAddress != null) {
            // PrinterHelper is closed only when this driver holds a connection.
            PrinterHelper.close();
        }
        deviceName = null;
        deviceAddress = null;
    }

    @Override
    public void printBitmap(Bitmap bitmap, PrintCallback callback) {
        // A print with no connection fails at once on the calling thread, without posting.
        if (!isConnected()) {
            if (callback != null) callback.onFailure("打印机未连接");
            return;
        }
        new Thread(() -> {
            boolean ok = PrinterHelper.printBitmap(bitmap);
            mUiHandler.post(() -> {
                if (callback == null) return;
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("打印失败");
                }
            });
        }).start();
    }
}
