/*
 * Facade through which callers start sync work, wipe local or server data and register result
 * callbacks; DataManager implements it by forwarding to a SyncTaskManager and a DataClear. Work
 * can be named by task class, by task class plus group class, or as ready task objects, and
 * enqueueGroup takes an already built group. The two default methods wrap one class or task into a
 * one-element array and call the array form, so implementations only supply the array variants.
 */
package health.sync;

import health.sync.clear.DataClear.ClearCallback;
import app.sync.callback.SyncCallback;
import health.sync.task.model.SyncGroup;
import health.sync.task.model.SyncTask;

/**
 * 任务调度接口
 */
public interface SyncDispatcher {

    /**
     * 派发任务
     */
    default void dispatchTaskType(int mode, Class<? extends SyncTask> taskClass) {
        dispatchTaskTypes(mode, new Class[]{taskClass});
    }

    /**
     * 调度同步任务
     *
     * @param task 任务
     */
    default void dispatchTask(int mode, SyncTask task) {
        dispatchTasks(mode, new SyncTask[]{task});
    }

    /**
     * 派发任务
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
     * 清空所有数据
     */
    void clearAll(ClearCallback callback);

    /**
     * 清空所有服务端数据
     */
    void clearServer(ClearCallback clearCallback);

    /**
     * 设置回调线程
     */
    void setPolicy(int policy);

    /**
     * 提交任务
     */
    void enqueueGroup(SyncGroup group);

    /**
     * 注册回调
     */
    void registerCallback(SyncCallback callback);

    /**
     * 执行单个任务
     */
    void executeTask(SyncTask task);
}
