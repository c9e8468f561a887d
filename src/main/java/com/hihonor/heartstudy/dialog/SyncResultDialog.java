/*
 * Shows a sync result message as a full-width dialog near the top of the screen. onCreate inflates
 * the layout and finds the text view and the container. setMessage and setBackgroundColor write to
 * those views, so they can only be used after onCreate has run.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.UiUtils;

/**
 * 同步结果弹窗
 */
public class SyncResultDialog extends BaseFoldScreenAlertDialog {
    /**
     * 顶部间距
     */
    public static final int TOP_MARGIN_DP = 50;

    public static final float DEFAULT_RATIO = 0.9F;

    public String message;

    public int backgroundColor;

    public HwTextView resultText;

    public LinearLayout layout;

    /**
     * 构造函数
     *
     * @param context context
     */
    public SyncResultDialog(@NonNull Context context) {
        super(context, R.style.TopDialog);
    }

    @Override
    public void setWindowAttr() {
        // TOP gravity with y = 50 dp sets the offset from the top edge; width is the full display
        // width and height wraps the content.
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        Context appContext = BaseApplication.getAppContext();
        Resources appContextResources = appContext.getResources();
        android.util.DisplayMetrics dm = appContextResources.getDisplayMetrics();
        this.setCanceledOnTouchOutside(false);
        window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.y = UiUtils.dpToPx(TOP_MARGIN_DP);
        window.setAttributes(lp);
    }

    /**
     * 设置背景颜色
     *
     * @param color color
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        // A value of 0 keeps the layout's own background; any other value replaces it.
        if (color != 0) {
            this.layout.setBackgroundColor(color);
        }
    }

    /**
     * 设置content
     *
     * @param content content
     */
    public void setMessage(String content) {
        this.message = content;
        // Null or empty content leaves the previous text shown.
        if (!TextUtils.isEmpty(this.message)) {
            this.resultText.setText(this.message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sync_result_dialog);
        // These views are what setMessage and setBackgroundColor update.
        this.resultText = this.findViewById(R.id.sync_result);
        this.layout = this.findViewById(R.id.sync_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
