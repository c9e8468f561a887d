/*
 * Day view for measurements of a followed user: newInstance lets BaseDayFragment build the
 * instance from HomeParams, and createViewModel supplies the AttentionMeasureViewModel obtained
 * through ViewModelUtils.
 */
package com.hihonor.heartstudy.fragment.attention;

import com.hihonor.heartstudy.fragment.BaseDayFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.dralenor.viewmodel.attention.AttentionMeasureViewModel;

import dralenor.util.ViewModelUtils;

public class AttentionDayFragment extends BaseDayFragment<AttentionMeasureViewModel> {

    public static AttentionDayFragment newInstance(HomeParams homeParams) {
        return BaseDayFragment.newInstance(homeParams, AttentionDayFragment.class);
    }

    @Override
    public AttentionMeasureViewModel createViewModel() {
        return ViewModelUtils.getViewModel(AttentionMeasureViewModel.class);
    }
}
