package com.galnotra.module_bluetooth_print.contract;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One printer driver. PrinterManager holds the active one and delegates to it.
 */
public interface IPrinterStrategy {
    boolean isConnected();

    String getConnectedDeviceName();

    String getConnectedDeviceAddress();

    void connect(Context context, String address, String name, ConnectCallback callback);

    void disconnect();

    void printBitmap(Bitmap bitmap, PrintCallback callback);
}
