/*
 * onStartCommand runs on the calling thread and only reads the request from the intent. It then
 * queues the work on the single-thread executor made in onCreate, so requests never run in
 * parallel and run in the order they arrive. Each request is filtered first: classes of the wrong
 * kind are dropped, and a request with no usable group class or no task classes does nothing but
 * still ends its start. The executor lives as long as the service and is shut down in onDestroy.
 */
package com.hihonor.heartstudy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import health.sync.task.model.SyncGroup;
import health.sync.task.model.SyncTask;
import app.util2.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs cloud sync groups dispatched under policy 0 (DataSyncManagerImpl). Each start carries a
 * group class and the task classes; the groups are built from them and run one start after the
 * other on the service's own worker thread. The service stops itself when the last start is done.
 */
public class CloudSyncService extends Service {
    public static final String TAG = "CloudSyncService";

    /**
     * startSync writes both keys, and getGroupClass and getTaskClasses read them; the values are a
     * Class and an ArrayList of Class, both Serializable.
     */
    public static final String EXTRA_GROUP_CLASS = "sync_group_class";

    public static final String EXTRA_TASK_CLASSES = "sync_task_classes";

    private ExecutorService worker;

    /**
     * Starts the service with one sync request.
     *
     * @param context context
     * @param groupClass group the tasks are run in
     * @param taskClasses task classes to run
     * @throws IllegalStateException when the app may not start a service now (in the background)
     */
    public static void startSync(Context context, Class<? extends SyncGroup> groupClass,
        ArrayList<Class<? extends SyncTask>> taskClasses) {
        Intent intent = new Intent(context, CloudSyncService.class);
        intent.putExtra(EXTRA_GROUP_CLASS, groupClass);
        intent.putExtra(EXTRA_TASK_CLASSES, taskClasses);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read here, before queuing, so the lambda captures plain values rather than the intent.
        final Class<? extends SyncGroup> groupClass = getGroupClass(intent);
        final Class<? extends SyncTask>[] taskClasses = getTaskClasses(intent);
        worker.execute(() -> {
            try {
                // taskClasses is never null, since getTaskClasses always returns an array,
                // possibly an empty one.
                if (groupClass == null || taskClasses.length == 0) {
                    Logger2.info(TAG, "no sync request");
                    return;
                }
                List<SyncGroup> groups = SyncGroup.createGroups(groupClass, taskClasses);
                Logger2.info(TAG, "sync groups:" + groups.size());
                for (SyncGroup group : groups) {
                    // Every group gets policy 0 before handleSync, whatever policy it was created
                    // with.
                    group.setPolicy(0);
                    group.handleSync();
                }
            } finally {
                // Stops only when no later start is waiting.
                stopSelf(startId);
            }
        });
        // A request lost with the process is not redelivered; the next dispatch syncs again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Queued work still runs; no new work is accepted.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends SyncGroup> getGroupClass(Intent intent) {
        Serializable extra = intent == null ? null : intent.getSerializableExtra(EXTRA_GROUP_CLASS);
        // A missing extra, a value that is not a Class, or a class that does not extend SyncGroup
        // all yield null.
        if (extra instanceof Class && SyncGroup.class.isAssignableFrom((Class<?>) extra)) {
            return (Class<? extends SyncGroup>) extra;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends SyncTask>[] getTaskClasses(Intent intent) {
        List<Class<? extends SyncTask>> result = new ArrayList<>();
        Serializable extra = intent == null ? null : intent.getSerializableExtra(EXTRA_TASK_CLASSES);
        // Anything other than a List, including a missing extra, gives an empty array. Inside a
        // list, only Class objects assignable to SyncTask are kept, so [A.class, "x", B.class]
        // with A and B both tasks yields [A, B].
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof Class && SyncTask.class.isAssignableFrom((Class<?>) item)) {
                    result.add((Class<? extends SyncTask>) item);
                }
            }
        }
        return result.toArray(new Class[0]);
    }
}
