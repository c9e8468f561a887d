/*
 * Runnable that smooth-scrolls a WheelView vertically to its scroll base minus scrollOffset,
 * selects offset plus scrollStep and calls notifySelected; WheelScrollCentering does the same one
 * item height and one index further.
 */
package dralenor.util;

import com.hihonor.heartstudy.utils.WheelView;

public class WheelScrollToOffset implements Runnable {
    public final WheelView wheelView;
    public final int scrollOffset;
    public final int scrollStep;

    public WheelScrollToOffset(WheelView wheelView, int scrollOffset, int scrollStep) {
        this.wheelView = wheelView;
        this.scrollOffset = scrollOffset;
        this.scrollStep = scrollStep;
    }

    @Override
    public void run() {
        wheelView.smoothScrollTo(0, WheelView.getScrollBaseY(wheelView) - scrollOffset);
        WheelView.setSelectedIndex(wheelView, WheelView.getOffset(wheelView) + scrollStep);
        WheelView.notifySelected(wheelView);
    }
}
