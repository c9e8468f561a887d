package app.ui.callback;

import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.HeartHealthFragment;

public class HeartHealthDialogListener implements WithButtonBottomDialog.ButtonClickListener {
    public final HeartHealthFragment fragment;

    public HeartHealthDialogListener(HeartHealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(WithButtonBottomDialog dialog) {
        // Both buttons clear the fragment's showing flag before dismissing. Only the right button
        // also calls handleGuide(5, null), and only when a guide helper exists.
        HeartHealthFragment.setDialogShowing(fragment, false);
        dialog.dismiss();
    }

    @Override
    public void onRightClick(WithButtonBottomDialog dialog) {
        if (HeartHealthFragment.getGuideHelper(fragment) != null) {
            HeartHealthFragment.getGuideHelper(fragment).handleGuide(5,
                null);
        }
        HeartHealthFragment.setDialogShowing(fragment, false);
        dialog.dismiss();
    }
}
