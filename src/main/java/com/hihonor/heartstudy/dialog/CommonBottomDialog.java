/*
 * A configurable bottom dialog: callers set the title, message or custom content, button labels,
 * preselected button and listener through chained setters before showing, and onCreate applies
 * them. When layoutRes is set, that layout is used as it is, and none of the standard views or
 * button listeners are bound. With the standard layouts the two buttons sit side by side. After
 * layout, adjustButtonLayout stacks them vertically when either label is wider than its button.
 * Taps reach the listener only as BUTTON_NEGATIVE or BUTTON_POSITIVE, and closing the dialog is
 * left to the listener.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

/**
 * 通用底部弹框
 */
public class CommonBottomDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {
    public static final String TAG = "CommonBottomDialog";

    public String title;

    public String message;

    /**
     * Zero picks the plain layout and any other value picks the selectable-button layout.
     * BUTTON_POSITIVE or BUTTON_NEGATIVE also marks that button as selected.
     */
    public int selectedButton;

    public String leftText;

    public String rightText;

    public LinearLayout buttonLayout;

    public View dividerView;

    public HwTextView leftButton;

    public HwTextView rightButton;

    public HwTextView titleView;

    public HwTextView messageView;

    public FrameLayout contentLayout;

    public DialogInterface.OnClickListener listener;

    /**
     * A nonzero value replaces the whole standard layout.
     */
    public int layoutRes;

    public View customView;

    public int contentLayoutId;

    public CommonBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * Static entry point, used by the post in onCreate.
     */
    public static void refreshButtons(CommonBottomDialog dialog) {
        dialog.adjustButtonLayout();
    }

    private void adjustButtonLayout() {
        // Compares each label's measured text width with its button's laid-out width, so it must
        // run after layout, when the widths are no longer 0. Example: a 180 px label in a 150 px
        // button switches to vertical, gives the right button a dp_16 top margin and hides the
        // divider. Otherwise the buttons go horizontal, with zero margins and the divider shown.
        Paint paintLeft = leftButton.getPaint();
        Paint paintRight = rightButton.getPaint();
        float widthLeft = paintLeft.measureText(leftButton.getText().toString());
        float widthRight = paintRight.measureText(rightButton.getText().toString());
        if (widthLeft > leftButton.getWidth() || widthRight > rightButton.getWidth()) {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
            params.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.dp_16), 0, 0);
            rightButton.setLayoutParams(params);
            dividerView.setVisibility(View.GONE);
        } else {
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rightButton.setLayoutParams(params);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
        // buttonLayout is bound only with the standard layouts, so this step is skipped when
        // layoutRes is used. Posting delays the measurement until the buttons have widths.
        if (buttonLayout != null) {
            buttonLayout.post(() -> CommonBottomDialog.this.adjustButtonLayout());
        }
    }

    public CommonBottomDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public CommonBottomDialog setContentLayoutId(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
        return this;
    }

    public CommonBottomDialog setMessage(String s) {
        this.message = s;
        return this;
    }

    public CommonBottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public CommonBottomDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonBottomDialog setSelectedButton(int selectedButton) {
        this.selectedButton = selectedButton;
        return this;
    }

    public CommonBottomDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonBottomDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonBottomDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, before the repeated-tap check is reached.
        if (listener == null) {
            Logger2.info(TAG, "listener is null");
            return;
        }
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        // which stays 0 for other view ids, and 0 is not a DialogInterface button constant, so
        // those taps never reach the listener.
        int which = 0;
        if (v.getId() == R.id.tv_left) {
            which = DialogInterface.BUTTON_NEGATIVE;
        } else if (v.getId() == R.id.tv_right) {
            which = DialogInterface.BUTTON_POSITIVE;
        }
        if (which != 0) {
            listener.onClick(this, which);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutRes != 0) {
            setContentView(layoutRes);
        } else {
            // selectedButton chooses between the two standard layouts.
            setContentView(selectedButton == 0 ? R.layout.dialog_common_bottom : R.layout.dialog_bottom_btn_select);
            titleView = findViewById(R.id.title);
            contentLayout = findViewById(R.id.content_layout);
            messageView = findViewById(R.id.message);
            dividerView = findViewById(R.id.divider);
            buttonLayout = findViewById(R.id.ll_btn);
            leftButton = findViewById(R.id.tv_left);
            rightButton = findViewById(R.id.tv_right);
            findViewById(R.id.tv_left).setOnClickListener(this);
            findViewById(R.id.tv_right).setOnClickListener(this);
            if (title != null) {
                titleView.setText(title);
            }
            // Content is chosen in this order: customView, then contentLayoutId inflated into
            // contentLayout, then the message text. Only one of them is applied.
            if (customView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(customView);
            } else if (contentLayoutId != 0) {
                contentLayout.removeAllViews();
                LayoutInflater.from(getContext()).inflate(contentLayoutId, contentLayout, true);
            } else if (message != null) {
                messageView.setText(message);
            } else {
                // 无内容
                Logger2.debug(TAG, "content");
            }
            // Null labels keep the text from the layout.
            if (leftText != null) {
                leftButton.setText(leftText);
            }
            if (rightText != null) {
                rightButton.setText(rightText);
            }
            if (selectedButton == BUTTON_POSITIVE) {
                rightButton.setSelected(true);
                leftButton.setSelected(false);
            } else if (selectedButton == BUTTON_NEGATIVE) {
                leftButton.setSelected(true);
                rightButton.setSelected(false);
            } else {
                Logger2.info(TAG, "no select btn");
            }
            // Delayed until after the first layout pass, when the buttons have real widths for
            // adjustButtonLayout to compare.
            buttonLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshButtons(CommonBottomDialog.this);
                }
            });
        }
        // Applies to both layout paths.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
