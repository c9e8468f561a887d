/*
 * Keeps a task list and one bound owner; bind moves the observer from the old owner to the new
 * one, and runTasks empties the list before running it, so each added task runs at most once per
 * addition.
 */
package com.hihonor.mh.arch.core.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks run once when the bound owner is destroyed. Binding to an owner that is already destroyed
 * runs them at once; a null owner binds nothing. Call from the main thread.
 */
public class LifecycleEvent implements LifecycleEventObserver {
    public final List<Runnable> tasks = new ArrayList<>();

    public LifecycleOwner owner;

    public LifecycleEvent() {
    }

    /**
     * Bound to the owner from the start.
     */
    public LifecycleEvent(LifecycleOwner owner) {
        bind(owner);
    }

    /**
     * Replaces the tasks with this one.
     */
    public LifecycleEvent setTask(Runnable task) {
        tasks.clear();
        // A null task clears the list and adds nothing.
        return addTask(task);
    }

    public LifecycleEvent addTask(Runnable task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public LifecycleEvent bind(LifecycleOwner lifecycleOwner) {
        // Binding the same owner again does nothing, even after it was destroyed, so tasks added
        // after that only run through runTasks.
        if (lifecycleOwner == null || lifecycleOwner == owner) {
            return this;
        }
        if (owner != null) {
            // Stops the old owner's ON_DESTROY from running the tasks once a new owner is bound.
            owner.getLifecycle().removeObserver(this);
        }
        owner = lifecycleOwner;
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            runTasks();
        } else {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        return this;
    }

    /**
     * Same as bind.
     */
    public LifecycleEvent bindTo(LifecycleOwner lifecycleOwner) {
        return bind(lifecycleOwner);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            runTasks();
        }
    }

    public void runTasks() {
        // Iterating over a copy lets a task add tasks or call runTasks without touching the list
        // being looped over; a task that throws stops the rest, which are already cleared.
        List<Runnable> pending = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : pending) {
            task.run();
        }
    }
}
