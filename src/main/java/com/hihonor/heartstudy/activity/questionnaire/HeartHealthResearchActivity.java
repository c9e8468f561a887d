/*
 * Shows the heart study hub, with entries for attention contacts, the heart questionnaire and the
 * weekly report, plus whether the questionnaire has been filled in. loadData runs once views are
 * ready and again on every resume. It reads questionnaire 1 to update the status label and tip,
 * and keeps the first stored user for later. A click on the questionnaire entry uses those loaded
 * values: an existing questionnaire opens its scores, and otherwise the cached birth year decides
 * between going straight to the questionnaire or through ConfirmAgeActivity.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.activity.weekly.WeeklyActivity;
import app.core.heartstudy.analytics.page.PageTracker;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ViewUtils;
import com.hihonor.lib.base.app.BaseApplication;
import app.util2.KvStore;
import app.util2.Logger2;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class HeartHealthResearchActivity extends com.hihonor.heartstudy.base.BaseActivity {
    public static final String TAG = "HeartHealthResearchActivity";

    /**
     * Null until a load succeeds; a failed load leaves whatever was loaded before, so the status
     * reflects the last successful read.
     */
    public HeartQuestionnaire heartQuestionnaire;
    public HwTextView statusText;
    public TextView tipText;
    public View attentionView;
    public View questionnaireView;
    public View weeklyReportView;
    /**
     * Started in initViews and stopped in onDestroy.
     */
    public PageTracker tracker = new PageTracker("4004");
    /**
     * Blank until loadUsers returns a user; a click before then compares the cached birth year
     * with this blank object's birthday.
     */
    public User user = new User();

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so the status and user reflect a questionnaire or birthday saved on screens
        // opened from here.
        loadData();
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        loadData();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        ViewUtils.applyClickListener(attentionView, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Intent intent = new Intent();
                // Sets the package before setClass, so the intent is bound to this app's own
                // activity.
                intent.setPackage(BaseApplication.getInstance().getPackageName());
                intent.setClass(HeartHealthResearchActivity.this, RelationAttentionListActivity.class);
                startActivity(intent);
            }
        });

        questionnaireView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Intent intent;
                // Reads the field as last loaded, so a click before the first query returns treats
                // the questionnaire as missing.
                if (hasQuestionnaire()) {
                    intent = new Intent(HeartHealthResearchActivity.this, QuestionnaireScoreActivity.class);
                } else {
                    String birthday = KvStore.getString("BIRTH_DATE");
                    //判断缓存中生日数据与数据库保存的生日数据年家是否一致，一致可以直接跳转到问卷设置界面，
                    //不一致跳转到确认年龄界面，然后跳转到问卷设置界面
                    if (!TextUtils.isEmpty(birthday) && birthday.equals(user.getBirthday())) {
                        intent = new Intent(view.getContext(), QuestionnaireActivity.class);
                        // Uses the same questionnaire_type extra that ConfirmAgeActivity sends, so
                        // both paths open the same questionnaire.
                        intent.putExtra("questionnaire_type", "heart_questionnaire");
                    } else {
                        intent = new Intent(HeartHealthResearchActivity.this, ConfirmAgeActivity.class);
                    }
                }
                startActivity(intent);
            }
        });

        weeklyReportView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                startActivity(new Intent(view.getContext(), WeeklyActivity.class));
            }
        });
    }

    private void loadData() {
        // The two queries run independently on the io scheduler and deliver on the main thread, so
        // their results can arrive in either order; neither subscription is kept.
        HealthDatabase.getInstance(getApplicationContext()).questionNaireDao().queryQuestionNaire(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HeartQuestionnaire>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull HeartQuestionnaire heartQuestionnaire) {
                        HeartHealthResearchActivity.this.heartQuestionnaire = heartQuestionnaire;
                        updateStatusViews();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Refreshes the views with the unchanged field, so a questionnaire loaded
                        // earlier still shows as filled in.
                        updateStatusViews();
                    }
                });
        HealthDatabase.getInstance(getApplicationContext()).userDao().loadUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<User>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<User> users) {
                        // An empty result leaves the previous user in place.
                        if (users != null && users.size() > 0)
                            user = users.get(0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    private boolean hasQuestionnaire() {
        // Logs true when no questionnaire is loaded.
        Logger2.info(TAG, "mHeartQuestionnaire " + (heartQuestionnaire == null));
        return heartQuestionnaire != null;
    }

    private void updateStatusViews() {
        // Both the label and the tip visibility come from the same null check, so they always
        // agree.
        statusText.setText(hasQuestionnaire() ? R.string.filled_in : R.string.unfilled);
        tipText.setVisibility(hasQuestionnaire() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_health_research), true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_health_research;
    }

    @Override
    public void initViews() {
        super.initViews();
        attentionView = findViewById(R.id.rl_attention);
        questionnaireView = findViewById(R.id.rl_questionnaire);
        statusText = findViewById(R.id.questionStatus);
        weeklyReportView = findViewById(R.id.rl_weekly_report);
        tipText = findViewById(R.id.heart_questionnaire_tip);
        // Paired with stop in onDestroy, so tracking covers the span from view setup to
        // destruction.
        tracker.start();
    }
}
