// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// bubble data of a combined chart (the code only asks whether it is set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

/**
 * This stub takes any such set, while MPAndroidChart's BubbleData takes IBubbleDataSet.
 */
public class BubbleData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<Entry>> {
    public BubbleData() {
        super();
    }

    public BubbleData(List<IBarLineScatterCandleBubbleDataSet<Entry>> dataSets) {
        super(dataSets);
    }
}
