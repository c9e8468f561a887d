/*
 * Binder service contract with four calls: two requests that hand over a callback, a query that
 * returns a string, and a version lookup that returns a string. The stub's onTransact maps
 * transaction codes 1 to 4 onto requestByType, queryData, requestData and getServiceVersion. Each
 * proxy method writes the same descriptor token, arguments and code, so both sides must change
 * together. Results of requestByType and requestData travel back through the
 * HealthSimpleDataCallback binder passed in, while queryData and getServiceVersion return their
 * string in the reply parcel.
 */
package health.provider.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.health.provider.HealthDataTypeRequest;

public interface HealthSimpleDataService extends IInterface {
    String getServiceVersion() throws RemoteException;

    String queryData(int[] iArr) throws RemoteException;

    void requestData(int[] iArr, HealthSimpleDataCallback healthSimpleDataCallback) throws RemoteException;

    void requestByType(HealthDataTypeRequest healthDataTypeRequest, HealthSimpleDataCallback healthSimpleDataCallback) throws RemoteException;

    /**
     * Server side: a subclass implements the four methods, and the constructor registers this
     * object under the descriptor string so that same-process lookups find it.
     */
    public static abstract class HealthSimpleDataServiceStub extends Binder implements HealthSimpleDataService {
        public static final int defaultCode = 0;

        public HealthSimpleDataServiceStub() {
            attachInterface(this, "com.health.provider.IHealthSimpleDataService");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.health.provider.IHealthSimpleDataService");
                    // Reads a presence flag before the request (0 gives null), then the callback
                    // binder. asInterface turns that binder into a local object or a proxy, on
                    // which the implementation can later call onSuccess or onFail.
                    requestByType(parcel.readInt() != 0 ? HealthDataTypeRequest.CREATOR.createFromParcel(parcel) : null, HealthSimpleDataCallback.HealthSimpleDataCallbackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.health.provider.IHealthSimpleDataService");
                    // createIntArray reads the length-prefixed array that the proxy wrote with
                    // writeIntArray.
                    String queryData = queryData(parcel.createIntArray());
                    // The reply holds the exception status first and the string second; the proxy
                    // reads them in that order, so the two writes must not be swapped.
                    parcel2.writeNoException();
                    parcel2.writeString(queryData);
                    return true;
                case 3:
                    parcel.enforceInterface("com.health.provider.IHealthSimpleDataService");
                    requestData(parcel.createIntArray(), HealthSimpleDataCallback.HealthSimpleDataCallbackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("com.health.provider.IHealthSimpleDataService");
                    String serviceVersion2 = getServiceVersion();
                    parcel2.writeNoException();
                    parcel2.writeString(serviceVersion2);
                    return true;
                // For this code only the descriptor is written back, with no token check.
                case 1598968902:
                    parcel2.writeString("com.health.provider.IHealthSimpleDataService");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each method fills a request parcel with the descriptor token and its
         * arguments, makes a blocking transact with the method's code, and lets readException
         * rethrow any failure the server recorded before it reads a result.
         */
        public static class HealthSimpleDataServiceProxy implements HealthSimpleDataService {
            public IBinder mRemote;

            public HealthSimpleDataServiceProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // health.provider.aidl.HealthSimpleDataService
            public void requestByType(HealthDataTypeRequest healthDataTypeRequest, HealthSimpleDataCallback healthSimpleDataCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.IHealthSimpleDataService");
                    // The flag is written as 1 and the request is serialized directly, so the
                    // request must not be null here, although the stub also accepts 0 for a null
                    // request.
                    obtain.writeInt(1);
                    healthDataTypeRequest.writeToParcel(obtain, 0);
                    // The callback's binder is sent as a strong reference, and asBinder is called
                    // on it directly, so the callback must be non-null.
                    obtain.writeStrongBinder(healthSimpleDataCallback.asBinder());
                    if (!this.mRemote.transact(1, obtain, obtain2, 0)) {
                        int i = HealthSimpleDataServiceStub.defaultCode;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // health.provider.aidl.HealthSimpleDataService
            public String queryData(int[] iArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.IHealthSimpleDataService");
                    obtain.writeIntArray(iArr);
                    if (!this.mRemote.transact(2, obtain, obtain2, 0)) {
                        int i = HealthSimpleDataServiceStub.defaultCode;
                    }
                    obtain2.readException();
                    // The string is read only after readException has returned normally, matching
                    // the reply layout that case 2 writes.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // health.provider.aidl.HealthSimpleDataService
            public void requestData(int[] iArr, HealthSimpleDataCallback healthSimpleDataCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.IHealthSimpleDataService");
                    obtain.writeIntArray(iArr);
                    obtain.writeStrongBinder(healthSimpleDataCallback.asBinder());
                    this.mRemote.transact(3, obtain, obtain2, 0);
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

            @Override // health.provider.aidl.HealthSimpleDataService
            public String getServiceVersion() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.health.provider.IHealthSimpleDataService");
                    if (!this.mRemote.transact(4, obtain, obtain2, 0)) {
                        int i = HealthSimpleDataServiceStub.defaultCode;
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Fallback with no binder: the query and the version return null and requestByType does
     * nothing, while requestData is left for subclasses to implement.
     */
    public static abstract class NullHealthSimpleDataService implements HealthSimpleDataService {
        @Override // health.provider.aidl.HealthSimpleDataService
        public String queryData(int[] iArr) throws RemoteException {
            return null;
        }

        @Override // health.provider.aidl.HealthSimpleDataService
        public void requestByType(HealthDataTypeRequest healthDataTypeRequest, HealthSimpleDataCallback healthSimpleDataCallback) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // health.provider.aidl.HealthSimpleDataService
        public String getServiceVersion() throws RemoteException {
            return null;
        }
    }
}
