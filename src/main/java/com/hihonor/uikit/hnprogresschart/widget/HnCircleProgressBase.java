package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Circular progress bar base class.
 *
 */
public class HnCircleProgressBase extends View {
    /**
     * Progress ring background paint.
     */
    public Paint mBgPaint;
    /**
     * Progress bar paint brush.
     */
    public Paint mProgressPaint;

    /**
     * RectF, which is used to build the clip path of the progress bar.
     */
    public RectF mRect;
    /**
     * Center coordinates.
     */
    public int mCenter;
    /**
     * Radius of the ring.
     */
    public int mRadius;
    /**
     * Ring width.
     */
    public float mRingWidth;
    /**
     * Sweep angle of the current progress.
     */
    public float mCurrentAngle;
    /**
     * Current progress value.
     */
    public float mCurrentProgress;
    /**
     * Ring color.
     */
    public int mBgColor;
    /**
     * Progress bar start color
     */
    public int mFgStartColor;
    /**
     * End color of the progress bar.
     */
    public int mFgEndColor;

    /**
     * The rotation angle of the cap.
     */
    public float mShift;
    /**
     * Threshold for drawing a cap.
     */
    public float mThreshold = 90f;
    /**
     * Animation duration.
     */
    public static final int ANIMATOR_TIME = 700;

    /**
     * Angle scale.
     */
    public static final float PROCESS_TO_DEGREE = 3.6f;
    /**
     * Spring damping.
     */
    public static final int DAMPING = 20;
    /**
     * Spring stiffness.
     */
    public static final int STIFFNESS = 150;

    /**
     * Total progress.
     */
    public float mAllProgress = 0;
    /**
     * Minimum progress.
     */
    public static final int MIN_PROGRESS = 0;
    /**
     * Maximum progress.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * Handle rounding problems.
     */
    public static final float DP_TO_PX_FLOAT = 0.5f;
    /**
     * Half divisor.
     */
    public static final int HALF_VALUE = 2;
    /**
     * Upper offset multiple of the shift.
     */
    public static final int UPPER_OFFSET = 6;
    /**
     * Progress bar start angle.
     */
    public static final float START_ANGLE = -90;
    /**
     * First case.
     */
    public static final int FIRST_CASE = 1;
    /**
     * Second case.
     */
    public static final int SECOND_CASE = 2;
    /**
     * Double the center.
     */
    public static final int DOUBLE_CENTER = 2;
    /**
     * 360 degrees.
     */
    public static final int FULL_CIRCLE_DEGREE = 360;
    /**
     * 180 degrees.
     */
    public static final int HALF_CIRCLE_DEGREE = 180;
    /**
     * 100.
     */
    public static final int M_HUNDRED = 100;
    /**
     * Double the shift.
     */
    public static final int DOUBLE_SHIFT = 2;
    /**
     * Treble the shift.
     */
    public static final int TREBLE_SHIFT = 3;
    /**
     * Quadruple the shift.
     */
    public static final int QUADRUPLE_SHIFT = 4;
    public static final float SIZE_TO_RING_WIDTH_1 = 0.085f;
    public static final float SIZE_TO_RING_WIDTH_2 = 0.1f;
    public static final float SIZE_TO_RING_WIDTH_3 = 0.125f;
    public static final float SIZE_GRADE_3 = 160;
    public static final int SIZE_GRADE_1 = 160;
    public static final int SIZE_GRADE_2 = 80;

