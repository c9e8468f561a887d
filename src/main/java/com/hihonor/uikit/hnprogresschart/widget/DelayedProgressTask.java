package com.hihonor.uikit.hnprogresschart.widget;

/**
 * delayed progress task
 */
public class DelayedProgressTask implements Runnable {
    public final HnCircleProgressChart chart;
    public final float progress;
    public final boolean animate;

    /**
     * Construct method
     *
     * @param hnCircle hn circle
     * @param progress progress
     * @param animate animate
     */
    public DelayedProgressTask(HnCircleProgressChart hnCircle, float progress, boolean animate) {
        chart = hnCircle;
        this.progress = progress;
        this.animate = animate;
    }

    /**
     * run
     */
    @Override
    public void run() {
        // Applies the progress and animate values captured at construction; the chart stays
        // referenced until this runs.
        HnCircleProgressChart.applyProgress(chart, progress, animate);
    }
}
