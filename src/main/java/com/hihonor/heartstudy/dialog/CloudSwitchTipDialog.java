/*
 * Asks the user to confirm a cloud switch action in a bottom dialog that back presses and outside
 * taps cannot cancel. The left button reports onCancel, and any other button first checks the
 * network. When offline, the dialog hides its content and shows a CommonBottomDialog offering
 * network settings; when online, it reports onConfirm. The dialog dismisses itself after either
 * callback, but stays open while the offline prompt is handled.
 */
package com.hihonor.heartstudy.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.KvStore;
import dralenor.util.AppRouteUtils;
import dralenor.util.CommonUtil;

/**
 * cloud switch 提示弹窗
 */
public class CloudSwitchTipDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {
    /**
     * May be null; every callback call is guarded.
     */
    public final SwitchTipListener listener;

    public RelativeLayout rootLayout;

    public TextView contentView;

    public CloudSwitchTipDialog(@NonNull Context context, SwitchTipListener pListener) {
        super(context, R.style.BottomDialog);
        this.listener = pListener;
    }

    @Override
    public void onWindowReady() {
        super.onWindowReady();
        // Height is two thirds of the screen height, so 2400 px gives 1600 px, and a zero screen
        // height falls back to the dp_360 dimension. Assigning flags replaces all earlier window
        // flags with FLAG_DIM_BEHIND alone.
        Window window1 = window;
        if (window1 != null) {
            WindowManager.LayoutParams p = window1.getAttributes();
            p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            int screenHeight = BaseApplication.getInstance().getScreenHeight();
            int height = screenHeight * 2 / 3;
            if (height == 0) {
                height = (int) getContext().getResources().getDimension(R.dimen.dp_360);
            }
            p.height = height;
            window1.setAttributes(p);
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
        } else {
            // Any view other than tv_left takes this branch.
            Activity activity = BaseActivity.getTopActivity();
            if (!NetworkUtil.isNetworkAvailable(BaseActivity.getTopActivity())) {
                // The content is made invisible rather than the dialog dismissed. The network
                // prompt then stands alone, and cancelling it can bring the content back.
                rootLayout.setVisibility(View.INVISIBLE);
                CommonBottomDialog dialog = new CommonBottomDialog(activity)
                        .setDialogTitle(activity.getString(R.string.net_exception))
                        .setMessage(activity.getString(R.string.net_not_enable))
                        .setLeftText(activity.getString(R.string.cancel))
                        .setSelectedButton(DialogInterface.BUTTON_POSITIVE)
                        .setRightText(activity.getString(R.string.net_set))
                        .setListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Stores a flag in KvStore before leaving for the wireless
                                    // settings. It also dismisses the tip dialog, so neither
                                    // dialog stays open.
                                    KvStore.putBool("cloud_switch_to_set_net", true);
                                    dismiss();
                                    AppRouteUtils.openWirelessSettings(activity);
                                } else {
                                    // A negative choice restores the hidden content, and the tip
                                    // dialog stays open for another tap.
                                    rootLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
                // Returns before dismiss, so the tip dialog stays behind the network prompt.
                return;
            }
            if (listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_switch_set);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.tv_left).setOnClickListener(this::onClick);
        findViewById(R.id.tv_right).setOnClickListener(this::onClick);
        rootLayout = findViewById(R.id.rl_dialog_cloud_switch);
        contentView = findViewById(R.id.tv_content);
        String preContent = BaseApplication.getAppContext().getString(R.string.switch_content_pre);
        String backContent = BaseApplication.getAppContext().getString(R.string.switch_content);
        // Prefix and body are joined with one space, and only the prefix gets the black color and
        // bold style. Example: a 4-char prefix styles indices 0 to 3 and leaves the space and the
        // body plain.
        SpannableString spannableString = new SpannableString(preContent + " " + backContent);
        spannableString.setSpan(
                new ForegroundColorSpan(BaseApplication.getAppContext().getColor(R.color.black)),
                0,
                preContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_INCLUSIVE lets the bold style grow over text inserted right at the end of
        // the prefix; the color span, being exclusive at both ends, does not.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, preContent.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        contentView.setText(spannableString);
    }

    /**
     * Called from onClick just before the dialog dismisses itself.
     */
    public interface SwitchTipListener {
        /**
         * 事件回调-取消
         */
        void onCancel();

        /**
         * 事件回调-确认
         */
        void onConfirm();
    }
}
