/*
 * Process-wide singleton that binds to the service answering the HEALTH_SIMPLE_DATA_SERVICE action
 * in the com.hihonor.health package and gives the resulting HealthSimpleDataService to
 * HealthDataServiceProxy. bindService resolves the intent, starts the bind and waits on lock for
 * up to five seconds until onServiceConnected or onServiceDisconnected sets connected and
 * notifies. The callbacks store or clear healthService, pass it to proxy, link or unlink
 * deathRecipient, record serverVersionCode and inform statusListener. The binding flag makes a
 * second caller arriving mid-bind get 2021 instead of starting a parallel bind.
 */
package com.hihonor.heartstudykit.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.heartstudykit.api.connect.ServiceStatusListener;
import com.hihonor.heartstudykit.apilevel.ApiLevelManager;
import com.hihonor.heartstudykit.utils.LogUtil;

import health.provider.aidl.HealthSimpleDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class HealthDataServiceBinder {
    public static final String TAG = "HealthDataServiceBinder";

    /**
     * Guards only the check-and-set of binding at the start of bindService; other writes to
     * binding happen outside it.
     */
    public static Object bindLock = new Object();

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile HealthDataServiceBinder instance = null;

    /**
     * Monitor that bindService waits on and that both connection callbacks notify after setting
     * connected.
     */
    public final Object lock = new Object();

    public HealthDataServiceProxy proxy;

    /**
     * Stays -1 until a connection arrives and its version string parses as an int.
     */
    public int serverVersionCode = -1;

    /**
     * Non-null means bound; bindService returns 100000 at once in that case, and deathRecipient
     * and onServiceDisconnected set it back to null.
     */
    public HealthSimpleDataService healthService;

    public ServiceStatusListener statusListener;

    /**
     * True while a bind is in flight; cleared by bindService's failure returns and by both
     * connection callbacks.
     */
    public boolean binding = false;

    /**
     * Either callback sets this true, so after the wait it only means a callback ran; bindService
     * checks healthService to tell success from disconnect.
     */
    public boolean connected;

    /**
     * On remote death, unlinks itself and drops healthService so a later bindService no longer
     * takes the fast path; proxy, binding and statusListener are left as they are.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "binderDied enter");
            if (healthService != null) {
                try {
                    // unlinkToDeath throws NoSuchElementException when no link is registered; that
                    // is logged and cleanup still continues.
                    healthService.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (IllegalArgumentException | NoSuchElementException ex) {
                    LogUtil.error(TAG, "binderDied unlinkToDeath exception");
                }
                healthService = null;
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.i(TAG, "onServiceConnected");
            HealthSimpleDataService service;
            // A null binder leaves service null, so the steps below run with no service: proxy
            // receives null, linking is skipped, the version stays -1 and statusListener is not
            // told.
            if (iBinder == null) {
                service = null;
            } else {
                // Use the local implementation if present, otherwise wrap the binder in a proxy.
                IInterface localInterface =
                        iBinder.queryLocalInterface("com.health.provider.IHealthSimpleDataService");
                service = localInterface instanceof HealthSimpleDataService
                        ? (HealthSimpleDataService) localInterface
                        : new HealthSimpleDataService.HealthSimpleDataServiceStub.HealthSimpleDataServiceProxy(iBinder);
            }
            healthService = service;
            try {
                proxy.setHealthDataService(healthService);
                // Must follow the assignment to healthService, since linkDeathRecipient reads that
                // field and returns early when it is null.
                linkDeathRecipient(HealthDataServiceBinder.this);
                binding = false;
                // Stored before waiters are notified, so the version is in place by the time
                // bindService returns.
                serverVersionCode = getServerVersionCode(HealthDataServiceBinder.this);

                synchronized (lock) {
                    connected = true;
                    LogUtil.info(TAG, "onServiceConnected, notifyAll");
                    lock.notifyAll();
                }

                if (healthService != null && statusListener != null) {
                    statusListener.onServiceReady();
                }
            } catch (Exception ignore) {
                LogUtil.warn(TAG, "onServiceConnected fail");
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
            try {
                // Runs before healthService is cleared, because unlinkDeathRecipient only acts
                // while that field is non-null.
                unlinkDeathRecipient(HealthDataServiceBinder.this);
                proxy.setHealthDataService(null);

                if (statusListener != null) {
                    statusListener.onServiceLost(100000);
                }

                healthService = null;
                binding = false;
                // connected is set true here too, so a pending bindService wakes, finds
                // healthService null and returns 2016.
                synchronized (lock) {
                    connected = true;
                    LogUtil.info(TAG, "onServiceConnected, notifyAll");
                    lock.notifyAll();
                }
            } catch (Exception ignore) {
                LogUtil.warn(TAG, "onServiceDisconnected fail");
            }
        }
    };

    /**
     * Obtain the singleton HealthDataServiceBinder.
     *
     * @return HealthDataServiceBinder
     * */
    public static HealthDataServiceBinder getInstance() {
        // The unsynchronized read skips locking once created; the second check stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (HealthDataServiceBinder.class) {
                if (instance == null) {
                    instance = new HealthDataServiceBinder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the service version as an int, or -1 when there is no service, the string is null,
     * it is not an integer or the remote call fails; for example "12" gives 12 and "1.2" gives -1.
     */
    public static int getServerVersionCode(HealthDataServiceBinder instance) {
        int version = -1;

        if (instance.healthService != null) {
            try {
                String strVersion = instance.healthService.getServiceVersion();
                if (strVersion != null) {
                    version = Integer.parseInt(strVersion);
                }
            } catch (NumberFormatException | RemoteException ignore) {
                Log.e(TAG, "get serverVersionCode failed version");
            }
        }

        return version;
    }

    /**
     * Binding service.
     *
     * @param context context
     * @return connect result
     */
    public int bindService(Context context) {
        if (healthService != null) {
            LogUtil.info(TAG, "service already bind");

            return 100000;
        }

        // Claims the single bind slot atomically; a caller arriving while another bind is pending
        // gets 2021 rather than waiting.
        synchronized (bindLock) {
            if (binding) {
                // Another bind request is already in progress.
                LogUtil.info(TAG, "service is binding");
                return 2021;
            } else {
                binding = true;
            }
        }

        proxy = HealthDataServiceProxy.getInstance();
        ApiLevelManager.getInstance();

        Intent intent = new Intent("com.hihonor.health.action.HEALTH_SIMPLE_DATA_SERVICE");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infoList;
        List<String> packageNames = new ArrayList<>();

        if (packageManager != null) {
            // Collects the package of every service answering the action; the bind proceeds only
            // if com.hihonor.health is among them, and setPackage then makes the intent explicit.
            infoList = packageManager.queryIntentServices(intent, 0);
            if (infoList != null && !infoList.isEmpty()) {
                for (ResolveInfo info : infoList) {
                    packageNames.add(info.serviceInfo.packageName);
                }
            } else {
                // No matching service: the package check below also fails and returns 2015.
                binding = false;
            }
        }

        if (!packageNames.isEmpty() && packageNames.contains("com.hihonor.health")) {
            intent.setPackage("com.hihonor.health");
            // Check, bind and wait all happen while holding lock, so neither callback can set
            // connected until wait releases the monitor.
            synchronized (lock) {
                // Rechecked under lock because a callback may have stored a service since the
                // unlocked check at the top.
                if (healthService != null) {
                    binding = false;
                    return 100000;
                }
                // Reset before binding so a value left true by an earlier callback cannot end this
                // wait at once.
                connected = false;
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    LogUtil.info(TAG, "bindWearService failed");
                    binding = false;
                    return 2016;
                }
                if (!connected) {
                    try {
                        LogUtil.info(TAG, "bindWearService begin wait");
                        // wait releases lock so a callback can set connected; a timeout after
                        // 5,000 ms or a spurious wakeup both fall through to the connected check.
                        lock.wait(5_000);
                        if (connected) {
                            // connected with no service means onServiceDisconnected or a null
                            // binder woke the wait, so 2016 is returned; that callback already
                            // cleared binding.
                            if (healthService == null) {
                                LogUtil.info(TAG, "bindWearService disconnected");
                                return 2016;
                            }
                            return 100000;
                        } else {
                            // Cleared on timeout so a later call can retry; a late
                            // onServiceConnected can still store healthService afterwards.
                            binding = false;
                            LogUtil.info(TAG, "bindWearService timeout");
                            return 2022;
                        }
                    } catch (InterruptedException e) {
                        LogUtil.info(TAG, "bindWearService failed for InterruptedException");
                        binding = false;
                        return 2023;
                    }
                } else {
                    return 100000;
                }
            }
        } else {
            LogUtil.warn(TAG, "health app uninstall");
            binding = false;
            return 2015;
        }
    }

    /**
     * Logout monitoring statusListener.
     */

    public void unregisterStatusListener() {
        LogUtil.info(TAG, "unregisterHealthDataServiceStatusListener");
        statusListener = null;
    }

    /**
     * Registers deathRecipient on the current service binder so binderDied runs if the remote
     * process dies; a RemoteException, raised when that binder is already dead, is only logged.
     */
    public static void linkDeathRecipient(HealthDataServiceBinder binder) {
        if (binder.healthService == null) {
            LogUtil.warn(TAG, "binderLinkToDeath mHealthDataService is null");
            return;
        }

        try {
            binder.healthService.asBinder().linkToDeath(binder.deathRecipient, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "binderLinkToDeath exception");
        }
    }

    /**
     * Counterpart used on disconnect; skipped when healthService is null, and errors from a
     * missing link are logged and swallowed.
     */
    public static void unlinkDeathRecipient(HealthDataServiceBinder binder) {
        if (binder.healthService != null) {
            try {
                binder.healthService.asBinder().unlinkToDeath(binder.deathRecipient, 0);
            } catch (IllegalArgumentException | NoSuchElementException ex) {
                LogUtil.error(TAG, "binderUnlinkToDeath exception");
            }
        }
    }
}
