/*
 * Bottom-sheet dialog for editing a remark name. It opens with focus and the keyboard in the text
 * field and tracks whether the trimmed input is non-empty. On confirm it passes the trimmed name
 * to the OnNameConfirmListener given to the constructor, then dismisses. The text watcher set up
 * in onCreate is the only writer of confirmEnabled, and onClick reads it to decide whether the
 * confirm button acts.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;

/**
 * 修改备注名对话框
 */
public class UpdateMarkNameDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {

    public final Context context;
    public final OnNameConfirmListener callback;
    public EditText nameEdit;
    /**
     * Starts false and changes only after a text edit, so confirm is ignored until the user has
     * typed something.
     */
    public boolean confirmEnabled;
    public HwTextView confirmText;

    public UpdateMarkNameDialog(@NonNull Context context, OnNameConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.callback = listener;
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_left) {
            // Cancel dismisses without calling the listener.
            this.dismiss();
        } else if (id == R.id.tv_right) {
            if (!confirmEnabled) {
                return;
            }
            // With no listener, confirm does nothing and the dialog stays open.
            if (this.callback != null) {
                this.callback.onConfirm(this, nameEdit.getText().toString().trim());
                this.dismiss();
            }
        }
    }

    /**
     * 修改备注名对话框
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_remark_name);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Asks for the soft keyboard to be visible whenever the window has input focus.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // This assignment replaces the field rather than combining with it. After this line the
        // window flags hold only FLAG_DIM_BEHIND.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        findViewById(R.id.tv_left).setOnClickListener(this);
        nameEdit = findViewById(R.id.edittext);
        confirmText = findViewById(R.id.tv_right);
        confirmText.setOnClickListener(this);

        // 自动弹出键盘
        nameEdit.requestFocus();

        // 监听备注名文本输入，文本添改变后刷新控件状态
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Whitespace-only input counts as empty. For example, three spaces trim to length
                // 0, which keeps confirm disabled and in the blue_38 color.
                confirmEnabled = name.length() != 0;
                // 更新文本颜色
                ViewUtils.applyTextColor(confirmText,
                        context.getColor(confirmEnabled ? R.color.blue_256fff : R.color.blue_38));
            }
        });

    }

    public interface OnNameConfirmListener {
        /**
         * 确认监听器
         *
         * @param dialog 弹窗
         * @param str    输入的新备注名
         */
        void onConfirm(UpdateMarkNameDialog dialog, String str);
    }
}
