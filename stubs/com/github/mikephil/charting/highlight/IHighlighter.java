// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// finds the highlight for a touch point.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
