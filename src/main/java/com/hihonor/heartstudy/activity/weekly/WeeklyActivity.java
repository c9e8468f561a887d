/*
 * Loads the stored weekly report items for today's date and shows them in an expandable list with
 * one group per year. initViews binds the list, the empty view and the adapter. onPostInitView
 * then runs the DAO query on the IO scheduler and passes its result to groupByYear on the main
 * thread. groupByYear builds the Weekly groups, gives them to the adapter and expands them.
 */
package com.hihonor.heartstudy.activity.weekly;

import android.view.View;
import android.widget.ExpandableListView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.Weekly;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.dao.WeeklyDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import app.ui.adapter.WeeklyExpandableAdapter;
import dralenor.util.DateUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 周报列表
 *
 */
public class WeeklyActivity extends BaseActivity {
    public static final String TAG66 = "WeeklyActivity";
    public ExpandableListView lv;
    public WeeklyExpandableAdapter adapter;
    public WeeklyDao weeklyDao;
    public View emptyView;


    @Override
    public void onPostInitView() {
        super.onPostInitView();
        Logger2.info(TAG66, "weeklyDao = initData" + DateUtil.formatDate(System.currentTimeMillis()));
        weeklyDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).weeklyDao();
        // The query is keyed by today's formatted date, and its result is observed on the main
        // thread because onSuccess touches views. onSuccess uses emptyView and adapter, so
        // initViews must have run before the query completes.
        weeklyDao.queryWeekly(DateUtil.formatDate(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<WeeklyDetailItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<WeeklyDetailItem> weeklyDetailItems) {
                        Logger2.info(TAG66, "weeklyDao = " + weeklyDetailItems.size());
                        groupByYear(weeklyDetailItems);
                        emptyView.setVisibility(weeklyDetailItems.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    // Failures are only logged, so the list stays empty and the empty view keeps
                    // the visibility the layout gave it.
                    @Override
                    public void onError(Throwable e) {
                        Logger2.info(TAG66, "onError = " + e.getMessage());
                    }
                });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.weekly), true, R.color.background_color);
    }


    @Override
    public void initViews() {
        super.initViews();
        lv = (ExpandableListView) findViewById(R.id.weekly_listview);
        emptyView = findViewById(R.id.ll_weekly_empty);
        adapter = new WeeklyExpandableAdapter(WeeklyActivity.this);
        lv.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weekly;
    }

    /**
     * 按照年份分组
     *
     * @param list
     */
    private void groupByYear(List<WeeklyDetailItem> list) {
        // On a Monday or Sunday, the first item of a non-empty list is dropped before grouping.
        // The size check keeps remove(0) from throwing on an empty list.
        if (list.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // DAY_OF_WEEK reports the same day whatever first day of the week was set above, so
            // the test depends only on today's date.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == Calendar.MONDAY || week == Calendar.SUNDAY) {
                list.remove(0);
            }
        }

        List<Weekly> data = new ArrayList();

        // groupingBy promises no map type or key order, so the year groups follow the map's
        // iteration order, while items within a year keep query order. For example, items for
        // 2024, 2023 and 2024 become two groups, and the 2024 group holds the first and third
        // items.
        Map<String, List<WeeklyDetailItem>> map =
                list.stream().collect(
                        Collectors.groupingBy(WeeklyDetailItem::getYear, Collectors.toList()));

        map.forEach(
                (year, itemList) -> {
                    Logger2.info(TAG66, "item = year" + year + "," + "size = "
                            + itemList.size());
                    Weekly weekly = new Weekly();
                    weekly.setYear(year);
                    weekly.setWeeklyDetailList(itemList);
                    data.add(weekly);
                });
        adapter.setWeeklies(data);
        // This runs after setWeeklies so that getGroupCount counts the new groups, and every year
        // group starts expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lv.expandGroup(i);
        }
    }

}
