// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// candle data of a combined chart (the code only asks whether it is set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

/**
 * This stub takes any such set, while MPAndroidChart's CandleData takes ICandleDataSet.
 */
public class CandleData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<Entry>> {
    public CandleData() {
        super();
    }

    public CandleData(List<IBarLineScatterCandleBubbleDataSet<Entry>> dataSets) {
        super(dataSets);
    }
}
