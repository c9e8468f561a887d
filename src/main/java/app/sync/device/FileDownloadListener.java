/*
 * Base listener for device file downloads: onStart returns null, onFound does nothing and failures
 * are logged, so subclasses mainly add progress and completion handling.
 */
package app.sync.device;

import app.util2.Logger2;

import com.hihonor.heartstudykit.listener.FileRequestListener;

import java.io.File;

/**
 * desc: 文件下载
 */
public abstract class FileDownloadListener implements FileRequestListener {
    public static final String LOG_TAG = "DeviceSyncImpl";
    @Override
    public File onStart(String fileName) {
        return null;
    }

    @Override
    public void onFound(String[] strings) {

    }

    @Override
    public void onFail(String s, int i, String msg) {
        Logger2.info(LOG_TAG, "download onFail = " + i + ", #s1=" + s + ", #msg = " + msg);
    }
}
