/*
 * Shows a disclaimer as a bottom-anchored dialog, narrower than the screen by a margin on each
 * side, that closes when its acknowledge button is tapped. onCreate sets the layout first;
 * configureWindow then sizes the window and binds the button, which must exist in that layout.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import lib.core.platform.common.log.Logger;

/**
 * 免责声明弹窗
 */
public class FindDisclaimerDialog extends BaseFoldScreenAlertDialog {
    public static final String TAG = "Find_FindDisclaimerDialog";

    public static final int HORIZONTAL_MARGIN_DP = 12;

    public static final int CONSTANT_TWO = 2;

    public static final int VERTICAL_OFFSET_DP = 16;

    /**
     * constructor
     *
     * @param context context
     */
    public FindDisclaimerDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_find_web_disclaimer);
        configureWindow();

    }

    /**
     * 设置窗口的大小
     */
    private void configureWindow() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width minus HORIZONTAL_MARGIN_DP on both sides; e.g. a 1080 px screen with
        // dpToPx(12) = 36 gives 1080 - 72 = 1008 px.
        int desiredWidth = displayMetrics.widthPixels - UiUtils.dpToPx(HORIZONTAL_MARGIN_DP)
                * CONSTANT_TWO;
        window.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new BitmapDrawable());
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A light 0.2 dim behind the dialog. Because gravity is BOTTOM, y lifts the dialog
        // VERTICAL_OFFSET_DP above the bottom edge.
        layoutParams.dimAmount = 0.2F;
        layoutParams.y = UiUtils.dpToPx(VERTICAL_OFFSET_DP);
        window.setAttributes(layoutParams);
        //设置去知道按钮的监听
        HwTextView knowBtn = window.findViewById(R.id.btn_know);
        // The acknowledge button dismisses the dialog from onThrottledClick.
        knowBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger.info(TAG, "btn is clicked");
                FindDisclaimerDialog.this.dismiss();
            }
        });
    }
}
