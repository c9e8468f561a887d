/*
 * Binder callback with two outcomes: success carrying an optional Bundle, and failure carrying an
 * int and a string. The stub turns incoming transactions 1 and 2 into onSuccess and onFail, and
 * the proxy writes the same token, fields and codes. Both sides must therefore agree on the
 * descriptor, the codes and the field order. asInterface decides whether a caller gets the local
 * object or a proxy, and NullCallback offers an implementation with no binder behind it.
 */
package health.provider.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthSimpleDataCallback extends IInterface {
    void onFail(int i, String str) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    /**
     * Receiving side: a subclass supplies onFail and onSuccess, and the constructor registers this
     * object under the descriptor so that queryLocalInterface on it returns the object itself.
     */
    public static abstract class HealthSimpleDataCallbackStub extends Binder implements HealthSimpleDataCallback {
        public HealthSimpleDataCallbackStub() {
            attachInterface(this, "com.health.provider.HealthSimpleDataCallback");
        }

        /**
         * Returns null for a null binder. When the binder's local interface is one of these
         * callbacks, that object is used directly; otherwise every call goes through a new proxy
         * that marshals it.
         */
        public static HealthSimpleDataCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.health.provider.HealthSimpleDataCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HealthSimpleDataCallback)) {
                return new HealthSimpleDataCallbackProxy(iBinder);
            }
            return (HealthSimpleDataCallback) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    // For this code the stub only writes back the descriptor string, with no token
                    // check and no method call.
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("com.health.provider.HealthSimpleDataCallback");
                    return true;
                }
                // enforceInterface rejects a parcel whose token is not this descriptor; the int
                // and string are then read in the order the proxy writes them.
                parcel.enforceInterface("com.health.provider.HealthSimpleDataCallback");
                onFail(parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface("com.health.provider.HealthSimpleDataCallback");
            // The leading int says whether a Bundle follows: 0 gives onSuccess a null bundle, and
            // any other value reads one from the parcel.
            onSuccess(parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class HealthSimpleDataCallbackProxy implements HealthSimpleDataCallback {
            public IBinder mRemote;

            public HealthSimpleDataCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // health.provider.aidl.HealthSimpleDataCallback
            public void onFail(int i, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.HealthSimpleDataCallback");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    // Flags 0 make this a two-way call that blocks until the remote onFail
                    // returns; readException then rethrows any exception the remote side recorded.
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // health.provider.aidl.HealthSimpleDataCallback
            public void onSuccess(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.HealthSimpleDataCallback");
                    // Writes 1 then the bundle, or 0 alone for null, matching the flag the stub
                    // reads.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }

    /**
     * Has no binder behind it; subclasses still supply onFail and onSuccess.
     */
    public static abstract class NullCallback implements HealthSimpleDataCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
