/*
 * A Service with no behaviour, declared so that its enabled state can be read and written.
 */
package com.dorbebex.updater.upsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Marker component: CallApiImpl switches it on or off to record whether the app may be updated, and
 * the updater reads that state. It offers no binding and does no work.
 */
public class MarkAppCanUpdateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind.
        return null;
    }
}
