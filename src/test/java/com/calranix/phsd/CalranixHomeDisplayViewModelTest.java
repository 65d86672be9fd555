package com.calranix.phsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/** The stress rules, against the placeholder pattern: all zeros, so only uncorrelated slices come near it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalranixHomeDisplayViewModelTest {

    private final CalranixHomeDisplayViewModel viewModel = new CalranixHomeDisplayViewModel();

    @Before
    public void assets() {
        MainActivity.assetManager = RuntimeEnvironment.getApplication().getAssets();
    }

    /** Rows the given seconds apart: independent noise on both channels, plus a slow wave common to both. */
    private void receive(int rows, float waveMilliVolt, int seconds) {
        Random random = new Random(2);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < rows; i++) {
            float wave = (float) (waveMilliVolt * Math.sin(2 * Math.PI * i / 90));
            data.writeBytes(CalranixHomeDevice.record((float) random.nextGaussian() * 20 + wave,
                    (float) random.nextGaussian() * 20 + 0.7f * wave, seconds));
        }
        viewModel.setBytearray(data.toByteArray());
    }

    private static Set<Integer> bottomRow(Bitmap bitmap) {
        Set<Integer> colors = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            colors.add(bitmap.getPixel(x, bitmap.getHeight() - 1));
        }
        return colors;
    }

    @Test
    public void aDayOfSlicesNearThePatternScoresHigh() {
        receive(3000, 0, 60);
        Bitmap heatmap = viewModel.getBitmapDrawableForDisplay_2Dheatmap().getValue().getBitmap();
        assertTrue(bottomRow(heatmap).contains(Color.RED));
    }

    @Test
    public void last24hMarksSlicesNearThePatternRedAndOthersWhite() {
        receive(240, 0, 60);
        assertEquals(Color.RED, viewModel.displayIt_last24h().getBitmap().getPixel(1380, 1399));
        receive(240, 667, 60);
        assertEquals(Color.WHITE, viewModel.displayIt_last24h().getBitmap().getPixel(1380, 1399));
    }

    @Test
    public void heatmapMarksEveryLocalMidnight() {
        // twelve and a half days, a row every quarter hour
        receive(1200, 0, 900);
        assertNotNull(viewModel.getBitmapDrawableForDisplay_2Dheatmap().getValue());

        // the demo sample ends at 21:00 in New York, when the UTC date is already a day ahead
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        MainActivity.DEBUG_USE_FAKE_DATA = true;
        MainActivity.DEMO_HAS_END_TIMESTAMP = "2026-12-16T02:00:00Z";
        try {
            Bitmap heatmap = viewModel.getBitmapDrawableForDisplay_2Dheatmap().getValue().getBitmap();
            // 1700 rows over 1699 minutes, midnight 21 hours before the end: row 439, x 109 at a quarter width
            assertEquals(Color.WHITE, heatmap.getPixel(109, heatmap.getHeight() / 8));
        } finally {
            MainActivity.DEBUG_USE_FAKE_DATA = false;
            MainActivity.DEMO_HAS_END_TIMESTAMP = "";
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void heatmapAndLast24hNeedAWholeSlice() {
        receive(119, 0, 60);
        assertNull(viewModel.getBitmapDrawableForDisplay_2Dheatmap().getValue());
        assertNull(viewModel.displayIt_last24h());
    }
}
