/*
 * Binder interface of the service broker. Its Stub base registers itself under DESCRIPTOR so that
 * local callers get the object back directly.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.hmf.orb.aidl.impl.GetServiceRequest;

/**
 * The service broker interface: looks up the service an intent names and answers through the
 * callback.
 */
public interface ClickUnselectedUpdateListener extends IInterface {
    String DESCRIPTOR = "app.aidl.ClickUnselectedUpdateListener";

    void getService(GetServiceRequest request, ClickEndListener callback) throws RemoteException;

    /**
     * Binder side of the broker; callers in this process reach it through
     * queryLocalInterface(DESCRIPTOR).
     */
    abstract class Stub extends Binder implements ClickUnselectedUpdateListener {
        public Stub() {
            // attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, so callers
            // in the same process call it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
