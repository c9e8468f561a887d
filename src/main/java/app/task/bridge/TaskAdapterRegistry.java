/*
 * Maps a result type to the TaskAdapter class that carries it. Observable2 and PendingTask are
 * registered by default, and register adds or replaces an entry.
 */
package app.task.bridge;

import tasks.stream.Observable2;
import app.platform.kit.task.PendingTask;

import java.util.HashMap;
import java.util.Map;

public class TaskAdapterRegistry {
    public static Map<Class, Class<? extends TaskAdapter>> adapters = new HashMap<>();

    static {
        adapters.put(Observable2.class, StreamAdapter.class);
        adapters.put(PendingTask.class, TaskListenerAdapter.class);
    }

    public static void register(Class<?> type, Class<? extends TaskAdapter> handler) {
        adapters.put(type, handler);
    }

    public static TaskAdapter findAdapter(Class<?> taskType) {
        for (Map.Entry<Class, Class<? extends TaskAdapter>> entry : adapters.entrySet()) {
            // A key matches taskType itself or any supertype of it. HashMap order is unspecified,
            // so a type matching two keys may get either adapter. A failed instantiation returns
            // null, the same as no match.
            if (entry.getKey().isAssignableFrom(taskType)) {
                try {
                    return entry.getValue().newInstance();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
