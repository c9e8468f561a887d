/*
 * Handles the two buttons of a bottom dialog that confirms deleting one attention entry. The left
 * button only closes the dialog. The right button asks the fragment's view model to delete the
 * entry by id, closes the dialog, and then flags the local entry as deleted.
 */
package attention.listener;

import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.fragment.attention.BaseAttentionFragment;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.heartstudy.viewmodel.attention.BaseAttentionFragmentViewModel;

public class DeleteListener implements WithButtonBottomDialog.ButtonClickListener{
    public final BaseAttentionFragment fragment;
    public final AttentionInfo info;

    public DeleteListener(BaseAttentionFragment fragment, AttentionInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override public void onLeftClick(WithButtonBottomDialog dialog) {
        dialog.dismiss();
    }

    @Override public void onRightClick(WithButtonBottomDialog dialog) {
        BaseAttentionFragmentViewModel vm = (BaseAttentionFragmentViewModel) fragment.viewModel;
        // The second argument is true only when the fragment's list type is 0.
        vm.delete(info.getId(), fragment.getListType() == 0);
        dialog.dismiss();
        info.setDelete(true);
    }
}
