package com.galnotra.module_bluetooth_print.contract;

/**
 * Result of one print job, delivered on the main thread.
 */
public interface PrintCallback {
    void onSuccess();

    void onFailure(String errorMessage);
}
