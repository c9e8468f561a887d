/*
 * Configurable bottom-sheet dialog with a title, a message, an optional device image and two
 * buttons, whose taps go to a ButtonClickListener along with this dialog. initViews reads the
 * style and the image flag once during onCreate, so they must be set before the first show. The
 * text, size and image setters work on the created views afterwards. A check posted after layout
 * stacks the buttons vertically when a label is cut short. selfRef holds the dialog from show or
 * creation until dismissDialog clears it.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.ThrottledClickListener;

import java.util.Locale;

/**
 * 带左右按钮的底部弹窗
 *
 */
public class WithButtonBottomDialog extends BaseFoldScreenAlertDialog {

    public static final int highlightStyle = 1;
    public static final int englishTextSize = 12;
    public static final int smallSpacing = 9;
    public static final int largeSpacing = 16;
    /**
     * Has the same value as highlightStyle and StyleConstants.SECOND. Because the style field
     * starts at 0, this look is applied only after setDialogStyle(1).
     */
    public static final int defaultStyle = 1;
    public HwTextView titleText;
    public HwTextView messageText;
    public HwTextView leftButton;
    public HwTextView rightButton;
    public View divider;
    public WithButtonBottomDialog selfRef;
    public ButtonClickListener clickListener;
    public int style;
    public ImageView equipmentIcon;
    public boolean showEquipmentIcon = false;
    public Context context;
    public LinearLayout buttonLayout;

    public WithButtonBottomDialog(@NonNull Context context, boolean showEquipmentIcon,
            ButtonClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.clickListener = clickListener;
        this.showEquipmentIcon = showEquipmentIcon;
    }

