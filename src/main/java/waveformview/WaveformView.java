/*
 * Draws an audio waveform from a CheapSoundFile's frame gains as three nested vertical bars per
 * column: maximum, average and minimum. setSoundFile swaps the file on the UI thread. Each onDraw
 * call then snapshots the gains, and computeDoublesForAllZoomLevels smooths them, bins them into
 * columns for the current zoom level and normalises them to 0..1. computeIntsForThisZoomLevel
 * scales them to pixel half-heights, and the draw loop paints them from mOffset. The zoom and
 * conversion methods read the per-level tables and mNumZoomLevels, which only exist after the
 * first draw has computed them.
 */
package waveformview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import de.telnedor.coachyyplayer.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * WaveformView is an Android view that displays a visual representation
 * of an audio waveform.  It retrieves the frame gains from a CheapSoundFile
 * object and computes the max, average and min contours of the shape.
 * <p>
 * This class doesn't handle selection or any of the touch interactions
 * directly, so it exposes a listener interface.  The class that embeds
 * this view should add itself as a listener and make the appropriate
 * changes to the waveform parameters.
 */
public class WaveformView extends View {

    /**
     * Columns drawn per screen pixel. It multiplies the buffer sizes and the start index, and when
     * it is not 1 the stroke width becomes 2 / resolutionFactor.
     */
    public int resolutionFactor = 1;

    /**
     * Interface the owner of this class implements to respond to
     * UI events.
     */
    public interface WaveformListener {
        /**
         * Sent when the user starts touching the waveform.
         */
        public void waveformTouchStart(float x);

        /**
         * Sent if the user drags the current selection to a new position.
         */
        public void waveformTouchMove(float x);

        /**
         * Sent if the user ends a drag.
         */
        public void waveformTouchEnd();

        /**
         * Sent when the user flings the waveform.
         */
        public void waveformFling(float x);

        /**
         * Called when the waveform has been drawn.
         */
        public void waveformDraw();

        public void waveformZoomIn();

        public void waveformZoomOut();
    }

    // Colors
    private Paint mSelectedLinePaint;
    /**
     * Full theme colour, painted last, so the minimum bar sits innermost.
     */
    private Paint minPaint;
    /**
     * Theme colour at half brightness, used for the average bar.
     */
    private Paint avgPaint;
    /**
     * Theme colour at quarter brightness (fillColor halved again), used for the outermost maximum
     * bar.
     */
    private Paint mUnselectedLinePaint;
    private Paint mUnselectedBkgndLinePaint;
    private Paint mBorderLinePaint;
    private Paint mPlaybackLinePaint;
    private Paint mTimecodePaint;
    private Paint mGridPaint;

