/*
 * Generic fragment base that creates its presenter in onCreate through the subclass's
 * createPresenter. It also acts as that presenter's DataCallback, with empty setData and onError
 * defaults for subclasses to override.
 */
package com.hihonor.heartstudy.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.BasePresenter;
import listener.callback.DataCallback;

/**
 * Mvp fragment
 *
 * @param <T> Template
 * @param <P> Template
 */
public abstract class MvpFragment<T, P extends BasePresenter<DataCallback<T>>> extends BaseFragment implements
    DataCallback<T> {
    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter stays null until onCreate has run, so subclasses must not touch it any
        // earlier.
        presenter = createPresenter();
    }

    public abstract P createPresenter();

    @Override
    public void setData(T data) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
