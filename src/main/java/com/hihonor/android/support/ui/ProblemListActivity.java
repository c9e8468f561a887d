/*
 * Shows the knowledge articles for one product category passed in the intent, 20 per page, with
 * pull-to-refresh, automatic load-more and an optional search bar. The type extra picks the
 * loader: "d" uses FindDeviceKnowTask and sends searches with the category under extra "o", while
 * any other value uses FindProblemKnowTask and extra "c". loadData starts a task for the current
 * page only when none is running. bindData replaces or appends adapter data depending on the page
 * and marks load-more as complete, ended or failed. Refresh resets to page 1 and clears the lists
 * before reloading, and tapping an item opens its URL in WebViewActivity.
 */
package com.hihonor.android.support.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.LoadMoreAdapter;
import com.hihonor.android.support.ui.fragment.SearchFragment;
import com.hihonor.android.support.view.CustomDecoration;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import support.adapter.listener.OnLoadMoreListener;
import sdk.core.CoreManager;
import support.help.model.FunctionConfig;
import support.help.model.KnowledgeItem;
import app.task.BaseLoadTask;
import app.task.load.FindDeviceKnowTask;
import app.task.load.FindProblemKnowTask;
import app.device.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 问题列表界面
 *
 */
public class ProblemListActivity extends BaseActivity {
    public static final String TYPE_VALUE_D = "d";

    public static final String TAG5 = "ProblemListActivity";

    public String productCategoryCode;

    public String productCategoryName;

    public String type;

    public HwSwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    public HwProgressBar progressBar;

    public BaseLoadTask loadTask;

    public SearchFragment searchFragment;

    public LinearLayout noResultView;

    public List<KnowledgeItem> allItems = new LinkedList<>();

    /**
     * Mirrors every item loaded since the last page-1 result. It is cleared on refresh and again
     * when page 1 arrives.
     */
    public List<KnowledgeItem> cachedItems = new ArrayList<>();

    // 分页用
    public LoadMoreAdapter adapter = null;

    // 当前是否在刷新
    public boolean refreshing = false;

    // 页数
    public int page = 1;

    public int offset = 0;

