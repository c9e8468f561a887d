/*
 * Binder interface for invoking a module service, either one-way or with a ResponseSender for the
 * answer. AidlStub binds the interface to itself.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.hmf.orb.aidl.communicate.DataBuffer;

/**
 * The invocation interface a module service exposes: a call without an answer, or a call whose
 * answer goes to a ResponseSender.
 */
public interface ConnectionRegistry extends IInterface {
    String DESCRIPTOR = "app.aidl.ConnectionRegistry";

    void invoke(DataBuffer buffer) throws RemoteException;

    void invokeWithCallback(DataBuffer buffer, ResponseSender callback) throws RemoteException;

    /**
     * Binder side of the interface; callers in this process reach it through
     * queryLocalInterface(DESCRIPTOR).
     */
    abstract class AidlStub extends Binder implements ConnectionRegistry {
        public AidlStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface give callers in the same
            // process this object instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
