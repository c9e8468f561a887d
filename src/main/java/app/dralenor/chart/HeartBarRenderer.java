/*
 * Draws two-value stacked bars as rectangles, rounding the top corners of the segment that forms
 * the top of each bar and recoloring the two segments of one selected entry. prepareBuffer fills
 * the library's bar buffer with rectangles, drawDataSet converts them to pixels and walks them
 * four floats at a time, and the corner radius shrinks as the entry count grows. The selected
 * entry is stored through setSelectedEntry and read on every draw pass.
 */
package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.UiUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class HeartBarRenderer extends BarChartRenderer {

    public RectF barRect = new RectF();
    public Paint textPaint;
    public int tagIndex = -1;
    public String tagText = "";
    /**
     * The x value of this entry is used as its index in the buffer, so recoloring matches only
     * when entries sit at x = 0, 1, 2 and so on.
     */
    public BarEntry selectedEntry;

    public HeartBarRenderer(BarDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(provider, animator, viewPortHandler);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UiUtils.dpToPx(10));
        textPaint.setColor(Color.parseColor("#F46629"));

    }

    /**
     * Up to 7 entries give 3dp, up to 12 give 2dp, anything more 1dp; for example 10 entries give
     * 2dp.
     */
    private int cornerRadiusDp(IBarDataSet dataSet) {
        if (dataSet.getEntryCount() <= 7) {
            return 3;
        }
        if (dataSet.getEntryCount() <= 12) {
            return 2;
        }
        return 1;
    }

    /**
     * Phases, data set index, inversion and bar width are all set before feed, which computes the
     * rectangles from them in value coordinates; the buffer object for each data set index is
     * reused between passes.
     */
    private BarBuffer prepareBuffer(int index, IBarDataSet dataSet) {
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        return buffer;
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet iBarDataSet, int dataSetIndex) {
        boolean singleColor;
        Transformer transformer = mChart.getTransformer(iBarDataSet.getAxisDependency());
        mBarBorderPaint.setColor(iBarDataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(iBarDataSet.getBarBorderWidth()));
        AbstractBuffer buffer = prepareBuffer(dataSetIndex, iBarDataSet);
        // Converts the rectangles in place to screen pixels, so every bounds check below compares
        // pixels.
        transformer.pointValuesToPixel(buffer.buffer);
        if (iBarDataSet.getColors().size() == 1) {
            singleColor = true;
        } else {
            singleColor = false;
        }
        if (singleColor) {
            mRenderPaint.setColor(iBarDataSet.getColor());
        }
        int radius = cornerRadiusDp(iBarDataSet);
        // Each entry takes 8 buffer values: a square-topped bar followed by a bar with rounded top corners.
        for (int i = 0; i < buffer.size(); i += 4) {
            // Rectangles whose right edge lies left of the content area are skipped.
            if (this.mViewPortHandler.isInBoundsLeft(buffer.buffer[i + 2])) {
                // The first rectangle whose left edge is past the right side of the content area
                // ends drawing for the whole data set.
                if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                    return;
                }
                // The color is set again for every rectangle because the selection branches below
                // may have changed it for the previous one.
                mRenderPaint.setColor(singleColor ? iBarDataSet.getColor() : iBarDataSet.getColor(i / 4));
                RectF rectF = new RectF(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2], buffer.buffer[i + 3]);
                // i % 8 == 0 picks the first segment of an entry, at i = 8 * entryIndex; the
                // second segment starts at 8 * entryIndex + 4.
                if (i % 8 == 0) {
                    BarEntry barEntry = this.selectedEntry;
                    // For a selected entry at x = 3 this matches i = 24, the first segment of the
                    // fourth entry.
                    if (barEntry != null && ((int) barEntry.getX()) * 8 == i) {
                        mRenderPaint.setColor(Color.parseColor("#15C252"));
                    }
                    // When the entry's second value is zero or negative, the first segment is the
                    // top of the bar and gets rounded top corners; otherwise it is drawn square
                    // beneath the second segment.
                    if (iBarDataSet.getEntryForIndex(i / 8).getYVals()[1] <= 0.0f) {
                        Path path = new Path();
                        // Radii come in x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the two top corners are rounded.
                        path.addRoundRect(rectF, new float[]{(float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
                        canvas.drawPath(path, mRenderPaint);
                    } else {
                        canvas.drawRect(rectF, mRenderPaint);
                    }
                } else {
                    // The second segment is always drawn with rounded top corners.
                    Path path2 = new Path();
                    path2.addRoundRect(rectF, new float[]{(float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
                    BarEntry barEntry2 = this.selectedEntry;
                    // For a selected entry at x = 3 this matches i = 28.
                    if (barEntry2 != null && (((int) barEntry2.getX()) * 8) + 4 == i) {
                        mRenderPaint.setColor(Color.parseColor("#F46629"));
                    }
                    canvas.drawPath(path2, mRenderPaint);
                }
            }
        }
    }

    public void setSelectedEntry(BarEntry barEntry) {
        this.selectedEntry = barEntry;
    }

    public void setTag(String str, int i) {
        this.tagText = str;
        this.tagIndex = i;
    }

}
