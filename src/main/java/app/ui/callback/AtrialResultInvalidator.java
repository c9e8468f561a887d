/*
 * Runnable that invalidates the result fragment's chart view, so the chart is redrawn on the next
 * draw pass.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.AtrialDetectResultFragment;

public class AtrialResultInvalidator implements Runnable {
    public final AtrialDetectResultFragment fragment;

    public AtrialResultInvalidator(AtrialDetectResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AtrialDetectResultFragment.getChartView(fragment).invalidate();
    }
}
