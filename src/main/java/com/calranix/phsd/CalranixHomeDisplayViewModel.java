/*
 * Holds plant sensor readings for display and turns them into bitmaps. Rows come either from a
 * byte array received over Bluetooth, which setBytearray stores and parseBytearray decodes into
 * two millivolt channels with cumulative timestamps, or from a sample CSV asset; a MainActivity
 * flag in getData picks the source. The heatmap path smooths both channels and computes a sliding
 * cross-correlation of their first differences over lags -60..60. It sums the windows per row into
 * an image, colors it, and scores each whole day by comparing 120-row slices with a reference
 * pattern loaded from another CSV asset. The data-reading display methods call getData first and
 * share the fixed-size row arrays and phRows.
 */
package com.calranix.phsd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;
import com.welie.blessed.BluetoothBytesParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * As an androidx ViewModel it is kept across configuration changes of its owner, so loaded rows
 * and LiveData values persist between redraws.
 */
public class CalranixHomeDisplayViewModel extends ViewModel {
    /**
     * Capacity of phVolt0, phVolt1 and phTS; byte parsing and CSV loading both stop at this many
     * rows.
     */
    private final int MAXROWS = 8192;
    private final int NUMCOLS = 2;
    /**
     * Raw received bytes, eight per record; replaced only while allowBytearrayUpdates is true and
     * read by parseBytearray, which needs it non-null.
     */
    private byte[] phbytearray;
    /**
     * Mirrors the length of phbytearray: 0 when it is null or has been cleared after parsing.
     */
    private MutableLiveData<Integer> phbytearrayLength;
    public MutableLiveData<String> infoText;
    public String instructionBtnpress = "Press button\n\non CalranixHome\nto receive plant data.";
    public MutableLiveData<String> infoTextBLE;
    /**
     * Gate checked by setInfoTextBLE and setBytearray; while false both calls change nothing and
     * return false. It must hold a non-null value because the checks unbox it.
     */
    public MutableLiveData<Boolean> allowBytearrayUpdates;
    private MutableLiveData<BitmapDrawable> bmpToDraw;
    /**
     * Per-row readings of the two channels in millivolts; only indices below phRows are valid, and
     * later entries keep whatever an earlier, longer load wrote.
     */
    private float[] phVolt0, phVolt1;
    /**
     * Seconds offset of each row: a running sum of record deltas for Bluetooth data, or the row
     * index times 60 for the CSV sample.
     */
    private int[] phTS;
    /**
     * Number of valid rows, 0..MAXROWS.
     */
    private int phRows;
    /**
     * End time of the data; the heatmap sets it before labeling days, so the last row maps to this
     * instant.
     */
    private Instant phinstant;
    /**
     * Flat reference values from the first column of the reference CSV, up to 15960 entries;
     * released once copied into STRESSPOINT121.
     */
    private int[] STRESSPOINT;
    private int[][] STRESSPOINT121; // reference pattern, 120 rows x 121 lags
    /**
     * 35 RGBA entries running from dark blue through cyan, green and yellow to dark red;
     * aggimgColormap maps low values to row 0 and high values to row 34.
     */
    private int[][] phColormap_linspace_jet_8bit = new int[][] {
            {0, 0, 127, 255},
            {0, 0, 161, 255},
            {0, 0, 195, 255},
            {0, 0, 229, 255},
            {0, 0, 255, 255},
            {0, 22, 255, 255},
            {0, 52, 255, 255},
            {0, 82, 255, 255},
            {0, 112, 255, 255},
            {0, 142, 255, 255},
            {0, 172, 255, 255},
            {0, 202, 255, 255},
            {2, 232, 244, 255},
            {26, 255, 220, 255},
            {50, 255, 195, 255},
            {75, 255, 171, 255},
            {99, 255, 147, 255},
            {123, 255, 123, 255},
            {147, 255, 99, 255},
            {171, 255, 75, 255},
            {195, 255, 50, 255},
            {220, 255, 26, 255},
            {244, 248, 2, 255},
            {255, 220, 0, 255},
            {255, 192, 0, 255},
            {255, 165, 0, 255},
            {255, 137, 0, 255},
            {255, 109, 0, 255},
            {255, 81, 0, 255},
            {255, 53, 0, 255},
            {255, 26, 0, 255},
            {229, 0, 0, 255},
            {195, 0, 0, 255},
            {161, 0, 0, 255},
            {127, 0, 0, 255}
    };

    /**
     * Allocates the row arrays once at MAXROWS; later loads overwrite them in place instead of
     * reallocating.
     */
    public CalranixHomeDisplayViewModel() {
            phbytearrayLength = new MutableLiveData<Integer>(0);
            infoText = new MutableLiveData<String>("infoText created");
            infoTextBLE = new MutableLiveData<String>(instructionBtnpress);
            allowBytearrayUpdates = new MutableLiveData<Boolean>(true);
            bmpToDraw = new MutableLiveData<BitmapDrawable>(null);
            phVolt0 = new float[MAXROWS];
            phVolt1 = new float[MAXROWS];
            phTS = new int[MAXROWS];
            phRows = 0;
            phinstant = Instant.now();
        }

        public LiveData<Integer> getLengthBytearray() {
            return phbytearrayLength;
        }
        public LiveData<String> getInfoText() { return infoText; }
        public void setInfoText(String arg) { this.infoText.setValue(arg);}
        public LiveData<String> getInfoTextBLE() { return infoTextBLE; }
        /**
         * Returns true only when the text was posted. LiveData.setValue is used, so this must run
         * on the main thread.
         */
        public boolean setInfoTextBLE(String arg) {
            boolean rslt = false;
            if (allowBytearrayUpdates.getValue()) {
                this.infoTextBLE.setValue(arg);
                rslt = true;
            }
            return rslt;
        }
        /**
         * Recomputes the heatmap on each call, which reloads the data, and posts it; the LiveData
         * holds null when fewer than 120 rows are available.
         */
        LiveData<BitmapDrawable> getBitmapDrawableForDisplay_2Dheatmap() {
            this.bmpToDraw.setValue(displayIt_2DHeatmapM());
            return bmpToDraw;
        }
        /**
         * Stores the caller's array reference, so later changes to that array show up at the next
         * parse. A null argument is accepted and reported as length 0.
         */
        public boolean setBytearray(byte[] arg) {
            boolean rslt = false;
            if (allowBytearrayUpdates.getValue()) {
                phbytearray = arg;
                if (phbytearray != null) {
                    this.phbytearrayLength.setValue(phbytearray.length);
                } else {
                    this.phbytearrayLength.setValue(0);
                }
                rslt = true;
            }
            return rslt;
        }

