/*
 * Draws one top-rounded bar per entry, choosing its color slot from a per-entry mode array and
 * raising flat bars so they stay visible. drawDataSet walks the pixel buffer four floats per bar
 * and skips entries whose data is a Boolean. adjustBarRect then picks the color index and may lift
 * the rectangle's top, and the bar is filled with the highlight or normal color at that index.
 * setModes and setShowEmptyBars take effect on the next draw, and the drawHighlighted override
 * draws nothing.
 */
package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.UiUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class DayWeekMonthBarRenderer extends RoundedBarRenderer {
    public static final String TAG = "DayWeekMonthBarChartRender";
    public static final int[] WINDOW_SIZES = {5, 15, 30};
    /**
     * One mode per entry; a null or too-short array makes the missing entries mode 1.
     */
    public int[] modes;

    /**
     * When false, zero-height bars are lifted by a few dp so a stub still shows.
     */
    public boolean showEmptyBars = true;

    public DayWeekMonthBarRenderer(BarDataProvider chart, ChartAnimator animator,
                                   ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Picks the color index of a bar from its mode and raises flat bars so they stay visible.
    private int adjustBarRect(int index, RectF rect, BarEntry entry, BarBuffer buffer) {
        int type = 1;
        // The index is a float offset with four floats per bar; e.g. index 12 is entry 3.
        int entryIndex = index / 4;
        int mode = (modes != null && entryIndex < modes.length) ? modes[entryIndex] : 1;
        // Modes 4, 3 and 2 map to slots 3, 2 and 1 with no reshaping. Any other mode ends at slot
        // 0, except the -1 data marker, which returns 4.
        if (mode == 4) {
            type = 3;
        } else if (mode == 3) {
            type = 2;
        } else if (mode != 2) {
            // With modes other than -1 and 0, or with empty bars shown, only a zero-value bar with
            // showEmptyBars false is lifted, by 1 dp. Subtracting from the top moves it upward on
            // screen.
            if ((mode != -1 && mode != 0) || showEmptyBars) {
                if (entry.getY() == 0f && !showEmptyBars) {
                    rect.set(buffer.buffer[index], buffer.buffer[index + 1] - UiUtils.dpToPx(1),
                            buffer.buffer[index + 2], buffer.buffer[index + 3]);
                }
            } else if (entry.getData() != null && entry.getData() instanceof Integer) {
                if ((Integer) entry.getData() == -1) {
                    rect.set(buffer.buffer[index], buffer.buffer[index + 1] - UiUtils.dpToPx(3),
                            buffer.buffer[index + 2], buffer.buffer[index + 3]);
                    return 4;
                }
            } else {
                // Data that is not an Integer gets a 1 dp stub.
                rect.set(buffer.buffer[index], buffer.buffer[index + 1] - UiUtils.dpToPx(1),
                        buffer.buffer[index + 2], buffer.buffer[index + 3]);
            }
            type = 0;
        }
        return type;
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        BarBuffer buffer = prepareBarBuffer(index, dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        for (int i = 0; i < buffer.size(); i = i + 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[i + 2])) {
                continue;
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                return;
            }

            RectF bar = new RectF(buffer.buffer[i], buffer.buffer[i + 1], buffer.buffer[i + 2], buffer.buffer[i + 3]);
            // Four floats per entry, so i / 4 is the entry index.
            BarEntry e = dataSet.getEntryForIndex(i / 4);
            if (e.getData() instanceof Boolean) {
                continue;
            }

            // May change bar's top edge before it is turned into a path.
            int mode = adjustBarRect(i, bar, e, buffer);


            if (highlightEntry != null && highlightEntry.getX() == e.getX()) {
                mRenderPaint.setColor(highlightColors[mode]);
            } else {
                mRenderPaint.setColor(normalColors[mode]);
            }

            Path path = new Path();
            // The radius comes from getCornerMode: 1 dp for more than 24 entries, otherwise 3 dp.
            path.addRoundRect(bar, getCornerRadii(CORNERS_TOP, getCornerMode(dataSet)),
                    Path.Direction.CW);
            canvas.drawPath(path, mRenderPaint);
        }
    }

    public void setShowEmptyBars(boolean showEmptyBars) {
        this.showEmptyBars = showEmptyBars;
    }

    public void setModes(int[] modes) {
        this.modes = modes;
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
    }

}
