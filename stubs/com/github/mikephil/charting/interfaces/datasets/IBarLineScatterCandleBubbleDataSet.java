// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a data set drawn on x/y axes, with its highlight colour.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {
    int getHighLightColor();
}
