/*
 * Runs a paged, pull-to-refresh list of attention records. Subclasses fill in the empty layout,
 * log tag, refresh-time key and list type. Every full query goes through queryData, which is
 * guarded by the isRefreshing and isLoadingMore flags; pull-to-refresh, onResume, the retry
 * buttons, network recovery and app-wide refresh flags all call it. The view model answers with
 * integer progress codes. observeProgress turns those codes into layout states and rebuilds or
 * appends the items list behind the adapter. Scrolling to the last row calls loadMore, and
 * long-press opens a rename/delete popup whose results come back through separate LiveData
 * observers.
 */
package com.hihonor.heartstudy.fragment.attention;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.AddRelationActivity;
import com.hihonor.heartstudy.activity.attention.MyAttentionActivity;
import com.hihonor.heartstudy.adapter.attention.AttentionListAdapter;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.heartstudy.databinding.FragmentAttentionListBinding;
import com.hihonor.heartstudy.dialog.UpdateMarkNameDialog;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.utils.StartSnapHelper;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.heartstudy.viewmodel.attention.BaseAttentionFragmentViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.tencent.mmkv.MMKV;

import attention.listener.DeleteListener;
import attention.listener.MarkNameListener;
import app.core.heart.config.track.ClickTracker;
import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;
import dralenor.util.ListUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.DialogHelper;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewModelUtils;
import dralenor.util.ViewUtils;
import app.util2.Logger2;
import app.util2.NetworkChangeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * VM must supply query, loadMore, hasMore, the result list and the LiveData observed below. The
 * list type returned by getListType decides which app-wide flags are observed and whether taps and
 * results reach AttentionAppViewModel.
 */
