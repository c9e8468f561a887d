/*
 * Shows a web page in a WebView and exposes native functions to its JavaScript through two bridge
 * objects, which are added or removed according to a URL whitelist verdict. When filtering is
 * enabled on the first load, initListeners only registers FilterResultListener and returns. The
 * listener's first verdict adds or removes the bridges and calls initListeners again, which then
 * loads the URL or hands tel: and mailto: links to other apps. Each page start re-registers the
 * filter for the new URL and stores that URL in currentUrl2, the value both bridges' origin checks
 * test against the whitelist. Login requests from the page run through requestLoginInfo and
 * observers registered on MemberCardManager, and their results reach the page through evaluateJs
 * calls such as onLoginFinished and getTokenSuccess.
 */
package com.hihonor.membercard.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.ConfigInfo;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.listener.IObserver;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.utils.AndroidUtil;
import com.hihonor.membercard.utils.AppUtil;
import com.hihonor.membercard.utils.DevicePropUtil;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.actionbar.ActionBarCompat;
import web.AccessibilityUtil;
import web.WebLinkUtil;
import web.LanguageUtil;
import web.ConfigProvider;
import web.PrefsUtil;
import web.UrlParser;
import web.WebViewSettingsHelper;
import security.whitelist.UrlWhiteList;
import app.webview.WebViewPool;
import app.feature.web.webview.core.RequestManager;
import sdk.support.base.common.utils.security.digest.HashUtil;
import sdk.support.base.common.utils.url.DomainChecker;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class McCommonWebActivity extends BaseWebActivity implements DownloadListener{
    public static final String HOUR_FORMAT_24 = "24";
    public static final String FLAG_TRUE_VALUE = "1";
    public static final String FLAG_FALSE_VALUE = "0";
    public static final String ZHIHU_CHANNEL = "zhihu";
    public static final String MY_HONOR_JS_NAME = "myHonorH5JsInterface";
    public static String sPendingUrl = "";
    public static final String UNDEFINED = "undefined";
    public static final int PERMISSION_REQUEST_CODE = 4661;
    /**
     * Passed as one batch to checkPermissions when the page calls openLocation, so coarse and fine
     * location are requested together.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Cleared together with serviceConnection in unbindLoginService when the activity is
     * destroyed.
     */
    public IBinder serviceBinder;

    /**
     * When non-null at destroy time, unbindLoginService unbinds it and sets it to null.
     */
    public ServiceConnection serviceConnection;

    /**
     * JSON object sent to the page by notifyLoginFinished. requestLoginInfo and
     * checkLoginAndBackLoginInfo replace it with a fresh empty object before constructUserData
     * writes into it, so it must be assigned before constructUserData runs, because that method
     * dereferences it without a null check.
     */
    public JSONObject userData;

    public boolean pageLoaded;

    /**
     * Read from the "fromPrivacy" intent extra in onCreate; false when the extra is absent.
     */
    public boolean fromPrivacy;

    /**
     * URL of the page that most recently started loading, assigned in onPageStartUi. isValidCaller
     * and isValidOrigin test this value against the whitelist array, so the bridges' origin checks
     * follow the page actually shown rather than the URL the activity was opened with.
     */
    public String currentUrl2 = "";

    /**
     * Exposed under MY_HONOR_JS_NAME only after FilterResultListener reports enabled. It holds the
     * activity weakly, so the WebView that owns it does not keep the activity reachable.
     */
    public MemberJsInterface memberJsInterface = new MemberJsInterface(this);

    /**
     * Exposed as "hicareJsInterface" under the same whitelist rule as memberJsInterface, and also
     * holding the activity only weakly.
     */
    public HicareJsInterface hicareJsInterface = new HicareJsInterface(this);

    /**
     * One listener instance for the whole activity. resetJsBridge re-registers it under each new
     * URL, and its firstLoad flag decides whether initListeners merely registers the filter or
     * actually loads the page.
     */
    public FilterResultListener filterListener = new FilterResultListener(this);

    /**
     * Set from the page through setEndIconVisble. The change is signalled through resultListener
     * with no data, so the new value is available only from this field.
     */
    public boolean endIconVisible = false;

    public boolean defaultColorVisible = false;

    /**
     * Written by the page through setIsRefreshData, and only while the activity is neither
     * finishing nor destroyed.
     */
    public boolean isRefreshData = false;

    public boolean isRefreshPage = false;

    /**
     * -1 until the page calls pushColorApp, which stores the colour and notifies resultListener.
     */
    public int pushedColor = -1;

    public boolean actionBarBtnVisible = true;

    public boolean repairQueryIconVisible = false;

    public boolean maintenanceModeVisible = false;

    public final AtomicInteger retryCount = new AtomicInteger(0);

    public boolean firstResume = true;

    /**
     * Kind of page this activity shows (the "tag" extra, -100 when missing), e.g. 70 equity, 82 shop.
     */
    public int tag;

    /**
     * The custom action bar inside the toolbar.
     */
    public View actionBarView;

    /**
     * When true, notifyLoginFinished reloads the page once after sending user data, then clears
     * the flag. requestLoginInfo sets it whenever it starts a login, and checkLoginAndLogin copies
     * the page's argument into it.
     */
    public boolean pendingLoginReload = false;

    public int getTagValue() {
        return tag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web_mh;
    }

    /**
     * Removes both whitelist-gated bridges, then unregisters filterListener under the previous
     * page URL, the initial URL and the new URL before registering it for the new URL alone. The
     * bridges return only when onFilterResult reports enabled for that URL. Removing url before
     * adding it means a repeated call with the same URL re-registers instead of adding a second
     * registration. memberJSObject is not touched here.
     */
    private void resetJsBridge(String url) {
        webView.removeJavascriptInterface("hicareJsInterface");
        webView.removeJavascriptInterface(MY_HONOR_JS_NAME);
        UrlWhiteList.getInstance().removeFilter(currentUrl2, filterListener);
        UrlWhiteList.getInstance().removeFilter(currentUrl, filterListener);
        UrlWhiteList.getInstance().removeFilter(url, filterListener);
        UrlWhiteList.getInstance().addFilter(url, filterListener);
    }


    @Override
    public void initListeners() {
        // With no network connection nothing is loaded or launched, and no filter is registered.
        if (!AppUtil.isConnectionAvailable(this)) {
            return;
        }
        if (WebLinkUtil.isHttpUrl(currentUrl)) {
            // 增加url白名单功能
            if (FilterResultListener.isFirstLoad(filterListener) && UrlWhiteList.getInstance().isFilterEnabled()) {
                // First load with filtering on: register the filter and stop. onFilterResult
                // clears firstLoad before calling this method again, so the second call skips this
                // branch and performs the load.
                resetJsBridge(currentUrl);
                return;
            } else {
                // From here on, later calls load directly without waiting for a filter verdict.
                FilterResultListener.setFirstLoad(filterListener, false);
                // If the WebView already shows exactly currentUrl, a reload is enough and the
                // bridge reset and fresh load below are skipped. Because appendTimestampToUrl
                // changes currentUrl, the stamped form is what gets compared.
                if (currentUrl.equals(webView.getUrl())) {
                    webView.reload();
                    return;
                } else {
                    resetJsBridge(currentUrl);
                }
            }
            // URLs matching either shop check go through loadHshopUrl. Every other http URL first
            // gets a time parameter, applied only for the two configured hosts, and is then loaded
            // with headers.
            if (WebLinkUtil.isMallUrl(currentUrl) || WebLinkUtil.isQinxuanUrl(currentUrl)) {
                loadHshopUrl(currentUrl, true);
            } else {
                appendTimestampToUrl();
                loadUrlWithHeaders(currentUrl);
            }
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("tel:")) {
            Intent intent = new Intent();
            try {
                intent.setData(Uri.parse(currentUrl));
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                MyLogUtil.e(e);
            }
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("mailto:")) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
            try {
                startActivity(sendIntent);
                finish();
            } catch (ActivityNotFoundException e) {
                MyLogUtil.e(e);
            }
        }
    }

    /**
     * Adds time=<current millis> to currentUrl, but only when it starts with the OFFICIAL_HOST_SIT
     * or OFFICIAL_HOST_UAT config value; any other or null URL is left alone. The field itself is
     * modified, so each call appends one more time parameter.
     */
    private void appendTimestampToUrl() {
        if (currentUrl == null
                || (!currentUrl.startsWith(ConfigProvider.getConfig("OFFICIAL_HOST_SIT"))
                && !currentUrl.startsWith(ConfigProvider.getConfig("OFFICIAL_HOST_UAT")))) {
            return;
        }
        long t = System.currentTimeMillis();
        if (this.currentUrl.contains("?")) {
            this.currentUrl += "&time=" + t;
        } else {
            this.currentUrl += "?time=" + t;
        }
    }

    /**
     * evaluateJs
     * @param javascript javascript
     * @param callback ValueCallback
     */
    public void evaluateJs(String javascript, ValueCallback<String> callback) {
        // Bridge methods run on a WebView background thread, while WebView calls belong on the UI
        // thread, hence the hop. The null check covers a WebView released before the posted
        // runnable runs. The result reaches callback, and callers here pass null.
        runOnUiThread(() -> {
            if (webView != null) {
                webView.evaluateJavascript(javascript, callback);
            }
        });
    }

    public void setTranslucentStatusBar() {
        // Posted through handler instead of run inline because its caller, immersiveStatusBar,
        // runs on the bridge thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setActionBarColor(R.color.magic_toolbar_bg_translucent);
            }
        });
    }

    // Moves the toolbar content below the status bar.
    public static WindowInsets onApplyToolbarInsets(View view, WindowInsets insets) {
        // Only LinearLayoutCompat layout params get the top margin; with any other parent layout
        // the insets pass through without effect. The same insets object is returned, so it is not
        // consumed.
        if (view.getLayoutParams() instanceof LinearLayoutCompat.LayoutParams) {
            ((LinearLayoutCompat.LayoutParams) view.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();
        }
        return insets;
    }

    /**
     * Looks up R.id.toolbar, so it needs the inflated layout; onCreate calls it right after
     * super.onCreate.
     */
    public void initToolbar() {
        ToolsUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.magic_color_bg_cardview));
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Each time insets are applied, the toolbar's top margin is set to the status bar height.
        toolbar.setOnApplyWindowInsetsListener(McCommonWebActivity::onApplyToolbarInsets);
        actionBarView = toolbar.findViewById(R.id.action_bar);
        // titleView belongs to the base class, and the cast requires member_title to be an
        // HwTextView in the layout.
        titleView = (HwTextView) ActionBarCompat.findViewCached(actionBarView, R.id.member_title);
        HwImageView left = (HwImageView) ActionBarCompat.findViewCached(actionBarView, R.id.btn_start);
        // The back icon is reported to accessibility services under the TextView class name and
        // gets a spoken label from back_button.
        AccessibilityUtil.overrideClassName(left, TextView.class.getName());
        left.setContentDescription(getResources().getString(R.string.back_button));
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // memberJSObject, the base class's jsBridge, is added whenever a URL is present. It does
        // not depend on the whitelist filter, and resetJsBridge leaves it in place; only a page
        // start with an empty URL removes it.
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.addJavascriptInterface(jsBridge, "memberJSObject");
            loadError = false;
        }
        // Remote debugging of web contents is switched on only in the SIT card environment. The
        // call is static, so it applies to every WebView in the process.
        if (Constants.CARD_ENV_SIT.equals(Constants.getCardEnv())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Text zoom is pinned at 100% so the system font scale does not resize page text, and
        // network images are explicitly allowed.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBlockNetworkImage(false);
        // Downloads go to onDownloadStart, which hands the URL to an external viewer instead of
        // saving it here.
        webView.setDownloadListener(this);
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * An empty or null URL is never special; any other URL is judged by WebViewSettingsHelper
     * using the application context.
     */
    public boolean isSpecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return WebViewSettingsHelper.isSpecialUrl(getApplicationContext(), url);
    }

    /**
     * Bridge exposed under MY_HONOR_JS_NAME. Each method tolerates a cleared weak reference. The
     * serial-number getters pass two gates: the page URL (currentUrl2) must pass DomainChecker,
     * and the initial currentUrl must pass WebLinkUtil.isInWhiteList. Rejected getters return the
     * empty string.
     */
    public static final class MemberJsInterface {
        public static final String TAG = McCommonWebActivity.class.getSimpleName() + "$e";

        public WeakReference<McCommonWebActivity> activityRef;

        public MemberJsInterface(McCommonWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Null both when no reference was stored and when the activity has been garbage-collected.
         */
        private McCommonWebActivity getActivity() {
            return activityRef == null ? null : (McCommonWebActivity) activityRef.get();
        }

        /**
         * True only when the activity is still reachable and currentUrl2, the URL of the page that
         * last started, is accepted by DomainChecker against the whitelist array.
         */
        private boolean isValidCaller() {
            return activityRef != null && activityRef.get() != null
                    && DomainChecker.isWhitelisted(activityRef.get().currentUrl2,
                    UrlWhiteList.getInstance().getWhiteListArray());
        }

        /**
         * Only logs the module id through logJumpOtherModule, and it returns true to the page in
         * every case.
         */
        @JavascriptInterface
        public boolean jumpOtherModule(int moduleName) {
            MyLogUtil.d("jumpOtherModule:" + moduleName);
            McCommonWebActivity activity = getActivity();
            if (activity != null) {
                McCommonWebActivity.logJumpOtherModule(activity, moduleName);
            }
            return true;
        }

        /**
         * Finishing is skipped once the activity is finishing or destroyed, so repeated close
         * calls from the page finish it only once.
         */
        @JavascriptInterface
        public void close() {
            MyLogUtil.i("close()");
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }

        /**
         * Passes false, so login is started only when no user id is cached. Otherwise the cached
         * user data goes straight back to the page through onLoginFinished, without a reload.
         */
        @JavascriptInterface
        public void getLoginInfo() {
            if (!isValidCaller()) {
                return;
            }
            MyLogUtil.d("====getLoginInfo===============");
            requestLoginInfo(getActivity(), false);
        }

        @JavascriptInterface
        public void getServiceToken() {
            if (!isValidCaller()) {
                return;
            }
        }

        /**
         * Either failed gate yields the empty string instead of the serial.
         */
        @JavascriptInterface
        public String getDeviceSN() {
            MyLogUtil.d("getDeviceSN");
            if (!isValidCaller()) {
                return getDefaultValue();
            }
            McCommonWebActivity activity = getActivity();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return getDefaultValue();
            }
            MyLogUtil.i("getDeviceSN()");
            return ToolsUtil.getSN();
        }

        /**
         * Same two gates as getDeviceSN, plus a liveness check. The value is a stored preference,
         * read through the activity's getBindDeviceSN, not read from the device.
         */
        @JavascriptInterface
        public String getBindDeviceSN() {
            MyLogUtil.d("getBindDeviceSN");
            if (!isValidCaller()) {
                return getDefaultValue();
            }
            McCommonWebActivity activity = getActivity();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return getDefaultValue();
            }
            MyLogUtil.i("getBindDeviceSN()");
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity.getBindDeviceSN(activity);
            }
            return getDefaultValue();
        }

        /**
         * The flag is stored only while the activity is alive; calls that arrive during finishing
         * are dropped.
         */
        @JavascriptInterface
        public void setRefreshPage(boolean isRefresh) {
            MyLogUtil.d("setRefreshPage:" + isRefresh);
            if (activityRef != null
                    && activityRef.get() != null
                    && !activityRef.get().isFinishing()
                    && !activityRef.get().isDestroyed()) {
                activityRef.get().isRefreshPage = isRefresh;
            }
        }

        @JavascriptInterface
        public void setIsRefreshData(boolean isRefresh) {
            MyLogUtil.d("setIsRefreshData:" + isRefresh);
            if (activityRef != null
                    && activityRef.get() != null
                    && !activityRef.get().isFinishing()
                    && !activityRef.get().isDestroyed()) {
                activityRef.get().isRefreshData = isRefresh;
            }
        }


        /**
         * Delegates to setTranslucentStatusBar, which posts the toolbar colour change to the
         * handler.
         */
        @JavascriptInterface
        public void immersiveStatusBar() {
            MyLogUtil.d("immersiveStatusBar");
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activityRef.get().setTranslucentStatusBar();
        }

        /**
         * Sets the base class's titlePending flag; the message argument is not read.
         */
        @JavascriptInterface
        public void setTitle(String message) {
            MyLogUtil.d("setTitle");
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activityRef.get().titlePending = true;
        }

        /**
         * Requests both location permissions through the inherited checkPermissions while the
         * activity is alive.
         */
        @JavascriptInterface
        public void openLocation() {
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.checkPermissions(McCommonWebActivity.LOCATION_PERMISSIONS);
            }
        }

        @JavascriptInterface
        public boolean checkLocationState() {
            return false;
        }

        /**
         * Returns getSiteInfoJson while the activity is alive, otherwise the empty string.
         */
        @JavascriptInterface
        public String getSiteInfo() {
            MyLogUtil.i("getSiteInfo()");
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity.getSiteInfoJson();
            }
            return getDefaultValue();
        }

        @JavascriptInterface
        public String getReserveActivityInfo() {
            if (!isValidCaller()) {
                return getDefaultValue();
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return getDefaultValue();
            }
            return getDefaultValue();
        }

        @JavascriptInterface
        public String getCustomerGuid() {
            return "";
        }

        @JavascriptInterface
        public void backToRetailStorePage(String goodsId) {
            if (!isValidCaller()) {
                return;
            }
        }

        @JavascriptInterface
        public void backToRetailStoresPage() {
            if (!isValidCaller()) {
                return;
            }
        }

        @JavascriptInterface
        public String dateFormatDefault(String formatRule) {
            return null;
        }

        @JavascriptInterface
        public String getDataTime(String gmt) {
            return null;
        }

        @JavascriptInterface
        public String getOrderGuideInfo() {
            if (!isValidCaller()) {
                return getDefaultValue();
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return getDefaultValue();
            }
            String aa = "";
            return aa;
        }

        @JavascriptInterface
        public String getExternalInfo(String dataNames) {
            MyLogUtil.d("getExternalInfo:" + dataNames);
            if (!isValidCaller()) {
                return getDefaultValue();
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return getDefaultValue();
            }
            String aa = "";
            return aa;
        }

        @JavascriptInterface
        public void jumpServiceProgress() {
            if (!isValidCaller()) {
                return;
            }
            jumpServiceProgressImpl(true);
        }

        @JavascriptInterface
        public void jumpServiceProgressNoFilter() {
            if (!isValidCaller()) {
                return;
            }
            jumpServiceProgressImpl(false);
        }

        private void jumpServiceProgressImpl(boolean filterOrderIfHasConversation) {
        }

        @JavascriptInterface
        public void setShowDefaultColorVisble(boolean showDefaultColor) {
        }

        /**
         * Fallback result returned by the getters of this bridge when a check fails.
         */
        private String getDefaultValue() {
            return "";
        }
    }

    /**
     * Second bridge, exposed as "hicareJsInterface" under the same whitelist rule and holding the
     * activity weakly. Token and serial getters pass isValidOrigin and then
     * WebLinkUtil.isInWhiteList on the initial currentUrl. Results that only exist after a login
     * are pushed to the page through evaluateJs instead of being returned.
     */
    public static final class HicareJsInterface {
        public static final String TAG = McCommonWebActivity.class.getSimpleName() + "$d";

        public WeakReference<McCommonWebActivity> activityRef;

        /**
         * After a login result, a logged-in user's token goes to the page through getTokenSuccess,
         * otherwise the token lookup runs again. The observer then unregisters itself, so it fires
         * once per registration.
         */
        public IObserver loginObserver = new IObserver() {
            @Override
            public void updateData(@NonNull Map<String, String> map, int errorCode, @NonNull String errorMsg) {
                if (AccountUtils.INSTANCE.isLogin()) {
                    getAccessToken();
                } else {
                    getAccessTokenOrServiceTokenNeedLogin();
                }
                MemberCardManager.getInstance().getObserverList().remove(loginObserver);
            }
        };


        public HicareJsInterface(McCommonWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Same rule as MemberJsInterface.isValidCaller: the activity must be reachable and
         * currentUrl2 must pass DomainChecker against the whitelist array. Only the logging
         * differs.
         */
        private boolean isValidOrigin() {
            if (activityRef == null
                    || activityRef.get() == null) {
                MyLogUtil.d("isValidOrig: false");
                return false;
            }
            boolean isWhite = DomainChecker.isWhitelisted(activityRef.get().currentUrl2,
                    UrlWhiteList.getInstance().getWhiteListArray());
            if (isWhite) {
                MyLogUtil.d("isValidOrig: true");
                return true;
            }
            MyLogUtil.d("isValidOrig: false");
            return false;
        }

        private void startActivitySafely(McCommonWebActivity activity, Intent intent, Class<?> clazz) {
            try {
                intent.setClass(activity, clazz);
                activity.startActivity(intent);
            } catch (Exception e) {
                MyLogUtil.e("startActivity error ", e);
            }
        }

        public McCommonWebActivity getActivity() {
            return (activityRef == null ? null : activityRef.get());
        }


        /**
         * Same two gates as the other bridge's getDeviceSN; both failure paths return "".
         */
        @JavascriptInterface
        public String getDeviceSN() {
            MyLogUtil.d("getDeviceSN");
            if (!isValidOrigin()) {
                return "";
            }
            MyLogUtil.i("getDeviceSN()");
            if (!WebLinkUtil.isInWhiteList(activityRef.get().currentUrl)) {
                return "";
            }
            return ToolsUtil.getSN();
        }

        @JavascriptInterface
        public String getDeviceName() {
            MyLogUtil.i("getDeviceName()");
            return ToolsUtil.getModel();
        }

        @JavascriptInterface
        public String getSystemModel() {
            MyLogUtil.d("getSystemModel");
            if (!isValidOrigin()) {
                return "";
            }
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getToken(String type) {
            MyLogUtil.d("getToken");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return "";
            }
            return null;
        }

        @JavascriptInterface
        public boolean isWifiOnly() {
            MyLogUtil.d("isWifiOnly");
            getActivity();
            return false;
        }

        /**
         * Passes true, so the login UI is pulled up even if a user is already known, and
         * pendingLoginReload is set. The page then reloads once userInfoObserver has delivered the
         * user data.
         */
        @JavascriptInterface
        public void login() {
            if (!isValidOrigin()) {
                return;
            }
            MyLogUtil.d("====login==========");
            requestLoginInfo(getActivity(), true);
        }

        @JavascriptInterface
        public void close() {
            MyLogUtil.i("close()");
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void controlActionBarBtnVisibility(boolean visibility) {
            MyLogUtil.d("controlActionBarBtnVisibility");
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            }
        }

        @JavascriptInterface
        public String getTimeDesc(String switcher, String from, String time) {
            return null;
        }

        @JavascriptInterface
        public void jumpExclusiveCustomerService() {
            MyLogUtil.d("jump ExclusiveCustomerServiceActivity");
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
        }

        /**
         * Same JSON as the other bridge's getSiteInfo, or "" when the activity is gone.
         */
        @JavascriptInterface
        public String getSiteInfo() {
            MyLogUtil.i("getSiteInfo()");
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity.getSiteInfoJson();
            }
            return "";
        }

        @JavascriptInterface
        public void writeFileForRedHot(String fileName, String fileContent) {
            getActivity();
        }

        @JavascriptInterface
        public boolean readFileForRedHot(String fileName, String oldValue) {
            getActivity();
            return TextUtils.equals("", fileName);
        }

        @JavascriptInterface
        public String dateFormatDefault(String formatRule) {
            return null;
        }

        @JavascriptInterface
        public String formatDateTimeZone(String inputTime) {
            return null;
        }

        /**
         * After the origin check, returns the device and app JSON from getAppCommonInfo(Context);
         * that method returns "" if any field fails to serialise.
         */
        @JavascriptInterface
        public String getAppCommonInfo() {
            MyLogUtil.d("getAppCommonInfo");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = getActivity();
            if (activity != null) {
                return activity.getAppCommonInfo(activity);
            }
            return "";
        }

        @JavascriptInterface
        public void goMapActivity(double latitude, double longitude, @Nullable String serialNo) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        /**
         * Stores the flag, then, if a resultListener is set, calls it with RESULT_OK and null
         * data. The value itself travels only through the field.
         */
        @JavascriptInterface
        public void setEndIconVisble(boolean isShow) {
            MyLogUtil.d("setEndIconVisble:" + isShow);
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.endIconVisible = isShow;
                if (activity.resultListener != null) {
                    activity.resultListener.onResult(RESULT_OK, null);
                }
            }
        }

        /**
         * Same store-then-notify pattern as setEndIconVisble, for repairQueryIconVisible.
         */
        @JavascriptInterface
        public void setRepairQueryIconVisibility(boolean isShow) {
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.repairQueryIconVisible = isShow;
                if (activity.resultListener != null) {
                    activity.resultListener.onResult(RESULT_OK, null);
                }
            }
        }

        /**
         * Origin-checked; returns the manager's extras converted with toString.
         */
        @JavascriptInterface
        public String getExtras() {
            MyLogUtil.d("getExtras");
            if (!isValidOrigin()) {
                return "";
            }
            return MemberCardManager.getInstance().getExtras().toString();
        }

        /**
         * After the origin and liveness checks, the page-supplied URL is handed to
         * WebLinkUtil.openInBrowser.
         */
        @JavascriptInterface
        public void gotoBrowser(final String url) {
            MyLogUtil.d("gotoBrowser");
            if (!isValidOrigin()) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                WebLinkUtil.openInBrowser(activity, url);
            }
        }

        /**
         * Only URLs accepted by WebLinkUtil.isHttpUrl are passed on to openDetailApp, which opens
         * them in "OUT" mode.
         */
        @JavascriptInterface
        public void goToDetailApp(String url) {
            MyLogUtil.d("goToDetailApp");
            if (!isValidOrigin()) {
                return;
            }
            McCommonWebActivity activity = getActivity();
            if (activity != null && WebLinkUtil.isHttpUrl(url)) {
                activity.openDetailApp(activity, url);
            }
        }

        /**
         * Requests the CAMERA permission through the inherited permission flow.
         */
        @JavascriptInterface
        public void goToCapture() {
            MyLogUtil.d("goToCapture");
            if (!isValidOrigin()) {
                return;
            }
            BaseCheckPermissionActivity activity = getActivity();
            if (activity != null) {
                activity.checkPermissions(new String[]{Manifest.permission.CAMERA});
            }
        }

        @JavascriptInterface
        public boolean isMemberSdk() {
            MyLogUtil.d("isMemberSdk");
            return true;
        }

        @JavascriptInterface
        public void jumpOtherModule(int moduleName) {
            MyLogUtil.d("jumpOtherModule");
            McCommonWebActivity activity = getActivity();
            if (activity != null) {
                McCommonWebActivity.logJumpOtherModule(activity, moduleName);
            }
        }

        /**
         * Returns "at" when a non-empty access token is cached, and "" when there is none or the
         * origin check fails.
         */
        @JavascriptInterface
        public String getTokenType() {
            MyLogUtil.d("getTokenType");
            if (!isValidOrigin()) {
                return "";
            }
            if (!TextUtils.isEmpty(AccountUtils.INSTANCE.getAccesstoken())) {
                return "at";
            }
            return "";
        }

        /**
         * Stores the page's colour in pushedColor, then notifies resultListener if one is set,
         * following the same pattern as setEndIconVisble.
         */
        @JavascriptInterface
        public void pushColorApp(int statusBarColor) {
            McCommonWebActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.pushedColor = statusBarColor;
                if (activity.resultListener != null) {
                    activity.resultListener.onResult(RESULT_OK, null);
                }
            }
        }

        @JavascriptInterface
        public boolean getMaintenanceModeVisable() {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            }
            return false;
        }
        @JavascriptInterface
        public void goPayPrepareActivity(String orderCode, String orderItemIdList, String pid) {

        }
        @JavascriptInterface
        public void goServiceRatingPage(String pid) {
            Activity activity = getActivity();
            if (activity == null) {
                MyLogUtil.e(TAG, "goServiceRatingPage context is null");
                return;
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        @JavascriptInterface
        public void showCancelPayOderDialog(String cancelOrCloseOrder, String orderCode, String url) {
            Activity activity = getActivity();
            if (activity == null) {
                MyLogUtil.e(TAG, "showCancelPayOderDialog context is null");
                return;
            }

        }
        @JavascriptInterface
        public void selectCustomerInfo(boolean isShowHead, String moudel, String pid) {
            MyLogUtil.d("jumpToQueueDetailActivity");
            getActivity();
        }

        @JavascriptInterface
        public String getYoYoUrl() {
            Context context = getActivity();
            if (context == null) {
                MyLogUtil.e(TAG, "getYoYoUrl context is null");
            }
            return "";
        }

        @JavascriptInterface
        public void getConfidentialUserInfo(String uid) {
        }

        /**
         * Reads the system 12/24 setting. Only the exact string "24" counts, so an unset value
         * (null) or "12" gives false.
         */
        @JavascriptInterface
        public boolean is24Hours() {
            MyLogUtil.d("is24Hours");
            Activity activity = getActivity();
            if (activity == null) {
                return false;
            }
            String timeForm = Settings.System.getString(activity.getContentResolver(), Settings.System.TIME_12_24);
            if (timeForm != null && timeForm.equals(HOUR_FORMAT_24)) {
                return true;
            }
            return false;
        }


        /**
         * Same logic as isApkInstall: origin-checked, false for an empty package name, otherwise
         * the installed state from ToolsUtil.
         */
        @JavascriptInterface
        public boolean isIstallKobackUp(String pkgName) {
            MyLogUtil.d("isIstallKobackUp");
            if (!isValidOrigin()) {
                return false;
            }
            McCommonWebActivity activity = getActivity();
            if (activity != null && !TextUtils.isEmpty(pkgName)) {
                return activity.packageInstalled(activity, pkgName);
            }
            return false;
        }

        @JavascriptInterface
        public void jumpToHotLine() {
            MyLogUtil.d("jumpToHotLine");
            getActivity();
        }

        /**
         * Same flow as MemberJsInterface.getLoginInfo, gated by isValidOrigin instead.
         */
        @JavascriptInterface
        public void getLoginInfo() {
            if (!isValidOrigin()) {
                return;
            }
            MyLogUtil.d("====getLoginInfo===============");
            requestLoginInfo(getActivity(), false);
        }

        /**
         * Does not go through requestLoginInfo: it pulls up login and registers
         * loginFinishedObserver. That observer replies with a hashed uid, nickname and grade level
         * instead of raw user data, and it never triggers a reload.
         */
        @JavascriptInterface
        public void goLogin() {
            MyLogUtil.d("goLogin");
            if (!isValidOrigin()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
            MemberCardManager.getInstance().getObserverList().add(getActivity().loginFinishedObserver);
        }

        /**
         * The user id leaves only as a hash. If a put throws, the keys added before it are still
         * returned.
         */
        @JavascriptInterface
        public String getUidHashAndNickName() {
            MyLogUtil.d("getUidHashAndNickName");
            if (!isValidOrigin()) {
                return "";
            }
            Activity activity = getActivity();
            if (activity == null) {
                return "";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("uid", HashUtil.hash(AccountUtils.INSTANCE.getUserId()));
                object.put("nickName", AccountUtils.INSTANCE.getNickName());
                object.put("appVersionCode", String.valueOf(AppUtil.getVersionCode(activityRef.get())));
                object.put("gradeLevel", Constants.getCurrentGradeLevel());
                object.put("isNewHonorPhone", DevicePropUtil.INSTANCE.isNewHonorPhone());
            } catch (JSONException e) {
                MyLogUtil.e(e);
            }
            MyLogUtil.i("getUidHashAndNickName: " + object.toString());
            return object.toString();
        }

        /**
         * Finishes the activity while it is still alive, the same way close does.
         */
        @JavascriptInterface
        public void goBack() {
            MyLogUtil.d("goBack");
            McCommonWebActivity activity = getActivity();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }

        @JavascriptInterface
        public void jumpToNativePage(String type) {
            MyLogUtil.d("jumpToNativePage");
            getActivity();
        }

        @JavascriptInterface
        public void closeWithoutSN(String url) {
            MyLogUtil.d("closeWithoutSN", url);
        }

        /**
         * Returns nothing to the caller. The cached token is sent through evaluateJs as
         * getTokenSuccess('<token>'), so the page receives it asynchronously on the UI thread.
         */
        @JavascriptInterface
        public void getAccessToken() {
            MyLogUtil.d("getAccessToken");
            if (!isValidOrigin()) {
                return;
            }
            McCommonWebActivity activity = activityRef.get();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return;
            }
            String tokenString = String.format("getTokenSuccess('%s')", AccountUtils.INSTANCE.getAccesstoken());
            activity.evaluateJs(tokenString, null);
        }

        /**
         * The page's flag is recorded first, but it only survives when a login is not started.
         * requestLoginInfo(true), and requestLoginInfo(false) without a cached user id, both force
         * pendingLoginReload to true. For example, flag=false while logged out still reloads after
         * login.
         */
        @JavascriptInterface
        public void checkLoginAndLogin(boolean flag) {
            MyLogUtil.d("checkLoginAndLogin");
            if (!isValidOrigin()) {
                return;
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.pendingLoginReload = flag;

            // Logged in with a cached user id: data goes back at once. Logged out: the login UI is
            // pulled up.
            if (AccountUtils.INSTANCE.isLogin()) {
                requestLoginInfo(getActivity(), false);
            } else {
                requestLoginInfo(getActivity(), true);
            }
        }

        /**
         * False for an empty package name or a failed origin check; otherwise ToolsUtil reports
         * whether the package is installed.
         */
        @JavascriptInterface
        public boolean isApkInstall(String pkgName) {
            MyLogUtil.d("isApkInstall:" + pkgName);
            if (!isValidOrigin()) {
                return false;
            }
            McCommonWebActivity activity = getActivity();
            if (activity != null && !TextUtils.isEmpty(pkgName)) {
                return activity.packageInstalled(activity, pkgName);
            }
            return false;
        }

        /**
         * Returns "" on every path. When logged in with a non-empty user id, the data reaches the
         * page asynchronously through constructUserData and onLoginFinished; userData is reset
         * first because constructUserData writes into it.
         */
        @JavascriptInterface
        public String checkLoginAndBackLoginInfo() {
            MyLogUtil.d("checkLoginAndBackLoginInfo");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = getActivity();
            if (activity == null) {
                return "";
            }
            if (AccountUtils.INSTANCE.isLogin()
                    && activity != null
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                // 将用户信息传递给 H5
                activity.userData = new JSONObject();
                String userId = AccountUtils.INSTANCE.getUserId();
                // With an empty user id nothing is sent to the page.
                if (!TextUtils.isEmpty(userId)) {
                    constructUserData(getActivity());
                    return "";
                }
            }
            return "";
        }

        /**
         * Returns {"tid": …} after both URL gates; if the put fails, the result is "{}".
         */
        @JavascriptInterface
        public String getValueToH5() {
            MyLogUtil.d("getValueToH5");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = activityRef.get();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return "";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("tid", AppUtil.getTid());
            } catch (JSONException e) {
                MyLogUtil.e(e);
            }
            MyLogUtil.i("getValueToH5: " + object);
            return object.toString();
        }

        /**
         * Returns the cached token synchronously and never starts a login; "" when either gate
         * fails.
         */
        @JavascriptInterface
        public String getAccessTokenFromCache() {
            MyLogUtil.d("getAccessTokenFromCache start");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = activityRef.get();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return "";
            }
            MyLogUtil.d("getAccessTokenFromCache end");
            return AccountUtils.INSTANCE.getAccesstoken();
        }

        /**
         * Returns the same cached access token as getAccessTokenFromCache, after the same two
         * gates.
         */
        @JavascriptInterface
        public String getAccessTokenOrServiceToken() {
            MyLogUtil.d("getAccessTokenOrServiceToken");
            if (!isValidOrigin()) {
                return "";
            }
            McCommonWebActivity activity = activityRef.get();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return "";
            }
            String tokenString = AccountUtils.INSTANCE.getAccesstoken();
            return tokenString;
        }

        /**
         * When logged in, returns {"accessToken": …}. Otherwise it returns "{}" at once, starts
         * login and registers loginObserver, which sends the token through getTokenSuccess once
         * login reports.
         */
        @JavascriptInterface
        public String getAccessTokenOrServiceTokenNeedLogin() {
            MyLogUtil.d("getAccessTokenOrServiceTokenNeedLogin");
            if (!isValidOrigin()) {
                return "";
            }
            BaseWebActivity activity = getActivity();
            if (activity == null) {
                return "";
            }
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return "";
            }
            JSONObject object = new JSONObject();
            if (AccountUtils.INSTANCE.isLogin()) {
                try {
                    object.put("accessToken", AccountUtils.INSTANCE.getAccesstoken());
                } catch (JSONException e) {
                    MyLogUtil.e(e);
                }
            } else {
                // "{}" is returned immediately in this branch. The token arrives later, when
                // loginObserver calls getAccessToken after the login result.
                MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
                MemberCardManager.getInstance().getObserverList().add(loginObserver);
            }
            MyLogUtil.d("getAccessTokenOrServiceTokenNeedLogin hasToken=" + object.has("accessToken"));
            return object.toString();
        }

        /**
         * After both gates, calls the page's getServiceToken with an empty string argument; no
         * token is looked up here.
         */
        @JavascriptInterface
        public void getServiceToken() {
            MyLogUtil.d("getServiceToken");
            if (!isValidOrigin()) {
                return;
            }
            McCommonWebActivity activity = activityRef.get();
            if (!WebLinkUtil.isInWhiteList(activity.currentUrl)) {
                return;
            }
            String tokenString = String.format("getServiceToken('%s')", "");
            activity.evaluateJs(tokenString, null);
        }

        @JavascriptInterface
        public String getDataTime(String formatRule) {
            return null;
        }

        @JavascriptInterface
        public String getDataTimeZone(String gmt) {
            getActivity();
            return null;
        }
    }

    /**
     * Writes id, phone, photo URL and nickname into the existing userData, then pushes it to the
     * page through notifyLoginFinished if the WebView exists. A JSONException stops the filling
     * and also skips the notification, since both are in the same try block.
     */
    private static void constructUserData(McCommonWebActivity activity) {
        try {
            MyLogUtil.d("constructUserData start");
            activity.userData.put("userId", AccountUtils.INSTANCE.getUserId());
            activity.userData.put("phoneNumber", AccountUtils.INSTANCE.getUserPhone());
            activity.userData.put("headPictureURL", AccountUtils.INSTANCE.getPhotoUrl());
            activity.userData.put("name", AccountUtils.INSTANCE.getNickName());
            // Without a WebView the data stays in userData and any pending reload stays pending.
            if (activity.webView != null) {
                activity.notifyLoginFinished();
                MyLogUtil.d("constructUserData onLoginFinished", activity.userData.toString());
            }
        } catch (JSONException e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * Both interception hooks defer to RequestManager and return its response to the base class
     * unchanged.
     */
    @Override
    public WebResourceResponse interceptUrlRequest(final WebView view, final String url) {
        return RequestManager.getInstance().interceptUrl(url);
    }

    @Override
    public WebResourceResponse interceptRequest(final WebView view, final WebResourceRequest request) {
        return RequestManager.getInstance().interceptRequest(request);
    }

    /**
     * userData goes to the page as a quoted JSON string literal. The reload flag is cleared
     * before the reload is queued, so one login causes at most one reload.
     */
    private void notifyLoginFinished() {
        // Example: userData {"userId":"1"} becomes onLoginFinished("{\"userId\":\"1\"}"), so the
        // page receives a string it must parse, not an object.
        String string = String.format("onLoginFinished(%s)", JSONObject.quote(userData.toString()));
        evaluateJs(string, null);

        if (pendingLoginReload) {
            MyLogUtil.d("webViewOnLoginSuccess reload");
            pendingLoginReload = false;
            evaluateJs("window.location.reload()", null);
        }
    }

    /**
     * For a live activity, userData is always reset first. Login is started when pendingReload is
     * true or no user id is cached; it sets pendingLoginReload and waits on userInfoObserver.
     * Otherwise cached data is sent at once. Example: pendingReload=false with user id "u1" sends
     * data with no reload, while pendingReload=false with no user id still opens login and reloads
     * afterwards.
     */
    public static void requestLoginInfo(McCommonWebActivity activity, boolean pendingReload) {
        MyLogUtil.d("McCommonWebActivity loginInfo start, isNeedLogin:" + pendingReload);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.userData = new JSONObject();
        // An empty cached user id is treated the same as an explicit login request.
        if (pendingReload || TextUtils.isEmpty(AccountUtils.INSTANCE.getUserId())) {
            activity.pendingLoginReload = true;
            MyLogUtil.d("pullUpLogin");
            MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
            MemberCardManager.getInstance().getObserverList().add(activity.userInfoObserver);
        } else {
            constructUserData(activity);
        }
    }

    public static void logJumpOtherModule(Context context, int id) {
        MyLogUtil.d("jumpOtherModule, id:" + id);
    }

    /**
     * Registered by requestLoginInfo. Only error code 37001 leads to constructUserData, and with
     * it onLoginFinished and any pending reload; other codes only unregister. It removes itself in
     * both cases, so it handles one notification per registration.
     */
    public IObserver userInfoObserver = new IObserver() {
        @Override
        public void updateData(@NonNull Map<String, String> paramsMap, int errcode, @NonNull String errMsg) {
            if (errcode == 37001) {
                MyLogUtil.d("McCommonWebActivity updateData start");
                constructUserData(McCommonWebActivity.this);
            }
            MemberCardManager.getInstance().getObserverList().remove(userInfoObserver);
        }
    };

    /**
     * Registered by goLogin. It replies whatever the errorCode, sending the hashed uid, nickname
     * and grade level as a quoted JSON string to onLoginFinished, then unregisters itself.
     */
    public IObserver loginFinishedObserver = new IObserver() {
        @Override
        public void updateData(@NonNull Map<String, String> stringStringMap, int errorCode, @NonNull String message) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("uid", HashUtil.hash(AccountUtils.INSTANCE.getUserId()));
                obj.put("nickName", AccountUtils.INSTANCE.getNickName());
                obj.put("gradeLevel", Constants.getCurrentGradeLevel());
            } catch (JSONException e) {
                MyLogUtil.e(e);
            }
            if (webView != null) {
                String string = String.format("onLoginFinished(%s)", JSONObject.quote(obj.toString()));
                evaluateJs(string, null);
                MyLogUtil.i("goLogin: " + obj.toString());
            }
            MemberCardManager.getInstance().getObserverList().remove(loginFinishedObserver);
        }
    };

    /**
     * After the base title update, asks WebViewPool to preload; onDestroy makes the same call.
     */
    @Override
    public void updateTitleOnFinish() {
        super.updateTitleOnFinish();
        WebViewPool.getInstance().preload();
    }

    @Override
    public void onPageStartUi(String currentUrl2) {
        MyLogUtil.d("WebView:onPageStart--url:" + currentUrl2);
        if (!TextUtils.isEmpty(currentUrl2)) {
            // currentUrl2 is the URL every bridge origin check reads (isValidCaller,
            // isValidOrigin). It is updated after resetJsBridge has dropped the previous page's filter.
            resetJsBridge(currentUrl2);
            this.currentUrl2 = currentUrl2;
            loadError = false;
        } else {
            // A page start without a URL is treated as a load error: all three bridges,
            // memberJSObject included, are removed and JavaScript is disabled in this WebView's
            // settings.
            webView.removeJavascriptInterface("memberJSObject");
            webView.removeJavascriptInterface("hicareJsInterface");
            webView.removeJavascriptInterface(MY_HONOR_JS_NAME);
            webView.getSettings().setJavaScriptEnabled(false);
            loadError = true;
        }
        // The base handling runs only after the bridges have been adjusted for the new URL.
        super.onPageStartUi(currentUrl2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            MyLogUtil.w("onActivityResult data is null...");
        }
    }


    /**
     * Reapplies WebViewSettingsHelper settings on each configuration change, as onCreate does at
     * start.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WebViewSettingsHelper.applySettings(this, webView);
    }

    /**
     * tag and fromPrivacy are read before super.onCreate, so they are already set while the base
     * class runs its creation steps. A missing tag becomes -100.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getIntExtra("tag", -100);
            fromPrivacy = intent.getBooleanExtra("fromPrivacy", false);
        }
        super.onCreate(savedInstanceState);
        // initToolbar needs the inflated layout and settings need the base class's webView, so
        // both follow super.onCreate.
        initToolbar();
        WebViewSettingsHelper.applySettings(this, webView);
    }

    /**
     * Base teardown runs first, then the login service connection is released and the pool is
     * asked to preload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindLoginService();
        WebViewPool.getInstance().preload();
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that is not bound. It is
     * logged and the field is still cleared, so a second call does nothing.
     */
    private void unbindLoginService() {
        MyLogUtil.d("stopService connection:%s,  binder:%s", serviceConnection, serviceBinder);
        if (serviceBinder != null) {
            serviceBinder = null;
        }
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                MyLogUtil.e(e);
            }
            serviceConnection = null;
        }
    }

    /**
     * Only the URL is used; user agent, disposition, MIME type and length are ignored.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        openDownloadUrl(url);
    }

    /**
     * Normalises the URL with UrlParser.formatUrl and offers it to any browsable activity. If no
     * app handles it, or the start is refused, the error is only logged.
     */
    private void openDownloadUrl(String url) {
        String link = UrlParser.formatUrl(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            MyLogUtil.e(e);
        }
    }

    private void openDetailApp(Context mContext, String link) {
        WebLinkUtil.openUrl(mContext, "", link, "OUT");
    }

    private boolean packageInstalled(Context mContext, String pkgName) {
        return ToolsUtil.packageInstalled(mContext, pkgName);
    }

    /**
     * isSuccess is always the string "success". A JSONException leaves only the keys added before
     * it.
     */
    private String getSiteInfoJson() {
        JSONObject obj = new JSONObject();
        MyLogUtil.d("getSiteInfo");
        try {
            obj.put("siteCode", ConfigInfo.INSTANCE.getSiteCode());
            obj.put("siteCountryCode", ConfigInfo.INSTANCE.getCountry());
            obj.put("isoCode", ConfigInfo.INSTANCE.getLang());
            obj.put("isSuccess", "success");
        } catch (JSONException e) {
            MyLogUtil.e(e);
        }
        return obj.toString();
    }

    /**
     * Reads the "getBindDeviceSn" preference, and returns "" when nothing was stored.
     */
    private String getBindDeviceSN(Context mContext) {
        String bindSN = PrefsUtil.getString(mContext, null, "getBindDeviceSn", "");
        return bindSN;
    }

    /**
     * script is the string "true" or "false", not a JSON boolean. Any JSONException discards the
     * whole object and returns "".
     */
    private String getAppCommonInfo(Context mContext) {
        JSONObject obj = new JSONObject();
        try {
            int language = LanguageUtil.isScriptLanguage() ? 1 : 0;
            if (language == 1) {
                obj.put("script", "true");
            } else {
                obj.put("script", "false");
            }
            obj.put("magicVersion", DevicePropUtil.INSTANCE.getCcpcMagicVersionParams());
            obj.put("deviceModel", DevicePropUtil.INSTANCE.getPhoneBrand());
            // Language and country are joined with a hyphen, for example "zh" and "CN" give
            // "zh-CN".
            obj.put("systemLanguage", LanguageUtil.getLanguage() + "-" + LanguageUtil.getCountry());
            obj.put("phoneType", AndroidUtil.isPad() ? "TABLET" : "PHONE");
            obj.put("siteTimeZone", ConfigInfo.INSTANCE.getTimeZone());
            obj.put("appVersion", ToolsUtil.getMyHonorVersionName(this));
            obj.put("eopVersion", ToolsUtil.getMyHonorVersionCode(this));

            obj.put("sdkVersion", "1081");
            obj.put("country", ToolsUtil.getSystemCountry());
            obj.put("lang", ToolsUtil.getLanguage());
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }


    @Override
    public boolean shouldUseWebContainer() {
        return true;
    }

    /**
     * Uses a shared flag in Constants: if it is set, an http page already in the WebView is
     * reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constants.isIsReloadOrderDetail() && webView != null && !TextUtils.isEmpty(webView.getUrl()) && WebLinkUtil.isHttpUrl(webView.getUrl())) {
            MyLogUtil.d("CommonWebActivity_onResume", "WebView.reload()");
            webView.reload();
        }
        // Cleared on every resume whether or not a reload happened, so only the first screen to
        // resume uses the flag.
        Constants.setIsReloadOrderDetail(false);
    }

    /**
     * After the base handling, marks the load as failed, stops loading and hides the progress bar
     * if present.
     */
    @Override
    public void handlePageTimeout() {
        super.handlePageTimeout();
        loadError = true;
        if (webView != null) {
            webView.stopLoading();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Above 10% progress the page counts as alive: the WebView is shown and the pending
     * loadTimeoutTask is removed, so handlePageTimeout does not run for this load. Values up to 10
     * change nothing, and the base method is not called.
     */
    @Override
    public void onProgressUpdate(int newProgress) {
        if (newProgress > 10) {
            webView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(loadTimeoutTask);
        }
    }

    /**
     * Returns true when the URL was dealt with here and the WebView must not load it, false to let
     * it load. The checks run in order, and the first match returns.
     */
    @Override
    public boolean handleUrlOverride(String url) {
        MyLogUtil.d("WebView:overrideUrlLoading--url:" + url);
        boolean handled = true;
        // With tag 82, non-http links containing the hshop marker are consumed without any action.
        if (!TextUtils.isEmpty(url) && url.contains("hshop://com.hihonor.hshop") && !WebLinkUtil.isHttpUrl(url) && tag == 82) {
            return true;
        }
        // This checkmweb URL is dispatched with code 333 before the whitelist test, so it leaves
        // the WebView even when its host is whitelisted.
        if (!TextUtils.isEmpty(url) && WebLinkUtil.isHttpUrl(url) && url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            WebLinkUtil.dispatchUrl(this, "", url, "IN", 333);
            return true;
        }
        // Any other http URL whose host fails the whitelist is dispatched with code 335 instead of
        // loading in place.
        if (WebLinkUtil.isHttpUrl(url) && !DomainChecker.isWhitelisted(url, UrlWhiteList.getInstance().getWhiteListArray())) {
            MyLogUtil.d("isUrlHostInWhitelist: false");
            WebLinkUtil.dispatchUrl(this, "", url, "IN", 335);
            return true;
        }
        // Non-http URLs are parsed as intent URIs and started only if some activity resolves them.
        // The method still reports them handled when nothing starts or parsing fails.
        if (!WebLinkUtil.isHttpUrl(url)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Unless Constants.isMyHonor() is true, the target opens in a new, cleared task.
                if (!Constants.isMyHonor()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // Component and selector are cleared, so the target is chosen by normal intent
                // resolution instead of being named by the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(intent, 0);
                MyLogUtil.d("goto other app:" + apps.size());
                if (apps.size() > 0) {
                    MyLogUtil.d("goto other app");
                    this.startActivity(intent);
                }
            } catch (URISyntaxException | ActivityNotFoundException | SecurityException ex) {
                MyLogUtil.e(ex);
            }
        } else if ("play.google.com".equals(DomainChecker.getHost(url))) {
            WebLinkUtil.openMailOrFile(url, this);
        } else {
            handled = false;
        }
        // Runs for every path that reaches the end, but not for the early returns above.
        resetLoadErrorOnImage(webView);

        return handled;
    }

    /**
     * Receives the whitelist verdict for the URL it was registered under by resetJsBridge, and
     * adds or removes both gated bridges accordingly. Its firstLoad flag ties it to initListeners:
     * the first verdict, whatever its value, starts the real page load once.
     */
    public static class FilterResultListener implements UrlWhiteList.FilterListener {

        public WeakReference<McCommonWebActivity> activityRef;

        /**
         * Starts true. It is cleared either by the first verdict here or by initListeners when
         * filtering is off.
         */
        public boolean firstLoad = true;

        public FilterResultListener(McCommonWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public static boolean isFirstLoad(FilterResultListener filterResultListener) {
            return filterResultListener.firstLoad;
        }

        public static boolean setFirstLoad(FilterResultListener filterResultListener, boolean firstLoad) {
            filterResultListener.firstLoad = firstLoad;
            return firstLoad;
        }

        @Override
        public void onFilterResult(boolean enable) {
            MyLogUtil.d("filterResult :%s", enable);
            McCommonWebActivity activity = activityRef.get();
            if (activity == null || activity.webView == null) {
                return;
            }
            // A false verdict removes the bridges, but the first verdict still starts the load
            // below, so the page then loads without those bridges.
            if (enable) {
                activity.webView.addJavascriptInterface(activity.hicareJsInterface, "hicareJsInterface");
                activity.webView.addJavascriptInterface(activity.memberJsInterface, MY_HONOR_JS_NAME);
            } else {
                activity.webView.removeJavascriptInterface("hicareJsInterface");
                activity.webView.removeJavascriptInterface(MY_HONOR_JS_NAME);
            }
            // the first filter result starts the initial page load
            if (isFirstLoad(this)) {
                // Cleared before initListeners runs, so that call takes the load branch instead of
                // registering the filter and returning again.
                setFirstLoad(this, false);
                activity.initListeners();
            }
        }
    }
}
