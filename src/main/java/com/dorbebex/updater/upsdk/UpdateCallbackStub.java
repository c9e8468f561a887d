/*
 * Extends UpdaterService.Callback with empty onUpdate and onResult bodies, so an instance can be
 * passed wherever that callback type is required.
 */
package com.dorbebex.updater.upsdk;

import android.os.RemoteException;

import com.dorbebex.updater.upsdk.a.UpdaterService;

/**
 * 回调的空实现，子类按需覆写。
 */
public class UpdateCallbackStub extends UpdaterService.Callback {
    @Override
    public void onUpdate(final UpdaterService service) throws RemoteException {
    }

    @Override
    public void onResult(final int rst, final String des) throws RemoteException {
    }
}
