/*
 * Shows knowledge-base search results for a query passed in the launching intent, with a search
 * box fragment above the list. onCreate reads the query, category and origin extras, builds the
 * fragment and the result list, then runs the first search; each submit from the fragment stores
 * the new query and searches again. A search clears the adapter and starts a SearchTask, and
 * bindData fills the list and toggles the no-result view. The fragment's panel callbacks hide and
 * restore the list and the no-result view, and onDestroy cancels the latest task.
 */
package com.hihonor.android.support.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.android.support.ui.fragment.SearchFragment;
import com.hihonor.android.support.view.CustomDecoration;

import app.analytics.HiAnalyticsHelper;
import sdk.core.CoreManager;
import support.help.model.SearchHit;
import support.search.task.SearchTask;
import app.device.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity {
    public static final String TAG = "SearchResultActivity";

    /**
     * Fallback query used when reading the intent extras throws.
     */
    public static final String EMPTY_QUERY = "";

    public LinearLayout noResultView;

    /**
     * The current search term; set from the intent in onCreate and replaced on each submit from
     * the search fragment.
     */
    public String query;

    public String category;

    public String origin;

    public RecyclerView resultList;

    public BaseQuickAdapter<SearchHit, BaseViewHolder> resultAdapter;

    /**
     * Holds only the most recently started task, so onDestroy can cancel it.
     */
    public SearchTask searchTask;

    public SearchFragment searchFragment;

    /**
     * Set once in onCreate and passed to the search analytics event in bindData.
     */
    public long startTime;

    /**
     * Intent extra keys read in onCreate; a caller sets these to pass the query, category and
     * origin.
     */
    public static final String EXTRA_QUERY = "q";

    public static final String EXTRA_CATEGORY = "c";

    public static final String EXTRA_ORIGIN = "o";

    private void initSearchFragment() {
        // Guards against creating and adding a second fragment if this runs again.
        if (searchFragment != null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment is given the current query, so its box shows the same text the results are
        // for.
        searchFragment = SearchFragment.newInstance(query, true);
        searchFragment.setPanelListener(new SearchFragment.PanelListener() {
            @Override
            public void onPanelShown() {
                resultList.setVisibility(View.GONE);
                // INVISIBLE marks a no-result view hidden by the panel, as distinct from GONE,
                // which bindData sets when there are results.
                if (noResultView.getVisibility() == View.VISIBLE) {
                    noResultView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelHidden() {
                resultList.setVisibility(View.VISIBLE);
                // Only a view the panel hid is restored; a GONE view stays GONE because results
                // exist.
                if (noResultView.getVisibility() == View.INVISIBLE) {
                    noResultView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchFragment.setCancelListener(new SearchFragment.SearchCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        searchFragment.setQueryListener(new SearchFragment.QuerySubmitListener() {
            @Override
            public boolean onQuerySubmit(String query) {
                // The field is updated before startSearch, which reads it to build the task.
                SearchResultActivity.this.query = query;
                if (searchFragment != null) {
                    // 查询框的查询词与本页面搜索的关键字保持一致
                    searchFragment.setQuery(SearchResultActivity.this.query);
                }
                // 使用新的关键字搜索知识库
                startSearch();
                // Returning true reports the submit as handled.
                return true;
            }
        });
        // Replaces whatever fragment sits in the search area container, tagged "search_view".
        transaction.replace(R.id.ll_search_area, searchFragment, "search_view");
        transaction.commit();
    }

    private void startSearch() {
        // Old results are cleared at once so stale hits don't show while the new task runs.
        resultAdapter.setList(new ArrayList<>());
        resultAdapter.notifyDataSetChanged();
        // A new task is built for each search because the query may have changed.
        searchTask = new SearchTask(this, query, category, origin);
        searchTask.execute();
    }

    private void initResultList() {
        noResultView = findViewById(R.id.no_result_found);
        setTitleText(getString(R.string.support_search_res_title));
        resultList = findViewById(R.id.rv_search_result_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        CustomDecoration dividerItemDecoration = new CustomDecoration(this,
                                                                      LinearLayout.VERTICAL,
                                                                      false);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(this, R.color.magic_support_color_divider_horizontal));
        resultList.addItemDecoration(dividerItemDecoration);
        resultAdapter = new BaseQuickAdapter<SearchHit, BaseViewHolder>(
                R.layout.activity_problem_item_list) {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void convert(BaseViewHolder helper, SearchHit item) {
                String title;
                // A title holding the <em> match marker is shown; otherwise the hit's content is
                // shown instead, with the same marker conversion.
                if (item.getTitle().contains("<em>")) {
                    // Each <em>…</em> pair becomes a font tag with the functional blue colour
                    // value, so Html.fromHtml renders matched words highlighted; e.g. "a
                    // <em>b</em>" becomes "a <font color='…'>b</font>". Context.getColor needs API
                    // 23, hence the RequiresApi annotation.
                    title = item.getTitle().replace("<em>",
                                                    "<font color='" + SearchResultActivity.this.getColor(
                                                            R.color.magic_functional_blue)
                                                            + "'>")
                            .replace("</em>", "</font>");
                } else {
                    title = item.getContent().replace("<em>",
                                                      "<font color='" + SearchResultActivity.this.getColor(
                                                              R.color.magic_functional_blue)
                                                              + "'>")
                            .replace("</em>", "</font>");
                }
                helper.setText(R.id.tv_title, Html.fromHtml(title));
            }
        };
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Bounds check against the adapter count before fetching the item.
            if (position < resultAdapter.getItemCount()) {
                SearchHit thisClickedHit = resultAdapter.getItem(position);
                if (thisClickedHit != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // The detail URL is the base URL string with the hit id appended directly.
                    intent.putExtra("url",
                                    getString(R.string.support_knowledge_details_base_url)
                                            + thisClickedHit.getId());
                    // Html.fromHtml(...).toString() strips the <em> markup, so the page title is
                    // plain text.
                    intent.putExtra("titleName",
                                    Html.fromHtml(thisClickedHit.getTitle()).toString());
                    // SINGLE_TOP reuses a WebViewActivity already on top instead of stacking
                    // another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void setTipsVisibility(int viewVisibility) {
        // Shows or hides the whole result container.
        findViewById(R.id.fl_search_result).setVisibility(viewVisibility);
    }

    @Override
    public void bindData(List objectList, Class objectType) {
        // A null list goes to the adapter as is; the check below then shows the no-result view.
        resultAdapter.setList(objectList);
        resultAdapter.notifyDataSetChanged();
        if (objectList == null || objectList.isEmpty()) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
        // Reported for every finished search, with startTime as the duration base.
        HiAnalyticsHelper.onFaqSearch(startTime);
        Log.i(TAG, "SEARCH_FINISH");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits the content width after a configuration change, as onCreate does once.
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "SEARCH_RESULT_VIEW_ON_CREATE");
        // Taken before super.onCreate so the measured time includes page setup.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // If reading extras throws, only query is reset to empty; category and origin remain as
        // they were.
        try {
            Intent intent = getIntent();
            query = intent.getStringExtra(EXTRA_QUERY);
            category = intent.getStringExtra(EXTRA_CATEGORY);
            origin = intent.getStringExtra(EXTRA_ORIGIN);
        } catch (Exception e) {
            Log.e(TAG, "获取待查询参数失败 " + e.getMessage());
            query = EMPTY_QUERY;
        }
        // searchBaseUrl is a shared static; it is filled from resources only when nothing has set
        // it yet.
        if (CoreManager.searchBaseUrl == null) {
            CoreManager.searchBaseUrl = getString(R.string.support_search_base_url);
        }

        // The fragment's listeners use resultList and noResultView, which initResultList assigns,
        // and startSearch needs resultAdapter, so the list must be built before the first search.
        initSearchFragment();
        initResultList();
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
        Log.i(TAG, "SEARCH_START");
        startSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest search, allowing interruption, when the page is destroyed.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }
}
