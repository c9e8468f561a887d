/*
 * Blocks the calling thread until an RxJava source delivers. Any failure is logged by its error
 * type and replaced by a fallback instead of being propagated.
 */
package app.util2;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public class RxJavaUtils {
    public static final String TAG = "RxJavaUtils";

    public static <T> T blockingFirstOrDefault(Observable<T> observable, T defaultValue) {
        try {
            // An empty observable also makes blockingFirst throw, so it too yields defaultValue.
            return observable.blockingFirst();
        } catch (Throwable error) {
            Logger2.info(TAG, "blockingFirst observable error name : " + error.getClass().getSimpleName() + "message : " + error.getMessage());
            return defaultValue;
        }
    }

    public static void awaitCompletable(Completable completable) {
        try {
            // Any error is swallowed after logging, so callers cannot tell normal completion from
            // failure.
            completable.blockingAwait();
        } catch (Throwable error) {
            Logger2.info(TAG, "blockingGet completable error " + error.getClass().getSimpleName());
        }
    }

    public static <T> T blockingGetOrDefault(Single<T> single, T defaultValue) {
        // A null single returns defaultValue untouched; on success the parameter is reused to hold
        // the result.
        if (single != null) {
            try {
                defaultValue = single.blockingGet();
            } catch (Throwable error) {
                Logger2.info(TAG, "blockingGet single error " + error.getClass().getSimpleName());
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
