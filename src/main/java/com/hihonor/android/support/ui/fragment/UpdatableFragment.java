/*
 * Abstract base for fragments that load a list of T asynchronously, defining the startLoad,
 * onLoadReset and onDataLoaded hooks.
 */
package com.hihonor.android.support.ui.fragment;

import android.app.Fragment;
import android.os.AsyncTask;

import java.util.List;

/**
 * @Description: a generic framework for async loading data and updates ui
 */
public abstract class UpdatableFragment<T> extends Fragment {
    public AsyncTask initialTask;
    public AsyncTask backgroundTask;
    public AsyncTask reloadTask;

    @Override
    public void onDestroy() {
        // Each of the three task fields that is set is cancelled with interruption allowed.
        super.onDestroy();
        if (initialTask != null) {
            initialTask.cancel(true);
        }
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }
        if (reloadTask != null) {
            reloadTask.cancel(true);
        }
    }

    public abstract void onLoadReset();

    public abstract void startLoad();

    public abstract void onDataLoaded(List<T> data);
}
