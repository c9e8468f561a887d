/*
 * SyncGroup that runs queued batches of sync tasks in two passes: every task downloads first, then
 * every task uploads and reports its result. setTasks appends a batch to a concurrent queue, and
 * each handleSync call takes one batch, skipping tasks still marked running from an earlier pass.
 * taskRunningMap counts how many passes found a task still running, so a task whose flag is never
 * cleared is forced free after MAX_REPEAT_COUNT passes. The policy from setPolicy decides whether
 * result callbacks are posted to the Android main thread.
 */
package health.sync.task.model;

import app.util2.Logger2;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.lib.base.app.BaseApplication;
import health.sync.task.SyncException;
import dralenor.util.CommonUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 同步任务
 *
 */
public class CloudSyncTaskManager implements SyncGroup {
    public static final String TAG = "CloudSyncImpl";
    /**
     * Number of passes that can see a task still running before trackRunningTask clears its flag.
     */
    public static final int MAX_REPEAT_COUNT = 10;
    /**
     * Starts at -1 and becomes STATUS_RUNNING and then STATUS_IDLE on each handleSync.
     */
    public int status = -1;
    public int mPolicy = 0;

    public final ConcurrentLinkedQueue<List<SyncTask>> linkedQueue =
            new ConcurrentLinkedQueue<>();

    /**
     * Keyed by the task object; entries are dropped when the task finishes its upload pass or
     * reaches MAX_REPEAT_COUNT.
     */
    public final Map<Object, Integer> taskRunningMap = new ConcurrentHashMap<>();

    /**
     * 同步云端数据
     *
     * @param tasks 同步任务
     * @param isPre 是否preTask
     */
    private void doSync(List<SyncTask> tasks, boolean isPre) {
        // Null or empty lists are logged and ignored.
        if (tasks == null || tasks.size() == 0) {
            Logger2.info(TAG, "doSync no task error");
            return;
        }
        int count = tasks.size();
        for (int index = 0; index < count; index++) {
            SyncTask task = tasks.get(index);
            try {
                if (isPre) {
                    Logger2.info(TAG, "doSync task running:" + task.getType() + getThreadTag());
                    // The flag is set before download, so a handleSync that meets this task before
                    // its upload pass ends skips it.
                    task.setRunning(true);
                    task.download();
                } else {
                    task.upload();
                    Logger2.info(TAG, "doSync task complete:" + task.getType() + getThreadTag());
                    notifyTaskCallback(task, true);
                }
            } catch (SyncException e) {
                Logger2.info(TAG, "doSync task " + (isPre ? "download" : "upload") + "error:"
                        + task.getType() + " msg: " + e.getMessage());
                CommonUtil.logSyncTime("SyncException:" + e.getMessage());
                // Download failures give no callback and do not stop the task's upload; only
                // upload results reach the callback.
                if (!isPre) {
                    notifyTaskCallback(task, false);
                }
            }

            // After upload, whether it succeeded or failed, the task is marked idle, its repeat
            // count dropped and reset called, so it can be queued again.
            if (!isPre) {
                task.setRunning(false);
                taskRunningMap.remove(task);
                task.reset();
            }
        }
    }

    private String getThreadTag() {
        return " tid:" + Thread.currentThread().getId();
    }

    private void notifyTaskCallback(SyncTask task, boolean result) {
        if (mPolicy == SyncGroup.POLICY_MAIN_THREAD
                || mPolicy == SyncGroup.POLICY_NONE) {
            // Posted to the main thread only for POLICY_MAIN_THREAD and POLICY_NONE; under
            // POLICY_BACKGROUND the callback runs on the current thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (task.getCallback() != null) {
                    task.getCallback().callback(result);
                }
            });
        } else if (task.getCallback() != null) {
            task.getCallback().callback(result);
        }
    }

    /**
     * release the task if it reaches the limit of use times
     */
    private void trackRunningTask(SyncTask task) {
        // Only tasks already marked running are counted; a task that is idle at the start of a
        // pass gets no map entry.
        if (task.isRunning()) {
            if (!taskRunningMap.containsKey(task)) {
                taskRunningMap.put(task, 1);
            } else {
                int count = taskRunningMap.get(task);
                count += 1;
                Logger2.info(TAG, "preTask------>" + task + " " + count);
                taskRunningMap.put(task, count);
                // Trace: the first pass that finds the task running stores 1, the second stores 2,
                // and the tenth reaches 10. At that point the entry is removed and the flag
                // cleared, so the task is skipped nine times and runs on the tenth.
                if (count == MAX_REPEAT_COUNT) {
                    Logger2.info(TAG, "release task :" + task);
                    taskRunningMap.remove(task);
                    task.setRunning(false);
                }
            }
        }
    }

    @Override
    public void setPolicy(int policy) {
        this.mPolicy = policy;
    }

    @Override
    public void handleSync() {
        Logger2.info(TAG, "handleSync start" + getThreadTag());
        setStatus(SyncGroup.STATUS_RUNNING);
        // Only one batch is taken per call; further batches wait for later handleSync calls.
        List<SyncTask> tasks = this.linkedQueue.poll();
        // When the network is unavailable, the polled batch has already left the queue and is not
        // put back.
        if (tasks == null || tasks.size() == 0 || !NetworkUtil
                .isNetworkAvailable(BaseApplication.getAppContext())) {
            Logger2.warn(TAG, "handleSync no task error");
            setStatus(SyncGroup.STATUS_IDLE);
            return;
        }

        List<SyncTask> realRuningTasks = new ArrayList<>();
        for (int index = 0; index < tasks.size(); index++) {
            SyncTask task = tasks.get(index);
            trackRunningTask(task);
            // Checked after trackRunningTask, so a task released there on its tenth sighting runs
            // in this same pass.
            if (task.isRunning()) {
                Logger2.info(TAG, "doSync download task type = "
                        + task.getType()
                        + " is running already" + getThreadTag());
                continue;
            }
            realRuningTasks.add(task);
        }

        // All downloads in the batch finish before any upload starts.
        doSync(realRuningTasks, true);
        doSync(realRuningTasks, false);
        setStatus(SyncGroup.STATUS_IDLE);
        Logger2.info(TAG, "handleSync end" + getThreadTag());
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public int getPolicy() {
        return mPolicy;
    }

    @Override
    public void setTasks(List<SyncTask> tasks) {
        // A list that CommonUtil.isEmptyList reports as empty is not queued; any other list is
        // queued as one batch for one later handleSync.
        if (CommonUtil.isEmptyList(tasks)) {
            Logger2.info(TAG, "setTasks is null");
            return;
        }
        this.linkedQueue.offer(tasks);
    }


    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
