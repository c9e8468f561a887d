/*
 * Grows one painter's filled width with a float fraction animator. Each frame sets the progress
 * right edge to the painter's rect right times the fraction, then redraws. For example, a rect
 * right of 200 at fraction 0.25 gives 50.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.ValueAnimator;

public class PainterProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HnHorizontalProgressChart chart;

    public final RectPainter painter;

    public PainterProgressUpdateListener(HnHorizontalProgressChart chart, RectPainter painter) {
        this.chart = chart;
        this.painter = painter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        painter.setProgressRight(painter.getRectRight() * (float) animation.getAnimatedValue());
        chart.invalidate();
    }
}
