// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// draws bubble data of a combined chart plainly: a circle of the data set's colour at every visible entry.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BubbleDataProvider mChart;

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getBubbleData() == null) {
            return;
        }
        float size = Utils.convertDpToPixel(4f);
        for (IBarLineScatterCandleBubbleDataSet<Entry> set : mChart.getBubbleData().getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pos = new float[] {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }
                mRenderPaint.setColor(set.getColor(i));
                drawMark(c, pos[0], pos[1], size);
            }
        }
    }

    /**
     * Every bubble gets a fixed 8dp radius (4dp times 2), and phaseX is ignored. The library sizes
     * each bubble from its entry's size, and unlike this stub it also draws values and highlights.
     */
    private void drawMark(Canvas c, float x, float y, float size) {
        c.drawCircle(x, y, size * 2, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
