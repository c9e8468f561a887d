/*
 * Adapts a Disposable2 to Releasable. Both release and dispose forward to the wrapped
 * subscription.
 */
package app.task.bridge;

import app.platform.kit.module.Releasable;
import tasks.stream.Disposable2;

public class DisposableWrapper implements Releasable,Disposable2 {

    public final Disposable2 disposable;

    public DisposableWrapper(Disposable2 disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public void release() {
        dispose();
    }
}
