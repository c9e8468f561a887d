/*
 * Page-level viewmodel for the find screen with no resource: createResource returns null.
 */
package com.hihonor.dralenor.viewmodel.find;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import base.callback.task.Task;

/**
 * 发现页面 viewmodel
 *
 */
public class FindViewModel extends BaseMvvmViewModel {

    @Override
    public Task createResource() {
        return null;
    }

}
