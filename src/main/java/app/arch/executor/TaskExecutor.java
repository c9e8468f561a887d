/*
 * Contract for disk-IO and main-thread scheduling. execute runs a task inline when called on the
 * main looper's thread and posts it otherwise.
 */
package app.arch.executor;

import android.os.Looper;

import androidx.annotation.NonNull;

public interface TaskExecutor {
  void executeOnDiskIO(@NonNull Runnable runnable);

  void postToMainThread(@NonNull Runnable runnable);

  default void execute(@NonNull Runnable task) {
    if (isMainThread()) {
      task.run();
    } else {
      postToMainThread(task);
    }
  }

  default boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
