/*
 * Draws a ring split into colored segments whose sizes follow an array of values. Callers first
 * supply matching start and end color arrays, then call setProportion. It stores the values,
 * computes each one's fraction of the sum, picks a selected segment, and either animates
 * mCurrentProgress from 0 to the total or jumps straight to it. onDraw paints a full background
 * ring, then sweeps each segment by its fraction of mCurrentAngle. Once progress passes
 * mThreshold, the selected segment is drawn as clipped halves, one before and one after the
 * others. mOval, mShift, drawRing and setPath are inherited from HnCircleProgressBase.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import animation.physics.spring.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnprogresschart.R;

/**
 * circle proportion chart
 */
public class HnCircleProportionChart extends HnCircleProgressBase {
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Index the selection is reset to before every search, so an empty or single-value chart
     * selects segment 0.
     */
    public static final int DEFAULT_SELECTED = 0;

    public static final String TAG = "HnCircleProportionChart";
    // the start angle of each segment
    public float[] startAngles;

    // the value of each segment
    public float[] proportions;

    // the ratio of each segment to the sum
    public float[] fractions;

    // the start and end colors of each segment
    public int[] startColors;

    /**
     * Paired by index with startColors; initProportionData accepts the two arrays only together
     * and only when their lengths match.
     */
    public int[] endColors;

    // the selected object
    public int selectedIndex = DEFAULT_SELECTED;

    /**
     * Construct method
     *
     * @param context context
     */
    public HnCircleProportionChart(Context context) {
        this(context, null);
    }

