/*
 * Runnable that finishes the AddRelationActivity it holds, so closing the screen can be posted or
 * passed as a callback.
 */
package app.relation;

import com.hihonor.heartstudy.activity.attention.AddRelationActivity;

/**
 * Lambda替代：finish Activity。
 */
public class FinishActivityTask implements Runnable {
    public final AddRelationActivity activity;

    public FinishActivityTask(AddRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
