/*
 * Decides once, when the class loads, whether a WebView can be used, and sets up the web request
 * engine once per process. initWebEngine configures RequestManager with a cache, sets up
 * WebViewPool and connects cookies to the platform CookieManager. sInitialized is set only after
 * every step succeeds. The remaining methods search a view tree for views tagged "fake webView"
 * and check URL schemes.
 */
package web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.hihonor.membercard.log.MyLogUtil;

import app.webview.WebViewPool;
import app.webview.engine.CookieBridge;
import app.webview.engine.RequestConfig;
import app.feature.web.webview.core.RequestManager;
import cache.config.CacheConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: webView实现
 */
@SuppressLint("WebViewApiAvailability")
public class WebViewUtil {

  /**
   * WebView是否可用(目前主要是通过这个方式)
   */
  public static boolean webViewAvailable = true;

  static {
    // On API 26 and above, a null current WebView package means none is installed. Below 26,
    // getting CookieManager loads WebView, so any Throwable, including an Error, marks WebView
    // unavailable.
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
        if (currentWebViewPackage == null) {
          webViewAvailable = false;
        }
      } else {
        CookieManager.getInstance();
      }
    } catch (Throwable t) {
      MyLogUtil.e("LayoutInflaterFactoryDelegate" + t);
      webViewAvailable = false;
    }
  }

  public static boolean sInitialized;

  public static void initWebEngine(Activity activity) {
    try {
      // Set only after every step succeeds, so a call that threw is retried on the next call.
      if (sInitialized) {
        return;
      }
      CacheConfig cacheConfig = new CacheConfig();
      RequestConfig.Builder configBuilder = new RequestConfig.Builder(activity.getApplication())
          .setMaxCacheSize(104857600L).setCacheConfig(cacheConfig)
          .setLogEnabled(true);
      RequestManager.getInstance().setConfig(configBuilder);
      WebViewPool.getInstance().init(activity.getApplication());

      // Cookie reads and writes go straight to the platform CookieManager.
      RequestManager.getInstance().setCookieBridge(new CookieBridge() {
        @Override
        public String getCookie(String url) {
          return CookieManager.getInstance().getCookie(url);
        }

        @Override
        public void setCookie(String url, String value) {
          CookieManager.getInstance().setCookie(url, value);
        }
      });
      sInitialized = true;
    } catch (Exception e) {
      MyLogUtil.e(e);
    }
  }

  public static void collectFakeWebViews(View view, List<Integer> foundFakeWebViews) {
    // Stops the search once a match is recorded; the list only acts as a found flag.
    if (!foundFakeWebViews.isEmpty()) {
      return;
    }
    if ("fake webView".equals(view.getTag())) {
      foundFakeWebViews.add(1);
    }

    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      for (int i = 0; i < vg.getChildCount(); i++) {
        View child = vg.getChildAt(i);
        collectFakeWebViews(child, foundFakeWebViews);
      }
    }
  }

  public static boolean hasFakeWebView(View rootView) {
    List<Integer> foundFakeWebViews = new ArrayList<>();
    collectFakeWebViews(rootView, foundFakeWebViews);
    return !foundFakeWebViews.isEmpty();
  }

  /**
   * 判断通过http请求资源
   *
   * @param url Target url
   */
  public static boolean isHttpUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    String scheme = Uri.parse(url).getScheme();
    return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme) || "ftp".equalsIgnoreCase(scheme));
  }

  /**
   * WebView是否可用(目前主要是通过这个方式）
   *
   * @return WebView是否可用
   */
  public static boolean isWebViewAvailable() {
    return webViewAvailable;
  }

}
