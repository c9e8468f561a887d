/*
 * Defines the four-call Binder interface of the remote health service (getState, getService,
 * stopListening, setConfig) together with both ends of it. Stub.onTransact decodes an incoming
 * parcel and calls the abstract method that a subclass implements. Proxy2 encodes the same calls
 * into parcels and sends them through its remote IBinder, and Default returns 0 or null and does
 * nothing. Both sides must agree on the codes and the field order: a string for getService and
 * stopListening, a presence int plus a Bundle for setConfig, an int reply for getState and a
 * binder reply for getService.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthService extends IInterface {

    abstract class Stub extends Binder implements HealthService {
        public static final int CODE_DEFAULT = 0;

        private static final String DESCRIPTOR = "com.hihonor.healthservice.IHealthService";

        /**
         * Codes run from FIRST_CALL_TRANSACTION: getState +0, getService +1, stopListening +2,
         * setConfig +3. The switch below lists them in another order, but dispatch is by value.
         */
        private static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION;

        private static final int TRANSACTION_getService = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static final int TRANSACTION_stopListening = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static final int TRANSACTION_setConfig = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Registers this object under DESCRIPTOR, so an in-process queryLocalInterface lookup
         * returns it without a proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_getService: {
                    // Each case first checks the interface token, then reads exactly the fields
                    // Proxy2 writes for that call.
                    data.enforceInterface(DESCRIPTOR);
                    String serviceId = data.readString();
                    IBinder service = getService(serviceId);
                    reply.writeNoException();
                    // The binder from the subclass's getService goes back after the no-exception
                    // marker, and Proxy2 reads it in that order.
                    reply.writeStrongBinder(service);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_stopListening: {
                    data.enforceInterface(DESCRIPTOR);
                    String serviceId = data.readString();
                    stopListening(serviceId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a Bundle follows: nonzero reads one from the
                    // parcel, and 0 passes null to setConfig.
                    Bundle config = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    setConfig(config);
                    reply.writeNoException();
                    return true;
                }
                // Replies to the descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This class is proxy on client
         */
        public static class Proxy2 implements HealthService {
            // The remote service
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getState() throws RemoteException {
                // Both parcels come from Parcel.obtain, and the finally block recycles them even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call that returns once the remote has filled reply.
                    this.remote.transact(TRANSACTION_getState, data, reply, 0);
                    // readException rethrows any exception the remote wrote, before the int result
                    // is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void stopListening(String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The service id is the only field; it pairs with the readString in the Stub's
                    // stopListening case.
                    data.writeString(serviceId);
                    this.remote.transact(TRANSACTION_stopListening, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getService(String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceId);
                    boolean status = this.remote.transact(TRANSACTION_getService, data, reply, 0);
                    if (!status) {
                        int defaultCode = CODE_DEFAULT;
                    }
                    reply.readException();
                    // Read after readException, matching the Stub, which writes the binder after
                    // the no-exception marker.
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setConfig(Bundle config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bundle, or 0 for null, mirroring the presence check in
                    // the Stub's setConfig case.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setConfig, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * Fallback implementation: getState gives 0, getService gives null, and stopListening and
     * setConfig do nothing.
     */
    class Default implements HealthService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getState() throws RemoteException {
            return 0;
        }

        @Override
        public void stopListening(String serviceId) throws RemoteException {
        }

        @Override
        public IBinder getService(String serviceId) throws RemoteException {
            return null;
        }

        @Override
        public void setConfig(Bundle config) throws RemoteException {
        }
    }

    /**
     * Implemented by Stub subclasses on the service side and forwarded over Binder by Proxy2.
     */
    int getState() throws RemoteException;

    void stopListening(String serviceId) throws RemoteException;

    IBinder getService(String serviceId) throws RemoteException;

    void setConfig(Bundle config) throws RemoteException;

}