    /**
     * Path used to clip the progress segments.
     */
    public Path mPath;
    /**
     * Element used to drive animation.
     */
    public ValueAnimator mValueAnimator;
    /**
     * The object specified to draw on the canvas.
     */
    public RectF mOval;
    /**
     * Matrix, which is used for the shader to draw rotation.
     */
    public Matrix mMatrix;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public HnCircleProgressBase(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnCircleProgressBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr style attribute
     */
    public HnCircleProgressBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draw the progress bar.
     *
     * @param color1 start color.
     * @param color2 end color
     * @param shiftVal rotation angle
     */
    public void drawRing(float color1, float color2, float shiftVal) {
        // Created once and reused on every gradient update.
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        // color1 and color2 are fractions (0..1) of a full turn that starts at 3 o'clock. The
        // matrix then rotates the gradient by shiftVal degrees about the centre.
        SweepGradient sweepGradient = new SweepGradient(mCenter, mCenter,
            new int[]{mFgStartColor, mFgEndColor}, new float[]{color1, color2});
        mMatrix.setRotate(shiftVal, mCenter, mCenter);
        sweepGradient.setLocalMatrix(mMatrix);
        mProgressPaint.setShader(sweepGradient);
    }

    /**
     * Initialize the total progress and set the values of the progress bar.
     *
     * @param progress float
     */
    public void initAllProgress(float progress) {
        mAllProgress = progress / M_HUNDRED * M_HUNDRED;
        // Negative values become 0. A positive value below (100 - mThreshold) / 2, which equals
        // mShift, is raised to mShift. A value of 100 or more, or NaN (the negated comparison is
        // true for NaN), becomes 100.
        if (mAllProgress < MIN_PROGRESS) {
            mAllProgress = MIN_PROGRESS;
        }
        if (mAllProgress > MIN_PROGRESS && mAllProgress < (M_HUNDRED - mThreshold) / DOUBLE_SHIFT) {
            mAllProgress = (M_HUNDRED - mThreshold) / DOUBLE_SHIFT;
        }
        if (!(mAllProgress < M_HUNDRED)) {
            mAllProgress = M_HUNDRED;
        }
    }

    /**
     * Obtain the coordinates of the progress bar image to be displayed.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Order matters: the radius needs the ring width, and both the oval and setShift need the
        // centre and the ring width.
        setCenter(width, height);
        setDefaultRingWidth(Math.min(width, height));
        setRadius();
        if (mOval == null) {
            mOval = new RectF(mCenter - mRadius, mCenter - mRadius, mCenter + mRadius, mCenter + mRadius);
        } else {
            mOval.set(mCenter - mRadius, mCenter - mRadius, mCenter + mRadius, mCenter + mRadius);
        }
        setShift();
    }

    /**
     * Set the background color.
     *
     * @param bgColor int
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        if (mBgPaint != null) {
            mBgPaint.setColor(mBgColor);
        }
    }

    /**
     * Set the center coordinates of the canvas.
     *
     * @param width int
     * @param height int
     */
    public void setCenter(int width, int height) {
        // The same value serves as x and y, so on a non-square view the ring sits in the top-left
        // square of the shorter side.
        mCenter = Math.min(width, height) / DOUBLE_CENTER;
    }

    /**
     * Set the default ring width.
     *
     * @param size int
     */
    public void setDefaultRingWidth(int size) {
        // dpi is densityDpi / 160 truncated, e.g. 480 gives 3 and 420 gives 2. The ring is 8.5% of
        // size from 160 * dpi px up, 12.5% below 80 * dpi, and 10% in between.
        int dpi = (int) (getResources().getDisplayMetrics().densityDpi / SIZE_GRADE_3);
        if (size >= dpi * SIZE_GRADE_1) {
            setRingWidth(size * SIZE_TO_RING_WIDTH_1);
        } else if (size < dpi * SIZE_GRADE_2) {
            setRingWidth(size * SIZE_TO_RING_WIDTH_3);
        } else {
            setRingWidth(size * SIZE_TO_RING_WIDTH_2);
        }
    }

    /**
     * Set drawing paths of different segments.
     *
     * @param startAngle float
     * @param sweepAngle float
     */
    public void setPath(float startAngle, float sweepAngle) {
        if (mPath == null) {
            mPath = new Path();
        } else {
            mPath.reset();
        }
        if (mRect == null) {
            // The clip rectangle is grown by half the ring width so the wedge covers the stroke's
            // outer edge.
            mRect = new RectF(mOval.left - mRingWidth / DOUBLE_SHIFT, mOval.top - mRingWidth / DOUBLE_SHIFT,
                mOval.right + mRingWidth / DOUBLE_SHIFT, mOval.bottom + mRingWidth / DOUBLE_SHIFT);
        } else {
            mRect.set(mOval.left - mRingWidth / DOUBLE_SHIFT, mOval.top - mRingWidth / DOUBLE_SHIFT,
                mOval.right + mRingWidth / DOUBLE_SHIFT, mOval.bottom + mRingWidth / DOUBLE_SHIFT);
        }
        // Starting and closing at the centre makes a pie wedge, which drawSegment uses as a clip.
        mPath.moveTo(mCenter, mCenter);
        mPath.arcTo(mRect, startAngle, sweepAngle);
        mPath.close();
    }

    /**
     * Set the radius of the outer circle.
     */
    public void setRadius() {
        // The radius is the stroke's centre line, so the full stroke fits inside the shorter side,
        // e.g. centre 300 and width 51 give (int) 274.5 = 274.
        mRadius = (int) (mCenter - mRingWidth / DOUBLE_SHIFT);
    }

    /**
     * set the ring width.
     *
     * @param ringWidth float
     */
    public void setRingWidth(float ringWidth) {
        // Until the paints exist, mRingWidth is left unchanged.
        if (mBgPaint == null || mProgressPaint == null) {
            return;
        }
        int dpi = (int) (getResources().getDisplayMetrics().densityDpi / SIZE_GRADE_3);
        // Rounds the width to a multiple of the integer density, e.g. 50 at dpi 3 gives
        // rint(16.67) * 3 = 51.
        mRingWidth = (float) (Math.rint(ringWidth / dpi) * dpi);
        mBgPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeWidth(mRingWidth);
    }

    /**
     * Obtain the rotation angle of the cap.
     */
    public void setShift() {
        // This is the angle by which a round cap reaches past an arc end, expressed in progress
        // units (percent of a turn). For example, width 51 and centre 300 give asin(25.5 / 274.5)
        // ≈ 5.33°, which divided by 3.6 is ≈ 1.48.
        mShift = (float) Math.toDegrees(
            Math.asin(mRingWidth / DOUBLE_SHIFT / (mCenter - mRingWidth / DOUBLE_SHIFT))
                / FULL_CIRCLE_DEGREE * M_HUNDRED);
    }

    /**
     * Threshold for setting drawing caps.
     */
    public void setThreshold() {
        // Leaves room for one cap at each end, e.g. a shift of 1.48 gives 97.04.
        mThreshold = M_HUNDRED - mShift * DOUBLE_SHIFT;
    }
}
