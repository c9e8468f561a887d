/*
 * Implements the update API by handing requests to a separate system updater app, mostly through
 * ContentProviderClient.call on a provider URI taken from resources, and by starting that app's
 * activities with intents limited to its package. Public entry points check their input and
 * rate-limit calls through FeatureChecker, then run the blocking provider call on a background
 * executor. parseResult turns each reply into AppResponseInfo, which is posted to the main thread.
 * Remind and directed checks share a request counter and a cancel counter, both guarded by one
 * lock, so canShowUpdateDialog can cancel every request issued so far and each stage of a pending
 * request checks again before it acts. Progress monitoring puts binder stubs in the request bundle
 * so the updater can push status commands, and notifyListener routes these to UpdateListener
 * callbacks.
 */
package com.dorbebex.updater.upsdk;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.AppStatusInfo;
import com.dorbebex.updater.upsdk.api.Callback;
import com.dorbebex.updater.upsdk.api.UpdateListener;
import com.dorbebex.updater.upsdk.a.UpdaterService;
import com.dorbebex.updater.upsdk.g.FeatureChecker;
import com.dorbebex.updater.upsdk.g.Logger2;
import com.dorbebex.updater.upsdk.g.PackageUtils;
import com.dorbebex.updater.upsdk.g.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Call updater api
 *
 */

public class CallApiImpl implements UpdateApi {
    public static final String TAG = "CallAPIImpl";

    /**
     * Source of request IDs. dispatchRequest increments it under lock, so IDs start at 1 and grow
     * by one for each remind or directed check.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Highest cancelled request ID. It is 0 until canShowUpdateDialog copies requestCounter into
     * it, and any request whose ID is at or below it counts as cancelled.
     */
    public final AtomicInteger cancelCounter = new AtomicInteger();
    /**
     * Guards comparisons between the two counters and the launch of the remind and update views,
     * so a cancel cannot slip in between the check and the launch.
     */
    public final Object lock = new Object();

    /**
     * The holder class gives lazy, thread-safe creation of the singleton: the JVM builds INSTANCE
     * when it first initializes this class, which happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final CallApiImpl INSTANCE = new CallApiImpl();

        public static CallApiImpl getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Created lazily by getMainHandler under the class lock. It delivers provider results to
     * callbacks on the main thread.
     */
    public Handler mainHandler;

    /**
     * Two-thread pool created lazily by getExecutor. It runs the check, query and install
     * requests, while progress monitoring uses ThreadPools instead.
     */
    public ExecutorService executor;

    /**
     * Only logs the SDK version code.
     */
    public CallApiImpl() {
        Logger2.info(TAG, "version=" + BuildConfig.versionCode);
    }

    public static UpdateApi getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Turns a provider reply into AppResponseInfo. A null bundle gives code 13 with the exception
     * text when serviceError is set, and code 14 otherwise. A missing result code reads as -1.
     * Only code 0 fills in version, size, description and the force flag; any other code returns
     * just the code.
     */
    private AppResponseInfo parseResult(Bundle bundle, String serviceError) {
        if (bundle == null) {
            String msg;
            int code;
            if (!TextUtils.isEmpty(serviceError)) {
                msg = serviceError;
                code = 13;
            } else {
                code = 14;
                msg = "result bundle is null";
            }
            Logger2.info(TAG, "parseResult code=" + code + " msg=" + msg);
            return new AppResponseInfo(code, msg);
        }
        int resultCode = bundle.getInt(BundleKeys.RESULT_CODE, -1);
        Logger2.info(TAG, "result code=" + resultCode);
        if (resultCode == 0) {
            String versionCode = bundle.getString(BundleKeys.VERSION_CODE);
            String versionName = bundle.getString(BundleKeys.VERSION_NAME);
            long apkSize = bundle.getLong(BundleKeys.APK_SIZE);
            String desc = bundle.getString(BundleKeys.DESC);
            // Any value other than exactly FORCE_FLAG_YES, including a missing key, gives false.
            boolean force = SystemUpdaterConstants.FORCE_FLAG_YES.equals(bundle.getString(BundleKeys.FORCE));
            return new AppResponseInfo(resultCode, "success", versionCode, versionName, apkSize, desc, force);
        }
        return new AppResponseInfo(resultCode);
    }

