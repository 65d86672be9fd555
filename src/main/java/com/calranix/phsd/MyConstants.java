/*
 * Shared tuning values and text sizes for the screens.
 */
package com.calranix.phsd;

public final class MyConstants {
    // no instance of this class!

    public static final float STRESSthreshold = 475;
    public static final float SmoothingRatioEMA = 0.80f;

    /**
     * Passed to TextView.setTextSize(float), which reads them as scaled pixels.
     */
    public static final short Notify_Status_Textsize = 30;
    public static final short Map2D_Weekday_Textsize = 30;

    public static final short Map2D_STRESSscore_Textsize = 30;
    public static final short Map2D_STRESSlegend_Textsize = 24;

    private MyConstants() {
    }
}