public abstract class BaseAttentionFragment<VM extends BaseAttentionFragmentViewModel>
        extends BaseMvvmFragment<FragmentAttentionListBinding, VM> implements
        AttentionListAdapter.OnItemLongClickListener, View.OnClickListener, NetworkChangeUtil
        .NetworkChangeListener, AttentionListAdapter.OnItemClickListener {
    public static final String TAG = "BaseAttentionFragment";

    public static final int TYPE_MY_ATTENTION = 0;

    public static final int TYPE_MY_FOLLOWER = 1;

    public AttentionListAdapter adapter;

    /**
     * False only until the first onResume sets it. While it is false, app-wide refresh flags are
     * ignored and the resume query shows the loading layout.
     */
    public boolean isFirstResume;

    public StatusLayoutManager statusLayout;

    /**
     * Together with isLoadingMore this is a busy guard: queryData, startLoadMore, the refresh
     * callback and the refresh-flag observers all do nothing while either flag is set.
     */
    public boolean isRefreshing;

    /**
     * Set in startLoadMore and cleared only in stopLoadMore, which runs for progress codes 4, 5
     * and 6.
     */
    public boolean isLoadingMore;

    /**
     * Created once in setupRecyclerView and passed to the adapter there; afterwards it is only
     * cleared, refilled and pruned, each time followed by an adapter notify.
     */
    public List<RecyclerItem<AttentionInfo>> items;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_list;
    }

    @Override
    public void initView() {
        // Registration lasts until onDestroy, so network changes call onNetworkChanged while the
        // fragment exists.
        NetworkChangeUtil.getInstance(getContext()).register(this);
        // 初始化状态布局
        statusLayout = new StatusLayoutManager.Builder(binding.recyclerView)
                .setLayoutId(getEmptyIconRes())
                .setReloadListener(v -> AppRouteUtils.openWirelessSettings(requireActivity()))
                .setUnstableRetryListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        Logger2.info(getLogTag(), "UnstableNetWorkClick");
                        // Passing true swaps the error layout for the loading layout while the
                        // retry query runs.
                        queryData(true);
                    }
                })
                .setUnreachableRetryListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        Logger2.info(getLogTag(), "UnreachableDataClick");
                        queryData(true);
                    }
                }).build();

        binding.btnAdd.setOnClickListener(this);
        binding.refreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public boolean isEnabled() {
                // Pull-to-refresh is blocked while a query or load-more is in flight, matching the
                // guard in queryData.
                return !isRefreshing && !isLoadingMore;
            }

            @Override
            public boolean needToWait() {
                Logger2.debug(TAG, "needToWait true");
                return true;
            }

            @Override
            public void onRefreshStart() {
                Logger2.info(getLogTag(), "onRefreshStart");
                // The time is saved when the pull starts, before any result, so a refresh that
                // fails or is cut short by a network check still updates the shown time.
                saveRefreshTime();
                // False keeps the current rows visible instead of the loading layout; queryData
                // may still replace them with a no-network or unstable-network layout.
                queryData(false);
            }

            @Override
            public void onScrollUp() {
                showUpdateTimeText();
            }
        });

        setupRecyclerView();

        observeViewModel();
        observeListModel();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void appendItemsFromViewModel() {
        // Appends every entry now in the view model's result list as type-0 rows, then scrolls to
        // the first new row. Example: with 20 rows shown and 10 returned, positionStart is 20,
        // items grows to 30 and the list scrolls to position 20. With 0 returned, no scroll
        // happens.
        int positionStart = items.size();
        List<AttentionInfo> list = viewModel.getResultList();
        for (AttentionInfo data : list) {
            RecyclerItem<AttentionInfo> item = new RecyclerItem<>();
            item.setType(0);
            item.setData(data);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
        if (items.size() > positionStart) {
            binding.recyclerView.scrollToPosition(positionStart);
        }
    }

    private void showUpdateTimeText() {
        // 0 is the default when the key was never written; it selects the no-previous-sync text
        // instead of a formatted date.
        long lastUpdateTime = MMKV.defaultMMKV().getLong(getLastUpdateKey(), 0);
        String text;
        if (lastUpdateTime != 0) {
            Date date = new Date();
            date.setTime(lastUpdateTime);
            // Epoch millis are formatted in the device's default time zone as year/month/day with
            // a 24-hour clock to the second.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            format.setTimeZone(TimeZone.getDefault());
            String dateStr = format.format(date);
            text = getString(R.string.attention_list_text_last_update_time, dateStr);
        } else {
            text = getString(R.string.home_sync_no_pro);
        }
        binding.refreshLayout.setRefreshPushText(text);
    }

    /**
     * Passed to StatusLayoutManager.setLayoutId as the layout for the empty state.
     */
    public abstract int getEmptyIconRes();

    public abstract String getLogTag();

    /**
     * MMKV key under which saveRefreshTime writes and showUpdateTimeText reads epoch millis;
     * distinct keys give each list its own time.
     */
    public abstract String getLastUpdateKey();

    /**
     * TYPE_MY_ATTENTION enables the attention-only behavior; any other value takes the follower
     * path.
     */
    public abstract int getListType();

    private void observeListModel() {
        if (getListType() == TYPE_MY_ATTENTION) {
            observeMyAttentionModel();
        } else {
            observeFollowerModel();
        }
    }

    /**
     * 处理进度变化。*/
    private void observeProgress() {
        // Codes 1 to 3 end a refresh: a failure toast with the unreachable layout, an empty
        // result, or a loaded result. Codes 4 to 6 end a load-more: a failure toast, no new rows,
        // or appended rows. Codes 7 and 8 only report failed rename or delete, and any other code
        // is just logged.
        viewModel.getResultStateLiveData().observe(getViewLifecycleOwner(), progress -> {
            Logger2.info(getLogTag(), "progress change: " + progress);
            switch (progress) {
                case 1:
                    isRefreshing = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    showUnreachableState();
                    ToastUtil.showToast(R.string.refresh_failure);
                    break;
                case 2:
                    isRefreshing = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    showEmptyState();
                    // Rebuilds rows even for an empty result, so rows from an earlier result are
                    // cleared.
                    reloadItems();
                    break;
                case 3:
                    // Publishes the new result to the app-wide model before rows are rebuilt; for
                    // follower lists saveAttentionToApp returns at once.
                    saveAttentionToApp();
                    isRefreshing = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    showNormalState();
                    reloadItems();
                    break;
                case 4:
                    stopLoadMore();
                    ToastUtil.showToast(R.string.load_more_failure);
                    break;
                case 5:
                    stopLoadMore();
                    break;
                case 6:
                    saveAttentionToApp();
                    stopLoadMore();
                    appendItemsFromViewModel();
                    break;
                case 7:
                    ToastUtil.showToast(R.string.attention_list_toast_update_remark_name_failure);
                    break;
                case 8:
                    ToastUtil.showToast(R.string.attention_list_toast_delete_failure);
                    // A failed delete clears every row's delete flag; onItemLongClick ignores
                    // flagged rows, so this makes long-press work again.
                    clearDeleteFlags();
                    break;
                default:
                    Logger2.debug(getLogTag(), "unhandled progress: " + progress);
                    break;
            }
        });
    }

    private void observeMyAttentionModel() {
        AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        model.getAddRelationRefreshFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onChanged(Boolean result) {
                // Ignored before the first resume, because onResume makes the initial query. It is
                // also ignored while busy, so a flag posted mid-query is dropped, not queued.
                if (!isFirstResume
                        || isRefreshing
                        || isLoadingMore) {
                    return;
                }
                queryData(false);
            }
        });
        model.getUserId().observe(getViewLifecycleOwner(), new Observer<String>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(String userId) {
                // Removes at most the first row whose concerned user id equals the posted id.
                for (int i = 0; i < items.size(); i++) {
                    RecyclerItem<AttentionInfo> item = items.get(i);
                    if (item.getData().getConcernedUserId().equals(userId)) {
                        items.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                // Checked whether or not a row matched, so an empty list always ends on the empty
                // layout.
                if (ListUtils.isEmpty(items)) {
                    showEmptyState();
                }
            }
        });
    }

    private void observeFollowerModel() {
        AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        model.getAcceptRefreshFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onChanged(Boolean result) {
                // Same gating as the attention list's add-relation flag: no query before the first
                // resume or while busy.
                if (!isFirstResume
                        || isRefreshing
                        || isLoadingMore) {
                    return;
                }
                queryData(false);
            }
        });
    }

    private void observeViewModel() {
        observeProgress();
        viewModel.getAttentionInfoLiveData().observe(getViewLifecycleOwner(), new Observer<AttentionInfo>() {
            @Override
            public void onChanged(AttentionInfo address) {
                Logger2.info(getLogTag(), "changed attention user info observed");
                ToastUtil.showToast(R.string.attention_list_toast_update_remark_name_success);
                if (getListType() == TYPE_MY_ATTENTION) {
                    AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
                    // Only the attention list mirrors a successful rename into the app-wide model;
                    // both list types update their own row.
                    model.updateDataList(address);
                }
                updateItemRemark(address);
            }
        });
        viewModel.getDeleteLiveData().observe(getViewLifecycleOwner(), new
                Observer<Long>() {
                    @Override
                    public void onChanged(Long deletedId) {
                        // 0 is the reset value written at the end of this observer. Skipping it
                        // and negative ids prevents a second removal when LiveData replays its
                        // latest value to an observer of a recreated view.
                        if (deletedId <= 0) {
                            Logger2.debug(TAG, "not zero");
                            return;
                        }
                        Logger2.info(getLogTag(), "delete user id observed");
                        ToastUtil.showToast(R.string.attention_list_toast_delete_success);
                        if (getListType() == TYPE_MY_ATTENTION) {
                            AttentionAppViewModel model = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
                            model.removeFromDataList(deletedId);
                        }
                        removeItemById(deletedId);
                        // Resetting marks the id as consumed; the resulting callback with 0 is
                        // skipped by the check above.
                        viewModel.getDeleteLiveData().setValue(0L);
                    }
                });
    }

    /**
     * isRefreshing is set before the network checks and cleared on each early exit; on the normal
     * path it stays set until progress code 1, 2 or 3 clears it.
     */
    private void queryData(boolean showLoadingState) {
        Logger2.info(getLogTag(), "query: " + showLoadingState);
        if (isRefreshing || isLoadingMore) {
            // 如果正在刷新或者正在加载更多，则不再刷新
            return;
        }
        isRefreshing = true;
        // With no network, the no-network layout is shown; onNetworkChanged re-queries once
        // connectivity returns while that layout is up.
        if (!NetworkCheckUtil.hasNetwork()) {
            isRefreshing = false;
            binding.refreshLayout.notifyRefreshStatusEnd();
            showNoNetworkState();
            return;
        }
        // A poor link is handled like no network: no request is sent, and the unstable layout
        // offers its own retry and also reacts to onNetworkChanged.
        if (NetworkCheckUtil.isNetworkPoorLink(BaseApplication.getAppContext())) {
            isRefreshing = false;
            binding.refreshLayout.notifyRefreshStatusEnd();
            showUnstableNetworkState();
            return;
        }
        if (showLoadingState) {
            showLoadingState();
        }
        viewModel.query();
    }

    private void saveRefreshTime() {
        // Stores the current epoch millis, which showUpdateTimeText formats later.
        long time = new Date().getTime();
        MMKV.defaultMMKV().putLong(getLastUpdateKey(), time);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void reloadItems() {
        // Clears and refills the same list object given to the adapter, so the adapter sees the
        // full new result after the notify.
        items.clear();
        List<AttentionInfo> list = viewModel.getResultList();
        for (AttentionInfo data : list) {
            RecyclerItem<AttentionInfo> item = new RecyclerItem<>();
            item.setType(0);
            item.setData(data);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void clearDeleteFlags() {
        if (ListUtils.isEmpty(items)) {
            return;
        }

        for (RecyclerItem<AttentionInfo> recyclerItem : items) {
            // Beyond the type check, this skips rows whose data is null.
            if (recyclerItem.getData() instanceof AttentionInfo) {
                recyclerItem.getData().setDelete(false);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void removeItemById(long deletedId) {
        // Removes at most one row, the first whose id equals deletedId, then stops scanning.
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem<AttentionInfo> item = items.get(i);
            if (Objects.equals(item.getData().getId(), deletedId)) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        if (ListUtils.isEmpty(items)) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        Logger2.info(getLogTag(), "showEmpty");
        // The add button shows only with the empty and normal layouts; the loading and error
        // layouts all hide it.
        ViewUtils.applyVisibility(binding.btnAdd, View.VISIBLE);
        statusLayout.showEmptyLayout();
    }

    private void showLoadingState() {
        Logger2.info(getLogTag(), "showLoading");
        ViewUtils.applyVisibility(binding.btnAdd, View.GONE);
        statusLayout.showLoadingLayout();
    }

    private void showNoNetworkState() {
        Logger2.info(getLogTag(), "showNoNetWork");
        ViewUtils.applyVisibility(binding.btnAdd, View.GONE);
        statusLayout.showNoNetWorkLayout();
    }

    private void showNormalState() {
        Logger2.info(getLogTag(), "showNormal");
        ViewUtils.applyVisibility(binding.btnAdd, View.VISIBLE);
        statusLayout.showNormalLayout();
    }

    private void showUnreachableState() {
        Logger2.info(getLogTag(), "showUnreachableData");
        ViewUtils.applyVisibility(binding.btnAdd, View.GONE);
        statusLayout.showUnreachableDataLayout();
    }

    private void showUnstableNetworkState() {
        Logger2.info(getLogTag(), "showUnstableNetWork");
        ViewUtils.applyVisibility(binding.btnAdd, View.GONE);
        statusLayout.showUnstableNetWorkLayout();
    }

    private void startLoadMore() {
        Logger2.info(getLogTag(), "startLoadMore");
        // hasMore is checked first, so after the last page, scroll-end events only log.
        if (!viewModel.hasMore() || isLoadingMore || isRefreshing) {
            Logger2.info(getLogTag(), "can not load more");
            return;
        }
        // Set before loadMore so repeated scroll-end events in the meantime are rejected by the
        // guard above.
        isLoadingMore = true;
        binding.progressGetting.setVisibility(View.VISIBLE);
        viewModel.loadMore();
    }

    private void stopLoadMore() {
        Logger2.info(getLogTag(), "stopLoadMore");
        // Hides the footer progress and frees the busy guard; called for progress codes 4, 5 and
        // 6.
        binding.progressGetting.setVisibility(View.GONE);
        isLoadingMore = false;
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        StartSnapHelper snapHelper = new StartSnapHelper();
        // Scrolling settles with an item aligned to the list start.
        snapHelper.attachToRecyclerView(binding.recyclerView);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (recyclerView.getAdapter() == null || linearLayoutManager == null) {
                        Logger2.debug(TAG, "getAdapter is null");
                        return;
                    }
                    // Index of the last adapter row. Load-more fires only when scrolling goes idle
                    // with that row at least partly visible. Example: 30 rows give 29, so
                    // findLastVisibleItemPosition must return 29. An empty adapter gives -1, which
                    // matches the manager's -1 for no visible item.
                    int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int childCount = recyclerView.getChildCount();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastPosition == totalItemCount && childCount > 0) {
                        Logger2.debug(TAG, "load more");
                        startLoadMore();
                    }
                }
            }
        });

        items = new ArrayList<>();
        adapter = new AttentionListAdapter(items, getContext());
        adapter.setOnItmLongClickListener(this);
        // Only the attention list opens a detail page on tap; follower rows react only to
        // long-press.
        if (getListType() == TYPE_MY_ATTENTION) {
            adapter.setClickListener(this);
        }
        binding.recyclerView.setAdapter(adapter);
    }

    private int getFirstCompletelyVisiblePosition() {
        // Like the two helpers below, this returns 0 without a layout manager, and otherwise the
        // manager's position, which is -1 when nothing qualifies.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    private int getLastCompletelyVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    private int getLastPartialVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        return layoutManager.findLastVisibleItemPosition();
    }

    private void updateItemRemark(AttentionInfo address) {
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem<AttentionInfo> item = items.get(i);
            // Copies only the remark onto the matching row and refreshes that single row instead
            // of the whole list.
            if (Objects.equals(item.getData().getId(), address.getId())) {
                item.getData().setRemark(address.getRemark());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AttentionInfo data) {
        Intent intent = new Intent();
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        intent.setClass(requireActivity(), MyAttentionActivity.class);
        intent.putExtra("page", 1);
        // The tapped user's id is stored on the application object through setProcessName, not in
        // the intent extras.
        BaseApplication.getInstance().setProcessName(data.getConcernedUserId());
        startActivity(intent);
        ClickTracker.recordClick();
    }

    @Override
    public void onNetworkChanged(boolean isAvailable, boolean wifiIsAvailable,
                                 boolean dataIsAvailable) {
        // Re-queries with the loading layout only when connectivity returns while the unstable or
        // no-network layout is shown; the normal and unreachable layouts are left as they are.
        if (isAvailable
                && (statusLayout.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK
                || statusLayout.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK)) {
            queryData(true);
        }
    }

    @Override
    public void onItemLongClick(View v, int position, AttentionInfo item) {
        Logger2.info(getLogTag(), "onLongClick");
        // Rows flagged as deleted get no menu; clearDeleteFlags resets the flags after a failed
        // delete.
        if (item.isDelete()) {
            Logger2.info(getLogTag(), "onLongClick info is delete can not click ");
            return;
        }

        View menuView = View.inflate(getContext(), R.layout.menu_my_relation_attention, null);
        // 测量 View 需要使用规定的测量规格
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The menu is measured before the popup is built, so its width can right-align the popup
        // inside the row.
        PopupWindow popupWindow = showPopupMenu(v, menuView, menuView.getMeasuredWidth());

        ViewUtils.findView(menuView, R.id.update).setOnClickListener(view -> {
            Logger2.info(getLogTag(), "update clicked");
            popupWindow.dismiss();
            // The rename dialog reports through MarkNameListener, built from this fragment and the
            // pressed row's data.
            UpdateMarkNameDialog dialog = new UpdateMarkNameDialog(getActivity(),
                    new MarkNameListener(this, item));
            dialog.show();
        });
        ViewUtils.findView(menuView, R.id.delete).setOnClickListener(view -> {
            Logger2.info(getLogTag(), "delete clicked");
            popupWindow.dismiss();
            int resId;
            // The confirm message depends on the list type; the delete itself goes through
            // DeleteListener with the pressed row's data.
            if (getListType() == TYPE_MY_ATTENTION) {
                resId = R.string.attention_list_dialog_delete_msg_my_attention;
            } else {
                resId = R.string.attention_list_dialog_delete_msg_my_follower;
            }
            DialogHelper.createDeleteDialog(getContext(), resId, new
                    DeleteListener(this, item));
        });
    }

    @NonNull
    private PopupWindow showPopupMenu(View v, View menuView, int widthPx) {
        PopupWindow popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getContext().getDrawable(R.drawable
                .shape_rounded_rectangle_attention_all));
        popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.dp_12));
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Screen y of the menu's bottom edge if dropped below the row. Example: row top at 1800,
        // row height 200 and menu height 300 give 2300. On a 2200-pixel screen the y offset is
        // -100, so the menu ends at the screen bottom.
        int popupWindowHeight = location[1] + v.getMeasuredHeight() + menuView.getMeasuredHeight();
        final int screenHeight = UiUtils.getScreenSize(getContext())[1];
        int paddingXDp = 12;
        if (popupWindowHeight > screenHeight) {
            int height = -(popupWindowHeight - screenHeight);
            // The x offset puts the menu's right edge 12 dp inside the row's right edge.
            popupWindow.showAsDropDown(v, v.getMeasuredWidth() - widthPx - UiUtils.dpToPx(paddingXDp), height, 0);
        } else {
            popupWindow.showAsDropDown(v, v.getMeasuredWidth() - widthPx - UiUtils.dpToPx(paddingXDp), 0, 0);
        }
        return popupWindow;
    }

    @Override
    public void onClick(View view) {
        // 点击间隔时间
        if (CommonUtil.isRepeatedClick(view.getId())) {
            // Repeated clicks on the same view id within CommonUtil's interval are dropped.
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        intent.setClass(getContext(), AddRelationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(getLogTag(), "onDestroy");
        // Undoes the registration made in initView.
        NetworkChangeUtil.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(getLogTag(), "onResume");
        // The first resume shows the loading layout; later resumes refresh silently over the
        // current rows. The flag is set after the call, so the first query still sees false.
        queryData(!isFirstResume);
        if (!isFirstResume) {
            isFirstResume = true;
        }
    }

    // Only entries whose flag is 0 are shared with the app-wide model.
    private void saveAttentionToApp() {
        // Follower results are never shared with the app-wide model.
        if (getListType() != TYPE_MY_ATTENTION) {
            return;
        }
        List<AttentionInfo> list = new ArrayList<>();
        List<AttentionInfo> all = viewModel.getResultList();
        for (AttentionInfo address : all) {
            if (address.getFlag() == 0) {
                list.add(address);
            }
        }
        // The filtered entries are handed to the app-wide model on every refresh and every
        // appended page.
        ViewModelUtils.getViewModel(AttentionAppViewModel.class).addToDataList(list);
    }
}
