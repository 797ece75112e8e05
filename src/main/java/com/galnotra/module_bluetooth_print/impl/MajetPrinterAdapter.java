/*
 * Adapts BluetoothPrinterUtil to the IPrinterStrategy contract. connect drops any earlier
 * connection, builds a new util bound to an Activity, and its listener records the device name and
 * address and forwards success or failure to the caller. Connection state is always read from the
 * util, so the stored name and address are only reported while the util says it is connected.
 * printBitmap takes the util's Printer, prints on a new thread and posts the result to the main
 * thread through mUiHandler.
 */
package com.galnotra.module_bluetooth_print.impl;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlario.printersdk.core.Printer;
import com.galnotra.module_bluetooth_print.contract.ConnectCallback;
import com.galnotra.module_bluetooth_print.contract.IPrinterStrategy;
import com.galnotra.module_bluetooth_print.contract.PrintCallback;
import com.galnotra.module_bluetooth_print.utils.BluetoothPrinterUtil;

/**
 * IZM driver: connects through BluetoothPrinterUtil (pairing, loading dialog, saved address) and
 * prints through its Printer.
 */
public class MajetPrinterAdapter implements IPrinterStrategy {
    private static final String TAG = "MajetPrinterAdapter";

    /**
     * Main-looper handler: printBitmap posts its callback here, so callers get the result on the
     * UI thread even though printing runs on a worker thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private BluetoothPrinterUtil printerUtil;
    private String deviceName;
    private String deviceAddress;

    @Override
    public boolean isConnected() {
        return printerUtil != null && printerUtil.isConnected();
    }

    @Override
    public String getConnectedDeviceName() {
        return isConnected() ? deviceName : null;
    }

    @Override
    public String getConnectedDeviceAddress() {
        return isConnected() ? deviceAddress : null;
    }

    /**
     * The context must be an Activity: BluetoothPrinterUtil shows its loading dialog on it.
     */
    @Override
    public void connect(Context context, String address, String name, ConnectCallback callback) {
        // 已有连接先断开，避免旧打印机保持连接
        disconnect();
        // A new util is built for each connection; the cast throws ClassCastException when the
        // context is not an Activity.
        printerUtil = new BluetoothPrinterUtil((Activity) context, new BluetoothPrinterUtil.PrinterConnectionListener() {
            @Override
            public void onConnectionSuccess(Printer printer, String devicesName, String address) {
                // Name and address are set only here, and disconnect clears them, so they always
                // belong to the current util.
                deviceName = devicesName;
                deviceAddress = address;
                if (callback != null) callback.onSuccess(devicesName, address);
            }

            @Override
            public void onConnectionFailed(String error) {
                // A failed connection leaves both fields null from the disconnect at the start of
                // connect, so the getters keep returning null.
                if (callback != null) callback.onFailure(error);
            }

            @Override
            public void onDisconnected(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void onDeviceFoundForPairing(BluetoothDevice device) {
                Log.d(TAG, "配对设备: " + device.getAddress());
            }
        });
        printerUtil.connectToDevice(address);
    }

    @Override
    public void disconnect() {
        if (printerUtil != null) {
            printerUtil.disconnect();
            // Once the util is dropped, isConnected and getPrinter report no connection until the
            // next connect.
            printerUtil = null;
        }
        deviceName = null;
        deviceAddress = null;
    }

    @Override
    public void printBitmap(Bitmap bitmap, PrintCallback callback) {
        Printer printer = getPrinter();
        if (printer == null) {
            if (callback != null) callback.onFailure("打印机未连接");
            return;
        }
        // The Printer captured above stays the one this job uses even if disconnect runs
        // meanwhile; printImage is called synchronously and its boolean becomes the result.
        new Thread(() -> {
            boolean ok = printer.printImage(bitmap);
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

    /**
     * The connected Printer, or null while not connected.
     */
    public Printer getPrinter() {
        return printerUtil != null ? printerUtil.getPrinter() : null;
    }
}
