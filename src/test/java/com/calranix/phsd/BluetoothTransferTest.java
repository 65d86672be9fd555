/*
 * Runs the Bluetooth receive path end to end on Robolectric: a CalranixHomeDevice advertises, and
 * what it sends travels through BluetoothHandler and the activity's broadcast receiver into the
 * shared CalranixHomeDisplayViewModel and the screens. Each test starts from the device connected
 * by connect(), then checks a good transfer and its clearing, malformed transfers that must be
 * dropped, and recovery after a disconnect or an adapter restart.
 */
package com.calranix.phsd;

import static com.calranix.phsd.MainActivityTest.INSTRUCTION;
import static com.calranix.phsd.MainActivityTest.activeScans;
import static com.calranix.phsd.MainActivityTest.click;
import static com.calranix.phsd.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTransferTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CalranixHomeDevice device;
    private MainActivity activity;

    @Before
    public void connect() {
        // BluetoothHandler is a singleton; clearing its instance makes getInstance build a fresh
        // handler for this test's activity instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(BluetoothHandler.class, "instance", null);
        // Granted before the activity is built, so onCreate starts BluetoothHandler at once rather
        // than requesting permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        device = new CalranixHomeDevice(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the handler time to start scanning before the device advertises; the idle after
        // advertising runs the posted discovery and connection callbacks.
        idle(Duration.ofSeconds(1));
        device.advertise();
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Two hours of uncorrelated channels, one record a minute. */
    private static byte[] readings() {
        // A fixed seed keeps the readings, and so the drawn screens, the same on every run; each
        // channel lies in [-50, 50).
        Random random = new Random(1);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < 120; i++) {
            data.writeBytes(CalranixHomeDevice.record(random.nextFloat() * 100 - 50, random.nextFloat() * 100 - 50, 60));
        }
        return data.toByteArray();
    }

    @Test
    public void transferReachesTheScreensUntilTheBleButtonClearsIt() {
        List<String> statuses = new ArrayList<>();
        // Observing before the send records every status the transfer posts, in order.
        new ViewModelProvider(activity).get(CalranixHomeDisplayViewModel.class).infoTextBLE.observeForever(statuses::add);
        device.send(readings());
        idle(Duration.ZERO);

        assertEquals("Receiving ...150", statuses.get(1));
        assertEquals("Transmission OK :)", text(activity, R.id.textview_frag0));
        // One good transfer is answered with exactly one ACK.
        assertEquals(List.of("ACK"), device.received);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_frag0BLE).getVisibility());
        click(activity, R.id.button_frag02);
        assertEquals("Linegraph", text(activity, R.id.textview_frag2));
        click(activity, R.id.button_frag20);
        click(activity, R.id.button_frag03);
        assertTrue(text(activity, R.id.textview_frag3).startsWith("Plant\nStress\nLast 24h"));
        click(activity, R.id.button_frag30);

        // The BLE button discards the received data: the start text, the hidden button and the
        // empty line graph below all show it.
        click(activity, R.id.button_frag0BLE);
        assertEquals(INSTRUCTION, text(activity, R.id.textview_frag0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_frag0BLE).getVisibility());
        click(activity, R.id.button_frag02);
        assertEquals("No data available", text(activity, R.id.textview_frag2));
    }

    @Test
    public void transferWithWrongChecksumOrTooFewBytesIsDropped() {
        byte[] data = readings();
        // The first and third sends pass 0x5A as the last argument; the second passes 0 but
        // declares 200 more bytes than it carries.
        device.send(data, data.length, 0x5A);
        device.send(data, data.length + 200, 0);
        // 900 bytes fill six notifications exactly, so no padding follows them
        device.send(Arrays.copyOf(data, 900), 900, 0x5A);
        idle(Duration.ZERO);

        // None of the three may be acknowledged or reach the view model.
        assertTrue(device.received.isEmpty());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_frag0BLE).getVisibility());
        click(activity, R.id.button_frag02);
        assertEquals("No data available", text(activity, R.id.textview_frag2));
    }

    @Test
    public void reconnectsAfterADisconnectAndScansWhenBluetoothComesBack() {
        // No scan runs while the device is connected.
        assertEquals(0, activeScans(app));
        device.disconnect();
        // Five seconds after the disconnect are enough for the handler to connect again, which the
        // device counts as its second connection.
        idle(Duration.ofSeconds(5));
        assertEquals(2, device.connections());
        device.send(readings());
        idle(Duration.ZERO);
        assertEquals("Transmission OK :)", text(activity, R.id.textview_frag0));

        // Reporting the adapter on again must start exactly one new scan.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(Duration.ofSeconds(1));
        assertEquals(1, activeScans(app));
    }
}