    /**
     * Runs on the executor for a dispatched remind or directed check. Cancellation is checked
     * three times: before the provider call, after it, and while launching the update view, so a
     * cancel that arrives at any point stops the later steps. A cancelled request reports code 11
     * through checkCancelled on this worker thread, while a normal result is posted to the main
     * thread.
     */
    private void handleCheckUpdate(int requestId, Callback callback, Activity activity,
            String packageName, boolean autoCheck, int updateType,
            long requestDirectVer, boolean showAgreement) {
        if (checkCancelled(requestId, callback, null)) {
            Logger2.info(TAG, "on cancel, before request");
            return;
        }
        Bundle value = null;
        String msg;
        // The unstable client is closed in finally on every path, including when call throws.
        ContentProviderClient provider = null;
        try {
            Context context = activity.getApplicationContext();
            Uri uri = Uri.parse(context.getString(R.string.sys_updater_provider_uri_string));
            provider = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (provider != null) {
                Bundle bundle = new Bundle();
                bundle.putString(BundleKeys.PACKAGE_NAME, packageName);
                bundle.putBoolean(BundleKeys.AUTO_CHECK, autoCheck);
                bundle.putString(BundleKeys.SDK_VERSION, String.valueOf(BuildConfig.versionCode));
                bundle.putInt(BundleKeys.KEY_UPDATE_TYPE, updateType);
                bundle.putLong(BundleKeys.KEY_REQ_DIRECTED_VERSION, requestDirectVer);
                bundle.putBoolean(BundleKeys.KEY_SHOW_AGREEMENT, showAgreement);
                // Only when the agreement flag is set does the updater get a callback binder that
                // can ask for the agreement sign page.
                if (showAgreement) {
                    putRequestCallback(bundle, context);
                }
                value = provider.call(ProviderMethods.QUERY_APP_UPDATE_INFO, "", bundle);
            }
            // Also reached when provider is null. A missing provider therefore gives a null value
            // and no message, which parseResult reports as code 14.
            msg = null;
        } catch (Throwable th) {
            // The exception text is kept so parseResult reports code 13 with it instead of 14.
            msg = th.toString();
            Logger2.error(TAG, "handleCheckUpdate error " + msg);
        } finally {
            if (provider != null) {
                provider.close();
            }
        }
        if (checkCancelled(requestId, callback, null)) {
            Logger2.info(TAG, "on cancel, after request");
            return;
        }
        if (callback != null) {
            AppResponseInfo appResponseInfo = parseResult(value, msg);
            // The result is parsed before posting, so the lambda captures a fixed value, and the
            // callback then runs on the main thread.
            getMainHandler().post(() -> callback.onCall(appResponseInfo));
        }
        // A null reply keeps -1, so an automatic check with no reply ends below without showing
        // any view.
        int resultCode = -1;
        if (value != null) {
            resultCode = value.getInt(BundleKeys.RESULT_CODE, -1);
            Logger2.info(TAG, "handleCheckUpdate result code=" + resultCode);
        } else {
            Logger2.warn(TAG, "handleCheckUpdate result bundle is null");
        }
        // Automatic checks open the update view only on code 0, while manual checks open it on any
        // outcome and pass along the reply, which may be null. Example: autoCheck true with code 3
        // returns here; autoCheck false with code 3 goes on.
        if (autoCheck && resultCode != 0) {
            return;
        }
        // Copied into a final local so the lambda can capture it.
        final Bundle finalBundle = value;
        Runnable runnable = () -> launchUpdateView(activity, packageName, autoCheck, finalBundle, showAgreement);
        // checkCancelled runs the view launch under the lock only when the request is not
        // cancelled. The log records only the cancelled case, and the method ends either way.
        if (checkCancelled(requestId, callback, runnable)) {
            Logger2.info(TAG, "on cancel, before show remind");
        }
    }

    /**
     * Used as the goOn action in dispatchRequest.
     */
    private void launchRemindView(Activity activity, String packageName) {
        showRemindView(activity, packageName);
    }

    private void launchUpdateView(Activity activity, String packageName, boolean autoCheck,
            Bundle resultBundle, boolean showAgreement) {
        showUpdateView(activity, packageName, autoCheck, resultBundle, showAgreement);
    }

    /**
     * Assigns the next request ID and hands the provider work to the executor. For a manual check
     * with showLoading, the remind view is launched first under the lock. If a cancel already
     * covers this ID, the request stops before any provider call.
     */
    private void dispatchRequest(Activity activity, boolean autoCheck, boolean showLoading,
            Callback callback, int updateType, long requestDirectedVer, boolean showAgreement) {
        int requestID;
        synchronized (lock) {
            // Incremented under lock so canShowUpdateDialog never reads the counters in the middle
            // of an update.
            requestID = requestCounter.incrementAndGet();
        }
        Logger2.info(TAG, "requestID=" + requestID);
        String packageName = activity.getPackageName();
        // Short-circuit: with autoCheck, or without showLoading, checkCancelled is not called here
        // and no remind view is shown. The executor step still checks for cancellation.
        if (!autoCheck && showLoading && checkCancelled(requestID,
                callback, () -> launchRemindView(activity, packageName))) {
            Logger2.info(TAG, "on cancel, before loading");
            return;
        }
        getExecutor().execute(() -> handleCheckUpdate(requestID, callback, activity, packageName,
                autoCheck, updateType, requestDirectedVer, showAgreement));
    }

