/*
 * Unit of sync work with download and upload steps, a reset hook, a running flag and a completion
 * callback; every step has a no-op default, so implementations override only what they need.
 * DefaultCallback turns a task's result into a synchronous local broadcast that carries the task
 * type and success flag.
 */
package health.sync.task.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util2.Logger2;
import com.hihonor.lib.base.app.BaseApplication;
import health.sync.SyncConstants;
import health.sync.task.SyncException;

import java.io.Serializable;

/**
 * 同步任务接口
 */
public interface SyncTask extends Serializable {
    /**
     * 获取任务类型
     */
    default int getType() {
        // Type 0 unless overridden, so tasks that keep the default share the same type in logs and
        // broadcasts.
        return 0;
    }

    TaskCallback getCallback();

    boolean isRunning();

    void setCallback(TaskCallback callback);

    void setRunning(boolean running);

    /**
     * 获取分组
     */
    default int getGroup() {
        // Group 0 unless overridden, so createGroups puts all such tasks into one bucket.
        return 0;
    }

    /**
     * 数据下载
     */
    default void download() throws SyncException {
    }

    /**
     * 数据上传
     */
    default void upload() throws SyncException {
    }

    /**
     * 重置
     */
    default void reset() {
    }

    interface TaskCallback {
        void callback(boolean result);
    }

    /**
     * 回调
     */
    class DefaultCallback implements TaskCallback {

        /**
         * The task whose getType() becomes the broadcast's EXTRA_TYPE.
         */
        public SyncTask task;

        public DefaultCallback(SyncTask task) {
            this.task = task;
        }

        private void notifyResult(int type, boolean isSuccess) {
            Logger2.info("DefaultCallback", "onReceive syncCallback type = " + type + ";isSuccess = " + isSuccess);
            // Nothing is broadcast when there is no application context or no task.
            if (BaseApplication.getAppContext() == null || task == null) {
                Logger2.warn("DefaultCallback", "onReceive syncCallback param error");
                return;
            }
            Intent intent = new Intent(SyncConstants.ACTION_CLOUD_SYNC);
            intent.putExtra(SyncConstants.EXTRA_TYPE, type);
            intent.putExtra(SyncConstants.EXTRA_SUCCESS, isSuccess);
            // sendBroadcastSync dispatches to matching receivers on the calling thread before
            // returning.
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                    .sendBroadcastSync(intent);
        }

        @Override
        public void callback(boolean result) {
            notifyResult(task.getType(), result);
        }
    }
}
