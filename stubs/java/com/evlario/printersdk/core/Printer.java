// Stand-in for the printer maker's SDK (com.evlario.printersdk), which no registry serves.
// A plain stand-in for the Bluetooth printer: connecting succeeds when the host's Bluetooth
// adapter is on and has the device bonded; every text and image sent while connected is kept,
// readable through getPrintedTexts/getPrintedImages, so a run can see what was printed.
package com.evlario.printersdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Printer {
    private static final List<String> printedTexts = new ArrayList<>();
    private static final List<Bitmap> printedImages = new ArrayList<>();

    private final BluetoothDevice device;
    private volatile boolean connected = false;

    private Printer(BluetoothDevice device) {
        this.device = device;
    }

    public static Printer initPrinter(BluetoothDevice device) {
        return device == null ? null : new Printer(device);
    }

    public boolean connectToPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        connected = false;
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice d : bonded) {
                    if (d.getAddress().equalsIgnoreCase(device.getAddress())) {
                        connected = true;
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            connected = false;
        }
        return connected;
    }

    public void disConnect() {
        connected = false;
    }

    public boolean printText(String text) {
        if (!connected || text == null) {
            return false;
        }
        synchronized (printedTexts) {
            printedTexts.add(text);
        }
        return true;
    }

    public boolean printImage(Bitmap bitmap) {
        if (!connected || bitmap == null) {
            return false;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        synchronized (printedImages) {
            printedImages.add(bitmap.copy(config, false));
        }
        return true;
    }

    /** Texts printed so far, oldest first. */
    public static List<String> getPrintedTexts() {
        synchronized (printedTexts) {
            return new ArrayList<>(printedTexts);
        }
    }

    /** Images printed so far, oldest first. */
    public static List<Bitmap> getPrintedImages() {
        synchronized (printedImages) {
            return new ArrayList<>(printedImages);
        }
    }

    public static void clearPrinted() {
        synchronized (printedTexts) {
            printedTexts.clear();
        }
        synchronized (printedImages) {
            printedImages.clear();
        }
    }
}