    /**
     * Adds a binder stub that the updater can call back on. Only COMMAND_REFRESH_CONTEXT is acted
     * on: it opens the agreement sign page using the context captured here.
     */
    private void putRequestCallback(Bundle bundle, Context context) {
        // The weak reference stops the stub, which the remote side may hold, from keeping the
        // context reachable. If the context has been collected, get returns null and
        // showAgreementSignView logs and returns.
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        UpdateCallbackStub callback = new UpdateCallbackStub() {
            @Override
            public void onCommand(int cmd, String data) {
                Logger2.info(TAG, "doCommand code=" + cmd + " data=" + data);
                if (SystemUpdaterConstants.COMMAND_REFRESH_CONTEXT == cmd) {
                    CallApiImpl.this.showAgreementSignView(contextRef.get());
                }
            }
        };
        bundle.putBinder(BundleKeys.KEY_REQUEST_CALLBACK, callback);
    }

    /**
     * Routes a status pushed by the updater to the matching UpdateListener method by its status
     * number. A number that is not listed, such as 2010, falls through the switch and nothing is
     * called. Exceptions thrown by the listener are caught and logged, so they do not escape into
     * the stub's onCommand.
     */
    private void notifyListener(AppStatusInfo statusInfo, UpdateListener listener) {
        if (statusInfo == null || listener == null) {
            return;
        }
        try {
            switch (statusInfo.getStatus()) {
                case 2003:
                    listener.onDownloadStart(statusInfo);
                    break;
                case 2004:
                    listener.onDownloadProgress(statusInfo);
                    break;
                case 2005:
                    listener.onDownloadSuccess(statusInfo);
                    break;
                case 2006:
                    listener.onDownloadFail(statusInfo);
                    break;
                case 2007:
                    listener.onDownloadPause(statusInfo);
                    break;
                case 2008:
                    listener.onDownloadInstallCancel(statusInfo);
                    break;
                case 2009:
                    listener.onDownloadWaiting(statusInfo);
                    break;
                case 2011:
                    listener.onInstallStart(statusInfo);
                    break;
                case 2012:
                    listener.onInstallSuccess(statusInfo);
                    break;
                case 2013:
                    listener.onInstallFail(statusInfo);
                    break;

            }
        } catch (Exception error) {
            Logger2.info(TAG, "onListenerCall error " + error);
        }

    }

    // A request is cancelled when its ID is not above the last cancelled ID.
    private boolean checkCancelled(int requestID, Callback callback, Runnable goOn) {
        // The read and the goOn action happen under one lock, so canShowUpdateDialog cannot cancel
        // between the test and the action. Example: with cancelCounter at 3, ID 3 is cancelled and
        // ID 4 runs goOn.
        boolean cancelled;
        synchronized (lock) {
            cancelled = requestID <= cancelCounter.get();
            if (!cancelled && goOn != null) {
                goOn.run();
            }
        }
        // Code 11 is delivered directly on the calling thread, outside the lock, and is not posted
        // to the main handler.
        if (cancelled && callback != null) {
            callback.onCall(new AppResponseInfo(11));
        }
        return cancelled;
    }

