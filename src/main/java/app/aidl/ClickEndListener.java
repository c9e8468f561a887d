/*
 * Callback interface through which the broker's getService lookup answers its caller.
 */
package app.aidl;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Answer of a service lookup: the result code (0 when found) and the service's binder, or null.
 */
public interface ClickEndListener {
    void onResult(int code, IBinder binder) throws RemoteException;
}
