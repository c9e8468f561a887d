/*
 * A plain page with a toolbar that has back navigation and one button, whose throttled click
 * handler sets the result and closes the page.
 */
package com.hihonor.heartstudy.activity.measure;

import android.app.Activity;
import android.view.View;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;

import dralenor.util.ThrottledClickListener;

/**
 * 健康睡眠详情页面, opened for a result from the sleep card of the home screen: it explains the
 * healthy sleep advice. Confirming it with the button answers RESULT_OK, after which the home
 * screen hides the sleep card's hint for the rest of the day; leaving with back answers
 * RESULT_CANCELED and keeps the hint.
 */
public class HealthSleepDetailActivity extends BaseCommonActivity {
    @Override
    public void initListeners() {
        // setResult comes before finish so that the result is already set when the page closes;
        // only the button sets RESULT_OK.
        findViewById(R.id.btn_know).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.health_sleep_detail_title), true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_sleep_detail;
    }
}
