/*
 * Shows a list of knowledge items in a non-scrolling RecyclerView whose rows open the item's URL
 * in WebViewActivity. All instances share one static item list and one fair read-write lock, and
 * both are handed to every FindProblemKnowTask. onCreate builds the first task, and onCreateView
 * runs it through initViews once the adapter exists. onDataLoaded reads the shared static list,
 * not its argument. It hides the title when that list is empty and hands the list to the adapter.
 * startLoad and the static loadProblems each run a fresh task on the same list and lock.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.android.support.ui.WebViewActivity;
import com.hihonor.android.support.view.CustomDecoration;

import support.help.model.KnowledgeItem;
import app.task.load.FindProblemKnowTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HotAskFragment extends UpdatableFragment<KnowledgeItem> {
    /**
     * Static, so every instance and loadProblems fill and read the same list, guarded by the lock
     * below.
     */
    public static List<KnowledgeItem> items = new ArrayList<>();

    /**
     * The true argument makes the lock fair, so waiting threads acquire it roughly in arrival
     * order instead of readers starving a writer.
     */
    public static ReadWriteLock lock = new ReentrantReadWriteLock(true);

    public RecyclerView recyclerView;

    public BaseQuickAdapter<KnowledgeItem, BaseViewHolder> adapter = null;

    public View titleView;

    public AsyncTask loadTask;

    public AsyncTask refreshTask;

    public static ReadWriteLock getLock() {
        return HotAskFragment.lock;
    }

    public static List<KnowledgeItem> getItems() {
        return HotAskFragment.items;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.problems_title);

        recyclerView = view.findViewById(R.id.rv_problem_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // 禁止竖直滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layout);
        CustomDecoration decoration = new CustomDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.color.magic_support_color_divider_horizontal));
        recyclerView.addItemDecoration(decoration);

        // Titles may carry HTML markup, so fromHtml(...).toString() keeps only the plain text,
        // e.g. "<b>WLAN</b> tips" becomes "WLAN tips".
        adapter = new BaseQuickAdapter<KnowledgeItem, BaseViewHolder>(R.layout.activity_problem_item_list) {
            @Override
            public void convert(BaseViewHolder holder, KnowledgeItem item) {
                holder.setText(R.id.tv_title,
                        Html.fromHtml(item.getKnowledgeTitle()).toString());
            }
        };
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position is checked against the adapter's current data size before getItem, so a
            // click on a row that no longer exists does nothing.
            if (position < adapter.getData().size()) {
                KnowledgeItem problemItem = this.adapter.getItem(position);
                if (problemItem != null) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra("url", problemItem.getUrl());
                    i.putExtra("titleName", Html.fromHtml(problemItem.getKnowledgeTitle()).toString());
                    // With SINGLE_TOP, a WebViewActivity already on top of the stack receives the
                    // intent instead of a second copy being started.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Disabling nested scrolling matches the layout manager above, which refuses vertical
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Built in onCreate and run here once the adapter exists. An AsyncTask instance can run
        // only once, so a fresh loadTask is built when the view is created again.
        if (loadTask.getStatus() != AsyncTask.Status.PENDING) {
            loadTask = new FindProblemKnowTask(getActivity(), lock, items);
        }
        loadTask.execute();
    }

    /**
     * Runs a task with a null context, so the shared list can be filled without any fragment
     * instance, e.g. before this screen is shown.
     */
    public static void loadProblems() {
        new FindProblemKnowTask(null, lock, items).execute();
    }

    @Override
    public void startLoad() {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        refreshTask = new FindProblemKnowTask(getActivity(), lock, items);
        refreshTask.execute();
    }

    @Override
    public void onLoadReset() {
    }

    @Override
    public void onDataLoaded(List<KnowledgeItem> data) {
        // The test is on the static list, so the title is hidden both when the list is null and
        // when it has zero items.
        if (HotAskFragment.items == null
                || HotAskFragment.items.size() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        // The adapter is given the shared list itself, followed by a full redraw, so every row is
        // rebound.
        adapter.setList(HotAskFragment.items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task is only built here, and initViews executes it once the adapter exists.
        loadTask = new FindProblemKnowTask(getActivity(), lock, items);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hot_ask, container, false);
        initViews(view);
        return view;
    }
}
