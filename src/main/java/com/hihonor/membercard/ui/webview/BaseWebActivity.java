/*
 * Abstract activity base that hosts a WebView, configures it and reacts to its load lifecycle.
 * Page start arms a 20-second timeout. Progress for the tracked URL, page finish and destroy all
 * cancel it. Main-frame errors set loadError, which changes title and back handling. Titles come
 * from the intent, a per-URL cache, the page and a queue filled by onNewIntent, all passing
 * through the overridden setTitle. Login-related URLs first check or fetch an euid through posted
 * requests and rewrite domain cookies before loading with extra headers, while fullscreen video,
 * the image chooser and permission results share fields holding pending callbacks.
 */
package com.hihonor.membercard.ui.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.callback.OpenRealNameCallBack;
import com.hihonor.membercard.listener.IObserver;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.McClient;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener;
import com.hihonor.membercard.request.EuidRequest;
import com.hihonor.membercard.response.EuidResponse;
import com.hihonor.membercard.response.QueryLoginStatusResponse;
import com.hihonor.membercard.utils.AndroidUtil;
import com.hihonor.membercard.utils.AppUtil;
import com.hihonor.membercard.utils.DevicePropUtil;
import com.hihonor.membercard.utils.GsonUtil;
import com.hihonor.heartstudykit.utils.StringUtil;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import member.core.ClickThrottle;
import membercard.request.RequestFactory;
import membercard.request.UserSession;
import ui.insets.Callback2;
import web.ConfigProvider;
import web.LanguageUtil;
import lib.common.member.util.LoadingSetEndListener;
import web.UrlParser;
import web.WebLinkUtil;
import web.WebViewSettingsHelper;
import web.WebViewUtil;
import app.webview.WebViewPool;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class BaseWebActivity extends BaseActivity
        implements View.OnClickListener {
    public static final String MEMBER_JS_INTERFACE = "memberJSObject";

    public static final String HICARE_JS_INTERFACE = "hicareJsInterface";

    public static final String SHARE_JS_INTERFACE = "shareJsInterface";

    /**
     * Placeholder page loaded first by initWebView. Progress, page-start and page-finish handling
     * all return early for it, and canGoBackInWeb steps over it in history.
     */
    public static final String BLANK_URL = "about:blank";

    /**
     * Passed to startActivityForResult by openImageChooser and matched in onActivityResult to hand
     * the chosen images to filePathCallback.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 100;

    public static final String IMAGE_MIME_TYPE = "image/*";

    public static final String WEKNOW_URL =
            "service.hihonor.com/weknow/index.html#!a/detail.html?contextNo=";

    public static final String KNOWLEDGE_RIGHT_URL_KEY = "knowledge_right_url";

    /**
     * Delay between onPageStarted posting loadTimeoutTask and handlePageTimeout running. It is
     * cancelled when tracked progress reaches PROGRESS_DONE_THRESHOLD, on onPageFinished, or in
     * onDestroy.
     */
    public static final long PAGE_TIMEOUT_MS = 20000;

    /**
     * System UI visibility applied while a custom view fills the screen. It is set once by the
     * static initializer according to API level and restored from savedSystemUiVisibility
     * afterwards.
     */
    public static int FULLSCREEN_UI_FLAGS;

    public static final String TAG = BaseWebActivity.class.getSimpleName();

    /**
     * Shared by the fullscreen holder and the view placed inside it, so both fill the decor view.
     */
    public static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * For the tracked URL, progress at or above this hides the bar and cancels the timeout. For
     * example, 85 hides it even though loading continues to 100.
     */
    public static final int PROGRESS_DONE_THRESHOLD = 80;

    public static final int PROGRESS_STEP = 10;

    /**
     * Value the progress bar is reset to once the tracked page finishes.
     */
    public static final int INITIAL_STEP = 0;
    /**
     * Created in initViews around this activity.
     */
    public WebJsBridge jsBridge;
    /**
     * initWebView dereferences this without a null check. The only assignment here is from
     * WebViewPool, when shouldUseWebContainer returns true.
     */
    public WebView webView;
    public HwProgressBar progressBar;
    /**
     * Main page URL as last started. It is seeded from the intent in init and overwritten by
     * onPageStarted. Progress and finish events only update the bar when they match it, and
     * onBackPressed inspects it for special pages.
     */
    public String currentUrl = null;
    /**
     * Non-null only while a custom view is displayed. onKeyDown returns false in that state, and
     * onShowCustomView refuses a second view.
     */
    public FullscreenHolder fullscreenHolder;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Single-Uri upload callback, answered and cleared for request code 0 in onActivityResult.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * At most one chooser request is pending. Every path that ends it calls onReceiveValue once
     * and then nulls the field, except when no chooser activity exists.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public HwTextView titleView;
    public ViewGroup contentRoot;
    public CookieManager cookieManager;
    /**
     * Told RESULT_OK from handleIntentTag when the launching intent carries tag 70.
     */
    public Callback2 resultListener;
    /**
     * When set, the next onReceivedTitle that fails the normal checks shows the page title as-is
     * once, then clears the flag.
     */
    public boolean titlePending;
    /**
     * Fixed title from the intent or the title queue. While it is non-empty, titles reported by
     * pages do not replace it.
     */
    public String pageTitle = null;
    /**
     * Captured in onCreate after super.onCreate, and restored by applyFullscreenFlags(true) when
     * the custom view hides.
     */
    public int savedSystemUiVisibility;
    public String geoOrigin;
    /**
     * Answered by the permission result overrides. It is only invoked when geoOrigin is non-empty
     * as well.
     */
    public GeolocationPermissions.Callback geoCallback;
    public LoadingSetEndListener pageLoadHelper =
            new LoadingSetEndListener();
    /**
     * When true, back skips web history and goes straight to the activity's default back handling.
     */
    public boolean skipWebBack = false;
    /**
     * Negative history offset found by canGoBackInWeb and consumed by goBackInWeb. It is -1 for
     * the previous entry, and more negative when blank or skipped entries sit in between.
     */
    public int backStepOffset = -1;
    /**
     * Set by main-frame errors and the timeout. Cleared at each page start and when the last hit
     * test was an anchor. While true, pages do not set or cache titles and the view stays hidden
     * on finish.
     */
    public boolean loadError = false;
    /**
     * Uses the looper of the thread that constructs the activity. All timeout posts and removals
     * go through it.
     */
    public Handler handler = new Handler();
    /**
     * FIFO of titles saved by onNewIntent. One is popped for each in-web back step.
     */
    public Queue<String> titleQueue = new LinkedList<>();
    /**
     * onPageStarted posts this task again without removing earlier posts. Removing every pending
     * copy first means the first to fire ends the others.
     */
    public Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.removeCallbacks(loadTimeoutTask);
            }
            handlePageTimeout();
        }
    };

    /**
     * Maps a page URL to the title it reported, so onPageStarted can show it again immediately on
     * revisits.
     */
    public Map<String, String> titleCache = new HashMap<>();

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
            return new HwTextView(BaseWebActivity.this);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            // Tear-down runs in this order: notify the page's callback, detach the holder from the
            // decor view, restore portrait on phones, restore UI flags, show the WebView again,
            // and drop keep-screen-on.
            if (fullscreenHolder != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }

                FrameLayout decorView = (FrameLayout) getWindow().getDecorView();

                fullscreenHolder.removeAllViews();
                decorView.removeView(fullscreenHolder);
                fullscreenHolder = null;

                if (!AndroidUtil.isPadOrTahiti(webView.getContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                applyFullscreenFlags(true);
                webView.setVisibility(View.VISIBLE);
                MyLogUtil.e("onHideCustomView", "clearFlags FLAG_KEEP_SCREEN_ON");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Cleared even when no holder was showing.
            orientationLocked = false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MyLogUtil.d("onProgressChanged:" + newProgress);
            // Events from the blank placeholder are ignored, so they neither move the bar nor
            // reach onProgressUpdate.
            if (BLANK_URL.equalsIgnoreCase(view.getUrl())) {
                return;
            }
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                webView.loadUrl("javascript: var injection_activation_interaction;");
            }
            // Subclass hook, called for every non-blank progress event.
            onProgressUpdate(newProgress);
            if (progressBar != null) {
                // Progress from a URL other than the tracked one, such as a redirect target before
                // its page start, leaves the bar alone.
                if (currentUrl != null && currentUrl.equals(view.getUrl())) {
                    if (newProgress >= PROGRESS_DONE_THRESHOLD) {
                        progressBar.setVisibility(View.GONE);
                        handler.removeCallbacks(loadTimeoutTask);
                    } else {
                        // The animated setProgress overload exists only from API 24.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress(newProgress, true);
                        } else {
                            progressBar.setProgress(newProgress);
                        }
                    }
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            MyLogUtil.w("onReceivedTitle title:%s, url:%s", title, view.getUrl());
            // Pages set and cache their title only when there is no fixed pageTitle, the title is
            // non-empty and not the blank URL, and no error occurred. Otherwise a pending title is
            // shown once, or the fixed title is re-applied. For example, with pageTitle "Help" and
            // page title "Doc", "Help" stays.
            if (TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(title) && !BLANK_URL
                    .equalsIgnoreCase(title) && !loadError) {
                setTitle(title);
                titleCache.put(view.getUrl(), title);
            } else {
                if (titlePending) {
                    setTitle(title);
                    titlePending = false;
                } else {
                    if (!TextUtils.isEmpty(pageTitle)) {
                        setTitle(pageTitle);
                    }
                }
            }
            // Runs after every received title, so the tag-70 listener can be told once per title.
            handleIntentTag();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // While one custom view is shown, a new request is not displayed. Only the stored
            // callback of the current view is told it is hidden.
            if (fullscreenHolder != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                return;
            }

            customViewCallback = callback;
            // The WebView is hidden and the window goes fullscreen before the holder is attached
            // on top of the decor view.
            webView.setVisibility(View.INVISIBLE);
            applyFullscreenFlags(false);

            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            fullscreenHolder = new FullscreenHolder(BaseWebActivity.this);
            fullscreenHolder.addView(view, FULL_SCREEN_PARAMS);
            decorView.addView(fullscreenHolder, FULL_SCREEN_PARAMS);
            orientationLocked = true;
            MyLogUtil.d("onShowCustomView", "setFlags FLAG_KEEP_SCREEN_ON");
            // Keeps the screen on during video playback. onHideCustomView clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A newer chooser request supersedes an unanswered one. The old callback receives null
            // so the page's earlier request completes.
            if (BaseWebActivity.this.filePathCallback != null) {
                BaseWebActivity.this.filePathCallback.onReceiveValue(null);
                BaseWebActivity.this.filePathCallback = null;
            }
            BaseWebActivity.this.filePathCallback = filePathCallback;
            // Returning true keeps the callback here. It is completed later by openImageChooser's
            // result or by the permission-denial path.
            checkImgChoosePermission();
            return true;
        }
    };

    public WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView webView, String url) {
            BaseWebActivity.this.onResourceLoad(webView, url);
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MyLogUtil.d("WebView:onPageFinished--url:" + url);
            // The blank placeholder and null URLs return early, so they neither cancel the timeout
            // nor touch the bar or title.
            if (BLANK_URL.equalsIgnoreCase(url) || null == url) {
                return;
            }
            super.onPageFinished(view, url);
            // Re-enables network images for each finished page, whatever earlier settings did.
            webView.getSettings().setBlockNetworkImage(false);
            handler.removeCallbacks(loadTimeoutTask);
            if (progressBar != null) {
                // Uses contains rather than equals, so a finished URL with extra fragment or query
                // text still resets the bar for the tracked page.
                if (currentUrl != null && url.contains(currentUrl)) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(INITIAL_STEP);
                }
            }
            // Runs before the visibility check, so an anchor hit test can clear loadError and let
            // the view show.
            resetLoadErrorOnImage(view);
            if (!loadError) {
                webView.setVisibility(View.VISIBLE);
            }
            updateTitleOnFinish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLogUtil.d("WebView:onPageStarted--url:" + url);
            // Orientation is re-requested on every page start: phones are locked to portrait, and
            // the pad check allows user rotation.
            if (!AndroidUtil.isPadOrTahiti(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            if (BLANK_URL.equalsIgnoreCase(url)) {
                return;
            }
            // Tracking, load helper and timeout flag are reset per page, so a later page can time
            // out again.
            currentUrl = url;
            pageLoadHelper.reset();
            loadTimedOut = false;
            if (TextUtils.isEmpty(pageTitle)) {
                if (titleCache.containsKey(url)) {
                    setTitle(titleCache.get(url));
                } else {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title) && !loadError && !BLANK_URL
                            .equalsIgnoreCase(title) && !view.getUrl().contains(title)) {
                        titleCache.put(view.getUrl(), title);
                        setTitle(title);
                    } else {
                        setTitle("");
                    }
                }
            }
            // Cleared only after the title choice above, so a title still held by a page that just
            // failed is not cached.
            loadError = false;
            onPageStartUi(url);
            super.onPageStarted(view, url, favicon);
            // Arms the timeout for this page. Finish, tracked progress at 80 or more, or destroy
            // cancel it.
            handler.postDelayed(loadTimeoutTask, PAGE_TIMEOUT_MS);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            MyLogUtil.h5Log(url, getClass().getName());
            trackCampaignParams(url);
        }

        @RequiresApi(api = 23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            // The request-based error callback reports all resources. Only main-frame errors
            // change state, so a failing image does not mark the page as broken.
            if (null != request) {
                super.onReceivedError(view, request, error);
            }
            if (null == error || null == request) {
                return;
            }
            MyLogUtil.d("WebView:onReceivedError--url:" + request.getUrl());
            if (!request.isForMainFrame()) {
                return;
            }
            loadError = true;
            if (TextUtils.isEmpty(pageTitle)) {
                setTitle("");
            }
            int errorCode = error.getErrorCode();
            // The prefix separates network errors from HTTP errors in the text passed to
            // onReceiveError.
            String errorInfo = "[Error]" + error.getDescription().toString();
            onReceiveError(errorCode, errorInfo, request.getUrl().toString());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (null == request || null == errorResponse || null == request.getUrl()) {
                return;
            }
            MyLogUtil.d("WebView:onReceivedHttpError--url:" + request.getUrl());
            if (!request.isForMainFrame()) {
                return;
            }
            loadError = true;
            if (TextUtils.isEmpty(pageTitle)) {
                setTitle("");
            }
            int errorCode = errorResponse.getStatusCode();
            String errorInfo = "[HttpError]" + errorResponse.getReasonPhrase();
            onReceiveError(errorCode, errorInfo, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView webview,
                RenderProcessGoneDetail renderProcessGoneDetail) {
            // Returning true tells WebView the lost renderer is handled, so the app process is not
            // killed with it. The dead WebView is detached and destroyed, and the page is closed.
            if (webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) webview.getParent()).removeView(webview);
            }
            webview.destroy();
            finish();
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                SslError sslError) {
            // Records that an SSL error happened in this session and leaves the decision to the
            // helper. init resets the flag.
            sslErrorOccurred_ = true;
            WebViewSettingsHelper.handleSslError(webView, handler, sslError);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                WebResourceRequest request) {
            // Subclasses can serve a response through interceptRequest. A null result falls back
            // to normal WebView loading.
            WebResourceResponse response = interceptRequest(view, request);
            if (null == response) {
                return super.shouldInterceptRequest(view, request);
            }
            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigating into a mall or Qinxuan URL from a page that is not one refreshes login
            // cookies. With isSecondary false, the URL passed on is null, so nothing is loaded
            // there and the navigation itself continues below.
            if ((!WebLinkUtil.isMallUrl(currentUrl) && WebLinkUtil.isMallUrl(url))
                    || (!WebLinkUtil.isQinxuanUrl(currentUrl) && WebLinkUtil
                    .isQinxuanUrl(url))) {
                loadHshopUrl(url, false);
            }
            // Without the manager or its third-app service, URL handling is left entirely to
            // handleUrlOverride.
            if ((null == MemberCardManager.getInstance())
                    || (null == MemberCardManager.getInstance().getThirdAppService())) {
                return handleUrlOverride(url);
            }
            // Login pages are never loaded in the WebView, because this branch returns true. If
            // the user is logged in, an euid is fetched and the redirect target loaded. Otherwise
            // native login is opened and an observer repeats the same work when it is notified.
            if (url.contains("cn/m/account/applogin") || url
                    .contains("cloud.hihonor.com/oauth2/v3/authorize")) {
                final boolean isAppLogin = url.contains("cn/m/account/applogin");
                boolean isLogin = AccountUtils.INSTANCE.isLogin();
                if (isLogin) {
                    requestEuidAndLoad(resolveRedirectUrl(isAppLogin, url), isAppLogin);
                } else {
                    MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
                    MemberCardManager.getInstance().getObserverList().add(
                            new IObserver() {
                                @Override
                                public void updateData(@NonNull Map<String, String> dataMap,
                                        int requestId, String data) {
                                    requestEuidAndLoad(
                                            resolveRedirectUrl(isAppLogin, url),
                                            isAppLogin);
                                }
                            });
                }
                return true;
            }
            return handleUrlOverride(url);
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = interceptUrlRequest(view, url);
            if (null == response) {
                return super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        // Deprecated callback. It always marks the error, but forwards to onReceiveError only
        // below API 23, where the request-based overload above is not delivered.
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MyLogUtil.d("WebView:onReceivedError(废弃的)--failingUrl:" + failingUrl);
            loadError = true;
            if (TextUtils.isEmpty(pageTitle)) {
                setTitle("");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                onReceiveError(errorCode, description, failingUrl);
            }
        }
    };
    public boolean backPressedFlag = false;
    public String customTitle;
    public String resourceTitle;
    public boolean loadTimedOut;
    public boolean sslErrorOccurred_ = false;
    public boolean showShare;
    public boolean extraFlag = false;
    public View extraView;
    public boolean extraState;
    public String extraValue;
    public int extraIndex;

    static {
        // Immersive mode (hide navigation and status bars) needs KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FULLSCREEN_UI_FLAGS = 2054;
        } else {
            FULLSCREEN_UI_FLAGS = 2;
        }
    }

    /**
     * True restores the saved visibility and clears FLAG_FULLSCREEN. False applies
     * FULLSCREEN_UI_FLAGS and sets it. setFlags changes only the bits in the mask.
     */
    private void applyFullscreenFlags(boolean inOldFullScreen) {
        int flag = inOldFullScreen ? savedSystemUiVisibility : FULLSCREEN_UI_FLAGS;
        getWindow().getDecorView().setSystemUiVisibility(flag);

        int fullScreen = inOldFullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(fullScreen, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Appends " appId/<package> appVersion/<version> sdkVersion/..." to the current agent. The
     * string is only applied after it is fully built, so any exception, such as no manager
     * instance, leaves the agent unchanged.
     */
    public static void appendUserAgent(WebSettings webSettings) {
        if (null == webSettings) {
            return;
        }
        try {
            String defAgent = webSettings.getUserAgentString();
            String version = " appVersion/" + ToolsUtil.getVersion(MemberCardManager.getInstance().get());
            String packageStr = " appId/" + ToolsUtil.getPackageName(MemberCardManager.getInstance().get());
            defAgent = defAgent + packageStr + version + " sdkVersion/1.0.8.1-SNAPSHOT";
            webSettings.setUserAgentString(defAgent);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * The grant and denial overrides below act on READ_EXTERNAL_STORAGE by opening the chooser or
     * answering the pending callback with null.
     */
    private void checkImgChoosePermission() {
        MyLogUtil.d("checkImgChoosePermission - 权限校验申请");
        checkPermissions(
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
    }

    /**
     * Falls back to currentUrl. App login decodes everything after the first "url=", decoding
     * again if the result still looks encoded. Relative paths get the configured domain, with
     * "/cn/m" inserted unless present: "%2Fmember%2Fhome" becomes domain + "/cn/m/member/home".
     * OAuth cuts the decoded redirect_uri just after "loginCallback": "a/b/loginCallback?s=1"
     * becomes "a/b/loginCallback".
     */
    private String resolveRedirectUrl(boolean isAppLogin, String url) {
        String redirectUrl = currentUrl;
        if (isAppLogin) {
            String[] urlValues = url.split("url=");
            if (null != urlValues && urlValues.length > 1) {
                // Once a url= part exists, a failed decode returns null rather than currentUrl.
                redirectUrl = null;
                try {
                    redirectUrl = URLDecoder.decode(urlValues[1].trim(), "UTF-8");
                    if (redirectUrl.startsWith("%") || redirectUrl.startsWith("https%") || redirectUrl
                            .startsWith("http%")) {
                        redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    MyLogUtil.e(e);
                }
                if (redirectUrl != null && redirectUrl.startsWith("/")) {
                    if (redirectUrl.startsWith("/cn/m")) {
                        redirectUrl = ConfigProvider.getConfig("HONOR_DOMAIN_URL") + redirectUrl;
                    } else {
                        redirectUrl = ConfigProvider.getConfig("HONOR_DOMAIN_URL") + "/cn/m" + redirectUrl;
                    }
                }
            }
        } else {
            String[] loginCallbackUrl = url.split("redirect_uri=");
            if (null != loginCallbackUrl && loginCallbackUrl.length > 1) {
                try {
                    String str = URLDecoder.decode(loginCallbackUrl[1].trim(), "UTF-8");
                    int loginCallbackIndex = str.indexOf("loginCallback");

                    // A match at index 0 is rejected, so a value beginning with "loginCallback"
                    // keeps currentUrl.
                    if (loginCallbackIndex > 0 && loginCallbackIndex <= str.length()) {
                        redirectUrl = str.substring(0, loginCallbackIndex) + "loginCallback";
                    }
                } catch (UnsupportedEncodingException | StringIndexOutOfBoundsException e) {
                    MyLogUtil.e(e);
                }
            }
        }
        return redirectUrl;
    }

    private void trackCampaignParams(String url) {
        if (!url.contains("cid=") && !url.contains("wi=")) {
            return;
        }
        Uri uri = Uri.parse(url);
        uri.getQueryParameter("cid");
        uri.getQueryParameter("mid");
        uri.getQueryParameter("sid");
        uri.getQueryParameter("wi");
    }

    private void handleIntentTag() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra reads as -100. Only tag 70 with a listener set reports a result.
            int tag = intent.getIntExtra("tag", -100);
            if (70 == tag && null != resultListener) {
                resultListener.onResult(Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Asks any openable-content provider for images, with the result routed by
     * FILE_CHOOSER_REQUEST_CODE. When no app handles the intent, the pending callback is dropped.
     */
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGE_MIME_TYPE);
        try {
            startActivityForResult(intent,
                    FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            MyLogUtil.e("openImgChoose：" + e);
        }
    }

    /**
     * Asks for both location permissions. The result overrides answer geoCallback for geoOrigin.
     */
    private void requestLocationPermission() {
        checkPermissions(
                new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION });
    }

    /**
     * Hides the bar regardless of URL, and mirrors the window title into the custom title view.
     */
    public void updateTitleOnFinish() {
        MyLogUtil.d("onPageFinish");
        if (null != getTitle() && !TextUtils.isEmpty(getTitle().toString())) {
            getTitle().toString().contains("https://");
        }

        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        if (null != getTitle()) {
            if (null != titleView) {
                titleView.setText(getTitle());
            }
        }
    }

    /**
     * Clears a title left over as a URL, then copies the window title into the title view.
     */
    public void onPageStartUi(String url) {
        MyLogUtil.d("onPageStart : %s", currentUrl);
        String title = (String) getTitle();
        if (null != title && title.contains("https://")) {
            setTitle("");
        }
        if (null != getTitle()) {
            if (null != titleView) {
                titleView.setText(getTitle());
            }
        }
    }

    /**
     * Subclass hook. By default it only logs each non-blank progress value.
     */
    public void onProgressUpdate(int progress) {
        MyLogUtil.d("onProgressChange:%s", progress);
    }

    /**
     * Hook for main-frame failures. On API 23+ it is called from the request-based callbacks,
     * below that from the deprecated one.
     */
    public void onReceiveError(int errorCode, String description,
            String failingUrl) {
        MyLogUtil.d("onReceiveError errorCode:%s, description:%s, failingUrl:%s",
                errorCode, description, failingUrl);
        AppUtil.isConnectionAvailable(this);
    }

    public void setTitleText(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Keeps the resolved string, which getPageTitle and handlePageTimeout use as a fallback title.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        resourceTitle = getString(titleId);
    }

    /**
     * Restores the oldest saved title. Setting pageTitle makes it stick against later titles
     * reported by pages.
     */
    public void showNextQueuedTitle() {
        if ((null != titleQueue) && (titleQueue.size() > 0)) {
            pageTitle = titleQueue.poll();
            setTitle(pageTitle);
        }
    }

    /**
     * Forces left-to-right layout on the root. A pooled WebView goes in at index 0, so siblings
     * added later draw above it.
     */
    @Override
    public void initViews() {
        findViewById(R.id.root_layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        contentRoot = findViewById(android.R.id.content);
        progressBar = findViewById(R.id.wvProgressbar);
        if (shouldUseWebContainer()) {
            webView = (WebView) WebViewPool.getInstance().obtainView(this);
            ViewGroup commonWebFl = findViewById(R.id.common_web_fl);
            if (null != commonWebFl) {
                commonWebFl.addView(webView, 0);
            }
        }
        // The bridge is created before initWebView, and holds the activity only weakly.
        jsBridge = new WebJsBridge(this);
        initWebView();
    }

    /**
     * Walks backwards from offset -1 until an entry is neither blank nor skipped, and stores the
     * offset for goBackInWeb. For example, history [A, blank, B] at B: -1 is blank, -2 is A, so it
     * returns true with offset -2.
     */
    public boolean canGoBackInWeb() {
        if (null == webView) {
            return false;
        }
        WebBackForwardList historyList = webView.copyBackForwardList();
        backStepOffset = -1;
        boolean canGoBack = false;
        int listSize = historyList.getSize();
        while (webView.canGoBackOrForward(backStepOffset)) {
            int historyIndex = historyList.getCurrentIndex() + backStepOffset;
            String url = historyList.getItemAtIndex(historyIndex).getUrl();
            if ((historyIndex >= 0) && (historyIndex < listSize)
                    && (!BLANK_URL.equals(url)) && (!isSkippedUrl(url))) {
                canGoBack = true;
                break;
            }
            backStepOffset -= 1;
        }
        return canGoBack;
    }

    /**
     * Subclass hook to hide extra history entries from back navigation. By default no URL is
     * skipped.
     */
    public boolean isSkippedUrl(String url) {
        return false;
    }

    /**
     * Title precedence: customTitle, then the window title, then the last resource title, then "".
     */
    public String getPageTitle() {
        String title;
        if (!StringUtil.isEmpty(customTitle)) {
            title = customTitle;
        } else {
            CharSequence windowTitle = getTitle();
            if (TextUtils.isEmpty(windowTitle)) {
                windowTitle = resourceTitle;
            }
            title = null == windowTitle ? "" : windowTitle.toString();
        }
        return title;
    }

    /**
     * Uses the offset from the latest canGoBackInWeb call. If that jump is not possible, it goes
     * back a single step.
     */
    public void goBackInWeb(WebView webView) {
        if (webView.canGoBackOrForward(backStepOffset)) {
            webView.goBackOrForward(backStepOffset);
        } else {
            webView.goBack();
        }
    }

    /**
     * Clients are attached before the blank placeholder loads, so its callbacks arrive but are
     * ignored by the blank checks. File access is disabled, and force dark is turned off from API
     * 29 with any failure only logged.
     */
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        webSettings.setAllowFileAccess(false);
        appendUserAgent(webSettings);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(BLANK_URL);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * Resets per-intent state, so it is safe to repeat from onNewIntent. The "title" extra is
     * tried as a resource id first. getIntExtra returns 0 for a string or missing extra, so the
     * string form is read next. showShare defaults to true, but only when a url extra exists.
     */
    public void init() {
        loadError = false;
        sslErrorOccurred_ = false;
        currentUrl = null;
        pageTitle = null;
        Intent intent = getIntent();
        if (null != intent) {
            if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
                currentUrl = intent.getStringExtra("url");
                showShare = intent.getBooleanExtra("isShowShare", true);
            }
            try {
                if (0 != intent.getIntExtra("title", 0)) {
                    pageTitle = getResources().getString(intent.getIntExtra("title", 0));
                }
            } catch (Exception e) {
                MyLogUtil.e("title resource not found:" + e.getMessage());
            }
            if (TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
                pageTitle = intent.getStringExtra("title");
            }
        }
        WebViewUtil.initWebEngine(this);
    }

    /**
     * Without the third-app service nothing happens. If not logged in, it loads directly. If an
     * euid cookie exists, its login status is queried and any failure falls back to fetching a
     * fresh euid. With no euid, it fetches one directly. The URL loaded is null unless
     * isSecondary.
     */
    public void loadHshopUrl(final String url, final boolean isSecondary) {
        if (null == MemberCardManager.getInstance() || null == MemberCardManager.getInstance().getThirdAppService()) {
            MyLogUtil.e("thirdAppServiceImp error");
            return;
        }

        boolean isMallUrl = WebLinkUtil.isMallUrl(url);
        String redirectUrl = isSecondary ? url : null;
        boolean isLogin = AccountUtils.INSTANCE.isLogin();
        if (!isLogin) {
            loadUrlWithHeaders(redirectUrl);
            return;
        }
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        String cookie = cookieManager.getCookie(".hihonor.com");
        String euid = WebLinkUtil.getQueryValue(cookie, "euid");
        if (!TextUtils.isEmpty(euid)) {
            // Mall URLs send "2" as the second session value, others send "21".
            UserSession userSession = new UserSession(euid, isMallUrl ? "2" : "21");
            DisposeDataHandle dataHandle = new DisposeDataHandle(new DisposeDataListener() {
                @Override
                public void onSuccess(String jsonStr) {
                    try {
                        QueryLoginStatusResponse response = GsonUtil.gonToBean(jsonStr, QueryLoginStatusResponse.class);
                        // Only an explicit true login flag loads directly. A null response,
                        // missing data or a parse error all take the fresh-euid path.
                        boolean responseOk = response != null && response.getResponseData() != null && response.getResponseData().getLogin();
                        if (responseOk) {
                            loadUrlWithHeaders(redirectUrl);
                            MyLogUtil.d("loadHshopUrl, url : " + redirectUrl + ", isLogin: " + response.getResponseData().getLogin());
                        } else {
                            requestEuidAndLoad(redirectUrl, isMallUrl);
                        }
                    } catch (Exception e) {
                        requestEuidAndLoad(redirectUrl, isMallUrl);
                        MyLogUtil.e(e);
                    }
                }

                @Override
                public void onFailure(Object payload) {
                    requestEuidAndLoad(redirectUrl, isMallUrl);
                }
            }, QueryLoginStatusResponse.class);
            McClient.post(RequestFactory.sessionRequest("/secured/CCPC/EN/mcp/queryUserLoginStatus/4000", userSession), dataHandle);
        } else {
            requestEuidAndLoad(redirectUrl, isMallUrl);
        }
    }

    /**
     * Tags the shared cookie domain with a source cookie on every load. For the payment-check URL
     * it adds a Referer from config. If that lookup throws, the headers are replaced by an empty
     * map, not kept.
     */
    public void loadUrlWithHeaders(String url) {
        if (null == webView || StringUtil.isEmpty(url)) {
            return;
        }
        try {
            if (null == cookieManager) {
                cookieManager = CookieManager.getInstance();
            }
            cookieManager.setCookie(".hihonor.com", "fromSource=MYHONOR");
            cookieManager.flush();
        } catch (Exception e) {
            MyLogUtil.e("loadUrlAddHead " + e.getMessage());
        }
        Map<String, String> headMap = AppUtil.getHeadMap();
        if (WebLinkUtil.isHttpUrl(url) && url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            try {
                headMap.put("Referer", ConfigProvider.getConfig("CASHIER_BASE_URL"));
            } catch (Exception e) {
                headMap = new HashMap<>();
            }
        }
        UrlParser.loadUrl(webView, url, headMap);
    }

    /**
     * Without an access token it just loads the URL. Otherwise it exchanges the token for an euid
     * and rewrites cookies. Any failure, bad response or exception still ends in a plain load.
     */
    public void requestEuidAndLoad(final String url, final boolean isMallUrl) {
        String accessToken = AccountUtils.INSTANCE.getAccesstoken();
        // For non-mall URLs containing loginCallback, the page is not reloaded after cookies are
        // set. It calls refreshAfterAppLogin in the page, with the URL escaped by JSONObject.quote
        // into a valid JavaScript string.
        final boolean hasLoginCallback = !isMallUrl && url != null && url.contains("loginCallback");
        if (TextUtils.isEmpty(accessToken)) {
            loadUrlWithHeaders(url);
            MyLogUtil.w("requestEuidAndLoadHshop, at is empty， hasLogin： " + AccountUtils.INSTANCE.isLogin());
            return;
        }
        EuidRequest euidRequest = new EuidRequest(accessToken, LanguageUtil.getLanguage(), LanguageUtil.getCountry());
        DisposeDataHandle dataHandle = new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    EuidResponse response = GsonUtil.gonToBean(jsonStr, EuidResponse.class);
                    if (response != null && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                        if (cookieManager == null) {
                            cookieManager = CookieManager.getInstance();
                        }
                        String euid = response.getResponseData().getEuid();
                        String cookie = cookieManager.getCookie(".hihonor.com");
                        // With an empty cookie jar for the domain, the euid and related cookies
                        // are set directly and then flushed before loading.
                        if (StringUtil.isEmpty(cookie)) {
                            String euidCookie = "euid=" + euid;
                            cookieManager.setCookie(".hihonor.com", euidCookie);
                            cookieManager.setCookie(".hihonor.com", "myhonor_euid=" + euid);
                            cookieManager.setCookie(".hihonor.com", "uid=" + AccountUtils.INSTANCE.getUserId());
                            if (isMallUrl) {
                                cookieManager.setCookie(".hihonor.com", "hasLogin=" + System.currentTimeMillis());
                            } else {
                                cookieManager.setCookie(".hihonor.com", "cpsId=");
                            }
                            cookieManager.flush();

                            if (hasLoginCallback) {
                                webView.evaluateJavascript(String.format("QXWap.refreshAfterAppLogin(%s)", JSONObject.quote(url)), null);
                            } else {
                                loadUrlWithHeaders(url);
                            }
                        } else {
                            // An existing cookie string keeps its pairs with the euid swapped or
                            // appended: "a=1; euid=old" becomes "a=1; euid=new". It is split on
                            // ";" because setCookie takes one pair at a time.
                            String oldEuid = WebLinkUtil.getQueryValue(cookie, "euid");
                            String newCookie = StringUtil.isEmpty(oldEuid) ? cookie + "; euid=" + euid : cookie.replaceAll(oldEuid, euid);
                            String[] preLoginCookies = newCookie.split(";");
                            // Pairs are re-added only if clearing session cookies reports true.
                            // The load or page refresh happens either way.
                            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean value) {
                                    if (value) {
                                        for (String str : preLoginCookies) {
                                            cookieManager.setCookie(".hihonor.com", str.trim());
                                        }
                                        cookieManager.setCookie(".hihonor.com", "myhonor_euid=" + euid);
                                        cookieManager.setCookie(".hihonor.com", "uid=" + AccountUtils.INSTANCE.getUserId());
                                        if (isMallUrl) {
                                            cookieManager.setCookie(".hihonor.com", "hasLogin=" + System.currentTimeMillis());
                                        } else {
                                            cookieManager.setCookie(".hihonor.com", "cpsId=");
                                        }
                                        cookieManager.flush();
                                    }
                                    if (hasLoginCallback) {
                                        webView.evaluateJavascript(String.format("QXWap.refreshAfterAppLogin(%s)", JSONObject.quote(url)), null);
                                    } else {
                                        loadUrlWithHeaders(url);
                                    }
                                }
                            });
                        }
                    } else {
                        loadUrlWithHeaders(url);
                    }
                } catch (Exception e) {
                    loadUrlWithHeaders(url);
                    MyLogUtil.e("requestEuidAndLoadHshop " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Object payload) {
                loadUrlWithHeaders(url);
                MyLogUtil.e("requestEuidAndLoadHshop " + payload.toString());
            }
        }, EuidResponse.class);
        McClient.post(RequestFactory.euidRequest("/secured/CCPC/EN/mcp/accessTokenLogin/4000", euidRequest), dataHandle);
    }

    /**
     * Each granted permission is handled: storage opens the chooser, and location grants the
     * page's request without retaining it.
     */
    @Override
    public void onAllPermissionsGranted(@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onAllPermissionsGranted(permissions, grantResults);
        for (String str : permissions) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)) {
                openImageChooser();
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(str)
                    || Manifest.permission.ACCESS_FINE_LOCATION.equals(str)) {
                if (null != geoCallback && !TextUtils.isEmpty(geoOrigin)) {
                    geoCallback.invoke(geoOrigin, true, false);
                }
            }
        }
    }

    /**
     * Storage denial answers the chooser with null so the page's file input completes. Location
     * denial rejects the origin without retaining the decision.
     */
    @Override
    public void onSomePermissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onSomePermissionDenied(permissions, grantResults);
        for (String str : permissions) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)) {
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(str)
                    || Manifest.permission.ACCESS_FINE_LOCATION.equals(str)) {
                if (null != geoCallback && !TextUtils.isEmpty(geoOrigin)) {
                    geoCallback.invoke(geoOrigin, false, false);
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Subclass hook, called for every resource before the default handling.
     */
    public void onResourceLoad(WebView view, String url) {
    }

    /**
     * Subclasses return true to take the WebView from WebViewPool instead of relying on one
     * already assigned.
     */
    public boolean shouldUseWebContainer() {
        return false;
    }

    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptUrlRequest(WebView view, String url) {
        return null;
    }

    /**
     * Default returns false, so the WebView loads the URL itself.
     */
    public boolean handleUrlOverride(String url) {
        MyLogUtil.d("overrideUrlLoading:%s", url);
        return false;
    }

    /**
     * Marks the error and falls back to the resource title at most once per page, because
     * onPageStarted resets loadTimedOut.
     */
    public void handlePageTimeout() {
        if (!loadTimedOut) {
            loadError = true;
            if (TextUtils.isEmpty(pageTitle)) {
                setTitle(resourceTitle);
            }
            loadTimedOut = true;
        }
        MyLogUtil.d("onPageTimeOut : %s", currentUrl);
    }

    /**
     * When the last hit test was an anchor, the earlier error is cleared so onPageFinished shows
     * the view.
     */
    public void resetLoadErrorOnImage(WebView webView) {
        WebView.HitTestResult htr = webView.getHitTestResult();
        if (null != htr && htr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            loadError = false;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (null != title && ((String) title).contains("https://")) {
            setTitle("");
        } else if (null != title && !((String) title).contains("https://")) {
            setTitleText(title.toString());
        }
    }

    /**
     * Code 0 answers the single-Uri callback, passing null if cancelled or empty.
     * FILE_CHOOSER_REQUEST_CODE lets the platform parse the picked URIs. Code 18 comes from
     * openNativeRealNameFun and reloads on success without calling super.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        if (requestCode == 0) {
            if (null == uploadMessage) {
                return;
            }
            if (null == intent || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = intent.getData();
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == filePathCallback) {
                return;
            }
            filePathCallback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallback = null;
        } else if (requestCode == 18) {
            if (Activity.RESULT_OK == resultCode && webView != null) {
                webView.reload();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed(View v) {
        super.onBackPressed(v);
    }

    /**
     * Only applies the click throttle; subclasses handle actual clicks after calling this.
     */
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isViewThrottled(view)) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * init runs before super.onCreate, so the intent's title is in place before the base class
     * sets up its views. The system UI state is captured afterwards for restoring after fullscreen
     * video.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        init();
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
        super.onCreate(savedInstanceState);
        savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        ToolsUtil.setStatusBarColor(this);
    }

    /**
     * Cancels the pending timeout and detaches the WebView before it is destroyed. Then all decor
     * children are removed.
     */
    @Override
    public void onDestroy() {
        if (null != webView) {
            handler.removeCallbacks(loadTimeoutTask);
            if (webView.getParent() != null) {
                contentRoot.removeView(webView);
            }
        }
        WebLinkUtil.destroyWebView(webView);
        Window win = getWindow();
        if (null != win) {
            View decorView = win.getDecorView();
            if (null != decorView && decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).removeAllViews();
            }
        }
        super.onDestroy();
    }

    /**
     * Refreshes backStepOffset first. While fullscreen it returns false, so the key is not
     * consumed here. Back is routed to onBackPressed and consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        canGoBackInWeb();
        if (fullscreenHolder != null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressedFlag = true;
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Saves the current title so the in-web back in onBackPressed can restore it, then re-runs
     * intent parsing, data loading and listener setup.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (null != pageTitle) {
            titleQueue.add(pageTitle);
        }
        init();
        initData();
        initListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    public void setResultListener(Callback2 resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Order for pages not containing "AirportVip": payment callback pages close; order or
     * appointment detail pages mark a reload and close; with skipWebBack or no usable history the
     * default back runs; otherwise the web view goes back, hidden first after an error, and a
     * queued title is restored. Other pages use history or the default.
     */
    @Override
    public void onBackPressed() {
        if ((webView != null) && ((null == currentUrl) || !currentUrl.contains(
                "AirportVip"))) {
            if ((currentUrl != null) && (currentUrl.contains("payment/ipsCallback")
                    || currentUrl.contains("pageOrder/pages/paymentSuccess"))) {
                finish();
            } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("/hh/?orderNo")
                    && (currentUrl.contains(
                    "subpackages/my/pages/orderDetail/order-detail") || currentUrl.contains(
                    "subpackages/my/pages/appiont/appointmentDetails/appointment-details"))) {
                Constants.setIsReloadOrderDetail(true);
                finish();
            } else if (skipWebBack || !canGoBackInWeb()) {
                super.onBackPressed();
            } else {
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    webView.clearView();
                }
                goBackInWeb(webView);
                showNextQueuedTitle();
            }
            backPressedFlag = false;
            return;
        }
        if (webView != null && canGoBackInWeb()) {
            goBackInWeb(webView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Black container for custom views. It consumes every touch, so touches never reach the views
     * underneath.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundResource(android.R.color.black);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Holds the activity weakly, so a page keeping the bridge does not keep a finished activity
     * alive.
     */
    public static final class WebJsBridge {
        public WeakReference<Activity> activityRef;

        public WebJsBridge(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void openPrivacyEmail() {
        }

        /**
         * Any value other than "N", including null, finishes the activity.
         */
        @JavascriptInterface
        public void runBackKey(String canBack) {
            MyLogUtil.d("runBackKey");
            if (null != activityRef) {
                Activity activity = (Activity) activityRef.get();
                if ((null != activity) && (!"N".equals(canBack))) {
                    activity.finish();
                }
            }
        }

        @JavascriptInterface
        public void jumpOOBE() {
        }

        @JavascriptInterface
        public void returnMainActivity() {
            if (null != activityRef) {
                Activity activity = (Activity) activityRef.get();
                if (null != activity) {
                    activity.finish();
                }
            }
        }

        @JavascriptInterface
        public boolean needReadMore() {
            // Reports the device check result to the page.
            return DevicePropUtil.INSTANCE.isNewHonorPhone();
        }

        /**
         * Dark only when the theme's window_background resolves exactly to opaque black. A missing
         * activity reports false.
         */
        @JavascriptInterface
        public boolean isDarkMode() {
            MyLogUtil.d("isDarkMode");
            boolean isDarkMode = false;
            if (null == activityRef) {
                return false;
            }
            int backgroundColor = Color.parseColor("#000000");
            int windowBgColor = -1;
            Context context = activityRef.get();
            if (null != context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    windowBgColor = context.getResources().getColor(R.color.window_background,
                            context.getTheme());
                } else {
                    windowBgColor = context.getResources().getColor(R.color.window_background);
                }
            }
            if (backgroundColor == windowBgColor) {
                isDarkMode = true;
            }
            return isDarkMode;
        }

        /**
         * Asks the helper for a real-name intent and starts it with request code 18, so
         * onActivityResult reloads the page on RESULT_OK. Start failures are swallowed.
         */
        @JavascriptInterface
        public void openNativeRealNameFun() {
            MyLogUtil.d("RealNameFun", "-openNativeRealNameFun");
            if (null != activityRef && null != MemberCardManager.getInstance().getMyHonorHelper()) {
                Activity activity = (Activity) activityRef.get();
                if(null == activity)
                    return;
                MemberCardManager.getInstance().getMyHonorHelper().openRealName(activity, new OpenRealNameCallBack() {
                    @Override
                    public void onReceiveValue(Object intent) {
                        try {
                            if (intent instanceof Intent) {
                                activity.startActivityForResult((Intent) intent, 18);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public String phoneType() {
            // Returns the brand system property, or a fixed fallback string when it is empty.
            String brand = DevicePropUtil.INSTANCE.getSystemProperty("ro.product.brand", "");
            if (TextUtils.isEmpty(brand)) {
                brand = "HUAWEI";
            }
            return brand;
        }
    }
}
