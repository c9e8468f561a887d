/*
 * Hook that builds the pool's view in place of the default WebView.
 */
package app.webview;

import android.content.Context;
import android.view.View;

public interface WebViewFactory<T extends View> {
  public T create(Context context);
}
