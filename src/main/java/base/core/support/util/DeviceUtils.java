/*
 * Static checks used by the account code. None of them keeps state, and getDeviceType reads the
 * application context at each call.
 */
package base.core.support.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.hihonor.lib.base.app.BaseApplication;

/**
 * Device facts the account code asks about.
 */
public class DeviceUtils {
    /**
     * Account types whose names are phone numbers ("2" phone, "6" SIM).
     */
    public static boolean isSpecialAccountType(String accountType) {
        // Calling equals on the constants makes a null type false.
        return "2".equals(accountType) || "6".equals(accountType);
    }

    /**
     * Whether an installed app offers this service action.
     */
    public static boolean isPackageInstalled(Context context, String action) {
        // A null context answers false rather than failing.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Any installed app matches, since the intent names no package.
        return !packageManager.queryIntentServices(new Intent(action), 0).isEmpty();
    }

    /**
     * "tv" on a television, "phone" otherwise.
     */
    public static String getDeviceType() {
        Context context = BaseApplication.getAppContext();
        // The mask isolates the UI-mode type from the night-mode bits; a null application context
        // gives "phone".
        if (context != null && (context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        return "phone";
    }
}
