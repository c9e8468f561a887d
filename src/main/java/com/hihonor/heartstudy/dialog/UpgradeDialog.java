/*
 * Generic two-button bottom-sheet dialog for upgrade prompts. The caller supplies the title,
 * message, button labels and a highlight style. Taps on either button go, with this dialog, to the
 * UpgradeActionListener given at construction, and the listener handles dismissal. All views are
 * looked up in onCreate, so the setters only take effect once the dialog has been created,
 * typically after show(). Before that, setTitleText and setMessageText do nothing, while
 * setButtonTexts and setButtonStyle need the views to already exist.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.UiUtils;
import dralenor.util.ThrottledClickListener;

/**
 * 应用升级对话框
 */
public class UpgradeDialog extends BaseFoldScreenAlertDialog {

    public final int defaultStyle = 0;
    public final int highlightStyle = 1;
    public HwTextView titleText;
    public HwTextView messageText;
    public HwTextView leftButton;
    public HwTextView rightButton;
    public View divider;
    public UpgradeActionListener clickListener;
    public Context context;

    public UpgradeDialog(@NonNull Context context, UpgradeActionListener listener) {
        super(context, R.style.BottomDialog);
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
    }

    /**
     * 设置按钮文本
     *
     * @param leftText  左边文本
     * @param rightText 右边文本
     */
    public void setButtonTexts(String leftText, String rightText) {
        // An empty or null label hides that button. For example, setButtonTexts with an empty left
        // label and "OK" on the right leaves a single right-hand button.
        leftButton.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    /**
     * 按钮样式
     *
     * @param style 0表示默认，1表示高亮
     */
    public void setButtonStyle(int style) {
        // Only the value 1 highlights: the right button gets the blue rounded background and white
        // text, and the divider is hidden. 0 or any other value restores a plain right button with
        // blue text and a visible divider.
        if (style == highlightStyle) {
            rightButton.setBackground(context.getDrawable(R.drawable.shape_blue_r18));
            rightButton.setTextColor(context.getResources().getColor(R.color.text_always_white));
            divider.setVisibility(View.GONE);
        } else {
            rightButton.setBackground(null);
            rightButton.setTextColor(context.getResources().getColor(R.color.blue_256fff));
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置显示的消息文本
     *
     * @param msg 消息文本
     */
    public void setMessageText(String msg) {
        if (messageText != null) {
            // Text passed before onCreate is not stored, so it has to be set again after the
            // dialog is created.
            messageText.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 设置标题文本
     *
     * @param text 标题文本
     */
    public void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    /**
     * 应用升级对话框
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);

        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
        divider = findViewById(R.id.divider);

        // Clicks arrive through ThrottledClickListener.onThrottledClick. A null listener makes
        // both buttons inert.
        leftButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick(UpgradeDialog.this);
                }
            }
        });
        rightButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick(UpgradeDialog.this);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 升级对话框操作的监听器，左边按钮点击和右边按钮点击
     */
    public interface UpgradeActionListener {
        void onLeftClick(UpgradeDialog upgradeDialog);

        void onRightClick(UpgradeDialog upgradeDialog);
    }
}
