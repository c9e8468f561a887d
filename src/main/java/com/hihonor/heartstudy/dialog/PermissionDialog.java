/*
 * Explains a permission in a bottom dialog with a description and an acknowledge button. onCreate
 * sets the layout, then binds views through the base class window. The button reports this dialog
 * to PermissionListener.onKnow, which decides whether to dismiss it.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.ThrottledClickListener;

/**
 * permissionDialog
 */
public class PermissionDialog extends BaseFoldScreenAlertDialog {
    public HwTextView knowText;

    public HwTextView descriptionText;

    public Context context;

    /**
     * Set only by the two-argument constructor; the one-argument form leaves it null.
     */
    public PermissionListener listener;

    /**
     * 构造函数
     *
     * @param context context
     * @param listener listener
     */
    public PermissionDialog(@NonNull Context context, PermissionListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 构造函数
     * @param context context
     */
    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initViews();
    }

    private void initViews() {
        knowText = window.findViewById(R.id.tv_permission_know);
        descriptionText = window.findViewById(R.id.tv_permission_description);
        Context appContext = BaseApplication.getAppContext();
        // The description string is formatted with the integer 2 as its argument.
        String text = appContext.getString(R.string.permission_content, 2);
        descriptionText.setText(text);

        // Captured for the anonymous listener, where this would refer to the listener itself.
        PermissionDialog dialog = this;
        knowText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Dismissal is left to the listener.
                listener.onKnow(dialog);
            }
        });
    }

    /**
     * 接口
     */
    public interface PermissionListener {
        /**
         * 点击
         * @param dialog dialog
         */
        void onKnow(PermissionDialog dialog);
    }
}
