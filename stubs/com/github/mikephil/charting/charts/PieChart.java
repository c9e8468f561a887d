// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a pie (ring) chart view: slices around the centre, an optional hole and a transparent circle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChart extends Chart<PieData> {
    private RectF mCircleBox = new RectF();
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 105;
    private float mHoleRadiusPercent = 50f;
    protected float mTransparentCircleRadiusPercent = 55f;
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxis = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        // Only data, highlights, extras, values and the description are drawn here; the library's
        // PieChart also renders the legend and the markers at this point.
        drawDescription(canvas);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        // Only the min/max step and the offsets run here; the library also computes the legend
        // entries before the offsets.
        calcMinMax();
        calculateOffsets();
    }

    /**
     * Empty here, so no slice angles are computed; the library's PieChart fills its draw and
     * absolute angles in this step.
     */
    @Override
    protected void calcMinMax() {
    }

    /**
     * The content is the view minus the extra offsets; the circle is the largest that fits, less
     * the selection shift.
     */
    @Override
    protected void calculateOffsets() {
        mViewPortHandler.restrainViewPort(getExtraLeftOffset(), getExtraTopOffset(), getExtraRightOffset(),
                getExtraBottomOffset());
        if (mData == null) {
            return;
        }
        float diameter = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
        IPieDataSet set = mData.getDataSet();
        float shift = set == null ? 0f : set.getSelectionShift();
        MPPointF c = getCenterOffsets();
        float radius = diameter / 2f - shift;
        mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Stores the angle as given; the library keeps the raw value apart and normalizes it into 0 to
     * 360 degrees.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    /**
     * Hole radius in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public int getTransparentCircleAlpha() {
        return mTransparentCircleAlpha;
    }

    /**
     * Transparent circle radius in percent of the pie radius.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    @Override
    public float getYChartMax() {
        return 0;
    }

    @Override
    public float getYChartMin() {
        return 0;
    }

    @Override
    public float getXChartMax() {
        return 0;
    }

    @Override
    public float getXChartMin() {
        return 0;
    }

    @Override
    public float getXRange() {
        return 0;
    }
}
