/*
 * Routes stream items from the answering side to calling-side completers through a static
 * two-level concurrent map, keyed first by context and then by stream id. subscribe registers a
 * completer and returns a disposer, and dispatch looks the completer up and hands it the item.
 * After disposal, dispatch finds nothing for that id.
 */
package app.platform.kit.module.aidl;

import app.platform.kit.module.TaskContext;
import tasks.stream.Disposable2;
import tasks.stream.TaskCompleter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calling side of a bridged stream: the items the answering side sends for a stream id are handed
 * to the completer subscribed for that id on that context.
 */
public final class StreamBridge {
    private static final Map<TaskContext, Map<Long, TaskCompleter>> SUBSCRIBERS = new ConcurrentHashMap<>();

    private StreamBridge() {
    }

    /**
     * Subscribes the completer to the stream with the id; disposing the result unsubscribes it.
     */
    public static Disposable2 subscribe(TaskContext context, TaskCompleter completer, Long id) {
        // A second subscribe with the same context and id replaces the earlier completer.
        SUBSCRIBERS.computeIfAbsent(context, key -> new ConcurrentHashMap<>()).put(id, completer);
        return () -> {
            Map<Long, TaskCompleter> streams = SUBSCRIBERS.get(context);
            if (streams != null) {
                streams.remove(id);
            }
        };
    }

    /**
     * Hands an item of the stream with the id to its subscriber; false when there is none.
     */
    @SuppressWarnings("unchecked")
    public static boolean dispatch(TaskContext context, Long id, Object item) {
        Map<Long, TaskCompleter> streams = SUBSCRIBERS.get(context);
        TaskCompleter completer = streams == null ? null : streams.get(id);
        // An item for an unknown context or id, or for a disposed subscription, is dropped, and
        // the drop is reported by returning false.
        if (completer == null) {
            return false;
        }
        completer.setResult(item);
        return true;
    }
}
