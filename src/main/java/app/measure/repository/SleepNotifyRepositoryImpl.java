/*
 * Implements TextApi on BasePresenter. Its only action is release, which calls dispose; the fetch
 * and submit text methods have empty bodies and never call their callbacks.
 */
package app.measure.repository;

import app.health.heart.repository.api.local.TextApi;
import app.rx.BasePresenter;
import base.callback.ResultCallback;

public class SleepNotifyRepositoryImpl extends BasePresenter implements TextApi {

    @Override
    public void release() {
        dispose();
    }

    @Override
    public void fetchTextByKind(int mLocationMode, String packageName, ResultCallback<String> callback) {

    }

    @Override
    public void submitText(int mLocationMode, String text, ResultCallback<String> callback) {

    }

    @Override
    public void fetchText(int mLocationMode, String text, ResultCallback<String> callback) {

    }

}
