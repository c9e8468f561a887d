/*
 * Shows product categories as a paged grid with a page indicator. The list and its read-write lock
 * are static, so every instance and the static refreshCategories share one list, which
 * FindCategoryTask is given together with that lock. onCreate prepares the first task and
 * initViews runs it once the views exist. startLoad clears the list and runs a new task, and
 * onDataLoaded redraws the grid from the shared list. problemMode must be set before the view is
 * created if it is to change the title.
 */
package com.hihonor.android.support.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.android.support.R;
import com.hihonor.android.support.pagemenu.PageMenuLayout;
import com.hihonor.android.support.view.IndicatorView;

import support.help.model.CategoryBean;
import app.ui.holder.HolderFactory;
import app.task.load.FindCategoryTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CategoryFragment extends UpdatableFragment<CategoryBean> {
    public static List<CategoryBean> categories = new ArrayList<>();

    /**
     * Passing true makes the lock fair, so waiting threads get it roughly in the order they asked.
     */
    public static ReadWriteLock dataLock = new ReentrantReadWriteLock(true);
    public View titleView;
    public IndicatorView indicatorView;
    public boolean problemMode;
    public PageMenuLayout pageMenuLayout;
    public HolderFactory adapterFactory;

    public static List<CategoryBean> getCategories() {
        return categories;
    }

    public static ReadWriteLock getDataLock() {
        return dataLock;
    }

    public static void refreshCategories() {
        // Refreshes the shared list without passing a context to the task.
        FindCategoryTask task = new FindCategoryTask(null, dataLock, categories);
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        titleView = v.findViewById(R.id.category_title);
        if (problemMode) {
            TextView textView = v.findViewById(R.id.tv_category_title);
            textView.setText(getResources().getString(R.string.app_problem_title));
        }

        indicatorView = v.findViewById(R.id.main_home_entrance_indicator);
        pageMenuLayout = v.findViewById(R.id.pagemenu);
        pageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentIndicator(position);
            }
        });
        adapterFactory = new CategoryAdapterFactory(this);

        // An AsyncTask can run only once, so if the view is recreated after the first task has
        // started or finished, a fresh task replaces it before execute.
        if (initialTask.getStatus() != AsyncTask.Status.PENDING) {
            initialTask = new FindCategoryTask(getActivity(), dataLock, categories);
        }
        initialTask.execute();
    }

    @Override
    public void onLoadReset() {
    }

    @Override
    public void startLoad() {
        // The shared list is emptied before the reload, so the new task starts from an empty list.
        categories.clear();
        reloadTask = new FindCategoryTask(getActivity(), dataLock, categories);
        reloadTask.execute();
    }

    @Override
    public void onDataLoaded(List<CategoryBean> messageBeanList) {
        // The argument is not used; the grid always shows the static list. With no categories the
        // title and indicator are hidden, but setData still runs with the empty list.
        if (categories.size() == 0) {
            titleView.setVisibility(View.GONE);
            pageMenuLayout.setData(categories, adapterFactory);
            indicatorView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            pageMenuLayout.setData(categories, adapterFactory);
            // The indicator appears only for more than one page; with 3 pages it gets a count of 3
            // and position 0.
            if (pageMenuLayout.getPageCount() > 1) {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setIndicatorCount(pageMenuLayout.getPageCount());
                indicatorView.setCurrentIndicator(0);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before onCreateView, because initViews reads it once to switch to the problem
     * title.
     */
    public void setProblemMode(boolean problemMode) {
        this.problemMode = problemMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only created here; initViews executes it after the views are found.
        initialTask = new FindCategoryTask(getActivity(), dataLock, categories);
    }
}
