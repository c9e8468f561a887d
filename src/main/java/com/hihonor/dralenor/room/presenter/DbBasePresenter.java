/*
 * Runs RxJava work on the IO scheduler and delivers results on the Android main thread, tracking
 * each subscription in one CompositeDisposable so onUnsubscribe can cancel whatever is still
 * pending. Writes go through addDisposable with an optional Action, and reads go through
 * addQueryDisposable with a DbCallback. Both remove their own subscription from the composite once
 * it ends. After onUnsubscribe nulls the composite, both add methods return without subscribing,
 * so a presenter cannot be reused.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.intf.DbCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 数据库基础服务
 */
public abstract class DbBasePresenter {
    public CompositeDisposable mCompositeSubscription;

    public DbBasePresenter() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
    }

    public void addDisposable(Completable observer) {
        addDisposable(observer, null);
    }

    public void addDisposable(Completable observer, Action callback) {
        if (mCompositeSubscription == null) {
            return;
        }
        // A one-slot array lets the anonymous callbacks reach the Disposable that subscribe
        // returns afterwards, since a captured local must be effectively final.
        final Disposable[] disposables = new Disposable[1];
        disposables[0] = observer.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action() {
                @Override
                public void run() throws Throwable {
                    // The optional Action runs first, on the main thread, and then the finished
                    // subscription is removed and disposed so the composite stops holding it.
                    if (callback != null) {
                        callback.run();
                    }
                    if (disposables[0] != null) {
                        mCompositeSubscription.remove(disposables[0]);
                        disposables[0] = null;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On error the caller's Action is not run and receives nothing; only the
                    // subscription is removed.
                    if (disposables[0] != null) {
                        mCompositeSubscription.remove(disposables[0]);
                        disposables[0] = null;
                    }
                }
            });
        mCompositeSubscription.add(disposables[0]);
    }

    public <T> void addQueryDisposable(Single<List<T>> observer, DbCallback<T> callback) {
        if (mCompositeSubscription == null) {
            return;
        }
        final Disposable[] disposables = new Disposable[1];
        disposables[0] = observer.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<T>>() {
                @Override
                public void accept(List<T> list) {
                    // Success reports (true, list) and failure reports (false, null), so callers
                    // must check the flag before touching the list.
                    if (callback != null) {
                        callback.call(true, list);
                    }
                    if (disposables[0] != null) {
                        mCompositeSubscription.remove(disposables[0]);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (callback != null) {
                        callback.call(false, null);
                    }
                    if (disposables[0] != null) {
                        mCompositeSubscription.remove(disposables[0]);
                    }
                }
            });
        mCompositeSubscription.add(disposables[0]);
    }

    /**
     * clear disposes every pending subscription, so callbacks of unfinished work never run;
     * nulling the field then turns later add calls into no-ops.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

}
