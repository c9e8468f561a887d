/*
 * Draws stacked day bars and rounds only the outer ends of the visible part of each stack. The
 * buffer is read four floats per rectangle and sixteen per entry, so each entry has four
 * rectangles. The rectangle at offset 0 is never drawn. Offsets 4, 8 and 12 use color slots 1 to 3
 * of the palette (indices 0, 1, 2) and are drawn only when their y value is positive. Palettes and
 * the highlighted entry come from RoundedBarRenderer's setters.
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

public class DayBarRenderer extends RoundedBarRenderer {
    /**
     * Corner radius in dp; getCornerRadii converts it to pixels.
     */
    public int cornerRadius = 8;

    /**
     * Reused for every rectangle and reset before each one.
     */
    public Path roundPath;

    public DayBarRenderer(BarDataProvider chart, ChartAnimator animator,
                          ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        roundPath = new Path();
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

            // The first bar starting past the right edge ends drawing of the whole data set.
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                return;
            }

            RectF bar = new RectF(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2], buffer.buffer[i + 3]);
            // Sixteen floats per entry; e.g. i = 36 is entry 2 at offset 4, its second segment.
            BarEntry e = dataSet.getEntryForIndex(i / 16);
            // Each flag is true when its segment is empty (zero or negative).
            boolean isAsleep = e.getYVals()[1] <= 0f;
            boolean isWeak = e.getYVals()[2] <= 0f;
            boolean isOx = e.getYVals()[3] <= 0f;


            roundPath.reset();
            if (i % 16 == 4 && !isAsleep) {
                mRenderPaint.setColor(highlightEntry != null && highlightEntry.getX() == e.getX()? highlightColors[0] : normalColors[0]);
                // The lower segment is rounded all round when both segments above it are empty,
                // otherwise only at the bottom.
                roundPath.addRoundRect(bar, getCornerRadii((isWeak && isOx) ? CORNERS_ALL : CORNERS_BOTTOM,
                        cornerRadius), Path.Direction.CW);
                canvas.drawPath(roundPath, mRenderPaint);
            } else if (i % 16 == 8 && !isWeak) {
                mRenderPaint.setColor(highlightEntry != null && highlightEntry.getX() == e.getX()? highlightColors[1] : normalColors[1]);
                // The middle segment stays square when both neighbors are drawn. It is rounded all
                // round when neither is drawn, on top when only the lower one is drawn, and at the
                // bottom when only the upper one is drawn.
                if (!isAsleep && !isOx) {
                    canvas.drawRect(bar, mRenderPaint);
                } else {
                    roundPath.addRoundRect(bar, getCornerRadii((isAsleep && isOx) ? CORNERS_ALL : (!isAsleep && isOx ? CORNERS_TOP : CORNERS_BOTTOM),
                            cornerRadius), Path.Direction.CW);
                    canvas.drawPath(roundPath, mRenderPaint);
                }
            } else if (i % 16 == 12 && !isOx) {
                mRenderPaint.setColor(highlightEntry != null && highlightEntry.getX() == e.getX()? highlightColors[2]: normalColors[2]);
                // The top segment is rounded all round when both lower segments are empty,
                // otherwise only on top.
                roundPath.addRoundRect(bar, getCornerRadii((isAsleep && isWeak) ? CORNERS_ALL : CORNERS_TOP,
                        cornerRadius), Path.Direction.CW);
                canvas.drawPath(roundPath, mRenderPaint);
            }
        }
    }

}
