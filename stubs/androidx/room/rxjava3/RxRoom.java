// Stand-in for androidx.room:room-rxjava3 (not served by any registry here): the createSingle that the
// generated DAOs (com/hihonor/dralenor/room/dao/*_Impl) call.
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    /**
     * The query runs on each subscription, on the subscribing thread. A null result fails the Single
     * with EmptyResultSetException; anything the callable throws reaches the subscriber as an error.
     */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.create(emitter -> {
            T result = callable.call();
            if (result == null) {
                emitter.tryOnError(new EmptyResultSetException("Query returned empty result set"));
                return;
            }
            emitter.onSuccess(result);
        });
    }
}
