/*
 * Process-wide singleton that keeps idle WebViews for reuse and holds the current
 * AuthConfiguration session shared by AuthService and LiteWebViewClient. resumeWebView hands out a
 * view bound to the caller's context through a MutableContextWrapper. releaseWebView rebinds a
 * view to the application context and queues it for the next caller. The session field is static,
 * so every holder of the pool sees the same value.
 */
package lite.auth;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hihonor.honorid.lite.view.ProgressWebView;

import honor.id.config.AuthConfiguration;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class WebViewPool {
  /**
   * Used with compareAndSet so that only one instance is ever published. The plain instance field
   * below caches the result for fast returns.
   */
  public static final AtomicReference<WebViewPool> instanceRef = new AtomicReference<>();
  public static WebViewPool instance;
  public static AuthConfiguration session;
  /**
   * A thread-safe queue, so views can be polled and offered without taking the lock.
   */
  public final Queue<WebView> idleViews;
  /**
   * Serialises construction and setup of new views.
   */
  public Object lock;

  public WebViewPool() {
    lock = new Object();
    idleViews = new LinkedBlockingQueue<>();
  }

  /**
   * Turns on JavaScript and DOM, database and app-cache storage in private app directories. It
   * turns off the HTTP cache, file and content access, form and password saving, and remote
   * debugging, and tags the user agent.
   */
  private void configureWebView(Context context, WebView webView) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    cookieManager.setAcceptThirdPartyCookies(webView, true);

    WebSettings webSettings = webView.getSettings();

    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setSupportZoom(false);
    webSettings.setUseWideViewPort(true);

    webSettings.setSaveFormData(false);
    webSettings.setSavePassword(false);

    webSettings.setAllowContentAccess(false);

    webSettings.setDatabaseEnabled(true);
    webSettings.setLoadWithOverviewMode(true);

    webSettings.setAllowFileAccess(false);
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);

    // Appended once per configured view. Only newly built views pass through here, so a reused
    // view is not tagged twice.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + ";DraveTiaLiteSDK_Version=101201");

    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.setScrollContainer(false);

    webSettings.setGeolocationEnabled(false);
    webView.setSaveEnabled(false);

    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    WebView.setWebContentsDebuggingEnabled(false);

    webSettings.setAppCacheEnabled(true);
    webSettings.setDomStorageEnabled(true);

    // 80 × 1024 × 1024 = 83,886,080 bytes.
    webSettings.setAppCacheMaxSize(80 * 1024 * 1024);
    webSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
    webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());

    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

  }

  /**
   * There are three cases. If an idle view exists and the session's config name equals s, that
   * view is destroyed and a fresh one is built. If an idle view exists with a different name, it
   * is reused and rebound to context. If the queue is empty, a new view is built. Whenever a view
   * is polled, the session must already be set.
   */
  private WebView obtainWebView(Context context, String s) {
    WebView webView = idleViews.poll();

    if (webView != null && session.getConfigName().equals(s)) {
      webView.destroy();
      synchronized (lock) {
        ProgressWebView progressWebView = new ProgressWebView(new MutableContextWrapper(context));
        configureWebView(context, progressWebView);
        return progressWebView;
      }
    } else if (webView != null) {
      ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
    } else {
      synchronized (lock) {
        ProgressWebView progressWebView = new ProgressWebView(new MutableContextWrapper(context));
        configureWebView(context, progressWebView);
        return progressWebView;
      }
    }

    return webView;
  }

  private void recycleWebView(WebView webview) {
    try {
      if (webview.getContext() instanceof MutableContextWrapper) {
        MutableContextWrapper context = (MutableContextWrapper) webview.getContext();
        // Rebinds the view to the application context so that a pooled view keeps no reference to
        // the finished activity.
        context.setBaseContext(context.getApplicationContext());
        idleViews.offer(webview);
      }

      // A view built directly on an Activity is never queued. This throw is caught and printed
      // just below.
      if (webview.getContext() instanceof Activity) {
        throw new RuntimeException("leaked");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The first caller creates and publishes the instance, and every later call returns the cached
   * one.
   */
  public static synchronized WebViewPool getInstance() {
    do {
      WebViewPool result = instance;
      if (result != null) {
        return result;
      }
    } while (!instanceRef.compareAndSet(null, new WebViewPool()));
    instance = instanceRef.get();
    return instance;
  }

  public WebView resumeWebView(Context context, String s) {
    WebView webView = obtainWebView(context, s);

    try {
      // resumeTimers resumes JavaScript timers for all WebViews in the process, not just this one.
      // Failures are only logged, and the view is still returned.
      webView.onResume();
      webView.resumeTimers();
    } catch (Exception e) {
      Log.d("ApplicationContext", "resumeWebview ERROR");
    }

    return webView;
  }

  public AuthConfiguration getSession() {
    return session;
  }

  public void releaseWebView(WebView view) {
    recycleWebView(view);
  }

  public void setSession(AuthConfiguration session) {
    WebViewPool.session = session;
  }

  /**
   * Returns the head without removing it, or null when no view is idle.
   */
  public WebView peekWebView() {
    return idleViews.peek();
  }
}
