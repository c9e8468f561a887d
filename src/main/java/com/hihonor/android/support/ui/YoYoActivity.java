/*
 * Shows a help web page in a WebView, taking the address from the "url" intent extra and closing
 * at once when it is missing or unreadable. onCreate checks the address, then initWebView sets up
 * a pooled WebView. It sends every link out of the page to SuggestionsActivity or an external
 * viewer, exposes the device list to page script, and loads the address with a dark-mode flag when
 * the system is in night mode. File picks asked for by the page pass through mFilePathCallback,
 * which onShowFileChooser sets and onActivityResult answers. onDestroy fires a beforeunload event
 * in the page before destroying the view.
 */
package com.hihonor.android.support.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hihonor.android.support.R;

import support.help.model.DeviceProduct;
import support.utils.FullscreenHelper;
import sdk.core.WebViewPool;

import java.util.List;

public class YoYoActivity extends BaseActivity {

    public static final String TAG = "YoYoActivity";
    /**
     * Created at the end of onCreate, after the WebView is set up; the chrome client reads it only
     * later, when the page shows or hides a custom fullscreen view.
     */
    public FullscreenHelper windowHelper;
    public String url;
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; it is null when no pick is in progress and is set back to null once
     * answered, so it is never answered twice.
     */
    public ValueCallback<Uri[]> mFilePathCallback;
    public WebView webView;

    /**
     * Static accessor the anonymous chrome client uses to reach windowHelper; it returns null if
     * called before onCreate has finished.
     */
    public static FullscreenHelper getWindowHelper(YoYoActivity activity) {
        return activity.windowHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yo_yo);
        // Reading the extra may throw; both that case and an empty or null url close the activity
        // and return early, so initViews never runs without an address.
        try {
            url = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "yoyo url is empty finish");
                finish();
                return;
            }
        } catch (Exception ignore) {
            finish();
            return;
        }
        initViews();
        windowHelper = new FullscreenHelper(getWindow());
    }

    private void initViews() {
        setTitleText(getString(R.string.help));
        initWebView();
    }

    private void initWebView() {
        try {
            // An AndroidRuntimeException while getting or setting up the view is caught at the end
            // and closes the activity, since there is no view to show the page in.
            webView = WebViewPool.obtain(YoYoActivity.this);
            // Color 0 is fully transparent, so the layout behind the view shows until the page
            // paints.
            webView.setBackgroundColor(0);

            webView.setHorizontalScrollBarEnabled(false); // 水平滚动条
            webView.setVerticalScrollBarEnabled(true); // 垂直滚动条
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            final WebSettings settings = webView.getSettings();
            // 不允许使用file协议文件
            settings.setJavaScriptEnabled(true); // 支持js
            settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js自动打开超链接
            settings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用
            // File and content URLs are turned off while JavaScript and DOM storage stay on for
            // the page's own script.
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowContentAccess(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if ("suggestion".equals(Uri.parse(url).getHost())) {
                        Intent intent = new Intent(YoYoActivity.this, SuggestionsActivity.class);
                        startActivity(intent);
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no activity to handle link");
                    }
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onHideCustomView() {
                    // Leaving fullscreen hands control back to the helper to restore what show()
                    // changed.
                    getWindowHelper(YoYoActivity.this).restore();
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    getWindowHelper(YoYoActivity.this).show(view);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    super.onConsoleMessage(consoleMessage);
                    Log.i("YOYO", consoleMessage.message());
                    return true;
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    Log.i(TAG, "choose file " + filePathCallback + " ; " + fileChooserParams);
                    mFilePathCallback = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*;video/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
                    return true;
                }
            });

            LinearLayout layout = findViewById(R.id.web_view);
            // -1 is MATCH_PARENT for both width and height, so the WebView fills its container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);// 设置布局参数
            layout.addView(webView, params);
            // Forced darkening is turned off only on API 29 to 32; the page learns about night
            // mode from the darkMode query parameter below instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
            // Page script can call JsBridge.getDeviceInfo() to get the device list as JSON.
            webView.addJavascriptInterface(new DeviceInfoBridge(), "JsBridge");
            // Masking uiMode keeps only the night bits, so the check ignores the other mode flags.
            final int darkModeFlag = getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK;
            if(darkModeFlag==Configuration.UI_MODE_NIGHT_YES){
                // The flag is added either as a further query parameter or as the first one:
                // "page?id=3" becomes "page?id=3&darkMode=1", while "page" becomes
                // "page?darkMode=1".
                if (url.contains("?")) {
                    webView.loadUrl(url + "&darkMode=1");
                } else {
                    webView.loadUrl(url + "?darkMode=1");
                }
            }else{
                webView.loadUrl(url);
            }

        } catch (AndroidRuntimeException are) {
            // WebView could not be created
            finish();
        }
    }

    @Override
    public void onNetworkRestored() {
        // The null check covers a network callback that arrives after initWebView failed or
        // onCreate returned early.
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Static, so it keeps no reference to the activity; it reads the device list from HomeActivity
     * on each call.
     */
    public static class DeviceInfoBridge {
        @JavascriptInterface
        public String getDeviceInfo() {
            Log.i(TAG, "JS call getDeviceInfo");
            Gson gson = new Gson();
            List<DeviceProduct> deviceList = HomeActivity.getDeviceList();
            Log.i(TAG, "Device amount " + deviceList.size());
            return gson.toJson(deviceList, List.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result (0) with a pending callback is answered with null and cleared first,
        // so the request-1 branch below then returns early.
        if (resultCode == 0 && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (requestCode == 1) {
            if (mFilePathCallback == null) {
                return;
            }
            Uri[] result = null;
            // -1 is RESULT_OK. Several picks arrive in ClipData, but when the intent also carries
            // a single data URI, that URI replaces the ClipData list and the array has one
            // element.
            if (resultCode == -1) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        result = new Uri[] {Uri.parse(dataString)};
                    }
                }
            } else {
                Log.e(TAG, "onActivityResult " + resultCode);
            }
            if (result != null) {
                mFilePathCallback.onReceiveValue(result);
            }
            // Clearing the callback lets the next onShowFileChooser start a new request.
            mFilePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void bindData(List data, Class clazz) {
    }

    @Override
    public void setTipsVisibility(int visibility) {
        // Shows or hides the tips block using the given View visibility constant.
        findViewById(R.id.rl_yoyo).setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView == null) {
            return;
        }
        // Before the view is destroyed, the page gets a synthetic beforeunload event on window so
        // that its own unload handlers run.
        webView.loadUrl(
            "javascript:" + "(function() {" + "var event = document.createEvent('Event');"
                + "event.initEvent('beforeunload', true, true);" + "window.dispatchEvent(event);" + "})()");
        webView.destroy();
    }
}