        /**
         * Scales a signed 24-bit ADC count to millivolts against a 2.048 full scale: 8388607, the
         * largest 24-bit signed value, gives 2048.0 mV and 4194304 gives about 1024.0 mV.
         */
        private float convertToMilliVolt(int x) {
            final float VFSR = 2.048f;

            final int FULL_SCALE = 8388607;

            return x * VFSR * 1000 / FULL_SCALE;
        }

        /**
         * Decodes records from the start of phbytearray into rows 0 onward and sets phRows. Fewer
         * than eight leftover bytes at the end are ignored, and decoding stops after MAXROWS rows;
         * for example, 20 bytes yield two rows and leave 4 bytes unread.
         */
        private void parseBytearray(boolean clearAfterParse) {
            BluetoothBytesParser parser = new BluetoothBytesParser(phbytearray);
            int maxOffset = phbytearray.length;

            float mVch1, mVch2;
            int cumsec = 0;
            int secdif;
            int ii = 0;
            final int RECORD_SIZE = 8;
            // The three reads consume 3, 3 and 2 bytes, so this check ensures a whole 8-byte
            // record remains before reading.
            while (ii < MAXROWS && parser.getOffset() + RECORD_SIZE <= maxOffset) {

                // each record: two signed 24-bit ADC readings, then the seconds since the previous record
                mVch1 = convertToMilliVolt(parser.getIntValue(BluetoothBytesParser.FORMAT_SINT24, ByteOrder.LITTLE_ENDIAN));
                mVch2 = convertToMilliVolt(parser.getIntValue(BluetoothBytesParser.FORMAT_SINT24, ByteOrder.LITTLE_ENDIAN));

                // The unsigned 16-bit delta adds 0..65535 seconds per record.
                secdif = parser.getUInt16();

                phVolt0[ii] = mVch1;
                phVolt1[ii] = mVch2;

                // Timestamps are cumulative, so phTS[0] equals the first record's delta rather
                // than 0; deltas 60, 60 and 30 give 60, 120 and 150.
                cumsec += secdif;
                phTS[ii] = cumsec;
                ++ii;
            }
            phRows = ii;
            Log.d("Display", String.format("Parsed %d rows", phRows));
            // getData passes false, so the bytes stay and every redraw decodes them again.
            if (clearAfterParse) {
                phbytearray = null;
                this.phbytearrayLength.setValue(0);
            }
        }

    /**
     * Runs the full heatmap pipeline and discards the drawable; only its effects on the shared
     * arrays, phinstant and the log remain.
     */
    public void displayIt() {
        displayIt_2DHeatmapM();
    }

        /**
         * First differences, one element shorter than the input: [1, 4, 9] gives [3, 5]. The input
         * must hold at least one element.
         */
        private float[] diff(float[] arr) {
            float[] res = new float[arr.length - 1];
            for (int ii = 0; ii < (arr.length - 1); ++ii) {
                res[ii] = arr[ii + 1] - arr[ii];
            }
            return res;
        }
        /**
         * Circular shift by k: positive k moves elements toward higher indices, negative k toward
         * lower ones, and |k| is reduced modulo the length. [a,b,c,d] with k=1 gives [d,a,b,c],
         * with k=-1 gives [b,c,d,a], and k=5 acts like k=1. Returns a new array and needs a
         * non-empty input.
         */
        private float[] roll(float[] arr, int k) {
            float[] res = new float[arr.length];
            int km = Math.floorMod(Math.abs(k), arr.length);

            if (km == 0) {
                System.arraycopy(arr,0, res,0, arr.length);
                return res;
            }
            if (k > 0) {
                System.arraycopy(arr, arr.length-km, res,0, km);
                System.arraycopy(arr, 0,  res,km, arr.length-km);
            }
            else {
                System.arraycopy(arr, km, res,0, arr.length-km);
                System.arraycopy(arr, 0,  res,arr.length-km, km);
            }
            return res;
        }
        /**
         * Arithmetic mean; an empty array gives 0/0, which is NaN for float.
         */
        private float mean(float[] arr) {

            float sum = 0;
            for(int ii = 0; ii < arr.length; ++ii) {
                sum += arr[ii];
            }
            return sum/arr.length;
        }
        /**
         * One-pass sample covariance with divisor n-1. dx uses the x mean before its update and
         * the y term uses the y mean after it, so C equals the sum of co-deviations from the final
         * means. For x=[1,2,3] and y=[2,4,6], the steps add 0, 1 and 3 to C, and 4/2 gives 2. A
         * single element gives 0/0, NaN.
         */
        private float cov(float[] x, float[] y) {
            float meanx=0;
            float meany=0;
            float n=0;
            float C=0;
            for (int ii = 0 ; ii < x.length; ii++) {
                n = n+1;
                float dx = (x[ii] - meanx);
                meanx += dx / n;
                meany += (y[ii] - meany) / n;
                C += dx * (y[ii] - meany);
            }
            return C/(x.length-1);
        }
        /**
         * Pearson correlation from three covariances. If either input is constant, every
         * co-deviation is exactly 0 and the result is 0/0, NaN; aggimg later drops such values.
         */
        private float cor(float[] x, float[] y) {
            return cov(x,y) / (float)(Math.sqrt(cov(x, x) * cov(y, y)));
        }

