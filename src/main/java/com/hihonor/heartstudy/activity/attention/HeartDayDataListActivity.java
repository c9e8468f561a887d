/*
 * Shows one day's atrial detection results for the time range passed in the launching intent,
 * filtered by a positive or negative choice. createIntent packs startTime, endTime and the initial
 * choice, and initListeners reads them back. initListeners wires the two radio buttons and the
 * chart view, registers the list observer, and only then asks the view model to load, so the first
 * result is not missed. applySelection keeps the radios and heartDataView in step after user
 * clicks, and changeSelection does so after the view reports a change.
 */
package com.hihonor.heartstudy.activity.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.ActivityAttentionHeartDayListBinding;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.viewmodel.attention.AttentionMeasureViewModel;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;
import dralenor.util.DateUtils2;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ViewModelUtils;

import java.util.Date;
import java.util.List;

/**
 * 心率列表界面
 */

public class HeartDayDataListActivity extends BaseMvvmActivity<ActivityAttentionHeartDayListBinding,
    AttentionMeasureViewModel> {
    public static final String TAG = "HeartDayDataListActivity";

    /**
     * Start of the range, read from the intent; it is 0 when the extra is absent, and then the
     * toolbar shows today's date.
     */
    public long startTime;

    public long endTime;

    /**
     * Only toggles the two radio buttons and leaves heartDataView alone, so it suits changes that
     * the view itself reported.
     */
    private void changeSelection(boolean selPosItem) {
        Logger2.debug(TAG, "change select isManual:" + selPosItem);
        binding.rbPositive.setChecked(selPosItem);
        binding.rbNegative.setChecked(!selPosItem);
    }

    /**
     * 跳转
     */
    public static Intent createIntent(Context context, long startTime, long endTime, final boolean selPosItem) {
        // These extra keys must match the ones read back in initListeners.
        Intent intent = new Intent(context, HeartDayDataListActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("selPosItem", selPosItem);
        return intent;
    }

    @Override
    public AttentionMeasureViewModel createViewModel() {
        return ViewModelUtils.getViewModel(AttentionMeasureViewModel.class);
    }

    @Override
    public void initListeners() {
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        // Falls back to the positive item when the caller sent no choice.
        boolean selPosItem = getIntent().getBooleanExtra("selPosItem", true);
        Logger2.debug(TAG, "self pos item:" + selPosItem);
        binding.rbNegative.setChecked(!selPosItem);
        binding.heartDataView.setSelectPosItem(selPosItem);

        viewModel.getDetectList().observe(this, new Observer<List<AtrialDetectData>>() {
            @Override
            public void onChanged(List<AtrialDetectData> detectAtrialList) {
                HeartMeasureDataBean heartMeasureDataBean = new HeartMeasureDataBean();
                heartMeasureDataBean.setShowCarefulTitle(false);
                heartMeasureDataBean.setAllList(detectAtrialList);
                // The current process name is used as the user id here.
                heartMeasureDataBean.setUserId(BaseApplication.getInstance().getCurrentProcessName());
                binding.heartDataView.setData(heartMeasureDataBean);
                // Re-applies whichever radio is checked now, so fresh data keeps the user's
                // current choice instead of resetting the view.
                applySelection(!binding.rbNegative.isChecked());
            }
        });
        // A change reported by the view only updates the radios, because calling applySelection
        // here would push the same value back into the view.
        binding.heartDataView.setListener(isManual -> {
            Logger2.debug(TAG, "isManual:" + isManual);
            changeSelection(isManual);
        });
        binding.rbPositive.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger2.debug(TAG, "fill data true");
                applySelection(true);
            }
        });
        binding.rbNegative.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger2.debug(TAG, "fill data false");
                applySelection(false);
            }
        });
        // Runs last, after the observer is registered.
        viewModel.loadDailyRate(startTime, endTime);
    }

    /**
     * Updates the view first and then the radios. For example, clicking negative calls
     * setCurrent(false), checks rbNegative and unchecks rbPositive.
     */
    private void applySelection(boolean isManual) {
        binding.heartDataView.setCurrent(isManual);
        changeSelection(isManual);
    }

    @Override
    public void initViewData() {
        // A startTime of 0 formats the current date rather than the epoch.
        setToolbar(
                ((DateUtils2.getYearMonthDayFormat()).format(startTime == 0 ? new Date() : startTime)),
                true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_heart_day_list;
    }
}
