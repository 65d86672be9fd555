/*
 * Collects a measurement that a peripheral advertising the name "CalranixHome" sends in chunks
 * over BLE notifications, checks it, acknowledges it and broadcasts it within the app. A lazily
 * created singleton builds the central manager, scans after a one-second delay, connects to the
 * first match found and reconnects five seconds after a disconnect. Chunks on the measurement
 * characteristic are appended to one shared byte buffer until a chunk carrying the marker bytes at
 * indexes 5 to 12 ends the transfer with the expected size and an XOR checksum. If the check
 * passes, "ACK" is written back and the data broadcast; in both outcomes the buffer is then reset
 * for the next transfer.
 */
package com.calranix.phsd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.welie.blessed.BluetoothBytesParser;
import com.welie.blessed.BluetoothCentralManager;
import com.welie.blessed.BluetoothCentralManagerCallback;
import com.welie.blessed.BluetoothPeripheral;
import com.welie.blessed.BluetoothPeripheralCallback;
import com.welie.blessed.ConnectionPriority;
import com.welie.blessed.GattStatus;
import com.welie.blessed.HciStatus;
import com.welie.blessed.ScanFailure;
import com.welie.blessed.WriteType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

class BluetoothHandler {

    // package-level accessible strings to be used in intents or starting activities
    public static final String MEASUREMENT_PHYCLOPSHOME = "calranix.measurement.phyclopshome";
    /**
     * Intent extra key for the CalranixHomeMeasurement; BroadcastReceiverVM reads the object back
     * under this same key.
     */
    public static final String MEASUREMENT_PHYCLOPSHOME_EXTRA = "calranix.measurement.phyclopshome.extra";
    /**
     * Extra key under which sendMeasurement stores the peripheral address.
     */
    public static final String MEASUREMENT_EXTRA_PERIPHERAL = "blessed.measurement.peripheral";

    // Private stuff for the class
    private static final String RBTRANSTOKEN = "ACK";
    /**
     * Service holding both the notified measurement characteristic and the characteristic written
     * with the acknowledgement.
     */
    private static final UUID PH_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Its notifications carry both the data chunks and the closing metadata block.
     */
    private static final UUID PHYCLOPSHOME_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Characteristic that writeACK writes the acknowledgement token to.
     */
    private static final UUID PHYCLOPSHOME_RX_CHARACTERISTIC_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Requested in onServicesDiscovered; onMtuChanged only logs the outcome.
     */
    private static final int CLIENT_MTU = 153;

    /**
     * Created once by the synchronized getInstance and shared from then on.
     */
    private static BluetoothHandler instance = null;

    /**
     * Application context from getInstance, used to send the broadcasts.
     */
    private final Context context;
    public BluetoothCentralManager central;

    // buffer for transferring messages from BLE
    private int inbufMAXSIZE = 33024 * 2;
    /**
     * Holds one transfer; position() counts the bytes received, while checkInbuffer and getXORcrc
     * read by absolute index from 0, so clear() must run before each new transfer starts.
     */
    private ByteBuffer inbufferBB = ByteBuffer.allocate(inbufMAXSIZE);
    /**
     * Takes the values "EMPTY", "RECEIVING" and "SUCCESS" as a transfer moves along.
     */
    private String inbufferStatus = "EMPTY";
    /**
     * Set by checkInbuffer to the announced size once a transfer passes.
     */
    private int inbufferActualLength = 0;
    /**
     * While false, incoming chunks are not appended; it is false only while a passed transfer is
     * acknowledged and broadcast.
     */
    private boolean inbufWriteAllowed = true;
    /**
     * Size and checksum of the last accepted transfer; -1 means none has been accepted yet.
     */
    private int inbufferPrevSizeInBytes = -1;
    private int inbufferPrevXORcrc = -1;

