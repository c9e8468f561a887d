/*
 * A LineDataSet that also carries the colours, radii and on/off switch that the custom renderers
 * read when they draw markers and highlight circles for heart-rate points. The renderers only read
 * these values, through the getters; the setters store them. Colours are stored as given. The
 * radius setters convert from dp to pixels when they store, so every radius getter returns pixels
 * that can go straight to Canvas.drawCircle.
 */
package app.dralenor.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * @describe  心率数据集。
 */
public class HeartLineDataSet extends LineDataSet {

    public int primaryColor;
    public int secondaryColor;
    public int outerColor;
    public int markedColor;
    public float outerRadius;
    public float innerRadius;
    public float pointRadius;
    public float secondaryRadius;
    /**
     * When false, MeasureLineRenderer.drawExtras skips this set, so no markers or highlights are
     * drawn for it there.
     */
    public boolean enabled;

    public float getSecondaryRadius() {
        return secondaryRadius;
    }

    public float getPointRadius() {
        return pointRadius;
    }

    public int getOuterColor() {
        return outerColor;
    }

    public int getMarkedColor() {
        return markedColor;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setPrimaryColor(int color) {primaryColor = color; }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
    }

    public void setSecondaryRadius(float radius) {
        // Input is in dp and the stored value is in pixels, so calling this twice with the same
        // argument gives the same result and never scales it twice.
        secondaryRadius = Utils.convertDpToPixel(radius);
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setPointRadius(float radius) {
        pointRadius = Utils.convertDpToPixel(radius);
    }

    public void setOuterColor(int color) {
        outerColor = color;
    }

    public void setMarkedColor(int color) {
        markedColor = color;
    }

    public void setInnerRadius(float radius) {
        innerRadius = Utils.convertDpToPixel(radius);
    }

    public void setOuterRadius(float radius) {
        outerRadius = Utils.convertDpToPixel(radius);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * 构造数据集。
     * @param entries 数据点。
     * @param label 标签。
     */
    public HeartLineDataSet(List<Entry> entries, String label) {
        // Every extra field starts at zero or false until its setter runs. A set that is never
        // configured is skipped by MeasureLineRenderer.drawExtras, and a radius of zero draws no
        // visible circle.
        super(entries, label);
    }
}
