/*
 * Shows the questionnaire scoring-rule screen. BaseActivity lays out activity_score_rule, initData
 * sets the toolbar title, and initViews fills two text views from formatted string resources and
 * starts the page tracker that onDestroy ends.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;

import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.UiUtils;

/**
 * 评分规则
 */
public class ScoreRuleActivity extends BaseActivity {
    /**
     * 页面监测
     */
    public PageTracker pageMonitor = new PageTracker("4007");

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageMonitor.onPageEnd();
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.questionnaire_score_rule), true,R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView tvScore = findViewById(R.id.tv_total_score);
        TextView tvSix = findViewById(R.id.tv_scoring_items_six);
        // The figures in both rule texts come from these literal format arguments (8 and 75), not
        // from the string resources, so changing a figure shown on screen means changing the
        // literal here.
        tvScore.setText(UiUtils.getStringFormatted(R.string.score_rule, 8));
        tvSix.setText(UiUtils.getStringFormatted(R.string.score_years_old, 75));
        pageMonitor.onPageStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_rule;
    }
}
