/*
 * Draws week bars from stacked entries, each spanning three rectangles or twelve buffer floats.
 * The first rectangle of each entry is skipped. The third, at offset 8, is always drawn in slot 1:
 * rounded all round when yVals[1] is not positive and only on top otherwise. The second, at offset
 * 4, is drawn in slot 0 only when yVals[1] is positive: rounded all round unless yVals[2] is
 * positive, then only at the bottom.
 */
package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class WeekBarRenderer extends RoundedBarRenderer {

    public WeekBarRenderer(BarDataProvider chart, ChartAnimator animator,
                           ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        AbstractBuffer buffer = prepareBarBuffer(index, dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        for (int i = 0; i < buffer.size(); i = i + 4) {
            // Bars that end left of the viewport are skipped.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[i + 2])) {
                continue;
            }

            // The first bar starting past the right edge ends drawing of the data set.
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                return;
            }

            RectF bar = new RectF(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2], buffer.buffer[i + 3]);

            Path path = new Path();

            // The first rectangle of each entry is never drawn.
            if (i % 12 == 0) {
                continue;
            }

            // Twelve floats per entry; e.g. i = 28 is entry 2 at offset 4.
            BarEntry e = dataSet.getEntryForIndex(i / 12);
            // Positive values mean the segment has height; the flags decide which corners are
            // rounded.
            boolean isAboveLine = e.getYVals()[1] > 0f;
            boolean isWeak = e.getYVals()[2] > 0f;
            if (i % 12 == 8) {
                mRenderPaint.setColor(highlightEntry != null && highlightEntry.getX() == e.getX()? highlightColors[1] : normalColors[1]);
                if (!isAboveLine) {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_ALL,
                            8), Path.Direction.CW);
                } else {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_TOP,
                            8), Path.Direction.CW);
                }
                canvas.drawPath(path, mRenderPaint);
            } else if (isAboveLine) {
                mRenderPaint.setColor(highlightEntry != null && highlightEntry.getX() == e.getX()? highlightColors[0] : normalColors[0]);
                // When the segment above is empty this one is the whole visible bar and is rounded
                // all round.
                if (!isWeak) {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_ALL,
                            8), Path.Direction.CW);
                } else {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_BOTTOM,
                            8), Path.Direction.CW);
                }
                canvas.drawPath(path, mRenderPaint);
            }
        }
    }

}
