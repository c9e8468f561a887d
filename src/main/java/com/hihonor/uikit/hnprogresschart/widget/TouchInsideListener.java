/*
 * Decides whether a touch lands on the chart and consumes it only if so. It checks raw screen
 * coordinates against a rectangle built from the chart's screen location, its stored chart width
 * and its view height.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class TouchInsideListener implements View.OnTouchListener {
    public final HnHorizontalProgressChart chart;

    public TouchInsideListener(HnHorizontalProgressChart chart) {
        this.chart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        // Fills the chart's shared location array in place, reusing it on each event instead of
        // allocating a new one.
        chart.getLocationOnScreen(HnHorizontalProgressChart.getLocation(chart));
        RectF currentRect = new RectF(HnHorizontalProgressChart.getLocation(chart)[0],
                HnHorizontalProgressChart.getLocation(chart)[1],
                HnHorizontalProgressChart.getLocation(chart)[0] + HnHorizontalProgressChart.getChartWidth(chart),
                HnHorizontalProgressChart.getLocation(chart)[1] + chart.getHeight());
        // Returning true consumes the event. Touches outside the rectangle return false and pass
        // on.
        if (currentRect.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }
}
