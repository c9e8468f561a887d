/*
 * Date-type page for heart measurement statistics. When fromType is 2, it sets the summary's top
 * height to a day count for the period starting at startTimeMillis. onYearDataChanged computes
 * that count on a background thread, caches it per start time, posts it back to the main thread
 * and then rescales the chart. onLabelCountChanged sets a quicker figure from the whole days
 * elapsed, limited by the label count. The view model is built with the current dateType and
 * fromType.
 */
package com.hihonor.heartstudy.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.DateUtil;
import app.util2.Logger2;
import listener.picker.GenericValueListener;
import dralenor.util.DateUtils2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeasureDateTypeFragment extends BaseMeasureDateTypeFragment<HeartMeasureDayViewModel> {


    public static final String LOG_TAG2 = "MeasureDateTypeFragment";
    /**
     * Keyed by startTimeMillis and written from the background counting thread. Entries are never
     * removed, so each period's count is computed once per fragment instance.
     */
    public Map<Long, Integer> yearCountCache = new HashMap<>();

    public static MeasureDateTypeFragment newInstance(HomeParams homeParams) {
        MeasureDateTypeFragment fragment = new MeasureDateTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("homeParams", homeParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onYearDataChanged() {
        // Only fromType 2 reports a year day count; other types leave summaryData unchanged.
        if (fromType == 2) {
            loadYearCount(startTimeMillis, new GenericValueListener<Integer>() {
                @Override
                public void onValueChanged(Integer yearCount) {
                    // A null or non-positive count is shown as a top height of 0.
                    if (yearCount != null && yearCount > 0) {
                        summaryData.setTopHeight(yearCount);
                    } else {
                        summaryData.setTopHeight(0);
                    }
                    setDataScale(summaryData, true, dateType);
                }
            });
        }
    }

    // 优先使用缓存结果，否则在后台线程统计后回到主线程回调
    private void loadYearCount(long startTimeMillis, GenericValueListener<Integer> listener) {
        // A cached count is delivered synchronously and the method returns. If the listener is
        // null, the code falls through and recounts in the background instead.
        if (yearCountCache.containsKey(startTimeMillis)) {
            Integer yearCount = yearCountCache.get(startTimeMillis);
            if (yearCount != null) {
                Logger2.error(MeasureDateTypeFragment.LOG_TAG2 + dateType, "yearCount 缓存:" + yearCount);
                if (listener != null) {
                    listener.onValueChanged(yearCount);
                    return;
                }
            }
        }
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The range ends today, or on endTimeMillis's day if the period ended before the
                // start of today. The count is the inclusive days from start to that end, minus
                // the number that queryCountMoreThan15 returns for start through the end of that
                // day. For example, 31 days with 5 returned by the query gives 26.
                Calendar calendarEnd = DateUtils2.getNowCalendar();
                if (DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis() > endTimeMillis) {
                    calendarEnd.setTimeInMillis(endTimeMillis);
                }
                long timeInMillis = DateUtils2.toEndOfDay(calendarEnd).getTimeInMillis();
                int yearCount = (int) (DateUtil.countDaysInclusive(new Date(startTimeMillis), calendarEnd.getTime())
                    - HealthDatabase.getInstance(getContext()).atrialDailyDao().queryCountMoreThan15(startTimeMillis, timeInMillis));
                yearCountCache.put(startTimeMillis, yearCount);
                Logger2.error(MeasureDateTypeFragment.LOG_TAG2 + dateType, "yearCount :" + yearCount);
                // The result is posted to the main handler, so the listener, which updates
                // summaryData and the chart, runs on the main thread.
                BaseApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onValueChanged(yearCount);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLabelCountChanged(int labelCount) {
        if (fromType == 2) {
            // Whole days from startTimeMillis to the start of today, using integer division by
            // 86,400,000 ms. If that is at most labelCount, one is added to include today;
            // otherwise it is capped at labelCount. For example, a start 10 days ago with 30
            // labels gives 11, and a start 40 days ago gives 30.
            int yearDataTotal = (int) ((DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis() - startTimeMillis) / (1000 * 60 * 60 * 24));
            if (yearDataTotal <= labelCount) {
                yearDataTotal += 1;
            } else {
                yearDataTotal = labelCount;
            }
            summaryData.setTopHeight(yearDataTotal);
        }
    }

    @Override
    public String getLogTag() {
        return LOG_TAG2;
    }

    @Override
    public HeartMeasureDayViewModel createViewModel() {
        return new ViewModelProvider(this, new HeartMeasureDayViewModel.HeartMeasureDayViewModelFactory(dateType, fromType))
            .get(HeartMeasureDayViewModel.class);
    }
}
