/*
 * Returns zero to grant the binder for a package and Intent, otherwise an error code.
 */
package app.aidl.binder;

import android.content.Intent;

public interface ServiceResolver
{
    int resolve(String packageName, Intent intent);
}
