/*
 * Process-wide registry, built on ObjectFactory, that hands out shared task and group instances;
 * getInstance creates the singleton lazily with double-checked locking on the volatile field.
 */
package health.sync;

import base.factory.ObjectFactory;
import health.sync.task.model.SyncGroup;

import java.util.Optional;

/**
 * 任务注册
 */
public class TaskRegistry extends ObjectFactory {
    public static volatile TaskRegistry INSTANCE;

    public TaskRegistry() {
    }

    public static TaskRegistry getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskRegistry.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskRegistry();
                }
            }
        }
        return INSTANCE;
    }

    public Optional<? extends SyncGroup> findTask(
            int group, Class<? extends SyncGroup> taskClass) {
        // The key uses only SyncGroup's canonical name and the group number, so taskClass takes no
        // part in it; group 2 always maps to the key ending in "_2".
        final String key = SyncGroup.class.getCanonicalName() + "_" + group;
        return getOrCreateInstance(key, taskClass);
    }

}
