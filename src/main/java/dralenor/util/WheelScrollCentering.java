/*
 * Runnable that smooth-scrolls a WheelView vertically to its scroll base minus scrollOffset plus
 * one item height, then selects the index one past offset plus scrollStep and calls
 * notifySelected.
 */
package dralenor.util;

import com.hihonor.heartstudy.utils.WheelView;

public class WheelScrollCentering implements Runnable {
    public final WheelView wheelView;
    public final int scrollOffset;
    public final int scrollStep;

    public WheelScrollCentering(WheelView wheelView, int scrollOffset, int scrollStep) {
        this.wheelView = wheelView;
        this.scrollOffset = scrollOffset;
        this.scrollStep = scrollStep;
    }

    @Override
    public void run() {
        wheelView.smoothScrollTo(
                0, WheelView.getScrollBaseY(wheelView) - scrollOffset + WheelView.getItemHeight(wheelView));
        WheelView.setSelectedIndex(wheelView, WheelView.getOffset(wheelView) + scrollStep + 1);
        WheelView.notifySelected(wheelView);
    }
}
