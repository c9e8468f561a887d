/*
 * Shows a dialog anchored at the bottom with a title, a message, an optional device image and one
 * text button on the right. onCreate sets the layout, finds the views through initViews and
 * registers the dialog with the top LocalBaseActivity; dismiss unregisters it. The title, message
 * and button setters check for a missing view and do nothing before onCreate. initViews reads
 * style and showImage only once, so set both before the dialog is created. A click on the button
 * calls the OnButtonClickListener and passes the dialog back.
 */
package com.hihonor.heartstudy.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.LocalBaseActivity;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;

import app.util2.Logger2;

import utils.BaseClickListener;

/**
 * 功能描述：底部带图片，带标题，带内容，带一个按钮的弹出框
 */
public class OneButtonBottomDialog extends BaseFoldScreenAlertDialog {
    /**
     * 英文文本大小
     */
    public static final int EN_TEXT_SIZE = 12;

    /**
     * 带线样式
     */
    public static final int STYLE_DIVIDER = 1;

    /**
     * 是否显示图片
     */
    public boolean showImage = false;
    public HwTextView titleView;
    public HwTextView messageView;
    public HwTextView rightTextView;
    public LinearLayout leftRightLayout;
    public ImageView deviceImageView;
    public View dividerView;
    /**
     * Called when the right button is clicked. The one-argument constructor leaves it null, so
     * assign it before the button can be used.
     */
    public OnButtonClickListener clickListener;
    /**
     * Host context from the constructor. initViews uses it for the divider text colour and
     * loadImage passes it to Glide.
     */
    public Context context;

    /**
     * Read only in initViews, so it takes effect only when set before onCreate runs.
     */
    public int style;
    /**
     * initViews sets it to this dialog and it is passed to the click listener. dismissNested
     * dismisses it and clears it to null.
     */
    public OneButtonBottomDialog dialogRef;

    /**
     * constructor
     *
     * @param context context
     */
    public OneButtonBottomDialog(@NonNull Context context) {
        // Both constructors use R.style.BottomDialog. This one leaves showImage false and
        // clickListener null.
        super(context, R.style.BottomDialog);
        this.context = context;

    }

    /**
     * constructor
     *
     * @param context  context
     * @param _lsn     {@link OneButtonBottomDialog.OnButtonClickListener}
     * @param isAUDove 是否显示图片
     */
    public OneButtonBottomDialog(@NonNull Context context, boolean isAUDove, OnButtonClickListener _lsn) {
        super(context, R.style.BottomDialog);
        this.context = context;
        clickListener = _lsn;
        showImage = isAUDove;
    }

    /**
     * interface
     */
    public interface OnButtonClickListener {
        /**
         * click listener
         *
         * @param dialog dialog
         */
        void onClick(OneButtonBottomDialog dialog);
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * style
     */
    public interface DialogStyle {

        /**
         * 正常样式
         */
        int STYLE_NORMAL = 0;

        /**
         * 带线样式
         */
        int STYLE_WITH_DIVIDER = 1;
    }

    @Override
    public void dismiss() {
        // Unregisters from whichever activity is on top when dismiss runs, which may not be the
        // activity it was added to in onCreate.
        Activity activity = LocalBaseActivity.getTopActivity();
        if (activity instanceof LocalBaseActivity) {
            ((LocalBaseActivity) activity).removeDialog(this);
        }
        super.dismiss();
    }

    /**
     * dismiss
     */
    public void dismissNested() {
        // After initViews, dialogRef is this dialog, so this dismisses it if it is still showing
        // and drops the reference. A second call does nothing because the field is then null.
        if (dialogRef != null) {
            if (dialogRef.isShowing()) {
                dialogRef.dismiss();
            }
            dialogRef = null;
        }
    }

