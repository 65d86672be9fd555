package com.calranix.phsd;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Start of the app: hosts the four screens in a NavHostFragment, hands BluetoothHandler's
 * broadcasts to the shared view model and starts BluetoothHandler once Bluetooth may be used.
 */
public class MainActivity extends FragmentActivity {

    /** When true the screens draw the sample asset instead of received readings. */
    public static boolean DEBUG_USE_FAKE_DATA = false;
    /** In demo mode, an ISO-8601 instant taken as the time of the sample's last row; "" for now. */
    public static String DEMO_HAS_END_TIMESTAMP = "";
    public static AssetManager assetManager;

    private static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 1;

    private BroadcastReceiverVM measurementReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetManager = getAssets();
        setContentView(R.layout.activity_main);

        measurementReceiver = new BroadcastReceiverVM(this);
        registerReceiver(measurementReceiver, new IntentFilter(BluetoothHandler.MEASUREMENT_PHYCLOPSHOME), RECEIVER_NOT_EXPORTED);

        if (hasBluetoothPermissions()) {
            BluetoothHandler.getInstance(this);
        } else {
            requestPermissions(BLUETOOTH_PERMISSIONS, REQUEST_BLUETOOTH_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS && hasBluetoothPermissions()) {
            BluetoothHandler.getInstance(this);
        }
    }

    private boolean hasBluetoothPermissions() {
        for (String permission : BLUETOOTH_PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(measurementReceiver);
        super.onDestroy();
    }
}