    private CheapSoundFile mSoundFile;
    private int mSampleRate;
    private int mSamplesPerFrame;
    /**
     * Length of the whole song in pixels for each zoom level; maxPos() reads it.
     */
    private int[] mLenByZoomLevel;
    /**
     * Per-column bar half-heights in pixels; null marks them as stale after a zoom or file change.
     */
    private int[] mHeightsAtThisZoomLevelAvg;
    private int[] mHeightsAtThisZoomLevelMin;
    private int[] mHeightsAtThisZoomLevelMax;
    /**
     * Normalised heights in 0..1 per column, squared inside that range.
     */
    private double[] maxHeight, minHeight, avgHeight;
    /**
     * Pixels per frame for each zoom level, used by every time/pixel conversion.
     */
    private double[] mZoomFactorByZoomLevel;
    /**
     * Level 0 is the most zoomed in; each level above halves the number of columns.
     */
    private int mZoomLevel;
    private int mNumZoomLevels;
    /**
     * First visible pixel column; zoomIn and zoomOut rescale it around the view's centre.
     */
    private int mOffset;
    private WaveformListener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private float mInitialScaleSpan;
    private int mPlaybackPos;
    /**
     * Selection bounds in pixels at the current zoom level; zooming doubles or halves them.
     */
    private int mSelectionStart;
    private int mSelectionEnd;
    private float mDensity;
    private boolean mInitialized;
    /**
     * Total frames the file announces, which can exceed the gains read so far.
     */
    private int expectedFrames;
    /**
     * Raw per-column maximum, minimum and average of the smoothed gains, before normalisation.
     */
    private double scaledValues[], scaledValuesMin[], scaledValuesAvg[];

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);

        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(false);
        mGridPaint.setColor(getResources().getColor(R.color.grid_line));

        mSelectedLinePaint = new Paint();
        mSelectedLinePaint.setAntiAlias(false);
        mSelectedLinePaint.setColor(getResources().getColor(R.color.waveform_selected));

        // waveform colors depending on mycoachyyplayertheme_color
        int noticeColor = getResources().getColor(R.color.mycoachyyplayertheme_color);

        minPaint = new Paint();
        minPaint.setAntiAlias(false);
        minPaint.setColor(noticeColor);

        // half as bright, fully opaque
        int fillColor = noticeColor >> 1 & 0x7F7F7F | 0xFF000000;
        avgPaint = new Paint();
        avgPaint.setAntiAlias(false);
        avgPaint.setColor(fillColor);

        mUnselectedLinePaint = new Paint();
        mUnselectedLinePaint.setAntiAlias(false);
        mUnselectedLinePaint.setColor((fillColor >> 1 & 0x7F7F7F | 0xFF000000));

        mUnselectedBkgndLinePaint = new Paint();
        mUnselectedBkgndLinePaint.setAntiAlias(false);
        mUnselectedBkgndLinePaint.setColor(getResources().getColor(
                R.color.waveform_unselected_bkgnd_overlay));

        mBorderLinePaint = new Paint();
        mBorderLinePaint.setAntiAlias(true);
        mBorderLinePaint.setStrokeWidth(1.5f);
        // Dashes of 3 pixels followed by gaps of 2.
        mBorderLinePaint.setPathEffect(new DashPathEffect(new float[]{3.0f, 2.0f}, 0.0f));
        mBorderLinePaint.setColor(getResources().getColor(R.color.selection_border));

        mPlaybackLinePaint = new Paint();
        mPlaybackLinePaint.setAntiAlias(false);
        mPlaybackLinePaint.setColor(getResources().getColor(R.color.playback_indicator));

        mTimecodePaint = new Paint();
        // Later rescaled to 12 * density by recomputeHeights.
        mTimecodePaint.setTextSize(12);
        mTimecodePaint.setAntiAlias(true);
        mTimecodePaint.setColor(getResources().getColor(R.color.timecode));
        mTimecodePaint.setShadowLayer(2, 1, 1, getResources().getColor(R.color.timecode_shadow));

        mSoundFile = null;
        mLenByZoomLevel = null;
        mHeightsAtThisZoomLevelAvg = null;
        mHeightsAtThisZoomLevelMin = null;
        mHeightsAtThisZoomLevelMax = null;
        mOffset = 0;
        // Level 1 fits the whole song into the view.
        mZoomLevel = 1;
        // -1 is the starting value for the playback position.
        mPlaybackPos = -1;
        mSelectionStart = 0;
        mSelectionEnd = 0;
        mDensity = 1.0f;
        mInitialized = false;
    }

    public boolean hasSoundFile() {
        return mSoundFile != null;
    }

    /**
     * The view's context must be an Activity, because the update is posted through runOnUiThread
     * and the cast fails otherwise.
     */
    public void setSoundFile(final CheapSoundFile sf) {
        // Stop a previously set sound file from extracting further values
        if (mSoundFile != null) {
            mSoundFile.stopNow = true;
        }
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Invalidating before the null check lets a cleared view redraw; onDraw returns
                // early when no file is set.
                invalidate();
                if (sf == null) {
                    mSoundFile = null;
                    return;
                }
                // Sized at one entry per pixel times resolutionFactor; onDraw reallocates them for
                // the current zoom level.
                scaledValues = new double[getMeasuredWidth() * resolutionFactor];
                scaledValuesAvg = new double[getMeasuredWidth() * resolutionFactor];
                scaledValuesMin = new double[getMeasuredWidth() * resolutionFactor];
                mSoundFile = sf;
                mSampleRate = mSoundFile.getSampleRate();
                mSamplesPerFrame = mSoundFile.getSamplesPerFrame();
                // Nulling the heights marks them stale for the new file.
                mHeightsAtThisZoomLevelAvg = null;
                mHeightsAtThisZoomLevelMin = null;
                mHeightsAtThisZoomLevelMax = null;
            }
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    /**
     * Moves one level at a time so selection and offset are rescaled at each step. The target must
     * lie between 0 and mNumZoomLevels - 1, since a step that cannot be taken leaves mZoomLevel
     * unchanged.
     */
    public void setZoomLevel(int zoomLevel) {
        while (mZoomLevel > zoomLevel) {
            zoomIn();
        }
        while (mZoomLevel < zoomLevel) {
            zoomOut();
        }
    }

    public boolean canZoomIn() {
        return (mZoomLevel > 0);
    }

    /**
     * One level down doubles the pixel length, so the selection doubles. The offset is moved to
     * keep the centre pixel centred: with a 400-pixel view and offset 100, the centre 300 becomes
     * 600 and the offset becomes 400. The offset is clamped at 0.
     */
    public void zoomIn() {
        if (canZoomIn()) {
            mZoomLevel--;
            mSelectionStart *= 2;
            mSelectionEnd *= 2;
            mHeightsAtThisZoomLevelAvg = null;
            mHeightsAtThisZoomLevelMin = null;
            mHeightsAtThisZoomLevelMax = null;
            mOffset = (mOffset + getMeasuredWidth() / 2) * 2 - getMeasuredWidth() / 2;
            if (mOffset < 0) {
                mOffset = 0;
            }
            invalidate();
        }
    }

    /**
     * mNumZoomLevels stays 0 until the first draw, so before that this returns false.
     */
    public boolean canZoomOut() {
        return (mZoomLevel < mNumZoomLevels - 1);
    }

    /**
     * One level up halves the pixel length. With a 400-pixel view, offset 400 gives (600 / 2) -
     * 200 = 100, and offset 100 gives -50, which is clamped to 0.
     */
    public void zoomOut() {
        if (canZoomOut()) {
            mZoomLevel++;
            mSelectionStart /= 2;
            mSelectionEnd /= 2;
            mOffset = (mOffset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2;
            if (mOffset < 0) {
                mOffset = 0;
            }
            mHeightsAtThisZoomLevelAvg = null;
            mHeightsAtThisZoomLevelMin = null;
            mHeightsAtThisZoomLevelMax = null;
            invalidate();
        }
    }

    /**
     * Pixel length of the whole song at the current level. It needs mLenByZoomLevel, which the
     * first draw creates.
     */
    public int maxPos() {
        return mLenByZoomLevel[mZoomLevel];
    }

    /**
     * Frames are samples divided by samples per frame, rounded half up. At 44100 Hz and 1152
     * samples per frame, 2 s gives 76.56, which rounds to 77.
     */
    public int secondsToFrames(double seconds) {
        return (int) (1.0 * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    /**
     * z is pixels per frame. With 1000 frames and level length 400, z is 0.4, so 2 s (76.56
     * frames) gives 30.6, which rounds to 31.
     */
    public int secondsToPixels(double seconds) {
        double z = mZoomFactorByZoomLevel[mZoomLevel];
        return (int) (z * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    /**
     * Inverse of secondsToPixels, without rounding.
     */
    public double pixelsToSeconds(int pixels) {
        double z = mZoomFactorByZoomLevel[mZoomLevel];
        return (pixels * (double) mSamplesPerFrame / (mSampleRate * z));
    }

    /**
     * Same formula as secondsToPixels with milliseconds, rounded half up.
     */
    public int millisecsToPixels(int msecs) {
        double z = mZoomFactorByZoomLevel[mZoomLevel];
        return (int) ((msecs * 1.0 * mSampleRate * z) / (1000.0 * mSamplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        double z = mZoomFactorByZoomLevel[mZoomLevel];
        return (int) (pixels * (1.0 * mSamplesPerFrame * 1000) /
                (1.0 * mSampleRate * z) + 0.5);
    }

    /**
     * Values are stored unchecked, in pixels at the current zoom level.
     */
    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
    }

    public int getStart() {
        return mSelectionStart;
    }

    public int getEnd() {
        return mSelectionEnd;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    /**
     * Besides clearing the heights, it scales the timecode text by the display density: density 2
     * gives 24.
     */
    public void recomputeHeights(float density) {
        mHeightsAtThisZoomLevelAvg = null;
        mHeightsAtThisZoomLevelMin = null;
        mHeightsAtThisZoomLevelMax = null;
        mDensity = density;
        mTimecodePaint.setTextSize((int) (12 * density));
        invalidate();
    }

    /**
     * Draws one vertical bar at x from y0 to y1; subclasses can override how a bar is drawn.
     */
    protected void drawWaveformLine(Canvas canvas,
                                    float x, int y0, int y1,
                                    Paint paint) {
        canvas.drawLine(x, y0, x, y1, paint);
    }

    /**
     * Heights are rebuilt from the gains on every draw. While reading continues, a redraw is
     * scheduled every 250 ms so the waveform fills in as gains arrive.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        System.out.println("vor ondraw");
        super.onDraw(canvas);
        try {
            // No sound file to work on
            if (mSoundFile == null) {
                return;
            }
            // Draw again while the gains are still being read
            if (!mSoundFile.isReadDone()) {
                postInvalidateDelayed(250);
            }
            // The guard avoids dividing by zero when the file reports no samples per frame.
            if (mSoundFile.getSamplesPerFrame() != 0)
                expectedFrames = mSoundFile.expectedNumSamples / mSoundFile.getSamplesPerFrame();
            else
                expectedFrames = 0;
            // The new lengths match w in computeDoublesForAllZoomLevels: for a 400-pixel view with
            // resolutionFactor 1, that is 800 at level 0, 400 at level 1 and 200 at level 2.
            if (this.scaledValues.length != this.getMeasuredHeight()) {
                // room for the columns of the current zoom level
                scaledValues = new double[getMeasuredWidth() * resolutionFactor * 2 >> mZoomLevel];
                scaledValuesAvg = new double[getMeasuredWidth() * resolutionFactor * 2 >> mZoomLevel];
                scaledValuesMin = new double[getMeasuredWidth() * resolutionFactor * 2 >> mZoomLevel];
            }

            // A cloned list gives a snapshot of the gains, so the count stays fixed during this
            // draw while the file keeps adding gains.
            ArrayList<Integer> y = (ArrayList<Integer>) mSoundFile.getFrameGains().clone();

            // With no gains yet there is nothing to scale, so the frame stays blank.
            if(y == null || y.size() == 0){
                return;
            }
            System.out.println("Framegains size: " + y.size());
            computeDoublesForAllZoomLevels(y);
            computeIntsForThisZoomLevel();

            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // The offset is in pixels; the heights hold resolutionFactor columns per pixel.
            int start = mOffset * resolutionFactor;
            // Pixels from the offset to the end of the data, but never more than the view is
            // wide.
            int width = (mHeightsAtThisZoomLevelMax.length - start) / resolutionFactor;
            // Each bar spans ctr - h to ctr + 1 + h, so a zero height still shows one pixel. With
            // a view height of 200 and h of 30, the bar runs from 70 to 131.
            int ctr = measuredHeight / 2;
            if (width > measuredWidth) {
                width = measuredWidth;
            }

            // Draw waveform
            double secsPerPixel = pixelsToSeconds(1);

            // Sub-columns sit 1 / resolutionFactor apart, so a stroke of 2 / resolutionFactor
            // makes neighbours overlap; at resolutionFactor 2 the stroke is 1 with a spacing of
            // 0.5.
            if (resolutionFactor != 1) {
                mUnselectedLinePaint.setStrokeWidth(1.0f / resolutionFactor * 2f);
                avgPaint.setStrokeWidth(1.0f / resolutionFactor * 2f);
                minPaint.setStrokeWidth(1.0f / resolutionFactor * 2f);
            }
            // The maximum is drawn first in the darkest colour, then the average and the minimum
            // on top, so the smaller bars show inside the larger ones.
            for(int c = 0; c < width*resolutionFactor; c++) {
                        drawWaveformLine(canvas, (float) c / resolutionFactor, ctr - mHeightsAtThisZoomLevelMax[c + start], ctr + 1 + mHeightsAtThisZoomLevelMax[c + start], mUnselectedLinePaint);
                        drawWaveformLine(canvas, (float) c / resolutionFactor, ctr - mHeightsAtThisZoomLevelAvg[c + start], ctr + 1 + mHeightsAtThisZoomLevelAvg[c + start], avgPaint);
                        drawWaveformLine(canvas, (float) c / resolutionFactor, ctr - mHeightsAtThisZoomLevelMin[c + start], ctr + 1 + mHeightsAtThisZoomLevelMin[c + start], minPaint);
                    }
            System.out.println("Gnagna: " + mHeightsAtThisZoomLevelAvg.length);
            for(int v = width; v < measuredWidth; v++){
            }
            // The listener is told after the bars have been painted.
            if (mListener != null) {
                mListener.waveformDraw();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("ende ondraw");
    }

    /**
     * Columns are spread over the larger of the expected and the read frame counts, so a partly
     * read file fills only the left part. With 1000 expected frames, 300 read and w of 400, each
     * column covers 2.5 frames and columns past about 120 run out of frames.
     */
    private void computeDoublesForAllZoomLevels(ArrayList<Integer> y) {
        int numFrames = mSoundFile.getNumFrames();

        int weHave = expectedFrames;
        System.out.println("expected: " + expectedFrames + " framegainsize: " + y.size());
        if(weHave < y.size()){
            weHave = y.size();
        }
        // The level zoomIn or zoomOut chose. Columns of the whole song at it: the view's width at
        // level 1, twice that at level 0, half of it at level 2 and so on.
        int level = mZoomLevel;
        int w = getMeasuredWidth() * resolutionFactor * 2 >> level;
        int numGains =  y.size();
        // gains smoothed over neighbouring frames
        double [] smoothedGains = new double[numGains];
        // The branch is chosen by the file's frame count, while the loop runs over the gains read
        // so far. Inner gains become the mean of three neighbours and the ends the mean of two: 3,
        // 6, 9 becomes 4.5, 6, 7.5.
        if (numFrames == 1) {
            smoothedGains[0] = y.get(0);
        } else if (numFrames == 2) {
            smoothedGains[0] = y.get(0);
            smoothedGains[1] = y.get(1);
        } else if (numFrames > 2) {
            smoothedGains[0] = (double) y.get(0) / 2.0 + (double) y.get(1) / 2.0;
            for (int i = 1; i < y.size() - 1; i++) {
                smoothedGains[i] = (double) y.get(i - 1) / 3.0 + (double) y.get(i) / 3.0 + (double) y.get(i + 1) / 3.0;
            }
            smoothedGains[y.size() - 1] = (double) y.get(y.size() - 2) / 2.0 + (double) y.get(y.size() - 1) / 2.0;
        }
            // last pixel column that got values before the frames ran out
            int lastIndex = w - 1;
            for (int i = 0; i < w; i++) {
                double value = 0.0;
                double average = 0.0;
                double cnt = 0.0;
                double min = Double.MAX_VALUE;
                boolean outOfFrames = false;
                // Maps column i to a frame range. Both bounds are inclusive, so neighbouring
                // columns share a boundary frame: with 1000 frames and 400 columns, column 0
                // covers frames 0..2 and column 1 covers 2..5.
                int start = (int) interp(0, weHave,0,w, i);
                int end = (int) interp(0, weHave,0,w, i+1);
                for (int j = start; j <= end; j++) {
                    // Past the read gains, the current column keeps what it has and lastIndex
                    // marks it as the last one filled.
                    if (y.size() <= j || numGains <= j) {
                        lastIndex = i;
                        outOfFrames = true;
                        break;
                    }
                    average+=smoothedGains[j];
                    if(min > smoothedGains[j] ){
                        min = smoothedGains[j];
                    }
                    if(value < smoothedGains[j]){
                        value = smoothedGains[j];
                    }
                    cnt++;
                }
                this.scaledValues[i] = value;
                // With no frames counted, the average and minimum arrays keep whatever they held
                // at this index.
                if (cnt > 0.0) {
                    this.scaledValuesAvg[i] = average / cnt;
                }
                if(min < Double.MAX_VALUE){
                    this.scaledValuesMin[i] = min;
                }
                // When the order max ≥ avg ≥ min fails, this collects the column's gains and
                // prints a marker; no values are changed.
                if(this.scaledValues[i] < this.scaledValuesAvg[i] || this.scaledValuesAvg[i] < this.scaledValuesMin[i]){
                    ArrayList<Double> testvals = new ArrayList<Double>();
                    for(int j = start; j <= end; j++){
                        if (y.size() <= j || numGains <= j) {
                            continue;
                        } else {
                            testvals.add(smoothedGains[j]);
                        }
                    }
                    System.out.println("NARF!!!");
                }
                if (outOfFrames) {
                    break;
                }
            }
            // 5th percentile of the minimums and 95th percentile of the maximums
            double[] copyVals = Arrays.copyOf(this.scaledValuesMin, lastIndex + 1);
            Arrays.sort(copyVals);
            // Clipping to these percentiles keeps a few peaks or silences from flattening the
            // rest. With 400 filled columns, the minimum uses sorted index 20 and the maximum uses
            // index 379.
            double minAvg = copyVals[(int)(copyVals.length*0.05)];

            double[] copyVals2 = Arrays.copyOf(this.scaledValues, lastIndex + 1);
            Arrays.sort(copyVals2);
            double maxAvg = copyVals2[(int)((copyVals2.length-1)*0.95)];

        // Columns after lastIndex take whatever the scaled arrays hold there.
        maxHeight = new double[w];
        avgHeight = new double[w];
        minHeight = new double[w];
        for (int i = 0; i < maxHeight.length; i++) {
            // interp maps the range minAvg..maxAvg to 0..1; results outside it are clamped, and
            // those inside are squared. With minAvg 10 and maxAvg 90, the value 50 gives 0.5,
            // which becomes 0.25.
            maxHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValues[i]);
            if (maxHeight[i] > 1) maxHeight[i] = 1.0;
            else if (maxHeight[i] < 0) maxHeight[i] = 0;
            else maxHeight[i] *= maxHeight[i];

            avgHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValuesAvg[i]);
            if (avgHeight[i] > 1) avgHeight[i] = 1.0;
            else if (avgHeight[i] < 0) avgHeight[i] = 0;
            else avgHeight[i] *= avgHeight[i];

            minHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValuesMin[i]);
            if (minHeight[i] > 1) minHeight[i] = 1.0;
            else if (minHeight[i] < 0) minHeight[i] = 0;
            else minHeight[i] *= minHeight[i];
        }

        // Where clamping left max < avg or avg < min, all three are recomputed as squares of the
        // unclamped ratios, so values outside 0..1 pass through.
        for (int i = 0; i < maxHeight.length; i++) {

            if(maxHeight[i] < avgHeight[i] || avgHeight[i] < minHeight[i]){
                System.out.println("NARF 2");

                maxHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValues[i]);
                maxHeight[i] *= maxHeight[i];

                avgHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValuesAvg[i]);
                avgHeight[i] *= avgHeight[i];

                minHeight[i] = interp(0, 1, minAvg, maxAvg, scaledValuesMin[i]);
                minHeight[i] *= minHeight[i];
            }
        }

        // Five levels, 0 to 4.
        mNumZoomLevels = 5;
        mLenByZoomLevel = new int[mNumZoomLevels];

        mZoomFactorByZoomLevel = new double[mNumZoomLevels];

        if (numFrames > 4 * w) {
            mZoomLevel = 4;
        } else if (numFrames > 2 * w) {
            mZoomLevel = 3;
        } else if (numFrames > w) {
            mZoomLevel = 2;
        } else if (numFrames > w / 2) {
            mZoomLevel = 1;
        } else {
            mZoomLevel = 0;
        }
        // Lengths in pixels (what maxPos() returns) and zoom factors in pixels per frame: level 1
        // fits the song into the view, each level below doubles them, each level above halves them.
        for (int i = 0; i < mNumZoomLevels; i++) {
            mLenByZoomLevel[i] = getMeasuredWidth() * 2 >> i;
            // For a 400-pixel view, the lengths are 800, 400, 200, 100 and 50, without
            // resolutionFactor. With 1000 frames, the factors are 0.8, 0.4, 0.2, 0.1 and 0.05
            // pixels per frame.
            mZoomFactorByZoomLevel[i] = (double) mLenByZoomLevel[i] / weHave;
        }
        // Whatever level the frame count picked above, the level these heights were made for
        // stays.
        mZoomLevel = level;
        // From here on, the conversion methods and maxPos have their tables.
        mInitialized = true;
    }

    /**
     * The 0..1 heights are scaled to half the view height minus one. With a height of 200 that is
     * 99, so 0.25 becomes 24 after truncation.
     */
    private void computeIntsForThisZoomLevel() {
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        // The columns of the current zoom level
        int width = maxHeight.length;
        mHeightsAtThisZoomLevelMax = new int[width];
        mHeightsAtThisZoomLevelAvg = new int[width];
        mHeightsAtThisZoomLevelMin = new int[width];
        for (int i = 0; i < width; i++) {
            mHeightsAtThisZoomLevelMax[i] = (int) (maxHeight[i] * halfHeight);
            mHeightsAtThisZoomLevelAvg[i] = (int) (avgHeight[i] * halfHeight);
            mHeightsAtThisZoomLevelMin[i] = (int) (minHeight[i] * halfHeight);
        }
    }

    /**
     * Unlike setSoundFile, this acts on the calling thread and does nothing when no file is set.
     */
    public void reset() {
        if (mSoundFile != null) {
            mSoundFile.stopNow = true;
            mSoundFile = null;
            invalidate();
        }
    }

    /**
     * Linear map of val from min2..max2 onto min..max: interp(0, 1000, 0, 400, 10) is 25. Equal
     * min2 and max2 divide by zero and give an infinite or NaN result.
     */
    private double interp(double min, double max, double min2, double max2, double val) {
        return min + (max - min) / (max2 - min2) * (val - min2);
    }
}
