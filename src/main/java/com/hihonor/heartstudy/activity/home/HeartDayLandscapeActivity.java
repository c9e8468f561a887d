/*
 * Full-screen page that hosts a DayFragment for the range given in the "startTime" and "endTime"
 * extras. initViews builds HomeParams, swaps the fragment into fl_content, and starts page
 * tracking. onDestroy ends the tracking, so the tracked span runs from initViews to destruction.
 */
package com.hihonor.heartstudy.activity.home;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.fragment.DayFragment;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.heartstudy.view.calendar.HeartSimpleDateBlock;

import app.core.heartstudy.analytics.page.PageTracker;

/**
 * 心脏健康一天心率预览详情页面
 *
 *
 */
public class HeartDayLandscapeActivity extends BaseActivity {
    /**
     * 顶部日期名称
     */
    public HeartSimpleDateBlock dateBlock;

    /**
     * Page id "1008" identifies this screen to the analytics tracker.
     */
    public PageTracker tracker = new PageTracker("1008");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.onPageEnd();
    }

    /**
     * 初始化数据。
     *
     */
    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_day_gather_detail), true, R.color.shape_white_card_bg_color);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Absent extras default to 0 for both bounds.
        HomeParams homeParams = new HomeParams(0, 3, getIntent().getLongExtra("startTime", 0),
                getIntent().getLongExtra("endTime", 0));
        DayFragment dayFragment = DayFragment.newInstance(homeParams);

        // replace removes any fragment already in fl_content before adding this one, so repeated
        // calls do not stack fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, dayFragment).commit();
        tracker.onPageStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_landcape;
    }
}
