/*
 * Handles the confirm action of the rename dialog. It passes the entry's id and the entered name
 * to the fragment's view model as a remark change, with a flag that is true when the list type is
 * 0. It does not dismiss the dialog.
 */
package attention.listener;

import com.hihonor.heartstudy.dialog.UpdateMarkNameDialog;
import com.hihonor.heartstudy.fragment.attention.BaseAttentionFragment;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.heartstudy.viewmodel.attention.BaseAttentionFragmentViewModel;

public class MarkNameListener implements UpdateMarkNameDialog.OnNameConfirmListener{
    public final BaseAttentionFragment fragment;
    public final AttentionInfo info;

    public MarkNameListener(BaseAttentionFragment fragment, AttentionInfo info) {
        this.fragment = fragment;
        this.info = info;
    }


    @Override public void onConfirm(UpdateMarkNameDialog dialog, String name) {
        BaseAttentionFragmentViewModel vm = (BaseAttentionFragmentViewModel) fragment.viewModel;
        vm.modifyRemark(info.getId(), name, fragment.getListType() == 0);

    }
}
