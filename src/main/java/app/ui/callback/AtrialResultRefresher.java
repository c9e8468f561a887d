/*
 * Runnable with the same effect as AtrialResultInvalidator: running it invalidates the fragment's
 * chart view so the chart redraws.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.AtrialDetectResultFragment;

public class AtrialResultRefresher implements Runnable {
    public final AtrialDetectResultFragment fragment;

    public AtrialResultRefresher(AtrialDetectResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AtrialDetectResultFragment.getChartView(fragment).invalidate();
    }
}