    public WithButtonBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    private void initViews() {
        titleText = window.findViewById(R.id.title);
        messageText = window.findViewById(R.id.message);
        leftButton = window.findViewById(R.id.tv_left);
        rightButton = window.findViewById(R.id.tv_right);
        equipmentIcon = window.findViewById(R.id.iv_current_equipment);
        buttonLayout = window.findViewById(R.id.tv_left_right);

        // 调整按钮排列方式，避免英文因为无法正常换行导致显示异常
        adjustButtonOrientation();

        // 根据样式设置按钮样式
        if (style == defaultStyle) {
            // With style 1 the right button loses its background, its text turns blue and the
            // divider shows. With style 0 the layout's own look is kept, because nothing here
            // resets it.
            rightButton.setBackground(null);
            rightButton.setTextColor(context.getResources().getColor(R.color.blue_256fff));
            window.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        // 根据显示标志位是否显示图片
        equipmentIcon.setVisibility(this.showEquipmentIcon ? View.VISIBLE : View.GONE);

        // Cleared by dismissDialog; the button callbacks pass this dialog to the listener.
        selfRef = this;
        // Both buttons call clickListener directly, so they expect a listener from the
        // three-argument constructor.
        leftButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clickListener.onLeftClick(WithButtonBottomDialog.this);
            }
        });
        rightButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clickListener.onRightClick(WithButtonBottomDialog.this);
            }
        });
    }

    @Override
    public void show() {
        // A dialog shown again keeps its views and onCreate does not run again, so selfRef is set here.
        selfRef = this;
        super.show();
    }

    public void dismissDialog() {
        // A second call finds selfRef null and does nothing. A dialog already closed some other
        // way is only un-referenced, not dismissed again.
        if (selfRef != null) {
            if (selfRef.isShowing()) {
                selfRef.dismiss();
            }
            selfRef = null;
        }
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * 底部弹窗
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home);
        initViews();
    }

    /**
     * 设置按钮文本
     *
     * @param leftText  左边按钮文本
     * @param rightText 右边按钮文本
     */
    public void setButtonTexts(String leftText, String rightText) {
        // Must be called after onCreate, because the buttons are found there. An empty label hides
        // its button.
        leftButton.setVisibility(!TextUtils.isEmpty(leftText) ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(!TextUtils.isEmpty(rightText) ? View.VISIBLE : View.GONE);

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // 英文状态调整按钮文字大小
        Locale locale = BaseApplication.getAppContext().getResources().getConfiguration().getLocales()
                .get(0);
        // When get(0) returns null, the locale falls back to Locale.CHINA, whose language zh
        // leaves the sizes unchanged.
        if (locale == null) {
            locale = Locale.CHINA;
        }
        // Only the language is compared, so en-US and en-GB both shrink the two labels to 12 sp.
        // Nothing here restores the size for other languages.
        if ("en".equals(locale.getLanguage())) {
            leftButton.setTextSize(englishTextSize);
            rightButton.setTextSize(englishTextSize);
        }
    }

    /**
     * 设置弹窗样式
     *
     * @param index 样式呈现顺序 0或者1
     */
    public void setDialogStyle(int index) {
        // Takes effect only if called before onCreate. A value of 1 applies the plain right-button
        // look; any other value leaves the layout's look.
        style = index;
    }

    /**
     * 加载手表图片
     *
     * @param url 图片http地址
     */
    public void loadEquipmentIcon(String url) {
        // The watch placeholder shows while loading and also when the URL fails, and the result is
        // cropped to a circle. equipmentIcon is found in onCreate, so call this afterwards.
        Glide.with(context).load(url).placeholder(R.mipmap.ic_new_watch)
                .error(R.mipmap.ic_new_watch).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(equipmentIcon);
    }

    /**
     * 设置显示的消息文本
     *
     * @param msg 显示的消息文本
     */
    public void setMessageText(String msg) {
        if (messageText != null) {
            messageText.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * 设置显示的消息文本大小，默认单位sp
     *
     * @param size 文本大小
     */
    public void setMessageTextSize(float size) {
        if (messageText != null) {
            messageText.setTextSize(size);
        }
    }

    /**
     * 设置显示的消息文本大小，指定单位
     *
     * @param unit unit
     * @param size size
     */
    public void setMessageTextSize(int unit, float size) {
        if (messageText != null) {
            messageText.setTextSize(unit, size);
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
     * 设置标题文本大小
     *
     * @param size 标题文本大小
     */
    public void setTitleTextSize(float size) {
        if (titleText != null) {
            titleText.setTextSize(size);
        }
    }

    /**
     * 调整按钮排列方式为横向或竖向
     */
    public void adjustButtonOrientation() {
        // Posted so it runs after the buttons have been laid out. Before layout, getLayout returns
        // null and the ellipsis counts read as zero.
        rightButton.post(new Runnable() {
            @Override
            public void run() {
                Layout rightTextLayout = rightButton.getLayout();
                Layout leftTextLayout = leftButton.getLayout();
                int lineCount = rightButton.getLineCount();
                int lineCountIndex = leftButton.getLineCount() - 1;
                int rightEllipsisCount = (rightTextLayout == null || lineCount <= 0) ? 0
                        : rightTextLayout.getEllipsisCount(lineCount - 1);
                int leftEllipsisCount = (leftTextLayout == null || lineCountIndex < 0) ? 0
                        : leftTextLayout.getEllipsisCount(lineCountIndex);
                // If either button's last line drops more than one character, the buttons stack
                // vertically. For example, a right label whose last line drops 6 characters gives
                // 6 > 1 and a vertical row, while a single dropped character keeps the buttons
                // side by side.
                if (rightEllipsisCount > 1 || leftEllipsisCount > 1) {
                    buttonLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        });
    }

    public interface ButtonClickListener {
        /**
         * 左边按钮事件回调
         *
         * @param dialog 当前弹窗
         */
        void onLeftClick(WithButtonBottomDialog dialog);

        /**
         * 右边按钮事件回调
         *
         * @param dialog 当前弹窗
         */
        void onRightClick(WithButtonBottomDialog dialog);
    }

    public interface StyleConstants {
        int FIRST = 0;

        int SECOND = 1;
    }
}
