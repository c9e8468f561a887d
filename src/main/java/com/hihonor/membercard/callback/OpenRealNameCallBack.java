package com.hihonor.membercard.callback;

import android.webkit.ValueCallback;

/**
 * Receives the Intent that opens the real-name verification page.
 */
public interface OpenRealNameCallBack extends ValueCallback<Object> {
}
