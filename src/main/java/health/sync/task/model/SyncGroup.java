/*
 * Contract for a group of sync tasks, filled with setTasks and run with handleSync, plus status
 * and callback-thread policy constants. createGroups turns task classes into group instances. It
 * resolves each class to a shared task through TaskRegistry and buckets the tasks by getGroup().
 * It then gives each bucket to the group instance that TaskRegistry.findTask returns for that
 * group number.
 */
package health.sync.task.model;

import health.sync.TaskRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface SyncGroup extends Serializable {
    int STATUS_IDLE = 0;
    int STATUS_RUNNING = 1;
    int STATUS_FAILED = -1;

    int POLICY_NONE = 0;
    int POLICY_MAIN_THREAD = 1;
    int POLICY_BACKGROUND = 2;

    static List<SyncGroup> createGroups(Class<? extends SyncGroup> group,
                                        Class<? extends SyncTask>[] taskTypes) {
        List<SyncGroup> groups = new ArrayList<>();
        // Null or empty input yields an empty list, not null.
        if (taskTypes == null || taskTypes.length == 0) {
            return groups;
        }
        Map<Integer, List<SyncTask>> tasksMap = new HashMap<>();
        int count = taskTypes.length;

        // Example: types A and C with getGroup() 0 and B with getGroup() 1 give the buckets {0:
        // [A, C], 1: [B]}, which later become two groups.
        for (int index = 0; index < count; index++) {
            Optional<?> result = TaskRegistry.getInstance()
                    .getInstance(taskTypes[index]);
            // Classes that TaskRegistry cannot supply are skipped without a log.
            if (result.isPresent()) {
                SyncTask task = (SyncTask) result.get();
                if (tasksMap.containsKey(task.getGroup())) {
                    tasksMap.get(task.getGroup()).add(task);
                } else {
                    List<SyncTask> tasks = new ArrayList<>();
                    tasks.add(task);
                    tasksMap.put(task.getGroup(), tasks);
                }
            }
        }

        // Groups are returned in HashMap iteration order, not the order of taskTypes.
        Set<Map.Entry<Integer, List<SyncTask>>> entries =
                tasksMap.entrySet();
        for (Map.Entry<Integer, List<SyncTask>> entry : entries) {
            if (entry == null) {
                continue;
            }
            Optional<? extends SyncGroup> optional = TaskRegistry.getInstance()
                    .findTask(entry.getKey(), group);
            // A bucket whose group instance is absent is dropped along with its tasks.
            if (optional.isPresent()) {
                SyncGroup syncGroup = optional.get();
                syncGroup.setTasks(entry.getValue());
                groups.add(syncGroup);
            }
        }

        return groups;
    }

    void setPolicy(int policy);

    void handleSync();

    int getStatus();

    /**
     * Implementations that keep this default report POLICY_NONE, which CloudSyncTaskManager treats
     * like POLICY_MAIN_THREAD.
     */
    default int getPolicy() {
        return POLICY_NONE;
    }

    void setTasks(List<SyncTask> tasks);

    void setStatus(int status);
}
