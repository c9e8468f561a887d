/*
 * Bottom-sheet dialog that announces a platform update and reports which of its two buttons was
 * tapped. Before the first show, the caller sets the update details with setUpdateInfo, optionally
 * the platform version with setSystemUpdateVersionCode, and a listener with
 * setButtonClickListener. onCreate reads these values once to fill the version, size and
 * release-note texts. The dialog does not dismiss itself: each button tap goes to the listener
 * with this dialog and a DialogInterface button constant, and the listener decides what happens
 * next.
 */
package com.hihonor.heartstudy.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.UiUtils;
import app.util2.FileSizeFormatter;
import app.util2.Logger2;

/**
 * 系统升级对话框
 */
public class SystemUpdateDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {

    // 平台版本不低于该值时，升级包大小使用系统格式显示
    public static final int systemUpdateVersionCode = 160007301;
    public static final String logTag = SystemUpdateDialog.class.getSimpleName() + "_";
    public HwTextView versionText;
    public HwTextView sizeText;
    public HwTextView detailText;
    public UpdateInfo updateInfo;
    public OnClickListener clickListener;
    /**
     * Platform version compared with systemUpdateVersionCode in onCreate. If it is left at 0, the
     * size is always formatted by FileSizeFormatter.
     */
    public int versionCode = 0;

    public SystemUpdateDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
    }

    /**
     * 设置系统升级版本信息
     *
     * @param updateInfo 收到的平台升级信息
     * @return 对话框本身
     */
    public SystemUpdateDialog setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     * @return 对话框本身
     */
    public SystemUpdateDialog setButtonClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void setSystemUpdateVersionCode(int version) {
        versionCode = version;
        Logger2.info(logTag, "systemUpdateVersionCode:" + version);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_update_now:
                // The now button maps to BUTTON_POSITIVE and the later button to BUTTON_NEGATIVE.
                // clickListener is expected to be set before either button is tapped.
                clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            case R.id.system_update_later:
                clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            default:
                break;
        }
    }

    /**
     * 平台升级升级对话框
     *
     * @param savedInstanceState saveInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_system_update);

        findViewById(R.id.system_update_later).setOnClickListener(this);
        findViewById(R.id.system_update_now).setOnClickListener(this);
        versionText = findViewById(R.id.update_version);
        sizeText = findViewById(R.id.update_size);
        detailText = findViewById(R.id.detail_list);

        // Without update info the texts keep whatever the layout defines, and the buttons are
        // still wired.
        if (updateInfo != null) {
            String updateSize;
            // The threshold is inclusive. A versionCode equal to systemUpdateVersionCode uses the
            // Android Formatter, which formats the byte count for the application's locale. One
            // less, or the default 0, falls back to FileSizeFormatter.
            if (versionCode >= systemUpdateVersionCode) {
                updateSize = Formatter.formatFileSize(BaseApplication.getInstance(), updateInfo.getSize());
            } else {
                updateSize = FileSizeFormatter.formatSize(updateInfo.getSize());
            }
            String versionName = updateInfo.getVersionName();
            versionText.setText(BaseApplication.getAppContext()
                    .getString(R.string.update_system_version, versionName));
            sizeText.setText(BaseApplication.getAppContext()
                    .getString(R.string.update_system_size, updateSize));
            detailText.setText(updateInfo.getUpdateMsg());
        }

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
