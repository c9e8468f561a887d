// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// orders entries by x.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

/**
 * Float.compare is used here, so unlike MPAndroidChart's subtraction-based compare it ranks NaN
 * above every x and puts -0 below 0.
 */
public class EntryXComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry entry1, Entry entry2) {
        return Float.compare(entry1.getX(), entry2.getX());
    }
}
