package app.chart.oxygen;

import com.github.mikephil.charting.data.Entry;

import e.d.a.a.f.o;

import java.util.ArrayList;
import java.util.List;

public class ChartEntryProvider implements e.d.a.a.h.f {
    public e.d.a.a.j.b.f chartData;

    public ChartEntryProvider() {
        this(null);
    }

    public ChartEntryProvider(e.d.a.a.j.b.f chartData) {
        this.chartData = chartData;
    }


    @Override
    public float a(e.d.a.a.j.b.f dataSet, e.d.a.a.j.a.g_2 provider) {
        // Returns 0 for every data set.
        return 0;
    }

    public List<Entry> getEntries() {
        // Null or other data gives a fresh empty list, so additions to it are not kept.
        return  chartData instanceof o ? ((o)chartData).N1() : new ArrayList<Entry>();
    }

}
