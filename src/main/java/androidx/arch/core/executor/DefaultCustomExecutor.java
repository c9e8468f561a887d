/*
 * Adapts the TaskExecutor interface to the shared ArchTaskExecutor singleton, so disk work and
 * main-thread work both run on its executors.
 */
package androidx.arch.core.executor;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.arch.executor.TaskExecutor;

@SuppressLint("RestrictedApi")
@Keep
public final class DefaultCustomExecutor implements TaskExecutor {
    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        // Forwards to executeOnMainThread, not postToMainThread.
        ArchTaskExecutor.getInstance().executeOnMainThread(runnable);
    }
}
