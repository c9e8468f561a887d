/*
 * Contract for the engine behind DataManager. It dispatches tasks by class, by group or as objects
 * and queues prepared groups. It sets the callback-thread policy and resets state. It also keeps
 * result callbacks keyed by an int mode, so unregisterCallback removes by mode, not by callback
 * object.
 */
package health.sync.task;

import app.sync.callback.SyncCallback;
import health.sync.task.model.SyncGroup;
import health.sync.task.model.SyncTask;

public interface SyncTaskManager {
    /**
     * Mode values equal SyncConstants.MODE_FIRST, MODE_SECOND and MODE_NONE.
     */
    int MODE_FIRST = 1;

    int MODE_SECOND = 2;

    int MODE_NONE = 0;

    /**
     * 派发同步任务
     */
    void dispatchTaskTypes(int mode, Class<? extends SyncTask>[] taskClass);

    /**
     * 按分组，调度同步任务
     */
    void dispatchGroupedTypes(int mode, Class<? extends SyncGroup> group,
                              Class<? extends SyncTask>[] taskTypes);


    /**
     * 调度同步任务
     *
     * @param tasks 任务数组
     */
    void dispatchTasks(int mode, SyncTask[] tasks);

    /**
     * 重置同步状态
     */
    void reset();

    /**
     * 注册回调
     */
    void registerCallback(int mode, SyncCallback callback);

    /**
     * 注销回调
     */
    void unregisterCallback(int mode);

    /**
     * 设置运行策略
     */
    void setPolicy(int policy);

    /**
     * 任务分组入队
     */
    void enqueueGroup(SyncGroup taskGroup);
}
