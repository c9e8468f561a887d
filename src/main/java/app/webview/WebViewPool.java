/*
 * Singleton pool that keeps at most one preloaded view behind a weak reference. init records the
 * application and an optional factory once. preload creates a view when the looper goes idle, and
 * obtainView hands that view out, pointing its MutableContextWrapper at the caller's context, or
 * creates a new one.
 */
package app.webview;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import calrolor.report.Logger2;
import util.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewPool {
  /**
   * A weak reference lets the garbage collector reclaim an unused preloaded view.
   */
  public WeakReference<View> cachedView = null;

  public static final AtomicBoolean initialized = new AtomicBoolean();

  public static volatile WebViewPool instance;

  public Application application;
  public WebViewFactory<View> viewFactory = null;

  public static boolean isInitialized() {
    return initialized.get();
  }

  public static WebViewPool getInstance() {
    if (instance == null) {
      synchronized (WebViewPool.class) {
        if (instance == null) {
          instance = new WebViewPool();
        }
      }
    }
    return instance;
  }

  /** Returns the preloaded view rebound to the given context, or a new one. */
  @Nullable @SuppressWarnings("unchecked")
  public <T extends View> T obtainView(Context context) {
    View view = null;
    if (cachedView != null) {
      View cached = cachedView.get();
      view = cached != null ? cached : null;
      // The cache is cleared, so each preloaded view is handed out at most once.
      cachedView = null;
    }
    if (view == null) {
      view = createView(context);
    } else if (view.getContext() instanceof MutableContextWrapper) {
      MutableContextWrapper contextWrapper = (MutableContextWrapper) view.getContext();
      // Rebinding the wrapper lets a view built with the application context run under the
      // caller's context.
      contextWrapper.setBaseContext(context);
    }
    return (T) view;
  }

  @SuppressWarnings("unchecked")
  @Nullable private <T extends View> T createView(Context context) {
    // Wrapping the context is what makes the later rebind in obtainView possible.
    MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
    View view = null;
    try {
      // A configured factory takes precedence. Without a factory and without an available WebView,
      // view stays null.
      if (viewFactory != null) {
        view = viewFactory.create(contextWrapper);
      } else if (WebViewUtils.isWebViewAvailable(context)) {
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = new WebView(contextWrapper);
        view = webView;
        webView.setLayoutParams(params);
      }
    } catch (Throwable throwable) {
      Logger2.e(throwable);
      view = null;
    }
    return view != null ? (T) view : null;
  }

  public void init(Application application) {
    initWithFactory(application, null);
  }

  public void initWithFactory(Application application, WebViewFactory<View> webViewFactory) {
    // Only the first call takes effect, and later calls with another application or factory are
    // ignored.
    if (this.application == null) {
      this.application = application;
      this.viewFactory = webViewFactory;
      initialized.compareAndSet(false, true);
    }
  }

  /** Creates a view for later use once the current looper's queue is idle. */
  @SuppressWarnings("unchecked")
  public void preload() {
    // Nothing is queued while a live preloaded view exists.
    if (cachedView == null || cachedView.get() == null) {
      // This uses the calling thread's queue, so preload must run on a thread with a looper.
      Looper.myQueue().addIdleHandler(() -> {
        // The check repeats because several preload calls can queue handlers before any of them
        // runs.
        if (cachedView == null || cachedView.get() == null) {
          cachedView = new WeakReference<>(createView(application));
        }
        // Returning false removes the idle handler after this single run.
        return false;
      });
    }
  }
}
