/*
 * Wraps one Android USB device as a printer port. open accepts the device only if it matches a
 * fixed vendor/product list, then claims interface 0 and picks its bulk in and out endpoints.
 * write and read move bytes over those endpoints through the shared connection field, so they work
 * only after open has succeeded; otherwise they return negative codes. close releases the
 * interface and connection, and it can be called again without harm once connection is null.
 */
package com.evlario.printersdk.port;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evlario.printersdk.utils.Logs.ILog;

/**
 * USB通信实现类
 */
public class USBPort implements BasePort {
    private final static String TAG = "USBPort";
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbManager mUsbManager;
    private UsbDeviceConnection connection;
    /**
     * Shared by every instance and starts at 0 until setTimeOut is called; only write uses it.
     */
    private static int TIME_OUT;
    private Context mContext;

    private UsbDevice mUsbDevice;
    private boolean isConnected = false;

    private final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";


    public USBPort(Context context, UsbDevice printer) {
        mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mUsbDevice = printer;
    }

    // 设置超时时间
    public synchronized static void setTimeOut(int timeOut) {
        TIME_OUT = timeOut;
    }

    @Override
    public boolean open() {
        // Reopening releases the current connection before a new one is made, so an interface is
        // never left claimed.
        if (isConnected) {
            close();
        }

        if (!isUsbPrinter(mUsbDevice)) {
            return false;
        }

        isConnected = connectUsbDevice();
        return isConnected;
    }

    private boolean connectUsbDevice() {
        boolean error = false;
        // A missing permission is only logged here; the later openDevice and claimInterface result
        // decides the return value.
        if (!mUsbManager.hasPermission(mUsbDevice)) {
            error = true;
            ILog.d(TAG, "USBPort.java connectUsbDevice() usb device doesn't has permission.");
        }

        try {
            // Only the first interface is used; a device with no interfaces throws here, which the
            // catch turns into a failed open.
            usbInterface = mUsbDevice.getInterface(0);
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = usbInterface.getEndpoint(i);
                // Only bulk endpoints are kept, and if several share a direction, the last one
                // found wins.
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        outEndpoint = ep;
                    } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        inEndpoint = ep;
                    }
                }
            }

            connection = mUsbManager.openDevice(mUsbDevice);
            // Passing true lets claimInterface detach a kernel driver that holds the interface.
            if (connection != null && connection.claimInterface(usbInterface, true)) {
                ILog.d(TAG, "USBPort.java connect() open success.");
                error = false;
            } else {
                error = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ILog.e(TAG, "USBPort.java connect() open exception:" + e.getMessage());
            error = true;
        }

        // Failure closes whatever was partly opened, so connection is null again and write/read
        // then return -2.
        if (error) {
            close();
        }
        return !error;
    }

    @Override
    public void close() {
        try {
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }

            if (isConnected) {
                isConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ILog.e(TAG, "USBPort.java connect() close exception:" + e.getMessage());
        }
    }

    @Override
    public int write(byte[] data) {
        // Return codes: -1 for empty or null input, -2 when not open, -3 when the transfer throws;
        // otherwise bulkTransfer's result, which is negative on failure, so -1 can also come from
        // a failed transfer.
        if (data == null || data.length == 0) {
            return -1;
        }

        if (connection == null) {
            return -2;
        }

        try {
            return connection.bulkTransfer(outEndpoint, data, data.length, TIME_OUT);
        } catch (Exception e) {
            ILog.e(TAG, "USBPort.java write()  write failed:" + e.getMessage());
            e.printStackTrace();
        }

        return -3;
    }

    @Override
    public int read(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }

        if (connection == null) {
            return -2;
        }

        // Reads use a fixed 100 ms timeout regardless of setTimeOut; -3 when the transfer throws.
        try {
            int readLength = connection.bulkTransfer(inEndpoint, data, data.length, 100);
            ILog.d(TAG, "dev at USBPort.java read() read length:" + readLength);
            return readLength;
        } catch (Exception e) {
            ILog.e(TAG, "USBPort.java read()  read failed:" + e.getMessage());
            e.printStackTrace();
        }

        return -3;
    }

    //根据VendorId和ProductId判断是否是USB打印机
    public static boolean isUsbPrinter(UsbDevice usbDevice) {
        // Vendor and product must match as a pair: vendor 1155 with product 8965 returns false.
        int usbVid = usbDevice.getVendorId();
        int usbPid = usbDevice.getProductId();
        if (1155 == usbVid && 22304 == usbPid) {
            return true;
        } else if (1659 == usbVid && 8965 == usbPid) {
            return true;
        } else {
            return false;
        }
    }
}
