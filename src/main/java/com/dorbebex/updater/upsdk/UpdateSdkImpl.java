/*
 * Asks either the app market or the system updater whether a newer version of the host package
 * exists, keeps the first returned AppInfo in a static field, and reports an AppResponseInfo whose
 * code is 0 for a newer version, 1 for none or a bad reply, 2 for a bad context, 4 for no network
 * and 10 for an unsupported source. The handleUpdate family turns such a result into user
 * feedback. It shows messages and reports interaction-end codes, or posts a remind dialog to the
 * UI thread. It reads the static AppInfo left by the matching check, so that check must have
 * completed first. The volatile status and updatingVersion are written through their setters, and
 * handleUpdate reads them to avoid reminding about an update that is already running.
 */
package com.dorbebex.updater.upsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.Callback;
import com.dorbebex.updater.upsdk.api.InteractionCallback;
import com.dorbebex.updater.upsdk.api.UpdateListener;
import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.c.AppInfoData;
import com.dorbebex.updater.upsdk.f.AppMarketClient;
import com.dorbebex.updater.upsdk.f.SystemUpdaterClient;
import com.dorbebex.updater.upsdk.g.AppInfoUtils;
import com.dorbebex.updater.upsdk.g.BubbleDismissListener;
import com.dorbebex.updater.upsdk.g.ClickEndListener;
import com.dorbebex.updater.upsdk.g.FeatureChecker;
import com.dorbebex.updater.upsdk.g.Logger2;
import com.dorbebex.updater.upsdk.g.PackageUtils;
import com.dorbebex.updater.upsdk.g.RemindHelper;
import com.dorbebex.updater.upsdk.g.StopTouchTask;
import com.dorbebex.updater.upsdk.g.ThreadPools;

/**
 * SDK实现类
 */
public class UpdateSdkImpl {
    public static final String TAG = "UpdateSDKImpl";

    /**
     * Stays -1 until setStatus is called; handleUpdate passes it to isUpdatingStatus, which treats
     * only 2003, 2004, 2009 and 2011 as in progress.
     */
    public static volatile int status = -1;

    /**
     * Version code string compared by exact equality in isUpdatingVersion; null or empty means no
     * update is in progress.
     */
    public static volatile String updatingVersion;

    /**
     * Written on the pool thread by checkAppMarketUpdate, set to null after an invalid reply, and
     * read by handleUpdateWithAppMarket.
     */
    public static AppInfo appMarketInfo;

    /**
     * Written on the pool thread by checkSystemUpdaterUpdate, set to null after an invalid reply,
     * and read by handleUpdateWithSystemUpdater.
     */
    public static AppInfo systemUpdaterInfo;

    public static void setUpdatingVersion(String versionCode) {
        updatingVersion = versionCode;
    }

    public static void setStatus(int status) {
        UpdateSdkImpl.status = status;
    }

