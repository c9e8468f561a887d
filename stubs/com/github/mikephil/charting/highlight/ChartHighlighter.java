// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// finds the entry under a touch point: the x value under the finger, the entries at the nearest x
// in every highlightable data set, and of those the one nearest in pixels.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {
    protected T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    /**
     * The library first picks the y axis whose nearest highlight is closer vertically to the touch
     * and keeps only that axis's highlights; this stub compares all highlights by pixel distance
     * regardless of axis.
     */
    @Override
    public Highlight getHighlight(float x, float y) {
        MPPointD pos = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
                .getValuesByTouchPoint(x, y);
        float xVal = (float) pos.x;
        List<Highlight> highlights = getHighlightsAtXValue(xVal);
        Highlight closest = null;
        float minDistance = mChart.getMaxHighlightDistance();
        for (Highlight h : highlights) {
            float distance = (float) Math.hypot(x - h.getXPx(), y - h.getYPx());
            if (distance < minDistance) {
                minDistance = distance;
                closest = h;
            }
        }
        return closest;
    }

    protected List<Highlight> getHighlightsAtXValue(float xVal) {
        List<Highlight> result = new ArrayList<>();
        BarLineScatterCandleBubbleData<?> chartData = mChart.getData();
        if (chartData == null) {
            return result;
        }
        // Only the library's CombinedHighlighter splits combined data and sets the data index;
        // here the base class does it.
        if (chartData instanceof CombinedData) {
            List<BarLineScatterCandleBubbleData<?>> all = ((CombinedData) chartData).getAllData();
            for (int dataIndex = 0; dataIndex < all.size(); dataIndex++) {
                addHighlights(all.get(dataIndex), dataIndex, xVal, result);
            }
        } else {
            addHighlights(chartData, -1, xVal, result);
        }
        return result;
    }

    private void addHighlights(BarLineScatterCandleBubbleData<?> data, int dataIndex, float xVal,
                               List<Highlight> out) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible()) {
                continue;
            }
            Entry closest = set.getEntryForXValue(xVal, Float.NaN, DataSet.Rounding.CLOSEST);
            if (closest == null) {
                continue;
            }
            for (Entry e : set.getEntriesForXValue(closest.getX())) {
                MPPointD pixels = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                Highlight h = new Highlight(e.getX(), e.getY(), (float) pixels.x, (float) pixels.y, i,
                        set.getAxisDependency());
                h.setDataIndex(dataIndex);
                out.add(h);
            }
        }
    }
}
