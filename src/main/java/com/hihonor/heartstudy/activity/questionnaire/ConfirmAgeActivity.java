/*
 * Lets the user confirm a birth year on a picker before the heart questionnaire starts. initViews
 * sets up the picker with a range ending 18 years before the current year. Once the database read
 * in onPostInitView returns, setPickerFromUser moves the selection to the first stored user's
 * birthday. Pressing next checks the network, then records the chosen year in KvStore under
 * BIRTH_DATE and on the user, and sends the user to the server. Only a successful server reply
 * leads to the local database update, and only that update's completion opens the questionnaire
 * and closes this screen.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.base.BaseActivity;
import dralenor.analytics.AppExitHelper;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import dralenor.util.DateUtils2;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import app.util2.KvStore;
import app.util2.Logger2;
import com.hihonor.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

public class ConfirmAgeActivity extends com.hihonor.heartstudy.base.BaseActivity {

    public static final String TAG = "ConfirmAgeActivity";

    /**
     * Holds only the local user update's subscription, so onPause can stop a pending update from
     * opening the questionnaire after the screen leaves the foreground.
     */
    public Disposable disposable;

    public UserDao userDao;

    /**
     * Starts as a blank User and is replaced by the first stored user when loading succeeds;
     * updateAge edits and sends whichever object is here at click time.
     */
    public User user = new User();
    public HwAdvancedNumberPicker agePicker;

    @Override
    public void onPause() {
        super.onPause();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        // Queries off the main thread and delivers on it, because setPickerFromUser touches the
        // picker view; this subscription is not kept, so onPause does not cancel it.
        userDao.loadUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<User>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<User> users) {
                // With no stored users, the picker keeps the value initAgePicker gave it.
                if (users != null && users.size() > 0) {
                    user = users.get(0);
                    setPickerFromUser(user);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.questionnaire), true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_age;
    }

    @Override
    public void initViews() {
        super.initViews();
        agePicker = findViewById(R.id.confirm_age_picker);
        initAgePicker();

        View nextText = findViewById(R.id.tv_hwbutton);
        nextText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                updateAge();
            }
        });
    }

    private void setPickerFromUser(User user) {
        Logger2.info(TAG, "initData ");
        int year = DateUtils2.getNowCalendar().get(Calendar.YEAR);
        //默认值为18岁对应的出生年份
        int birthday = year - 18;
        try {
            birthday = Integer.parseInt(user.getBirthday());
        } catch (NumberFormatException e) {
            Logger2.info(TAG, "parse error:" + e.getMessage());
        }
        agePicker.setValue(birthday);
    }

    private void saveUserAndProceed() {
        userDao.update(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // Skips navigation if the screen is already closing by the time the
                        // database write completes.
                        if (!ConfirmAgeActivity.this.isFinishing()) {
                            Intent intent = new Intent(getApplicationContext(), QuestionnaireActivity.class);
                            intent.putExtra("questionnaire_type", "heart_questionnaire");
                            startActivity(intent);
                            AppExitHelper.finishActivities(1);
                            ConfirmAgeActivity.this.finish();
                        }
                        Logger2.info(TAG, "updateAge onComplete isFinishing = " + ConfirmAgeActivity.this.isFinishing());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.info(TAG, "updateAge onError = " + e.getMessage());
                    }
                });
    }

    private void initAgePicker() {
        int currentYear = DateUtils2.getNowCalendar().get(Calendar.YEAR);
        // For a current year N the range runs from N-120 to N-18, which is 103 selectable years; a
        // stored year outside that range is still passed to setValue unchanged.
        int minYear = currentYear - 120;
        int maxYear = currentYear - 18;

        int birthday = maxYear;
        try {
            // This runs while user may still be the blank initial object, and a birthday that
            // fails to parse leaves the selection at maxYear.
            birthday = Integer.parseInt(user.getBirthday());
        } catch (NumberFormatException e) {
            Logger2.info(TAG, "parse error:" + e.getMessage());
        }

        agePicker.addEndDescription(" " + getString(R.string.unit_year), true);

        View containerView = findViewById(R.id.picker_container);
        if (containerView instanceof com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout) {
            ((com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout) containerView).setSceneType(1);
        }

        agePicker.setMinValue(minYear);
        agePicker.setMaxValue(maxYear);
        agePicker.setValue(birthday);
    }

    private void updateAge() {
        Logger2.info(TAG, "updateAge in");
        Context context = getApplicationContext();
        // Without a network, the settings dialog is shown on the top activity and nothing is
        // stored or sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            NetworkCheckUtil.showNetSettingDialog(BaseActivity.getTopActivity());
            Logger2.info(TAG, "updateAge NetworkAvailable false");
            return;
        }
        int date = agePicker.getValue();
        // This is written before the server call and stays even if that call fails, while the
        // database birthday changes only after success; HeartHealthResearchActivity compares the
        // two to decide whether to route through this screen again.
        KvStore.putString("BIRTH_DATE", String.valueOf(date));
        Logger2.debug(TAG, "updateAge date = " + date);

        user.setBirthday(String.valueOf(date));
        AccountHttpDataSourceImpl userHttpDataSourceImpl = new AccountHttpDataSourceImpl();

        // On failure only the log lines run, so the user stays on this screen and can press next
        // again.
        userHttpDataSourceImpl.updateUser(user, 1, (success, errorCode, result) -> {
            Logger2.info(TAG, "updateAge success = " + success);
            Logger2.info(TAG, "updateAge errorCode = " + errorCode);
            if (success) {
                saveUserAndProceed();
            }
        });
    }
}
