/*
 * Turns the measurement broadcasts into view model updates. The view model comes from the store
 * owner passed to the constructor. Status text is shown for every broadcast, while byte data
 * arrives only for complete transfers.
 */
package com.calranix.phsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.Arrays;

public class BroadcastReceiverVM extends BroadcastReceiver implements ViewModelStoreOwner {
    /**
     * Owner whose store holds the view model; onReceive builds its provider from this owner, not
     * from the receiver.
     */
    private ViewModelStoreOwner storeOwner;
    @Override
    public ViewModelStore getViewModelStore() {
        return null;
    }

    public BroadcastReceiverVM(ViewModelStoreOwner storeOwner) {
        this.storeOwner = storeOwner;
    }

    public ViewModelStoreOwner getStoreOwner() {
        return storeOwner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ViewModelProvider provider = new ViewModelProvider(storeOwner);

        CalranixHomeDisplayViewModel phViewModel = provider.get(CalranixHomeDisplayViewModel.class);
        phViewModel.setInfoText("phViewModel from Frag1");

        // The Class-typed getSerializableExtra overload requires API level 33 or higher.
        CalranixHomeMeasurement measurement = intent.getSerializableExtra(BluetoothHandler.MEASUREMENT_PHYCLOPSHOME_EXTRA, CalranixHomeMeasurement.class);
        // Both status-only and full transfers update the BLE text; Arrays.copyOf below trims the
        // data to the announced size.
        phViewModel.setInfoTextBLE(measurement.statusInfo);
        // A taken transfer holds further updates back until the BLE button allows them again.
        if (!measurement.statusOnly
                && phViewModel.setBytearray(Arrays.copyOf(measurement.phbytearray, measurement.expectedsizeinbytes))) {
            phViewModel.allowBytearrayUpdates.setValue(false);
        }
    }
}
