// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// scatter data of a combined chart (the code only asks whether it is set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

/**
 * Holds generic x/y data sets, unlike the library's scatter sets.
 */
public class ScatterData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<Entry>> {
    public ScatterData() {
        super();
    }

    public ScatterData(List<IBarLineScatterCandleBubbleDataSet<Entry>> dataSets) {
        super(dataSets);
    }
}
