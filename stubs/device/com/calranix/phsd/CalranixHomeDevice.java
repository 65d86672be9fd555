// Stands in for a CalranixHome device on Robolectric's Bluetooth shadows; it is no part of the app.
package com.calranix.phsd;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A CalranixHome device as the app meets it over BLE: it answers scans under its name, offers the
 * service with a notify and a write characteristic, sends readings in MTU-sized notifications
 * followed by a metadata block, and keeps what the app writes back.
 */
public class CalranixHomeDevice {

    static final String NAME = "CalranixHome";
    static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID RX_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID TX_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] METADATA_MARKER = {(byte) 0xF1, (byte) 0xF1, (byte) 0xF0, (byte) 0xF0, (byte) 0xFA, (byte) 0xFA, (byte) 0xF1, (byte) 0xF1};
    private static final int FULL_SCALE = 8388607;
    private static final float FULL_SCALE_MILLIVOLT = 2048f;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private int mtu = 23;
    private int connections = 0;
    /** What the app wrote to the RX characteristic, oldest first. */
    final List<String> received = new ArrayList<>();

    public CalranixHomeDevice(Context context) {
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        device = adapter.getRemoteDevice("C4:1A:00:00:00:01");
        shadowOf(device).setName(NAME);
        tx.addDescriptor(new BluetoothGattDescriptor(CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        service.addCharacteristic(rx);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Answers every running scan whose filters take this device's advertisement. */
    public void advertise() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] advertisement = new byte[name.length + 2];
        advertisement[0] = (byte) (name.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(name, 0, advertisement, 2, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    // The app's connectGatt: the link comes up a moment later, as over the air.
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(appCallback));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        connections++;
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.getAddress()));
    }

    public int connections() {
        return connections;
    }

    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Sends a whole transfer with the size and checksum that belong to it. */
    public void send(byte[] data) {
        int xor = 0;
        for (byte b : data) {
            xor ^= b;
        }
        send(data, data.length, xor & 0xFF);
    }

    /** Sends data in notifications of MTU-3 bytes, the last padded with 0xFF, then the metadata block. */
    public void send(byte[] data, int announcedSize, int checksum) {
        int chunk = mtu - 3;
        for (int start = 0; start < data.length; start += chunk) {
            byte[] value = Arrays.copyOfRange(data, start, start + chunk);
            Arrays.fill(value, Math.min(chunk, data.length - start), chunk, (byte) 0xFF);
            notifyApp(value);
        }
        byte[] metadata = new byte[13];
        for (int i = 0; i < 4; i++) {
            metadata[i] = (byte) (announcedSize >> (8 * i));
        }
        metadata[4] = (byte) checksum;
        System.arraycopy(METADATA_MARKER, 0, metadata, 5, METADATA_MARKER.length);
        notifyApp(metadata);
    }

    private void notifyApp(byte[] value) {
        appCallback.onCharacteristicChanged(gatt, tx, value);
    }

    /** One 8-byte record: both channels as signed 24-bit counts, then seconds since the previous one. */
    public static byte[] record(float ch1MilliVolt, float ch2MilliVolt, int seconds) {
        byte[] record = new byte[8];
        int[] counts = {Math.round(ch1MilliVolt * FULL_SCALE / FULL_SCALE_MILLIVOLT), Math.round(ch2MilliVolt * FULL_SCALE / FULL_SCALE_MILLIVOLT)};
        for (int ch = 0; ch < 2; ch++) {
            for (int i = 0; i < 3; i++) {
                record[ch * 3 + i] = (byte) (counts[ch] >> (8 * i));
            }
        }
        record[6] = (byte) seconds;
        record[7] = (byte) (seconds >> 8);
        return record;
    }

    /** Records from a text file with a line per record: ch1 mV, ch2 mV, seconds since the previous one. */
    public static byte[] readRecords(Path file) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String line : Files.readAllLines(file)) {
            String[] fields = line.trim().split("[,;\\s]+");
            if (fields.length >= 3) {
                data.write(record(Float.parseFloat(fields[0]), Float.parseFloat(fields[1]), Integer.parseInt(fields[2])));
            }
        }
        return data.toByteArray();
    }

    // Hands every callback on to the app, noting the MTU it settles and what it writes.
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            CalranixHomeDevice.this.mtu = mtu;
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic == rx) {
                received.add(new String(characteristic.getValue(), StandardCharsets.UTF_8));
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }
    }
}
