/*
 * Draws a circular progress ring: a full background circle, plus a progress arc from 12 o'clock
 * stroked with a round cap and colored by a rotated sweep gradient between the start and end
 * colors. The base class's onSizeChanged sets the center, ring width and mOval. A progress value
 * is clamped by initAllProgress and then applied at once or animated by mValueAnimator with a
 * spring interpolator. mShift (the cap's angular half-width in progress units) and mThreshold =
 * 100 - 2 * mShift are recomputed before each update and draw, so progress below 100 is drawn
 * short by the caps' width.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.hihonor.uikit.hnprogresschart.R;

import animation.physics.spring.interpolator.SpringInterpolator;

/**
 * Circular progress bar.
 *
 */
public class HnCircleProgressChart extends HnCircleProgressBase {
    /**
     * Overlap multiple.
     */
    public static final int OVERLAP_MULTIPLE = 6;
    /**
     * Overlay offset.
     */
    public static final int OVERLAP_OFFSET = 5;
    public static final String DEFAULT_BG_COLOR = "#CCCED3";
    public static final String DEFAULT_FG_START_COLOR = "#7AD9DD";
    public static final String DEFAULT_FG_END_COLOR = "#008ACC";
    public static final String TAG = "HnCircleProgressChart";

    /**
     * Receives the clamped progress on non-animated updates; may be null.
     */
    public ProgressAnimCallBack callBack;
    /**
     * True when the clamped target is below 100; this selects whether the drawn value is scaled by
     * mThreshold.
     */
    public boolean isBelowFullProgress = false;
    /**
     * Read by startAnimation to pick the animation's start value and whether the target is scaled
     * there.
     */
    public boolean isClockwise;
    /**
     * When false, the gradient's end position is 1, so the end color is reached only at a full
     * circle rather than at the progress end.
     */
    public boolean isEndColorToRingEnd = true;

    /**
     * Callback interface for progress changes.
     */
    public interface ProgressAnimCallBack {
        /**
         * Progress Callback.
         *
         * @param value the current progress value
         */
        void onProgressAnimCallBack(float value);
    }

    /**
     * Constructor.
     *
     * @param context Context
     */
    public HnCircleProgressChart(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs attribute
     */
    public HnCircleProgressChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs attribute
     * @param defStyleAttr style attribute
     */
    public HnCircleProgressChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null context no attributes are read and the paints stay null.
        if (context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HnProgressChart);
        mBgColor = typedArray.getColor(R.styleable.HnProgressChart_bgColor, Color.parseColor(DEFAULT_BG_COLOR));
        mFgStartColor = typedArray.getColor(R.styleable.HnProgressChart_fgStartColor,
            Color.parseColor(DEFAULT_FG_START_COLOR));
        mFgEndColor = typedArray.getColor(R.styleable.HnProgressChart_fgEndColor,
            Color.parseColor(DEFAULT_FG_END_COLOR));
        isClockwise = typedArray.getBoolean(R.styleable.HnProgressChart_isClockwise, true);
        typedArray.recycle();

        // Paints must exist before the first size change, because setRingWidth returns without
        // setting a width while either paint is null. mRingWidth is still 0 at this point.
        initPaints();
    }

    /**
     * Describes whether the drawing is clockwise or not.
     */
    public boolean getIsClockwise() {
        return isClockwise;
    }

    /**
     * Describes whether the end color is set to the end of the progress bar.
     */
    public boolean getIsEndColorToRingEnd() {
        return isEndColorToRingEnd;
    }

    /**
     * Initialize data.
     *
     * @param bgColor int
     * @param fgStartColor int
     * @param fgEndColor int
     */
    public void initData(int bgColor, int fgStartColor, int fgEndColor) {
        setBgColor(bgColor);
        mFgStartColor = fgStartColor;
        mFgEndColor = fgEndColor;
    }

    /**
     * Draw a circular progress bar.
     *
     * @param canvas Canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // mOval is created in onSizeChanged, so nothing is drawn before the first layout.
        if (mOval == null) {
            return;
        }
        setCenter(getWidth(), getHeight());
        canvas.drawArc(mOval, START_ANGLE, FULL_CIRCLE_DEGREE, false, mBgPaint);
        // With center 100 and ring width 20, the cap angle is asin(10 / 90), about 6.38 degrees.
        // As progress that is 6.38 / 3.6 = 1.77 for mShift, which makes mThreshold 96.46.
        setShift();
        setThreshold();
        drawProgress(canvas);
    }

    /**
     * Set the direction of the progress bar.
     *
     * @param isClockwise boolean
     */
    public void setIsClockwise(boolean isClockwise) {
        this.isClockwise = isClockwise;
    }

