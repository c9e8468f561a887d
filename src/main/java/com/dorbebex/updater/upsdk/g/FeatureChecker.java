/*
 * Static checks the updater SDK runs before it acts: whether the app market and the system updater
 * packages are installed, a per-key tap debounce, an MD5 helper for cache keys, and a quiet close.
 * Every feature check reduces to the presence of the system updater package, so they all change
 * together. LAST_CLICK_TIMES is process-wide state that is touched only under the class lock in
 * isFastClick.
 */
package com.dorbebex.updater.upsdk.g;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 能力检查：应用商店、系统更新器是否可用，防连点，以及缓存键等小工具
 */
public final class FeatureChecker {
    public static final String APP_MARKET_PACKAGE = "com.hihonor.appmarket";
    public static final String SYSTEM_UPDATER_PACKAGE = "com.hihonor.systemappsupdater";

    /**
     * Two calls with the same key closer than this count as a fast click.
     */
    public static final long FAST_CLICK_INTERVAL_MS = 500L;

    /**
     * Holds the last accepted time per key, in elapsedRealtime milliseconds. Entries are never
     * removed, so each distinct key keeps one entry for the life of the process.
     */
    private static final Map<Integer, Long> LAST_CLICK_TIMES = new HashMap<>();

    private FeatureChecker() {
    }

    public static boolean isAppMarketInstalled(Context context) {
        return isInstalled(context, APP_MARKET_PACKAGE);
    }

    /**
     * The updater's own version limits for each feature are not known here, so every feature
     * below counts as supported when the system updater is installed.
     */
    public static boolean isUpdaterVersionSupported(Context context) {
        return isInstalled(context, SYSTEM_UPDATER_PACKAGE);
    }

    public static boolean isQueryStatusSupported(Context context) {
        return isUpdaterVersionSupported(context);
    }

    public static boolean isMonitorProgressSupported(Context context) {
        return isUpdaterVersionSupported(context);
    }

    public static boolean isUpdateRemindSupported(Context context) {
        return isUpdaterVersionSupported(context);
    }

    public static boolean isDirectedVersionSupported(Context context) {
        return isUpdaterVersionSupported(context);
    }

    /**
     * A call that is not a fast click becomes the new reference time for its key.
     */
    public static synchronized boolean isFastClick(int key) {
        // elapsedRealtime does not jump when the wall clock is changed and keeps counting during
        // sleep, so intervals stay correct.
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK_TIMES.get(key);
        // Example: a call accepted at 1000 ms makes a call at 1400 ms (400 < 500) a fast click,
        // and 1000 stays stored. A call at 1500 ms is accepted and stores 1500. A rejected call
        // never moves the reference, so tapping every 400 ms is accepted every other time.
        if (last != null && now - last < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        LAST_CLICK_TIMES.put(key, now);
        return false;
    }

    /**
     * MD5 of the text as 32 lower-case hex digits, usable as a file name.
     */
    public static String hashKey(String key) {
        try {
            // Encoding as UTF-8 makes the digest the same on every device, whatever the default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints as ff. %02x
                // pads each byte to two digits, giving 32 characters for 16 bytes.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the decimal int hash of the text is used instead. That
            // value may be negative and is not 32 characters long.
            return String.valueOf(key.hashCode());
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // A failure to close is only logged and never reaches the caller.
            Logger2.warn("FeatureChecker", "close error " + e);
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra fields. Only NameNotFoundException counts as absent, so
            // other exceptions reach the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
