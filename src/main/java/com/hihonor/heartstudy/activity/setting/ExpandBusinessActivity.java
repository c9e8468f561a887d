/*
 * Settings page with one switch bound to the enabled flag of ReportManager. The switch starts from
 * that flag, and its listener writes changes back. The exception is a user tap that turns it on:
 * that opens a non-cancelable confirmation dialog, and only its buttons decide. The left button
 * turns the switch off and disables the flag, the right one enables it. While the dialog is
 * showing, a flag in the saved state reopens it when the activity is recreated, and onDestroy
 * dismisses it.
 */
package com.hihonor.heartstudy.activity.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.heartstudy.view.component.SwitchView;

import app.report.ReportManager;
import lib.core.platform.common.log.Logger;

/**
 * 拓展业务主页
 *
 */
public class ExpandBusinessActivity extends BaseActivity {

    private static final String TAG = "ExpandBusinessActivity";

    /**
     * Saved-state key; written as true only while the dialog is showing.
     */
    private static final String SHOW_REMIND_DIALOG_KEY = "showRemindDialog";

    private SwitchView switchView;

    private WithButtonBottomDialog remindDialog;

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.expand_business_activity;
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData() {
        setToolbar(getString(R.string.setting_expand_business), true, R.color.background_color);
    }

    /**
     * 页面初始化
     */
    @Override
    public void initViews() {
        super.initViews();
        initSwitch();
        // On recreation the dialog is shown again if it was open, since a dialog does not survive
        // the activity being destroyed.
        if (savedBundle != null && savedBundle.getBoolean(SHOW_REMIND_DIALOG_KEY)) {
            showRemindDialog();
        }
    }

    /**
     * 初始化默认开关状态
     */
    private void initSwitch() {
        switchView = findViewById(R.id.expend_user_improvement);

        // Set before the listener is attached, so this initial setChecked writes nothing back.
        boolean isChecked = ReportManager.getInstance().isEnabled();
        Logger.info(TAG, "dataMangerItem isChecked:" + isChecked);
        switchView.setChecked(isChecked);
        switchView.setOnCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed tells a user tap from a programmatic setChecked; for example, the
                // setChecked(false) in onLeftClick arrives unpressed and goes to the else branch.
                boolean isPressed = buttonView.isPressed();
                Logger.info(TAG, "current status:" + isChecked + ",pressed:" + isPressed);
                // Turning on by hand stores nothing yet; the switch shows on while the dialog
                // waits for a choice.
                if (isChecked && isPressed) {
                    showRemindDialog();
                } else {
                    ReportManager.getInstance().setEnabled(isChecked);
                }
            }
        });
    }

    /**
     * 用户点击打开开关并且点击后弹出提示框
     */
    private void showRemindDialog() {
        // Each call builds a new dialog and replaces the field that onDestroy and
        // onSaveInstanceState check.
        remindDialog = new WithButtonBottomDialog(this, false, new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                remindDialog.dismiss();
                // Unchecking fires the listener unpressed, which already disables the flag; the
                // next line sets the same value explicitly.
                switchView.setChecked(false);
                ReportManager.getInstance().setEnabled(false);
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                remindDialog.dismiss();
                ReportManager.getInstance().setEnabled(true);
            }
        });
        remindDialog.setDialogStyle(1);
        remindDialog.show();
        // Back and outside touches cannot close the dialog, so one of its two buttons always
        // settles the flag.
        remindDialog.setCancelable(false);
        remindDialog.setCanceledOnTouchOutside(false);
        remindDialog.setTitleText(getString(R.string.switch_attention));
        remindDialog.setMessageText(getString(R.string.setting_privacy_dialog_content_join_improve_plan));
        remindDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.know));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive its activity.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (remindDialog != null && remindDialog.isShowing()) {
            outState.putBoolean(SHOW_REMIND_DIALOG_KEY, true);
        }
    }
}
