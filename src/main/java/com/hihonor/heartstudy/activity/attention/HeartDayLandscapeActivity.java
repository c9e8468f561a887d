/*
 * Full-screen host for the day heart-rate view of a followed person. It reads startTime and
 * endTime from the intent, using 0 when either is absent, wraps them in HomeParams and places an
 * AttentionDayFragment into fl_content.
 */
package com.hihonor.heartstudy.activity.attention;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.fragment.attention.AttentionDayFragment;
import com.hihonor.dralenor.home.HomeParams;

import app.util2.Logger2;

/**
 * 家人详情页 心率数据横屏界面
 */
public class HeartDayLandscapeActivity extends BaseActivity {
    /**
     * log tag
     */
    public static final String LOG_TAG = "Attention_HeartDayLandscapeActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger2.info(LOG_TAG, "onCreate");
        // The fullscreen flag is added after super.onCreate, on the window the base class has
        // already set up.
        super.onCreate(savedInstanceState);
        // 全屏展示该页面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        setToolbar(
                getString(R.string.heart_day_gather_detail), true, R.color.white);
    }

    @Override
    public void initViews() {
        Logger2.info(LOG_TAG, "initView");
        super.initViews();
        long startTime = getIntent().getLongExtra("startTime", 0);
        long endTime = getIntent().getLongExtra("endTime", 0);
        // The extras are passed on unchanged, so a missing range reaches the fragment as 0 and 0.
        AttentionDayFragment fragment = AttentionDayFragment.
                newInstance(new HomeParams(0, 3, startTime, endTime));
        // replace drops any fragment already in fl_content, so the container never holds more than
        // one day fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_landcape;
    }
}
