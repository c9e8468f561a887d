/*
 * Shows a study-information page in a WebView, with a read-confirmation checkbox that enables a
 * join button that signs the user up for the heart research project. initView finds the views,
 * applies the WebView settings, then installs the client and loads the page. The URL comes either
 * from UrlManager right away or, if none is held yet, from the UrlManager.fetchUrls callback. When
 * the join callback returns, whatever its error code, the controls are reset, a local join-status
 * broadcast marked as coming from the heart study is sent, and the WebView history is rewound.
 * HeartRootFragment forwards back-key and scroll-to-top requests here, and onDestroy tears the
 * WebView down.
 */
package com.hihonor.heartstudy.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseFragment;
import com.hihonor.heartstudy.sdk.ResearchProjectManager;
import com.hihonor.heartstudy.view.JoinWebView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import com.hihonor.heartstudykit.utils.LogUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import dralenor.util.CommonUtil;
import util.EnvironmentUtil;
import util.UrlCheckUtil;
import util.UrlManager;

/**
 * HeartResearchFragment
 */
public class HeartResearchFragment extends BaseFragment {
    public static final String TAG = "HeartResearchFragment_";

    /**
     * Assigned in initView; updateForceDark, loadUrl, onJoinResult and scrollWebViewToTop use it
     * without a null check, so they depend on initView having run.
     */
    public JoinWebView webView;

    public HwCheckBox readCheckBox;

    public HwButton joinButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is stopped and destroyed. Its client
        // references, including the anonymous client that captures this fragment, are dropped
        // before destroy().
        if (webView != null) {
            ViewParent wvParent = webView.getParent();
            if (wvParent instanceof ViewGroup) {
                ((ViewGroup) wvParent).removeView(webView);
            }
            webView.stopLoading();
            WebSettings webSetting = webView.getSettings();
            if (webSetting != null) {
                webSetting.setJavaScriptEnabled(false);
            }
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
        }
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.study_webView);
        readCheckBox = view.findViewById(R.id.study_read);
        joinButton = view.findViewById(R.id.join_study_btn);
        // Each newly built view starts with the box unchecked and the button disabled, so joining
        // needs a fresh tick.
        resetJoinControls();
        readCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> onReadCheckChanged(compoundButton, checked));
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener((v, event) -> onWebViewTouch(v, event));
        // Settings are applied before setupWebViewClient, which may start a load at once, so the
        // first page already runs with JavaScript and these viewport options.
        configureWebSettings();
        setupWebViewClient();
        joinButton.setOnClickListener(v -> onJoinClicked(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_no_join;
    }

    public final void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // UrlCheckUtil decides for every navigation; returning true keeps the WebView from
                // loading that URL itself.
                return UrlCheckUtil.shouldOverrideUrl(request.getUrl().toString());
            }
        });
        updateForceDark();
        // The UrlManager index depends only on whether the test environment is active.
        String heartUrl = EnvironmentUtil.isTestEnvironment() ? UrlManager.getUrl(9)
                : UrlManager.getUrl(10);
        // With no URL held yet, loading moves to onProjectStatusLoaded, which looks the URL up
        // again after the fetch.
        if (StringUtil.isEmpty(heartUrl)) {
            UrlManager.fetchUrls(isJoin -> onProjectStatusLoaded(isJoin));
            return;
        }
        loadUrl(heartUrl);
    }

    public final void configureWebSettings() {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setGeolocationEnabled(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // getDimensionPixelSize already yields whole pixels; the float is cast back to int for
            // setDefaultFixedFontSize.
            float textSize = getResources().getDimensionPixelSize(R.dimen.magic_text_size_body2);
            webSettings.setDefaultFixedFontSize((int) textSize);
        }
    }

    private void onProjectStatusLoaded(Boolean isJoin) {
        // Only a true result starts a load; with false the WebView stays blank.
        if (isJoin) {
            String url = EnvironmentUtil.isTestEnvironment() ? UrlManager.getUrl(9)
                    : UrlManager.getUrl(10);
            loadUrl(url);
        }
    }

    public final void updateForceDark() {
        // setForceDark exists only from API 29, so older devices skip it; loadUrl separately
        // appends a dark theme parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (CommonUtil.isDarkMode()) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    private boolean onWebViewTouch(View v, MotionEvent event) {
        // Any action other than ACTION_UP asks the WebView's ancestors not to intercept touches,
        // so drags scroll the page. The request is released on lift. Returning false still lets
        // the WebView handle the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            webView.requestDisallowInterceptTouchEvent(false);
        } else {
            webView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    private void onJoinClicked(View v) {
        ResearchProjectManager.getInstance().joinHeartResearchNow(2,
                (errorCode, retMsg) -> onJoinResult(errorCode, retMsg));
    }

    /**
     * Runs for any error code. History is popped until canGoBack is false, leaving the first page
     * loaded in this WebView.
     */
    private void onJoinResult(int errorCode, int retMsg) {
        resetJoinControls();
        sendJoinStatusBroadcast();
        while (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public final void sendJoinStatusBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_join_status_change");
        // true marks a heart-study change; HeartRootFragment's receiver reloads its tabs only for
        // true.
        intent.putExtra("action_join_status_change_type", true);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    public final void resetJoinControls() {
        if (readCheckBox != null) {
            readCheckBox.setChecked(false);
        }
        if (joinButton != null) {
            joinButton.setEnabled(false);
            joinButton.setClickable(false);
        }
    }

    private void onReadCheckChanged(CompoundButton compoundButton, boolean checked) {
        // Enabled and clickable always follow the checkbox together.
        joinButton.setEnabled(checked);
        joinButton.setClickable(checked);
    }

    public final void loadUrl(String url) {
        // Empty URLs and those rejected by UrlCheckUtil.canLoad are skipped without a load. In
        // dark mode a query pair is appended to the URL as given, e.g. "...?a=1" becomes
        // "...?a=1&themeName=dark".
        if (!TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "url is not null");
            if (UrlCheckUtil.canLoad(url)) {
                LogUtil.info(TAG, "url isCanLoad");
                webView.loadUrl(url + (CommonUtil.isDarkMode() ? "&themeName=dark" : ""));
            }
        }
    }

    /**
     * handle back key
     *
     * @param keyCode keyCode
     * @param event   event
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when it consumed the back key by stepping back in web history;
        // otherwise the caller handles the key, including whenever this fragment is detached or
        // hidden.
        if (!isAdded() || isHidden()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                LogUtil.info(TAG, "onKeyDownChild WebView can go back");
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public static JoinWebView getWebView(HeartResearchFragment fragment) {
        return fragment.webView;
    }

    /**
     * scroll web to top
     */
    public void scrollWebViewToTop() {
        if (!isAdded()) {
            return;
        }
        // Nothing is posted when the page is already at the top.
        if (webView.getScrollY() != 0) {
            CommonUtil.runOnUiThreadSafely(getActivity(), new Runnable() {
                @Override
                public void run() {
                    getWebView(HeartResearchFragment.this).setScrollY(0);
                }
            });
        }
    }
}
