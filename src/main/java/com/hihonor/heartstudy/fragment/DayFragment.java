/*
 * Day page of the home time view. newInstance delegates to BaseDayFragment.newInstance, and
 * createViewModel gets a fragment-scoped HeartMeasureDayViewModel from its factory with date type
 * 0 and the inherited fromType.
 */
package com.hihonor.heartstudy.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;

/**
 * 时间首页：天
 */
public class DayFragment extends BaseDayFragment<HeartMeasureDayViewModel> {


    public static DayFragment newInstance(HomeParams homeParams) {
        return BaseDayFragment.newInstance(homeParams, DayFragment.class);
    }

    @Override
    public HeartMeasureDayViewModel createViewModel() {
        return new ViewModelProvider(this, new HeartMeasureDayViewModel.HeartMeasureDayViewModelFactory(0, fromType))
            .get(HeartMeasureDayViewModel.class);
    }
}
