/*
 * Shows a web page whose tag, title and link come from the launching intent, with menu items to
 * share the link or show a disclaimer. initViews finds the WebView, enables JavaScript, turns off
 * file access and geolocation, applies the dark setting and installs a client that opens every
 * navigated link in this same view. onPostInitView then reads the extras, loads the link and
 * starts a page tracker named after the link's file name. initData sets the toolbar title from
 * tagName, which onPostInitView assigns. onDestroy ends the tracker and takes the WebView apart
 * before destroying it.
 */
package com.hihonor.heartstudy.activity.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.FindDisclaimerDialog;
import com.hihonor.secure.android.common.intent.SafeIntent;

import app.core.heartstudy.analytics.page.PageTracker;
import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.CommonUtil;
import app.util2.Logger2;

public class FindWebActivity extends BaseActivity {
    public static final String TAG = "Find_FindWebActivity";
    public String tagName;
    /**
     * Also forms the second half of the text shared from the share menu.
     */
    public String linkUrl;
    public String titleText;
    public PageTracker pageReporter;

    public FindDisclaimerDialog disclaimerDialog;

    public WebView webView;

    // Returns the last path segment of the url without its extension
    private String getFileNameFromUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // iEnd is used only when it falls after the slash; otherwise the name runs to the end of
        // the string.
        int iStart = uri.lastIndexOf("/");
        int iEnd = uri.lastIndexOf(".");
        return iStart >= 0 && iStart < uri.length() - 1 ? uri.substring(iStart + 1, iEnd < iStart + 1 ? uri.length() : iEnd) : "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find_web, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disclaimerDialog != null) {
            disclaimerDialog = null;
        }
        pageReporter.onPageEnd();
        if (null != webView) {
            // The view is taken out of its parent before being destroyed so nothing in the layout
            // still holds it.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();

            WebSettings webSettings = webView.getSettings();
            if (null != webSettings) {
                // JavaScript is switched off before the history and cache are cleared and the view
                // is destroyed.
                webSettings.setJavaScriptEnabled(false);
            }

            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();

            // Dropping both clients stops callbacks into this activity while the view shuts down.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // Nulled so any later access can see the view is gone.
            webView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Repeated clicks on the same item id within the helper's window are dropped, so
                // only one chooser opens.
                if (CommonUtil.isRepeatedClick(item.getItemId())) {
                    break;
                }
                Logger2.info("Find_FindWebActivity", "share menu is clicked");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the title followed directly by the link, with no separator.
                shareIntent.putExtra(Intent.EXTRA_TEXT, titleText + linkUrl);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                HealthRecorder.reportShare(1);
                break;
            case R.id.disclaimer:
                Logger2.info("Find_FindWebActivity", "disclaimer menu is clicked");
                // A new dialog is built on every click; onDestroy only drops the reference to the
                // last one.
                disclaimerDialog = new FindDisclaimerDialog(this);
                disclaimerDialog.show();
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void onPostInitView() {
        Logger2.info("Find_FindWebActivity", "initData");
        super.onPostInitView();
        // The incoming intent is wrapped before its string extras are read.
        Intent intent = new SafeIntent(getIntent());
        tagName = intent.getStringExtra("tag");
        titleText = intent.getStringExtra("title");
        linkUrl = intent.getStringExtra("link");
        webView.loadUrl(linkUrl);
        // The tracker name comes from the link, e.g. a link ending in "/news/heart.html" gives
        // "heart".
        pageReporter = new PageTracker(getFileNameFromUrl(linkUrl));
        pageReporter.onPageStart();
    }

    @Override
    public void initData() {
        setToolbar(tagName, true, R.color.white);
    }

    @Override
    public void initViews() {
        Logger2.info("Find_FindWebActivity", "initView");
        super.initViews();
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        if (null != webSettings) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setGeolocationEnabled(false);
        }
        // Force dark is set after the other settings and before any page is loaded.
        applyForceDark();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Loading the request here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(uri.toString());
                return true;
            }
        });
    }

    private void applyForceDark() {
        // setForceDark exists only from Android Q onward, so older versions keep the default
        // rendering.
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
        return R.layout.activity_find_web;
    }
}
