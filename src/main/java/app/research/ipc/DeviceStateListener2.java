/*
 * Receives device state changes over Binder. onTransact reads a device id and an integer state,
 * casts itself to HealthServiceProxy.StateListenerStub, and passes both values to that stub's
 * DeviceStateListener when one is set. An INTERFACE_TRANSACTION is answered with the descriptor,
 * and other codes go to Binder's default handling.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.service.HealthServiceProxy;
import com.hihonor.heartstudykit.utils.LogUtil;

public interface DeviceStateListener2 extends IInterface {

    abstract class Stub extends Binder implements DeviceStateListener2 {
        /**
         * Must match the remote's interface token; enforceInterface compares them before the
         * fields are read.
         */
        private static final String DESCRIPTOR = "com.hihonor.healthservice.IDeviceStateListener";

        /**
         * The only call code decoded here.
         */
        private static final int TRANSACTION_onStateChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == TRANSACTION_onStateChange) {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order, string then int, has to match the order the sender wrote
                    // them in.
                    String devId = data.readString();
                    int state = data.readInt();
                    // the only implementation is the listener created by HealthServiceProxy
                    HealthServiceProxy.StateListenerStub stateCallback = (HealthServiceProxy.StateListenerStub) this;
                    LogUtil.info(HealthServiceProxy.getTag(), "dev state=" + state);
                    // Reading the field once into a local means the null check and the call use
                    // the same reference, even if the field is reassigned meanwhile.
                    DeviceStateListener listener = stateCallback.listener;
                    if (listener != null) {
                        listener.onStateChange(devId, state);
                    }
                    // The no-exception marker is written whether or not a listener was present, so
                    // the sender sees success either way.
                    reply.writeNoException();
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            } else {
                // Replies to the descriptor query with the interface name.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This class is proxy on client
         */
        public static class Proxy2 implements DeviceStateListener2 {
            // The remote service
            public IBinder remote;

            /**
             * Stores the remote binder returned by asBinder.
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
    class Default implements DeviceStateListener2 {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
