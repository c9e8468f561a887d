/*
 * Static facade that keeps the host's SupportRequest and user source in volatile fields and passes
 * them on to the help-centre screens. init must run first: preload and openHelpCenter read a
 * snapshot of the request and do nothing while it is null. release clears the stored state
 * together with CoreManager's cache and app info.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.android.support.ui.SupportStartActivity;

import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import support.help.model.SupportRequest;

/**
 * Entry point of the help-centre support library for the host app: init with the app's request,
 * then preload the configuration and open the help centre.
 */
public final class AccountManager {
    private static volatile SupportRequest request;

    private static volatile UserInfoSource userInfoSource;

    private AccountManager() {
    }

    /**
     * Keeps the request and the application context for the library.
     */
    public static void init(SupportRequest supportRequest, Context context) {
        request = supportRequest;
        // The application context is stored instead of the given one, so the stored context does
        // not keep an activity alive.
        CoreManager.appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return request != null;
    }

    public static void setUserInfoSource(UserInfoSource source) {
        userInfoSource = source;
    }

    public static UserInfoSource getUserInfo() {
        return userInfoSource;
    }

    /**
     * The signed-in user's source of id and tokens, as {@link #getUserInfo()} gives it.
     */
    public static UserInfoSource getAccount() {
        // Returns the same source as getUserInfo: null until setUserInfoSource is called, and null
        // again after release.
        return userInfoSource;
    }

    /**
     * Folder of the host app's logs, offered for upload with feedback.
     */
    public static String getLogPath() {
        // Reads the volatile field once into a local, so a concurrent release cannot null it
        // between the check and its use.
        SupportRequest current = request;
        return current == null ? null : current.getLogPath();
    }

    public static String getAppLogPath() {
        return getLogPath();
    }

    /**
     * Starts loading the configuration (and the home page data) in the background.
     */
    public static void preload(Context context) {
        SupportRequest current = request;
        if (current == null) {
            return;
        }
        SupportStartActivity.startConfigPreload(current.getCountryCode(), current.getLanguageCode(),
                current.getDefaultLanguageCode(), current.getSupportServerUrl(), context,
                current.getAppCode(), current.getAppKey());
    }

    /**
     * Opens the help centre's start page.
     *
     * @param darkMode whether the help centre is shown in the night theme
     */
    public static void openHelpCenter(Context context, boolean darkMode) {
        SupportRequest current = request;
        if (current == null) {
            return;
        }
        CoreManager.initialized = darkMode;
        Intent intent = new Intent(context, SupportStartActivity.class);
        // Every routing value of the request goes into the intent as an extra.
        intent.putExtra("countriesCode", current.getCountryCode());
        intent.putExtra("languageCode", current.getLanguageCode());
        intent.putExtra("defaultLanguageCode", current.getDefaultLanguageCode());
        intent.putExtra("appCode", current.getAppCode());
        intent.putExtra("appKey", current.getAppKey());
        intent.putExtra("supportServerUrl", current.getSupportServerUrl());
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forgets the request, the user source and the loaded configuration.
     */
    public static void release(Context context) {
        // After this, isInitialized is false, and preload and openHelpCenter do nothing until init
        // runs again.
        request = null;
        userInfoSource = null;
        CoreManager.getCache().clear();
        CoreManager.appInfo = null;
        SupportStartActivity.configThread = null;
    }
}
