/*
 * Shows a download prompt with optional message text and two buttons, placed near the bottom of
 * the screen. setWindowAttr sizes the window to 90 percent of the screen width and lifts it
 * DEFAULT_MARGIN dp above the bottom. onCreate shows the content when it was set. Taps on the two
 * buttons are forwarded to the listener as negative or positive, and the dialog does not dismiss
 * itself.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

/**
 * 下载提示弹窗
 */
public class DownloadDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {
    public static final String TAG = "DownloadDialog";

    /**
     * Window width as a fraction of the screen width: 1080 px gives (int)(1080 * 0.9) = 972 px.
     */
    public static final float WIDTH_RATIO = 0.9F;

    /**
     * Gap in dp above the bottom edge, turned into pixels with UiUtils.dpToPx.
     */
    public static final int DEFAULT_MARGIN = 50;

    public DialogInterface.OnClickListener listener;

    public HwTextView contentView;

    public String content;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void setWindowAttr() {
        // With bottom gravity, params.y moves the window up from the bottom edge rather than down
        // from the top.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        setCanceledOnTouchOutside(false);
        window.setLayout((int) (screenWidth * WIDTH_RATIO), WindowManager.LayoutParams.WRAP_CONTENT);
        params.y = UiUtils.dpToPx(DEFAULT_MARGIN);
        window.setAttributes(params);
    }

    /**
     * Read in onCreate, so it must be set before the dialog is first shown; null or empty text
     * keeps the layout's own text.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public DownloadDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        // A missing listener is only logged, and the tap then does nothing.
        if (v.getId() == R.id.tv_left) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                Logger2.info(TAG, "click listener is null");
            }
        } else if (v.getId() == R.id.tv_right) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                Logger2.info(TAG, "click listener is null");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        contentView = findViewById(R.id.content);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