        // correlation of diffx and diffy for lags LAGMAX .. -LAGMAX
        private float[] xcorlagged_precalcDiffs(float[] diffx, float[] diffy, int LAGMAX) {
            // Result index k holds lag LAGMAX - k: with LAGMAX 60, res[0] is lag +60, res[60] lag
            // 0 and res[120] lag -60. Every pairing drops |lag| values, so a 120-value window at
            // lag 60 correlates only 60 pairs.
            float[] res = new float[(LAGMAX * 2) + 1];
            int ii;
            float[] pos = new float[LAGMAX + 1];
            for(ii = 0; ii < (LAGMAX + 1) ; ++ii) {
                // roll moves diffy right by ii, so after the first ii entries are dropped,
                // diffx[ii+j] is paired with diffy[j].
                pos[ii] = cor( (Arrays.copyOfRange(diffx, ii, diffx.length)), (Arrays.copyOfRange(roll(diffy, ii), ii, diffx.length)));
            }
            float[] neg = new float[LAGMAX];
            // A negative shift moves diffy left, so diffx[j] is paired with diffy[j+|ii|]; neg[0]
            // holds lag -LAGMAX and neg[LAGMAX-1] lag -1.
            for(ii = -LAGMAX ; ii < 0 ; ++ii) {
                neg[LAGMAX+ii] = cor( (Arrays.copyOfRange(diffx, 0, (diffx.length+ii))  ), (Arrays.copyOfRange(roll(diffy, ii), 0, (diffx.length+ii)  )  ));
            }
            // reverse both halves
            for(ii = 0 ; ii < Math.floorDiv(pos.length, 2) ; ++ii) {
                float tmp = pos[ii];
                pos[ii] = pos[pos.length-1-ii];
                pos[pos.length-1-ii] = tmp;
            }
            for(ii = 0 ; ii < Math.floorDiv(neg.length, 2) ; ++ii) {
                float tmp = neg[ii];
                neg[ii] = neg[neg.length-1-ii];
                neg[neg.length-1-ii] = tmp;
            }
            // After reversal, pos runs from lag LAGMAX down to 0 and neg from -1 down to -LAGMAX,
            // so joining them gives one descending lag axis.
            System.arraycopy(pos, 0, res, 0, pos.length);
            System.arraycopy(neg, 0, res, pos.length, neg.length);
            return res;
        }

        /**
         * Exponential smoothing of both channels: s[i] = (1-ratio)*s[i-1] + ratio*v[i], where
         * ratio 1 leaves the data unchanged and smaller ratios smooth more. Ratio 0.25, s=10 and
         * v=30 give 15. Returns null for a ratio outside (0, 1]; row 0 is copied unchanged, and
         * phRows must be at least 1.
         */
        private float[][] Smooth_and_HandleBTZ(float[] x, float[] y, float ratio) {
            //x and y have same len
            if ( (ratio <= 0) | (ratio > 1) ) {
                return null;
            }

            // Output length follows phRows, not x.length, so the full MAXROWS arrays can be passed
            // in.
            float[][] xysmo = new float[2][phRows];
            xysmo[0][0] = x[0];
            xysmo[1][0] = y[0];

            for(int ii = 1 ; ii < phRows ; ++ii) {
                // readings near zero on both channels are replaced by the previous raw reading
                if ( (Math.abs(x[ii])<1) & (Math.abs(y[ii])<1) ) {
                    // The replacement is the previous raw sample, not the smoothed one, and it
                    // applies only when both channels are under 1 mV; within a run of such pairs,
                    // x[ii-1] may itself be near zero.
                    xysmo[0][ii] = x[ii-1];
                    xysmo[1][ii] = y[ii-1];
                }
                else {
                    xysmo[0][ii] = x[ii];
                    xysmo[1][ii] = y[ii];
                }
                // Applied after the substitution, so a replaced sample still passes through the
                // smoothing.
                xysmo[0][ii] = (1-ratio) * xysmo[0][ii-1] + xysmo[0][ii] * ratio;
                xysmo[1][ii] = (1-ratio) * xysmo[1][ii-1] + xysmo[1][ii] * ratio;
            }

            return xysmo;
        }

        /**
         * Slides a WL-sample window in steps of SL and stores the 2*LAGMAX+1 lagged correlations
         * of each window; window r covers samples r*SL .. r*SL+WL-1. The row count is
         * (phRows-WL)/SL + 1: with phRows 126, WL 120 and SL 6, windows end at 119 and 125, giving
         * 2 rows. Requires phRows >= WL.
         */
        private float[][] XnD_60sec_precalcDiffs(float[] x, float[] y, int WL, int SL, int LAGMAX) {  // moving cross-correlation
            // first differences with a leading zero
            float[] diffx = new float[x.length];
            diffx[0] = 0;
            // The shifted copy keeps index i meaning the change into sample i, x[i] - x[i-1].
            System.arraycopy(diff(x),0,diffx,1, x.length-1);

            float[] diffy = new float[y.length];
            diffy[0] = 0;
            // The copy length is taken from x, so x and y must be equally long.
            System.arraycopy(diff(y),0,diffy,1,x.length-1);

            float[][] res = new float[ ( (phRows - WL) / SL ) + 1][ (LAGMAX * 2) + 1];
            int WLm = WL-1;
            int rix = 0;
            for (int ii = WLm ; ii < phRows ; ii += SL) {
                    float[] tmp = xcorlagged_precalcDiffs( (Arrays.copyOfRange(diffx, (ii - WLm), (ii + 1))),
                                                           (Arrays.copyOfRange(diffy, (ii - WLm), (ii + 1))),
                                                            LAGMAX);
                System.arraycopy(tmp,0,res[rix],0,tmp.length);
                ++rix;
            }
            return res;
        }

        /**
         * Spreads each window's correlations back over its WL rows and sums them: window ii adds
         * to rows SL*ii .. SL*ii+WL-1, the samples it was computed from. With WL 120 and SL 6, an
         * interior row collects up to 20 windows, so each cell lies roughly within -20..20, and
         * rows near either end get fewer windows or none. NaN values add nothing. The result has
         * phRows rows.
         */
        private float[][] aggimg(float[][] xnd, int WL, int SL) {
            float[][] res = new float[phRows][xnd[0].length];
            float tmp;
            for (int ii = 0 ; ii < xnd.length ; ++ii) {
                for (int jj = 0 ; jj<WL ; ++jj) {
                    for ( int kk = 0 ; kk < xnd[0].length ; ++kk) {
                        tmp = xnd[ii][kk];
                        if (!Float.isNaN(tmp)) {
                            res[(SL * ii) + jj][kk] += tmp;
                        }
                    }
                }
            }
            return res;
        }

