/*
 * View model whose createResource supplies a SleepNotifyRepositoryImpl as its TextApi; the body is
 * the same as HeartHomeViewModel's.
 */
package com.hihonor.dralenor.viewmodel.home;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.measure.repository.SleepNotifyRepositoryImpl;
import app.health.heart.repository.api.local.TextApi;

public class NewHomeViewModel extends BaseMvvmViewModel<TextApi> {

    @Override
    public TextApi createResource() {
        return new SleepNotifyRepositoryImpl();
    }

}
