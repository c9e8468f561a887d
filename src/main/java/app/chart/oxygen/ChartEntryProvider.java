/*
 * Wraps an optional line data set and acts as a fill formatter whose fill line always sits at y =
 * 0. getEntries exposes the wrapped set's entries when it is a LineDataSet.
 */
package app.chart.oxygen;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class ChartEntryProvider implements IFillFormatter {
    public ILineDataSet chartData;

    public ChartEntryProvider() {
        this(null);
    }

    public ChartEntryProvider(ILineDataSet chartData) {
        this.chartData = chartData;
    }


    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider provider) {
        return 0;
    }

    public List<Entry> getEntries() {
        // Null or any other ILineDataSet implementation yields a fresh empty list rather than
        // null, so callers can iterate without a check.
        return  chartData instanceof LineDataSet ? ((LineDataSet)chartData).getValues() : new ArrayList<Entry>();
    }

}
