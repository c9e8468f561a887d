/*
 * Compares the raw screen position of an outside touch with the chart's on-screen bounds and
 * returns whether the touch falls inside them.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor of the bubble popup
 */
public class BubbleTouchInterceptor implements View.OnTouchListener {
    public final HnHorizontalProgressChart chart;

    public BubbleTouchInterceptor(HnHorizontalProgressChart hnHorizontalProgressChart) {
        chart = hnHorizontalProgressChart;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only touches outside the bubble matter. One that lands on the chart is consumed, so the
        // bubble stays while the chart handles the touch; any other closes the bubble as usual.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        int[] location = HnHorizontalProgressChart.getLocation(chart);
        // The array from the chart is filled in place with its current screen position, so the
        // check follows any scrolling of the chart.
        chart.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // The bounds include their edges: a chart at 100,400 sized 600 by 200 covers x from 100 to
        // 700 and y from 400 to 600.
        return x >= location[0] && x <= location[0] + chart.getWidth()
            && y >= location[1] && y <= location[1] + chart.getHeight();
    }
}
