// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a chart that may hold candle data.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.CandleData;

public interface CandleDataProvider extends BarLineScatterCandleBubbleDataProvider {
    CandleData getCandleData();
}
