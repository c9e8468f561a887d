/*
 * Cancellation handle passed to observers through onSubscribe and returned by consumer-style
 * subscriptions.
 */
package tasks.stream;

import com.hihonor.hmf.annotation.NamedMethod;

public interface Disposable2 {
    @NamedMethod("dispose")
    void dispose();
}
