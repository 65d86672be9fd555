// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import android.bluetooth.le.ScanCallback;

/** Why a scan failed, as ScanCallback reports it; also the adapter being off. */
public enum ScanFailure {
    ALREADY_STARTED(ScanCallback.SCAN_FAILED_ALREADY_STARTED),
    APPLICATION_REGISTRATION_FAILED(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED),
    INTERNAL_ERROR(ScanCallback.SCAN_FAILED_INTERNAL_ERROR),
    FEATURE_UNSUPPORTED(ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED),
    OUT_OF_HARDWARE_RESOURCES(ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES),
    SCANNING_TOO_FREQUENTLY(ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY);

    final int value;

    ScanFailure(int value) {
        this.value = value;
    }

    static ScanFailure fromValue(int errorCode) {
        for (ScanFailure failure : values()) {
            if (failure.value == errorCode) {
                return failure;
            }
        }
        return INTERNAL_ERROR;
    }
}
