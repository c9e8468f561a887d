// Stand-in for the companion health app's main service (action com.hihonor.healthservice.action.MAIN,
// interface com.hihonor.healthservice.IHealthService): another app, not rebuilt. It hands out the
// research service ("com.hihonor.healthservice.IResearch") the kit talks to about the watch.
package healthapp;

import android.os.Bundle;
import android.os.IBinder;

import app.research.ipc.HealthService;

/**
 * The binder the host returns for the MAIN action.
 */
public class HealthMainService extends HealthService.Stub {
    public static final String RESEARCH_SERVICE = "com.hihonor.healthservice.IResearch";

    private final CompanionHealthApp healthApp;

    private volatile Bundle config;

    HealthMainService(CompanionHealthApp healthApp) {
        this.healthApp = healthApp;
    }

    /** The bound watch's connection state (Watch.STATE_*), 0 when no watch is bound. */
    @Override
    public int getState() {
        Watch watch = healthApp.watch;
        if (watch == null) {
            return 0;
        }
        return watch.connected ? Watch.STATE_CONNECTED : Watch.STATE_DISCONNECTED;
    }

    @Override
    public void stopListening(String serviceId) {
        if (RESEARCH_SERVICE.equals(serviceId)) {
            healthApp.research.dropListeners();
        }
    }

    @Override
    public IBinder getService(String serviceId) {
        return RESEARCH_SERVICE.equals(serviceId) ? healthApp.research : null;
    }

    @Override
    public void setConfig(Bundle config) {
        this.config = config;
    }

    public Bundle getConfig() {
        return config;
    }
}
