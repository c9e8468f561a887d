/*
 * Edits a name in a bottom dialog with a text field, a cancel view and a confirm view. Typed text
 * passes a character pattern and is capped at 20 characters. The confirm view is enabled once the
 * trimmed text has two or more characters. Confirm hands the trimmed name to
 * ModifyNameListener.onConfirm and then dismisses; cancel just dismisses.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.ViewUtils;
import lib.core.platform.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改姓名弹窗
 */
public class ModifyNameDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener,
        TextWatcher {
    public static final String TAG = "ModifyNameDialog";

    public final Context context;

    public final ModifyNameListener listener;

    public String initialName;

    /**
     * Set only by afterTextChanged, so it stays false until the user first edits the text.
     */
    public boolean canConfirm;

    public EditText nameEdit;

    public HwTextView confirmText;

    /**
     * 构造函数
     *
     * @param context     context
     * @param name        name
     * @param nameListener nameListener
     */
    public ModifyNameDialog(@NonNull Context context, String name, ModifyNameListener nameListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.initialName = name;
        this.listener = nameListener;
    }

    /**
     * 添加名字过滤,过滤中文、英文、空格
     *
     * @param nameEdit nameEdit
     */
    public static void addNameFilter(EditText nameEdit) {
        // 名字输入不能输入数字和字符
        //只允许填写中文、字母和空格，最大长度为20。
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                //  过滤中文、英文、空格
                java.util.regex.Pattern pattern = Pattern.compile(
                        "[a-zA-Z|一-龥|\\u0020]+");
                Matcher matcher = pattern.matcher(source);
                // A chunk is kept only when it matches in full; otherwise it is replaced with
                // nothing, so typing or pasting "Bob1" adds no characters.
                if (matcher.matches()) {
                    return null;
                }
                return "";
            }
        };
        // Caps the total length at 20 characters, applied after the pattern check.
        InputFilter lengthFilter = new InputFilter.LengthFilter(20);
        nameEdit.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are applied before the content view is set.
        this.setWindowAttr();
        setContentView(R.layout.dialog_update_modify_name);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        WindowManager.LayoutParams attributes2 = this.getWindow().getAttributes();
        attributes2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.findViewById(R.id.tv_left).setOnClickListener(this);

        this.nameEdit = this.findViewById(R.id.edittext);
        // Set before the filter and watcher are added, so the initial name is not filtered and
        // does not trigger afterTextChanged.
        this.nameEdit.setText(initialName);
        this.confirmText = this.findViewById(R.id.tv_right);
        this.confirmText.setOnClickListener(this);
        this.nameEdit.requestFocus();

        addNameFilter(this.nameEdit);
        this.nameEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //  设置按钮状态
        int length = editable.toString().trim().length();
        // Needs at least two non-blank characters: "  J " trims to "J" and disables confirm.
        final boolean canConfirm2 = length > 1;
        this.canConfirm = canConfirm2;
        ViewUtils.applyTextColor(this.confirmText, this.context.getColor(
                canConfirm2 ? R.color.blue_256fff : R.color.blue_38));
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same id are logged and dropped.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            Logger.info(TAG, "fast click");
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_left) {
            this.dismiss();
        } else if (viewId == R.id.tv_right) {
            if (!this.canConfirm) {
                Logger.info(TAG, "can not Click");
                return;
            }

            // Confirm only dismisses when a listener is set; without one the dialog stays open.
            if (this.listener != null) {
                String name = "";
                Editable text = this.nameEdit.getText();
                // A missing text is reported as the empty string.
                if (text != null) {
                    name = text.toString().trim();
                }
                this.listener.onConfirm(this, name);
                this.dismiss();
            }
        }
    }

    /**
     * 修改姓名回调
     */
    public interface ModifyNameListener {
        /**
         * 点击确认
         *
         * @param dialog dialog
         * @param name name
         */
        void onConfirm(ModifyNameDialog dialog, String name);
    }
}
