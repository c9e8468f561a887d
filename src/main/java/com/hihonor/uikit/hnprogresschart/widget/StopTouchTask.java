/*
 * Runnable wrapping the chart's stop-touch dispatch, so the notification can be posted or delayed
 * like any other task instead of being called inline.
 */
package com.hihonor.uikit.hnprogresschart.widget;

/**
 * Task telling the listener that the interaction with the chart has ended
 */
public class StopTouchTask implements Runnable {
    public final HnHorizontalProgressChart chart;

    public StopTouchTask(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void run() {
        HnHorizontalProgressChart.dispatchStopTouch(chart);
    }
}
