package app.module.host;

import android.os.Bundle;

/**
 * A module target that is not a platform Fragment, kept together with its arguments.
 */
public interface ModuleArguments {

    Object getTarget();

    /**
     * The bundle built for the target, kept here because the target cannot carry arguments itself.
     */
    Bundle getArguments();
}
