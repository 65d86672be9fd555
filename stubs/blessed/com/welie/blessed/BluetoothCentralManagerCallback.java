// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import android.bluetooth.le.ScanResult;

/** What a BluetoothCentralManager reports, on its Handler; override what you need. */
public abstract class BluetoothCentralManagerCallback {

    public void onConnectedPeripheral(BluetoothPeripheral peripheral) {
    }

    public void onConnectionFailed(BluetoothPeripheral peripheral, HciStatus status) {
    }

    public void onDisconnectedPeripheral(BluetoothPeripheral peripheral, HciStatus status) {
    }

    public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {
    }

    public void onBluetoothAdapterStateChanged(int state) {
    }

    public void onScanFailed(ScanFailure scanFailure) {
    }
}
