/*
 * Runs when the bubble popup closes: it clears every selection and press-animation field of the
 * chart through its static setters, schedules the chart's stop-touch task after
 * DEFAULT_DURATION_MS, and redraws.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.widget.PopupWindow;

/**
 * Listener callback for the bubble closing, which ends the selection
 */
public class BubbleDismissListener implements PopupWindow.OnDismissListener {
    public final HnHorizontalProgressChart chart;

    public BubbleDismissListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onDismiss() {
        // The chart goes back to its resting look: no selection, and no press animation, so onDraw
        // skips the selection layer until the next press builds it again.
        HnHorizontalProgressChart.setTouching(chart, false);
        HnHorizontalProgressChart.setNewSelection(chart, false);
        HnHorizontalProgressChart.setSelectedIndex(chart, HnHorizontalProgressChart.INVALID_INDEX);
        HnHorizontalProgressChart.setLastSelectedIndex(chart, HnHorizontalProgressChart.INVALID_INDEX);
        HnHorizontalProgressChart.setSelectedPainter(chart, null);
        HnHorizontalProgressChart.setLastSelectedPainter(chart, null);
        HnHorizontalProgressChart.setClickAnimatorSet(chart, null);
        // A press within DEFAULT_DURATION_MS removes this callback, so only a real stop is reported.
        chart.removeCallbacks(HnHorizontalProgressChart.getStopTouchTask(chart));
        // Posting right after the removal keeps at most one stop task pending, so two quick
        // dismissals restart the delay instead of reporting twice.
        chart.postDelayed(HnHorizontalProgressChart.getStopTouchTask(chart),
            HnHorizontalProgressChart.DEFAULT_DURATION_MS);
        // The redraw is requested last, after every field is reset, so the next frame sees the
        // whole resting state.
        chart.invalidate();
    }
}
