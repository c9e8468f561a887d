/*
 * When the animation ends, each painter is marked by its position relative to the chart's pushed
 * index. Those before it become PUSHED_LEFT, those after PUSHED_RIGHT, and the one at it UNPUSHED.
 * For example, four painters with pushed index 1 become LEFT, UNPUSHED, RIGHT, RIGHT.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener callback for setting PushedState after the animation
 */
public class PushedStateEndListener extends AnimatorListenerAdapter {
    public final HnHorizontalProgressChart chart;

    public PushedStateEndListener(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The bound comes from getPainterCount, which must not exceed the size of the getPainters
        // list. An index outside the range puts every painter on one side.
        for (int i = 0; i < HnHorizontalProgressChart.getPainterCount(chart); i++) {
            RectPainter painter = HnHorizontalProgressChart.getPainters(chart).get(i);
            if (i < HnHorizontalProgressChart.getPushedIndex(chart)) {
                painter.setPushedState(RectPainter.PushedState.PUSHED_LEFT);
            } else if (i > HnHorizontalProgressChart.getPushedIndex(chart)) {
                painter.setPushedState(RectPainter.PushedState.PUSHED_RIGHT);
            } else {
                painter.setPushedState(RectPainter.PushedState.UNPUSHED);
            }
        }
    }
}
