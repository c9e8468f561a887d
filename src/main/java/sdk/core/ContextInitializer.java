/*
 * Single-method action that receives the application context when it runs.
 */
package sdk.core;

import android.content.Context;

/**
 * Action run with the application context, e.g. the host's replacement of the feedback page.
 */
public interface ContextInitializer {
    void initialize(Context context);
}
