/*
 * On popup dismissal, drops any pending posted reset and runs the reset at once instead, so it
 * cannot run twice. After 100 ms it posts a pass that returns every painter to the unpushed state.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final HnHorizontalProgressChart chart;

    public PopupDismissListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public void onDismiss() {
        chart.removeCallbacks(HnHorizontalProgressChart.getAnimationResetRunnable(chart));
        HnHorizontalProgressChart.getAnimationResetRunnable(chart).run();
        chart.postDelayed(HnHorizontalProgressChart.getPushedStateResetRunnable(chart), 100L);
    }
}
