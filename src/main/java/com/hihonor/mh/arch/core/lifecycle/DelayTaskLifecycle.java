/*
 * Registers itself on the owner's lifecycle and lets postDelayed through only while the destroyed
 * flag is false; on ON_DESTROY it unregisters and clears its own main-thread handler.
 */
package com.hihonor.mh.arch.core.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Delayed tasks on the main thread that are dropped when the owner is destroyed.
 */
public class DelayTaskLifecycle implements LifecycleEventObserver {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean destroyed;

    public DelayTaskLifecycle(@NonNull LifecycleOwner owner) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // An owner that is already destroyed never sends ON_DESTROY again, so the flag is set
            // here and nothing is registered.
            destroyed = true;
        } else {
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Runs the task after delayMillis unless the owner is destroyed first; returns false when it
     * already is.
     */
    public boolean postDelayed(Runnable task, long delayMillis) {
        if (destroyed) {
            return false;
        }
        // Returns the Handler result, which is false when the main looper is quitting.
        return handler.postDelayed(task, delayMillis);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true;
            source.getLifecycle().removeObserver(this);
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
