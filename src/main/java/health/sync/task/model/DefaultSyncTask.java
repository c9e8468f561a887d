/*
 * Basic SyncTask holding a callback and a running flag in plain fields, with a debug log on each
 * set; type, group, download, upload and reset keep the interface defaults.
 */
package health.sync.task.model;

import app.util2.Logger2;

public class DefaultSyncTask implements SyncTask {
    public static final String TAG = "DefaultTask";
    public TaskCallback mCallback;
    /**
     * Neither volatile nor synchronized, yet CloudSyncTaskManager and DataManager set and read it
     * from the threads that run the task.
     */
    public boolean isRunning = false;

    @Override
    public TaskCallback getCallback() {
        return mCallback;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        Logger2.debug(TAG, "has set call back");
        this.mCallback = callback;
    }

    @Override
    public void setRunning(boolean running) {
        Logger2.debug(TAG, "has set running=" + running);
        this.isRunning = running;
    }
}