    /**
     * The context, market-installed and network checks run on the caller's thread and invoke the
     * callback synchronously with codes 2, 10 or 4. Only the version query and its callback run on
     * a ThreadPools worker. A null callback is allowed throughout.
     */
    @SuppressLint("MissingPermission")
    public static void checkAppMarketUpdate(final Context context, final Callback callback) {
        if (context == null || context.getApplicationContext() == null) {
            Logger2.warn(TAG, "context is invalid");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }
        final Context contextApp = context.getApplicationContext();
        if (!FeatureChecker.isAppMarketInstalled(contextApp)) {
            Logger2.warn(TAG, "app market is not installed");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(10));
            }
            return;
        }
        if (!ClickEndListener.isNetworkAvailable(contextApp)) {
            Logger2.warn(TAG, "network is not available");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(4));
            }
            return;
        }
        ThreadPools.execute(() -> {
            // The installed version is read through the original context, while the query itself
            // uses the application context.
            long localVersion = PackageUtils.parseVersionCode(PackageUtils.getVersionCode(PackageUtils.getPackageInfo(context, context.getPackageName())));
            Logger2.info(TAG, "request app info form app market, " + localVersion);
            AppInfoData appInfoData = AppMarketClient.queryAppInfo(contextApp, contextApp.getPackageName());
            // Covers a null reply, a null or empty list, an empty version code, and a version that
            // is not newer; for example, local 105 against server 105 yields code 1.
            if (isAppInfoInvalid(appInfoData, localVersion)) {
                appMarketInfo = null;
                String msg = appInfoData == null ? "appInfoData is null"
                        : "respondCode:" + appInfoData.getCode() + ", msg:" + appInfoData.getMessage();
                Logger2.info(TAG, "code=1 " + msg);
                if (callback != null) {
                    callback.onCall(new AppResponseInfo(1, msg));
                }
                return;
            }
            // isAppInfoInvalid has already shown the list to be non-empty with a newer first
            // entry, so only that entry is used.
            AppInfo appInfo = appInfoData.getData().get(0);
            Logger2.info(TAG, "find new version, " + appInfo.getVersionCode());
            // The forced flag is true only for the exact string "Y"; any other value, including
            // null, gives false.
            AppResponseInfo responseInfo = new AppResponseInfo(0, "",
                    appInfo.getVersionCode(), appInfo.getVersionName(),
                    AppInfoUtils.getSize(appInfo), appInfo.getDesc(), "Y".equals(appInfo.getForced()));
            // The cache is assigned before the callback runs, so a callback that goes straight on
            // to handleUpdateWithAppMarket finds it set.
            appMarketInfo = appInfo;
            if (callback != null) {
                callback.onCall(responseInfo);
            }
        });
    }

    /**
     * 向系统更新器查询是否有新更新
     */
    @SuppressLint("MissingPermission")
    public static void checkSystemUpdaterUpdate(final Context context, final Callback callback) {
        if (context == null || context.getApplicationContext() == null) {
            Logger2.warn(TAG, "context is invalid");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(2));
            }
            return;
        }

        final Context contextApp = context.getApplicationContext();
        // Same flow as the market check, except the gate is the updater's version support rather
        // than whether the market is installed; the result codes are the same.
        if (!FeatureChecker.isUpdaterVersionSupported(contextApp)) {
            Logger2.warn(TAG, "updater version is not support");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(10));
            }
            return;
        }
        if (!ClickEndListener.isNetworkAvailable(contextApp)) {
            Logger2.warn(TAG, "network is not available");
            if (callback != null) {
                callback.onCall(new AppResponseInfo(4));
            }
            return;
        }

        ThreadPools.execute(() -> {
            long localVersion = PackageUtils.parseVersionCode(PackageUtils.getVersionCode(PackageUtils.getPackageInfo(context, context.getPackageName())));
            Logger2.info(TAG, "request app info form system updater, localVersion=" + localVersion);
            AppInfoData appInfoData = SystemUpdaterClient.queryAppInfo(contextApp, contextApp.getPackageName());
            if (isAppInfoInvalid(appInfoData, localVersion)) {
                systemUpdaterInfo = null;
                String msg = appInfoData == null ? "appInfoData is null"
                        : "respondCode:" + appInfoData.getCode() + ", msg:" + appInfoData.getMessage();
                Logger2.info(TAG, "code=1 " + msg);
                if (callback != null) {
                    callback.onCall(new AppResponseInfo(1, msg));
                }
                return;
            }

            AppInfo appInfo = appInfoData.getData().get(0);
            Logger2.info(TAG, "find new version, " + appInfo.getVersionCode());
            AppResponseInfo responseInfo = new AppResponseInfo(0, "",
                    appInfo.getVersionCode(), appInfo.getVersionName(),
                    AppInfoUtils.getSize(appInfo), appInfo.getDesc(), "Y".equals(appInfo.getForced()));
            // Cached before the callback, as in the market path, for use by
            // handleUpdateWithSystemUpdater.
            systemUpdaterInfo = appInfo;
            if (callback != null) {
                callback.onCall(responseInfo);
            }
        });
    }

    /**
     * Blocking call to the updater's content provider, with a URI taken from a string resource. It
     * sends packageName and sdkVersion under the method name queryAppUpdateStatus. It returns null
     * when no provider answers or when anything is thrown. The client is closed in finally on both
     * paths. handleUpdate calls it only from a worker thread.
     */
    public static Bundle queryAppUpdateStatus(Context context) {
        Bundle resultBundle = null;
        ContentProviderClient providerClient = null;
        try {
            Uri uri = Uri.parse(context.getString(R.string.sys_updater_provider_uri_string));
            providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (null != providerClient) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", context.getPackageName());
                bundle.putString("sdkVersion", String.valueOf(BuildConfig.versionCode));
                resultBundle = providerClient.call("queryAppUpdateStatus", "", bundle);
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "queryAppUpdateStatus error " + throwable);
        } finally {
            if (null != providerClient) {
                providerClient.close();
            }
        }
        return resultBundle;
    }

    public static void showRemindWithDefaultType(final Context context,
                                                 final AppInfo cacheAppInfo, final boolean showToast,
                                                 final InteractionCallback callback,
                                                 final UpdateListener listener) {
        // Download type 0 is the default used by the market route and by devices that cannot
        // answer the status query.
        int downloadType = 0;
        showRemind(context, cacheAppInfo, showToast, downloadType, callback, listener);
    }

    /**
     * The work is posted to the UI thread. The download type is written onto the given AppInfo
     * before the dialog is built. Any throwable, including one caused by a null cacheAppInfo,
     * shows the get-info-fail text and ends the interaction with 3017.
     */
    public static void showRemind(final Context context,
                                  final AppInfo cacheAppInfo, final boolean showToast, int downloadType,
                                  final InteractionCallback callback,
                                  final UpdateListener listener) {
        BubbleDismissListener.runOnUiThread(() -> {
            try {
                cacheAppInfo.setDownloadType(downloadType);
                RemindHelper.showRemindDialog(context, cacheAppInfo, showToast, callback, listener);
            } catch (Throwable throwable) {
                Logger2.exception(TAG, "showRemind error", throwable);
                String errorTip = context.getApplicationContext().getString(R.string.update_get_info_fail);
                showMessage(context.getApplicationContext(), errorTip, showToast, callback);
                notifyInteractionEnd(callback, 3017);
            }
        });
    }

    public static void handleUpdateWithAppMarket(final Context context,
                                                 final boolean showToast,
                                                 final AppResponseInfo responseInfo,
                                                 final InteractionCallback callback) {
        Logger2.info(TAG, "handleUpdateWithAppMarket");
        // The market route passes no UpdateListener, unlike the system updater route.
        handleUpdate(context, showToast, responseInfo, appMarketInfo, callback, null);
    }

    public static void handleUpdateWithSystemUpdater(final Context context, final boolean showToast,
                                                     final AppResponseInfo responseInfo,
                                                     final InteractionCallback callback,
                                                     final UpdateListener listener) {
        Logger2.info(TAG, "handleUpdateWithSystemUpdater");
        handleUpdate(context, showToast, responseInfo, systemUpdaterInfo, callback, listener);
    }

    /**
     * The callback's onToastShow is posted to the UI thread, while the toast is shown directly.
     * Either, both or neither can happen, depending on whether a callback is given and on
     * showToast.
     */
    public static void showMessage(Context context, String message, boolean showToast, InteractionCallback callback) {
        if (callback != null) {
            BubbleDismissListener.runOnUiThread(() -> callback.onToastShow(message));
        }
        if (showToast) {
            StopTouchTask.showToast(context, message);
        }
    }

    /**
     * The checks run in order and the first one that fails decides the end code: 3015 bad context,
     * 3001 finishing Activity, 3016 no overlay permission, 3002 null response, 3003 network
     * failure, 3004 any other non-zero code, 3005 missing cached info, 3006 not newer, 3014
     * already updating. If every check passes, a remind dialog is shown, either directly or after
     * a provider status query.
     */
    public static void handleUpdate(final Context context, final boolean showToast, AppResponseInfo responseInfo, AppInfo cacheAppInfo, final InteractionCallback callback, final UpdateListener listener) {
        if (context == null || context.getApplicationContext() == null) {
            Logger2.error(TAG, "context is invalid");
            notifyInteractionEnd(callback, 3015);
            return;
        }

        Context contextApp = context.getApplicationContext();
        // An Activity context hosts the dialog itself, so it only has to be alive; any other
        // context goes through the overlay-permission branch.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                Logger2.error(TAG, "activity is null or finishing");
                showMessage(contextApp, contextApp.getString(R.string.update_get_info_fail), showToast, callback);
                notifyInteractionEnd(callback, 3001);
                return;
            }
        } else {
            // 系统提示更新窗口需判断是否有悬浮窗权限
            if (!Settings.canDrawOverlays(context)) {
                Logger2.error(TAG, "no permission draw overlays");
                showMessage(contextApp, contextApp.getString(R.string.update_get_info_fail), showToast, callback);
                notifyInteractionEnd(callback, 3016);
                return;
            }
        }

        if (responseInfo == null) {
            Logger2.warn(TAG, "responseInfo is invalid");
            showMessage(contextApp, contextApp.getString(R.string.update_get_info_fail), showToast, callback);
            notifyInteractionEnd(callback, 3002);
            return;
        }
        int resultCode = responseInfo.getResultCode();
        // Only code 4 gets the network message. Codes 1, 2 and 10 from the checks all end with the
        // "no new version" text and 3004.
        if (resultCode != 0) {
            if (resultCode == 4) {
                Logger2.warn(TAG, "network is not available");
                showMessage(contextApp, contextApp.getString(R.string.app_list_net_not_connect_des), showToast, callback);
                notifyInteractionEnd(callback, 3003);
                return;
            } else {
                showMessage(contextApp, contextApp.getString(R.string.update_no_new_version), showToast, callback);
                notifyInteractionEnd(callback, 3004);
                return;
            }
        }

        if (cacheAppInfo == null || TextUtils.isEmpty(cacheAppInfo.getPkgName())) {
            Logger2.warn(TAG, "appInfo is invalid");
            showMessage(contextApp, contextApp.getString(R.string.update_no_new_version), showToast, callback);
            notifyInteractionEnd(callback, 3005);
            return;
        }

        // 原始版本号
        long currentVerCode = PackageUtils.parseVersionCode(PackageUtils.getVersionCode(PackageUtils.getPackageInfo(contextApp, contextApp.getPackageName())));
        // The cached entry is compared again against the version installed now; equal codes such
        // as 120 and 120 end with 3006.
        long cacheVerCode = PackageUtils.parseVersionCode(cacheAppInfo.getVersionCode());
        if (currentVerCode >= cacheVerCode) {
            Logger2.warn(TAG, "currentVerCode=" + currentVerCode + " cacheVerCode=" + cacheVerCode);
            showMessage(contextApp, contextApp.getString(R.string.update_no_new_version), showToast, callback);
            notifyInteractionEnd(callback, 3006);
            return;
        }
        // The remaining steps, including setDownloadType inside showRemind, act on the result of
        // clone() rather than on cacheAppInfo itself.
        final AppInfo appInfo = cacheAppInfo.clone();
        // 普通类型走商店升级的链路
        if (appInfo.getInAppMarket()) {
            showRemindWithDefaultType(context, appInfo, showToast, callback, listener);
            return;
        }
        // Both conditions must hold: a known in-progress status from setStatus and the same
        // version string from setUpdatingVersion.
        if (isUpdatingStatus(status) && isUpdatingVersion(appInfo.getVersionCode())) {
            showMessage(contextApp, contextApp.getString(R.string.update_message_updating), showToast, callback);
            notifyInteractionEnd(callback, 3014);
            return;
        }
        // Without status-query support the provider is never called, and the dialog uses download
        // type 0.
        if (!FeatureChecker.isQueryStatusSupported(contextApp)) {
            Logger2.info(TAG, "query app status not support");
            showRemindWithDefaultType(context, appInfo, showToast, callback, listener);
            return;
        }
        // Runs on the query pool because queryAppUpdateStatus blocks on a cross-process call.
        ThreadPools.executeQuery(() -> {
            // Starts from the clone's own download type; the provider value replaces it unless the
            // reported state is 2012.
            int downloadType = appInfo.getDownloadType();
            boolean supportMobileNet = false;
            final Bundle bundle = queryAppUpdateStatus(contextApp);
            if (null != bundle) {
                Logger2.info(TAG, "queryAppUpdateStatus result=" + bundle.getInt("resultCode", -1));
                boolean sdkInitiatedUpdate = bundle.getBoolean("SDK_INITIATED_UPDATE", false);
                int state = bundle.getInt("APP_UPDATE_STATUS", -1);
                long updateVersion = bundle.getLong("APP_UPDATE_VERSION", -1);
                if (state != 2012) {
                    downloadType = bundle.getInt("APP_UPDATE_DOWNLOAD_TYPE", downloadType);
                }
                supportMobileNet = bundle.getBoolean("supportMobileNet", false);
                Logger2.info(TAG, "sdkInitiatedUpdate=" + sdkInitiatedUpdate + " state=" + state + " updateVersion=" + updateVersion
                        + " downloadType=" + downloadType + " supportMobileNet=" + supportMobileNet);
                // The match is by string, so updateVersion 120 matches "120" but not "0120". A
                // matching SDK-started update shows the updating message, reports 3014, and then
                // resumes that update instead of showing a new dialog.
                if (sdkInitiatedUpdate && isUpdatingStatus(state) && String.valueOf(updateVersion).equals(appInfo.getVersionCode())) {
                    showMessage(contextApp, contextApp.getString(R.string.update_message_updating), showToast, callback);
                    notifyInteractionEnd(callback, 3014);
                    RemindHelper.resumeUpdate(context, false, appInfo, supportMobileNet, callback, listener);
                    return;
                }
            } else {
                Logger2.warn(TAG, "bundle is null");
            }
            // Reached when the bundle is null or the provider reports no matching SDK-started
            // update; the download type may be the one the provider supplied.
            showRemind(context, appInfo, showToast, downloadType, callback, listener);
        });
    }

    /**
     * Logs on every call and returns true for exactly four state codes; all others, including -1,
     * give false.
     */
    public static boolean isUpdatingStatus(int state) {
        Logger2.info(TAG, "current status=" + state);
        return 2009 == state
                || 2003 == state
                || 2004 == state
                || 2011 == state;
    }

    /**
     * Returns false whenever no updating version has been recorded, whatever the new code is.
     */
    public static boolean isUpdatingVersion(String newVersionCode) {
        Logger2.info(TAG, "updating version=" + updatingVersion + " newVersion=" + newVersionCode);
        return !TextUtils.isEmpty(updatingVersion) && updatingVersion.equals(newVersionCode);
    }

    /**
     * Returns false only when the first entry has a non-empty version code that parses to more
     * than localVersion; for example, local 100 with "101" gives false and with "100" gives true.
     * Every rejection logs its reason.
     */
    public static boolean isAppInfoInvalid(AppInfoData appInfoData, long localVersion) {
        String info = null;
        if (appInfoData == null) {
            info = "appInfoData is null";
        } else if (appInfoData.getData() == null) {
            info = "appInfoData data is null";
        } else if (appInfoData.getData().isEmpty()) {
            info = "appInfoData data is empty";
        } else {
            String verCode = appInfoData.getData().get(0).getVersionCode();
            if (TextUtils.isEmpty(verCode)) {
                info = "appInfoData verCode is empty";
            } else {
                long newVerCode = PackageUtils.parseVersionCode(verCode);
                if (localVersion >= newVerCode) {
                    info = "newVerCode=" + newVerCode + " localVersion=" + localVersion;
                } else {
                    return false;
                }
            }
        }
        Logger2.info(TAG, info);
        return true;
    }

    /**
     * The code is logged even when there is no callback to receive it.
     */
    public static void notifyInteractionEnd(InteractionCallback callback, int code) {
        Logger2.info(TAG, "onInteractionEnd code=" + code);
        if (callback != null) {
            callback.onInteractionEnd(code);
        }
    }
}
