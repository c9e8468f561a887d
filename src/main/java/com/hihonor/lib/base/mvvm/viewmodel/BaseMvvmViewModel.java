/*
 * Holds a loading status as LiveData and a Task resource that the subclass creates at
 * construction, and releases that resource when the view model is cleared.
 */
package com.hihonor.lib.base.mvvm.viewmodel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import base.callback.task.Task;

/**
 * 基础MVVM ViewModel
 *
 */
public abstract class BaseMvvmViewModel<R extends Task> extends ViewModel implements LifecycleObserver {
    /**
     * 状态标签
     */
    public MutableLiveData<Integer> status = new MutableLiveData<>();

    public R resource;

    public BaseMvvmViewModel() {
        // Called from the base constructor, so the subclass's own fields are not yet initialized
        // when createResource runs.
        this.resource = createResource();
    }

    /**
     * 得到状态,
     *
     * @return LiveData
     */
    public MutableLiveData<Integer> getStatus() {
        return status;
    }

    public void showLoading() {
        // LiveData.setValue must be called on the main thread.
        status.setValue(ViewStatus.LOADING);
    }

    /**
     * 设置状态,
     *
     * @param status 状态
     */
    public void setStatus(MutableLiveData<Integer> status) {
        this.status = status;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (this.resource != null) {
            this.resource.release();
        }
    }

    public abstract R createResource();
}
