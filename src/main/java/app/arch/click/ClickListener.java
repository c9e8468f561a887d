/*
 * Click listener that drops repeated clicks. It stores the time of the last accepted click in a
 * view tag and forwards a click to onSingleClick only once the interval has passed.
 */
package app.arch.click;

import android.view.View;

import com.hihonor.mh.arch.R;

public interface ClickListener extends View.OnClickListener {
  long NANOS_PER_MILLI = 1_000_000;

  @Override
  default void onClick(View v) {
    // Ignore clicks that come within the interval of the last accepted one
    long lastClickTime =
        v.getTag(R.id.arch_view_single_click) != null ? (long) v.getTag(R.id.arch_view_single_click)
            : 0;
    long currentTime = System.nanoTime() / NANOS_PER_MILLI;
    // The comparison is strict, so with the default 750 ms a click exactly 750 ms after the last
    // accepted one is dropped.
    if (currentTime - lastClickTime > getIntervalMillis()) {
      v.setTag(R.id.arch_view_single_click, currentTime);
      onSingleClick(v);
    }
  }

  void onSingleClick(View v);

  default long getIntervalMillis() {
    return 750L;
  }
}
