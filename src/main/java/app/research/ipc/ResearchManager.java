/*
 * Defines a Binder IPC contract of eight operations keyed by a virtual id string, with both sides
 * of the call. Stub runs in the serving process: onTransact reads a call's arguments from the
 * incoming Parcel, turns any callback binder into a listener object, runs the matching abstract
 * method and writes the result back. Proxy2 runs in the calling process: each method writes the
 * interface token and arguments in a fixed order, sends them to the remote binder under a numeric
 * code and reads the reply. The codes and argument order in Stub and Proxy2 must stay in step.
 * NullResearchManager answers every call with 0 or null and does no IPC.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.healthservice.FileRequest;

/**
 * Every method returns an int status except queryData, which returns a String. The first String
 * parameter, named deviceId in some declarations here, is the same value that Stub and Proxy2 read
 * and write as virtualId.
 */
public interface ResearchManager extends IInterface {
    int cancel(String deviceId) throws RemoteException;

    int disconnect(String deviceId) throws RemoteException;

    int registerDeviceListener(String deviceId, DeviceNotifyListener2 listener) throws RemoteException;

    int registerStateListener(String deviceId, DeviceStateListener2 listener) throws RemoteException;

    String queryData(String virtualId, int type, String deviceId) throws RemoteException;

    int sendRequest(String virtualId, int type, String deviceId, DeviceResponseCallback callback) throws RemoteException;

    int requestFile(String virtualId, int type, FileRequest request, FileRequestCallback callback) throws RemoteException;

    int stopTracking(String virtualId, int type) throws RemoteException;

    /**
     * Server side of the contract: subclasses implement the eight methods, and this class maps
     * incoming transaction codes onto them.
     */
    abstract class Stub extends Binder implements ResearchManager {
        /**
         * Zero means no FLAG_ONEWAY, so every Proxy2 call blocks until the server has written its
         * reply.
         */
        public static final int DEFAULT_FLAGS = 0;
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on this binder
            // return the object itself to callers in the same process, so they skip marshalling.
            attachInterface(this, "com.hihonor.healthservice.IResearchManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.hihonor.healthservice.IResearchManager";
            // 1598968902 is the interface-descriptor query transaction
            if (code != 1598968902) {
                // Code map: 1 registerDeviceListener, 2 cancel, 3 registerStateListener, 4
                // disconnect, 5 queryData, 6 sendRequest, 7 requestFile, 8 stopTracking.
                switch (code) {
                    case 1:
                        // Checks the token that Proxy2 wrote with writeInterfaceToken. A parcel
                        // carrying a different descriptor throws a SecurityException before any
                        // argument is read.
                        data.enforceInterface(descriptor);
                        String virtualId = data.readString();
                        // 反序列化device
                        DeviceNotifyListener2 device = null;
                        // A null binder leaves the listener null. Otherwise a listener living in
                        // this process is used directly, and a listener in another process is
                        // wrapped in a proxy that forwards calls back over IPC.
                        IBinder deviceBinder = data.readStrongBinder();
                        if (deviceBinder != null) {
                            IInterface iInterface = deviceBinder.queryLocalInterface("com.hihonor.healthservice.IDeviceNotifyListener");
                            if (iInterface != null && iInterface instanceof DeviceNotifyListener2) {
                                device = ((DeviceNotifyListener2) iInterface);
                            } else {
                                device = new DeviceNotifyListener2.Stub.Proxy2(deviceBinder);
                            }
                        }
                        int i = this.registerDeviceListener(virtualId, device);
                        // The no-exception header has to come before the result, because the
                        // caller runs readException before it reads the int.
                        reply.writeNoException();
                        reply.writeInt(i);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        String virtualId2 = data.readString();
                        int i2 = cancel(virtualId2);
                        reply.writeNoException();
                        reply.writeInt(i2);
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        String virtualId3 = data.readString();

                        IInterface iInterface;
                        // 反序列化device
                        DeviceStateListener2 device2 = null;
                        IBinder deviceBinder2 = data.readStrongBinder();
                        if (deviceBinder2 != null) {
                            iInterface = deviceBinder2.queryLocalInterface("com.hihonor.healthservice.IDeviceStateListener");
                            if (iInterface != null && iInterface instanceof DeviceStateListener2) {
                                device2 = (DeviceStateListener2) iInterface;
                            } else {
                                device2 = new DeviceStateListener2.Stub.Proxy2(deviceBinder2);
                            }
                        }
                        int i3 = this.registerStateListener(virtualId3, device2);
                        reply.writeNoException();
                        reply.writeInt(i3);
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        String virtualId4 = data.readString();
                        int i4 = this.disconnect(virtualId4);
                        reply.writeNoException();
                        reply.writeInt(i4);
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        String virtualId5 = data.readString();
                        int type = data.readInt();
                        String deviceId = data.readString();
                        String result = this.queryData(virtualId5, type, deviceId);
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        String virtualId6 = data.readString();
                        int type2 = data.readInt();
                        String deviceId2 = data.readString();
                        // 反序列化device
                        DeviceResponseCallback device3 = null;
                        // Same binder-to-object resolution as code 1, here producing the callback
                        // handed to sendRequest.
                        IBinder deviceBinder3 = data.readStrongBinder();
                        if (deviceBinder3 != null) {
                            iInterface = deviceBinder3.queryLocalInterface("com.hihonor.healthservice.IDeviceResponseCallback");
                            if (iInterface != null && iInterface instanceof DeviceResponseCallback) {
                                device3 = (DeviceResponseCallback) iInterface;
                            } else {
                                device3 = new DeviceResponseCallback.Stub.Proxy2(deviceBinder3);
                            }
                        }
                        int i5 = this.sendRequest(virtualId6, type2, deviceId2, device3);
                        reply.writeNoException();
                        reply.writeInt(i5);
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        String virtualId7 = data.readString();
                        int type3 = data.readInt();
                        // The leading int says whether a FileRequest follows: Proxy2 writes 0 for
                        // a null request, so the server receives null, and writes 1 followed by
                        // the request's own fields otherwise.
                        FileRequest fileReq = (data.readInt() != 0) ? FileRequest.CREATOR.createFromParcel(data) : null;
                        IInterface iInterface2;
                        // 反序列化cb
                        FileRequestCallback cb = null;
                        IBinder cbBinder = data.readStrongBinder();
                        if (cbBinder != null) {
                            iInterface2 = cbBinder.queryLocalInterface("com.hihonor.healthservice.IFileRequestCallback");
                            if (iInterface2 != null && iInterface2 instanceof FileRequestCallback) {
                                cb = (FileRequestCallback) iInterface2;
                            } else {
                                cb = new FileRequestCallback.Stub.Proxy2(cbBinder);
                            }
                        }
                        int i6 = this.requestFile(virtualId7, type3, fileReq, cb);
                        reply.writeNoException();
                        reply.writeInt(i6);
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        String virtualId8 = data.readString();
                        int type4 = data.readInt();
                        int i7 = this.stopTracking(virtualId8, type4);
                        reply.writeNoException();
                        reply.writeInt(i7);
                        return true;

                }
                // Codes outside 1 to 8 go to the base Binder handling, which for unknown codes
                // normally returns false.
                return super.onTransact(code, data, reply, flags);
            }
            // Answers the descriptor query with the same string used by attachInterface and
            // enforceInterface.
            reply.writeString(descriptor);
            return true;
        }

