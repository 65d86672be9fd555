/*
 * Checks the activity on Robolectric without any device: navigation between the start screen and
 * the three others, the permission gate in front of BluetoothHandler, and demo mode drawing the
 * bundled sample. The text, click and activeScans helpers and INSTRUCTION are also used by
 * BluetoothTransferTest. Each test resets the BluetoothHandler singleton first and restores the
 * static demo switches and the default time zone after, since these outlive a single test.
 */
package com.calranix.phsd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The start screen's text while no data is held.
     */
    static final String INSTRUCTION = "Press button\n\non CalranixHome\nto receive plant data.";
    private static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved at construction so leaveDemoMode can put back whatever zone a test sets.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void newBluetoothHandler() {
        ReflectionHelpers.setStaticField(BluetoothHandler.class, "instance", null);
    }

    @After
    public void leaveDemoMode() {
        MainActivity.DEBUG_USE_FAKE_DATA = false;
        MainActivity.DEMO_HAS_END_TIMESTAMP = "";
        TimeZone.setDefault(timeZone);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick only queues the navigation; idling the main looper runs it so the next screen's
     * views exist before the test reads them.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException unless the ImageView holds a BitmapDrawable; the row read is the
     * bitmap's last, so x counts bitmap pixels, not view pixels.
     */
    static int bottomPixel(MainActivity activity, int imageId, int x) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        return bitmap.getPixel(x, bitmap.getHeight() - 1);
    }

    @Test
    public void startScreenOpensEachScreenAndComesBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(INSTRUCTION, text(activity, R.id.textview_frag0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_frag0BLE).getVisibility());

        // Each row holds the start-screen button that opens a screen, that screen's text view, and
        // its button back to the start.
        int[][] screens = {
                {R.id.button_frag01, R.id.textview_frag1, R.id.button_frag10},
                {R.id.button_frag02, R.id.textview_frag2, R.id.button_frag20},
                {R.id.button_frag03, R.id.textview_frag3, R.id.button_frag30}};
        // Only screen 1 breaks its message over two lines.
        String[] noData = {"No data\navailable", "No data available", "No data available"};
        for (int i = 0; i < screens.length; i++) {
            click(activity, screens[i][0]);
            assertEquals(noData[i], text(activity, screens[i][1]));
            click(activity, screens[i][2]);
            assertEquals(INSTRUCTION, text(activity, R.id.textview_frag0));
        }
    }

    @Test
    public void bluetoothStartsOnlyOnceItsPermissionsAreGranted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permissions were granted, so onCreate asked for both Bluetooth permissions in one
        // request.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after two seconds no scan runs while permissions are missing.
        assertEquals(0, activeScans(app));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Request code 1 is the activity's own; it rechecks the permissions itself, so the grant
        // above, not grantResults, decides that scanning starts.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, activeScans(app));
    }

    static int activeScans(Application app) {
        // Counts the scans that Robolectric's shadow of the adapter's LE scanner still holds, so a
        // stopped scan is not counted.
        return shadowOf(app.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner()).getActiveScans().size();
    }

    @Test
    public void demoModeDrawsTheSampleOnAllThreeScreens() {
        // UTC and a fixed end instant pin the sample's rows to known dates and hours, so the
        // colours checked below do not depend on the machine's zone or clock.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MainActivity.DEBUG_USE_FAKE_DATA = true;
        MainActivity.DEMO_HAS_END_TIMESTAMP = "2026-12-15T03:00:00Z";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(activity, R.id.button_frag01);
        assertTrue(text(activity, R.id.textview_frag1).startsWith("Plant\nStress Level"));
        // the sample's whole day, Monday, scores 4.2 of 10: a yellow bar
        assertEquals(Color.YELLOW, bottomPixel(activity, R.id.ImageView1, 200));
        click(activity, R.id.button_frag10);

        click(activity, R.id.button_frag02);
        assertEquals("Linegraph", text(activity, R.id.textview_frag2));
        click(activity, R.id.button_frag20);

        click(activity, R.id.button_frag03);
        assertTrue(text(activity, R.id.textview_frag3).startsWith("Plant\nStress\nLast 24h"));
        // the newest slice, "Now", is close to the pattern
        assertEquals(Color.RED, bottomPixel(activity, R.id.ImageView31, 1380));
    }
}
