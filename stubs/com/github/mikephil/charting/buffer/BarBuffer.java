// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// four floats (left, top, right, bottom) per bar, or per stack value of a stacked bar.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer<IBarDataSet> {
    protected int mDataSetIndex = 0;
    protected int mDataSetCount = 1;
    protected boolean mContainsStacks = false;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        this.mDataSetCount = dataSetCount;
        this.mContainsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    public void setDataSet(int index) {
        this.mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.mInverted = inverted;
    }

    protected void addBar(float left, float top, float right, float bottom) {
        // When the array is full the bar is dropped here, unlike the library, whose addBar has no
        // check and throws ArrayIndexOutOfBoundsException.
        if (index + 4 > buffer.length) {
            return;
        }
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /**
     * Writes the rectangles in value units: a bar spans x +- width / 2 from 0 to y; stack values
     * are laid on top of each other (negative ones below zero), one rectangle each.
     */
    @Override
    public void feed(IBarDataSet data) {
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            float[] vals = e.getYVals();
            if (!mContainsStacks || vals == null) {
                addScaled(left, right, 0f, e.getY());
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    float from;
                    float to;
                    if (value >= 0f) {
                        from = posY;
                        to = posY + value;
                        posY = to;
                    } else {
                        from = negY;
                        to = negY + Math.abs(value);
                        negY = to;
                    }
                    addScaled(left, right, from, to);
                }
            }
        }
        reset();
    }

    private void addScaled(float left, float right, float from, float to) {
        float high = Math.max(from, to) * phaseY;
        float low = Math.min(from, to) * phaseY;
        if (mInverted) {
            addBar(left, low, right, high);
        } else {
            addBar(left, high, right, low);
        }
    }
}
