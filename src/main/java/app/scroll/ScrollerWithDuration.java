/*
 * Scroller that runs every startScroll with one fixed duration stored in the duration field. That
 * duration is 1500 ms unless a constructor or setDuration sets another value. The four-argument
 * overload forwards to the five-argument one, which ignores its own duration argument, so callers
 * cannot change the animation length per call.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {
    public static final int DEFAULT_DURATION = 1500;
    public int duration = DEFAULT_DURATION;

    public ScrollerWithDuration(Context context) {
        this(context, DEFAULT_DURATION);
    }

    public ScrollerWithDuration(Context context, int duration) {
        this(context, null, duration);
    }

    public ScrollerWithDuration(Context context, Interpolator interpolator) {
        this(context, interpolator, DEFAULT_DURATION);
    }

    public ScrollerWithDuration(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    /**
     * 设置时长
     *
     * @param duration int
     */
    public void setDuration(int duration) {
        // Takes effect on the next startScroll; a scroll already running keeps the length it
        // started with.
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, duration);
    }

    // 忽略传入的时长，始终使用设置的时长
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, after setDuration(300), a call to startScroll(0, 0, 100, 0, 2000) still
        // animates over 300 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
