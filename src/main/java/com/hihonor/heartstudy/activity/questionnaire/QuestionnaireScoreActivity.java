/*
 * Shows the result of the stored heart questionnaire: the questionnaire record is queried from the
 * local database and its score picks a risk band, which sets the background images, the score text
 * and a coloured risk label. Scores 0 and 1 are low, 2 and 3 medium, and any other value high. The
 * first stored user is loaded as well, so the retake button can compare that user's birthday with
 * the saved BIRTH_DATE and either restart the questionnaire directly or open age confirmation
 * first. Landscape images show in fold mode and the portrait background otherwise, rechecked on
 * each configuration change.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.analytics.AppExitHelper;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.FoldScreenUtils;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 问卷评分页面
 */
public class QuestionnaireScoreActivity extends AppCompatActivity {

    public static final String TAG = "QuestionnaireScoreActivity";

    /**
     * Bands shared by notifyScore and setRiskText: 0-1 low, 2-3 medium, anything else, including
     * negatives, high.
     */
    public static final int SCORE_LOW_MIN = 0x0;

    public static final int SCORE_LOW_MAX = 0x1;

    public static final int SCORE_MEDIUM_MIN = 0x2;

    public static final int SCORE_MEDIUM_MAX = 0x3;

    /**
     * Fixed percentages inserted into the explanation text of each band; they are not computed
     * from the score.
     */
    public static final String LOW_RISK_PERCENT = "0.34%";

    public static final String MEDIUM_RISK_PERCENT = "2.6%";

    public static final String HIGH_RISK_PERCENT = "15.98%";

    public TextView scoreText;

    public TextView scoreValueText;

    public ImageView riskBgImage;

    public ImageView landBgImage;

    public ImageView landPersonImage;

    /**
     * Starts as an empty User so the retake button has an object before loadUsers returns, and is
     * replaced by the first stored user when one exists.
     */
    public User user = new User();