        /**
         * Linear index into the 35-entry table: (v-lb)/(ub-lb)*34, truncated and clamped to 0..34.
         * v=0 with bounds -30 and 30 gives 17, the pale green {123,255,123}; v=30 or above gives
         * 34. A NaN value casts to 0, the darkest blue.
         */
        private int aggimgColormap(float agm_val, float agm_val_lb, float agm_val_ub) {
            int rix = (int)( ((agm_val - agm_val_lb) / (agm_val_ub - agm_val_lb)) * (phColormap_linspace_jet_8bit.length-1) );
            rix = Math.max(Math.min(rix, phColormap_linspace_jet_8bit.length-1), 0);
            // Table rows are R, G, B, A; they are packed as 0xAARRGGBB for Bitmap ARGB_8888.
            int ARGB  = phColormap_linspace_jet_8bit[rix][2];
            ARGB |= phColormap_linspace_jet_8bit[rix][1] << 8;
            ARGB |= phColormap_linspace_jet_8bit[rix][0] << 16;
            ARGB |= phColormap_linspace_jet_8bit[rix][3] << 24;
            return ARGB;
        }
        /**
         * Renders agm with rows along x and columns along y, keeping every hDecimateby-th row and
         * vDecimateby-th column. The output size is rows/h by columns/v, floored: 1000 rows and
         * 121 columns with steps 4 and 1 give 250 by 121. Pixels start white, then each sampled
         * cell is colored with bounds -30..30, and column 0 (lag +60 in the pipeline) lands on the
         * top pixel row.
         */
        private Bitmap aggimgToBitmap(float[][] agm, int hDecimateby, int vDecimateby) {
            int pw = Math.floorDiv(agm.length, hDecimateby);
            int ph = Math.floorDiv(agm[0].length, vDecimateby);
            int[] ARGB = new int[pw * ph];
            int ii, jj, resx, resy;
            for (int i = 0; i < pw; ++i) {
                for (int j = 0; j < ph; ++j) {
                    ARGB[j * pw + i] = 0xFFFFFFFF;
                }
            }
            float sxlb = 0;
            float sxub = agm.length;
            float sylb = 0;
            float syub = agm[0].length;
            float xx, yy, agm_val;
            int col_val;

            for (ii = 0 ; ii < agm.length ; ii += hDecimateby) {
                for (  jj = 0 ; jj < agm[0].length ; jj += vDecimateby ) {
                    xx = ii;
                    yy = jj;
                    agm_val = agm[ii][jj];
                    col_val = aggimgColormap(agm_val,-30,30);

                    // Scales the row index into the pixel range; with 1000 rows and 250 pixels,
                    // row 8 lands at x 2.
                    resx = (int) Math.floor((xx - sxlb) * pw / (sxub - sxlb));
                    resy = (int) Math.floor((yy - sylb) * ph / (syub - sylb));
                    resx = Math.max(0, Math.min(pw - 1, resx));
                    resy = Math.max(0, Math.min(ph - 1, resy));
                    ARGB[resy * pw + resx] = col_val;
                }
            }
            return Bitmap.createBitmap(ARGB, pw, ph, Bitmap.Config.ARGB_8888);
        }

        /**
         * Reads the reference CSV asset and keeps the integer in the first column of each line, at
         * most 15960 lines. An I/O or CSV error is only logged, and STRESSPOINT is left all zeros,
         * so scoring still runs against that pattern.
         */
        private void getSTRESSPOINTdata() {
            STRESSPOINT = new int[15960];
            String CSVdata = "ad5121d7063854d6783fbee1046b1a97.csv";
            Log.d("Display", "Trying to read CSV data");
            try {
                InputStream is = MainActivity.assetManager.open(CSVdata);
                CSVReader reader = new CSVReader(new InputStreamReader(is));
                List<String[]> myCSVcontent = reader.readAll();
                reader.close();
                is.close();
                int cnt = 0;
                for (String[] toks : myCSVcontent) {
                    STRESSPOINT[cnt] = Integer.parseInt(toks[0]);
                    ++cnt;
                    if (cnt >= 15960) { //protect-over-read
                        break;
                    }
                }
                Log.d("Display", String.format("CSV data has cnt: %d", cnt));
            } catch (IOException e) {
                Log.d("Display", String.format("Cannot find asset file %s", CSVdata));
            } catch (CsvException e) {
                Log.e("readFromFile", "Can not read CSV file: " + e.toString());
            }
        }

        /**
         * Refills the row arrays from the selected source. Bytes are parsed without clearing, so
         * each redraw decodes the same data again.
         */
        private void getData() {
            if (!MainActivity.DEBUG_USE_FAKE_DATA) {
                parseBytearray(false);
            }
            else {
                String sampleCSVdata = "PSTvl6d.csv";
                Log.d("Display", "Trying to read CSV sample data");
                try {
                    InputStream is = MainActivity.assetManager.open(sampleCSVdata);
                    CSVReader reader = new CSVReader(new InputStreamReader(is));
                    reader.skip(1);
                    List<String[]> myCSVcontent = reader.readAll();
                    reader.close();
                    is.close();
                    // phRows is reset only after readAll succeeds; if the asset cannot be opened
                    // or read, the previous rows and count stay in place. Column 1 and column 2
                    // after the skipped header become the two channels, with rows 60 seconds
                    // apart.
                    phRows = 0;
                    for (String[] toks : myCSVcontent) {
                        phVolt0[phRows] = Float.parseFloat(toks[1]);
                        phVolt1[phRows] = Float.parseFloat(toks[2]);
                        phTS[phRows] = phRows*60;
                        ++phRows;
                        if (phRows >= MAXROWS) {  //protect-over-read
                            break;
                        }
                    }
                    Log.d("Display", String.format("CSV sample data has phRows: %d", phRows));
                }
                catch (IOException e) {
                    Log.d("Display", String.format("Cannot find asset file %s", sampleCSVdata));
                }
                catch (CsvException e) {
                    Log.e("readFromFile", "Can not read CSV file: " + e.toString());
                }
            }
        }