    /**
     * Starts the updater's deeplink activity and returns true if startActivity did not throw. It
     * returns false when the updater package info is not found or when any step throws. The
     * deeplink format string receives this app's package name, the type argument and the SDK
     * version code, in that order.
     */
    private boolean skipUpdater(Context context, int type) {
        try {
            Context appContext = context.getApplicationContext();
            String packageName = context.getPackageName();
            PackageInfo appVersionInfo = PackageUtils.getPackageInfo(appContext,
                    SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            if (appVersionInfo == null) {
                Logger2.info(TAG, "cant not find updater app info");
                return false;
            }
            String uri = String.format(appContext.getString(R.string.sys_updater_deeplink),
                    packageName, type, BuildConfig.versionCode);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            // NEW_TASK lets the start work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable error) {
            Logger2.error(TAG, "skipUpdater error");
        }
        return false;
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one pool.
     */
    private ExecutorService getExecutor() {
        synchronized (CallApiImpl.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
            return executor;
        }
    }

    /**
     * Opens the updater's remind URI with EVENT set to SHOW_REMIND. A null or finishing activity,
     * or any thrown error, only produces a log entry.
     */
    private void showRemindView(Activity activity, String packageName) {
        try {
            if (activity == null || activity.isFinishing()) {
                Logger2.error(TAG, "activity is null or finishing");
                return;
            }
            Context appContext = activity.getApplicationContext();
            Uri uri = Uri.parse(appContext.getString(R.string.sys_updater_remind_uri_string));
            Intent addIntent = new Intent(Intent.ACTION_VIEW, uri);
            addIntent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            addIntent.putExtra(BundleKeys.PACKAGE_NAME, packageName);
            addIntent.putExtra(BundleKeys.EVENT, RemindEvent.SHOW_REMIND);
            activity.startActivity(addIntent);
        } catch (Throwable error) {
            Logger2.error(TAG, "showLoadingView error");
        }
    }

    /**
     * Uses the same remind URI as showRemindView but with EVENT set to SHOW_UPDATE. It forwards
     * the raw provider reply, which may be null, under RESULT_DATA together with the auto-check
     * and agreement flags.
     */
    private void showUpdateView(Activity activity, String packageName, boolean autoCheck,
            Bundle resultBundle, boolean showAgreement) {
        try {
            if (activity == null || activity.isFinishing()) {
                Logger2.error(TAG, "activity is null or finishing");
                return;
            }
            Context appContext = activity.getApplicationContext();
            Uri uri = Uri.parse(appContext.getString(R.string.sys_updater_remind_uri_string));
            Intent addIntent = new Intent(Intent.ACTION_VIEW, uri);
            addIntent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            addIntent.putExtra(BundleKeys.PACKAGE_NAME, packageName);
            addIntent.putExtra(BundleKeys.AUTO_CHECK, autoCheck);
            addIntent.putExtra(BundleKeys.EVENT, RemindEvent.SHOW_UPDATE);
            addIntent.putExtra(BundleKeys.SDK_VERSION, String.valueOf(BuildConfig.versionCode));
            addIntent.putExtra(BundleKeys.RESULT_DATA, resultBundle);
            addIntent.putExtra(BundleKeys.KEY_SHOW_AGREEMENT, showAgreement);
            activity.startActivity(addIntent);
        } catch (Throwable error) {
            Logger2.error(TAG, "showUpdateView error");
        }
    }

    /**
     * Runs on the ThreadPools executor and sends this app's package and version data to the
     * updater's progress method. When a listener is given, it also sends a stub through which the
     * updater registers a service binder and pushes status updates. After the result is posted to
     * the listener, codes 0 and 3 trigger a permission request on that binder and open the
     * transfer page.
     */
    private void updateAndMonitorProgress(Context context, boolean isMobileNet,
            boolean showAgreement, UpdateListener listener) {
        String serviceError = null;
        Bundle value = null;
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        PackageInfo appVersionInfo = PackageUtils.getPackageInfo(appContext, packageName);
        String versionCode = PackageUtils.getVersionCode(appVersionInfo);
        String versionName = PackageUtils.getVersionName(appVersionInfo);
        // One-element array that serves as a mutable holder the anonymous stub and death recipient
        // can write into. It stays null until the updater calls registerCallback.
        final UpdaterService[] serviceBinder = new UpdaterService[1];
        ContentProviderClient provider = null;
        try {
            Uri uri = Uri.parse(
                    context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string));
            provider = context.getApplicationContext().getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            if (provider != null) {
                Bundle bundle = new Bundle();
                bundle.putString(BundleKeys.PACKAGE_NAME, packageName);
                bundle.putString(BundleKeys.VERSION_CODE, versionCode);
                bundle.putString(BundleKeys.VERSION_NAME, versionName);
                bundle.putString(BundleKeys.SDK_VERSION, String.valueOf(BuildConfig.versionCode));
                bundle.putBoolean(BundleKeys.SUPPORT_MOBILE_NET, isMobileNet);
                if (showAgreement) {
                    putRequestCallback(bundle, context);
                }
                bundle.putBoolean(BundleKeys.KEY_SHOW_AGREEMENT, showAgreement);
                if (listener != null) {
                    final UpdateCallbackStub callback = new UpdateCallbackStub() {
                        @Override
                        public void registerCallback(UpdaterService bnd) {
                            Logger2.info(TAG, "registerCallback callback=" + bnd);
                            // Stored even when null, so a later null registration clears an
                            // earlier binder.
                            serviceBinder[0] = bnd;
                            if (bnd != null) {
                                try {
                                    // The death link clears the stored binder and calls
                                    // onServiceShutdown when the binder dies. A failure to link is
                                    // only logged.
                                    bnd.asBinder()
                                            .linkToDeath(() -> {
                                                Logger2.warn(TAG, "binderDied");
                                                listener.onServiceShutdown();
                                                serviceBinder[0] = null;
                                            }, 0);
                                } catch (Throwable error) {
                                    Logger2.error(TAG, "linkToDeath error " + error);
                                }
                            }
                        }

                        @Override
                        public void onCommand(int cmd, String data) {
                            Logger2.info(TAG, "receive command=" + cmd);
                            // Only non-empty status updates are parsed, and each command is read
                            // into a fresh AppStatusInfo.
                            if (SystemUpdaterConstants.COMMAND_STATUS_UPDATE == cmd
                                    && !TextUtils.isEmpty(data)) {
                                AppStatusInfo statusInfo = new AppStatusInfo();
                                statusInfo.readFromJSON(data);
                                CallApiImpl.this.notifyListener(statusInfo, listener);
                            }
                        }
                    };
                    bundle.putBinder(BundleKeys.UPDATE_LISTENER, callback);
                }
                value = provider.call(ProviderMethods.UPDATE_AND_MONITOR_PROGRESS, "", bundle);
            }
        } catch (Throwable th) {
            serviceError = th.toString();
            Logger2.error(TAG, "updateAndMonitorProgress provider call error " + serviceError);
        } finally {
            if (provider != null) {
                provider.close();
            }
        }
        // parseResult gives 13 or 14 when the call failed or returned nothing, so those codes skip
        // the permission step below.
        final AppResponseInfo appResponseInfo = parseResult(value, serviceError);
        if (listener != null) {
            getMainHandler().post(() -> listener.onCall(appResponseInfo));
        }
        int resultCode = appResponseInfo.getResultCode();
        if (resultCode == 0 ||
                3 == resultCode) {
            try {
                // Waits 500 ms on this worker thread before reading serviceBinder. If
                // registerCallback has not stored a binder by then, only a warning is logged and
                // no page opens.
                SystemClock.sleep(500);
                if (serviceBinder[0] != null) {
                    Logger2.info(TAG, "doCommand request permissions");
                    serviceBinder[0].doCommand(
                            SystemUpdaterConstants.COMMAND_REQUEST_PERMISSION, null);
                    // The transfer page opens only after doCommand returns without throwing.
                    startTransferPage(context);
                } else {
                    Logger2.warn(TAG, "serviceBinder is null");
                }
            } catch (Throwable th) {
                Logger2.error(TAG, "doCommand request permissions error " + th);
            }
        }
    }

    /**
     * Lazy creation under the class lock. The handler is bound to the main looper no matter which
     * thread calls first.
     */
    private Handler getMainHandler() {
        synchronized (CallApiImpl.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Plain query that sends package and version data without a callback binder and posts the
     * parsed reply to the main thread. A missing provider gives code 14 and a thrown error gives
     * code 13.
     */
    private void queryAppUpdateInfo(Context context, boolean showAgreement, Callback callback) {
        Bundle bundle = null;
        String serviceError = null;
        String packageName = context.getPackageName();
        Context appContext = context.getApplicationContext();
        PackageInfo appVersionInfo = PackageUtils.getPackageInfo(appContext, packageName);
        String versionCode = PackageUtils.getVersionCode(appVersionInfo);
        String versionName = PackageUtils.getVersionName(appVersionInfo);
        ContentProviderClient provider = null;
        try {
            Uri uri = Uri.parse(
                    context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string));
            provider = context.getApplicationContext().getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            if (provider != null) {
                Bundle b = new Bundle();
                b.putString(BundleKeys.PACKAGE_NAME, packageName);
                b.putString(BundleKeys.VERSION_CODE, versionCode);
                b.putString(BundleKeys.VERSION_NAME, versionName);
                b.putString(BundleKeys.SDK_VERSION, String.valueOf(BuildConfig.versionCode));
                b.putBoolean(BundleKeys.KEY_SHOW_AGREEMENT, showAgreement);
                bundle = provider.call(ProviderMethods.QUERY_APP_UPDATE_INFO, "", b);
            }
        } catch (Throwable th) {
            serviceError = th.toString();
            Logger2.error(TAG, "queryAppUpdateInfo " + serviceError);
        } finally {
            if (provider != null) {
                provider.close();
            }
        }

        AppResponseInfo appResponseInfo = parseResult(bundle, serviceError);
        if (callback != null) {
            getMainHandler().post(() -> callback.onCall(appResponseInfo));
        }
    }

    /**
     * Opens the updater's agreement sign page. An Activity context starts it in its own task
     * unless the activity is finishing. Any other context needs NEW_TASK, which Android requires
     * when starting an activity from outside an Activity. When reached through handleCheckUpdate's
     * stub, the context is the application context, so the second branch runs.
     */
    private void showAgreementSignView(Context context) {
        try {
            if (context == null || context.getApplicationContext() == null) {
                Logger2.error(TAG, "context is invalid");
                return;
            }
            Context appContext = context.getApplicationContext();
            Uri uri = Uri.parse(appContext.getString(R.string.sys_updater_agreement_sign_uri_string));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.startActivity(intent);
                    return;
                }
                Logger2.error(TAG, "activity is null or finishing");
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable error) {
            Logger2.error(TAG, "showAgreementSignView error " + error);
        }
    }

    /**
     * Same request shape as queryAppUpdateInfo but calls the START_APP_UPDATE_AND_INSTALL method.
     * Parsing and delivery to the main thread are the same.
     */
    private void startAppUpdateAndInstall(Context context, boolean showAgreement, Callback callback) {
        Bundle bundle = null;
        String serviceError = null;
        String packageName = context.getPackageName();
        Context appContext = context.getApplicationContext();
        PackageInfo appVersionInfo = PackageUtils.getPackageInfo(appContext, packageName);
        String versionCode = PackageUtils.getVersionCode(appVersionInfo);
        String versionName = PackageUtils.getVersionName(appVersionInfo);
        ContentProviderClient provider = null;
        try {
            Uri uri = Uri.parse(
                    context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string));
            provider = context.getApplicationContext().getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            if (provider != null) {
                Bundle b = new Bundle();
                b.putString(BundleKeys.PACKAGE_NAME, packageName);
                b.putString(BundleKeys.VERSION_CODE, versionCode);
                b.putString(BundleKeys.VERSION_NAME, versionName);
                b.putString(BundleKeys.SDK_VERSION, String.valueOf(BuildConfig.versionCode));
                b.putBoolean(BundleKeys.KEY_SHOW_AGREEMENT, showAgreement);
                bundle = provider.call(ProviderMethods.START_APP_UPDATE_AND_INSTALL, "", b);
            }
        } catch (Throwable th) {
            serviceError = th.toString();
            Logger2.error(TAG, "startAppUpdateAndInstall " + serviceError);
        } finally {
            if (provider != null) {
                provider.close();
            }
        }

        AppResponseInfo appResponseInfo = parseResult(bundle, serviceError);
        if (callback != null) {
            getMainHandler().post(() -> callback.onCall(appResponseInfo));
        }
    }

