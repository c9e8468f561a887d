// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a combined chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.CombinedData;

public interface CombinedDataProvider extends LineDataProvider, BarDataProvider, BubbleDataProvider,
        CandleDataProvider, ScatterDataProvider {
    CombinedData getCombinedData();
}