        /**
         * Builds a bitmap twice the heatmap height: the upper half holds the correlation heatmap
         * with day lines and weekday labels, the lower half one score bar per complete day.
         * Returns null below 120 rows, the window length, since XnD needs at least one full
         * window.
         */
        private BitmapDrawable displayIt_2DHeatmapM() {
            getData();
            if (phRows < 120) {
                return null;
            }
            Log.d("Display", String.format("len phVolt0: %d", phVolt0.length));

            float[][] phVolt01_smo = Smooth_and_HandleBTZ(phVolt0, phVolt1, MyConstants.SmoothingRatioEMA);

            long tim01;
            long tim0 = System.currentTimeMillis();
            // Window of 120 samples, step 6 and lags up to ±60, giving 121 columns.
            float[][] xnd = XnD_60sec_precalcDiffs(phVolt01_smo[0], phVolt01_smo[1], 120, 6, 60);
            tim01 = System.currentTimeMillis() - tim0;
            Log.d("Display", String.format("time XnD: %d",tim01));

            tim0 = System.currentTimeMillis();
            float[][] cc = aggimg(xnd,120,6);
            tim01 = System.currentTimeMillis() - tim0;
            Log.d("Display", String.format("time aggimg: %d",tim01));
            Log.d("Display", String.format("dim aggimg: %d %d",cc.length,cc[0].length));

            int use_hDecimateby = 4;
            // Each bitmap column covers 4 rows; the height stays at 121, one pixel per lag.
            Bitmap imageBitmap = aggimgToBitmap(cc,use_hDecimateby,1);
            // heatmap in the upper half, score bars in the lower half
            Bitmap duplicateBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight()*2, Bitmap.Config.RGB_565);
            // bh is the heatmap height; everything in the lower half is drawn at y + bh.
            int bh = imageBitmap.getHeight();
            int bw = imageBitmap.getWidth();
            Canvas targetCanvas = new Canvas(duplicateBitmap);

            targetCanvas.drawBitmap(imageBitmap, 0.0f, 0.0f, null);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(1);

            // Horizontal line at mid-height, next to the lag-0 row, which is row 60 of 121.
            targetCanvas.drawLine(   0,  bh/2.0f  ,   bw,  bh/2.0f   , paint);

            // With sample data and a configured end timestamp, the demo gets a fixed end time;
            // otherwise the last row is taken as now.
            if ((MainActivity.DEBUG_USE_FAKE_DATA & !MainActivity.DEMO_HAS_END_TIMESTAMP.isEmpty()))
                phinstant = Instant.parse(MainActivity.DEMO_HAS_END_TIMESTAMP);
            else
                phinstant = Instant.now();

            // The first row's time is the end time minus the last cumulative offset, so the span
            // lastTS - firstTS equals phTS[phRows-1].
            long firstTS = phinstant.getEpochSecond() - phTS[phRows - 1];
            long lastTS = phinstant.getEpochSecond();
            Log.d("Display", String.format("Seconds range: %d  %d", firstTS, lastTS));
            Log.d("Display", String.format("Date.from(phinstant): %s ", Date.from(phinstant).toString()));
            Log.d("Display", String.format("Date.from(firstTS): %s ", Date.from(Instant.ofEpochSecond(firstTS)).toString()));
            Log.d("Display", String.format("Date.from(lastTS): %s ", Date.from(Instant.ofEpochSecond(lastTS)).toString()));
            Log.d("Display", String.format("Date.from(Instant.EPOCH): %s ", Date.from(Instant.EPOCH).toString()));
            Log.d("Display", String.format("Instant.EPOCH.getEpochSecond(): %d ", (Instant.EPOCH.getEpochSecond())));
            // UTC offset used for the midnight grid; for a fixed demo end time it is taken at that
            // instant, so a different current offset does not move the lines.
            int localTZoffsetInSeconds = ZonedDateTime.now().getOffset().getTotalSeconds();
            if ((MainActivity.DEBUG_USE_FAKE_DATA & !MainActivity.DEMO_HAS_END_TIMESTAMP.isEmpty())) {
                localTZoffsetInSeconds = ZonedDateTime.ofInstant(phinstant, ZoneId.systemDefault()).getOffset().getTotalSeconds();
            }
            Log.d("Display", String.format("ZonedDateTime.now(): %s ", ZonedDateTime.now().toString()));
            Log.d("Display", String.format("TZ localTZoffsetInSeconds: %d ", localTZoffsetInSeconds));
            Log.d("Display", String.format("TZ ID: %s ", ZonedDateTime.now().getZone().toString()));

            // The local day start of lastTS, shifted back by the local offset, gives local
            // midnight. For example, at offset +7200 a local start of 00:00 becomes 22:00Z of the
            // previous day.
            long recentMidnight = ((((lastTS + localTZoffsetInSeconds) / 86400) * 24 * 3600) - localTZoffsetInSeconds);
            Log.d("Display", String.format("recentMidnight: %d ", recentMidnight));
            Log.d("Display", String.format("recentMidnight String: %s ", Date.from(Instant.ofEpochSecond(recentMidnight)).toString()));
            Log.d("Display", String.format("phRows: %d ", phRows));
            ZoneId localTZid = ZonedDateTime.now().getZone();

