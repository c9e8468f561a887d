// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a data set's entries (kept in x order by the code) with their min/max and look-up by x.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected List<T> mValues = null;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    /**
     * Which way getEntryIndex goes when no entry has exactly the x asked for.
     */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public DataSet(List<T> values, String label) {
        super(label);
        this.mValues = values;
        if (mValues == null) {
            mValues = new ArrayList<T>();
        }
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        if (mValues == null || mValues.isEmpty()) {
            return;
        }
        for (T e : mValues) {
            calcMinMax(e);
        }
    }

    @Override
    public void calcMinMaxY(float fromX, float toX) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        if (mValues == null || mValues.isEmpty()) {
            return;
        }
        int indexFrom = getEntryIndex(fromX, Float.NaN, Rounding.DOWN);
        int indexTo = getEntryIndex(toX, Float.NaN, Rounding.UP);
        if (indexTo < indexFrom) {
            return;
        }
        for (int i = indexFrom; i <= indexTo; i++) {
            calcMinMaxY(mValues.get(i));
        }
    }

    protected void calcMinMax(T e) {
        if (e == null) {
            return;
        }
        calcMinMaxX(e);
        calcMinMaxY(e);
    }

    protected void calcMinMaxX(T e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    protected void calcMinMaxY(T e) {
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    public List<T> getValues() {
        return mValues;
    }

    public void setValues(List<T> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    public abstract DataSet<T> copy();

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public boolean addEntry(T e) {
        if (e == null) {
            return false;
        }
        if (mValues == null) {
            mValues = new ArrayList<T>();
        }
        calcMinMax(e);
        return mValues.add(e);
    }

    @Override
    public boolean removeEntry(T e) {
        if (e == null || mValues == null) {
            return false;
        }
        boolean removed = mValues.remove(e);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    @Override
    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        if (index > -1) {
            return mValues.get(index);
        }
        return null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    /**
     * Null for an index outside the entries.
     */
    @Override
    public T getEntryForIndex(int index) {
        // This stub returns null here, unlike MPAndroidChart, which indexes the list directly and
        // throws IndexOutOfBoundsException.
        if (index < 0 || index >= mValues.size()) {
            return null;
        }
        return mValues.get(index);
    }

    /**
     * Index of the entry nearest to xValue (entries are in x order); among entries with that x,
     * the one nearest to closestToY unless it is NaN. -1 when there are no entries.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mValues == null || mValues.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = mValues.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mValues.get(mid).getX() < xValue) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        // low is the first entry with x >= xValue, or the last entry
        int closest = low;
        if (closest > 0) {
            float below = Math.abs(mValues.get(closest - 1).getX() - xValue);
            float above = Math.abs(mValues.get(closest).getX() - xValue);
            if (below <= above && mValues.get(closest).getX() != xValue) {
                closest = closest - 1;
            }
        }
        float closestX = mValues.get(closest).getX();
        if (rounding == Rounding.UP) {
            if (closestX < xValue && closest < mValues.size() - 1) {
                closest++;
            }
        } else if (rounding == Rounding.DOWN) {
            if (closestX > xValue && closest > 0) {
                closest--;
            }
        }
        if (!Float.isNaN(closestToY)) {
            float x = mValues.get(closest).getX();
            while (closest > 0 && mValues.get(closest - 1).getX() == x) {
                closest--;
            }
            float bestDistance = Math.abs(mValues.get(closest).getY() - closestToY);
            int best = closest;
            for (int i = closest + 1; i < mValues.size() && mValues.get(i).getX() == x; i++) {
                float distance = Math.abs(mValues.get(i).getY() - closestToY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            closest = best;
        }
        return closest;
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<T>();
        for (T entry : mValues) {
            if (entry.getX() == xValue) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public String toString() {
        return "DataSet, label: " + (getLabel() == null ? "" : getLabel()) + ", entries: " + mValues.size();
    }
}
