/*
 * Static WebView helpers that tear a WebView down, apply a fixed set of WebSettings, check that a
 * WebView provider package exists, strip three JavaScript interfaces, give secondary processes
 * their own data directory, extend the user agent and enable remote content debugging.
 * configureWebView is the main setup path. It calls appendUserAgent, which reads the version name
 * and device model from AppUtils, and then removeJavascriptInterfaces.
 * setProcessDataDirectorySuffix has to run before any WebView is used in the process, because
 * WebView.setDataDirectorySuffix throws after that point.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;

import app.util2.Logger2;

public class WebViewUtils {

    /**
     * Detaches the view from its parent first, then disables scripts and loads about:blank to stop
     * the current page. It drops both clients and clears history before destroy().
     * clearCache(false) clears only the in-memory cache and leaves disk files in place; errors are
     * logged, not thrown.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) return;
        try {
            if (webView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
            webView.getSettings().setJavaScriptEnabled(false);
            webView.loadUrl("about:blank");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.clearCache(false);
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

    /**
     * @see {@link WebViewUtils#configureWebView(  WebView)}
     */
    @Deprecated
    public static void setupWebView(final Application application, final WebView webView) {
        WebViewUtils.configureWebView(webView);
    }

    /**
     * 设置WebView的 WebSettings
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(final WebView webView) {
        // A null WebView is ignored.
        if (null == webView) {
            return;
        }
        final Context webViewContext = webView.getContext();
        final WebSettings webSetting = webView.getSettings();
        //允许javascript使用
        webSetting.setJavaScriptEnabled(true);
        // 禁止使用file协议读文件
        webSetting.setAllowFileAccess(false);
        // With file and content access off, pages cannot read local files or content providers,
        // and file-scheme pages get no cross-origin access.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowContentAccess(false);

        // 禁止保存密码
        webSetting.setSavePassword(false);
        //允许使用dom storage
        webSetting.setDomStorageEnabled(true);
        // Database storage is enabled alongside DOM storage.
        webSetting.setDatabaseEnabled(true);

        // set the cache to use default policy
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Wide viewport plus overview mode makes pages honour their viewport meta tag and open
        // zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //设置webview的useragent
        WebViewUtils.appendUserAgent(webViewContext, webSetting);


        // Compatibility mode lets some insecure subresources, such as images, load on HTTPS pages;
        // the setter exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 移除系统注入的js接口
        removeJavascriptInterfaces(webView);
    }


    /**
     * Catching Throwable turns any failure, including errors, into false, and a null package also
     * gives false.
     */
    public static boolean isWebViewAvailable(@NonNull Context cxt) {
        try {
            PackageInfo info = WebViewCompat.getCurrentWebViewPackage(cxt);
            return info != null;
        } catch (Throwable e) {
            Logger2.exception(e);
        }
        return false;
    }

    /**
     * 去除WebView的js注入
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * 设置WebView的数据目录后缀
     * 根据进程名称，设置隔离的WebView目录
     */
    public static void setProcessDataDirectorySuffix(@NonNull Context context) {
        // Runs only from Android P, where setDataDirectorySuffix exists. A suffix is set only for
        // a process whose name contains a colon, e.g. app:web, and the value passed is the whole
        // process name. A process without a colon in its name keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String suffix;
            try {
                int pid = Process.myPid();
                String processName = AppUtils.getProcessName(context, pid);
                if (TextUtils.isEmpty(processName)) {
                    return;
                }
                // 仅对带冒号后缀的子进程设置
                String[] processName2 = processName.split("\\:");
                suffix = processName2.length > 1 ? processName2[1] : "";
                if (!TextUtils.isEmpty(suffix)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable e) {
                Logger2.exception(e);
            }
        }
    }

    public static void appendUserAgent(Context context, WebSettings setting) {
        if (setting == null) return;
        try {
            // Appends a fixed app id, the version name (empty without a context) and the device
            // model to the current user agent; calling this twice appends them twice.
            String customUserAgent = setting.getUserAgentString() + " appId/com.example.helpdesk appVersion/"
                    + (context != null ? AppUtils.getVersionName(context) : "") + " product/"
                    + AppUtils.getDeviceModel();
            setting.setUserAgentString(customUserAgent);
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

    /**
     * Passing false does nothing, so once debugging is enabled it stays on for the process.
     */
    public static void setWebContentsDebugging(boolean b) {
        if (b) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Throwable e) {
                Logger2.exception(e);
            }
        }
    }
}