            // per day going back from the most recent midnight: start row and end row
            int[][] intervalOfInterestix = new int[(int) ((lastTS - firstTS) / 86400) + 1][2];
            // Count of filled entries in intervalOfInterestix. The array holds span/86400 + 1
            // entries, the most midnights such a span can contain, so the loop below stays within
            // it.
            int iofilength = 0;
            // Weekday labels sit 15 px right of the day line with their baseline 25 px from the
            // top.
            float toy = 25.0f;
            float tox = 15;
            Paint barPaint;
            // Walks back one day at a time from the latest local midnight while that midnight is
            // after the first row's time.
            for (long ii = recentMidnight; (firstTS < ii); ii -= 86400) {
                // Converts the midnight to a row index by its share of the span. For 1440 rows one
                // minute apart and a midnight 6 hours before the end: (86340-21600)/86340*1440 ≈
                // 1079.7, truncated to 1079 and drawn at x = 1079/4 = 269.
                int tix = (int) (((float) (ii - firstTS) / (lastTS - firstTS)) * phRows);
                Log.d("Display", String.format("tix: %d ",tix));
                float bx = (tix / use_hDecimateby);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                targetCanvas.drawLine(   bx,  0,   bx,  bh*2   , paint);
                // Taking the time 45 seconds past midnight picks the day that starts at the line;
                // the enum name is cut to two letters, such as MO for MONDAY.
                String tmps = ZonedDateTime.ofInstant(Instant.ofEpochSecond(ii + 45), localTZid).getDayOfWeek().toString();
                tmps = tmps.substring(0,2);
                paint.setColor(Color.BLACK);
                paint.setTextSize(MyConstants.Map2D_Weekday_Textsize);
                targetCanvas.drawText(tmps,bx + tox,toy,paint);
                // Entry 0 spans from the latest midnight to the last row, the partial current day;
                // each later entry ends where the next-newer day starts, so entries run backward
                // in time.
                intervalOfInterestix[iofilength][0] = tix;
                if (iofilength == 0) {
                    intervalOfInterestix[iofilength][1] = phRows - 1;
                }
                else {
                    intervalOfInterestix[iofilength][1] = intervalOfInterestix[iofilength-1][0];
                }
                ++iofilength;
            }
            Log.d("Display", String.format("intervalOfInterestix length: %d ",iofilength));
            // Entry 0 gets no bar, so bars cover only complete days.
            int Nbars = iofilength - 1;
            barPaint = new Paint();
            barPaint.setColor(Color.GRAY);
            barPaint.setStyle(Paint.Style.FILL);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLUE);
            textPaint.setTextSize(MyConstants.Map2D_STRESSscore_Textsize);
            // bw and Nbars + 2 are both int, so the division truncates before the result becomes a
            // float. Only the text position uses barWidth; bar edges come from the interval
            // indices.
            float barWidth = bw / (Nbars + 2);
            float spacing = 0.2f * barWidth;
            barWidth *= 0.8f;
            getSTRESSPOINTdata();
            // Rearranges the flat pattern into 120 row offsets by 121 lag columns: [xx][yy] is
            // STRESSPOINT[xx + (yy+5)*120], so the values are read as blocks of 120 per column and
            // the first 5 blocks (600 values) are skipped. The highest index used is 15119, below
            // the 15960 read.
            STRESSPOINT121 = new int[120][121];
            for (int xx = 0 ; xx < 120 ; ++xx ) {
                for (int yy = 0; yy < 121; ++yy) {
                    STRESSPOINT121[xx][yy] = STRESSPOINT[xx + ((yy+5)*120)];
                }
            }
            // Released after copying; the next call reads the asset again.
            STRESSPOINT = null;
            short sliceCNT = 0;
            int sliceLENm = 120;
            int ioilastix, slice;
            for (int ii = 1; ii < iofilength; ++ii) {
                float score = 0;
                // A day contributes at most 12 slices of 120 rows (1440 rows), never past its
                // interval end.
                int ioilastixCALC = (sliceLENm * 12);
                ioilastix = Math.min(intervalOfInterestix[ii][0] + ioilastixCALC - 1, intervalOfInterestix[ii][1]);
                // The slice loop keeps a slice only if its last row, slice+119, is at most
                // ioilastix. For a start of 100 and an end of 1600: ioilastix = min(1539, 1600) =
                // 1539, and slices start at 100, 220 .. 1420, twelve in all.
                sliceCNT = 0;
                // count slices whose distance to the reference pattern is below the threshold
                for (slice = intervalOfInterestix[ii][0]; (slice < ioilastix+1-sliceLENm+1); slice += sliceLENm) {
                    double edist = 0;
                    for ( int xx = 0 ; xx < 120 ; ++xx ) {
                        for (int yy = 0; yy < 121; ++yy) {
                            // Reference values are stored as integers scaled by one million; the
                            // distance is the Euclidean norm over all 120 x 121 cells of the
                            // aggregated image.
                            edist += Math.pow((cc[slice + xx][yy] - STRESSPOINT121[xx][yy]/1000000.0f), 2.0);
                        }
                    }
                    edist = Math.sqrt(edist);
                    if (edist < MyConstants.STRESSthreshold) {
                        score += 1;
                    }
                    ++sliceCNT;
                    Log.d("SLICE", String.format("startix endix CNT edist: %d  %d  %d %f",
                                                 intervalOfInterestix[ii][0], intervalOfInterestix[ii][1], sliceCNT, edist));
                }
                // Share of matching slices on a 0..10 scale: 3 matches out of 12 give 2.5. A day
                // without a full slice has sliceCNT 0, and 0/0 gives NaN.
                float height = (score/sliceCNT) * 10.0f;
                Log.d("SLICE", String.format("startix endix CNT score: %d  %d  %d %f",
                                              intervalOfInterestix[ii][0], intervalOfInterestix[ii][1], sliceCNT, height) );
                // A height of 10 fills the whole lower half.
                float barHeight = (height / 10.0f) * bh; // Calculate the height of the bar

                // Bar edges are the day's start and end rows divided by the 4-row column step, in
                // integer arithmetic, then inset by spacing on each side.
                float left = intervalOfInterestix[ii][0]/ use_hDecimateby + spacing;
                float top = bh - barHeight;
                float right = intervalOfInterestix[ii][1] / use_hDecimateby - spacing;
                float bottom = bh;

                // Drawn green first, then painted over in yellow above 3 and red above 6, with the
                // text white, red and white respectively.
                barPaint.setColor(Color.GREEN);
                targetCanvas.drawRect(left, top+bh, right, bottom+bh, barPaint);
                textPaint.setColor(Color.WHITE);
                if (height > 3.0f) {
                    barPaint.setColor(Color.YELLOW);
                    targetCanvas.drawRect(left, top+bh, right, bottom+bh, barPaint);
                    textPaint.setColor(Color.RED);
                }
                if (height > 6.0f) {
                    barPaint.setColor(Color.RED);
                    targetCanvas.drawRect(left, top+bh, right, bottom+bh, barPaint);
                    textPaint.setColor(Color.WHITE);
                }
                // The text is placed barWidth/2.8 right of the bar's left edge, with its baseline
                // 30 px below the bar top but no lower than 20 px above the bottom.
                targetCanvas.drawText(String.format("%.1f",height),                     barWidth / 2.8f + left, Math.min(bh + top + 30, bh*2-20), textPaint);
            }
            Log.d("Display", String.format("Last log before return(): %d ", 99));
            return new BitmapDrawable(null, duplicateBitmap);
        }

        /**
         * Plots both channels as polylines, channel 0 red and channel 1 blue, on a 1600 x 1200
         * black canvas with a white border and a zero line. The y-range is symmetric around 0, and
         * the x-range of phRows*60 seconds fits rows 60 seconds apart.
         */
        public BitmapDrawable displayIt_LinegraphM() {
            getData();

            int bw = 1600;
            int bh = 1200;
            Bitmap duplicateBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.RGB_565);
            float[] maxval = { phVolt0[0], phVolt1[0] };
            float[] minval = { phVolt0[0], phVolt1[0] };
            for (float val : phVolt0) {
                if (val > maxval[0])  maxval[0] = val;
                if (val < minval[0])  minval[0] = val;
            }
            for (float val : phVolt1) {
                if (val > maxval[1])  maxval[1] = val;
                if (val < minval[1])  minval[1] = val;
            }
            Log.d("Display", String.format("maxval0 maxval1 minval0 minval1: %f %f %f %f ", maxval[0], maxval[1], minval[0], minval[1]));
            // symmetric y-range around zero with 20% margin
            float symmax = (Math.max(Math.max(Math.abs(maxval[0]),Math.abs(minval[0])),
                                     Math.max(Math.abs(maxval[1]),Math.abs(minval[1])))) * 1.2f;

            float sxlb = 0;
            float sxub = phRows * 60;
            float sylb = -symmax;
            float syub = symmax;
            float xx, yy;
            int resx,resy;
            int[] resxy_ch1_prev = new int[]{0,0};
            int[] resxy_ch2_prev = new int[]{0,0};
            Canvas targetCanvas = new Canvas(duplicateBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            targetCanvas.drawRect(0.0f, 0.0f, bw - 1, bh - 1, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            targetCanvas.drawRect(0.0f, 0.0f, bw - 1, bh - 1, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            targetCanvas.drawLine(0, bh/2.0f, bw, bh/2.0f, paint);
            paint.setStrokeWidth(2);
            for ( int ii = 0 ; ii < phRows ; ++ii) {
                xx = phTS[ii];
                yy = phVolt0[ii];
                // Maps time and millivolts to pixels and flips y so positive values go up: yy =
                // symmax gives 1200, clamped to 1199 and drawn at y 1, while yy = 0 lands at 600,
                // the zero line.
                resx = (int)Math.floor((xx - sxlb) * bw / (sxub - sxlb));
                resy = (int)Math.floor((yy - sylb) * bh / (syub - sylb));
                resx = Math.max(0, Math.min(bw-1, resx));
                resy = bh - Math.max(0, Math.min(bh-1, resy));
                // The first row only sets the start point; each segment joins a row to the
                // previous one of the same channel.
                if (ii > 0) {
                    paint.setColor(Color.RED);
                    targetCanvas.drawLine(resxy_ch1_prev[0], resxy_ch1_prev[1], resx, resy, paint);
                }
                resxy_ch1_prev[0] = resx;
                resxy_ch1_prev[1] = resy;

                xx = phTS[ii];
                yy = phVolt1[ii];
                resx = (int)Math.floor((xx - sxlb) * bw / (sxub - sxlb));
                resy = (int)Math.floor((yy - sylb) * bh / (syub - sylb));
                resx = Math.max(0, Math.min(bw-1, resx));
                resy = bh - Math.max(0, Math.min(bh-1, resy));
                if (ii > 0) {
                    paint.setColor(Color.BLUE);
                    targetCanvas.drawLine(resxy_ch2_prev[0], resxy_ch2_prev[1], resx, resy, paint);
                }
                resxy_ch2_prev[0] = resx;
                resxy_ch2_prev[1] = resy;
            }
            Log.d("Display", String.format("Last log before return(): %d ", 99));
            return new BitmapDrawable(null, duplicateBitmap);

        }

        /**
         * Scores up to 12 slices of 120 rows counted back from the last row and draws one bar per
         * slice on a 1440 x 1400 canvas, newest at the right. Returns null below 120 rows.
         */
        public BitmapDrawable displayIt_last24h() {
            getData();
            int sliceLENm = 120;
            if (phRows < sliceLENm) {
                return null;
            }
            Log.d("Display", String.format("len phVolt0: %d", phVolt0.length));

            float[][] phVolt01_smo = Smooth_and_HandleBTZ(phVolt0, phVolt1, MyConstants.SmoothingRatioEMA);

            long tim01;
            long tim0 = System.currentTimeMillis();
            float[][] xnd = XnD_60sec_precalcDiffs(phVolt01_smo[0], phVolt01_smo[1], 120, 6, 60);
            tim01 = System.currentTimeMillis() - tim0;
            Log.d("Display", String.format("time XnD: %d",tim01));

            tim0 = System.currentTimeMillis();
            float[][] cc = aggimg(xnd,120,6);
            tim01 = System.currentTimeMillis() - tim0;
            Log.d("Display", String.format("time aggimg: %d",tim01));
            Log.d("Display", String.format("dim aggimg: %d %d",cc.length,cc[0].length));

            Bitmap duplicateBitmap = Bitmap.createBitmap(1440, 1400, Bitmap.Config.RGB_565);
            int bh = duplicateBitmap.getHeight();
            int bw = duplicateBitmap.getWidth();
            Canvas targetCanvas = new Canvas(duplicateBitmap);
            targetCanvas.drawBitmap(duplicateBitmap, 0.0f, 0.0f, null);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(1);
            targetCanvas.drawLine(0, 0, bw, 0, paint);
            targetCanvas.drawLine(0, bh, bw, bh, paint);
            targetCanvas.drawLine(bw, 0, bw, bh, paint);
            Paint barPaint = new Paint();
            barPaint.setColor(Color.WHITE);
            barPaint.setStyle(Paint.Style.FILL);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(38.0f);
            getSTRESSPOINTdata();
            STRESSPOINT121 = new int[120][121];
            for (int xx = 0 ; xx < 120 ; ++xx ) {
                for (int yy = 0; yy < 121; ++yy) {
                    STRESSPOINT121[xx][yy] = STRESSPOINT[xx + ((yy+5)*120)];
                }
            }
            STRESSPOINT = null;
            short sliceCNT = 0;
            // Distances are drawn on a fixed 0..900 scale; larger values are capped at 900.
            float maxedist = 900.0f;
            // Shifts x so the last row sits at the right edge: with 2000 rows deltx is 560, and
            // the newest slice, starting at row 1880, spans x 1320..1440 before the 15% insets.
            float deltx = cc.length - bw;
            // one bar per slice, newest first, at most 12 slices
            for (int slice = cc.length - sliceLENm; slice >= Math.max(0, cc.length - sliceLENm * 12); slice -= sliceLENm) {
                double edist = 0;
                for ( int xx = 0 ; xx < 120 ; ++xx ) {
                    for (int yy = 0; yy < 121; ++yy) {
                        edist += Math.pow((cc[slice + xx][yy] - STRESSPOINT121[xx][yy]/1000000.0f), 2.0);
                    }
                }
                edist = Math.sqrt(edist);
                ++sliceCNT;
                Log.d("SLICE", String.format("24h startix endix CNT edist: %d  %d  %d %f",
                                             slice, slice + sliceLENm - 1, sliceCNT, edist));
                if (edist < MyConstants.STRESSthreshold) {
                    barPaint.setColor(Color.RED);
                }
                else {
                    barPaint.setColor(Color.WHITE);
                }
                // The bar top lies at edist/900 of the height and its bottom at the canvas edge,
                // so larger distances give shorter bars: edist 450 gives a 700 px bar out of 1400.
                targetCanvas.drawRect(slice - deltx + sliceLENm * 0.15f, Math.min((float) edist, maxedist) / maxedist * bh,
                                      slice - deltx + sliceLENm * 0.85f, bh, barPaint);
                if (sliceCNT == 1) {
                    targetCanvas.drawText("Now", slice - deltx + sliceLENm * 0.18f, bh * 0.2f, textPaint);
                }
                // Even slice counts get a label of twice the count in hours, so the second slice
                // reads -4h; the first slice reads Now.
                if (Math.floorMod(sliceCNT, 2) == 0) {
                    targetCanvas.drawText(String.format("-%dh", sliceCNT * 2),
                                          slice - deltx + sliceLENm * 0.18f, bh * 0.2f, textPaint);
                }
            }
            // threshold line
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
            targetCanvas.drawLine(0, Math.min(MyConstants.STRESSthreshold, maxedist) / maxedist * bh, bw,
                                  Math.min(MyConstants.STRESSthreshold, maxedist) / maxedist * bh, paint);
            return new BitmapDrawable(null, duplicateBitmap);
        }

        /**
         * Plots both channels as single pixels, red and blue, on an 800 x 600 white pixel array,
         * with a black pixel on the middle row under each point. The x-range is fixed at 491520
         * seconds, which is MAXROWS rows at 60 seconds each.
         */
        public BitmapDrawable displayIt_LinegraphM_OLD() {
            getData();
            int pw = 800;
            int ph = 600;
            int[] ARGB = new int[pw * ph];
            for (int i = 0; i < pw; ++i) {
                for (int j = 0; j < ph; ++j) {
                    ARGB[j * pw + i] = 0xFFFFFFFF;
                }
            }
            float[] maxval = { phVolt0[0], phVolt1[0] };
            float[] minval = { phVolt0[0], phVolt1[0] };
            for (float val : phVolt0) {
                if (val > maxval[0])  maxval[0] = val;
                if (val < minval[0])  minval[0] = val;
            }
            for (float val : phVolt1) {
                if (val > maxval[1])  maxval[1] = val;
                if (val < minval[1])  minval[1] = val;
            }

            Log.d("Display", String.format("maxval0 maxval1 minval0 minval1: %f %f %f %f ", maxval[0], maxval[1], minval[0], minval[1]));
            float symmax = Math.max(Math.max(Math.abs(maxval[0]),Math.abs(minval[0])),
                                    Math.max(Math.abs(maxval[1]),Math.abs(minval[1]))) * 1.2f;
            float sxlb = 0;
            float sxub = 491520f;
            float sylb = -symmax;
            float syub = symmax;
            int resx, resy;
            for ( int ii = 0 ; ii < phRows ; ++ii) {
                float xx = phTS[ii];
                float yy = phVolt0[ii];
                resx = (int)Math.floor((xx - sxlb) * pw / (sxub - sxlb));
                resy = (int)Math.floor((yy - sylb) * ph / (syub - sylb));
                resx = Math.max(0,Math.min(pw-1,resx));
                resy = ph-Math.max(0, Math.min(ph - 1, resy));
                ARGB[resy*pw+resx] = 0xFFFF0000;
                float xx1 = phTS[ii];
                float yy1 = phVolt1[ii];
                resx = (int) Math.floor((xx1 - sxlb) * pw / (sxub - sxlb));
                resy = (int) Math.floor((yy1 - sylb) * ph / (syub - sylb));
                resx = Math.max(0, Math.min(pw - 1, resx));
                resy = ph-Math.max(0, Math.min(ph - 1, resy));
                ARGB[resy * pw + resx] = 0xFF0000FF;
                // Marks the middle row at each plotted column, so the axis is built from the data
                // points.
                ARGB[ph/2 * pw + resx] = 0xFF000000;
            }
            Bitmap bitmap = Bitmap.createBitmap(ARGB, pw, ph, Bitmap.Config.ARGB_8888);
            Log.d("Display", String.format("Last log before return(): %d ", 99));
            return new BitmapDrawable(null, bitmap);
        }

        /**
         * Builds a solid red 100 x 100 ARGB bitmap and neither stores nor returns it.
         */
        public void displayIt_dummyOK01() {
            int matWidth = 100;
            int matHeight = 100;
            int[] rgbValues = new int[matWidth * matHeight];

            for (int i = 0; i < matWidth; ++i) {
                for (int j = 0; j < matHeight; ++j) {
                    rgbValues[j * matWidth + i] = 0xFFFF0000;
                }
            }
            Bitmap.createBitmap(rgbValues, matWidth, matHeight, Bitmap.Config.ARGB_8888);
        }
}
