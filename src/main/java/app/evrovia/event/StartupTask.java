/*
 * Warms up the shared HTTP client by asking HttpClientManager for it on a separate thread started
 * by execute.
 */
package app.evrovia.event;

import app.connect.call.HttpClientManager;

import com.hihonor.framework.common.Logger;

/**
 * Run once by NetClient.init: builds the shared OkHttp client on a background thread, so the
 * first request does not pay for it.
 */
public class StartupTask implements Runnable {
    private static final String TAG = "StartupTask";

    public void execute() {
        Thread thread = new Thread(this, "evrovia_startup");
        // As a daemon, the thread does not keep the JVM alive if the warm-up is still running at
        // exit.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            HttpClientManager.getInstance().getClient();
        } catch (RuntimeException e) {
            Logger.w(TAG, "startup failed", e);
        }
    }
}
