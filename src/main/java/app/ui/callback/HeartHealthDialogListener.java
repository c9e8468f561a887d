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
        // This version of HeartHealthFragment has no guide helper, so the guide step is not handled here.
        HeartHealthFragment.setDialogShowing(fragment, false);
        dialog.dismiss();
    }
}
