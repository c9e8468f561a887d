/*
 * Base bar renderer that shares palette, highlight and corner-rounding helpers with its
 * subclasses. setColors and setHighlightEntry store the palettes and the entry drawn in highlight
 * colors. prepareBarBuffer refreshes a data set's cached BarBuffer with the current animation
 * phases, inversion and bar width before feeding it data. getCornerRadii builds the eight-value
 * radius array that Path.addRoundRect takes.
 */
package app.chart.oxygen;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.UiUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class RoundedBarRenderer extends BarChartRenderer {

    /**
     * Keys accepted by getCornerRadii.
     */
    public static final String CORNERS_ALL = "all";
    public static final String CORNERS_TOP = "top";
    public static final String CORNERS_BOTTOM = "bottom";

    /**
     * Indexed by color slot; each array needs a color for every slot a subclass selects.
     */
    public int[] normalColors;
    public int[] highlightColors;

    /**
     * Matched by x value while drawing; null means no bar is highlighted.
     */
    public BarEntry highlightEntry;

    public RoundedBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public int getCornerMode(IBarDataSet bardataset) {
        // More than 24 entries gives a 1 dp radius, otherwise 3 dp; e.g. a 30-bar month uses 1.
        return bardataset.getEntryCount() > 24 ? 1 : 3;
    }


    /**
     * Values are x,y radius pairs for top-left, top-right, bottom-right and bottom-left, as
     * Path.addRoundRect reads them. legth is in dp and is converted once.
     */
    public float[] getCornerRadii(String corner, int legth) {
        float[] radii = new float[8];
        legth = UiUtils.dpToPx(legth);
        switch (corner) {
            case CORNERS_ALL:
                radii[0] = legth;
                radii[1] = legth;
                radii[2] = legth;
                radii[3] = legth;
                radii[4] = legth;
                radii[5] = legth;
                radii[6] = legth;
                radii[7] = legth;
                return radii;
            case CORNERS_TOP:
                radii[0] = legth;
                radii[1] = legth;
                radii[2] = legth;
                radii[3] = legth;
                radii[4] = 0;
                radii[5] = 0;
                radii[6] = 0;
                radii[7] = 0;
                return radii;
            case CORNERS_BOTTOM:
            // Any unknown key rounds only the bottom corners.
            default:
                radii[0] = 0;
                radii[1] = 0;
                radii[2] = 0;
                radii[3] = 0;
                radii[4] = legth;
                radii[5] = legth;
                radii[6] = legth;
                radii[7] = legth;
                return radii;
        }
    }


    public BarBuffer prepareBarBuffer(int index, IBarDataSet dataSet) {
        // One buffer per data set, so index must be the data set's index. The caller converts the
        // result to pixels.
        BarBuffer barBuffer = mBarBuffers[index];
        barBuffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        barBuffer.setDataSet(index);
        barBuffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        barBuffer.setBarWidth(mChart.getBarData().getBarWidth());
        // feed computes the rectangles from the settings above, so it must come last.
        barBuffer.feed(dataSet);
        return barBuffer;
    }

    public void setColors(int[] colors, int[] highlights) {
        this.normalColors = colors;
        this.highlightColors = highlights;
    }

    public void setHighlightEntry(BarEntry entry) {
        highlightEntry = entry;
    }

    // Highlight indicators are not drawn.
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

    }
}
