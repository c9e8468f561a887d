/*
 * Sleep study intro screen: it shows whether a sleep questionnaire record exists and sends the
 * questionnaire entry to the right next screen. loadQuestionnaire queries Room with argument 1 on
 * the io scheduler, stores the result in questionnaire on the main thread, and refreshes the
 * status text and tip. It runs after view setup and on every resume. A tap on the entry loads the
 * users and uses the first one to choose between the supplement-info, score and questionnaire
 * screens. The attention entry opens the relation attention list.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 睡眠研究简介页面
 */
public class SleepResearchActivity extends BaseActivity {
    public static final String TAG = "SleepResearchActivity";

    /**
     * 关注此研究
     */
    public View attentionEntry;

    /**
     * 问卷入口
     */
    public View questionnaireEntry;

    /**
     * 提示
     */
    public TextView questionnaireTip;

    /**
     * 问卷完成状态
     */
    public HwTextView statusText;

    /**
     * 睡眠问卷实体
     */
    public SleepQuestionnaire questionnaire;

    /**
     * 页面监测
     */
    public PageTracker pageMonitor = new PageTracker("4004");

    /**
     * Results arrive on the main thread because updateStatusViews touches views.
     */
    private void loadQuestionnaire() {
        // 查询数据库中是否已有问卷记录，并刷新填写状态
        HealthDatabase instance = HealthDatabase.getInstance(getApplicationContext());
        instance.sleepQuestionnaireDao()
            .queryQuestionNaire(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<SleepQuestionnaire>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull SleepQuestionnaire questionnaireBeans) {
                    // The field is only ever replaced, never cleared, so it reflects the latest
                    // successful load.
                    questionnaire = questionnaireBeans;
                    updateStatusViews();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // On error the status is decided by the last loaded value, or by null if
                    // nothing has loaded yet.
                    updateStatusViews();
                }
            });
    }

    /**
     * Shared by the status display and the routing in openQuestionnaire, both of which depend on
     * the latest load.
     */
    private boolean hasQuestionnaire() {
        Logger2.info(TAG, "mSleepQuestionnaire " + (questionnaire == null));
        return questionnaire != null;
    }

    private void updateStatusViews() {
        statusText.setText(hasQuestionnaire() ? R.string.filled_in : R.string.unfilled);
        // The tip is shown only while no record is loaded.
        questionnaireTip.setVisibility(hasQuestionnaire() ? View.GONE : View.VISIBLE);
    }

    private void openQuestionnaire() {
        Context context = BaseApplication.getAppContext();
        HealthDatabase db = HealthDatabase.getInstance(context);
        db.userDao()
                .loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> userList) throws Throwable {
                        // With a null or empty user list, the tap opens nothing.
                        if (userList != null && userList.size() > 0) {
                            User currentUser = userList.get(0);
                            Logger2.info(TAG, "toQuestionnaire Height "
                                    + currentUser.getHeight());
                            Logger2.info(TAG, "toQuestionnaire Height "
                                    + currentUser.getWeight());
                            Intent intent;
                            // Height below 50 or weight below 10 counts as missing. This check
                            // comes before the record check, so even a user with a saved record is
                            // sent to SupplementInfoActivity first; for example, height 0 always
                            // leads there.
                            if (currentUser.getHeightDouble() < 50
                                    || currentUser.getWeightDouble() < 10) {
                                Logger2.info(TAG, "toQuestionnaire Height or Weight Empty");
                                intent = new Intent(SleepResearchActivity.this,
                                        SupplementInfoActivity.class);
                            } else if (hasQuestionnaire()) {
                                intent = new Intent(SleepResearchActivity.this,
                                        SleepScoreActivity.class);
                            } else {
                                intent = new Intent(SleepResearchActivity.this,
                                        SleepQuestionnaireActivity.class);
                            }
                            startActivity(intent);
                            Logger2.info(TAG, "get user");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageMonitor.onPageEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the status reflect a questionnaire completed on another
        // screen after the user returns.
        loadQuestionnaire();
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Together with onResume, the query may run more than once at start; each result simply
        // overwrites questionnaire.
        loadQuestionnaire();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        questionnaireEntry.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openQuestionnaire();
            }
        });
        attentionEntry.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent();
                // Restricting the intent to this app's package keeps the explicit target within
                // the app.
                intent.setPackage(getPackageName());
                intent.setClass(getApplicationContext(), RelationAttentionListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.device_sleep_study), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        // updateStatusViews uses statusText and questionnaireTip, so these lookups have to happen
        // before any query result is delivered.
        questionnaireEntry = findViewById(R.id.rl_questionnaire);
        statusText = findViewById(R.id.questionStatus);
        attentionEntry = findViewById(R.id.rl_attention);
        questionnaireTip = findViewById(R.id.sleep_questionnaire_tip);
        pageMonitor.onPageStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_research;
    }
}
