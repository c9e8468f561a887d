/*
 * Shows one paged list of find columns, selected by the columnId argument, with pull-to-refresh,
 * paging on scroll and status layouts for loading, empty, failure and network problems. A full
 * query runs on first resume, on pull-to-refresh, on the retry buttons, or when the network
 * returns while a network layout shows. Paging runs when scrolling stops at the last row. The view
 * model reports each outcome as an integer state handled in observeProgress. The isQuerying and
 * isLoadingMore flags keep the two kinds of request from overlapping, and the items list is shared
 * with the adapter.
 */
package com.hihonor.heartstudy.fragment.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.SpaceItemDecoration;
import com.hihonor.heartstudy.adapter.find.FindColumnAdapter;
import com.hihonor.heartstudy.bean.RecyclerItem;
import com.hihonor.dralenor.bean.find.FindColumn;
import com.hihonor.heartstudy.databinding.FragmentFindChildBinding;
import com.hihonor.dralenor.viewmodel.find.FindChildViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.StatusLayoutManager;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import app.util2.Logger2;
import app.util2.NetworkChangeUtil;

import java.util.ArrayList;
import java.util.List;

public class FindChildFragment extends BaseMvvmFragment<FragmentFindChildBinding, FindChildViewModel> implements
    NetworkChangeUtil.NetworkChangeListener {
    public static final String logTag = "Find_FindChildFragment_";
    public static final String columnIdKey = "columnId";
    public StatusLayoutManager statusLayout;
    /**
     * Set when a full query starts and cleared when its result state (0, 1 or 2) arrives or a
     * network check aborts it; while set, pull-to-refresh is disabled and new queries and
     * load-more are refused.
     */
    public boolean isQuerying;
    /**
     * Set from startLoadMore until state 3, 4 or 5 arrives; it blocks full queries and further
     * paging.
     */
    public boolean isLoadingMore;
    /**
     * Guards onResume so the automatic query with the loading layout runs only on the first resume
     * of this instance.
     */
    public boolean hasResumed;

    // 分类id：01 => 健康资讯   02 => 关注预防
    public String columnId;
    public FindColumnAdapter adapter;
    /**
     * Handed to the adapter by reference, so every change here must be followed by an adapter
     * notify call; while a page loads, its last element is the type 1 footer.
     */
    public List<RecyclerItem<FindColumn>> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_child;
    }

    @Override
    public FindChildViewModel createViewModel() {
        return new ViewModelProvider(this).get(FindChildViewModel.class);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView() {
        // Arguments are read first because columnId is used by the log tag and by every query.
        loadArguments();

        // 初始化各个布局的状态内容
        statusLayout = new StatusLayoutManager.Builder(binding.recyclerView)
            .setReloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps on the same view id are dropped before the system wireless
                    // settings are opened.
                    if (CommonUtil.isRepeatedClick(view.getId())) {
                        return;
                    }
                    AppRouteUtils.openWirelessSettings(getActivity());
                }
            })
            .setUnreachableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Retry runs a full query with the loading layout shown.
                    queryData(true);
                }
            }).setUnstableRetryListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    queryData(true);
                }
            }).build();

        // 设置下拉进度文本
        binding.refreshLayout.setRefreshPushText(getString(R.string.home_sync_no_pro));

        // 下拉刷新回调
        binding.refreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public boolean isEnabled() {
                // Pull-to-refresh is disabled while any request is running, so a refresh cannot
                // overlap a query or a page load.
                return !isQuerying && !isLoadingMore;
            }

            @Override
            public void onRefreshStart() {
                Logger2.info(getLogTag(), "onRefreshStart");
                // Passes false because the refresh header already shows progress, so the
                // full-screen loading layout is not needed.
                queryData(false);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public boolean needToWait() {
                return true;
            }
        });

        setupRecyclerView();
        observeProgress();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getString(columnIdKey);
        }
    }

    private void queryData(boolean isShowLoading) {
        Logger2.info(getLogTag(), "query: " + isShowLoading);
        // A request already in flight wins; this call is dropped rather than queued.
        if (isQuerying || isLoadingMore) {

            return;
        }

        // The flag is set before the network checks, so each early return below must clear it and
        // end the refresh header, or pull-to-refresh would stay disabled.
        isQuerying = true;

        if (!NetworkCheckUtil.hasNetwork()) {
            isQuerying = false;
            binding.refreshLayout.notifyRefreshStatusEnd();
            statusLayout.showNoNetWorkLayout();
            return;
        }

        if (NetworkCheckUtil.isNetworkPoorLink(BaseApplication.getAppContext())) {
            isQuerying = false;
            binding.refreshLayout.notifyRefreshStatusEnd();
            statusLayout.showUnstableNetWorkLayout();
            return;
        }

        if (isShowLoading) {
            statusLayout.showLoadingLayout();
        }

        // The result arrives later through the state LiveData; isQuerying stays set until
        // observeProgress handles state 0, 1 or 2.
        viewModel.query(columnId);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void observeProgress() {
        // Observed with the view lifecycle owner, so the observer is removed when the fragment's
        // view is destroyed.
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), progress -> {
            switch (progress) {
                // 刷新成功
                case 0:
                    isQuerying = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    statusLayout.showNormalLayout();
                    // Replaces the whole list with the view model's current columns.
                    loadItems();
                    break;
                // 加载更多成功
                case 3:
                    // The footer is removed before appending, so new rows land after the existing
                    // ones and not after the footer.
                    stopLoadMore();
                    // Unlike loadItems, existing rows are kept and the view model's columns are
                    // appended with the same label mapping.
                    for (FindColumn column : viewModel.getColumns()) {
                        RecyclerItem<FindColumn> item = new RecyclerItem<>();
                        if ("01".equals(column.getLabel())) {
                            column.setLabel(getString(R.string.find_tab_title_health));
                        } else {
                            column.setLabel(getString(R.string.find_tab_title_prevention));
                        }
                        item.setType(0);
                        item.setData(column);
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // 停止加载更多
                case 4:
                    stopLoadMore();
                    break;
                // 加载更多失败
                case 5:
                    stopLoadMore();
                    ToastUtil.showToast(R.string.load_more_failure);
                    break;
                // 查询结果为空
                case 1:
                    isQuerying = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    // An empty result reuses the unreachable-data layout, whose retry runs a full
                    // query; unlike state 2, no toast is shown.
                    statusLayout.showUnreachableDataLayout();
                    Logger2.info(getLogTag(), "query is empty ");
                    break;
                // 刷新失败
                case 2:
                    isQuerying = false;
                    binding.refreshLayout.notifyRefreshStatusEnd();
                    statusLayout.showUnreachableDataLayout();
                    ToastUtil.showToast(R.string.refresh_failure);
                    break;
                // Any other state is only logged, leaving flags and layouts unchanged.
                default:
                    Logger2.info(getLogTag(), "unhandled progress: " + progress);
                    break;
            }
        });
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // 12 dp of spacing, converted to pixels for the current display density.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtils.dpToPx(12)));
        adapter = new FindColumnAdapter(requireActivity(), items);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见的ItemPosition
                    if (recyclerView.getAdapter() != null && linearLayoutManager != null) {
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        int visibleItemCount = recyclerView.getChildCount();
                        // Paging triggers only once scrolling stops with the adapter's last
                        // position visible: with 20 items, lastVisibleItem must be 19. The
                        // visibleItemCount > 0 check skips an empty list, where a last position of
                        // -1 would otherwise equal 0 - 1.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem == (totalItemCount - 1) && visibleItemCount > 0) {
                            startLoadMore();
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadItems() {
        // Clearing first means a successful refresh drops any previously paged rows.
        items.clear();
        for (FindColumn column : viewModel.getColumns()) {
            RecyclerItem<FindColumn> item = new RecyclerItem<>();
            // The raw label code is overwritten in place with a display string: "01" maps to the
            // health title and every other value to the prevention title.
            if ("01".equals(column.getLabel())) {
                column.setLabel(getString(R.string.find_tab_title_health));
            } else {
                column.setLabel(getString(R.string.find_tab_title_prevention));
            }
            item.setType(0);
            item.setData(column);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void startLoadMore() {
        Logger2.info(getLogTag(), "startLoadMore");
        // This listener fires on every idle stop at the bottom, so paging is refused when the view
        // model reports no further pages or another request is running.
        if (!viewModel.hasMore() || isLoadingMore || isQuerying) {
            Logger2.info(getLogTag(), "can not load more");
            return;
        }
        isLoadingMore = true;
        // The footer is appended before the request so it shows while loading; stopLoadMore
        // removes it.
        addLoadMoreItem();
        viewModel.loadMore();
    }

    private void stopLoadMore() {
        Logger2.info(getLogTag(), "stopLoadMore");
        // Removes the last row, which is taken to be the footer added by startLoadMore; states 3,
        // 4 and 5 all pass through here.
        removeLoadMoreItem();
        isLoadingMore = false;
    }

    private void addLoadMoreItem() {
        Logger2.info(getLogTag(), "addLoadMoreItem");
        RecyclerItem<FindColumn> item = new RecyclerItem<>();
        // Type 1 marks the footer; it carries no data, unlike the type 0 column rows.
        item.setType(1);
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
    }

    private void removeLoadMoreItem() {
        Logger2.info(getLogTag(), "removeLoadMoreItem");
        // Without this guard, an empty list would give position -1.
        if (items.size() == 0) {
            return;
        }
        int position = items.size() - 1;
        items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 首次进入时刷新列表
        if (hasResumed) {

            return;
        }
        // Set before querying so later resumes, such as coming back from another screen, do not
        // reload the list.
        hasResumed = true;

        queryData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so this instance receives network
        // changes for its whole lifetime.
        NetworkChangeUtil.getInstance(getContext()).register(this);
    }

    @Override
    public void onDestroy() {
        Logger2.info(getLogTag(), "onDestroy");
        super.onDestroy();
        NetworkChangeUtil.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onNetworkChanged(boolean available, boolean wifiAvailable, boolean cellularAvailable) {
        // Recovers only from the two network-problem layouts; a loaded, loading or empty list is
        // left as it is when connectivity changes.
        if ((statusLayout.getStatus() == StatusLayoutManager.LayoutState.NO_NET_WORK
            || statusLayout.getStatus() == StatusLayoutManager.LayoutState.UNSTABLE_NET_WORK) && available) {
            Logger2.info(getLogTag(), "onAvailable");
            queryData(true);
        }
    }

    private String getLogTag() {
        // Appends the column id so the two instances log apart, e.g. "Find_FindChildFragment_01".
        return logTag + columnId;
    }
}
