/*
 * Shows a short horizontal preview of the attention list inside a fragment. bindFragment wires up
 * views and click handlers, then loadData gets the shared AttentionAppViewModel, applies the
 * values it already holds, and observes its unread flag, list and loading status with the fragment
 * as lifecycle owner. Each list update refills the adapter's backing list with a trimmed copy and
 * switches between the list and the empty layout. Clicks open the apply, list or add screens, or
 * start a refresh. bindFragment must run before loadData or any click, because they use the
 * context, fragment and views it sets.
 */
package dralenor.util.attention;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.heartstudy.activity.attention.AddRelationActivity;
import com.hihonor.heartstudy.activity.attention.AttentionApplyActivity;
import com.hihonor.heartstudy.activity.attention.MyAttentionActivity;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.adapter.attention.MyAttentionAdapter;
import com.hihonor.heartstudy.dialog.FullScreenLoadingDialog;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ListUtils;
import dralenor.util.ToastUtil;
import dralenor.util.ViewModelUtils;
import dralenor.util.ViewUtils;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.hmf.R;
import com.hihonor.lib.base.app.BaseApplication;
import app.util2.Logger2;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看关注列表
 */
public final class AttentionRelationHelper implements View.OnClickListener, MyAttentionAdapter.AttentionClickListener {
    public static final String TAG = "Attention_RelationAttentionHelper";
    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;
    /**
     * Preview size when the screen is not in fold-screen mode.
     */
    public static final int TYPE_PRIMARY = 3;
    // 设置关注列表折叠屏上的显示个数
    public static final int TYPE_LIMIT = 7;
    public HwImageView messageIcon;
    public HwImageView refreshIcon;
    public HwTextView seeMoreText;
    public HwImageView addIcon;
    public HwRecyclerView recyclerView;
    public ViewGroup emptyLayout;
    public AlertDialog loadingDialog;
    /**
     * The adapter is built with this list object, so updates clear and refill it in place and then
     * call notifyDataSetChanged. The list is never reassigned.
     */
    public List<AttentionInfo> attentionList = new ArrayList<>();
    public MyAttentionAdapter adapter;
    public Context context;
    /**
     * Forwarded to MyAttentionActivity as 0 for TAB_LEFT and as 1 for any other value.
     */
    public int tabIndex;
    public Fragment fragment;
    public AttentionAppViewModel viewModel;

