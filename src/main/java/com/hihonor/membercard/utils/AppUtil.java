/*
 * Thin static front over ToolsUtil, plus a trace id for the whole process and a factory for header
 * maps.
 */
package com.hihonor.membercard.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * App-level helpers of the member card pages.
 */
public class AppUtil {
    /**
     * Trace id of this app process, handed to pages that ask for it.
     */
    public static final String TID = UUID.randomUUID().toString();

    public static boolean isConnectionAvailable(Context context) {
        return ToolsUtil.isNetworkAvailable(context);
    }

    public static int getVersionCode(Context context) {
        return ToolsUtil.getVersionCode(context);
    }

    /**
     * Same value on every call in this process; a new process gets a new random UUID when the
     * class loads.
     */
    public static String getTid() {
        return TID;
    }

    /**
     * A new, modifiable map of extra request headers for a page load; callers add the headers a
     * page needs (e.g. Referer).
     */
    public static Map<String, String> getHeadMap() {
        // A fresh map on each call, so headers one caller adds never show up in another caller's
        // map.
        return new HashMap<>();
    }
}
