/*
 * Builds a non-cancellable AlertDialog from the full_screen style. Its window is stretched over
 * the whole screen with a transparent background, so only the content of
 * dialog_full_screen_loading is drawn over the screen below.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.hihonor.heartstudy.R;

/**
 * A loading indicator over the whole screen while a request runs (adding or removing a followed
 * person). Neither back nor a touch closes it: the screen that shows it dismisses it when the
 * request ends.
 */
public class FullScreenLoadingDialog extends AlertDialog {
    public FullScreenLoadingDialog(@NonNull Context context) {
        super(context, R.style.full_screen);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_screen_loading);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after setContentView, so the window covers the whole screen instead of the size
            // it would take by default.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