    /**
     * Starts the updater's transfer page from the application context, which is why NEW_TASK is
     * set. Errors are only logged.
     */
    private void startTransferPage(Context context) {
        try {
            Uri uri = Uri.parse(
                    context.getApplicationContext().getString(R.string.sys_updater_transfer_page_uri_string));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(TransferPageKeys.EVENT, TransferPageKeys.TRANSFER_PAGE_EVENT);
            intent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
            Logger2.info(TAG, "start transfer page");
        } catch (Throwable th) {
            Logger2.error(TAG, "start transfer page error " + th);
        }
    }

    /**
     * Checks run in order, and each failure reports synchronously on the caller's thread: a null
     * or finishing activity gives 2, a fast repeat gives 9, and no directed-version support gives
     * 10. Otherwise the request is dispatched with type DIRECTED and the requested version.
     */
    @Override
    public void checkUpdateWithDelay(Activity activity, boolean showAgreement, boolean autoCheck,
            boolean showLoading, long requestDirectedVer, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            Logger2.warn(TAG, "checkDirectedVersion, activity is null or is finishing");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }
        // Shares the CLICK_GUARD_REMIND key with checkUpdate.
        if (FeatureChecker.isFastClick(SystemUpdaterConstants.CLICK_GUARD_REMIND)) {
            Logger2.info(TAG, "checkDirectedVersion, fast click");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(9));
            }
            return;
        }
        if (!FeatureChecker.isDirectedVersionSupported(activity.getApplicationContext())) {
            Logger2.info(TAG, "checkDirectedVersion, update directed version not support");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(10));
            }
            return;
        }
        dispatchRequest(activity, autoCheck, showLoading, callback, UpdateType.DIRECTED,
                requestDirectedVer, showAgreement);
    }

    /**
     * Same guard chain as checkUpdateWithDelay, but it tests remind support and dispatches with
     * type REMIND and a directed version of -1.
     */
    @Override
    public void checkUpdate(Activity activity, boolean showAgreement, boolean autoCheck,
            boolean showLoading, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            Logger2.warn(TAG, "checkUpdateAndShowRemind, activity is null or is finishing");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }
        if (FeatureChecker.isFastClick(SystemUpdaterConstants.CLICK_GUARD_REMIND)) {
            Logger2.info(TAG, "checkUpdateAndShowRemind, fast click");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(9));
            }
            return;
        }
        if (!FeatureChecker.isUpdateRemindSupported(activity.getApplicationContext())) {
            Logger2.info(TAG, "checkDirectedVersion, update remind not support");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(10));
            }
            return;
        }
        dispatchRequest(activity, autoCheck, showLoading, callback, UpdateType.REMIND,
                -1, showAgreement);
    }

    /**
     * A null context gives 2 and a fast repeat under CLICK_GUARD_QUERY gives 9, both on the
     * caller's thread. Otherwise the query runs on the executor and its result is posted to the
     * main thread.
     */
    @Override
    public void startUpdateCheck(Context context, boolean showAgreement, Callback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }
        if (FeatureChecker.isFastClick(SystemUpdaterConstants.CLICK_GUARD_QUERY)) {
            if (callback != null) {
                callback.onCall(new AppResponseInfo(9));
            }
            return;
        }
        getExecutor().execute(() -> queryAppUpdateInfo(context, showAgreement, callback));
    }

    /**
     * Reports 2, 9 or 10 to the listener's onCall on the caller's thread for a null context, a
     * fast repeat, or missing progress-monitor support. The CLICK_GUARD_UPDATE key is shared with
     * checkSystemUpdate.
     */
    @Override
    public void checkUpdateWithListener(Context context, boolean showAgreement,
            boolean isMobileNet, UpdateListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onCall(new AppResponseInfo(2));
            }
            return;
        }
        if (FeatureChecker.isFastClick(SystemUpdaterConstants.CLICK_GUARD_UPDATE)) {
            if (listener != null) {
                listener.onCall(new AppResponseInfo(9));
            }
            return;
        }
        if (!FeatureChecker.isMonitorProgressSupported(context.getApplicationContext())) {
            if (listener != null) {
                listener.onCall(new AppResponseInfo(10));
            }
            return;
        }
        // Runs on ThreadPools rather than this class's two-thread pool, so the sleeping progress
        // task does not take a slot from the check and query requests.
        ThreadPools.getExecutor().execute(() -> updateAndMonitorProgress(context, isMobileNet,
                showAgreement, listener));
    }

    /**
     * Returns true at once when no request is pending; otherwise it cancels every request issued
     * so far and returns true. Example: after requests 1 to 3 with cancelCounter at 0, it sends
     * CANCEL_REMIND to the updater and sets cancelCounter to 3, so request 3 stops at its next
     * checkCancelled while a later request 4 goes on. A null activity or a failed start returns
     * false and leaves the counters unchanged.
     */
    @Override
    public boolean canShowUpdateDialog(Activity activity) {
        synchronized (lock) {
            // Equal counters mean every issued request is already cancelled, or none was made.
            if (cancelCounter.get() >= requestCounter.get()) {
                Logger2.warn(TAG, "cancelUpdateRemind, no request");
                return true;
            }
            try {
                if (activity == null) {
                    Logger2.error(TAG, "cancelUpdateRemind, activity is null");
                    return false;
                }
                String packageName = activity.getPackageName();
                Context appContext = activity.getApplicationContext();
                Uri uri = Uri.parse(appContext.getString(R.string.sys_updater_remind_uri_string));
                Intent addIntent = new Intent(Intent.ACTION_VIEW, uri);
                addIntent.setPackage(SystemUpdaterConstants.SYSTEM_UPDATER_PACKAGE);
                addIntent.putExtra(BundleKeys.PACKAGE_NAME, packageName);
                addIntent.putExtra(BundleKeys.EVENT, RemindEvent.CANCEL_REMIND);
                addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(addIntent);
            } catch (Throwable error) {
                Logger2.error(TAG, "cancelUpdateRemind error " + error);
                return false;
            }
            // Set only after the intent has started. Doing it under the lock means no new ID can
            // be assigned between the read and the write.
            cancelCounter.set(requestCounter.get());
            Logger2.info(TAG, "cancelID=" + cancelCounter.get());
            return true;
        }
    }

    @Override
    public boolean isUpdateSupported(Context context) {
        // Returns true when MarkAppCanUpdateService is not enabled, so enabling it through
        // isUpdateSupportedOnNetwork reverses the answer.
        boolean supported = !PackageUtils.isComponentEnabled(context, MarkAppCanUpdateService.class);
        return supported;
    }

    @Override
    public boolean isUpdateSupportedOnNetwork(Context context, boolean isMobileNet) {
        // Enables the marker component for a non-mobile network and disables it for a mobile one,
        // returning whatever setComponentEnabled returns. isUpdateSupported reads the same
        // component.
        return PackageUtils.setComponentEnabled(context, MarkAppCanUpdateService.class,
                !isMobileNet);
    }

    /**
     * A null context gives 2 and a fast repeat gives 9, both on the caller's thread. Otherwise the
     * install request runs on the executor.
     */
    @Override
    public void checkSystemUpdate(Context context, boolean showAgreement, Callback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }
        if (FeatureChecker.isFastClick(SystemUpdaterConstants.CLICK_GUARD_UPDATE)) {
            if (callback != null) {
                callback.onCall(new AppResponseInfo(9));
            }
            return;
        }
        getExecutor().execute(() -> startAppUpdateAndInstall(context, showAgreement, callback));
    }

    /**
     * Besides answering, this starts the updater's deeplink activity with type 0 when the updater
     * is found.
     */
    @Override
    public boolean isSystemUpdaterSupported(Context context) {
        return skipUpdater(context, 0);
    }

    /**
     * Same deeplink path with type 1. A true result means the activity was started.
     */
    @Override
    public boolean isAppMarketInstalled(Context context) {
        return skipUpdater(context, 1);
    }

    /**
     * Method names passed to ContentProviderClient.call on the updater's provider. They must match
     * what that provider handles.
     */
    public interface ProviderMethods {
        String QUERY_APP_UPDATE_INFO = "queryAppUpdateInfo";
        String START_APP_UPDATE_AND_INSTALL = "startAppUpdateAndInstall";
        String UPDATE_AND_MONITOR_PROGRESS = "updateAndMonitorProgress";
        String QUERY_APP_UPDATE_STATUS = "queryAppUpdateStatus";
    }

    /**
     * Keys shared by provider request bundles, the reply bundles read in parseResult, and intent
     * extras. Both sides rely on these exact strings.
     */
    public interface BundleKeys {
        String PACKAGE_NAME = "packageName";
        String VERSION_CODE = "versionCode";
        String VERSION_NAME = "versionName";
        String RESULT_CODE = "resultCode";
        String APK_SIZE = "apkSize";
        String DESC = "desc";
        String FORCE = "force";
        String RESULT_DATA = "resultData";
        String EVENT = "event";
        String AUTO_CHECK = "autoCheck";
        String SDK_VERSION = "sdkVersion";
        String UPDATE_LISTENER = "updateListener";
        String SUPPORT_MOBILE_NET = "supportMobileNet";
        String KEY_UPDATE_TYPE = "KEY_UPDATE_TYPE";
        String KEY_REQ_DIRECTED_VERSION = "KEY_REQ_DIRECTED_VERSION";
        String KEY_SHOW_AGREEMENT = "KEY_SHOW_AGREEMENT";
        String KEY_REQUEST_CALLBACK = "KEY_REQUEST_CALLBACK";
        String SDK_INITIATED_UPDATE = "SDK_INITIATED_UPDATE";
        String APP_UPDATE_STATUS = "APP_UPDATE_STATUS";
        String APP_UPDATE_VERSION = "APP_UPDATE_VERSION";
        String APP_UPDATE_DOWNLOAD_TYPE = "APP_UPDATE_DOWNLOAD_TYPE";

    }

    /**
     * Sent under KEY_UPDATE_TYPE to tell the provider which kind of check dispatchRequest issued.
     */
    public interface UpdateType {
        int REMIND = 0;
        int DIRECTED = 1;
    }

    /**
     * Holds the target package for every intent in this class, the guard keys passed to
     * FeatureChecker.isFastClick, and the command numbers exchanged through the callback stubs.
     */
    public interface SystemUpdaterConstants {
        String SYSTEM_UPDATER_PACKAGE = "com.hihonor.systemappsupdater";
        String FORCE_FLAG_YES = "Y";
        int CLICK_GUARD_QUERY = 3001;
        int CLICK_GUARD_UPDATE = 3002;
        int CLICK_GUARD_REMIND = 3003;
        int COMMAND_STATUS_UPDATE = 6100;
        int COMMAND_REQUEST_PERMISSION = 6101;
        int COMMAND_REFRESH_CONTEXT = 6201;
    }

    /**
     * Values sent as the EVENT extra on the remind URI. This class sends SHOW_REMIND, SHOW_UPDATE
     * and CANCEL_REMIND.
     */
    public interface RemindEvent {
        int CHECK_UPDATE = 0;
        int DIRECTED_UPDATE = 1;
        int SHOW_REMIND = 2;
        int SHOW_UPDATE = 3;
        int CANCEL_REMIND = 4;
    }

    /**
     * The EVENT extra and its value for the transfer page intent started after a permission
     * request.
     */
    public interface TransferPageKeys {
        int TRANSFER_PAGE_EVENT = 1100;
        String EVENT = "event";
    }

}
