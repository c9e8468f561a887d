/*
 * Shows the user agreement in the shared web view screen with its own layout, tracking the page
 * under a fixed id from initViews until onDestroy.
 */
package com.hihonor.heartstudy.activity;

import com.hihonor.heartstudy.R;

import app.util2.Logger2;
import app.core.heartstudy.analytics.page.PageTracker;

/**
 * 用户协议Activity
 */
public class UserProtocolActivity extends WebViewActivity {
    public static final String TAG24 = "UserProtocolActivity";

    public PageTracker statTracker2 = new PageTracker("4011");

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends after the base teardown, which ends its own tracker separately.
        statTracker2.endTrack();
    }

    @Override
    public void initViews() {
        super.initViews();
        Logger2.info(TAG24, "initView");
        statTracker2.startTrack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }
}
