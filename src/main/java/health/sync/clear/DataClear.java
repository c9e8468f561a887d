/*
 * Contract for wiping the app's data in three local stages (memory, database, key-value store)
 * plus a server-side wipe, with failure reported through HealthyException or a boolean callback.
 * clearAll chains the local stages on an RxJava io thread and delivers a single true or false to
 * the caller on the Android main thread.
 */
package health.sync.clear;

import app.util2.Logger2;
import com.hihonor.lib.data.HealthyException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public interface DataClear {

    void clearMemory() throws HealthyException;

    void clearDatabase() throws HealthyException;

    void clearKeyValue() throws HealthyException;

    void clearServer(ClearCallback clearCallback);

    interface ClearCallback {
        void callback(boolean success);
    }

    default void clearAll(ClearCallback clearCallback) {
        Observable<Boolean> observable =
                Observable.create(emitter -> {
                    try {
                        Logger2.info("DataClear", "clear start");
                        clearMemory();
                        clearDatabase();
                        clearKeyValue();
                        emitter.onNext(true);
                    } catch (HealthyException e) {
                        emitter.onNext(false);
                    }
                });
        Disposable disposal = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        result -> {
                            // A null callback is allowed; the result is then dropped.
                            if (clearCallback != null) {
                                clearCallback.callback(result);
                            }
                        });
        // isDisposed is read right after subscribe returns, while the clearing may still be
        // running on the io thread.
        Logger2.info("DataClear", "clear end = " + disposal.isDisposed());
    }

}
