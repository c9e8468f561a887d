/*
 * Process-wide TaskExecutor singleton that hands disk-IO and main-thread work to a delegate you
 * can replace, with a built-in default as the fallback. The static Executor fields call
 * getInstance on every run, so they follow later setDelegate calls.
 */
package app.arch.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.DefaultCustomExecutor;

import java.util.concurrent.Executor;

public class ArchExecutors implements TaskExecutor {
  public static volatile ArchExecutors instance;

  /**
   * The lambda resolves the singleton when it runs, not when the class loads.
   */
  @NonNull public static final Executor mainThreadExecutor =
      runnable -> getInstance().postToMainThread(runnable);
  @NonNull public static final Executor diskIoExecutor =
      runnable -> getInstance().executeOnDiskIO(runnable);

  public final TaskExecutor defaultExecutor = new DefaultCustomExecutor();

  public TaskExecutor delegate = defaultExecutor;

  @NonNull
  public static Executor getDiskIoExecutor() {
    return diskIoExecutor;
  }

  @NonNull
  public static ArchExecutors getInstance() {
    // Double-checked locking on a volatile field lets concurrent first callers create exactly one
    // instance.
    if (instance == null) {
      synchronized (ArchExecutors.class) {
        if (instance == null) {
          instance = new ArchExecutors();
        }
      }
    }
    return instance;
  }

  @NonNull
  public static Executor getMainThreadExecutor() {
    return mainThreadExecutor;
  }

  @Override
  public void executeOnDiskIO(@NonNull Runnable runnable) {
    delegate.executeOnDiskIO(runnable);
  }

  public void setDelegate(@Nullable TaskExecutor taskExecutor) {
    // Passing null restores the default, so delegate itself is never set to null here.
    delegate = taskExecutor == null ? defaultExecutor : taskExecutor;
  }

  @Override
  public void postToMainThread(@NonNull Runnable runnable) {
    delegate.postToMainThread(runnable);
  }
}
