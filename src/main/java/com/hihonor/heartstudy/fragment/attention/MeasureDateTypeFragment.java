/*
 * Shows one measurement type's chart for an attention user, plugging the activity-wide
 * AttentionMeasureViewModel into BaseMeasureDateTypeFragment. When the base class reports a new
 * date range, the fragment asks the model for rate data over it. Once loading is set up, it
 * observes the rate map and sets the chart's top height from the days elapsed in the range minus a
 * per-year value from the map.
 */
package com.hihonor.heartstudy.fragment.attention;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.hihonor.heartstudy.fragment.BaseMeasureDateTypeFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.viewmodel.attention.AttentionMeasureViewModel;

import dralenor.util.DateUtils2;
import dralenor.util.ViewModelUtils;
import app.util2.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

/**
 * 关注的一个用户对应的指定的一种测量数据的 Fragment。
 */
public class MeasureDateTypeFragment extends BaseMeasureDateTypeFragment<AttentionMeasureViewModel> {
    public static final String TAG = "Attention_MeasureDateTypeFragment";

    @Override
    public AttentionMeasureViewModel createViewModel() {
        return ViewModelUtils.getViewModel(AttentionMeasureViewModel.class);
    }

    public static MeasureDateTypeFragment newInstance(HomeParams homeParams) {
        MeasureDateTypeFragment fragment = new MeasureDateTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("homeParams", homeParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDataChanged() {
        // Uses the range fields the base class has just updated.
        viewModel.loadRateData(startTimeMillis, endTimeMillis);
    }

    @Override
    public void onYearDataChanged() {
        // Only fromType 2 rescales the chart from summaryData when year data changes.
        if (fromType == 2) {
            setDataScale(summaryData, true, dateType);
        }
    }

    @Override
    public void onPostDataLoad() {
        viewModel.getRateMap().observe(getViewLifecycleOwner(), new Observer<TreeMap<Long,
                Integer>>() {
            @Override
            public void onChanged(TreeMap<Long, Integer> longIntegerTreeMap) {
                Calendar nowCalendar = DateUtils2.getNowCalendar();
                long nowDateMillis = DateUtils2.toStartOfDay(DateUtils2.getNowCalendar()).getTimeInMillis();
                // A period that has already ended is counted up to its end
                if (nowDateMillis > endTimeMillis) {
                    nowCalendar.setTimeInMillis(endTimeMillis);
                }
                // Inclusive count. Example: a range starting on day 1 with today being day 10
                // gives 10.
                int days = DateUtil.countDaysInclusive(new Date(startTimeMillis), nowCalendar.getTime());
                long startTimeAtYear = DateUtils2.getYearStartMillis(startTimeMillis);
                // The map is keyed by year-start millis, and a missing year counts as 0. Example:
                // 10 days and a stored 3 give a top height of 7.
                int lackAtTheYear = longIntegerTreeMap.containsKey(startTimeAtYear) ?
                        longIntegerTreeMap.get(startTimeAtYear) : 0;
                int topHeight = days - lackAtTheYear;
                summaryData.setTopHeight(topHeight);
            }
        });
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
