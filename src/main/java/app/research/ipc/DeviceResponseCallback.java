/*
 * Receives monitor responses over Binder and routes each one to the MonitorRegister of its device.
 * onTransact skips two ints, reads a JSON string, and converts it to a MonitorResponserEntity. It
 * looks up the entity's device id in the registers of the owning MonitorClientImpl client and maps
 * the numeric item through the static MonitorClientImpl.codeToItem before calling notifyChanged. A
 * null entity, a null device id, an unregistered device or an unknown item is logged and dropped.
 * Each of these paths still writes a no-exception reply.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorResponserEntity;
import com.hihonor.heartstudykit.monitor.MonitorClientImpl;
import com.hihonor.heartstudykit.monitor.MonitorRegister;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import java.util.HashMap;

public interface DeviceResponseCallback extends IInterface {

    abstract class Stub extends Binder implements DeviceResponseCallback {
        /**
         * Must match the interface token the remote writes; enforceInterface compares them.
         */
        private static final String DESCRIPTOR = "com.hihonor.healthservice.IDeviceResponseCallback";

        /**
         * The single call code this Stub decodes.
         */
        private static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == TRANSACTION_onResponse) {
                    data.enforceInterface(DESCRIPTOR);
                    // Both ints are read and discarded only to move the parcel position past them,
                    // so the following readString lands on the JSON value.
                    data.readInt();
                    data.readInt();
                    String value = data.readString();
                    // the only implementation is the callback created by MonitorClientImpl
                    MonitorClientImpl.ResponseCallback responseCallback = (MonitorClientImpl.ResponseCallback) this;
                    // The whole response arrives as one JSON string; a null conversion result is
                    // only logged.
                    MonitorResponserEntity entity = JsonUtil.jsonToBean(value, MonitorResponserEntity.class);
                    if (entity == null) {
                        LogUtil.warn(MonitorClientImpl.getTag(), "onResponse failed as resp is null");
                    } else {
                        String devId = entity.getDevId();
                        if (devId == null) {
                            LogUtil.warn(MonitorClientImpl.getTag(), "onResponse failed as not devId is null");
                        } else if (!responseCallback.client.registers.containsKey(devId)) {
                            LogUtil.info(MonitorClientImpl.getTag(), "no register do not need call back");
                        } else {
                            // The entity's numeric item must be a key in codeToItem, so a code
                            // with no entry there is never delivered. For example, an item of 7
                            // with no key 7 in the map is dropped.
                            int item = entity.getItem();
                            HashMap<Integer, MonitorItem> monitorItems = MonitorClientImpl.codeToItem;
                            // Items missing from the static codeToItem map are dropped; item is
                            // boxed to the same Integer key for both containsKey and get.
                            if (!monitorItems.containsKey(item)) {
                                LogUtil.info(MonitorClientImpl.getTag(), "item do not need call back");
                            } else {
                                MonitorRegister register = responseCallback.client.registers.get(devId);
                                // Exceptions thrown by notifyChanged are caught and logged, so a
                                // failing register still lets the transaction finish with a
                                // no-exception reply.
                                try {
                                    // Passes the mapped MonitorItem and the entity's value.
                                    register.notifyChanged(monitorItems.get(Integer.valueOf(item)), entity.getValue());
                                } catch (Exception e) {
                                    LogUtil.warn(MonitorClientImpl.getTag(),
                                            "IDeviceResponseCallback responser exception");
                                }
                            }
                        }
                    }
                    // Reached on every path in this branch, including the dropped responses.
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's default handling, which returns false for codes it
                // does not know.
                return super.onTransact(code, data, reply, flags);
            } else {
                // Answers the descriptor query with the interface name.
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
        public static class Proxy2 implements DeviceResponseCallback {
            // The remote service
            public IBinder remote;

            /**
             * Keeps the remote binder that asBinder returns.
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
    class Default implements DeviceResponseCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
