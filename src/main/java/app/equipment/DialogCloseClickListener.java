/*
 * Throttled click handler for a close button that hides the activity's dialogs only while the
 * activity's dialog field is non-null and showing; otherwise the click does nothing.
 */
package app.equipment;

import android.view.View;

import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;

import dralenor.util.ThrottledClickListener;

/**
 * Lambda替代：关闭弹窗按钮点击监听器。
 */
public class DialogCloseClickListener extends ThrottledClickListener {
    public final DevicesIntroduceActivity activity;

    public DialogCloseClickListener(DevicesIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // The null check comes first so isShowing is never called on a missing dialog.
        if (activity.dialog != null
                && activity.dialog.isShowing()) {
            DevicesIntroduceActivity.hideDialogs(activity);
        }
    }
}
