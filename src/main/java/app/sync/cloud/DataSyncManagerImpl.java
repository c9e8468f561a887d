/*
 * Routes cloud sync work and device sync requests by an integer policy. Cloud work is a SyncGroup
 * holding SyncTask instances. Policy 0 hands the group class and task classes to CloudSyncService.
 * Policy 1 builds groups and runs each one on a new RxJava thread. Policy 2 takes the group and
 * its tasks from TaskRegistry and runs them on the caller's thread. Groups from policies 1 and 2,
 * and those from dispatchTasks, reach enqueueGroup, which picks the thread from the group's own
 * policy, so that policy must be set before the group is queued. Device and sleep sync requests,
 * cancellation and callback registration go to the DeviceSyncImpl and SleepSyncImpl singletons.
 */
package app.sync.cloud;

import com.hihonor.heartstudy.datas.sync.cloud.tasks.AccountTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.AgreementTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.CityTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.DeviceConnectTimeTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.DeviceTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartHealthyTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HighRiskStatisticsUploadTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.QuestionnaireAnswerTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.SleepApneaTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.SleepQuestionnaireTask;
import com.hihonor.heartstudy.datas.sync.cloud.tasks.UploadOriginalTask;
import com.hihonor.heartstudy.service.CloudSyncService;
import com.hihonor.lib.base.app.BaseApplication;

