/*
 * Click listener base that drops a repeat click on the same view id within 500 ms and passes every
 * other click to onThrottledClick.
 */
package app.util2;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int DEBOUNCE_MS = 500;
    public int lastViewId;
    public long lastClickTime;

    private boolean isRepeatClick(int viewId) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.lastViewId == viewId && currentTimeMillis - this.lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the reference point, so rapid repeats are all measured from
        // the first tap.
        this.lastViewId = viewId;
        this.lastClickTime = currentTimeMillis;
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (isRepeatClick(view.getId())) {
            return;
        }
        onThrottledClick(view);
    }

    public abstract void onThrottledClick(View view);
}
