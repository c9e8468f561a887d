/*
 * Pool of at most one prebuilt WebView. warmUp posts its creation to the main thread, and obtain
 * removes it under the class lock, leaving the pool empty. The spare wraps the application context
 * in a MutableContextWrapper, and obtain swaps in the caller's context before handing it out.
 */
package sdk.core;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Keeps one WebView made in advance, so the first web page of the help centre opens faster.
 */
public final class WebViewPool {
    private static WebView spare;

    private WebViewPool() {
    }

    /**
     * Creates the spare WebView on the main thread, on the application context.
     */
    public static void warmUp(Context context) {
        // The spare holds the application context, not the caller's, so a long-lived spare does
        // not retain an activity.
        final Context appContext = context.getApplicationContext();
        // A WebView must be created on the main thread, so creation is always posted there, even
        // when warmUp is already running on it.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (WebViewPool.class) {
                // Repeated warmUp calls create at most one spare.
                if (spare == null) {
                    spare = new WebView(new MutableContextWrapper(appContext));
                }
            }
        });
    }

    /**
     * Hands out the spare WebView, now on the given context, or a new one when there is none.
     * Must be called on the main thread.
     */
    public static WebView obtain(Context context) {
        WebView webView;
        synchronized (WebViewPool.class) {
            // Taking and clearing happen under one lock, so two callers can never receive the same
            // WebView.
            webView = spare;
            spare = null;
        }
        if (webView == null) {
            // A WebView built here sits directly on the caller's context, without a wrapper.
            return new WebView(context);
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        return webView;
    }
}
