/*
 * Bottom-sheet dialog offering an app update. onCreate fills the app name, version, size and a
 * localized release note from an UpdateInfo set beforehand through setUpdateInfo. Button taps go
 * to a listener set through setButtonClickListener. The release note may arrive as a JSON object
 * keyed by language, which localizeUpdateMsg reduces to the entry for the current locale. Repeated
 * taps are filtered by CommonUtil.isRepeatedClick before they reach the listener, and dismissal is
 * left to that listener.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.CommonUtil;
import dralenor.util.LocaleUtils;
import dralenor.util.UiUtils;
import app.util2.FileSizeFormatter;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.Map;

/**
 * 升级对话框
 */
public class UpdateDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {

    public static final String logTag = "UpdateDialog";

    public UpdateInfo updateInfo;
    public HwTextView appNameText;
    public HwTextView versionText;
    public HwTextView sizeText;
    public HwTextView messageText;

    public OnClickListener clickListener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     * @return 对话框本身
     */
    public UpdateDialog setButtonClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * 设置升级版本信息
     *
     * @param updateInfo 收到的平台升级信息
     * @return 对话框本身
     */
    public UpdateDialog setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil judges repeated for this view id are dropped and only logged.
        if (CommonUtil.isRepeatedClick(v.getId())) {
            Logger2.info(logTag, "fast click");
            return;
        }
        int i = v.getId();
        // Unlike SystemUpdateDialog, the left button here reports BUTTON_NEGATIVE and the right
        // one BUTTON_POSITIVE.
        if (i == R.id.tv_left) {
            clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        } else if (i == R.id.tv_right) {
            clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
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
        setContentView(R.layout.dialog_update);

        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        appNameText = findViewById(R.id.application_name);
        versionText = findViewById(R.id.version_value);
        sizeText = findViewById(R.id.size_value);
        messageText = findViewById(R.id.message);

        if (updateInfo != null) {
            appNameText.setText(R.string.app_name);
            versionText.setText(updateInfo.getVersionName());
            // Size always goes through FileSizeFormatter here, with no platform-version switch.
            sizeText.setText(FileSizeFormatter.formatSize(updateInfo.getSize()));
            messageText.setText(localizeUpdateMsg(updateInfo.getUpdateMsg()));
        }

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private String localizeUpdateMsg(String originMsg) {
        // A null or empty note becomes an empty string and is not parsed.
        if (TextUtils.isEmpty(originMsg)) {
            return "";
        }
        try {
            Map<String, String> messages = JsonUtils.toStringMap(originMsg);
            if (messages != null) {
                // Only the keys cn and en are read. A map that lacks the key for the current
                // locale yields an empty note; for example, a map with only a cn entry shows
                // nothing under an English locale.
                String zhMsg = messages.getOrDefault("cn", "");
                String enMsg = messages.getOrDefault("en", "");
                return LocaleUtils.isChineseLocale() ? zhMsg : enMsg;
            }
        } catch (JsonSyntaxException e) {
            Logger2.info(logTag, "parse json error");
        }
        // Reached when JsonUtils returns null or throws JsonSyntaxException, so text that is not a
        // language map is shown unchanged.
        return originMsg;

    }
}
