// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// the binder interface between this app and the system updater. Callback is this app's side, which the
// updater calls back; its methods do nothing unless overridden (UpdateCallbackStub, CallApiImpl).
package com.dorbebex.updater.upsdk.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UpdaterService extends IInterface {
    void doCommand(int command, String data) throws RemoteException;

    abstract class Callback extends Binder implements IInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public abstract void onUpdate(UpdaterService service) throws RemoteException;

        public abstract void onResult(int rst, String des) throws RemoteException;

        public void registerCallback(UpdaterService service) throws RemoteException {
        }

        public void onCommand(int command, String data) throws RemoteException {
        }
    }
}
