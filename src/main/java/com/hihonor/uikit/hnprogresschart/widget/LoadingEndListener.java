/*
 * Restores the gray placeholder paint to full alpha when the loading pulse animator ends, then
 * requests a redraw so the chart does not keep showing a dimmed frame.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for the end of the loading pulse
 */
public class LoadingEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public LoadingEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The pulse may be ended mid-cycle; the placeholder goes back to its full gray alpha.
        HnHorizontalProgressChart.getGrayPaint(chart).setAlpha(HnProgressAnimatorManager.GRAY_MAX_ALPHA);
        // Redraws now, so the restored alpha shows at once rather than at the next unrelated
        // invalidation.
        chart.invalidate();
    }
}