    /**
     * initRecyclerView
     */
    private void initRecyclerView() {
        // On pull-to-refresh, load-more is switched off and page 1 is requested again. bindData
        // later clears refreshing and ends the header animation.
        swipeRefreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public void onRefreshStart() {
                // 下拉刷新
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                refreshing = true;
                page = 1;
                allItems.clear();
                cachedItems.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            /**
             * 刷新入口是否打开
             *
             * @return true为打开
             */
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onScrollUp() {
            }

            /**
             * 是否拉到头并且继续拉时出现Header
             *
             * @return 是否要出现刷新头部
             */
            @Override
            public boolean needToWait() {
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_problem_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A color resource is used as the divider drawable between rows.
        CustomDecoration decoration = new CustomDecoration(this, DividerItemDecoration.VERTICAL,
                false);
        decoration.setDrawable(
                ContextCompat.getDrawable(this, R.color.magic_support_color_divider_horizontal));
        recyclerView.addItemDecoration(decoration);
        initAdapter();
    }

    private SearchFragment createSearchFragment() {
        final SearchFragment searchFragment = new SearchFragment();
        // While the search panel shows, the list is hidden and a visible no-result view becomes
        // INVISIBLE. Hiding the panel restores only what it changed, so a GONE no-result view
        // stays GONE.
        searchFragment.setPanelListener(new SearchFragment.PanelListener() {

            @Override
            public void onPanelShown() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                if (noResultView.getVisibility() == View.VISIBLE) {
                    noResultView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelHidden() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (noResultView.getVisibility() == View.INVISIBLE) {
                    noResultView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchFragment.setQueryListener(new SearchFragment.QuerySubmitListener() {
            @Override
            public boolean onQuerySubmit(String query) {
                Intent intent = new Intent(ProblemListActivity.this, SearchResultActivity.class);
                intent.putExtra("q", query);
                // The category code goes under a different extra key depending on type, as in
                // loadData.
                if (TYPE_VALUE_D.equals(type)) {
                    intent.putExtra("o", productCategoryCode);
                } else {
                    intent.putExtra("c", productCategoryCode);
                }
                ProblemListActivity.this.startActivity(intent);

                // The query is cleared after the results screen is launched, and returning true
                // marks the submit as handled.
                searchFragment.clearQuery();
                return true;
            }
        });
        return searchFragment;
    }

    private void initViews() {
        noResultView = findViewById(R.id.no_result_found);
        setTitleText(productCategoryName);
        progressBar = (HwProgressBar) findViewById(R.id.ota_progressbar);
        swipeRefreshLayout = (HwSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        progressBar.setVisibility(View.VISIBLE);

        // Search is added only if the core cache holds an enabled "search" FunctionConfig;
        // otherwise searchFragment stays null.
        Map atomicMap = CoreManager.getCache();
        if (atomicMap.containsKey("search")
                && ((FunctionConfig) atomicMap.get("search")).getEnable()) {
            searchFragment = createSearchFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_search_area_local, searchFragment, "search");
            transaction.commit();
        }

        initRecyclerView();
    }

    private void loadData() {
        // A request made while the previous task is still running is dropped, not queued. The new
        // task takes page at construction.
        if (loadTask == null || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            if (TYPE_VALUE_D.equals(type)) {
                loadTask = new FindDeviceKnowTask(this, productCategoryCode, 20, true, page);
            } else {
                loadTask = new FindProblemKnowTask(this, productCategoryCode, 20, true, page);
            }
            loadTask.execute();
        }
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter();
        // The lambda parameter shadows the field, hence this.adapter below. Positions past the
        // data size and null items are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < adapter.getData().size()) {
                KnowledgeItem item = (KnowledgeItem) this.adapter.getItem(position);
                if (null == item) {
                    return;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", item.getUrl());
                // Html.fromHtml strips markup from the article title before it is passed as the
                // title extra.
                intent.putExtra("titleName", Html.fromHtml(item.getKnowledgeTitle()).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances page before loading, so bindData sees a page above 1 and
                // appends.
                page++;
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                loadData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTipsVisibility(int visibility) {
        findViewById(R.id.problems).setVisibility(visibility);
    }

    @Override
    public void bindData(List list, Class cls) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (refreshing) {
            refreshing = false;
            swipeRefreshLayout.notifyRefreshStatusEnd();
        }
        // A null list counts as a failed request and only marks load-more as failed.
        if (list == null) {
            // 请求失败
            adapter.getLoadMoreModule().loadMoreFail();
            return;
        }
        // Page 1 replaces the adapter data and restarts cachedItems, while later pages append.
        if (page == 1) {
            adapter.setList(list);
            cachedItems.clear();
        } else {
            adapter.addData(list);
        }
        cachedItems.addAll(list);
        // Load-more ends when a page comes back empty or page equals the task's page count. For
        // example, with 3 pages, the result for page 3 ends it.
        if (list.size() == 0 || page == loadTask.getPageCount()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // An empty first page shows the no-result view.
        if (page == 1 && (list == null || list.size() == 0) && noResultView != null) {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.applyViewWidth(newConfig, findViewById(R.id.main_content_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_list);
        try {
            // Extras are read inside a try; a missing extra leaves its field null, and then the
            // loader's else branch is taken.
            productCategoryCode = getIntent().getStringExtra("productCategoryCode");
            productCategoryName = getIntent().getStringExtra("productCategoryName");
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            Log.e("ProblemActivity", "onCreate() Exception : get params from intent error");
        }
        initViews();
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
        page = 1;
        offset = 0;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.setList(null);
        allItems.clear();
        page = 1;
        offset = 0;
        // A load still running when the screen is destroyed is cancelled with interruption.
        if (loadTask != null && !loadTask.isCancelled()) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
