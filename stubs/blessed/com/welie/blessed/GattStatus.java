// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import android.bluetooth.BluetoothGatt;

/** The outcome of a GATT operation. */
public enum GattStatus {
    SUCCESS,
    FAILURE;

    static GattStatus fromValue(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILURE;
    }
}
