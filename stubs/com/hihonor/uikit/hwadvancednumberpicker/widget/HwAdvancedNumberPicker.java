// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the kit's
// number picker, a scrolling wheel of the values min..max with the chosen one in the middle row.
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

public class HwAdvancedNumberPicker extends View {
    /**
     * Called when the picked value changes by scrolling.
     */
    public interface OnValueChangeListener {
        void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal);
    }

    public static final int SELECTOR_WHEEL_ITEM_COUNT = 5;

    public static final int SNAP_DURATION_MS = 200;

    public static final float ROW_HEIGHT_DP = 48.0F;

    public static final float SELECTED_TEXT_SP = 20.0F;

    public static final float TEXT_SP = 16.0F;

    protected int mMinValue = 0;

    protected int mMaxValue = 0;

    protected int mValue = 0;

    /**
     * Height of one row in pixels.
     */
    protected int mSelectorElementHeight;

    /**
     * Scroll offset at rest: the picked value sits in the middle row.
     */
    protected int mInitialScrollOffset = 0;

    /**
     * Current distance in pixels the wheel is dragged from rest, positive downwards.
     */
    protected int mCurrentScrollOffset = 0;

    private final OverScroller scroller;

    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker velocityTracker;

    private OnValueChangeListener onValueChangeListener;

    private String endDescription;

    private boolean descriptionOnSelectedOnly;

    private float lastTouchY;

    private int lastScrollerY;

    private boolean flinging;

    public HwAdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.argb(0x66, 0, 0, 0));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP,
                getResources().getDisplayMetrics()));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SP,
                getResources().getDisplayMetrics()));
        mSelectorElementHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setClickable(true);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mMaxValue < mMinValue) {
            mMaxValue = mMinValue;
        }
        setValueInternal(mValue, false);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mMinValue > mMaxValue) {
            mMinValue = mMaxValue;
        }
        setValueInternal(mValue, false);
    }

    /**
     * Sets the picked value, kept within min..max; the listener is not told.
     */
    public void setValue(int value) {
        scroller.forceFinished(true);
        mCurrentScrollOffset = mInitialScrollOffset;
        setValueInternal(value, false);
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Text shown after the values, e.g. a unit.
     *
     * @param description the text
     * @param selectedOnly true: only the picked value shows it
     */
    public void addEndDescription(String description, boolean selectedOnly) {
        this.endDescription = description;
        this.descriptionOnSelectedOnly = selectedOnly;
        invalidate();
    }

    /**
     * The picker became visible.
     */
    public void onPickerShow() {
        invalidate();
    }

    /**
     * The picker is hidden: any scroll stops and the wheel settles on the value in the middle.
     */
    public void onPickerHide() {
        scroller.forceFinished(true);
        flinging = false;
        mCurrentScrollOffset = mInitialScrollOffset;
        invalidate();
    }

    private void setValueInternal(int value, boolean notify) {
        int newValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        int oldValue = mValue;
        mValue = newValue;
        if (notify && oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = mSelectorElementHeight * SELECTOR_WHEEL_ITEM_COUNT
                + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentHeight > 0) {
            mSelectorElementHeight = Math.max(1, contentHeight / SELECTOR_WHEEL_ITEM_COUNT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                scrollWheelBy((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocity = (int) velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    snapToValue();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void fling(int velocityY) {
        flinging = true;
        lastScrollerY = 0;
        int range = (mMaxValue - mMinValue + 1) * mSelectorElementHeight;
        scroller.fling(0, 0, 0, velocityY, 0, 0, -range, range);
        postInvalidateOnAnimation();
    }

    private void snapToValue() {
        flinging = false;
        int distance = mInitialScrollOffset - mCurrentScrollOffset;
        if (distance != 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, distance, SNAP_DURATION_MS);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Moves the wheel; each full row passed moves the picked value by one, stopping at the ends.
     */
    private void scrollWheelBy(int dy) {
        mCurrentScrollOffset += dy;
        int half = mSelectorElementHeight / 2;
        int value = mValue;
        while (mCurrentScrollOffset - mInitialScrollOffset > half) {
            if (value <= mMinValue) {
                mCurrentScrollOffset = mInitialScrollOffset;
                break;
            }
            value--;
            mCurrentScrollOffset -= mSelectorElementHeight;
        }
        while (mInitialScrollOffset - mCurrentScrollOffset > half) {
            if (value >= mMaxValue) {
                mCurrentScrollOffset = mInitialScrollOffset;
                break;
            }
            value++;
            mCurrentScrollOffset += mSelectorElementHeight;
        }
        if ((value == mMinValue && mCurrentScrollOffset > mInitialScrollOffset)
                || (value == mMaxValue && mCurrentScrollOffset < mInitialScrollOffset)) {
            mCurrentScrollOffset = mInitialScrollOffset;
        }
        setValueInternal(value, true);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollWheelBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                if (flinging) {
                    snapToValue();
                }
            } else {
                postInvalidateOnAnimation();
            }
        } else if (flinging) {
            snapToValue();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0F;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F;
        int half = SELECTOR_WHEEL_ITEM_COUNT / 2;
        for (int row = -half - 1; row <= half + 1; row++) {
            int value = mValue + row;
            if (value < mMinValue || value > mMaxValue) {
                continue;
            }
            Paint paint = row == 0 ? selectedPaint : textPaint;
            String text = String.valueOf(value);
            if (endDescription != null && (row == 0 || !descriptionOnSelectedOnly)) {
                text += endDescription;
            }
            float rowCenter = centerY + row * mSelectorElementHeight + (mCurrentScrollOffset - mInitialScrollOffset);
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2.0F;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
