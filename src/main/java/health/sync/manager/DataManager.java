/*
 * Singleton entry point for sync and data wiping. It implements SyncDispatcher by passing
 * dispatch, policy, group and callback calls to a SyncTaskManager and clearing calls to a
 * DataClear. The default instance pairs DataSyncManagerImpl with the DataClear from TaskRegistry,
 * falling back to a new DataClearImpl. executeTask is the one method that does the work itself,
 * running a single task's download and upload through ThreadPoolUtil.
 */
package health.sync.manager;

import androidx.annotation.NonNull;

import app.util2.Logger2;
import health.sync.SyncDispatcher;
import health.sync.TaskRegistry;
import health.sync.clear.DataClear;
import health.sync.clear.DataClear.ClearCallback;
import health.sync.clear.impl.DataClearImpl;
import health.sync.task.SyncException;
import health.sync.task.SyncTaskManager;
import app.sync.callback.SyncCallback;
import app.sync.cloud.DataSyncManagerImpl;
import health.sync.task.model.SyncGroup;
import health.sync.task.model.SyncTask;
import dralenor.util.ThreadPoolUtil;

public class DataManager implements SyncDispatcher {
    public static volatile DataManager INSTANCE;
    public DataClear dataClear;
    public SyncTaskManager syncDispatcher;

    public DataManager(@NonNull SyncTaskManager syncDispatcher,
                       @NonNull DataClear dataClear) {
        this.syncDispatcher = syncDispatcher;
        this.dataClear = dataClear;
    }

    /**
     * Double-checked locking on the volatile INSTANCE; the first call builds the default pairing
     * through the no-argument constructor.
     */
    public static DataManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void dispatchTaskTypes(int mode, Class<? extends SyncTask>[] taskClass) {
        syncDispatcher.dispatchTaskTypes(mode, taskClass);
    }

    @Override
    public void dispatchGroupedTypes(int mode, Class<? extends SyncGroup> group,
                                     Class<? extends SyncTask>[] taskTypes) {
        syncDispatcher.dispatchGroupedTypes(mode, group, taskTypes);
    }

    @Override
    public void dispatchTasks(int mode, SyncTask[] tasks) {
        syncDispatcher.dispatchTasks(mode, tasks);
    }

    @Override
    public void reset() {
        // Resets the DataSyncManagerImpl singleton directly rather than the syncDispatcher field,
        // so an instance built with another SyncTaskManager still resets DataSyncManagerImpl.
        DataSyncManagerImpl.getInstance().reset();
    }

    @Override
    public void clearAll(ClearCallback callback) {
        dataClear.clearAll(callback);
    }

    @Override
    public void clearServer(ClearCallback callback) {
        dataClear.clearServer(callback);
    }

    @Override
    public void setPolicy(int policy) {
        syncDispatcher.setPolicy(policy);
    }

    @Override
    public void enqueueGroup(SyncGroup group) {
        syncDispatcher.enqueueGroup(group);
    }

    @Override
    public void registerCallback(SyncCallback callback) {
        // Always registers under mode 0, the value of SyncTaskManager.MODE_NONE.
        syncDispatcher.registerCallback(0, callback);
    }

    @Override
    public void executeTask(SyncTask task) {
        ThreadPoolUtil.runAsync(() -> {
            task.setRunning(true);
            // Download runs before upload; a SyncException in download skips upload and makes the
            // result false.
            boolean result = true;
            try {
                task.download();
                task.upload();
            } catch (SyncException e) {
                result = false;
                Logger2.error("DataManagerImpl", "error");
            }

            // The running flag is cleared after a caught SyncException too, and the callback runs
            // on the thread ThreadPoolUtil.runAsync used, not the main thread.
            task.setRunning(false);
            if (task.getCallback() != null) {
                task.getCallback().callback(result);
            }

        });
    }

    public DataManager() {
        // Optional.orElse evaluates its argument eagerly, so a DataClearImpl is constructed even
        // when the registry returns one.
        this(DataSyncManagerImpl.getInstance(),
                (DataClear) TaskRegistry.getInstance().getInstance(
                        DataClearImpl.class).orElse(new DataClearImpl()));
    }

}
