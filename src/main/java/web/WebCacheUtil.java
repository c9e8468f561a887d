/*
 * Checks the WebView the pool keeps preloaded and, if it is still bound to the given closing
 * context through a MutableContextWrapper, rebinds it to the application context so the cached
 * view no longer refers to the closing page.
 */
package web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import app.webview.WebViewPool;

/**
 * Lets go of what the web page cache holds of a closing page: a preloaded WebView still bound to
 * that page's context is moved to the application context.
 */
public class WebCacheUtil {
    public static void release(Context context) {
        WebViewPool pool = WebViewPool.getInstance();
        // The pool's reference can be null or give null; both mean there is nothing to release.
        View cached = pool.cachedView == null ? null : pool.cachedView.get();
        if (cached != null && cached.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) cached.getContext();
            // Identity decides: only the exact context that is closing is swapped out, and a view
            // bound to another page is left alone.
            if (wrapper.getBaseContext() == context) {
                wrapper.setBaseContext(context.getApplicationContext());
            }
        }
    }
}
