/*
 * Shows the sleep questionnaire result as a risk level: a score of 2 or more gets the high-risk
 * colour and texts, and anything lower gets the low-risk ones. onCreate makes the status bar
 * transparent with content drawn beneath it, then builds the views and toolbar. It then reads the
 * stored record (query argument 1) from Room off the main thread and shows its sleep score. Until
 * that result arrives, or if it fails, the low-risk state set for score 1 stays on screen.
 * Fold-screen mode chooses between expandView and riskBackground at start and on each handled
 * configuration change.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.lib.base.app.BaseApplication;

import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 睡眠问卷结果
 */
public class SleepScoreActivity extends AppCompatActivity {
    /**
     * log tag
     */
    public static final String TAG = "SleepScoreActivity";

    /**
     * 风险背景
     */
    public View riskBackground;

    /**
     * 扩展视图
     */
    public View expandView;

    /**
     * 风险结果
     */
    public TextView scoreText;

    /**
     * 提示
     */
    public TextView riskTipText;

    /**
     * 页面监测
     */
    public final PageTracker pageMonitor = new PageTracker("4006");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect with translucent status cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS set; the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags let the
        // layout extend under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_sleep_score);
        // initViews must run before loadScore, since showRiskLevel writes into scoreText and
        // riskTipText.
        initViews();
        setupToolbar();
        loadScore();
        pageMonitor.onPageStart();
        Logger2.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageMonitor.onPageEnd();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.questionnaire_toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar; the empty title
        // leaves the toolbar showing just the back arrow.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that CommonUtil.isRepeatedClick flags for this view id is ignored instead
                // of finishing.
                if (CommonUtil.isRepeatedClick(view.getId())) {
                    Logger2.info(TAG, "fast click");
                    return;
                }
                finish();
            }
        });
    }

    private void initViews() {
        scoreText = findViewById(R.id.tv_questionnaire_score_value);
        riskTipText = findViewById(R.id.tv_sleep_risk_tips);
        riskBackground = findViewById(R.id.iv_questionnaire_risk_bg);
        expandView = findViewById(R.id.v_expend);
        ((TextView) findViewById(R.id.btn_questionnaire_score_again)).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(v.getContext(), SleepQuestionnaireActivity.class);
                startActivity(intent);
                // Finishing means the new questionnaire replaces this result screen rather than
                // stacking on it.
                finish();
            }
        });
        applyOrientation(null);
        // Score 1 is below the threshold of 2, so the low-risk state is the default until the
        // stored score loads.
        showRiskLevel(1);
        if (FoldScreenUtils.isFoldScreenMode(null, this)) {
            expandView.setVisibility(View.VISIBLE);
            riskBackground.setVisibility(View.INVISIBLE);
        } else {
            expandView.setVisibility(View.INVISIBLE);
            riskBackground.setVisibility(View.VISIBLE);
        }
    }

    private void loadScore() {
        HealthDatabase db = HealthDatabase.getInstance(BaseApplication.getAppContext());
        db.sleepQuestionnaireDao()
                .queryQuestionNaire(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SleepQuestionnaire>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull SleepQuestionnaire qualifier) {
                        // The record's sleep score replaces the default; for example, a stored 3
                        // switches to high risk.
                        showRiskLevel(qualifier.getSleepScore());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only logged, so the default low-risk state remains.
                        Logger2.info(TAG, "onError " + e.getMessage());
                    }
                });
    }

    private void showRiskLevel(int score) {
        Logger2.info(TAG, "notifyScore " + score);
        // For example, score 2 gives the high_risk colour and sleep_risk text, while score 1 gives
        // green and sleep_risk_low.
        scoreText.setTextColor(getColor(score >= 2 ? R.color.high_risk : R.color.green_009b36));
        scoreText.setText(score >= 2 ? R.string.sleep_risk : R.string.sleep_risk_low);
        riskTipText.setText(score >= 2 ? R.string.sleep_risk_tips : R.string.sleep_risk_low_tips);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // This callback runs only for changes the activity handles itself; for any other change
        // the activity is recreated and onCreate makes the choice again.
        super.onConfigurationChanged(newConfig);
        Logger2.info(TAG, "onConfigurationChanged");
        applyOrientation(newConfig);
    }

    private void applyOrientation(@NonNull Configuration config) {
        boolean isFoldScreen = FoldScreenUtils.isFoldScreenMode(config, this);
        updateExpandVisibility(isFoldScreen);
    }

    private void updateExpandVisibility(boolean isFoldScreen) {
        // In fold mode expandView is shown and riskBackground is hidden. INVISIBLE keeps each
        // hidden view's layout space, so switching modes does not shift other content.
        if (isFoldScreen) {
            expandView.setVisibility(View.VISIBLE);
            riskBackground.setVisibility(View.INVISIBLE);
        } else {
            expandView.setVisibility(View.INVISIBLE);
            riskBackground.setVisibility(View.VISIBLE);
        }
    }
}
