/*
 * Process-wide static state for the help-centre library: public fields written by the start flow
 * and read by the screens, a synchronized map of function configurations, and three volatile
 * strings behind accessors. isEmail and isUrlLike both classify the same online service contact,
 * so they answer only after setCredentials has run and return false while it is null.
 */
package sdk.core;

import android.content.Context;
import android.util.Patterns;

import support.help.model.AppInfo;
import support.help.model.FunctionConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration holder of the help-centre support library. SupportStartActivity fills it from the
 * start intent and the function configuration the server returns; the screens and load tasks
 * read it.
 */
public final class CoreManager {
    /**
     * Application context, set by the start page, the preload and every support screen.
     */
    public static Context appContext;

    /**
     * Function configuration of the app as loaded from the support server.
     */
    public static AppInfo appInfo;

    /**
     * Base URL of the support (feedback and configuration) server.
     */
    public static String serverUrl;

    /**
     * Base URL of the search server.
     */
    public static String searchBaseUrl;

    /**
     * The country, language and default language codes are plain non-volatile fields, so a write
     * on one thread is guaranteed visible to another only after some other synchronization between
     * them.
     */
    public static String countryCode;

    public static String languageCode;

    public static String defaultLanguageCode;

    /**
     * Knowledge channel of the app, from the loaded configuration.
     */
    public static String channel;

    /**
     * Product category code of the app, from the loaded configuration.
     */
    public static String productCategoryCode;

    /**
     * When true the support screens are shown in the night theme (see BaseActivity).
     */
    public static boolean initialized;

    /**
     * Function configurations by name ("search", "feedback", "online_service", "log", "yoyo"...).
     */
    private static final Map<String, FunctionConfig> CACHE = Collections.synchronizedMap(new HashMap<>());

    /**
     * Base URL of the knowledge server.
     */
    private static volatile String knowledgeBaseUrl;

    /**
     * Contact of the online service: an e-mail address, a web page or a hotline number.
     */
    private static volatile String onlineServiceContact;

    /**
     * Comma separated languages the online service answers in.
     */
    private static volatile String onlineServiceLanguages;

    private CoreManager() {
    }

    /**
     * Returns the shared synchronized map itself, not a copy; per Collections.synchronizedMap,
     * iterating it needs a synchronized block on the map.
     */
    public static Map<String, FunctionConfig> getCache() {
        return CACHE;
    }

    /**
     * Stores the online service contact and its languages (the "url" and "language" properties of
     * the online_service configuration).
     */
    public static void setCredentials(String contact, String languages) {
        // The two volatile writes are separate, so a reader on another thread can briefly see the
        // new contact alongside the old languages.
        onlineServiceContact = contact;
        onlineServiceLanguages = languages;
    }

    /**
     * The online service contact set by {@link #setCredentials}.
     */
    public static String getAccount() {
        return onlineServiceContact;
    }

    /**
     * The online service languages set by {@link #setCredentials}.
     */
    public static String getSessionToken() {
        return onlineServiceLanguages;
    }

    /**
     * Whether the online service contact is an e-mail address.
     */
    public static boolean isEmail() {
        String contact = onlineServiceContact;
        // The contact is trimmed before matching, so leading or trailing spaces do not prevent a
        // match.
        return contact != null && Patterns.EMAIL_ADDRESS.matcher(contact.trim()).matches();
    }

    public static boolean isEmailChannel() {
        // Gives the same answer as isEmail.
        return isEmail();
    }

    /**
     * Whether the online service contact is a web page.
     */
    public static boolean isUrlLike() {
        String contact = onlineServiceContact;
        return contact != null && (contact.startsWith("http://") || contact.startsWith("https://"));
    }

    /**
     * Base URL of the knowledge server, set from the configuration or the bundled resource.
     */
    public static String getUserId() {
        return knowledgeBaseUrl;
    }

    public static void setUserId(String baseUrl) {
        // Plain volatile write; the URL is not checked.
        knowledgeBaseUrl = baseUrl;
    }
}
