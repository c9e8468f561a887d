/*
 * Stands in for a module object that is not a platform Fragment, holding the object and its
 * argument bundle. The inherited fragment field is null, so resolveTarget and castTo return null
 * and getFragment throws IllegalArgumentException. Callers read getTarget and getArguments
 * instead.
 */
package app.module.host;

import android.app.Fragment;
import android.os.Bundle;

public class ObjectModuleDelegate extends FragmentModuleDelegate implements ModuleArguments {

    public final Object target;
    public final Bundle arguments;

    public ObjectModuleDelegate(Object target, Bundle arguments) {
        super(null);

        this.target = target;
        this.arguments = arguments;
    }

    @Override
    public <T> T resolveTarget() {
        return null;
    }

    @Override
    public <R> R castTo(Class<R> cls) {
        return null;
    }

    @Override
    public Object getTarget() {
        return target;
    }

    @Override
    public Bundle getArguments() {
        return arguments;
    }

    @Override
    public <T extends Fragment> T getFragment() {
        throw new IllegalArgumentException("The fragment type is android.support.v4.app.Fragment");
    }
}
