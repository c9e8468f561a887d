/*
 * Runnable posted to hide the chart's bubble. It either dismisses a bubble that is showing through
 * the chart, or runs the dismiss listener directly, so both paths end in the same reset.
 */
package com.hihonor.uikit.hnprogresschart.widget;

/**
 * Task hiding the bubble a while after the touch ends
 */
public class HideBubbleTask implements Runnable {
    /**
     * The chart whose bubble this task hides, fixed at construction.
     */
    public final HnHorizontalProgressChart chart;

    public HideBubbleTask(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void run() {
        // Dismissing runs BubbleDismissListener. A bubble that never showed is reset the same way.
        if (chart.isBubbleShowing()) {
            HnHorizontalProgressChart.hideBubble(chart);
        } else {
            new BubbleDismissListener(chart).onDismiss();
        }
    }
}
