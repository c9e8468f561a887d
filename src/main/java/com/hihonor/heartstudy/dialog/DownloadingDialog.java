/*
 * Shows download progress for an app update as a bottom-sheet DialogFragment bound to a single
 * download id. If a postponed dismissal is carried out after the download has finished, it also
 * installs the APK. Callers chain setMessage, setDownloadId and setCloseListener, then call
 * showDialog to attach it to the top activity. Each onResume queries UpdateDownloader again for
 * that id, either to refresh progress or to finish a postponed dismiss. The dialog is registered
 * with NetworkChangeUtil while it exists. The isAvailable flag, set when the network is down at
 * creation, drives a recheck that may open the network settings dialog.
 */
package com.hihonor.heartstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.update.DownloadInfo;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.update.ApkInstaller;
import app.update.UpdateDownloader;
import app.update.UpdateManager;
import dralenor.util.CommonUtil;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import lib.core.platform.common.log.Logger;
import app.util2.NetworkChangeUtil;

import java.io.File;
import java.util.Optional;

/**
 * 下载弹窗
 */
public class DownloadingDialog extends DialogFragment implements View.OnClickListener,
        NetworkChangeUtil.NetworkChangeListener {
    public static final String TAG = "DownloadingDialog";

    /**
     * Delay before each network recheck after the first, which runs immediately: 10 * 1000 = 10000
     * ms.
     */
    public static final int NETWORK_CHECK_DELAY_MS = 10 * 1000;

    public String message;

    /**
     * Id passed to UpdateDownloader.queryDownloadInfo in onResume; a query that finds nothing
     * dismisses the dialog.
     */
    public long downloadId;

    public HwProgressBar progressBar;

    public HwTextView contentText;

    public HwTextView progressText;

    public DialogInterface.OnClickListener closeListener;

    public CommonBottomDialog bottomDialog;

    /**
     * Set when dismiss is called while the fragment is not resumed; onResume then dismisses and,
     * for a successful download, starts the install.
     */
    public boolean isDismiss;

    /**
     * True while a network recheck is pending. onCreateDialog sets it when the network is
     * unavailable, and it is cleared once a check or callback sees the network available.
     */
    public boolean isAvailable = false;

    /**
     * Makes the first recheck in onResume run with zero delay; later rechecks wait
     * NETWORK_CHECK_DELAY_MS.
     */
    public boolean isFirstCheck = true;

    @Override
    public void dismiss() {
        // The fragment is only really dismissed while resumed; otherwise the request is recorded
        // and replayed by onResume.
        if (this.isResumed()) {
            super.dismiss();
        } else {
            this.isDismiss = true;
        }
        Logger.info(TAG, "dismiss");
    }

    /**
     * 监听网络变化
     *
     * @param isAvailable isAvailable
     * @param isUnavailable isUnavailable
     * @param isLost isLost
     */
    @Override
    public void onNetworkChanged(boolean isAvailable, boolean isUnavailable,
        boolean isLost) {
        Logger.info(TAG, "onAvailable:" + isAvailable);
        // Unavailable opens the network settings dialog over the top activity; available clears
        // the pending recheck flag and hides bottomDialog.
        if (!isAvailable) {
            NetworkCheckUtil.showNetSettingDialog(BaseActivity.getTopActivity());
        } else {
            //  网络可用，关闭开关、关闭底部弹窗
            this.isAvailable = false;
            dismissBottomDialog();
        }
    }

    @Override
    public void onClick(View view) {
        //  点击回调
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }
        // Repeated clicks on the same view id are dropped above. A close listener receives -2
        // (DialogInterface.BUTTON_NEGATIVE) and decides what happens; without one the dialog
        // dismisses itself.
        if (view.getId() == R.id.close) {
            //  关闭弹窗
            if (this.closeListener != null) {
                this.closeListener.onClick(this.getDialog(), -2);
            } else {
                dismiss();
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //  创建弹窗
        Logger.info(TAG, "onCreateDialog");
        CommonBottomDialog dialog = new CommonBottomDialog(getActivity()).setLayoutRes(
                R.layout.dialog_downloading);
        // Stores the inverse of network availability, so the flag is true when there is no network
        // as the dialog is created.
        this.isAvailable = !NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext());
        // Paired with the unregister in onDestroyView.
        NetworkChangeUtil.getInstance(BaseApplication.getAppContext()).register(this);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView");
        NetworkChangeUtil.getInstance(BaseApplication.getAppContext()).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Optional<DownloadInfo> downloadInfoOptional = UpdateDownloader.getInstance()
                .queryDownloadInfo(this.downloadId);
        // An empty result dismisses the dialog (deferred if not resumed) and returns early, which
        // also skips the network recheck below.
        DownloadInfo downloadInfo = downloadInfoOptional.orElse(null);
        if (downloadInfo == null) {
            this.dismiss();
            Logger.info(TAG, "download not exist,isDismiss：" + this.isDismiss);
            return;
        }
        int status = downloadInfo.getStatus();
        Logger.info(TAG, "download status:" + status);
        if (this.isDismiss) {
            this.dismiss();
            // Only STATUS_SUCCESSFUL leads to installing the file at the download's path; any
            // other status just closes.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Logger.info(TAG, "should install");
                //  弹起安装弹窗
                UpdateInfo updateInfo = KvStore.getParcelable(
                        UpdateManager.getUpdateCacheKey(this.downloadId), UpdateInfo.class);
                String filePath = downloadInfo.getFilePath();
                File file = new File(filePath);
                ApkInstaller.getInstance().installApk(file);
            }
        } else {
            //  更新这个弹窗下载进度
            long size = downloadInfo.getSize();
            // A size of 0 would divide by zero, so progress is left untouched until the total is
            // known.
            if (size != 0) {
                long len = downloadInfo.getLen();
                // Computed in long before the cast so len * 100 cannot overflow int; e.g. len
                // 3,000,000 of size 12,000,000 gives 25.
                int cus = (int) (len * 100 / size);
                Logger.info(TAG, "update progress:" + cus);
                this.updateProgress(cus);
            }
        }
        // 首次立即检测，之后延迟检测
        if (this.isAvailable) {
            int delayMillis = NETWORK_CHECK_DELAY_MS;
            if (this.isFirstCheck) {
                this.isFirstCheck = false;
                delayMillis = 0;
            }
            UiUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean available = NetworkUtil.isNetworkAvailable(
                            BaseApplication.getAppContext());
                    // Still offline: show the settings dialog and keep the flag so the next resume
                    // checks again.
                    if (!available) {
                        Activity topActivity = BaseActivity.getTopActivity();
                        NetworkCheckUtil.showNetSettingDialog(topActivity);
                        return;
                    }
                    isAvailable = false;
                }
            }, delayMillis);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        UiUtils.setBottomDialogWindow(window);
        this.getDialog().setCanceledOnTouchOutside(false);
        // Views are looked up here, after the dialog exists; onResume runs after onStart, so its
        // progress update finds them set.
        this.progressBar = window.findViewById(R.id.progress);
        this.contentText = window.findViewById(R.id.content);
        this.progressText = window.findViewById(R.id.progress_text);
        window.findViewById(R.id.close).setOnClickListener(this);
        if (!TextUtils.isEmpty(this.message)) {
            this.contentText.setText(this.message);
        }
    }

    /**
     * is Showing
     *
     * @return boolean
     */
    public boolean isDialogShowing() {
        // False before onCreateDialog has built the dialog and after it stops showing.
        return this.getDialog() != null && this.getDialog().isShowing();
    }

    /**
     * 设置内容
     *
     * @param message message
     * @return DownloadingDialog
     */
    public DownloadingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置downloadId
     *
     * @param downloadId downloadId
     * @return DownloadingDialog
     */
    public DownloadingDialog setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    /**
     * 设置关闭弹窗的回调
     *
     * @param closeListener closeListener
     * @return DownloadingDialog
     */
    public DownloadingDialog setCloseListener(DialogInterface.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * 展示弹窗
     */
    public void showDialog() {
        //  获取当前界面的Activity
        Activity topActivity = BaseActivity.getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Does nothing when there is no top activity or it is not a FragmentActivity, since show
        // needs a support FragmentManager.
        if (topActivity instanceof FragmentActivity) {
            this.show(((FragmentActivity) topActivity).getSupportFragmentManager(), TAG);
        }
    }

    /**
     * 更新进度
     *
     * @param progress progress
     */
    public void updateProgress(int progress) {
        //  更新下载进度
        if (this.progressBar != null) {
            // Takes a percentage such as 25 and shows it on the bar and as "25%"; a view that is
            // still null before onStart is skipped.
            this.progressBar.setProgress(progress);
        }
        if (this.progressText != null) {
            this.progressText.setText(progress + "%");
        }
    }

    /**
     * Hides bottomDialog if it is showing and drops the reference, so a later call does nothing.
     */
    private void dismissBottomDialog() {
        if (this.bottomDialog != null) {
            if (this.bottomDialog.isShowing()) {
                this.bottomDialog.dismiss();
            }
            this.bottomDialog = null;
        }
    }
}
