/*
 * Clears the chart's popup window reference when the attached animation ends; because cancel also
 * ends an animator, a cancelled animation clears it as well.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Used to set the popupWindow to null when animation end.
 */
public class ResetEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public ResetEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HnHorizontalProgressChart.setPopupWindow(chart, null);
    }
}
