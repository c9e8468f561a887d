/*
 * Keeps one process-wide class loader, taken from the first non-null context given, preferring its
 * application context's loader over the context's own. Readers get null until that first call.
 */
package app.module.framework.services.host.bundle;

import android.content.Context;

/**
 * Prepares bundle decoding for the module framework: remembers the application's class loader,
 * which BundleCodec sets on every bundle it reads so that the app's Parcelable and Serializable
 * classes can be unparcelled.
 */
public final class BundleInitializer {
    /**
     * Volatile so that a loader set on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile ClassLoader classLoader;

    private BundleInitializer() {
    }

    /**
     * Only the first call with a context counts; later calls keep the loader already set.
     */
    public static void initialize(Context context) {
        if (classLoader == null && context != null) {
            classLoader = context.getApplicationContext() != null
                    ? context.getApplicationContext().getClassLoader()
                    : context.getClassLoader();
        }
    }

    /**
     * Null before initialize has run.
     */
    public static ClassLoader getClassLoader() {
        return classLoader;
    }
}
