// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * One BLE peripheral over BluetoothDevice and BluetoothGatt. GATT operations are queued and run
 * one at a time, each after the previous one's callback; all callbacks arrive on the Handler.
 */
public class BluetoothPeripheral {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int DEFAULT_MTU = 23;

    private final Context context;
    private final BluetoothDevice device;
    private final Handler handler;
    private BluetoothPeripheralCallback peripheralCallback;
    private BluetoothCentralManagerCallback centralCallback;
    private BluetoothGatt gatt;
    private boolean connected = false;
    private int currentMtu = DEFAULT_MTU;
    private final Set<BluetoothGattCharacteristic> notifying = new HashSet<>();

    /** Each command starts one operation and tells whether a callback will end it. */
    private final Queue<BooleanSupplier> commands = new ArrayDeque<>();
    private boolean pendingNotify;
    private byte[] pendingWrite;

    BluetoothPeripheral(Context context, BluetoothDevice device, Handler handler) {
        this.context = context;
        this.device = device;
        this.handler = handler;
    }

    void connect(boolean autoConnect, BluetoothPeripheralCallback peripheralCallback, BluetoothCentralManagerCallback centralCallback) {
        this.peripheralCallback = peripheralCallback;
        this.centralCallback = centralCallback;
        gatt = device.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getCurrentMtu() {
        return currentMtu;
    }

    /**
     * Nothing is returned here, while BLESSED's requestMtu, setNotify and writeCharacteristic each
     * return a boolean that tells whether the command was queued.
     */
    public void requestMtu(int mtu) {
        enqueue(() -> gatt.requestMtu(mtu));
    }

    /** Android reports no outcome for this, so the next command follows at once. */
    public void requestConnectionPriority(ConnectionPriority priority) {
        enqueue(() -> {
            gatt.requestConnectionPriority(priority.value);
            return false;
        });
    }

    /** Turns notifications on or off, locally and in the client configuration descriptor. */
    public void setNotify(UUID serviceUUID, UUID characteristicUUID, boolean enable) {
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
            if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
                return false;
            }
            pendingNotify = enable;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION);
            // This stub always writes the notification value, even for a characteristic that only
            // indicates; BLESSED writes the indication value in that case.
            byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
        });
    }

    public boolean isNotifying(BluetoothGattCharacteristic characteristic) {
        return notifying.contains(characteristic);
    }

    public void writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] value, WriteType writeType) {
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
            pendingWrite = value;
            // The characteristic's properties are not checked against the write type; BLESSED
            // refuses a write type that the characteristic does not support. Because only a
            // successful start returns true, a missing characteristic or a refused write is
            // dropped from the queue by runCommands, and no onCharacteristicWrite follows.
            return characteristic != null
                    && gatt.writeCharacteristic(characteristic, value, writeType.value) == BluetoothGatt.GATT_SUCCESS;
        });
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = gatt.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    private void enqueue(BooleanSupplier command) {
        commands.add(command);
        if (commands.size() == 1) {
            runCommands();
        }
    }

    private void completeCommand() {
        commands.poll();
        runCommands();
    }

    // Runs commands until one waits for its callback; those that start nothing are dropped.
    private void runCommands() {
        while (!commands.isEmpty() && !commands.peek().getAsBoolean()) {
            commands.poll();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    centralCallback.onConnectedPeripheral(BluetoothPeripheral.this);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    commands.clear();
                    notifying.clear();
                    gatt.close();
                    if (connected) {
                        connected = false;
                        centralCallback.onDisconnectedPeripheral(BluetoothPeripheral.this, HciStatus.fromValue(status));
                    } else {
                        centralCallback.onConnectionFailed(BluetoothPeripheral.this, HciStatus.fromValue(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    peripheralCallback.onServicesDiscovered(BluetoothPeripheral.this);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    currentMtu = mtu;
                }
                peripheralCallback.onMtuChanged(BluetoothPeripheral.this, mtu, GattStatus.fromValue(status));
                completeCommand();
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (pendingNotify) {
                        notifying.add(characteristic);
                    } else {
                        notifying.remove(characteristic);
                    }
                }
                peripheralCallback.onNotificationStateUpdate(BluetoothPeripheral.this, characteristic, GattStatus.fromValue(status));
                completeCommand();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = pendingWrite;
            handler.post(() -> {
                peripheralCallback.onCharacteristicWrite(BluetoothPeripheral.this, value, characteristic, GattStatus.fromValue(status));
                completeCommand();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> peripheralCallback.onCharacteristicUpdate(BluetoothPeripheral.this, value, characteristic, GattStatus.SUCCESS));
        }
    };
}
