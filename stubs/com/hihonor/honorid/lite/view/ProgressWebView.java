// Stand-in for the Honor account SDK's lite part (com.hihonor.honorid.lite), not served by any registry
// here: the WebView that lite/auth/WebViewPool builds for the account pages. A plain WebView.
package com.hihonor.honorid.lite.view;

import android.content.Context;
import android.webkit.WebView;

public class ProgressWebView extends WebView {
    public ProgressWebView(Context context) {
        super(context);
    }
}
