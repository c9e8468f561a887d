/*
 * Receives connectivity broadcasts, logs each change into the network and connectivity caches, and
 * restarts signal sampling. Sampling runs on a background handler thread that takes one sample
 * every 5000 ms and stops scheduling as soon as a stop message is queued.
 */
package app.cloud.sdk.network.evrovia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import evrovia.cache.ConnectivityInfoCache;
import evrovia.cache.NetworkInfoCache;
import evrovia.cache.SignalInfoCache;

/**
 * Registered while requests are traced (EvroViaManagerImpl.addTraceId). On each connectivity
 * change it records the network and connectivity state and (re)starts signal sampling. Its
 * handler runs the samples: message 1001 records the signal and schedules the next sample,
 * message 1000 (sent by SignalInfoCache once sampling has run a minute) stops sampling.
 */
public class EvroViaReceiver extends BroadcastReceiver {
    public static final int MSG_STOP_SAMPLING = 1000;
    public static final int MSG_SAMPLE = 1001;
    public static final long SAMPLE_INTERVAL_MS = 5000L;

    private Handler handler;

    /**
     * Synchronized so that concurrent broadcasts create only one thread and one handler; every
     * later call reuses them.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("evrovia_signal");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_SAMPLE) {
                        // Each sample message carries the start time of its chain, so every sample
                        // in one chain reports the same start; a message whose obj is not a Long
                        // falls back to the current time.
                        long startTime = msg.obj instanceof Long ? (Long) msg.obj : System.currentTimeMillis();
                        SignalInfoCache.getInstance().add(startTime);
                        // A pending stop message ends the chain here: no further sample is queued
                        // 5000 ms later.
                        if (!hasMessages(MSG_STOP_SAMPLING)) {
                            Message next = Message.obtain();
                            next.what = MSG_SAMPLE;
                            next.obj = startTime;
                            sendMessageDelayed(next, SAMPLE_INTERVAL_MS);
                        }
                    } else if (msg.what == MSG_STOP_SAMPLING) {
                        removeMessages(MSG_SAMPLE);
                    }
                }
            };
        }
        return handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The extra defaults to false, so a broadcast that lacks it counts as connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        NetworkInfoCache.getInstance().add(intent.getAction());
        ConnectivityInfoCache.getInstance().add(connected);
        Handler sampler = getHandler();
        // Drops the queued sample of any earlier chain before starting a new one, so the earlier
        // chain does not keep running beside the new one.
        sampler.removeMessages(MSG_SAMPLE);
        SignalInfoCache.getInstance().start(sampler);
    }
}
