/*
 * After the optional transfer, walks the start screen and each of the three others in turn,
 * printing each screen's text, noting whether the BLE button is shown, and saving a PNG of the
 * whole window under target/. Screen names come from the button labels, so each file is named
 * after the button that opened its screen.
 */
package com.calranix.phsd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

/**
 * The start command: runs the app on Robolectric as a user would. With -Dreadings=FILE a
 * CalranixHome stand-in sends that file's records once the app has connected to it; with
 * -Ddemo=INSTANT the screens draw the demo sample, its last row taken at that ISO-8601 instant.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the user allows Bluetooth when asked
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        CalranixHomeDevice device = new CalranixHomeDevice(app);
        // Both demo switches are static and are set before the activity is built, so the screens
        // draw the sample from the first one on.
        String demoEnd = System.getProperty("demo", "");
        if (!demoEnd.isEmpty()) {
            MainActivity.DEBUG_USE_FAKE_DATA = true;
            MainActivity.DEMO_HAS_END_TIMESTAMP = demoEnd;
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String readings = System.getProperty("readings", "");
        if (!readings.isEmpty()) {
            // Two seconds let BluetoothHandler start scanning before the device advertises; each
            // idle after that runs first the connection, then the transfer's callbacks and
            // broadcast, before anything is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            device.advertise();
            ShadowLooper.idleMainLooper();
            device.send(CalranixHomeDevice.readRecords(Path.of(readings)));
            ShadowLooper.idleMainLooper();
        }

        show(activity, "start", R.id.textview_frag0);
        int[][] screens = {
                {R.id.button_frag01, R.id.textview_frag1, R.id.button_frag10},
                {R.id.button_frag02, R.id.textview_frag2, R.id.button_frag20},
                {R.id.button_frag03, R.id.textview_frag3, R.id.button_frag30}};
        for (int[] screen : screens) {
            // The label is read before the click, while the start screen is still shown.
            String name = ((TextView) activity.findViewById(screen[0])).getText().toString();
            click(activity, screen[0]);
            show(activity, name, screen[1]);
            click(activity, screen[2]);
        }
        show(activity, "back at start", R.id.textview_frag0);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void show(MainActivity activity, String name, int textId) throws IOException {
        System.out.println("== " + name + " ==");
        System.out.println(((TextView) activity.findViewById(textId)).getText());
        View ble = activity.findViewById(R.id.button_frag0BLE);
        // The BLE button exists only in fragment_0, so on the other screens findViewById returns
        // null.
        if (ble != null && ble.getVisibility() == View.VISIBLE) {
            System.out.println("[BLE button shown]");
        }
        View window = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size, which follows the @Config
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Runs of non-word characters become underscores, so "back at start" is saved as
        // target/screen-back_at_start.png; the target directory must exist or FileOutputStream
        // throws.
        String file = "target/screen-" + name.replaceAll("\\W+", "_") + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }
}
