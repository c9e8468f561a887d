/*
 * Clears the saved Authorization value and the header interceptor's token in one call, writing a
 * log line first.
 */
package app.core.base.common.util;

import android.content.Context;

import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;

import app.util2.KvStore;
import app.util2.Logger2;

/**
 * Drops the study backend session of the previous sign-in (its Authorization token), so that the
 * token exchange of a new sign-in starts without it.
 */
public class SessionCleaner {
    private static final String TAG = "SessionCleaner";

    public static void clearSession(Context context) {
        Logger2.info(TAG, "clearSession");
        KvStore.remove("Authorization");
        HeaderInterceptor.clearToken();
    }
}