import health.sync.TaskRegistry;
import health.sync.task.SyncTaskManager;
import health.sync.task.model.CloudSyncTaskManager;
import health.sync.task.model.SyncGroup;
import health.sync.task.model.SyncTask;
import app.sync.callback.SyncCallback;
import app.sync.device.DeviceSyncImpl;
import app.sync.device.SleepSyncImpl;
import dralenor.util.CommonUtil;
import app.util2.Logger2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSyncManagerImpl implements SyncTaskManager {
    public static final String TAG = "DataSyncManagerImpl";

    public static volatile DataSyncManagerImpl instance;

    /**
     * Double-checked locking: the volatile field means a thread that sees the instance as non-null
     * also sees it fully constructed, and after creation the lock is skipped.
     */
    public static DataSyncManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DataSyncManagerImpl.class) {
                if (instance == null) {
                    instance = new DataSyncManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatchTaskTypes(int policy, Class<? extends SyncTask>[] taskClasses) {
        // A null or empty array dispatches nothing; otherwise the classes go under a
        // CloudSyncTaskManager group.
        if (taskClasses == null || taskClasses.length == 0) {
            return;
        }
        dispatchGroupedTypes(policy, CloudSyncTaskManager.class, taskClasses);
    }

    /**
     * Returns a new array of the eleven cloud task classes. reset clears these from TaskRegistry
     * and setPolicy dispatches them, so a class added here is covered by both.
     */
    private Class<? extends SyncTask>[] getAllTaskClasses() {
        Class<? extends SyncTask>[] taskClasses = new Class[] {
            DeviceTask.class, QuestionnaireAnswerTask.class, HeartHealthyTask.class,
            SleepQuestionnaireTask.class, CityTask.class, AgreementTask.class, SleepApneaTask.class,
            AccountTask.class, DeviceConnectTimeTask.class, HighRiskStatisticsUploadTask.class,
            UploadOriginalTask.class
        };
        return taskClasses;
    }

    @Override
    public void dispatchGroupedTypes(int policy, Class<? extends SyncGroup> clazz,
        Class<? extends SyncTask>[] taskClasses) {
        Logger2.info(TAG, "startCloudSync policy：" + policy);
        // Policy 0: CloudSyncService gets the group class and a resizable copy of the task class
        // list.
        if (policy == 0) {
            try {
                CloudSyncService.startSync(BaseApplication.getAppContext(), clazz,
                    new ArrayList<>(Arrays.asList(taskClasses)));
            } catch (IllegalStateException ex) {
                Logger2.error(TAG, "startActionSync: ", ex);
                // the service could not be started, run the groups on a new thread instead
                dispatchGroupedTypes(1, clazz, taskClasses);
            }
        } else if (policy == 2) {
            // Policy 2: the group and each task instance come from TaskRegistry. A task class with
            // no instance is skipped, and if the group has no instance nothing runs. Because the
            // group is tagged 2, enqueueGroup calls handleSync on this thread, so this call
            // returns only after handleSync does.
            TaskRegistry.getInstance().getInstance(clazz).ifPresent(group -> {
                group.setPolicy(policy);
                List<SyncTask> taskList = new ArrayList<>();
                // Covers direct calls with null or empty taskClasses, which leave the group with
                // an empty task list.
                if (taskClasses != null && taskClasses.length > 0) {
                    for (Class<? extends SyncTask> taskClass : taskClasses) {
                        TaskRegistry.getInstance().getInstance(taskClass).ifPresent(taskList::add);
                    }
                }
                group.setTasks(taskList);
                enqueueGroup(group);
            });
        } else if (policy == 1) {
            // Policy 1: SyncGroup.createGroups builds the groups. Each one is tagged 1, so
            // enqueueGroup starts each group on its own new thread.
            List<SyncGroup> groupList = SyncGroup.createGroups(clazz, taskClasses);
            if (!CommonUtil.isEmptyList(groupList)) {
                for (SyncGroup group : groupList) {
                    group.setPolicy(policy);
                    enqueueGroup(group);
                }
            } else {
                Logger2.info(TAG, "group task is empty");
            }
        } else {
            // Any other policy is only logged and dispatches nothing.
            Logger2.info(TAG, "startCloudSync else");
        }
    }

    @Override
    public void dispatchTasks(int policy, SyncTask[] tasks) {
        if (tasks == null || tasks.length == 0) {
            return;
        }
        // Wraps ready-made task instances in a new CloudSyncTaskManager group. The ArrayList copy
        // gives the group a resizable list rather than the fixed-size Arrays.asList view. A policy
        // other than 1 or 2 makes enqueueGroup only log, so those tasks never run.
        SyncGroup group = new CloudSyncTaskManager();
        group.setPolicy(policy);
        List<SyncTask> tasks1 = new ArrayList<>();
        List<SyncTask> taskList = Arrays.asList(tasks);
        tasks1.addAll(taskList);
        group.setTasks(tasks1);
        enqueueGroup(group);
    }

    @Override
    public void reset() {
        // Calls removeInstance for each class from getAllTaskClasses; task classes outside that
        // list are left in TaskRegistry.
        Class<? extends SyncTask>[] taskClasses = getAllTaskClasses();
        for (Class<? extends SyncTask> clazz : taskClasses) {
            TaskRegistry.getInstance().removeInstance(clazz);
        }
    }

    @Override
    public void registerCallback(int policy, SyncCallback callback) {
        // Policy 1 requests device sync, policy 2 requests sleep sync, and any other value
        // requests both, each with the same callback.
        CommonUtil.logSyncTime("startDeviceSync 开始同步数据：" + policy);
        if (policy == 1) {
            DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).requestSync(callback);
        } else if (policy == 2) {
            SleepSyncImpl.getInstance(BaseApplication.getAppContext()).requestSync(callback);
        } else {
            DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).requestSync(callback);
            SleepSyncImpl.getInstance(BaseApplication.getAppContext()).requestSync(callback);
        }
    }

    /**
     * The policy argument is not read; DeviceTask always goes through the policy 1 path of
     * dispatchGroupedTypes.
     */
    @Override
    public void unregisterCallback(int policy) {
        // only the device task is dispatched here
        dispatchTaskTypes(1, new Class[] {DeviceTask.class});
    }

    /**
     * The policy argument is not read; every class from getAllTaskClasses is dispatched through
     * the policy 1 path.
     */
    @Override
    public void setPolicy(int policy) {
        dispatchTaskTypes(1, getAllTaskClasses());
    }

    @Override
    public void enqueueGroup(SyncGroup group) {
        // Policy 2 runs handleSync on the calling thread. Policy 1 schedules it on a new RxJava
        // thread and returns at once. Any other policy, such as 0 passed to dispatchTasks, is
        // logged and the group is dropped.
        if (group.getPolicy() == 2) {
            group.handleSync();
        } else if (group.getPolicy() == 1) {
            Schedulers.newThread().scheduleDirect(group::handleSync);
        } else {
            Logger2.info(TAG, "error policy. sync finish");
        }
    }

    /**
     * Stops both device-side syncs: DeviceSyncImpl through cancelSync and SleepSyncImpl through
     * cancelTasks.
     */
    public void stopAllDeviceSync() {
        DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).cancelSync();
        SleepSyncImpl.getInstance(BaseApplication.getAppContext()).cancelTasks();
    }

    /**
     * Registers syncCallback with DeviceSyncImpl for policy 1, with SleepSyncImpl for policy 2 and
     * with both otherwise; nothing is cancelled here.
     */
    public void stopDeviceSync(int policy, SyncCallback syncCallback) {
        if (policy == 1) {
            DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).registerCallback(syncCallback);
        } else if (policy == 2) {
            SleepSyncImpl.getInstance(BaseApplication.getAppContext()).registerCallback(syncCallback);
        } else {
            DeviceSyncImpl.getInstance(BaseApplication.getAppContext()).registerCallback(syncCallback);
            SleepSyncImpl.getInstance(BaseApplication.getAppContext()).registerCallback(syncCallback);
        }
    }
}
