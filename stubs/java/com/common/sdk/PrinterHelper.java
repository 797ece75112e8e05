// Stand-in for the "common" printer maker's SDK (com.common.sdk), which no registry serves.
// A plain stand-in for the Bluetooth printer: opening succeeds when the host's Bluetooth adapter
// is on and has the device bonded; every image printed while open is kept, readable through
// getPrintedImages, so a run can see what was printed.
package com.common.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterHelper {
    private static final List<Bitmap> printedImages = new ArrayList<>();

    private static volatile String openedAddress;

    /** Called once from Application.onCreate; the stand-in needs no set-up. */
    public static void init(Context context) {
    }

    /** Opens the Bluetooth printer at the given address; true when it is open. */
    public static boolean openBluetooth(String address) {
        openedAddress = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (address == null || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice d : bonded) {
                    if (d.getAddress().equalsIgnoreCase(address)) {
                        openedAddress = d.getAddress();
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            openedAddress = null;
        }
        return openedAddress != null;
    }

    public static boolean isOpened() {
        return openedAddress != null;
    }

    public static void close() {
        openedAddress = null;
    }

    public static boolean printBitmap(Bitmap bitmap) {
        if (openedAddress == null || bitmap == null) {
            return false;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        synchronized (printedImages) {
            printedImages.add(bitmap.copy(config, false));
        }
        return true;
    }

    /** Images printed so far, oldest first. */
    public static List<Bitmap> getPrintedImages() {
        synchronized (printedImages) {
            return new ArrayList<>(printedImages);
        }
    }

    public static void clearPrinted() {
        synchronized (printedImages) {
            printedImages.clear();
        }
    }
}
