/*
 * Walks a new user through four profile steps (gender, birth year, height and weight) on one
 * screen by toggling which panel is visible, then uploads the result. Choices go into the static
 * tempUser, the static operates array records for each step whether it was skipped, and
 * currentPage tracks the step. All three outlive a single activity instance until resetControls
 * clears them and ensureState recreates them. onPostInitView loads the stored user from the local
 * database, seeds tempUser from it or from saved instance state, and shows the current step.
 * Advancing past the weight step copies the values of the steps that were not skipped onto the
 * stored user and sends it to the server; on success the user is also written locally and the home
 * screen opens.
 */
package com.hihonor.heartstudy.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.base.BaseStartupActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.view.picker.PickerView;
import com.hihonor.dralenor.view.picker.YearPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heart.analytics.tracking.HealthRecorder;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.UiUtils;
import dralenor.util.NetworkCheckUtil;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SelectGenderActivity extends BaseStartupActivity implements View.OnClickListener {
    public static final String TAG = "SelectGenderActivity";

    /**
     * First value of the height picker: a height h sits at line index h - DEFAULT_BP, so 170 maps
     * to index 120.
     */
    public static final int DEFAULT_BP = 50;

    public static final int MAX_RECORD_HEIGHT = 200;

    public static final int DEFAULT_LINE_WEIGHT = 10;

    public static final int MAX_RECORD_WEIGHT = 250;

    /**
     * Step between weight lines: index i shows DEFAULT_LINE_WEIGHT + i * 0.2, so index 275 reads
     * 65.0.
     */
    public static final float WEIGHT_JUMP_VALUE = 0.2f;

    /**
     * Lines per unit of weight (1 / WEIGHT_JUMP_VALUE), used to turn a weight back into a line
     * index.
     */
    public static final int MILLI_VALUE = 5;

    /**
     * Guide page type constant
     */
    public interface GenderPage {
        int GENDER = 0;

        int DATE = 1;

        int HEIGHT = 2;

        int WEIGHT = 3;

        /**
         * Also the number of real steps: it sizes the operates and saved-data arrays, and showing
         * it starts the upload instead of a panel.
         */
        int COMPLETE = 4;
    }

    public static final int GENDER_MAN = 0;

    public static final int GENDER_WOMAN = 1;

    public static final int SEX_INDEX = 0;

    public static final int BIRTHDAY_INDEX = 1;

    public static final int HEIGHT_INDEX = 2;

    public static final int WEIGHT_INDEX = 3;

    public static final int DEFAULT_HEIGHT = 170;

    public static final int DEFAULT_WEIGHT = 65;

    public static final int DEFAULT_BMI_VALUE = 50;

    /**
     * Equals DEFAULT_LINE_WEIGHT; showWeightPage subtracts this one when turning a weight into a
     * line index, while the listener adds the other, so the picker and label agree only while both
     * are equal.
     */
    public static final int DEFAULT_BMI_LINE_WEIGHT = 10;

    /**
     * Delay in milliseconds before onKeyDown re-runs onPostInitView after back is pressed on the
     * first step.
     */
    public static final int DEFAULT_ACTIVITY = 500;

    public static final String SAVE_DATA = "save_data";

    public static final String SAVE_OPERATE = "save_operate";

    public static final String CURRENT_PAGE = "current_page";

    /**
     * Birth year treated as unset; setupAgePicker keeps its default year when it sees this value.
     */
    public static final String DEFAULT_BIRTHDAY = "0000";

    public LinearLayout choosegender;

    public LinearLayout choosedate;

    public LinearLayout chooseheight;

    public LinearLayout chooseWeight;

    public LinearLayout buttonTwo;

    public HwTextView tvSkip;

    public HwTextView tvType;

    public HwButton next;

    public HwButton pre;

    public HwButton loginNext;

    public YearPicker agePicker;

    public RelativeLayout rlWoman;

    public HwTextView tvWoman;

    public HwImageView ivWoman;

    public RelativeLayout rlMan;

    public HwTextView tvMan;

    public HwImageView ivMan;

    public UserDao userDao;

    /**
     * Stored user loaded from the database; submitUserInfo copies the chosen values onto it before
     * upload.
     */
    public User userInfo = new User();

    public boolean jumpFromHealth = false;

    public PageTracker tracker = new PageTracker("4");

    /**
     * Static, so the current step survives recreation of the activity within the process and is
     * shared by every instance.
     */
    public static int currentPage = 0;

    public static User tempUser = new User();

    /**
     * true at index p means step p was left with tv_skip; false, the default, means its tempUser
     * value will be submitted.
     */
    public static boolean[] operates = new boolean[GenderPage.COMPLETE];

    public PickerView heightPicker;

    public TextView heightLabel;

    public PickerView weightPicker;

    public TextView weightLabel;

    /**
     * Disables the navigation controls after a successful submission and drops the static step
     * state, so the next instance starts fresh through ensureState.
     */
    private void resetControls() {
        this.tvSkip.setEnabled(false);
        this.next.setEnabled(false);
        this.pre.setEnabled(false);
        this.loginNext.setEnabled(false);
        SelectGenderActivity.tempUser = null;
        operates = null;
    }

    @SuppressLint("SetTextI18n")
    private void setupPickers() {
        setupAgePicker();
        heightPicker.setStartLineValue(DEFAULT_BP);
        heightPicker.setLines(MAX_RECORD_HEIGHT);
        weightPicker.setStartLineValue(DEFAULT_LINE_WEIGHT);
        // (250 - 10) / 0.2 lines
        weightPicker.setLines(1200);
        // Sets the value step per line to 0.2, matching how the weight listener turns an index
        // back into a weight.
        weightPicker.setSetupValue(WEIGHT_JUMP_VALUE);
    }

    /**
     * Recreates the static state cleared by resetControls; initViews calls it before any step
     * reads tempUser or operates.
     */
    private void ensureState() {
        if (tempUser == null) {
            tempUser = new User();
        }
        if (operates == null) {
            operates = new boolean[GenderPage.COMPLETE];
        }
    }

    private void submitUserInfo() {
        Logger2.info(TAG, "loginHome upload userInfo:");
        // Without a network only the settings dialog appears, and currentPage stays on the weight
        // step so the user can press next again.
        if (!NetworkCheckUtil.hasNetwork()) {
            NetworkCheckUtil.showNetSettingDialog(this);
            return;
        }
        // A confirmed step copies the chosen value and a skipped step keeps the stored one, except
        // that a skipped gender with no stored value (getSexInt -1) becomes GENDER_MAN.
        if (!operates[GenderPage.GENDER]) {
            userInfo.setSex(tempUser.getSex());
        } else if (userInfo.getSexInt() == -1) {
            userInfo.setSex(String.valueOf(GENDER_MAN));
        }
        if (!operates[GenderPage.DATE]) {
            userInfo.setBirthday(tempUser.getBirthday());
        }
        if (!operates[GenderPage.HEIGHT]) {
            userInfo.setHeight(tempUser.getHeight());
        }
        if (!operates[GenderPage.WEIGHT]) {
            userInfo.setWeight(tempUser.getWeight());
        }
        userInfo.setIsFirstLogin(1);
        // The callback's result flag decides the outcome; only on success is the local record
        // updated and the flow left.
        new AccountHttpDataSourceImpl().updateAllUser(userInfo, (result, code, msg) -> {
            if (result) {
                // The local update runs on the IO scheduler with no result handling, so navigation
                // does not wait for it.
                HealthDatabase.getInstance(getApplicationContext()).userDao().update(userInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                KvStore.putBool("user_info_complete", true);
                HealthRecorder.reportUserInfoResult(1);
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                // Runs after finish, so the static state is cleared only once the upload has
                // succeeded.
                resetControls();
                Logger2.info(TAG, "userInfo:");
            } else {
                HealthRecorder.reportUserInfoResult(0);
            }
        });
    }

    /**
     * Returns true only if the saved bundle holds a four-entry data array. The skip flags are
     * taken over only when that array also has four entries; otherwise the current operates are
     * kept.
     */
    private boolean restoreState() {
        boolean restored = false;
        if (savedBundle != null) {
            Logger2.info(TAG, "restore data");
            String[] saveData = savedBundle.getStringArray(SAVE_DATA);
            if (saveData != null && saveData.length == GenderPage.COMPLETE) {
                tempUser.setSex(saveData[GenderPage.GENDER]);
                tempUser.setBirthday(saveData[GenderPage.DATE]);
                tempUser.setHeight(saveData[GenderPage.HEIGHT]);
                tempUser.setWeight(saveData[GenderPage.WEIGHT]);
                // The step is restored together with the data, so the saved step reopens rather
                // than the first.
                currentPage = savedBundle.getInt(CURRENT_PAGE);
                boolean[] saveOps = savedBundle.getBooleanArray(SAVE_OPERATE);
                if (saveOps != null && saveOps.length == GenderPage.COMPLETE) {
                    operates = saveOps;
                }
                restored = true;
            }
        }
        return restored;
    }

    /**
     * select gender image display
     *
     * @param gender gender
     */
    private void selectGender(int gender) {
        Logger2.debug(TAG, "selectGender: ");
        // Any other value, such as -1 from an unset sex, is treated as GENDER_MAN and written to
        // tempUser, so merely showing the gender step stores "0".
        if (gender != GENDER_MAN && gender != GENDER_WOMAN) {
            gender = GENDER_MAN;
        }
        tempUser.setSex(String.valueOf(gender));
        if (gender == GENDER_WOMAN) {
            ivMan.setImageResource(R.drawable.ic_gender_man_unselected);
            ivWoman.setImageResource(R.drawable.ic_gender_woman_selected);
            tvMan.setTextColor(getResources().getColor(R.color.black_990));
            tvWoman.setTextColor(getResources().getColor(R.color.color_women));
            tvWoman.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvMan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rlMan.setBackgroundResource(R.drawable.bg_hui);
            rlWoman.setBackgroundResource(R.drawable.bg_women);
        } else {
            ivMan.setImageResource(R.drawable.ic_gender_man_selected);
            ivWoman.setImageResource(R.drawable.ic_gender_woman_unselected);
            tvMan.setTextColor(getResources().getColor(R.color.blue_246fff));
            tvWoman.setTextColor(getResources().getColor(R.color.black_990));
            tvMan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvWoman.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rlMan.setBackgroundResource(R.drawable.bg_blue);
            rlWoman.setBackgroundResource(R.drawable.bg_hui);
        }
    }

    /**
     * set birth day picker
     */
    private void setupAgePicker() {
        // The default year is 18 years before the current year, which is also the latest
        // selectable year; the earliest is 120 years back.
        Calendar calendar = DateUtils2.getNowCalendar();
        int localYear = calendar.get(Calendar.YEAR);
        int year = localYear - 18;
        // A stored year replaces the default unless it is empty, equals DEFAULT_BIRTHDAY or fails
        // to parse; in those cases the default is kept.
        if (!TextUtils.isEmpty(tempUser.getBirthday())) {
            try {
                if (!TextUtils.equals(DEFAULT_BIRTHDAY, tempUser.getBirthday())) {
                    year = Integer.parseInt(tempUser.getBirthday());
                } else {
                    Logger2.info(TAG, "tempUser is 0000");
                }
            } catch (NumberFormatException ex) {
                Logger2.info(TAG, "parse error:" + ex.getMessage());
            }
        } else {
            Logger2.info(TAG, "tempUser is empty");
        }
        // Writes the resolved year back, so tempUser holds a usable year even if the picker is
        // never moved.
        tempUser.setBirthday(String.valueOf(year));
        int maxYear = localYear - 18;
        agePicker = (YearPicker) findViewById(R.id.age_picker);
        agePicker.addEndDescription(" " + getString(R.string.unit_year), true);
        View view = findViewById(R.id.picker_container);
        if (view instanceof HwCardLinearLayout) {
            HwCardLinearLayout linearLayout = (HwCardLinearLayout) view;
            linearLayout.setSceneType(1);
        }
        agePicker.setMinValue(localYear - 120);
        agePicker.setMaxValue(maxYear);
        agePicker.setValue(year);
        agePicker.setOnValueChangedListener(new HwAdvancedNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
                // Each change is stored at once, so leaving the step with any button keeps the
                // last year shown.
                SelectGenderActivity.tempUser.setBirthday(String.valueOf(SelectGenderActivity.this.agePicker.getValue()));
            }
        });
    }

    private void showPage(int pageIndex) {
        Logger2.info(TAG, "show page:" + pageIndex);
        // Indices outside 0..COMPLETE only log; COMPLETE leaves the visible panel unchanged and
        // starts the upload.
        switch (pageIndex) {
            case GenderPage.GENDER:
                showGenderPage();
                break;
            case GenderPage.DATE:
                showDatePage();
                break;
            case GenderPage.HEIGHT:
                showHeightPage();
                break;
            case GenderPage.WEIGHT:
                showWeightPage();
                break;
            case GenderPage.COMPLETE:
                submitUserInfo();
                break;
            default:
                Logger2.info(TAG, "show error page");
                break;
        }
    }

    private void showDatePage() {
        // Each show method sets currentPage itself, so nextPage and previousPage can step by one
        // from it.
        currentPage = 1;
        tvType.setText(R.string.login_choose_date);
        choosedate.setVisibility(View.VISIBLE);
        agePicker.onPickerShow();
        // Re-run on every visit, so the picker reflects tempUser's current birth year.
        setupAgePicker();
        choosegender.setVisibility(View.GONE);
        chooseheight.setVisibility(View.GONE);
        chooseWeight.setVisibility(View.GONE);
        buttonTwo.setVisibility(View.VISIBLE);
        next.setVisibility(View.GONE);
    }

    private void showGenderPage() {
        currentPage = 0;
        tvType.setText(R.string.login_choose_gender);
        choosegender.setVisibility(View.VISIBLE);
        choosedate.setVisibility(View.GONE);
        chooseheight.setVisibility(View.GONE);
        chooseWeight.setVisibility(View.GONE);
        agePicker.onPickerHide();
        buttonTwo.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        selectGender(tempUser.getSexInt());
    }

    private void showHeightPage() {
        currentPage = 2;
        tvType.setText(R.string.login_choose_height);
        chooseheight.setVisibility(View.VISIBLE);
        // The stored height is truncated to an integer (e.g. 170.6 becomes 170); zero or below, as
        // for an unset value, falls back to DEFAULT_HEIGHT.
        int curHeight = (int) tempUser.getHeightDouble();
        if (curHeight <= 0) {
            curHeight = DEFAULT_HEIGHT;
        }
        tempUser.setHeight(String.valueOf(curHeight));
        heightLabel.setText(String.valueOf(curHeight));
        final int lHeight = curHeight;
        // The listener and the initial index are applied in a posted Runnable, so they run after
        // the current UI-thread work, with the listener attached before the index is set.
        heightPicker.post(new Runnable() {
            @Override
            public void run() {
                heightPicker.setOnItemChangedListener(new PickerView.OnItemChangedListener() {
                    @Override
                    public void onItemChanged(int index, int value) {
                        heightLabel.setText(String.valueOf(value));
                        SelectGenderActivity.tempUser.setHeight(String.valueOf(value));
                    }
                });
                Logger2.info(TAG, "set init height:");
                heightPicker.setCurrentLineIndex(lHeight - DEFAULT_BP);
            }
        });
        choosegender.setVisibility(View.GONE);
        choosedate.setVisibility(View.GONE);
        agePicker.onPickerHide();
        chooseWeight.setVisibility(View.GONE);
        buttonTwo.setVisibility(View.VISIBLE);
        next.setVisibility(View.GONE);
        loginNext.setText(R.string.login_next);
    }

    private void nextPage(boolean skip) {
        Logger2.info(TAG, "page " + currentPage + " skip:" + skip);
        // Records whether the step being left was skipped before moving on; the bounds check keeps
        // any other index from writing outside the array.
        if (currentPage >= 0 && currentPage < operates.length) {
            operates[currentPage] = skip;
        }
        showPage(currentPage + 1);
    }

    private void previousPage() {
        // On the first step this would ask for index -1, which showPage only logs; the back
        // handlers call it only when currentPage is not 0.
        showPage(currentPage - 1);
    }

    private void showWeightPage() {
        currentPage = 3;
        tvType.setText(R.string.login_choose_weight);
        // Unlike height, weight keeps its fraction; the label first shows String.valueOf (e.g.
        // "65.0"), while picker changes use the one-decimal format.
        double weightCur = tempUser.getWeightDouble();
        if (weightCur <= 0) {
            weightCur = DEFAULT_WEIGHT;
        }
        tempUser.setWeight(String.valueOf(weightCur));
        weightLabel.setText(String.valueOf(weightCur));
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");
        final double lWeight = weightCur;
        weightPicker.post(new Runnable() {
            @Override
            public void run() {
                weightPicker.setOnItemChangedListener(new PickerView.OnItemChangedListener() {
                    @Override
                    public void onItemChanged(int index, int value) {
                        // The label is computed from the line index, not the listener's value:
                        // index 275 gives 10 + 275 * 0.2 = 65.0.
                        weightLabel.setText(decimalFormat.format(DEFAULT_LINE_WEIGHT + index * WEIGHT_JUMP_VALUE));
                        // tempUser can be null here after resetControls, because this listener
                        // stays attached to the picker.
                        if (tempUser != null) {
                            tempUser.setWeight(decimalFormat.format(DEFAULT_LINE_WEIGHT + index * WEIGHT_JUMP_VALUE));
                        }
                    }
                });
                Logger2.info(TAG, "set init weight:");
                // Inverse of the listener's mapping: (65.0 - 10) * 5 = 275, truncated to int.
                weightPicker.setCurrentLineIndex((int) ((lWeight - DEFAULT_BMI_LINE_WEIGHT) * MILLI_VALUE));
            }
        });
        chooseWeight.setVisibility(View.VISIBLE);
        choosegender.setVisibility(View.GONE);
        choosedate.setVisibility(View.GONE);
        chooseheight.setVisibility(View.GONE);
        buttonTwo.setVisibility(View.VISIBLE);
        next.setVisibility(View.GONE);
        // On the last step the confirm button is relabelled, since pressing it now submits instead
        // of advancing.
        this.loginNext.setText(R.string.login_to_home);
    }

    @Override
    public void onBackPressed() {
        Logger2.info(TAG, "onBackPressed");
        if (currentPage != 0) {
            previousPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are ignored, so one quick double tap cannot advance two
        // steps.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_skip:
                this.nextPage(true);
                break;
            case R.id.login_pre:
                previousPage();
                break;
            // Both confirm buttons advance without marking the step as skipped.
            case R.id.button_next:
            case R.id.login_next:
                this.nextPage(false);
                break;
            case R.id.rl_man:
                selectGender(GENDER_MAN);
                break;
            case R.id.rl_women:
                selectGender(GENDER_WOMAN);
                break;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.stopTracking();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On later steps back is consumed here and moves one step back. On the first step the
        // event falls through to default handling, and onPostInitView is scheduled after
        // DEFAULT_ACTIVITY milliseconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPage != 0) {
                previousPage();
                return true;
            } else {
                UiUtils.postDelayed2(() -> {
                    onPostInitView();
                }, DEFAULT_ACTIVITY);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Positions follow the GenderPage indices, which restoreState relies on when reading them
        // back.
        String[] saveData = new String[GenderPage.COMPLETE];
        saveData[GenderPage.GENDER] = tempUser.getSex();
        saveData[GenderPage.DATE] = tempUser.getBirthday();
        saveData[GenderPage.HEIGHT] = tempUser.getHeight();
        saveData[GenderPage.WEIGHT] = tempUser.getWeight();
        outState.putStringArray(SAVE_DATA, saveData);
        outState.putBooleanArray(SAVE_OPERATE, operates);
        outState.putInt(CURRENT_PAGE, currentPage);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        // Loads users asynchronously; the panel shown synchronously below is replaced when the
        // result arrives on the main thread.
        userDao.loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profiles -> {
                    Logger2.info(TAG, "initData");
                    // With no stored user, nothing is seeded or reshown, and the page chosen below
                    // stays.
                    if (profiles != null && profiles.size() > 0) {
                        userInfo = profiles.get(0);
                        // When entered from the health flow, the loaded user is kept, but tempUser
                        // and the visible step are left as already set.
                        if (jumpFromHealth) {
                            return;
                        }
                        // Saved instance state takes priority over the database values.
                        if (!restoreState()) {
                            tempUser.setSex(userInfo.getSex());
                            tempUser.setBirthday(userInfo.getBirthday());
                            tempUser.setHeight(userInfo.getHeight());
                            tempUser.setWeight(userInfo.getWeight());
                        }
                        Logger2.info(TAG, "get user");
                        showPage(currentPage);
                    }
                });
        Logger2.info(TAG, "initData:mCurrentPage=" + currentPage
                + ",jumpFromHealth:" + jumpFromHealth);
        // Until the database result arrives, the gender step is shown, unless entry came from the
        // health flow, which resumes the static currentPage.
        int selectedPage = 0;
        if (jumpFromHealth) {
            selectedPage = currentPage;
        }
        showPage(selectedPage);
    }

    @Override
    public void initData() {
        setToolbar(" ", false, R.color.background_color);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        Logger2.info(TAG, "initView");
        super.initViews();
        // Must come before the view setup, because setupPickers reads tempUser's birth year.
        ensureState();
        tvSkip = (HwTextView) findViewById(R.id.tv_skip);
        tvType = (HwTextView) findViewById(R.id.tv_type);
        next = (HwButton) findViewById(R.id.button_next);
        pre = (HwButton) findViewById(R.id.login_pre);
        loginNext = (HwButton) findViewById(R.id.login_next);
        rlWoman = (RelativeLayout) findViewById(R.id.rl_women);
        tvWoman = (HwTextView) findViewById(R.id.tv_woman);
        ivWoman = (HwImageView) findViewById(R.id.iv_woman);
        rlMan = (RelativeLayout) findViewById(R.id.rl_man);
        tvMan = (HwTextView) findViewById(R.id.tv_man);
        ivMan = (HwImageView) findViewById(R.id.iv_man);
        choosegender = (LinearLayout) findViewById(R.id.choose_gender);
        choosedate = (LinearLayout) findViewById(R.id.choose_date);
        chooseheight = (LinearLayout) findViewById(R.id.choose_height);
        heightPicker = (PickerView) findViewById(R.id.height_picker);
        heightLabel = (TextView) findViewById(R.id.height_choose);
        chooseWeight = (LinearLayout) findViewById(R.id.choose_weight);
        weightPicker = (PickerView) findViewById(R.id.weight_picker);
        weightLabel = (TextView) findViewById(R.id.weight_choose);
        setupPickers();
        buttonTwo = (LinearLayout) findViewById(R.id.button_two);
        tvSkip.setOnClickListener(this);
        next.setOnClickListener(this);
        pre.setOnClickListener(this);
        loginNext.setOnClickListener(this);
        rlWoman.setOnClickListener(this);
        rlMan.setOnClickListener(this);
        tracker.startTracking();
        // When not coming from the splash screen, show_back_view is copied into from_health_flag
        // and then cleared, so it applies to one entry only.
        jumpFromHealth = KvStore.getBoolOr("show_back_view", false);
        boolean fromSplash = KvStore.getBoolOr("from_splash", false);
        if (!fromSplash) {
            KvStore.putBool("from_health_flag", jumpFromHealth);
            KvStore.putBool("show_back_view", false);
        }
    }

    @Override
    public boolean isLoginReceiverEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectgender;
    }
}
