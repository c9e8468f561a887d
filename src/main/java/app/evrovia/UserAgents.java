/*
 * Builds the User-Agent string once and keeps it in a volatile static, so later calls return it
 * without asking the PackageManager again.
 */
package app.evrovia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The User-Agent the network stack sends when a request has none: the app's package and version,
 * then the Android release and device model.
 */
public final class UserAgents {
    private static volatile String userAgent;

    private UserAgents() {
    }

    public static String getUserAgent(Context context) {
        String cached = userAgent;
        if (cached != null) {
            return cached;
        }
        String app = "unknown";
        if (context != null) {
            app = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                app = app + "/" + info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the package name alone
            }
        }
        cached = app + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // A result built from a null context starts with unknown and is returned but not cached,
        // so a later call with a context still builds the full string; concurrent first calls may
        // each build and store it.
        if (context != null) {
            userAgent = cached;
        }
        return cached;
    }
}
