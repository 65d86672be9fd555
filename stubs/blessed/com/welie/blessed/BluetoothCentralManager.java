// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for and connects to BLE peripherals on android.bluetooth. Every callback arrives on the
 * Handler given to the constructor.
 */
public class BluetoothCentralManager {

    private final Context context;
    private final BluetoothCentralManagerCallback callback;
    private final Handler handler;
    private final BluetoothAdapter adapter;
    private final Map<String, BluetoothPeripheral> peripherals = new HashMap<>();

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> callback.onDiscoveredPeripheral(getPeripheral(result), result));
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> callback.onScanFailed(ScanFailure.fromValue(errorCode)));
        }
    };

    public BluetoothCentralManager(Context context, BluetoothCentralManagerCallback callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
        this.adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onBluetoothAdapterStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        };
        context.registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, handler);
    }

    /** Scans for peripherals advertising one of these names; each match reaches onDiscoveredPeripheral. */
    public void scanForPeripheralsWithNames(String[] names) {
        List<ScanFilter> filters = new ArrayList<>();
        for (String name : names) {
            filters.add(new ScanFilter.Builder().setDeviceName(name).build());
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // the adapter is off
            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanner.startScan(filters, settings, scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    public void connectPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(false, peripheralCallback, callback);
    }

    /** Connects whenever the peripheral is in range again, without a time limit. */
    public void autoConnectPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(true, peripheralCallback, callback);
    }

    /** Nothing to do here: the app connects without bonding, so no pairing dialog can come up. */
    public void startPairingPopupHack() {
    }

    private BluetoothPeripheral getPeripheral(ScanResult result) {
        return peripherals.computeIfAbsent(result.getDevice().getAddress(),
                address -> new BluetoothPeripheral(context, result.getDevice(), handler));
    }
}
