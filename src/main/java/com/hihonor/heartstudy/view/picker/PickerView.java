/*
 * Keeps an index from 0 to lines and draws tick lines lineSpace apart around it, with the current
 * line at the horizontal centre under a thicker marker. A drag maps finger distance to whole
 * lines, counted from the index at touch-down, and clamps the result. It redraws and notifies only
 * when the index changes, while setCurrentLineIndex notifies even when the index is unchanged.
 * setLines, setStartLineValue and setSetupValue only change what is drawn and reported afterwards.
 */
package com.hihonor.heartstudy.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Horizontal ruler picker (height and weight): lines numbered from 0 to setLines' count, each
 * standing for startLineValue + index * setupValue. The line under the centre is the current one;
 * dragging moves the ruler by whole lines and tells the listener.
 */
public class PickerView extends View {
    public static final float DEFAULT_LINE_SPACE_DP = 8f;
    public static final int LONG_LINE_EVERY = 10;

    /**
     * Told the current line index and its value (startLineValue + index * setupValue, rounded).
     */
    public interface OnItemChangedListener {
        void onItemChanged(int index, int value);
    }

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float lineSpace;
    public int lines;
    public int startLineValue;
    public float setupValue = 1f;
    public int currentLineIndex;
    public float downX;
    public int downIndex;
    public OnItemChangedListener onItemChangedListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Lines are 8 dp apart, for example 24 px at density 3.
        lineSpace = DEFAULT_LINE_SPACE_DP * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        centerPaint.setColor(Color.parseColor("#256FFF"));
        centerPaint.setStrokeWidth(2 * density);
    }

    /**
     * Value of line 0.
     */
    public void setStartLineValue(int startLineValue) {
        this.startLineValue = startLineValue;
        invalidate();
    }

    /**
     * Number of steps on the ruler; indexes run from 0 to lines.
     */
    public void setLines(int lines) {
        // A negative count becomes 0, and the current index is pulled down if it now lies past the
        // end.
        this.lines = Math.max(0, lines);
        if (currentLineIndex > this.lines) {
            currentLineIndex = this.lines;
        }
        invalidate();
    }

    /**
     * Value of one step (1 by default).
     */
    public void setSetupValue(float setupValue) {
        this.setupValue = setupValue;
        invalidate();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * Moves the ruler to the index (kept within 0..lines) and tells the listener.
     */
    public void setCurrentLineIndex(int index) {
        currentLineIndex = Math.max(0, Math.min(lines, index));
        invalidate();
        notifyItemChanged();
    }

    public int getCurrentLineIndex() {
        return currentLineIndex;
    }

    public int getValue(int index) {
        // Example: startLineValue 100 and setupValue 0.5 give index 7 the value 103.5, which
        // Math.round turns into 104.
        return Math.round(startLineValue + index * setupValue);
    }

    public void notifyItemChanged() {
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(currentLineIndex, getValue(currentLineIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downIndex = currentLineIndex;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Example with lineSpace 24 px: touching down at x 500 on index 50 and moving to x 380
            // gives (500 - 380) / 24 = 5, so index 55, clamped to 0..lines. ACTION_UP takes the
            // same step, so the final finger position counts.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging to the left brings higher values under the centre.
                int index = Math.max(0, Math.min(lines, downIndex + Math.round((downX - event.getX()) / lineSpace)));
                if (index != currentLineIndex) {
                    currentLineIndex = index;
                    invalidate();
                    notifyItemChanged();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Only lines that fit between the centre and an edge are drawn, plus one spare on each
        // side. For example, a width of 1080 px and lineSpace 24 px give 540 / 24 = 22, plus 1, so
        // indexes current - 23 to current + 23 are drawn, kept within 0..lines.
        int visible = (int) (centerX / lineSpace) + 1;
        for (int i = Math.max(0, currentLineIndex - visible); i <= Math.min(lines, currentLineIndex + visible); i++) {
            float x = centerX + (i - currentLineIndex) * lineSpace;
            // Every tenth index (0, 10, 20 ...) is a long line at half the height; the others are
            // a quarter of it.
            float lineHeight = i % LONG_LINE_EVERY == 0 ? height / 2 : height / 4;
            canvas.drawLine(x, 0, x, lineHeight, linePaint);
        }
        canvas.drawLine(centerX, 0, centerX, height * 2 / 3, centerPaint);
    }
}
