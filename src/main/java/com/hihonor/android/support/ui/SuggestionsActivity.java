/*
 * Collects a feedback report, one of three issue types plus a description of at least ten
 * characters, and submits it with device details through an IssueSubmitTask. onCreate loads the
 * log-upload config and user info first, because canUploadLog needs both when initViews decides
 * whether the top-bar icon opens LogUploadActivity. A submit click validates the form and calls
 * submitFeedback, which disables the button and skips the request when the same type and text
 * already succeeded. bindData handles the reply: a response code of 0 records the hash and closes
 * the page after two seconds; anything else re-enables the button and shows a failure toast.
 */
package com.hihonor.android.support.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.android.support.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.hwtoggle.widget.HwToggleButton;

import app.AccountManager;
import app.analytics.HiAnalyticsHelper;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import app.logs.AppLogUtils;
import support.help.model.FeedbackRequest;
import support.help.model.FunctionConfig;
import app.feedback.net.BaseResp;
import app.issue.task.IssueSubmitTask;
import com.hihonor.heartstudykit.utils.StringUtil;
import support.sdk.app.core.util.ui.KeyboardUtil;
import app.device.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交问题反馈页
 */
public class SuggestionsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * 最少输入字数
     */
    public static final int MIN_DETAILS_LENGTH = 10;

    /**
     * 最多输入字数
     */
    public static final int MAX_DETAILS_LENGTH = 500;

    public static final String TAG = "SuggestionsActivity";

    /**
     * Type codes sent in the request; getSelectedType returns -1 when none is checked.
     */
    public static final int TYPE_PRODUCT = 1;

    public static final int TYPE_COMMAND = 2;

    public static final int TYPE_SPIT = 3;

    public HwButton submitButton;

    /**
     * Top-bar end icon; it gets the upload image and a click listener only when canUploadLog
     * passes.
     */
    public ImageView uploadIcon;

    public HwToggleButton productToggle;

    public HwToggleButton commandToggle;

    public HwToggleButton spitToggle;

    public HwTextView counterView;

    public EditText detailsInput;

    /**
     * 上次成功提交问题的哈希值，防止重复提交
     */
    public int lastSubmitHash;

    /**
     * 本次提交问题的哈希值，防止重复提交
     */
    public int currentHash;

    /**
     * 日志上传功能配置
     */
    public FunctionConfig logConfig;

    /**
     * Read from AccountManager in onCreate; canUploadLog needs both its user id and access token
     * to be non-empty.
     */
    public UserInfoSource userInfo;

    /**
     * Set when a valid submit is clicked and reported to analytics in bindData.
     */
    public long submitTime;

    /**
     * This class listens for changes to text input and updates the text input counter.
     */
    public class DetailsTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, so leading and trailing spaces are ignored; e.g. "  hello
            // " shows 5/500.
            int currentNumberOfCharacters = s.toString().trim().length();
            // 字数超限后提示修改字数的颜色
            if (currentNumberOfCharacters >= MAX_DETAILS_LENGTH) {
                // Turns red once the count reaches the limit, so exactly 500 characters already
                // shows red.
                counterView.setTextColor(
                    SuggestionsActivity.this.getResources()
                        .getColor(R.color.magic_functional_red));
            } else {
                counterView.setTextColor(getResources()
                        .getColor(R.color.magic_color_text_tertiary));
            }
            counterView.setText(currentNumberOfCharacters + "/500");
        }
    }

    /**
     * Joins the type code to the untrimmed text, e.g. type 2 with "screen freezes" hashes "2screen
     * freezes"; since the text is not trimmed here, added spaces give a different hash even though
     * the submitted question is trimmed.
     */
    private int computeHash() {
        // 使用编号和详情的哈希值，作为唯一标志，如果不同再提交
        return (getSelectedType() + detailsInput.getText().toString()).hashCode();
    }

    private int getSelectedType() {
        int type;
        // The first checked toggle in product, command, spit order decides the type.
        if (productToggle.isChecked()) {
            type = TYPE_PRODUCT;
        } else if (commandToggle.isChecked()) {
            type = TYPE_COMMAND;
        } else if (spitToggle.isChecked()) {
            type = TYPE_SPIT;
        } else {
            type = -1;
        }
        return type;
    }

    private void bindListeners() {
        // The icon listens only when log upload is available, matching the check in initViews that
        // sets its image.
        if (canUploadLog()) {
            uploadIcon.setOnClickListener(this);
        }
        submitButton.setOnClickListener(this);
        // 问题类型响应
        productToggle.setOnCheckedChangeListener(this);
        commandToggle.setOnCheckedChangeListener(this);
        spitToggle.setOnCheckedChangeListener(this);
        // 问题详情响应
        detailsInput.addTextChangedListener(new DetailsTextWatcher());
    }

    private void initViews() {
        uploadIcon = findViewById(R.id.top_bar_end_icon);
        if (canUploadLog()) {
            Log.i(TAG, "log upload shown");
            uploadIcon.setImageResource(R.drawable.ic_upload);
        }
        setTitleText(getString(R.string.support_suggest_title));
        detailsInput = findViewById(R.id.et_details);
        // The hint string is formatted with the minimum length.
        detailsInput.setHint(
            getResources().getString(R.string.support_suggest_details_hint, MIN_DETAILS_LENGTH));
        counterView = findViewById(R.id.tv_counter);

        // 标题
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.magic_functional_red));
        TextView tvWantTitle = findViewById(R.id.tv_want_title);
        SpannableString wantTitleString =
                new SpannableString("* " + getString(R.string.support_suggest_type_title));
        // The span covers index 0 only, colouring the leading asterisk red to mark the field as
        // required; the same span object is reused for the details title below.
        wantTitleString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvWantTitle.setText(wantTitleString);
        TextView tvDetailTitle = findViewById(R.id.tv_details_title);
        // 详情标题
        SpannableString detailTitleString =
                new SpannableString("* " + getString(R.string.support_suggest_details_title));
        detailTitleString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDetailTitle.setText(detailTitleString);

        // 问题类型
        productToggle = findViewById(R.id.tb_pdt);
        commandToggle = findViewById(R.id.tb_cmd);
        spitToggle = findViewById(R.id.tb_spit);
        // 提交按钮
        submitButton = findViewById(R.id.btn_suggestion_submit);
        // Bounds the button width between the grid margin and grid padding values from ScreenUtil.
        submitButton.setMinWidth(ScreenUtil.contextGridMargin(this));
        submitButton.setMaxWidth(ScreenUtil.contextGridPadding(this));
        // Called last because listeners are attached to the views found above.
        bindListeners();
    }

    private boolean canUploadLog() {
        // Each failed check logs a reason and returns false; all three must pass for upload to be
        // offered.
        if (logConfig == null || !logConfig.getEnable()) {
            Log.i(TAG, "Log upload function not enable.");
            return false;
        }
        if (userInfo == null || StringUtil.isNullOrEmpty(userInfo.getUserId()) || StringUtil.isNullOrEmpty(userInfo.getAccessToken())) {
            Log.i(TAG, "UserInfo is not complete.Can't get userId or accessToken.");
            return false;
        }
        if (StringUtil.isNullOrEmpty(AccountManager.getAppLogPath())) {
            Log.i(TAG, "App log path is empty.");
            return false;
        }
        return true;
    }

    private void setInvalidBackground(boolean invalid) {
        if (invalid) {
            detailsInput.setBackground(getDrawable(R.drawable.toggle_btn_invalide));
        } else {
            detailsInput.setBackground(getDrawable(R.drawable.hwedittext_bubble));
        }
    }

    private void showSubmitSuccess() {
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.support_submit_success), Toast.LENGTH_SHORT)
                .show();
        // Closes the page two seconds after the toast; the button stays disabled meanwhile, so the
        // report can't be sent again.
        submitButton.postDelayed(() -> finish(), 2000);
    }

    /**
     * 提交问题反馈
     */
    private void submitFeedback() {
        // Disabled first so repeat taps can't start a second task; bindData re-enables it only on
        // failure.
        submitButton.setEnabled(false);
        // A matching hash means this type and text were already accepted, so success is shown
        // again without a new request.
        if (computeHash() == lastSubmitHash) {
            showSubmitSuccess();
            return;
        }
        // Kept here and copied to lastSubmitHash only when the server reports success.
        currentHash = computeHash();
        // Device details sent with each report under fixed keys.
        Map<String, String> devInfo = new HashMap<>();
        devInfo.put("brand", Build.BRAND);
        devInfo.put("model", Build.MODEL);
        devInfo.put("sys_version", AppLogUtils.getAndroidVersion());
        devInfo.put("rom_version", AppLogUtils.getDisplayVersion());
        devInfo.put("magic_version", AppLogUtils.getMagicUiVersion());
        devInfo.put("app_version", AppLogUtils.getAppVersionInfo(getApplicationContext()));
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setDevInfo(devInfo);
        // 设置问题详情
        feedbackRequest.setQuestion(detailsInput.getText().toString().trim());
        // 设置问题类型
        feedbackRequest.setType(getSelectedType());
        // 要提交的数据
        List<FeedbackRequest> dataList = new ArrayList<>(1);
        dataList.add(feedbackRequest);
        // The task is given this activity; bindData treats a BaseResp list as the reply.
        IssueSubmitTask issueSubmitTask = new IssueSubmitTask(dataList, this);
        issueSubmitTask.execute();
    }

    @Override
    public void setTipsVisibility(int viewVisibility) {
        findViewById(R.id.rl_suggest).setVisibility(viewVisibility);
    }

    @Override
    public void bindData(List objectList, Class objectType) {
        // Analytics are reported on every reply, success or not, timed from the submit click.
        HiAnalyticsHelper.onSuggestionSubmit(submitTime);
        HiAnalyticsHelper.reportNow();
        // Only a non-empty BaseResp list whose first item has code 0 counts as success; a null
        // code, null list or other type falls through to the failure branch.
        // Integer.valueOf(0).equals avoids unboxing a null code.
        if (objectType == BaseResp.class && objectList != null && !objectList.isEmpty()) {
            BaseResp baseResp = (BaseResp) objectList.get(0);
            if (baseResp != null && Integer.valueOf(0).equals(baseResp.getCode())) {
                lastSubmitHash = currentHash;
                showSubmitSuccess();
                return;
            }
        }
        submitButton.setEnabled(true);
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.support_submit_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked toggle clears the other two; those clears call back here with false
        // and do nothing, so there is no recursion. Unchecking the selected toggle leaves none
        // selected, which onClick rejects.
        if (isChecked) {
            if (buttonView.equals(productToggle)) {
                commandToggle.setChecked(false);
                spitToggle.setChecked(false);
            } else if (buttonView.equals(commandToggle)) {
                productToggle.setChecked(false);
                spitToggle.setChecked(false);
            } else if (buttonView.equals(spitToggle)) {
                commandToggle.setChecked(false);
                productToggle.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View clickedView) {
        int clickedViewId = clickedView.getId();
        if (clickedViewId == R.id.btn_suggestion_submit) {
            // 收回输入法键盘
            KeyboardUtil.hideKeyboard(SuggestionsActivity.this);
            // The type is checked first, so a missing type is reported before a short description.
            if (!productToggle.isChecked() && !commandToggle.isChecked()
                    && !spitToggle.isChecked()) {
                Toast
                        .makeText(getApplicationContext(),
                                getResources().getString(R.string.support_suggest_type_select_tips,
                                        getResources().getString(
                                                R.string.support_suggest_type_title)),
                                Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // 若输入框有焦点，则让输入框失去焦点
            detailsInput.clearFocus();
            // 若输入的字符小于MIN_DETAILS_LENGTH, 则提示用户
            if (null == detailsInput.getText()
                || detailsInput.getText().toString().trim().length() < MIN_DETAILS_LENGTH) {
                Toast
                        .makeText(getApplicationContext(),
                                getResources().getString(R.string.support_suggest_details_tips,
                                        MIN_DETAILS_LENGTH),
                                Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Recorded only after both checks pass.
            submitTime = System.currentTimeMillis();
            submitFeedback();
        } else if (clickedViewId == R.id.img_topbar_back) {
            // Closes the page without submitting.
            finish();
        } else if (clickedViewId == R.id.top_bar_end_icon){
            // Reached only when the icon got this listener, i.e. canUploadLog passed.
            startActivity(new Intent(this, LogUploadActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        // Loaded before initViews because canUploadLog reads logConfig and userInfo; the cache
        // entry under "log" is cast to FunctionConfig.
        logConfig = (FunctionConfig) CoreManager.getCache().get("log");
        userInfo = AccountManager.getUserInfo();
        initViews();
        // Fits the content width to the screen once at creation.
        ScreenUtil.updateViewWidth(this, findViewById(R.id.content_view));
    }
}