    private void bindViews(View view) {
        Logger2.info(TAG, "initView");
        messageIcon = view.findViewById(R.id.message);
        refreshIcon = view.findViewById(com.hihonor.dralenor.R.id.refreshAttention);
        seeMoreText = view.findViewById(com.hihonor.dralenor.R.id.see_more);
        emptyLayout = view.findViewById(com.hihonor.dralenor.R.id.empty_layout);
        addIcon = view.findViewById(R.id.add);
        recyclerView = view.findViewById(com.hihonor.lib.base.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAttentionAdapter(context, 0, attentionList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        messageIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        seeMoreText.setOnClickListener(this);
        addIcon.setOnClickListener(this);
    }

    private void observeLoading() {
        // Status 1 creates the dialog on first use and shows it, reusing it afterwards. Status 3
        // shows the refresh-failure toast. Every status other than 1 dismisses the dialog if one
        // exists.
        viewModel.getStatus().observe(fragment, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 1: 加载中, 3: 加载失败
                if (integer == 1) {
                    if (loadingDialog == null) {
                        loadingDialog = new FullScreenLoadingDialog(context);
                    }
                    loadingDialog.show();
                } else {
                    if (integer == 3) {
                        ToastUtil.showToast(com.hihonor.dralenor.R.string.refresh_failure);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    private void updateUnreadIcon(boolean isUnread) {
        Logger2.info(TAG, "setUnreadStatus->flag: " + isUnread);
        // The icon drawable signals unread messages: ic_message_unread when isUnread is true,
        // ic_message otherwise.
        ViewUtils.applyBackground(messageIcon, AppCompatResources.getDrawable(context,
                isUnread ? com.hihonor.dralenor.R.drawable.ic_message_unread
                        : com.hihonor.dralenor.R.drawable.ic_message));
    }

    private void updateEmptyState(boolean isEmpty) {
        Logger2.info(TAG, "setViewStatus->isEmpty: " + isEmpty);
        // The list and the see-more link are hidden together, and the empty layout takes the
        // opposite state.
        ViewUtils.applyVisibility(recyclerView, isEmpty ? View.GONE : View.VISIBLE);
        ViewUtils.applyVisibility(seeMoreText, isEmpty ? View.GONE : View.VISIBLE);
        ViewUtils.applyVisibility(emptyLayout, isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AttentionInfo info) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, MyAttentionActivity.class);
        intent.putExtra("page", 0);
        intent.putExtra("tab", tabIndex == TAB_LEFT ? 0 : 1);
        // The concerned user id is handed to the application through setProcessName before the
        // activity starts.
        BaseApplication.getInstance().setProcessName(info.getConcernedUserId());
        context.startActivity(intent);
    }

    public void bindFragment(Fragment fragment, View view, int tabIndex) {
        Logger2.info(TAG, "bindFragment");
        this.fragment = fragment;
        // fragment.getContext() is null while the fragment is detached, so this should be called
        // only after the fragment is attached.
        this.context = fragment.getContext();
        this.tabIndex = tabIndex;
        bindViews(view);
        loadData();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void loadData() {
        Logger2.info(TAG, "loadData");
        viewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        // The value already held is applied at once. Boolean.TRUE.equals treats a null value as
        // false.
        updateUnreadIcon(Boolean.TRUE.equals(viewModel.getHasUnreadMsg().getValue()));
        viewModel.getHasUnreadMsg().observe(fragment, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                updateUnreadIcon(flag);
            }
        });
        // The list already held is shown immediately, using the same trimming as the observer
        // below.
        if (!ListUtils.isEmpty(viewModel.getAttentionList().getValue())) {
            updateEmptyState(false);
            attentionList.clear();
            // The list is cut with ListUtils.takeFirst to TYPE_LIMIT (7) entries in fold-screen
            // mode, or to TYPE_PRIMARY (3) entries otherwise.
            if (FoldScreenUtils.isFoldScreenMode(
                    null, BaseApplication.getAppContext())) {
                attentionList.addAll(ListUtils.takeFirst(viewModel.getAttentionList().getValue(), TYPE_LIMIT));
            } else {
                attentionList.addAll(ListUtils.takeFirst(viewModel.getAttentionList().getValue(), TYPE_PRIMARY));
            }
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyState(true);
        }
        viewModel.getAttentionList().observe(fragment, new Observer<List<AttentionInfo>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(List<AttentionInfo> list) {
                // A null or empty list shows the empty layout and leaves attentionList unchanged.
                if (!ListUtils.isEmpty(list)) {
                    updateEmptyState(false);
                    attentionList.clear();
                    if (FoldScreenUtils.isFoldScreenMode(
                            null, BaseApplication.getAppContext())) {
                        attentionList.addAll(ListUtils.takeFirst(list, TYPE_LIMIT));
                    } else {
                        attentionList.addAll(ListUtils.takeFirst(list, TYPE_PRIMARY));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    updateEmptyState(true);
                }
            }
        });
        observeLoading();
        // The queries start only after all observers are registered, and their results reach the
        // view through those observers.
        viewModel.autoQueryUnreadMsgCount();
        viewModel.autoQueryMyAttention();
    }

    /**
     * Does nothing if no loading status has ever created the dialog.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    @Override
    public void onClick(View v) {
        // A click that CommonUtil.isRepeatedClick reports for this view id is dropped.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // This id and R.id.add come from com.hihonor.hmf.R, the other two from
            // com.hihonor.dralenor.R. Each must match the id looked up in bindViews.
            case R.id.message:
                // setPackage limits the intent to this app's package. The other click intents do
                // the same.
                Intent intent1 = new Intent();
                intent1.setPackage(context.getPackageName());
                intent1.setClass(context, AttentionApplyActivity.class);
                context.startActivity(intent1);
                break;
            case com.hihonor.dralenor.R.id.refreshAttention:
                // Posting status 1 first makes the status observer show the loading dialog. Then
                // the attention query runs again and unread messages are checked again.
                viewModel.getStatus().postValue(1);
                viewModel.queryMyAttention(true);
                viewModel.autoQueryUnreadMsgCount();
                break;
            case com.hihonor.dralenor.R.id.see_more:
                Intent intent2 = new Intent();
                intent2.setPackage(context.getPackageName());
                intent2.setClass(context, RelationAttentionListActivity.class);
                context.startActivity(intent2);
                break;
            case R.id.add:
                Intent intent3 = new Intent();
                intent3.setPackage(context.getPackageName());
                intent3.setClass(context, AddRelationActivity.class);
                context.startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
