/*
 * Binds to the health app's service and tracks whether that binding is live. bindService finds
 * services for the action and requires the health app package among them. It then starts the bind
 * and blocks on connectLock for up to five seconds, until a connection callback sets
 * serviceConnected. onServiceConnected wraps the binder, hands it to HealthServiceProxy (which
 * must accept it), reads the API level, links a death recipient and wakes the waiter;
 * onServiceDisconnected undoes that state and also wakes the waiter. The binding flag stops a
 * second bindService call from starting a bind while one is in progress.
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

import com.hihonor.heartstudykit.api.connect.ServiceStatusListener;
import com.hihonor.heartstudykit.monitor.MonitorClientImpl;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import app.research.ipc.HealthService;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class HealthServiceBinder {
    public static final String TAG = HealthServiceBinder.class.getSimpleName();

    /**
     * volatile for the double-checked locking in getInstance.
     */
    public static volatile HealthServiceBinder instance;
    /**
     * Guards the check-and-set of binding so only one caller at a time starts a bind.
     */
    public final Object bindLock = new Object();
    /**
     * Monitor for serviceConnected: bindService waits on it and both connection callbacks notify
     * it.
     */
    public final Object connectLock = new Object();
    /**
     * Set false just before context.bindService and true by either connection callback; it means a
     * callback ran, not that the service is up, so healthService must be checked as well.
     */
    public boolean serviceConnected;
    public Context context;
    public HealthService healthService;
    public HealthServiceProxy healthServiceProxy;
    public ServiceStatusListener statusListener;
    /**
     * API level reported by the service on connect; stays -1 when the query gives nothing usable.
     */
    public int apiLevel = -1;
    /**
     * True from the moment a bind starts until a callback or a failure path clears it; while it is
     * true, bindService returns 2021.
     */
    public boolean binding = false;

    public static HealthServiceBinder getInstance() {
        if (instance == null) {
            synchronized (HealthServiceBinder.class) {
                if (instance == null) {
                    instance = new HealthServiceBinder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 100000 when already bound or once the connection is up, and 2021 if another bind is
     * running. It returns 2015 if no service for the action comes from the health app package,
     * 2016 if the bind fails or ends disconnected, 2022 on the five-second timeout and 2023 if
     * interrupted. Connection callbacks arrive on the main thread, so calling this on the main
     * thread lets the wait run out before onServiceConnected can run.
     */
    public int bindService(Context context) {
        // Kept for unbinding and for MonitorClientImpl in the callbacks; it is replaced on every
        // call, including one that returns early.
        this.context = context;
        if(healthService != null) {
            LogUtil.info(TAG, "service already bind");
            return 100000;
        }
        synchronized (bindLock) {
            if (binding) {
                LogUtil.info(TAG, "service is binding");
                return 2021;
            }
            binding = true;
        }
        // Created before the bind so onServiceConnected can hand the binder to it.
        healthServiceProxy = HealthServiceProxy.getInstance(context);
        Intent service = new Intent("com.hihonor.healthservice.action.MAIN");
        ArrayList<String> packageList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<ResolveInfo> healthServices = pm.queryIntentServices(service, 0);
            if (healthServices == null || healthServices.isEmpty()) {
                binding = false;
            } else {
                for (ResolveInfo s : healthServices) {
                    packageList.add(s.serviceInfo.packageName);
                }
            }
        }
        // Only an exact package match is bound; other packages that answer the action are ignored.
        if (!packageList.isEmpty() && packageList.contains("com.hihonor.health")) {
            service.setPackage("com.hihonor.health");
            synchronized (connectLock) {
                // Rechecked under connectLock in case a callback from an earlier bind has
                // connected the service in the meantime.
                if (healthService != null) {
                    binding = false;
                    return 100000;
                }
                serviceConnected = false;
                boolean isBindSuccess = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
                    if (isBindSuccess) {
                        if (!serviceConnected) {
                            try {
                                LogUtil.info(TAG, "bindWearService begin wait");
                                // wait releases connectLock, which the callbacks need in order to
                                // set serviceConnected and notify. A spurious wakeup leaves the
                                // flag false, and the check below then reports it as a timeout.
                                connectLock.wait(5000L);
                                if (!serviceConnected) {
                                    binding = false;
                                    LogUtil.info(TAG, "bindWearService timeout");
                                    return 2022;
                                }
                            } catch (InterruptedException e) {
                                LogUtil.info(TAG, "bindWearService failed for InterruptedException");
                                binding = false;
                                return 2023;
                            }
                        }
                        // onServiceDisconnected also sets serviceConnected to wake the wait, so a
                        // missing service means the connection was torn down. On this path binding
                        // is cleared by the connection callbacks.
                        if (healthService == null) {
                            LogUtil.info(TAG, "bindWearService disconnected");
                            return 2016;
                        }
                        return 100000;
                    } else {
                        LogUtil.info(TAG, "bindWearService failed");
                        binding = false;
                        return 2016;
                    }
                }
        }
        LogUtil.warn(TAG, "health app uninstall");
        binding = false;
        return 2015;
    }

    /**
     * Needs healthService still set, which is why onServiceDisconnected calls it before clearing
     * that field; the caught exceptions are those unlinkToDeath throws when the recipient was not
     * linked.
     */
    public static void unlinkDeathRecipient(HealthServiceBinder binder) {
        if (binder.healthService != null) {
            try {
                binder.healthService.asBinder().unlinkToDeath(binder.deathRecipient, 0);
            } catch (IllegalArgumentException | NoSuchElementException e) {
                LogUtil.error(TAG, "binderUnlinkToDeath exception");
            }
        }
    }

    /**
     * Called after healthService is assigned in onServiceConnected; a RemoteException here, thrown
     * when the binder is already dead, is only logged.
     */
    public static void linkDeathRecipient(HealthServiceBinder binder) {
        if (binder.healthService == null) {
            LogUtil.warn(TAG, "binderLinkToDeath mHealthService is null");
            return;
        }
        try {
            binder.healthService.asBinder().linkToDeath(binder.deathRecipient, 0);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "binderLinkToDeath exception");
        }
    }

    /**
     * Asks the device manager for the API level with request id buildReqId(2004, 1) = 513025 and
     * no device or parameter. It returns -1 when the reply is null or empty, cannot be mapped to a
     * Response, or has no data. Otherwise the data's string form is parsed, and Integer.parseInt
     * throws NumberFormatException if it is not a whole number.
     */
    public static int getApiLevelFromService(HealthServiceBinder binder) {
        LogUtil.info(TAG, "getApiLevelFromService");
        HealthServiceProxy proxy = binder.healthServiceProxy;
        String code = proxy.sendDeviceCmd(null, proxy.buildReqId(2004, 1), null);
        LogUtil.info(TAG, "getApiLevelFromService code = " + code);
        if (StringUtil.isNullOrEmpty(code)) {
            return -1;
        }
        Response response = JsonUtil.jsonToBean(code, Response.class);
        if (response == null) {
            return -1;
        }
        if (response.getData() == null) {
            return -1;
        }
        return Integer.parseInt(response.getData().toString());
    }

    /**
     * Later connection changes are no longer reported; the binding itself is left as it is.
     */
    public void unregisterServiceStatusListener() {
        LogUtil.info(TAG, "unregisterServiceStatusListener");
        statusListener = null;
    }

    public static String getTag() {
        return TAG;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.info(TAG, "onServiceConnected");
            HealthService connected = null;
            if (service == null) {
                healthService = null;
            } else {
                // The binder's own object is used when the service lives in this process;
                // otherwise the remote binder is wrapped in HealthService.Stub.Proxy2.
                IInterface localInterface = service.queryLocalInterface("com.hihonor.healthservice.IHealthService");
                connected = localInterface instanceof HealthService
                        ? (HealthService) localInterface : new HealthService.Stub.Proxy2(service);
            }
            // A null binder, or a failed research-service lookup, makes setHealthService2 return
            // false. The disconnect path then runs, waking the waiter so bindService returns 2016,
            // and the connection is unbound.
            if(!healthServiceProxy.setHealthService2(connected)){
                healthService = null;
                serviceConnection.onServiceDisconnected(className);
                if (context != null) {
                    context.unbindService(serviceConnection);
                }
                return;
            }
            // Queried before the service is set and the waiter notified, so bindService returns only
            // after apiLevel is set, or left at -1.
            apiLevel = getApiLevelFromService(HealthServiceBinder.this);
            healthService = connected;
            // 定义死亡代理
            linkDeathRecipient(HealthServiceBinder.this);
            // Cleared before the waiter is woken, so the binding state is already final when
            // bindService returns 100000.
            binding = false;
            synchronized (connectLock) {
                serviceConnected = true;
                LogUtil.info(TAG, "onServiceConnected, notifyAll");
                connectLock.notifyAll();
            }
            try {
                // The listener is told only after the waiter is released; an exception it throws
                // is logged and does not undo the connection.
                if(healthService != null && statusListener != null) {
                    statusListener.onServiceReady();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "onServiceConnected fail");
            }
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.info(TAG, "onServiceDisconnected");
            try {
                // 解绑服务注销订阅信息
                MonitorClientImpl monitorClient = MonitorClientImpl.getInstance(context);
                monitorClient.clearSubscribe();
                unlinkDeathRecipient(HealthServiceBinder.this);
                healthServiceProxy.setHealthService2(null);
                if (statusListener != null) {
                    // Every loss is reported with the same code, 100000.
                    statusListener.onServiceLost(100000);
                }
                healthService = null;
                binding = false;
                // wakes a caller still waiting in bindService
                synchronized (connectLock) {
                    serviceConnected = true;
                    LogUtil.info(TAG, "onServiceDisconnected, notifyAll");
                    connectLock.notifyAll();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "onServiceDisconnected fail");
            }
        }
    };

    /**
     * On binder death only healthService is cleared, which lets the next bindService call start a
     * new bind instead of returning early.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            LogUtil.info(TAG, "binderDied enter");
            if (healthService != null) {
                try {
                    healthService.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (IllegalArgumentException | NoSuchElementException e) {
                    LogUtil.error(TAG, "unlinkToDeath exception");
                }
                healthService = null;
            }
        }
    };
}
