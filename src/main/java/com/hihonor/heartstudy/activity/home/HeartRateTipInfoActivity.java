/*
 * Static heart rate tips page. It supplies only its layout and toolbar title, and createIntent
 * pins the intent to this app's package.
 */
package com.hihonor.heartstudy.activity.home;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseCommonActivity;

/**
 * 心率介绍详情页面
 *
 *
 */
public class HeartRateTipInfoActivity extends BaseCommonActivity {

    /**
     * 创建页面启动Intent
     *
     * @param strContext 上下文
     * @return Intent对象
     */
    public static Intent createIntent(Context strContext) {
        Intent strIntent = new Intent(strContext, HeartRateTipInfoActivity.class);
        // setPackage limits resolution to this app, alongside the explicit class.
        strIntent.setPackage(strContext.getPackageName());
        return strIntent;
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.heart_rate_tips_title), true, R.color.background_color);
    }

    @Override
    public void initView() {
        // No page-specific setup; all text comes straight from the layout.
        super.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_rate_tip_info;
    }
}