    /**
     * Looks the views up in the dialog, so it must run after setContentView; showImage and style are
     * read here only once.
     */
    public final void initViews() {
        titleView = (HwTextView) findViewById(R.id.title);
        messageView = (HwTextView) findViewById(R.id.message);
        rightTextView = (HwTextView) findViewById(R.id.tv_right);
        deviceImageView = (ImageView) findViewById(R.id.iv_current_equipment);
        leftRightLayout = (LinearLayout) findViewById(R.id.tv_left_right);

        // The divider style clears the button background, tints its text and shows the divider
        // view. The normal style leaves the layout as inflated.
        if (style == DialogStyle.STYLE_WITH_DIVIDER) {
            rightTextView.setBackground(null);
            rightTextView.setTextColor(context.getResources().getColor(R.color.blue_256fff));
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        if (showImage) {
            deviceImageView.setVisibility(View.VISIBLE);
        } else {
            deviceImageView.setVisibility(View.GONE);
        }
        dialogRef = this;
        // The listener reads dialogRef at click time, so after dismissNested has cleared it, the
        // listener receives null.
        rightTextView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                clickListener.onClick(dialogRef);
            }
        });
    }

    /**
     * setter
     *
     * @param _text 左侧文本，未使用
     * @param _clr  右侧文本
     */
    public void setRightButton(String _text, String _clr) {
        // Returns early until initViews has found the view, so calls made before onCreate are
        // lost.
        if (rightTextView == null) {
            return;
        }
        // A null or empty label hides the button, and the text is set either way.
        if (TextUtils.isEmpty(_clr)) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setText(_clr);
        Configuration configuration = BaseApplication.getAppContext().getResources().getConfiguration();
        LocaleList localeList = configuration.getLocales();
        // Takes the first locale in the app configuration. If there is none, Chinese is assumed
        // and the text size is left alone.
        Locale currentLocale = localeList.get(0);
        String language = currentLocale == null ? Locale.CHINA.getLanguage() : currentLocale.getLanguage();
        // For English the button text is set to EN_TEXT_SIZE, 12 in the default sp unit. Other
        // languages keep the layout size, and a later call does not restore it.
        if ("en".equals(language)) {
            rightTextView.setTextSize(EN_TEXT_SIZE);
        }
    }

    /**
     * setter
     *
     * @param style style
     */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks its views up by id.
        setContentView(R.layout.dialog_one_btn);
        initViews();
        // This registration pairs with the removal in dismiss.
        Activity activity = LocalBaseActivity.getTopActivity();
        if (activity instanceof LocalBaseActivity) {
            ((LocalBaseActivity) activity).addDialog(this);
        }
    }

    /**
     * set image by url
     *
     * @param _dev1 url
     */
    public void loadImage(String _dev1) {
        // Shows ic_new_watch while loading and on failure, and crops the image to a circle. Unlike
        // the text setters, it has no null check, so deviceImageView must already exist.
        Glide.with(context).load(_dev1).placeholder(R.mipmap.ic_new_watch).error(R.mipmap.ic_new_watch)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(deviceImageView);
    }

    /**
     * 加载设备图片
     *
     * @param _dev1 drawable
     */
    public void setDeviceImage(Drawable _dev1) {
        // If the view or the drawable is null, the image is left unchanged and the case is logged.
        if (deviceImageView != null && _dev1 != null) {
            deviceImageView.setImageDrawable(_dev1);
        } else {
            Logger2.info(TAG, "ivDevice is null or drawable is null");
        }
    }

    /**
     * setter
     *
     * @param _text text
     */
    public void setMessage(String _text) {
        if (messageView != null) {
            // Null or empty text is shown as an empty string.
            messageView.setText(TextUtils.isEmpty(_text) ? "" : _text);
        }
    }

    /**
     * setter
     *
     * @param _size _size
     */
    public void setMessageTextSize(float _size) {
        if (messageView != null) {
            messageView.setTextSize(_size);
        }
    }

    /**
     * setter
     *
     * @param unit unit
     * @param _size _size
     */
    public void setMessageTextSize(int unit, float _size) {
        if (messageView != null) {
            // The unit is a TypedValue unit such as COMPLEX_UNIT_SP. The one-argument overload
            // uses the view's default unit.
            messageView.setTextSize(unit, _size);
        }
    }

    /**
     * setter
     *
     * @param _title title
     */
    public void setTitle(String _title) {
        if (titleView != null) {
            // Handles empty text the same way as setMessage.
            titleView.setText(TextUtils.isEmpty(_title) ? "" : _title);
        }
    }

    /**
     * setter
     *
     * @param _size _size
     */
    public void setTitleTextSize(float _size) {
        if (titleView != null) {
            titleView.setTextSize(_size);
        }
    }
}
