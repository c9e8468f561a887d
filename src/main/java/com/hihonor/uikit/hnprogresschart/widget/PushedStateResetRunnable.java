/*
 * Sets each painter in the chart's list back to the unpushed state. The loop runs up to the
 * chart's painter count rather than the list size, so that count must not exceed the list length.
 */
package com.hihonor.uikit.hnprogresschart.widget;

public class PushedStateResetRunnable implements Runnable {
    public final HnHorizontalProgressChart chart;

    public PushedStateResetRunnable(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        for (int i = 0; i < HnHorizontalProgressChart.getPainterCount(chart); ++i) {
            HnHorizontalProgressChart.getPainters(chart).get(i)
                    .setPushedState(RectPainter.PushedState.UNPUSHED);
        }
    }
}
