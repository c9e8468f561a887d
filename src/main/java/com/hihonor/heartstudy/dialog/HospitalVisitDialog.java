/*
 * Prompts for a name before a hospital visit in a bottom dialog that back presses and outside taps
 * cannot cancel, so it closes only through its two buttons. Each text change updates canSubmit and
 * the confirm colour, and is forwarded to HospitalVisitListener. Confirm passes the trimmed name
 * to onSubmit and cancel calls onCancel; both then dismiss. A global layout listener watches the
 * visible window height and scrolls the content to the bottom when it changes, keeping the field
 * and buttons in view as the keyboard opens or closes.
 */
package com.hihonor.heartstudy.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 就诊提示弹窗
 */
public class HospitalVisitDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener, TextWatcher,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Global layout callbacks closer together than 500 ms are ignored.
     */
    public static final int MIN_LAYOUT_INTERVAL_MS = 500;

    public final Context context;

    public final HospitalVisitListener listener;

    public EditText nameEdit;

    public HwTextView agreeText;

    public HwTextView cancelText;

    public boolean canSubmit;

    public ScrollView rootScroll;

    /**
     * Visible frame height from the last handled layout; 0 means no baseline yet.
     */
    public int lastVisibleHeight;

    public String initialName;

    public long lastLayoutTime = 0;

    /**
     * 弹窗
     *
     * @param context  context
     * @param listener listener
     * @param name     name
     */
    public HospitalVisitDialog(@NonNull Context context, HospitalVisitListener listener, String name) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
        this.initialName = name;
    }

    /**
     * 过滤
     *
     * @param nameEdit nameEdit
     */
    public static void applyNameFilter(EditText nameEdit) {
        // Filters run in order: the character check first, then a 20-character cap.
        nameEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                //  过滤中文、英文、空格
                java.util.regex.Pattern pattern = Pattern.compile(
                        "[a-zA-Z|一-龥|\\u0020]+");
                Matcher matcher = pattern.matcher(source);
                // The whole inserted chunk must match, otherwise the empty string rejects all of
                // it, so pasting "Ann2" inserts nothing rather than "Ann".
                if (matcher.matches()) {
                    return null;
                }
                return "";
            }
        }, new InputFilter.LengthFilter(20)
        });
    }

    private void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                ((InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //  设置按钮状态，如果EditText有值，可以点击，否则不能点击
        String trim = editable.toString().trim();
        // Needs at least two non-blank characters: "A " trims to "A" and stays disabled, while
        // "Al" enables submit.
        boolean canSubmit2 = trim.length() > 1;
        this.canSubmit = canSubmit2;
        ViewUtils.applyTextColor(this.agreeText, this.context.getColor(
                canSubmit2 ? R.color.blue_256fff : R.color.blue_38));
        if (this.listener != null) {
            // Called on every change, including the initial text set in onCreate.
            this.listener.onNameChanged(trim);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before each edit, so the keyboard is requested again while typing.
        showKeyboard(this.nameEdit);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        Object inputService = this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips when the field has not been created yet.
        if (inputService instanceof InputMethodManager && this.nameEdit != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) inputService;
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(
                        this.nameEdit.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        //  点击事件
        if (v.getId() == R.id.tv_left_cancel) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
            this.dismiss();
        } else {
            if (!this.canSubmit) {
                return;
            }
            if (this.listener != null) {
                Editable text = this.nameEdit.getText();
                String name = text.toString().trim();
                // The listener gets this dialog as well as the name; dismissal follows whether or
                // not a listener exists.
                this.listener.onSubmit(this, name);
            }
            this.dismiss();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hospital_visit_tip);
        //  设置点击Dialog之外不消失
        this.setCanceledOnTouchOutside(false);
        //  点击返回键不消失
        this.setCancelable(false);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        //  输入框顶上显示
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        WindowManager.LayoutParams attributesAfter = this.getWindow().getAttributes();
        attributesAfter.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.nameEdit = this.findViewById(R.id.edt_name);
        //  确认按钮
        this.agreeText = this.findViewById(R.id.tv_right_agree);
        ViewUtils.applyClickListener(this.agreeText, this);
        this.cancelText = this.findViewById(R.id.tv_left_cancel);
        ViewUtils.applyClickListener(this.cancelText, this);
        // The watcher and filters are attached before setText, so the initial name is filtered too
        // and afterTextChanged sets the button state from it. A name with a rejected character
        // becomes empty; a long one is cut to 20 characters.
        this.nameEdit.addTextChangedListener(this);
        applyNameFilter(this.nameEdit);
        if (!TextUtils.isEmpty(this.initialName)) {
            this.nameEdit.setText(this.initialName);
            // Places the cursor after the last character.
            this.nameEdit.setSelection(this.nameEdit.getText().length());
        }
        this.rootScroll = this.findViewById(R.id.root_scroll);
        ViewTreeObserver viewTreeObserver = this.rootScroll.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (this.rootScroll == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp below is refreshed even when the call then returns without scrolling.
        if (currentTimeMillis - this.lastLayoutTime < MIN_LAYOUT_INTERVAL_MS) {
            return;
        }
        this.lastLayoutTime = System.currentTimeMillis();
        Rect rect = new Rect();
        this.rootScroll.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        int lastVisibleHeightTmp = this.lastVisibleHeight;
        // The first handled layout only records the baseline.
        if (lastVisibleHeightTmp == 0) {
            this.lastVisibleHeight = height;
            return;
        }
        if (lastVisibleHeightTmp == height) {
            return;
        }
        this.lastVisibleHeight = height;

        // e.g. when the keyboard opens and the height drops from 2200 to 1400 px, a scroll to the
        // bottom is posted to the main handler 50 ms later.
        BaseApplication.getMainHandler()
                .postDelayed(() -> this.rootScroll.fullScroll(ScrollView.FOCUS_DOWN), 50);
    }

    /**
     * 就诊提示监听
     */
    public interface HospitalVisitListener {
        /**
         * 名字变化
         *
         * @param content content
         */
        void onNameChanged(String content);

        /**
         * 提交
         *
         * @param dialog dialog
         * @param name name
         */
        void onSubmit(HospitalVisitDialog dialog, String name);

        /**
         * 取消
         */
        void onCancel();
    }
}