    public PageTracker pageTracker = new PageTracker("4006");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent and lets the layout extend under it; the flags are set
        // before setContentView.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 布局延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 设置状态栏背景为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        setContentView(R.layout.activity_questionnaire_score);
        // Views must be looked up before loadScoreData, because its callbacks write into them.
        initViews();
        initToolbar();
        loadScoreData();
        pageTracker.onPageStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.onPageEnd();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info(TAG, "onConfigurationChanged");
        updateLayoutForConfiguration(newConfig);
    }

    private void updateLayoutForConfiguration(Configuration config) {
        // Called with null from initViews for the first layout and with the new configuration
        // afterwards.
        boolean isFold = FoldScreenUtils.isFoldScreenMode(config, this);
        this.setLandscapeVisibility(isFold);
    }

    private void setLandscapeVisibility(boolean isFold) {
        // Fold mode shows the landscape person and background and hides the portrait background;
        // the other mode does the reverse.
        if (isFold) {
            // 展开态
            landPersonImage.setVisibility(View.VISIBLE);
            landBgImage.setVisibility(View.VISIBLE);
            riskBgImage.setVisibility(View.GONE);
        } else {
            landPersonImage.setVisibility(View.GONE);
            landBgImage.setVisibility(View.GONE);
            riskBgImage.setVisibility(View.VISIBLE);
        }
    }

    private void setRiskText(TextView textView, int score) {
        // Same bands as notifyScore, e.g. 3 gives the medium-risk colour and text, 4 the high-risk
        // ones.
        switch (score) {
            case SCORE_LOW_MIN:
            case SCORE_LOW_MAX:
                textView.setTextColor(getColor(R.color.green_15c252));
                textView.setText(R.string.low_risk_of_atrial);
                break;
            case SCORE_MEDIUM_MIN:
            case SCORE_MEDIUM_MAX:
                textView.setTextColor(getColor(R.color.bisque_FF9700));
                textView.setText(R.string.medium_risk_of_atrial);
                break;
            default:
                textView.setTextColor(getColor(R.color.bisque_f46629));
                textView.setText(R.string.high_risk_of_atrial);
        }
    }

    private void loadScoreData() {
        // Two independent queries: the questionnaire record drives the score display and the user
        // list feeds the retake button; neither waits for the other.
        HealthDatabase.getInstance(BaseApplication.getAppContext())
                .questionNaireDao()
                .queryQuestionNaire(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HeartQuestionnaire>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HeartQuestionnaire heartQuestionnaire) {
                        notifyScore(heartQuestionnaire.getHeartScore());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the views keep their layout defaults.
                        Logger2.info(TAG, "onError " + e.getMessage());
                    }
                });
        HealthDatabase.getInstance(getApplicationContext()).userDao().loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<User> heartUserInfos) {
                        // A null or empty list keeps the placeholder user.
                        if (heartUserInfos != null && heartUserInfos.size() > 0) {
                            user = heartUserInfos.get(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.questionnaire_toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//NOSONAR
                // A tap that CommonUtil flags as repeated is ignored.
                if (CommonUtil.isRepeatedClick(view.getId())) {
                    Logger2.debug(TAG, "is fast click");
                    return;
                }
                finish();
            }
        });
    }

    private void initViews() {
        scoreText = findViewById(R.id.tv_questionnaire_score_result);
        riskBgImage = findViewById(R.id.iv_questionnaire_risk_bg);
        landBgImage = findViewById(R.id.iv_land_questionnaire_bg);
        landPersonImage = findViewById(R.id.iv_land_questionnaire_person);
        scoreValueText = findViewById(R.id.tv_questionnaire_score_value);
        TextView againButton = findViewById(R.id.btn_questionnaire_score_again);
        againButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The direct restart with the heart questionnaire type needs a non-empty stored
                // birth date equal to the loaded user's birthday; any other case opens
                // ConfirmAgeActivity.
                String birthday = KvStore.getString("BIRTH_DATE");
                if (!TextUtils.isEmpty(birthday)) {
                    String uBirthday = user.getBirthday();
                    if (birthday.equals(uBirthday)) {
                        Intent intent1 = new Intent(view.getContext(), QuestionnaireActivity.class);
                        intent1.putExtra("questionnaire_type", "heart_questionnaire");
                        startActivity(intent1);
                        AppExitHelper.reportStart(2);
                        finish();
                        return;
                    }
                }
                Intent intent = new Intent(view.getContext(), ConfirmAgeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView ruleButton = findViewById(R.id.tv_questionnaire_score_rule);
        ruleButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Intent intent = new Intent(view.getContext(), ScoreRuleActivity.class);
                startActivity(intent);
            }
        });

        // Each band's explanation uses the same format string with its own fixed percentage.
        TextView lowRiskText = findViewById(R.id.tv_low_risk);
        lowRiskText.setText(UiUtils.getStringFormatted(R.string.score_explain_percentage, LOW_RISK_PERCENT));
        TextView mediumRiskText = findViewById(R.id.tv_medium_risk);
        mediumRiskText.setText(UiUtils.getStringFormatted(R.string.score_explain_percentage, MEDIUM_RISK_PERCENT));
        TextView highRiskText = findViewById(R.id.tv_high_risk);
        highRiskText.setText(UiUtils.getStringFormatted(R.string.score_explain_percentage, HIGH_RISK_PERCENT));
        // Sets the first image visibility before any score arrives.
        updateLayoutForConfiguration(null);
    }

    private void notifyScore(int score) {
        Logger2.info(TAG, "notifyScore " + score);
        // All three drawables are set for the band, so a later fold change only toggles visibility
        // and the images already match the score.
        switch (score) {
            case SCORE_LOW_MIN:
            case SCORE_LOW_MAX:
                landPersonImage.setBackgroundResource(R.drawable.heart_land_low_risk_person);
                landBgImage.setBackgroundResource(R.drawable.heart_land_low_risk_bg);
                riskBgImage.setBackgroundResource(R.drawable.heart_low_risk_bg);
                break;
            case SCORE_MEDIUM_MIN:
            case SCORE_MEDIUM_MAX:
                landPersonImage.setBackgroundResource(R.drawable.heart_land_medium_risk_person);
                landBgImage.setBackgroundResource(R.drawable.heart_land_medium_risk_bg);
                riskBgImage.setBackgroundResource(R.drawable.heart_medium_risk_bg);
                break;
            default:
                landPersonImage.setBackgroundResource(R.drawable.heart_land_high_risk_person);
                landBgImage.setBackgroundResource(R.drawable.heart_land_high_risk_bg);
                riskBgImage.setBackgroundResource(R.drawable.heart_high_risk_bg);
        }
        // Locale.ROOT keeps the number format independent of the device locale.
        String scoreTipText = String.format(java.util.Locale.ROOT, getString(R.string.questionnaire_score), score);
        scoreText.setText(scoreTipText);
        setRiskText(scoreValueText, score);
    }

}
