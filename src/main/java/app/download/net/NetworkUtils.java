/*
 * Gives the download code the active network's type by passing the context from AppContextHolder
 * to the framework's NetworkUtil, and reports TYPE_NONE when no context is stored yet.
 */
package app.download.net;

import android.content.Context;

import app.common.AppContextHolder;

import com.hihonor.framework.common.NetworkUtil;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The active network's type (NetworkUtil.TYPE_*), TYPE_NONE without a context.
     */
    public static int getNetworkType() {
        Context context = AppContextHolder.getContext();
        return context == null ? NetworkUtil.TYPE_NONE : NetworkUtil.getNetworkType(context);
    }
}
