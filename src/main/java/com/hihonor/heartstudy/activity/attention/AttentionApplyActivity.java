/*
 * Shows the follow requests other users have sent to this user, with pull-to-refresh, page loading
 * when the list is scrolled to the end, and accept or refuse for each entry. queryData is the only
 * entry for a full query: it refuses to start while another load runs, checks the network first
 * and shows an error layout if needed, and otherwise calls queryApplications. Results come back as
 * integer states in observeProgress, which ends the refresh, switches the status layout and
 * rebuilds or extends the items list. The items list is shared with the adapter and changed in
 * place, with a temporary type-1 row marking a page load in progress. Handled requests disappear
 * through the handled-id LiveData, and a network listener queries again when the connection
 * returns while an error layout is showing.
 */
package com.hihonor.heartstudy.activity.attention;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.SpaceItemDecoration;
import com.hihonor.heartstudy.adapter.attention.AttentionApplyListAdapter;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.heartstudy.databinding.ActivityAttentionApplyBinding;
import com.hihonor.heartstudy.dialog.AddMarkNameDialog;
import com.hihonor.dralenor.http.attention.AttentionApplyInfo;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.dralenor.viewmodel.attention.AttentionApplyViewModel;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import app.util2.Logger2;
import app.util2.NetworkChangeUtil;
import dralenor.util.AppRouteUtils;
import dralenor.util.ListUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** 被关注请求界面 */
public class AttentionApplyActivity
        extends BaseMvvmActivity<ActivityAttentionApplyBinding, AttentionApplyViewModel>
        implements AttentionApplyListAdapter.OnApplyActionListener,
                NetworkChangeUtil.NetworkChangeListener {
    public static final String TAG = "Attention_AttentionApplyActivity";
    public AttentionApplyListAdapter adapter;
    public StatusLayoutManager statusLayout;
    /**
     * True from the moment queryData passes its guard until a state 1, 2 or 3 arrives or a network
     * check fails; while true, pull-to-refresh, page loading and new queries are all blocked.
     */
    public boolean isRefreshing;
    /**
     * True from startLoadMore until stopLoadMore runs on states 4, 5 or 6; it blocks the same
     * operations as isRefreshing.
     */
    public boolean isLoadingMore;
    /**
     * The same list object the adapter was built with; every change below is followed by the
     * matching adapter notify call so the view stays in step with it.
     */
    public List<RecyclerItem<AttentionApplyInfo>> items;

    @Override
    public AttentionApplyViewModel createViewModel() {
        return new ViewModelProvider(this).get(AttentionApplyViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Wraps the recycler view in state layouts. The no-network reload opens the wireless
        // settings, while both retry buttons run a full query that shows the loading layout again;
        // the throttled listener guards them against rapid taps.
        statusLayout =
                new StatusLayoutManager.Builder(binding.recyclerView)
                        .setLayoutId(R.layout.empty_layout_attention_apply)
                        .setReloadListener(view -> AppRouteUtils.openWirelessSettings(this))
                        .setUnstableRetryListener(
                                new ThrottledClickListener() {
                                    @Override
                                    public void onThrottledClick(View v) {
                                        Logger2.info(TAG, "UnstableNetWorkClick");
                                        queryData(true);
                                    }
                                })
                        .setUnreachableRetryListener(
                                new ThrottledClickListener() {
                                    @Override
                                    public void onThrottledClick(View v) {
                                        Logger2.info(TAG, "UnreachableDataClick");
                                        queryData(true);
                                    }
                                })
                        .build();
    }

    @Override
    public void initData() {
        // The state observers and the network listener are registered before the first query
        // starts.
        super.initData();
        // 观察数据，数据加载完成自动设置到 RecyclerView 中
        observeProgress();
        // 监听网络情况
        NetworkChangeUtil.getInstance(this).register(this);
        // 首次进入查询数据
        queryData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestroy");
        // Asks the shared app-level view model to refresh the unread message count when leaving,
        // and removes the network listener registered in initData.
        ViewModelUtils.getViewModel(AttentionAppViewModel.class).autoQueryUnreadMsgCount();
        NetworkChangeUtil.getInstance(this).unregister(this);
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.attention_apply_title), true, R.color.background_color);
    }

    @Override
    public void initView() {
        super.initView();
        // 下拉刷新监听
        binding.swipeRefreshLayout.setCallback(
                new HwSwipeRefreshLayout.Callback() {
                    @Override
                    public boolean isEnabled() {
                        // 设置可下拉的条件
                        return !isRefreshing && !isLoadingMore;
                    }

                    @Override
                    public boolean needToWait() {
                        // 等待刷新结果
                        Logger2.debug(TAG, "need wait true");
                        // Always returns true; every path that finishes a refresh calls
                        // notifyRefreshStatusEnd explicitly, both the network-check exits in
                        // queryData and states 1 to 3.
                        return true;
                    }

                    @Override
                    public void onRefreshStart() {
                        // 下拉刷新开始回调
                        Logger2.info(TAG, "onRefreshStart");
                        // Passes false so the list stays on screen during a pull-to-refresh
                        // instead of switching to the loading layout.
                        queryData(false);
                    }

                    @Override
                    public void onScrollUp() {}
                });
        // 初始化 RecyclerView
        setupRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_apply;
    }

    // 不同意此关注
    @Override
    public void onRefuse(AttentionApplyInfo info) {
        Logger2.info(TAG, "onRefuseClick");
        // Refused without asking first; failures show up as state 7 or 9, and a handled request is
        // removed through the handled-id observer.
        viewModel.refuseApplication(info);
    }

    // 同意此关注
    @Override
    public void onAccept(AttentionApplyInfo info) {
        Logger2.info(TAG, "onAcceptClick");
        // 弹出备注名为该用户起一个昵称窗口
        AddMarkNameDialog dialog =
                new AddMarkNameDialog(
                        this, (dlg, remark) -> viewModel.acceptApplication(info, remark));
        // The accept request is sent only from the dialog callback, together with the remark name
        // entered there.
        dialog.show();
    }

    /**
     * 网络状态改变回调
     *
     * @param isConnected 网络状态，true：连接，false：未连接
     * @param isPoorLink 网络链路：true链路差，false链路正常
     * @param isWifi 是否为wifi
     */
    @Override
    public void onNetworkChanged(boolean isConnected, boolean isPoorLink, boolean isWifi) {
        // Queries again only when the connection is up and the screen is showing the no-network or
        // unstable-network layout, so network changes while the list is shown cause no reload.
        // isPoorLink is not used here, because queryData checks link quality itself.
        if (isConnected
                && (statusLayout.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK
                        || statusLayout.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK)) {
            Logger2.info(TAG, "网络变化导致刷新");
            queryData(true);
        }
    }

    // 开始把加载更多item插入RV
    private void startLoadMore() {
        Logger2.info(TAG, "startLoadMore");
        // No page is requested when the view model reports no more data or when any load is
        // already running.
        if (!viewModel.getHasMore() || isRefreshing || isLoadingMore) {
            Logger2.info(TAG, "can not load more");
            return;
        }
        // The flag is set before the loader row is added, so a second scroll-idle event cannot add
        // another loader row.
        isLoadingMore = true;
        addLoadMoreItem();
        // 加载更多
        viewModel.loadMore();
    }

    // 加载更多item完成
    private void stopLoadMore() {
        Logger2.info(TAG, "stopLoadMore");
        removeLoadMoreItem();
        isLoadingMore = false;
    }

    // 插入加载更多item
    private void addLoadMoreItem() {
        Logger2.info(TAG, "addLoadMoreItem");
        // The load-more row has type 1 and null data. It goes at the end; with 10 rows it is
        // inserted at index 10 and the list grows to 11.
        RecyclerItem<AttentionApplyInfo> item = new RecyclerItem<>();
        item.setType(1);
        item.setData(null);
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
    }

    // 删除加载更多item
    private void removeLoadMoreItem() {
        Logger2.info(TAG, "removeLoadMoreItem");
        // Expects the last row to be the loader added by addLoadMoreItem. After the removal the
        // size equals the removed index: from 11 rows, index 10 is removed, the size becomes 10,
        // and 10 is the position reported to the adapter.
        items.remove(items.size() - 1);
        adapter.notifyItemRemoved(items.size());
    }

    // 填充RV的item
    @SuppressLint("NotifyDataSetChanged")
    private void fillItems() {
        // Appends a type-0 row for every entry of getApplyList after the existing rows without
        // clearing them; it runs after stopLoadMore, so the loader row is already gone.
        for (AttentionApplyInfo info : viewModel.getApplyList()) {
            RecyclerItem<AttentionApplyInfo> item = new RecyclerItem<>();
            item.setType(0);
            item.setData(info);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    // 重新填充item
    @SuppressLint("NotifyDataSetChanged")
    private void reloadItems() {
        // Unlike fillItems, this clears the list first, so the result matches getApplyList
        // exactly.
        items.clear();
        for (AttentionApplyInfo info : viewModel.getApplyList()) {
            RecyclerItem<AttentionApplyInfo> item = new RecyclerItem<>();
            item.setType(0);
            item.setData(info);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    // 初始化RV
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(
                new SpaceItemDecoration(UiUtils.dpToPx(24)));
        binding.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                            @NonNull RecyclerView recyclerView, int newState) {
                        // Triggers paging when scrolling comes to rest with the last adapter
                        // position visible. For example, with 20 rows itemCount becomes 19, and a
                        // last visible position of 19 starts loading more.
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (!(manager instanceof LinearLayoutManager)) {
                            return;
                        }
                        LinearLayoutManager lm = (LinearLayoutManager) manager;
                        RecyclerView.Adapter<?> temp = recyclerView.getAdapter();
                        if (temp == null || lm == null) {
                            Logger2.debug(TAG, "adapter is null or lm is null");
                            return;
                        }
                        int itemCount = temp.getItemCount() - 1;
                        int lastVisibleItem = lm.findLastVisibleItemPosition();
                        int childCount = recyclerView.getChildCount();
                        // The childCount check keeps an empty, unlaid-out list from triggering a
                        // page load.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem == itemCount
                                && childCount > 0) {
                            Logger2.debug(TAG, "start load more");
                            startLoadMore();
                        }
                    }
                });

        items = new ArrayList<>();
        adapter = new AttentionApplyListAdapter(this, items);
        adapter.setItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    // 查询关注请求列表数据
    private void queryData(boolean needReset) {
        Logger2.info(TAG, "query: " + needReset);
        // A query that arrives while another load runs is dropped without ending the refresh
        // indicator.
        if (isRefreshing || isLoadingMore) {
            return;
        }
        // Set before the network checks, so each early exit below must clear it and end the
        // refresh indicator itself.
        isRefreshing = true;
        if (!NetworkCheckUtil.hasNetwork()) {
            isRefreshing = false;
            binding.swipeRefreshLayout.notifyRefreshStatusEnd();
            statusLayout.showNoNetWorkLayout();
            return;
        }
        if (NetworkCheckUtil.isNetworkPoorLink(getApplicationContext())) {
            isRefreshing = false;
            binding.swipeRefreshLayout.notifyRefreshStatusEnd();
            statusLayout.showUnstableNetWorkLayout();
            return;
        }

        // needReset only decides whether the loading layout is shown; a successful result replaces
        // the list contents either way.
        if (needReset) {
            statusLayout.showLoadingLayout();
        }
        viewModel.queryApplications();
    }

    // 观察页面状态变化，并设置页面
    private void observeProgress() {
        viewModel.getState()
                .observe(
                        this,
                        progress -> {
                            Logger2.info(TAG, "progress change: " + progress);
                            // States 1 to 3 finish a full query, 4 to 6 finish a page load, and 7
                            // to 9 report problems with an accept or refuse action.
                            switch (progress) {
                                case 3:
                                    // 查询列表成功
                                    isRefreshing = false;
                                    binding.swipeRefreshLayout.notifyRefreshStatusEnd();
                                    statusLayout.showNormalLayout();
                                    reloadItems();
                                    break;
                                // The old rows are not cleared here; the empty layout simply
                                // replaces what is shown.
                                case 2:
                                    // 查询列表返回为空
                                    isRefreshing = false;
                                    binding.swipeRefreshLayout.notifyRefreshStatusEnd();
                                    statusLayout.showEmptyLayout();
                                    break;
                                case 1:
                                    // 查询列表失败
                                    isRefreshing = false;
                                    binding.swipeRefreshLayout.notifyRefreshStatusEnd();
                                    statusLayout.showUnreachableDataLayout();
                                    ToastUtil.showToast(R.string.refresh_failure);
                                    break;
                                case 4:
                                    // 加载更多失败，删除加载更多item
                                    stopLoadMore();
                                    ToastUtil.showToast(R.string.load_more_failure);
                                    break;
                                case 5:
                                    // 加载更多为空，删除加载更多item
                                    stopLoadMore();
                                    break;
                                case 6:
                                    // 加载更多成功，删除加载更多item并填充数据
                                    stopLoadMore();
                                    fillItems();
                                    break;
                                case 7:
                                    // 不同意请求失败
                                    ToastUtil.showToast(
                                            R.string.attention_apply_toast_refuse_failure);
                                    break;
                                case 8:
                                    // 同意请求失败
                                    ToastUtil.showToast(
                                            R.string.attention_apply_toast_accept_failure);
                                    break;
                                case 9:
                                    // 失效的请求，给出失效申请提示
                                    ToastUtil.showToast(
                                            R.string.attention_apply_invalid_application);
                                    break;
                                default:
                                    Logger2.debug(TAG, "unhandled progress: " + progress);
                                    break;
                            }
                        });

        // The handled-id observer is registered together with the state observer, so both are
        // active before the first query.
        observeRemoveItem();
    }

    // 删除被通过或拒绝的申请
    private void observeRemoveItem() {
        viewModel
                .getHandledId()
                .observe(
                        this,
                        handledId -> {
                            // Linear search by concern id. Only the first matching row is removed,
                            // and the loop stops right after it because removing shifts the later
                            // indices.
                            for (int i = 0; i < items.size(); i++) {
                                if (Objects.equals(
                                        items.get(i).getData().getConcernId(), handledId)) {
                                    // 获取handledId在items中的坐标，并删除并刷新RV
                                    items.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    // Removing the last remaining request switches to the empty
                                    // layout without another query.
                                    if (ListUtils.isEmpty(items)) {
                                        // 设置空布局
                                        statusLayout.showEmptyLayout();
                                    }
                                    break;
                                }
                            }
                        });
    }
}