    /**
     * Private so that getInstance is the only way to create the handler; it needs a thread with a
     * Looper, because both new Handler() calls bind to the calling thread.
     */
    private BluetoothHandler(Context context) {
        // Handle to the application context,
        this.context = context;

        Log.d("BluetoothHandler", "Hello World1");
        Log.d("BluetoothHandler", "Hello World2");
        Log.d("BluetoothHandler", "Hello World3");
        Log.d("BluetoothHandler", "Hello World4");
        Log.d("BluetoothHandler", "Hello World5");

        // Create BluetoothCentral
        central = new BluetoothCentralManager(context, bluetoothCentralManagerCallback, new Handler());
        central.startPairingPopupHack();
        startScan();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized BluetoothHandler getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHandler(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Although declared after the constructor, field initializers run before the constructor body,
     * so this exists when startScan posts to it.
     */
    private final Handler handler = new Handler();
    private int currentTimeCounter = 0;


    // Scan for peripherals named CalranixHome after a short delay
    private void startScan() {
        // Scans one second later for the exact name "CalranixHome"; onDiscoveredPeripheral stops
        // the scan at the first match.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("BluetoothHandler", "startScan");
                Log.d("BluetoothHandler", "startScan");
                central.scanForPeripheralsWithNames(new String[]{"CalranixHome"});
            }
        }, 1000);
    }

    // Callback for peripherals
    private final BluetoothPeripheralCallback peripheralCallback = new BluetoothPeripheralCallback() {
        // Runs on each new connection; it prepares the link and starts notifications, then resets
        // the buffer so leftover bytes from an earlier link are not mixed into the new transfer.
        @Override
        public void onServicesDiscovered(BluetoothPeripheral peripheral) {
            // Request a larger MTU and a high connection priority
            Log.d("BluetoothHandler", String.format("MTU current: %d", peripheral.getCurrentMtu()));
            peripheral.requestMtu(CLIENT_MTU);
            peripheral.requestConnectionPriority(ConnectionPriority.HIGH);

            // Without notifications enabled, onCharacteristicUpdate never receives chunks.
            peripheral.setNotify(PH_SERVICE_UUID, PHYCLOPSHOME_MEASUREMENT_CHARACTERISTIC_UUID, true);

            Log.d("BluetoothHandler", "PENDING: try to read incoming");

            Log.d("BluetoothHandler", "PENDING: try to read incoming");

            inbufferBB.clear();
            inbufWriteAllowed = true;


        }

        // Only logs whether the notification change succeeded.
        @Override
        public void onNotificationStateUpdate(BluetoothPeripheral peripheral, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status == GattStatus.SUCCESS) {
                boolean isNotifying = peripheral.isNotifying(characteristic);
                Log.d("BluetoothHandler", "SUCCESS: Notify set");
            } else {
                Log.d("BluetoothHandler", "ERROR: Changing notification state failed " );
            }
        }

        // Reports the result of the write-with-response sent by writeACK.
        @Override
        public void onCharacteristicWrite(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status == GattStatus.SUCCESS) {
                Log.d("BluetoothHandler", "SUCCESS: Writing ");
            } else {
                Log.d("BluetoothHandler", "ERROR: Failed writing ");
            }

        }


        // Drives the transfer: failed reads and other characteristics are ignored, a metadata
        // block ends the transfer, and any other value is a data chunk.
        @Override
        public void onCharacteristicUpdate(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {

            if (status != GattStatus.SUCCESS) return;
            UUID characteristicUUID = characteristic.getUuid();
            if (characteristicUUID.equals(PHYCLOPSHOME_MEASUREMENT_CHARACTERISTIC_UUID)) {
                // Check if this was a metadata block
                if (isMetadataBlock(value)) {
                    Log.d("BUFFER", " got METADATA");
                    // Validates the collected bytes against the size and checksum held in this
                    // metadata block.
                    boolean bufferOK = checkInbuffer(value);
                    if (bufferOK) {
                        // acknowledge the transfer to the peripheral
                        inbufWriteAllowed = false;
                        // The acknowledgement is written before the broadcast, while further
                        // chunks are still blocked.
                        writeACK(peripheral);
                        inbufferStatus = "SUCCESS";
                        Log.d("BUFFER", " inbuffer SUCCESS");

                        // The size comes from bytes 0 to 3 of the metadata; the checksum is
                        // computed again over that many buffered bytes.
                        int expsize = getExpectedSizeInBytes(value);
                        int xorcrc = getXORcrc(expsize);

                        boolean isMirroring = (inbufferPrevSizeInBytes > 0) & (inbufferPrevXORcrc >=0);
                        boolean differentData = false;
                        if (isMirroring) {
                            boolean differentSize = expsize != inbufferPrevSizeInBytes;
                            boolean differentCRC = xorcrc != inbufferPrevXORcrc;
                            differentData = differentSize | differentCRC;
                        }

                        // transform buffer to measurement and send measurement
                        CalranixHomeMeasurement measurement = new CalranixHomeMeasurement(inbufferBB.array(), getExpectedSizeInBytes(value));
                        measurement.statusInfo = "Transmission OK :)";
                        measurement.statusOnly = false;
                        Intent intent = new Intent(MEASUREMENT_PHYCLOPSHOME);
                        intent.putExtra(MEASUREMENT_PHYCLOPSHOME_EXTRA, measurement);
                        sendMeasurement(intent, peripheral);
                        Log.d("BUFFER", "Inbuffer sent to processing");
                        // Keeps this transfer's size and checksum so the next transfer can be
                        // compared against it.
                        inbufferPrevSizeInBytes = expsize;
                        inbufferPrevXORcrc = xorcrc;
                        inbufferStatus = "EMPTY";
                        // Reset only after the broadcast, so the array passed on above still holds
                        // this transfer's bytes.
                        inbufferBB.clear();
                        inbufWriteAllowed = true;

                    } else {
                        // A failed check drops everything received and sends no acknowledgement.
                        inbufferStatus = "EMPTY";
                        inbufferBB.clear();
                        inbufWriteAllowed = true;
                        Log.d("BUFFER", " inbuffer Cleared");
                    }
                } else {
                    // Accepts the chunk only if it fits, because ByteBuffer.put throws
                    // BufferOverflowException past the limit; with 66000 bytes held, a 100-byte
                    // chunk gives 66100 > 66048 and takes the overflow branch.
                    if (inbufferBB.position() + value.length <=inbufMAXSIZE) {
                        inbufferStatus = "RECEIVING";
                        // While writes are blocked the chunk is dropped, but progress is still
                        // broadcast.
                        if (inbufWriteAllowed) {
                            inbufferBB.put(value);
                        }
                        Log.d("BUFFER", String.format(" inbuffer Position %d", inbufferBB.position()));

                        // send update message to the gui
                        CalranixHomeMeasurement measurement = new CalranixHomeMeasurement(null, 0);
                        measurement.statusInfo = String.format("Receiving ...%d", inbufferBB.position());
                        measurement.statusOnly = true;
                        Intent intent = new Intent(MEASUREMENT_PHYCLOPSHOME);
                        intent.putExtra(MEASUREMENT_PHYCLOPSHOME_EXTRA, measurement);
                        sendMeasurement(intent, peripheral);

                    } else {
                        // A chunk that would not fit marks the buffer empty and, if writes are
                        // allowed, discards the bytes received so far.
                        inbufferStatus = "EMPTY";
                        if (inbufWriteAllowed) {
                            inbufferBB.clear();
                            inbufWriteAllowed = true;
                        }
                        Log.d("BUFFER", " inbuffer Overflow");
                    }
                }

            }
        }

        @Override
        public void onMtuChanged(BluetoothPeripheral peripheral, int mtu, GattStatus status) {
            Log.d("BluetoothHandler", " new MTU set");
        }

        // check if this was a metadata block
        public boolean isMetadataBlock(byte[] value) {
            // Blocks shorter than 13 bytes cannot reach index 12, so they count as data.
            if (value.length < 13) {
                return false;
            }
            // Compares signed Java bytes; bytes 0 to 4 before the marker hold the size and the
            // checksum that checkInbuffer reads.
            return (value[5] == -15) &(value[6] == -15) &(value[7] == -16) &(value[8] == -16) &(value[9] == -6) &(value[10] == -6) &(value[11] == -15) &(value[12] == -15);
        }

        // Reads bytes 0 to 3 as an unsigned 32-bit value, returned as an int.
        public int getExpectedSizeInBytes(byte[] value) {
            BluetoothBytesParser parser = new BluetoothBytesParser(value);
            return parser.getUInt32();
        }

        // Accepts the buffer only when it holds at least the announced size, any extra bytes are
        // all 0xFF, and the XOR checksum matches.
        public boolean checkInbuffer(byte[] value) {
            boolean res = true;
            BluetoothBytesParser parser = new BluetoothBytesParser(value);
            // The parser advances as it reads, so the size uses bytes 0 to 3 and the checksum byte
            // 4.
            int expectedSizeInBytes = parser.getUInt32();
            int expectedXORcrc = parser.getUInt8();
            Log.d("BluetoothHandler", String.format("expected XORcrc: %d", expectedXORcrc));
            // Rejecting sizes above capacity also keeps getXORcrc's absolute reads within the
            // buffer.
            if (expectedSizeInBytes > inbufMAXSIZE) {
                return false;
                // message size exceeds buffer maximum size
            }
            // Fewer bytes than announced means the transfer is incomplete.
            if (inbufferBB.position() < expectedSizeInBytes) {
                return false;
                // message size smaller
            }
            // Example: announced 100, position 104, so indexes 100 to 103 must each be (byte) -1.
            if (inbufferBB.position() > expectedSizeInBytes) {
                // message size larger: the surplus bytes must all be 0xFF padding
                for (int ix = expectedSizeInBytes; ix < inbufferBB.position(); ix++) {
                    if (inbufferBB.get(ix) != (byte) -1)
                        res = false;
                }
                if (!res) {
                    return false;
                }
            }
            // Passes only if the XOR of the first expectedSizeInBytes bytes equals the announced
            // checksum.
            if (!doXORcrcCheck(expectedSizeInBytes, expectedXORcrc)) {
                return false;
            }
            inbufferActualLength = expectedSizeInBytes;
            return true;
        }

        // True only when the recomputed checksum equals the expected one; only a match is logged.
        public boolean doXORcrcCheck(int expectedSizeInBytes, int expectedXORcrc) {
            int crcXOR = getXORcrc(expectedSizeInBytes);
            if (crcXOR == expectedXORcrc) {
                Log.d("BluetoothHandler", String.format("actual XORcrc: %d", crcXOR));
                return true;
            } else return false;

        }

        // Bytes sign-extend when XORed into an int, and masking with 0xFF keeps the unsigned XOR:
        // 0x01 and 0xF0 give 1 ^ -16 = -15, and -15 & 0xFF = 241 = 0xF1, in the same 0 to 255
        // range as getUInt8.
        public int getXORcrc(int expectedSizeInBytes) {
            int crcXOR = 0;
            for (int ix = 0; ix < expectedSizeInBytes; ix++) {
                crcXOR = crcXOR ^ inbufferBB.get(ix);
            }
            return crcXOR & 0xFF;
        }

        // Adds the sender's address and limits delivery to this app's own package.
        private void sendMeasurement(Intent intent, BluetoothPeripheral peripheral) {
            intent.putExtra(MEASUREMENT_EXTRA_PERIPHERAL, peripheral.getAddress());
            // Add package name to avoid broadcast interception
            intent.setPackage(context.getPackageName());
            // Send broadcast
            context.sendBroadcast(intent);
        }

        // Encodes the "ACK" token and writes it with response, so onCharacteristicWrite reports
        // the outcome.
        private void writeACK(BluetoothPeripheral peripheral) {
            BluetoothBytesParser parser = new BluetoothBytesParser(ByteOrder.LITTLE_ENDIAN);
            parser.setString(RBTRANSTOKEN);
            peripheral.writeCharacteristic(PH_SERVICE_UUID, PHYCLOPSHOME_RX_CHARACTERISTIC_UUID, parser.getValue(), WriteType.WITH_RESPONSE );
        }


    };

    // callback for the BluetoothCentralManager
    private final BluetoothCentralManagerCallback bluetoothCentralManagerCallback = new BluetoothCentralManagerCallback() {

        @Override
        public void onConnectedPeripheral(BluetoothPeripheral peripheral) {
            Log.d("BluetoothHandler", "We are connected1!");
            Log.d("BluetoothHandler", peripheral.getName());
            Log.d("BluetoothHandler", "We are connected2!");
        }

        @Override
        public void onConnectionFailed(BluetoothPeripheral peripheral, HciStatus status) {
            Log.d("BluetoothHandler", "connection failed");
        }

        // After five seconds, auto-connects again with the same peripheral callback, so
        // onServicesDiscovered resets the buffer for the new link.
        @Override
        public void onDisconnectedPeripheral(final BluetoothPeripheral peripheral, HciStatus status) {
            Log.d("BluetoothHandler", "disconnected");

            // Reconnect to this device when it becomes available again
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    central.autoConnectPeripheral(peripheral, peripheralCallback);
                }
            }, 5000);
        }

        // The first match stops scanning and gets connected, so only one peripheral is handled at
        // a time.
        @Override
        public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {
            Log.d("BluetoothHandler", "Something was discovered");
            Log.d("BluetoothHandler", peripheral.getName());
            Log.d("BluetoothHandler", "Something was discovered");
            central.stopScan();
            central.connectPeripheral(peripheral, peripheralCallback);
        }

        // Scanning restarts, again with the one-second delay, only when the adapter reports
        // STATE_ON.
        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            Log.d("BluetoothHandler", "bluetooth adapter changed state");
            if (state == BluetoothAdapter.STATE_ON) {
                // Bluetooth is on now, start scanning again
                central.startPairingPopupHack();
                startScan();
            }
        }

        @Override
        public void onScanFailed(ScanFailure scanFailure) {
            Log.d("BluetoothHandler", "scanning failed with error");
        }
    };
}