    /**
     * The end color is set to the end of the progress bar.
     *
     * @param setEndColorToRingEnd boolean
     */
    public void setIsEndColorToRingEnd(boolean setEndColorToRingEnd) {
        isEndColorToRingEnd = setEndColorToRingEnd;
    }

    /**
     * Set progress value.
     *
     * @param progress float
     */
    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    /**
     * Set the progress value.
     *
     * @param progress float
     * @param useAnimation boolean
     */
    public void setProgress(float progress, boolean useAnimation) {
        // Before layout the center and ring width are unknown, so the request is posted to the
        // view's queue with its arguments instead of being applied now.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new DelayedProgressTask(this, progress, useAnimation));
            return;
        }
        updateProgress(progress, useAnimation);
    }

    /**
     * Set the callback method when the progress value changes.
     *
     * @param callBack ProgressAnimCallBack
     */
    public void setProgressAnimCallBack(ProgressAnimCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Calls updateProgress directly, without the zero-size check in setProgress.
     */
    public static void applyProgress(HnCircleProgressChart view, float progress, boolean useAnimation) {
        view.updateProgress(progress, useAnimation);
    }

    public static boolean isClockwiseOf(HnCircleProgressChart view) {
        return view.isClockwise;
    }

    public static boolean isBelowFullProgressOf(HnCircleProgressChart view) {
        return view.isBelowFullProgress;
    }

    public static ProgressAnimCallBack getProgressCallBack(HnCircleProgressChart view) {
        return view.callBack;
    }

    private void startAnimation() {
        // Counterclockwise runs scale the stored target by mThreshold / 99, the same factor
        // updateProgress uses for the non-animated drawn value; mAllProgress itself is
        // overwritten.
        if (!isClockwise && isBelowFullProgress) {
            mAllProgress = (mAllProgress * mThreshold) / (M_HUNDRED - FIRST_CASE);
        }
        // The animator and its listener are created once and reused. Later calls cancel a running
        // animation and restart from 0 (clockwise) or 100 (counterclockwise) to the new target.
        if (mValueAnimator == null) {
            if (isClockwise) {
                mValueAnimator = ValueAnimator.ofFloat(0, mAllProgress);
            } else {
                mValueAnimator = ValueAnimator.ofFloat(M_HUNDRED, mAllProgress);
            }
            mValueAnimator.addUpdateListener(new CircleProgressUpdateListener(this));
            SpringInterpolator mSpringInterpolator = new SpringInterpolator(STIFFNESS, DAMPING);
            mValueAnimator.setInterpolator(mSpringInterpolator);
            mValueAnimator.setDuration(ANIMATOR_TIME);
        } else {
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            if (isClockwise) {
                mValueAnimator.setFloatValues(0, mAllProgress);
            } else {
                mValueAnimator.setFloatValues(M_HUNDRED, mAllProgress);
            }
        }
        mValueAnimator.start();
    }

    private void updateProgress(float progress, boolean useAnimation) {
        // Shift and threshold must be current before initAllProgress. It raises any nonzero
        // progress below (100 - mThreshold) / 2, which equals mShift, up to that value; with
        // mShift 1.77, a progress of 1 becomes 1.77.
        setShift();
        setThreshold();
        initAllProgress(progress);
        if (mAllProgress < M_HUNDRED) {
            isBelowFullProgress = true;
        } else {
            isBelowFullProgress = false;
        }
        if (useAnimation) {
            startAnimation();
        } else {
            // The callback gets the clamped value before scaling. The drawn value is then
            // shortened so both caps fit: with mThreshold 96.46, 50 draws as 50 * 96.46 / 99 =
            // 48.72, and 99 draws as 96.46.
            mCurrentProgress = mAllProgress;
            if (callBack != null) {
                callBack.onProgressAnimCallBack(mCurrentProgress);
            }

            if (isBelowFullProgress) {
                mCurrentProgress = (mAllProgress * mThreshold) / (M_HUNDRED - FIRST_CASE);
            } else {
                mCurrentProgress = mAllProgress;
            }
            postInvalidate();
        }
    }

    private void initPaints() {
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStrokeWidth(mRingWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setDither(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRingWidth);
    }

    private void drawProgress(Canvas canvas) {
        mCurrentAngle = FULL_CIRCLE_DEGREE * (mCurrentProgress / M_HUNDRED);
        // From above 100 - 6 * mShift (89.4 when mShift is 1.77), the end cap nears the start cap,
        // where one sweep gradient would wrap from the end color back to the start color. The ring
        // is therefore drawn as two clipped halves, each with its own gradient rotation.
        if (mCurrentProgress > M_HUNDRED - UPPER_OFFSET * mShift) {
            // First clip: a wedge from 6 o'clock counterclockwise through 3 o'clock to just past
            // the top, covering the arc's start and its cap.
            setPath(START_ANGLE + HALF_CIRCLE_DEGREE,
                -HALF_CIRCLE_DEGREE - PROCESS_TO_DEGREE * mShift);
            drawSegment(canvas, START_ANGLE, mCurrentAngle, true);
            // Second clip: from 6 o'clock clockwise through 9 o'clock to 2 * 3.6 * mShift degrees
            // past the top, covering the arc's end and an end cap that overlaps the start.
            setPath(START_ANGLE + HALF_CIRCLE_DEGREE, DOUBLE_SHIFT * PROCESS_TO_DEGREE * mShift
                + HALF_CIRCLE_DEGREE);
            drawSegment(canvas, START_ANGLE, mCurrentAngle, false);
        } else {
            if (isEndColorToRingEnd) {
                // Gradient positions run from 6 * mShift * p / 10000 to p / 100, rotated to begin
                // 3.6 * mShift degrees before the top so the start cap gets the start color. For
                // example, mShift 1.77 and p 50 give 0.053 to 0.5, starting at -96.38 degrees.
                drawRing(
                    UPPER_OFFSET * mShift / M_HUNDRED * mCurrentProgress / M_HUNDRED,
                    mCurrentProgress / M_HUNDRED,
                    START_ANGLE - PROCESS_TO_DEGREE * mShift);
            } else {
                drawRing(
                    UPPER_OFFSET * mShift / M_HUNDRED * mCurrentProgress / M_HUNDRED,
                    FIRST_CASE,
                    START_ANGLE - PROCESS_TO_DEGREE * mShift);
            }
            canvas.drawArc(mOval, START_ANGLE, mCurrentAngle, false, mProgressPaint);
        }
    }

    private void drawSegment(Canvas canvas, float startAngle, float sweepAngle, boolean isFirstPart) {
        // save/restore keeps this clip from reaching the next segment.
        canvas.save();
        canvas.clipPath(mPath);
        if (isFirstPart) {
            if (isEndColorToRingEnd) {
                drawRing(
                    UPPER_OFFSET * mShift / M_HUNDRED * mCurrentProgress / M_HUNDRED,
                    mCurrentProgress / M_HUNDRED,
                    startAngle - PROCESS_TO_DEGREE * mShift);
            } else {
                drawRing(
                    UPPER_OFFSET * mShift / M_HUNDRED * mCurrentProgress / M_HUNDRED,
                    FIRST_CASE,
                    startAngle - PROCESS_TO_DEGREE * mShift);
            }
            canvas.drawArc(mOval, startAngle, sweepAngle, false, mProgressPaint);
        } else {
            // The gradient is rotated 2 * 3.6 * mShift degrees past the top. The arc starts 3 *
            // 3.6 * mShift degrees past the top and is shortened by the same amount, so it still
            // ends at the progress end.
            if (isEndColorToRingEnd) {
                drawRing(
                    (OVERLAP_MULTIPLE * mCurrentProgress / M_HUNDRED - OVERLAP_OFFSET) * mShift / M_HUNDRED,
                    mCurrentProgress / M_HUNDRED,
                    startAngle + DOUBLE_SHIFT * PROCESS_TO_DEGREE * mShift);
            } else {
                drawRing(
                    (OVERLAP_MULTIPLE * mCurrentProgress / M_HUNDRED - OVERLAP_OFFSET) * mShift / M_HUNDRED,
                    FIRST_CASE,
                    startAngle + DOUBLE_SHIFT * PROCESS_TO_DEGREE * mShift);
            }
            canvas.drawArc(
                mOval,
                startAngle + TREBLE_SHIFT * PROCESS_TO_DEGREE * mShift,
                sweepAngle - TREBLE_SHIFT * PROCESS_TO_DEGREE * mShift,
                false,
                mProgressPaint);
        }
        canvas.restore();
    }
}