    /**
     * Construct method
     *
     * @param context context
     * @param attrs attrs
     */
    public HnCircleProportionChart(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    /**
     * Construct method
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnCircleProportionChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null context no attributes are read and initPaints is not called.
        if (context == null) {
            return;
        }
        // Reads only the background ring color; the TypedArray is recycled right after, as the
        // platform requires.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HnProportionChart);
        mBgColor = attributes.getColor(R.styleable.HnProportionChart_bgColor2, Color.parseColor("#CCCED3"));
        attributes.recycle();
        // Must run after mBgColor is read, since the background paint takes its color once here;
        // stroke widths use mRingWidth as already held by the instance.
        initPaints();
    }

    /**
     * init the colors of progress and fogColors into the data to be drawn
     *
     * @param startsColors Incoming color array
     * @param endColors Incoming color array
     */
    public void initProportionData(int[] startsColors, int[] endColors) {
        // Null or mismatched arrays are ignored without notice, and the previous colors stay in
        // place.
        if (startsColors != null && endColors != null && startsColors.length == endColors.length) {
            this.startColors = startsColors;
            this.endColors = endColors;
        }
    }

    /**
     * set the proportion of the chart
     *
     * @param proportions The proportion of each data
     * @param animation Whether to dynamically Refresh the Ring Data
     */
    public void setProportion(float[] proportions, boolean animation) {
        // Colors must be set before values; until then this call does nothing.
        if (proportions == null || startColors == null || endColors == null) {
            return;
        }
        // Every value needs a color pair, so more values than colors is rejected, while fewer
        // values is allowed.
        if (proportions.length > startColors.length || proportions.length > endColors.length) {
            return;
        }
        // Keeps the caller's array itself, so later writes to it show up on the next draw.
        this.proportions = proportions;
        float sum = 0;
        for (int i = 0; i < this.proportions.length; i++) {
            sum += this.proportions[i];
        }
        // Shift and threshold are refreshed before initAllProgress gets the total. The animated
        // and the direct branch below both use mAllProgress as their end value.
        setShift();
        setThreshold();
        initAllProgress((float) sum);

        // For example, values {20, 30, 50} with sum 100 give fractions 0.2, 0.3 and 0.5. A sum of
        // 0 makes every fraction NaN or infinite under float division.
        this.fractions = new float[this.proportions.length];
        for (int i = 0; i < this.proportions.length; i++) {
            fractions[i] = this.proportions[i] / (float) sum;
        }
        // The selection depends on the fractions, so it must run after they are filled.
        findSelectedSegment();
        if (animation) {
            startAnimation();
        } else {
            // Without animation the ring shows the full total at once; postInvalidate may be
            // called from any thread.
            mCurrentProgress = mAllProgress;
            postInvalidate();
        }
    }

    /**
     * set the proportion of the chart
     *
     * @param proportions The proportion of each data segment
     */
    public void setProportion(float[] proportions) {
        setProportion(proportions, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing, not even the background, is drawn until the oval exists.
        if (mOval == null) {
            return;
        }
        // The center is recomputed from the current size on every draw, so size changes take
        // effect without extra calls.
        setCenter(getWidth(), getHeight());
        // In canvas angles -90 degrees is the top of the circle, so the background is a full ring
        // starting at twelve o'clock.
        canvas.drawArc(mOval, -90.0F, 360.0F, false, mBgPaint);

        // Shift and threshold are recomputed each frame before segment layout, because the layout
        // below reads both.
        setShift();
        setThreshold();
        drawSegments(canvas);
    }

    /**
     * The progress paint gets no color here. Per-segment colors are set through
     * setFgStartAndEndColor before each drawRing call, and round caps make adjacent arcs overlap
     * at their ends.
     */
    private void initPaints() {
        // background canvas
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStrokeWidth(mRingWidth);

        // foreground canvas
        mProgressPaint = new Paint();
        mProgressPaint.setDither(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRingWidth);
    }

    /**
     * find the selected object
     */
    private void findSelectedSegment() {
        // Picks the largest fraction. On a tie, the index nearer the middle index (length - 1) / 2
        // (integer division) wins, and at equal distance the later index wins. For example, four
        // equal fractions give middle 1: index 1 replaces 0, then 2 and 3 lose, so 1 is selected.
        selectedIndex = DEFAULT_SELECTED;
        if (fractions == null || fractions.length <= 0) {
            return;
        }
        for (int i = 1; i < fractions.length; i++) {
            // get the selected object by comparing all the percentage.
            if (!(fractions[selectedIndex] > fractions[i])) {
                // The same as the comparison, choose the object closest to the center point.
                if ((fractions[selectedIndex] == fractions[i])) {
                    if (Math.abs((fractions.length - 1) / 2 - selectedIndex) < Math
                        .abs((fractions.length - 1) / 2 - i)) {
                        continue;
                    }
                }
                selectedIndex = i;
            }
        }
    }

    /**
     * The animator is created once and reused; a running animation is cancelled and restarted from
     * 0 to the new total. The spring uses tension 150 and damping 20 over 700 ms, and
     * ProportionUpdateListener writes each value into mCurrentProgress.
     */
    private void startAnimation() {
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofFloat(0.0F, mAllProgress);
            SpringInterpolator springInterpolator = new SpringInterpolator((float) 150, (float) 20);
            mValueAnimator.setInterpolator(springInterpolator);
            mValueAnimator.addUpdateListener(new ProportionUpdateListener(this));
            mValueAnimator.setDuration(700L);
        } else {
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator.setFloatValues(0.0F, mAllProgress);
        }
        mValueAnimator.start();
    }

    /**
     * Progress is treated as a percentage of a full turn. Each start angle advances by the
     * previous fraction times progress / 100 * 360. For example, fractions {0.2, 0.8} at progress
     * 100 start at -90 and -18, and at progress 50 at -90 and -54.
     */
    private void drawSegments(Canvas canvas) {
        if (proportions == null || fractions == null || fractions.length == 0) {
            return;
        }
        startAngles = new float[fractions.length];
        startAngles[0] = -90.0F;
        for (int i = 1; i < fractions.length; i++) {
            startAngles[i] = startAngles[i - 1] + fractions[i - 1] * mCurrentProgress
                / 100.0F * 360.0F;
        }
        // Total swept angle; progress 50 gives 180 degrees.
        mCurrentAngle = mCurrentProgress / 100.0F
            * 360.0F;
        // Above the threshold, the selected segment gets clipped cap drawing. The left or right
        // variant is chosen by whether its fraction is below (100 - 6 * mShift) / 100; for
        // example, mShift 2 gives 0.88.
        if (!(mCurrentProgress <= mThreshold)) {
            if (fractions[selectedIndex] < (100.0F - mShift
                * 6.0F) / 100.0F) {
                drawSelectedAtLeftEdge(canvas);
            } else {
                drawSelectedAtRightEdge(canvas);
            }
        } else {
            // Segments are drawn from last to first, so lower indexes are painted over any overlap
            // from round caps.
            for (int i = proportions.length - 1; i >= 0; --i) {
                setFgStartAndEndColor(i);
                if (i == selectedIndex) {
                    // This compares the raw value divided by 100, not the fraction, against the
                    // same bound. A selected segment at or above it passes 4 * mShift / 100 as the
                    // first drawRing argument.
                    if (proportions[i] / 100.0F >= (100.0F
                        - mShift * 6.0F) / 100.0F) {
                        drawRing(4.0F * mShift / 100.0F,
                            proportions[i] / 100.0F,
                            startAngles[i] - mShift * 3.6F);
                    } else {
                        drawRing(0, proportions[i] / 100.0F,
                            startAngles[i] - mShift * 3.6F);
                    }
                } else {
                    drawRing(0, proportions[i] / 100.0F,
                        startAngles[i] - mShift * 3.6F);
                }
                // Each sweep is the segment's fraction of the current total angle, so the segments
                // grow together as progress animates.
                canvas.drawArc(mOval, startAngles[i], fractions[i] * mCurrentAngle,
                    false, mProgressPaint);
            }
        }
    }

    /**
     * The selected segment is drawn twice in mode 1, each time clipped by setPath around its
     * midpoint angle, once with -180 and once with 180. One copy is drawn before the other
     * segments and one after. Between them, segments run from selectedIndex - 1 down to 0, then
     * from last down to selectedIndex + 1.
     */
    private void drawSelectedAtLeftEdge(Canvas canvas) {
        drawCapSegment(canvas,
            startAngles[selectedIndex] + (fractions[selectedIndex] * mCurrentAngle) / 2.0F,
            -180.0F,
            0, 1);

        for (int i = selectedIndex - 1; i >= 0; --i) {
            setFgStartAndEndColor(i);
            drawRing(0, proportions[i] / 100.0F,
                startAngles[i] - mShift * 3.6F);
            canvas.drawArc(mOval, startAngles[i], fractions[i] * mCurrentAngle, false, mProgressPaint);
        }
        for (int i = proportions.length - 1; i > selectedIndex; --i) {
            setFgStartAndEndColor(i);
            drawRing(0, proportions[i] / 100.0F,
                startAngles[i] - mShift * 3.6F);
            canvas.drawArc(mOval, startAngles[i], fractions[i] * mCurrentAngle, false, mProgressPaint);
        }
        drawCapSegment(canvas,
            startAngles[selectedIndex] + (fractions[selectedIndex] * mCurrentAngle) / 2.0F,
            180.0F, 0,
            1);
    }

    /**
     * Same drawing order as the left variant, but both clipped passes use offsets scaled by
     * mShift. The second pass uses mode 2, which draws a shortened, shifted arc of the selected
     * segment.
     */
    private void drawSelectedAtRightEdge(Canvas canvas) {
        drawCapSegment(canvas,
            startAngles[selectedIndex] + (fractions[selectedIndex] * mCurrentAngle) / 2.0F,
            -180.0F
            - mShift * 3.6F,
            mShift * 4.0F / 100.0F,
            1);
        for (int i = selectedIndex - 1; i >= 0; --i) {
            setFgStartAndEndColor(i);
            drawRing(0, proportions[i] / 100.0F,
                startAngles[i] - mShift * 3.6F);
            canvas.drawArc(mOval, startAngles[i], fractions[i] * mCurrentAngle, false, mProgressPaint);
        }
        for (int i = proportions.length - 1; i > selectedIndex; --i) {
            setFgStartAndEndColor(i);
            drawRing(0, proportions[i] / 100.0F,
                startAngles[i] - mShift * 3.6F);
            canvas.drawArc(mOval, startAngles[i], fractions[i] * mCurrentAngle, false, mProgressPaint);
        }
        drawCapSegment(canvas,
            startAngles[selectedIndex] + (fractions[selectedIndex] * mCurrentAngle) / 2.0F,
            180.0F + 2.0F * mShift
            * 3.6F, mShift / 100.0F,
            2);
    }

    /**
     * setFgStartAndEndColor
     *
     * @param index index
     */
    private void setFgStartAndEndColor(int index) {
        // An index without a color pair keeps the previous start and end colors, so such a segment
        // reuses whatever was set last.
        if (startColors != null && startColors.length > index && endColors != null
            && endColors.length > index) {
            mFgStartColor = startColors[index];
            mFgEndColor = endColors[index];
        }
    }

    // mode 1 draws the selected segment, mode 2 draws its shifted cap
    private void drawCapSegment(Canvas canvas, float pathAngle, float left, float proportion,
        int mode) {
        // save and restore bracket the clip, so the clip path does not limit later drawing on the
        // same canvas.
        canvas.save();
        setPath(pathAngle, left);
        canvas.clipPath(mPath);
        setFgStartAndEndColor(selectedIndex);
        mMatrix = new Matrix();
        // Mode 1 draws the selected arc unchanged. Mode 2 starts it 10.8 * mShift degrees later,
        // shortens the sweep by the same amount, and offsets drawRing by 7.2 * mShift. Any other
        // mode draws nothing but still sets the clip and colors.
        if (mode == 1) {
            drawRing(proportion, proportions[selectedIndex] / 100.0F,
                startAngles[selectedIndex] - mShift * 3.6F);
            canvas.drawArc(mOval, startAngles[selectedIndex],
                fractions[selectedIndex] * mCurrentAngle, false, mProgressPaint);
        } else if (mode == 2) {
            drawRing(proportion, proportions[selectedIndex] / 100.0F,
                startAngles[selectedIndex] + mShift * 7.2F);
            canvas.drawArc(mOval, startAngles[selectedIndex]
                + mShift * 10.799999F, fractions[selectedIndex] * mCurrentAngle
                - mShift * 10.799999F, false, mProgressPaint);
        }
        canvas.restore();
    }
}
