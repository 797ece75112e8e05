package com.galnotra.module_bluetooth_print.contract;

/**
 * Result of a printer connection attempt, delivered on the main thread.
 */
public interface ConnectCallback {
    void onSuccess(String deviceName, String deviceAddress);

    void onFailure(String errorMessage);
}
