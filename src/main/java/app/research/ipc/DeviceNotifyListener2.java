/*
 * Receives notify callbacks from the remote health service over Binder and hands them to a Java
 * listener. onTransact reads a device id, a type and a command string, casts itself to
 * HealthServiceProxy.NotifyListenerStub, and asks that stub's proxy.notifyManager to parse the
 * type and command into a Notify. If parsing gives null, a Notify carrying only the type is built
 * instead, and the result goes to the stub's listener. Proxy2 and Default only supply asBinder.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.heartstudykit.notify.Notify;
import com.hihonor.heartstudykit.service.HealthServiceProxy;
import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * Declares no calls of its own beyond IInterface, so only Stub handles incoming traffic.
 */
public interface DeviceNotifyListener2 extends IInterface {

    abstract class Stub extends Binder implements DeviceNotifyListener2 {
        /**
         * Must equal the interface token the remote writes, because enforceInterface checks it
         * before any field is read.
         */
        private static final String DESCRIPTOR = "com.hihonor.healthservice.IDeviceNotifyListener";

        /**
         * The only call code handled besides INTERFACE_TRANSACTION; other codes fall through to
         * Binder's default handling.
         */
        private static final int TRANSACTION_onNotify = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * attachInterface registers this object under DESCRIPTOR, so a queryLocalInterface call in
         * the same process returns it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION is answered by writing the descriptor; every other code is
            // checked against TRANSACTION_onNotify first.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == TRANSACTION_onNotify) {
                    // enforceInterface throws SecurityException when the token at the head of data
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the order the sender wrote them (string, int, string);
                    // reordering these reads would misparse the parcel.
                    String devId = data.readString();
                    int notifyType = data.readInt();
                    String command = data.readString();
                    // the only implementation is the listener created by HealthServiceProxy
                    HealthServiceProxy.NotifyListenerStub notifyCallback = (HealthServiceProxy.NotifyListenerStub) this;
                    LogUtil.info(HealthServiceProxy.getTag(),
                            "onNotify type = " + notifyType + " , startTime = " + System.currentTimeMillis());
                    // When the listener is null the notification is dropped, but the call is still
                    // acknowledged with no exception.
                    if (notifyCallback.listener != null) {
                        // The proxy's notifyManager turns the raw type and command into a typed
                        // Notify; a null result selects the fallback below.
                        Notify notify = notifyCallback.proxy.notifyManager.parseNotify(notifyType, command);
                        if (notify == null) {
                            LogUtil.info(HealthServiceProxy.getTag(), "new notify object");
                            // The fallback Notify holds only the type, so the listener still
                            // learns which kind of notify arrived even when the command could not
                            // be parsed.
                            notify = new Notify<>();
                            notify.setType(notifyType);
                        }
                        notifyCallback.listener.onNotify(devId, notify);
                    }
                    // The no-exception marker is written on both the delivered and the dropped
                    // path.
                    reply.writeNoException();
                    return true;
                }
                // Binder's default handling deals with the remaining system codes and returns
                // false for unknown ones.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            // On the receiving side the Stub itself is the Binder object.
            return this;
        }

        /**
         * This class is proxy on client
         */
        public static class Proxy2 implements DeviceNotifyListener2 {
            // The remote service
            public IBinder remote;

            /**
             * Stores the remote binder that asBinder hands back.
             */
            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements DeviceNotifyListener2 {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
