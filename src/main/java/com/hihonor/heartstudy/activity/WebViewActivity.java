/*
 * Hosts a WebView that loads a URL passed in the intent, provided the whitelist helper does not
 * mark it unsafe, under a toolbar title also taken from the intent. initViews configures the
 * settings, cancels in-view navigation to unsafe URLs, starts page tracking and registers for
 * network changes. onNetworkChanged reloads the page when a network becomes available, and back
 * presses walk the web history before leaving. onDestroy unregisters, ends tracking and tears the
 * WebView down.
 */
package com.hihonor.heartstudy.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hihonor.cloudservice.ui.SafeIntent;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;

import app.util2.Logger2;
import app.util2.NetworkChangeUtil;
import app.util2.StringUtil2;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.UrlWhiteListUtil;

/**
 * WebView界面
 */
public class WebViewActivity extends BaseActivity implements NetworkChangeUtil.NetworkChangeListener {
    public static final String TAG23 = "WebViewActivity";

    public static final String URL_EXTRA_KEY = "com.dorbebex.hear.webView.url";

    public static final String TYPE_EXTRA_KEY = "webView.type";

    public static final String TITLE_EXTRA_KEY = "toolbar.title";

    public static final String EMPTY_URL = "";

    public static final int TYPE_DEFAULT = 0;

    public WebView webView;

    public PageTracker statTracker;

    /**
     * Reads the type from the intent, or TYPE_DEFAULT when missing; only the default type gets the
     * dark-theme query suffix.
     */
    private int getWebViewType() {
        Intent intent = getIntent();
        if (intent == null) {
            return TYPE_DEFAULT;
        }
        return intent.getIntExtra(TYPE_EXTRA_KEY, TYPE_DEFAULT);
    }

    /**
     * Returns EMPTY_URL when there is no intent or the extra is null or empty, so callers need
     * only an emptiness check.
     */
    private String getUrlFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return EMPTY_URL;
        }
        String webUrl = intent.getStringExtra(URL_EXTRA_KEY);
        if (TextUtils.isEmpty(webUrl)) {
            return EMPTY_URL;
        }
        return webUrl;
    }

    @Override
    public boolean interceptBackPress() {
        Logger2.info(TAG23, "onNavigationBack");
        goBackOrExit();
        // Returning true marks the press as handled here once goBackOrExit has run.
        return true;
    }

    @Override
    public void onNetworkChanged(
        boolean isNetworkAvailable, boolean isWifiConnected,
        boolean isMobileConnected) {
        // Reloads only when a network is available and onDestroy has not yet cleared the view.
        if (isNetworkAvailable && webView != null) {
            Logger2.info(TAG23, "web view reload");
            webView.reload();
        }
    }

    /**
     * handle event of system back button
     */
    @Override
    public void onBackPressed() {
        Logger2.info(TAG23, "onBackPressed");
        goBackOrExit();
    }

    private void goBackOrExit() {
        Logger2.info(TAG23, "handleBackEvent");
        if (webView.canGoBack()) {
            Logger2.info(TAG23, "web view can go back");
            webView.goBack();
        } else {
            // With no web history left, falls through to the superclass back handling.
            super.onBackPressed();
        }
    }

    /**
     * Activity onDestroy
     */
    @Override
    public void onDestroy() {
        Logger2.info(TAG23, "onDestroy");
        // Unregistered first so that no reload can reach the WebView being destroyed below.
        NetworkChangeUtil.getInstance(this).unregister(this);
        super.onDestroy();
        if (statTracker != null) {
            statTracker.endTrack();
        }
        if (webView != null) {
            // The view is detached from its parent before destroy, then cleared and stripped of
            // its clients; the field is nulled so later callbacks find no view.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(false);
            }
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        String title = intent.getStringExtra(TITLE_EXTRA_KEY);
        if (StringUtil2.isEmpty(title)) {
            // A single space keeps the toolbar title non-empty when no title extra is given.
            title = " ";
        }
        setToolbar(title, true, R.color.white);
    }


    @Override
    public void initViews() {
        super.initViews();
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // JavaScript and DOM storage are on while file and geolocation access are off;
            // onDestroy turns JavaScript off again.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setGeolocationEnabled(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation, so only links the whitelist helper does
                // not flag load inside the view.
                return UrlWhiteListUtil.isUnsafeUrl(request.getUrl().toString());
            }
        });
        applyForceDarkSetting();
        String url = getUrlFromIntent();
        if (!TextUtils.isEmpty(url)) {
            Logger2.info(TAG23, "url is not null");
            if (!UrlWhiteListUtil.isUnsafeUrl(url)) {
                // The tracker exists only when a URL is loaded, which is why onDestroy checks it
                // for null.
                String pageId = getIntent().getStringExtra("pageId");
                statTracker = new PageTracker(pageId);
                statTracker.startTrack();
                Logger2.info(TAG23, "url can be loaded");
                // The suffix starts with an ampersand, so it joins a query string the URL is
                // expected to carry already.
                webView.loadUrl(url + (CommonUtil.isDarkMode()
                        && getWebViewType() == TYPE_DEFAULT ? "&themeName=dark" : ""));
            }
        }

        // Registered even when no URL is loaded; onDestroy unregisters in every case.
        NetworkChangeUtil.getInstance(this).register(this);
    }

    private void applyForceDarkSetting() {
        // The force-dark setting exists from Android Q on; older versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (CommonUtil.isDarkMode()) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
