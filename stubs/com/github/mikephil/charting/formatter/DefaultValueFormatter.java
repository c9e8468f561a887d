// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// the value-label formatter used when the code sets none.
package com.github.mikephil.charting.formatter;

/**
 * Subclasses DefaultAxisValueFormatter here; the library's does not.
 */
public class DefaultValueFormatter extends DefaultAxisValueFormatter {
    public DefaultValueFormatter(int digits) {
        super(digits);
    }
}
