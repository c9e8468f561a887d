// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// the gestures a chart reports to its OnChartGestureListener.
package com.github.mikephil.charting.listener;

/**
 * Holds only the gesture enum, whereas the library class also handles touch events.
 */
public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
