/*
 * Ties RxJava subscriptions to one presenter so they can be cancelled together. Every subscription
 * made through subscribeWithCallback or addDisposable joins a shared CompositeDisposable, and
 * dispose() cancels all of them.
 */
package app.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import base.callback.ResultCallback;

public class BasePresenter
{
    /**
     * Once disposed, a CompositeDisposable disposes any later addition at once, so the presenter
     * cannot start new work after dispose().
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    public void dispose() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public <RESPONSE> void subscribeWithCallback(
        Observable<RESPONSE> observable, final ResultCallback<RESPONSE> callback) {
        // Work runs on the io scheduler and results arrive on the Android main thread. The error
        // consumer keeps failures away from RxJava's global error handler, and a null callback
        // simply discards the outcome.
        disposables.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RESPONSE>() {
                @Override
                public void accept(RESPONSE response) throws Exception {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                }
            }));
    }
}
