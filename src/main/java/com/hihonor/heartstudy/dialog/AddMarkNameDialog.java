/*
 * Bottom dialog that asks for a mark name and passes the trimmed text to an OnMarkNameListener
 * when the user confirms. A TextWatcher keeps hasInput in step with the field and recolors the
 * confirm button. Confirm does nothing until the trimmed text is non-empty, and the dialog can
 * only be closed with its two buttons.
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

public class AddMarkNameDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener, TextWatcher {
    public EditText editText;

    public HwTextView rightButton;

    public final Context context;

    public final OnMarkNameListener listener;

    /**
     * True once the trimmed text is non-empty; afterTextChanged refreshes it on every edit, and it
     * gates the confirm action.
     */
    public boolean hasInput;

    public AddMarkNameDialog(@NonNull Context context, OnMarkNameListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(this.window);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are ignored, so the confirm callback cannot fire twice
        // in quick succession.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_left) {
            dismiss();
        } else {
            // Any clicked view other than the left button acts as confirm; with blank text or no
            // listener the tap does nothing and the dialog stays open.
            if (hasInput) {
                if (listener != null) {
                    listener.onConfirm(this, editText.getText().toString().trim());
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_mark_name);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        ViewUtils.applyClickListener(findViewById(R.id.tv_left), this);
        // Back presses and outside taps are both disabled, so only the two buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        editText = findViewById(R.id.edittext);
        editText.requestFocus();
        rightButton = findViewById(R.id.tv_right);
        ViewUtils.applyClickListener(rightButton, this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty: typing three spaces keeps hasInput false and the
        // button in the dimmed color.
        hasInput = s.toString().trim().length() != 0;
        ViewUtils.applyTextColor(rightButton,
            context.getColor(hasInput ? R.color.blue_256fff : R.color.blue_38));
    }

    /**
     * 点击确定
     */
    public interface OnMarkNameListener {
        /**
         * 点击确定
         *
         * @param dialog
         * @param markName
         */
        void onConfirm(AddMarkNameDialog dialog, String markName);
    }
}
