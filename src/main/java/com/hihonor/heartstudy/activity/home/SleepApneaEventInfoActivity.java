/*
 * Static sleep apnea event page. It sets its layout and toolbar title, and initView only defers to
 * the base class.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;

/**
 * 睡眠呼吸暂停事件详情
 *
 */
public class SleepApneaEventInfoActivity extends BaseCommonActivity {

    public static Intent createIntent(Context strContext) {
        // The intent names the class explicitly but sets no package.
        Intent strIntent = new Intent(strContext, SleepApneaEventInfoActivity.class);
        return strIntent;
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.sleep_apnea), true, R.color.background_color);
    }

    @Override
    public void initView() {
        // No page-specific setup; all text comes straight from the layout.
        super.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_apnea_event_info;
    }
}
