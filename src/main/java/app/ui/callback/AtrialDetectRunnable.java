/*
 * Runnable that holds a fragment, a success flag and an online flag, so the static
 * AtrialDetectFragment.checkWearState call can be posted and run later with those values.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.AtrialDetectFragment;

public class AtrialDetectRunnable implements Runnable {
    public final AtrialDetectFragment fragment;

    public final Boolean successState;

    public final boolean syncOnline;

    public AtrialDetectRunnable(AtrialDetectFragment fragment, Boolean successState, boolean syncOnline) {
        this.fragment = fragment;
        this.successState = successState;
        this.syncOnline = syncOnline;
    }

    @Override
    public void run() {
        AtrialDetectFragment.checkWearState(fragment, successState, syncOnline);
    }
}
