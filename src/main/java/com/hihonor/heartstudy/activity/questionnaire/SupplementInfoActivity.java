/*
 * Asks for a height and a weight only when the stored user record lacks a valid one, then sends
 * the values and moves on to the sleep questionnaire. onPostInitView loads the first user from the
 * Room database off the main thread. It then either restores the saved page state or decides which
 * of the two pages to show, and calls showPage. The pickers write each change into inputUser.
 * pageSkipped marks pages whose stored value is already valid, and uploadUserInfo copies into
 * savedUser only values from pages not so marked. State survives recreation through
 * onSaveInstanceState and restoreState, which share the same four bundle keys.
 */
package com.hihonor.heartstudy.activity.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.view.picker.PickerView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heart.analytics.tracking.HealthRecorder;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;

public class SupplementInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SupplementInfoActivity";

    /**
     * First height value on the picker; the height index is height minus this, so the default 170
     * sits at index 120.
     */
    public static final int HEIGHT_START = 50;

    /**
     * One line per height unit, counted up from HEIGHT_START.
     */
    public static final int HEIGHT_LINES = 200;

    /**
     * Index 0 of the weight picker maps to 10.0.
     */
    public static final int WEIGHT_START = 10;

    /**
     * Used as the weight picker's upper value: (250 - 10) * 5 gives 1200 lines.
     */
    public static final int MAX_HEIGHT_VALUE = 250;

    /**
     * Weight change per picker line; LINES_PER_KG is its inverse, so a line maps to WEIGHT_START +
     * index * 0.2.
     */
    public static final float WEIGHT_STEP = 0.2f;

    public static final int LINES_PER_KG = 5;

    /**
     * Used when the stored height is zero or less.
     */
    public static final int DEFAULT_HEIGHT = 170;

    public static final int DEFAULT_WEIGHT = 65;

    /**
     * A stored height below this counts as missing and brings up the height page in
     * onPostInitView.
     */
    public static final int HEIGHT_MIN_VALID = 50;

    /**
     * A stored weight below this counts as missing and brings up the weight page in
     * onPostInitView.
     */
    public static final int WEIGHT_MIN_VALID = 10;

    /**
     * Delay before onPostInitView runs again after a back key press that is not handled as a page
     * switch.
     */
    public static final int BACK_DELAY_MS = 500;

    /**
     * Bundle key for the two-element {height, weight} string array; restoreState ignores it unless
     * it has exactly two entries.
     */
    public static final String SAVE_DATA_KEY = "save_data";

    public static final String SAVE_OPERATE_KEY = "save_operate";

    public static final String CURRENT_PAGE_KEY = "current_page";

    public static final String PAGE_COUNT_KEY = "page_count";

    /**
     * Page numbers double as indexes into pageSkipped, and showPage moves between them by adding
     * or subtracting one.
     */
    public interface PageIndex {
        int HEIGHT_PAGE = 0;

        int WEIGHT_PAGE = 1;
    }

    /**
     * 缓存数据库的用户信息
     */
    public User savedUser = new User();

    /**
     * 缓存用户输入的用户信息
     */
    public User inputUser = new User();

    /**
     * 为true时不上传输入框的数据, 中途退出重进页面保持状态
     */
    public boolean[] pageSkipped = new boolean[2];

    /**
     * Started in initViews and stopped in onDestroy.
     */
    public PageTracker pageTracker = new PageTracker("4");

    public UserDao userDao;

    public PickerView heightPicker;

    public TextView heightText;

    public LinearLayout heightPanel;

    public PickerView weightPicker;

    public TextView weightText;

    public LinearLayout weightPanel;

    public HwTextView tipText;

    public HwButton prevButton;

    public HwButton nextButton;

    /**
     * Page now on screen, set by showHeightPage and showWeightPage; the back and click handlers
     * read it to decide whether back means the previous page.
     */
    public int currentPage;

    /**
     * How many of the two pages this user must fill in, 0 to 2, counted in onPostInitView; above 1
     * the pages get previous/next navigation instead of a single confirm button.
     */
    public int pageCount;

    @Override
    public boolean isLoginReceiverEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplement_info;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.sleep_assessment_questionnaire), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        Logger2.info(TAG, "initView");
        super.initViews();
        tipText = findViewById(R.id.tv_type);
        prevButton = findViewById(R.id.login_pre);
        nextButton = findViewById(R.id.login_next);
        heightPanel = findViewById(R.id.choose_height);
        heightPicker = findViewById(R.id.height_picker);
        heightText = findViewById(R.id.height_choose);
        weightPanel = findViewById(R.id.choose_weight);
        weightPicker = findViewById(R.id.weight_picker);
        weightText = findViewById(R.id.weight_choose);
        initPickers();
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pageTracker.start();
    }

    /**
     * Sets each picker's range once; the starting positions are set later by the show methods.
     */
    @SuppressLint("SetTextI18n")
    private void initPickers() {
        heightPicker.setStartLineValue(HEIGHT_START);
        heightPicker.setLines(HEIGHT_LINES);

        weightPicker.setStartLineValue(WEIGHT_START);
        // (250 - 10) * 5 = 1200 lines, each WEIGHT_STEP apart.
        weightPicker.setLines((MAX_HEIGHT_VALUE - WEIGHT_START) * LINES_PER_KG);
        weightPicker.setSetupValue(WEIGHT_STEP);
    }

    /**
     * 恢复用户输入状态
     */
    private boolean restoreState() {
        // Returns true only when the bundle holds a two-entry data array; the page numbers come
        // back with it, and the skip flags are replaced only if that array also has two entries,
        // otherwise pageSkipped keeps its current contents.
        if (savedBundle != null) {
            String[] data = savedBundle.getStringArray(SAVE_DATA_KEY);
            boolean[] operate = savedBundle.getBooleanArray(SAVE_OPERATE_KEY);
            if (data != null && data.length == 2) {
                inputUser.setHeight(data[0]);
                inputUser.setWeight(data[1]);
                currentPage = savedBundle.getInt(CURRENT_PAGE_KEY);
                pageCount = savedBundle.getInt(PAGE_COUNT_KEY);
                if (operate != null && operate.length == 2) {
                    pageSkipped = operate;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any page number other than 0 or 1 is only logged and leaves the screen as it was.
     */
    private void showPage(int page) {
        Logger2.info(TAG, "show page:" + page);
        switch (page) {
            case PageIndex.HEIGHT_PAGE:
                showHeightPage();
                break;
            case PageIndex.WEIGHT_PAGE:
                showWeightPage();
                break;
            default:
                Logger2.info(TAG, "page not find");
                break;
        }
    }

    private void showHeightPage() {
        currentPage = PageIndex.HEIGHT_PAGE;
        // With both pages pending, the next button is hidden and the previous button is relabelled
        // as next, so onClick routes it to skipPage; with one page the next button becomes confirm
        // and uploads directly.
        if (pageCount > 1) {
            nextButton.setVisibility(View.GONE);
            prevButton.setText(R.string.login_next);
        } else {
            nextButton.setText(R.string.confirm);
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.GONE);
        }
        tipText.setText(R.string.login_choose_height);
        heightPanel.setVisibility(View.VISIBLE);
        // The cast truncates the stored height, e.g. 172.6 becomes 172; zero or less falls back to
        // 170.
        int myHeight = (int) inputUser.getHeightDouble();

        //初始化身高
        if (myHeight <= 0) {
            myHeight = DEFAULT_HEIGHT;
        }
        heightText.setText(String.valueOf(myHeight));
        weightPanel.setVisibility(View.GONE);
        final int initialHeight = myHeight;

        // 设置身高初始值
        heightPicker.post(new Runnable() {
            @Override
            public void run() {
                heightPicker.setOnItemChangedListener(new PickerView.OnItemChangedListener() {
                    @Override
                    public void onItemChanged(int index, int stringIndex) {
                        // Each picked value goes both to the label and into inputUser, which is
                        // what uploadUserInfo later sends.
                        heightText.setText(String.valueOf(stringIndex));
                        inputUser.setHeight(String.valueOf(stringIndex));
                    }
                });
                Logger2.info(TAG, "set init height:");
                // Index is height minus HEIGHT_START, so 170 gives index 120.
                heightPicker.setCurrentLineIndex(initialHeight - HEIGHT_START);
            }
        });
    }

    /**
     * Clears the current page's skip flag so its picked value will be uploaded, then advances one
     * page; the bounds check keeps an out-of-range currentPage from indexing the array.
     */
    private void skipPage() {
        Logger2.info(TAG, "page " + currentPage);
        if (currentPage >= 0 && currentPage < pageSkipped.length) {
            pageSkipped[currentPage] = false;
        }
        showPage(currentPage + 1);
    }

    private void showPreviousPage() {
        showPage(currentPage - 1);
    }

    private void showWeightPage() {
        currentPage = PageIndex.WEIGHT_PAGE;
        if (pageCount > 1) {
            prevButton.setText(R.string.login_previous);
        } else {
            prevButton.setVisibility(View.GONE);
        }
        weightPanel.setVisibility(View.VISIBLE);

        // 设置下一步按钮
        nextButton.setText(R.string.confirm);
        nextButton.setVisibility(View.VISIBLE);
        heightPanel.setVisibility(View.GONE);
        tipText.setText(R.string.login_choose_weight);

        // 设置体重初始值
        double myWeight = inputUser.getWeightDouble();
        if (myWeight <= 0) {
            myWeight = DEFAULT_WEIGHT;
        }

        weightText.setText(String.valueOf(myWeight));
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        final double initialWeight = myWeight;

        weightPicker.post(new Runnable() {
            @Override
            public void run() {
                weightPicker.setOnItemChangedListener(new PickerView.OnItemChangedListener() {
                    @Override
                    public void onItemChanged(int index, int stringIndex) {
                        // An index maps back to a weight as 10 + index * 0.2, formatted to one
                        // decimal; e.g. index 275 gives "65.0".
                        SupplementInfoActivity.this.weightText.setText(
                                decimalFormat.format(WEIGHT_START + index * WEIGHT_STEP));

                        inputUser.setWeight(decimalFormat.format(WEIGHT_START + index * WEIGHT_STEP));
                    }
                });
                Logger2.info(TAG, "set init weight:");
                // Inverse of the listener's mapping: (65 - 10) * 5 = 275; the cast truncates, so a
                // stored 65.13 also lands on 275.
                weightPicker.setCurrentLineIndex((int) ((initialWeight - WEIGHT_START) * LINES_PER_KG));
            }
        });
    }

    private void uploadUserInfo() {
        Logger2.info(TAG, "loginHome upload userInfo:");
        // Without a network nothing is changed and only the settings dialog appears, so the user
        // can tap again later.
        if (!NetworkCheckUtil.hasNetwork()) {
            NetworkCheckUtil.showNetSettingDialog(this);
            return;
        }
        // Skipped pages keep the value already in savedUser; only values the user was asked for
        // overwrite it.
        if (!pageSkipped[PageIndex.HEIGHT_PAGE]) {
            savedUser.setHeight(inputUser.getHeight());
        }
        if (!pageSkipped[PageIndex.WEIGHT_PAGE]) {
            savedUser.setWeight(inputUser.getWeight());
        }
        AccountHttpDataSourceImpl accountHttpDataSourceImpl = new AccountHttpDataSourceImpl();
        // The local database is updated only after the server accepts the change; the Room update
        // runs on the io scheduler with no result handling.
        accountHttpDataSourceImpl.updateUserWeightAndHeight(savedUser, (isSuccess, data, errMsg) -> {
                    if (isSuccess){
                        HealthDatabase.getInstance(getApplicationContext()).userDao().update
                                (new User[] {savedUser}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                        // Marks the profile complete in key-value storage and reports result 1; a
                        // failure reports 0 and leaves the user on this page.
                        KvStore.putBool("user_info_complete", true);
                        HealthRecorder.reportUserInfoResult(1);
                        startActivity(new Intent(this, SleepQuestionnaireActivity.class));
                        finish();
                        Logger2.info(TAG, "userInfo:");
                    } else{
                        HealthRecorder.reportUserInfoResult(0);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the weight page of a two-page flow, back steps to the height page and the key is
        // consumed; otherwise onPostInitView is scheduled to run again after 500 ms and the key
        // goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是身高页面, 则执行系统默认的back事件
            if (currentPage != PageIndex.HEIGHT_PAGE && pageCount > 1) {
                showPreviousPage();
                return true;
            } else {
                UiUtils.postDelayed2(() -> onPostInitView(), BACK_DELAY_MS);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Repeated clicks on the same view id are dropped, so a double tap cannot start two
        // uploads.
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        int id = view.getId();
        if (id == R.id.login_next) {
            uploadUserInfo();
        } else if (id == R.id.login_pre) {
            // On the height page the previous button acts as next (see showHeightPage), so it
            // advances instead of going back.
            if (currentPage == PageIndex.HEIGHT_PAGE) {
                skipPage();
            } else {
                showPreviousPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger2.info(TAG, "onBackPressed");
        // 如果是身高页面, 则执行系统默认的back事件
        if (currentPage != PageIndex.HEIGHT_PAGE && pageCount > 1) {
            showPreviousPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly the four values restoreState reads back, so the same page reopens after
        // recreation.
        outState.putStringArray(SAVE_DATA_KEY, new String[] {inputUser.getHeight(),
                inputUser.getWeight()});
        outState.putBooleanArray(SAVE_OPERATE_KEY, pageSkipped);
        outState.putInt(CURRENT_PAGE_KEY, currentPage);
        outState.putInt(PAGE_COUNT_KEY, pageCount);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        // Users load on the io scheduler and are handled on the main thread, because the handler
        // touches views; a null or empty list shows no page.
        userDao.loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    Logger2.info(TAG, "initData getUsers:");
                    if (users != null && users.size() > 0) {
                        // Only the first user record is used.
                        savedUser = users.get(0);
                        // 恢复用户输入的状态, 并设置页面属性
                        if (!restoreState()) {
                            inputUser.setHeight(savedUser.getHeight());
                            inputUser.setWeight(savedUser.getWeight());
                            // 先设置体重, 如果本地体重小于合法值, 当前页就设置为体重页
                            if (savedUser.getWeightDouble() < WEIGHT_MIN_VALID) {
                                currentPage = PageIndex.WEIGHT_PAGE;
                                ++pageCount;
                            } else {
                                pageSkipped[PageIndex.WEIGHT_PAGE] = true;
                            }
                            // 再设置身高, 如果本地身高小于合法值, 当前页就设置为身高页
                            if (savedUser.getHeightDouble() < HEIGHT_MIN_VALID) {
                                currentPage = PageIndex.HEIGHT_PAGE;
                                ++pageCount;
                            } else {
                                pageSkipped[PageIndex.HEIGHT_PAGE] = true;
                            }
                        }
                        Logger2.info(TAG, "get user mCurrentPage " + currentPage);
                        Logger2.info(TAG, "get user mPageCount " + pageCount);
                        showPage(currentPage);
                    }
                });
    }

}
