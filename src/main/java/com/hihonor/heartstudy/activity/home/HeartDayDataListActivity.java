/*
 * Lists a day's atrial detection records for a time range, switchable between a regular tab and an
 * exception tab. initListeners reads the range and the initial tab from the intent extras,
 * subscribes to the view model's detect list, and wires the radio buttons and the list's own
 * callback. onResume asks the view model to load the range. Each list delivered to the observer is
 * wrapped in a HeartMeasureDataBean and pushed into the list view, and then the current tab is
 * reapplied. initViewData titles the toolbar with the start date.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.heartstudy.databinding.ActivityHeartDayListBinding;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;

import dralenor.util.DateUtils2;
import dralenor.util.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 心律每日预览详情列表页面
 *
 *
 */
public class HeartDayDataListActivity extends
        BaseMvvmActivity<ActivityHeartDayListBinding, HeartMeasureDayViewModel> {
    /**
     * 每页检测记录数
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Bounds of the queried range, read from the intent in initListeners; an absent extra leaves
     * 0.
     */
    public long startTime;
    public long endTime;

    /**
     * 创建页面启动Intent
     *
     * @param strContext 上下文
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param selPosItem 默认规律 false:异常 true:规律
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext, long startTime, long endTime, boolean selPosItem) {
        Intent strIntent = new Intent(strContext, HeartDayDataListActivity.class);
        strIntent.putExtra("startTime", startTime);
        strIntent.putExtra("endTime", endTime);
        strIntent.putExtra("selPosItem", selPosItem);

        return strIntent;
    }

    @Override
    public HeartMeasureDayViewModel createViewModel() {
        // The list is paged with PAGE_SIZE, 10 records, passed as the second argument.
        return new HeartMeasureDayViewModel(0, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes after returning from another screen.
        // Results arrive only through the observer registered in initListeners, using whatever
        // startTime and endTime hold at this point.
        viewModel.loadDailyRate(startTime, endTime);
    }

    @Override
    public void initListeners() {
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        // An absent extra defaults to true, which opens the regular tab.
        boolean selPosItem = getIntent().getBooleanExtra("selPosItem", true);

        // Only the exception button is set here. Both buttons are brought into line by
        // updateRadioChecks once the first list arrives.
        binding.rbException.setChecked(!selPosItem);
        binding.heartMeasureList.setSelectPosItem(selPosItem);

        Observer<List<AtrialDetectData>> observer = new Observer<List<AtrialDetectData>>() {
            @Override
            public void onChanged(List<AtrialDetectData> list) {
                HeartMeasureDataBean measureDataVo = new HeartMeasureDataBean();
                measureDataVo.setShowCarefulTitle(false);
                measureDataVo.setAllList(list);
                binding.heartMeasureList.setData(measureDataVo);
                // Derives the tab from the exception button so new data keeps the visible tab. For
                // example, with rbException checked this calls updateSelection(false).
                updateSelection(!binding.rbException.isChecked());
            }
        };
        ((HeartMeasureDayViewModel) viewModel).getDetectList().observe(this, observer);

        // When the list itself reports a tab change, only the radio buttons follow; setCurrent is
        // not called back into the list.
        binding.heartMeasureList.setListener(isChecked -> updateRadioChecks(isChecked));

        binding.rbNormal.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateSelection(true);
            }
        });
        binding.rbException.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateSelection(false);
            }
        });
    }

    /**
     * Drives both the list (setCurrent) and the radio buttons: true selects the regular tab and
     * false selects the exception tab.
     */
    private void updateSelection(boolean isChecked) {
        binding.heartMeasureList.setCurrent(isChecked);
        updateRadioChecks(isChecked);
    }

    /**
     * Sets both buttons explicitly, so exactly one of them ends up checked whatever their previous
     * state.
     */
    private void updateRadioChecks(boolean selPosItem) {
        if (selPosItem) {
            binding.rbNormal.setChecked(true);
            binding.rbException.setChecked(false);
        } else {
            binding.rbNormal.setChecked(false);
            binding.rbException.setChecked(true);
        }
    }

    @Override
    public void initViewData() {
        SimpleDateFormat timeFormat = DateUtils2.getYearMonthDayFormat();
        // A start of 0 falls back to today's date. Otherwise the long is passed to
        // DateFormat.format(Object), which accepts a Number as epoch milliseconds.
        String showTimeStr = timeFormat.format(startTime == 0 ? new Date() : startTime);
        setToolbar(showTimeStr, true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_list;
    }
}