        /**
         * Client side: each method marshals its arguments, makes a blocking transact on the remote
         * binder and unmarshals the single result value.
         */
        public static class Proxy2 implements ResearchManager {
            /**
             * Binder of the serving process. asBinder hands back this object, not the proxy.
             */
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public int cancel(String virtualId) throws RemoteException {
                // Both parcels come from the platform pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    // Code 2 is routed to cancel by Stub.onTransact.
                    remote.transact(2, data, reply, Stub.DEFAULT_FLAGS);

                    // Rethrows on the client any exception the server wrote in place of
                    // writeNoException, before the result is read.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int disconnect(String virtualId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    remote.transact(4, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int registerDeviceListener(String virtualId, DeviceNotifyListener2 device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    // device 序列化

                    data.writeStrongBinder(device.asBinder());
                    // Code 1 is routed to registerDeviceListener on the server.
                    remote.transact(1, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int registerStateListener(String virtualId, DeviceStateListener2 device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    // device 序列化
                    data.writeStrongBinder(device.asBinder());
                    remote.transact(3, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String queryData(String virtualId, int type, String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    data.writeInt(type);
                    data.writeString(deviceId);
                    remote.transact(5, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int sendRequest(String virtualId, int type, String deviceId, DeviceResponseCallback device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    data.writeInt(type);
                    data.writeString(deviceId);
                    // device 序列化
                    data.writeStrongBinder(device.asBinder());
                    remote.transact(6, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int requestFile(String virtualId, int type, FileRequest req, FileRequestCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    data.writeInt(type);
                    // Presence flag for the optional request. Stub checks it before calling
                    // FileRequest.CREATOR.
                    if (req != null) {
                        data.writeInt(1);
                        req.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(cb.asBinder());

                    // Code 7 is routed to requestFile.
                    remote.transact(7, data, reply, Stub.DEFAULT_FLAGS);

                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int stopTracking(String virtualId, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IResearchManager");
                    data.writeString(virtualId);
                    data.writeInt(type);

                    remote.transact(8, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class NullResearchManager implements ResearchManager {
        public IBinder asBinder() {
            // No binder backs this object, so it cannot be sent across processes.
            return null;
        }

        @Override
        public int cancel(String virtualId) throws RemoteException {
            return 0;
        }

        @Override
        public int disconnect(String virtualId) throws RemoteException {
            return 0;
        }

        @Override
        public int registerDeviceListener(String virtualId, DeviceNotifyListener2 device) throws RemoteException {
            return 0;
        }

        @Override
        public int registerStateListener(String virtualId, DeviceStateListener2 device) throws RemoteException {
            return 0;
        }

        @Override
        public String queryData(String virtualId, int type, String deviceId) throws RemoteException {
            // Callers receive null, not an empty string, from this implementation.
            return null;
        }

        @Override
        public int sendRequest(String virtualId, int type, String deviceId, DeviceResponseCallback callback) throws RemoteException {
            return 0;
        }
        @Override
        public int requestFile(String virtualId, int type, FileRequest request, FileRequestCallback cb) throws RemoteException {
            return 0;
        }



        @Override
        public int stopTracking(String virtualId, int type) throws RemoteException {
            return 0;
        }
    }
}
