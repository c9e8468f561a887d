/*
 * Reads the range and view mode from the intent in initListeners, binds a MeasureAdapter to the
 * recycler view looked up in initView, and observes the view model's detect list. Each onResume
 * calls loadDailyRate for the range, and showRecords filters the answer by mode before showing
 * either the list or the empty layout. initListeners uses recyclerView and onResume uses
 * viewModel, so initView, then initListeners, must run before the first onResume.
 */
package com.hihonor.heartstudy.activity.measure;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.MeasureAdapter;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 某一天的心律检测记录列表, opened from a day of the all data / abnormal data list: the day's
 * measurements between startTime and endTime, all of them (view mode 0) or only the abnormal ones
 * (any other mode: every result but normal (0), rate too high (6) and rate too low (7), as the day
 * counts them). The title is the day's date. The list is read again each time the page comes back
 * to the front.
 */
public class HeartRateDayDetailListActivity extends BaseCommonActivity {
    public static final String TAG = "HeartRateDayDetailListActivity";

    public static final String EXTRA_START_TIME = "startTime";

    public static final String EXTRA_END_TIME = "endTime";

    public static final String EXTRA_VIEW_MODE = "viewMode";

    /**
     * Millisecond times from the intent; both are 0 when the extra is missing, and a start of 0
     * makes the title show today.
     */
    public long startTime;

    public long endTime;

    /**
     * 0 shows every record; any other value keeps only the records for which
     * CommonUtil.isAtrialAbnormalType returns true.
     */
    public int viewMode;

    public HeartMeasureDayViewModel viewModel;

    public MeasureAdapter adapter;

    public HwRecyclerView recyclerView;

    public View emptyLayout;

    /**
     * 创建页面启动Intent
     *
     * @param context 上下文
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param viewMode 0 全部记录, 其他 异常记录
     * @return Intent对象
     */
    public static Intent createIntent(Context context, long startTime, long endTime, int viewMode) {
        Intent intent = new Intent(context, HeartRateDayDetailListActivity.class);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_VIEW_MODE, viewMode);
        return intent;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.ll_empty);
    }

    @Override
    public void initListeners() {
        startTime = getIntent().getLongExtra(EXTRA_START_TIME, 0);
        endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);
        viewMode = getIntent().getIntExtra(EXTRA_VIEW_MODE, 0);
        // The adapter is created before any data arrives and then gets whole lists through
        // setData.
        adapter = new MeasureAdapter(this, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The view model is built here and not passed in, so onResume, which calls loadDailyRate
        // on it, depends on initListeners having run.
        viewModel = new HeartMeasureDayViewModel(0, 0);
        viewModel.getDetectList().observe(this, this::showRecords);
    }

    /**
     * Filters into a new list, so the adapter only gets records that fit the mode. For example,
     * viewMode 1 with five records of which two are abnormal shows two rows. A null list shows the
     * empty layout.
     */
    private void showRecords(List<AtrialDetectData> records) {
        List<AtrialDetectData> shown = new ArrayList<>();
        if (records != null) {
            for (AtrialDetectData record : records) {
                if (viewMode == 0 || CommonUtil.isAtrialAbnormalType(record.getPredictResult())) {
                    shown.add(record);
                }
            }
        }
        adapter.setData(shown);
        emptyLayout.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the front, so changes made on other pages show up when the
        // user comes back.
        viewModel.loadDailyRate(startTime, endTime);
    }

    @Override
    public void initViewData() {
        SimpleDateFormat timeFormat = DateUtils2.getYearMonthDayFormat();
        // A startTime of 0 means no start was passed; the title then shows today's date.
        setToolbar(timeFormat.format(startTime == 0 ? new Date() : new Date(startTime)), true,
            R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_rate_day_detail_list;
    }
}
