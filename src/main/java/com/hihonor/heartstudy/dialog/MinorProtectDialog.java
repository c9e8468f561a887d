/*
 * Shows a minor-protection notice as a bottom dialog at 90% of the screen width, with one
 * acknowledge button. setWindowAttr overrides the base class window setup. A tap on the button is
 * only reported to the close listener, which is left to dismiss the dialog.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

/**
 * 未成年人保护指引
 */
public class MinorProtectDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {
    /**
     * 屏幕宽度比例 0.9
     */
    public static final float SCREEN_WIDTH_RATIO = 0.9F;

    public static final int BOTTOM_OFFSET_DP = 16;

    public DialogInterface.OnClickListener closeListener;

    /**
     * 构造方法
     *
     * @param context 弹窗的context
     */
    public MinorProtectDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_minor_protect);
        findViewById(R.id.dialog_minor_know).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setWindowAttr() {
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        Context appContext = BaseApplication.getAppContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // Width is a fraction of the app's display width, e.g. 1080 px * 0.9 = 972 px; height
        // wraps the content.
        window.setLayout((int) (dm.widthPixels * SCREEN_WIDTH_RATIO),
                WindowManager.LayoutParams.WRAP_CONTENT);
        // With BOTTOM gravity, y lifts the dialog BOTTOM_OFFSET_DP above the bottom edge.
        lp.y = UiUtils.dpToPx(BOTTOM_OFFSET_DP);
        window.setAttributes(lp);
        // Outside taps do not close it.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置关闭监听
     *
     * @param closeListener closeListener
     * @return MinorProtectDialog
     */
    public MinorProtectDialog setCloseListener(DialogInterface.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        //  我知道了
        if (v.getId() == R.id.dialog_minor_know) {
            if (closeListener != null) {
                closeListener.onClick(this, BUTTON_POSITIVE);
            }
        }
    }
}
