/*
 * Hands a downloaded APK file to the system package installer by firing an ACTION_VIEW intent with
 * the package-archive MIME type. One instance, created through the holder class, keeps the
 * application context. installApk builds a FileProvider content URI on Android 7.0 and later and a
 * plain file URI on older releases.
 */
package app.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.util2.Logger2;

import com.hihonor.lib.base.app.BaseApplication;

import java.io.File;

/**
 * apk 安装类
 */
public class ApkInstaller {
    public static final String TAG = "Installer";

    public static final int INSTALL_DELAY_MS = 500;

    /**
     * Taken from the application context when the instance is built, so starting an activity from
     * it needs the new-task flag set in installApk.
     */
    public Context context;

    public ApkInstaller() {
        context = BaseApplication.getAppContext();
    }

    public static ApkInstaller getInstance() {
        return InstallerHolder.getInstance();
    }

    public static class InstallerHolder {
        public static final ApkInstaller INSTANCE = new ApkInstaller();

        public static ApkInstaller getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 安装 apk 包.
     * @param apkFile apk
     */
    public void installApk(File apkFile) {
        Context context = BaseApplication.getAppContext();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from an application context rather than an
        // activity; without it startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            // 7.0 之后 通过 FileProvider 共享文件
            // 授予读取 URI 权限，并将 URI 作为 data 传递给安装界面
            Uri uri = FileProvider.getUriForFile(context, "com.hihonor.heartstudy.fileprovider", apkFile);
            // Lets the installer read the content URI, which points into this app's own storage
            // that the installer could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        Logger2.info(TAG, "install apk");

        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.info(TAG, "install error:" + e.getMessage());
        }
    }
}
