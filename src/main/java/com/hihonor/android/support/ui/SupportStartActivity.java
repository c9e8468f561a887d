package com.hihonor.android.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.android.support.R;
import com.hihonor.android.support.ui.fragment.CategoryFragment;
import com.hihonor.android.support.ui.fragment.HotAskFragment;

import sdk.core.CoreManager;
import sdk.core.WebViewPool;
import support.help.model.AppInfo;
import support.help.model.FunctionConfig;
import app.task.load.FindCategoryTask;
import app.task.load.FindProblemKnowTask;
import support.utils.FunctionConfigLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Start page of the service.
 * Loads the global configuration, or waits for the preload thread to finish loading it,
 * and then jumps to the YoYo page or the home page.
 */
public class SupportStartActivity extends BaseActivity {
    /**
     * Log tag shared by this activity and its nested handler and thread classes.
     */
    public static final String TAG = "SupportStartActivity";

    /**
     * Thread that loads the configuration, either the preload thread or the one started on this page.
     */
    public static Thread configThread;

    /**
     * Handler that receives the message that the configuration has been loaded.
     */
    public static Handler configHandler;

    /**
     * Wait for the pre-loaded thread to complete loading the configuration information.
     */
    public static Thread waitThread;

    /**
     * Provide handler for internal use only.
     *
     * @return handler
     */
    public static Handler getConfigHandler() {
        return configHandler;
    }

    /**
     * Provide handler for internal use only.
     *
     * @return Preload thread
     */
    public static Thread getConfigThread() {
        return configThread;
    }

    /**
     * Jump to the first page when we get the initialization config information from the server.
     *
     * @param activity activity with top ActionBar
     */
    public static void jumpToLanding(Activity activity) {
        jumpToYoyoOrHome(activity);
    }

    /**
     * The preloading thread is started by {@link #startConfigPreload}.
     *
     * @return Preload thread
     */
    public static Thread getPreloadThread() {
        return configThread;
    }

    @Override
    public void bindData(List list, Class mainCls) {
    }

    @Override
    public void setTipsVisibility(int visibility) {
        View pageLayout = findViewById(R.id.start_page);
        pageLayout.setVisibility(visibility);
    }

    /**
     * Resolves a messages that indicates config loaded finish.
     */
    public static class ConfigHandler extends Handler {
        /**
         * The only message code the handler acts on. Both ConfigWaitThread and ConfigInitThread
         * send it when loading ends, whether or not loading succeeded.
         */
        public static final int MESSAGE_CONFIG_GET_FINISH = 1;

        /**
         * Held weakly so that a pending message does not keep a finished start page in memory.
         */
        public WeakReference<Activity> activityRef;

        public ConfigHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                if (msg.what != MESSAGE_CONFIG_GET_FINISH) {
                    return;
                }

                // Loading can outlast the page. Navigating from a destroyed activity is skipped,
                // and the message is dropped.
                if (activityRef.get().isDestroyed()) {
                    return;
                }

                Log.i(TAG, "ConfigHandler:handle message MESSAGE_CONFIG_GET_FINISH.");
                // Starts the YoYo page or the home page, then finishes this start page.
                jumpToLanding(activityRef.get());
            } catch (Exception ex) {
                // Any exception from the jump is logged here instead of being thrown from
                // handleMessage.
                Log.e(TAG, "ConfigHandler:exception during ConfigHandler resolve message MESSAGE_CONFIG_GET_FINISH:initComponentsWithConfig. message:" + ex.getMessage());
            }
        }
    }

    /**
     * A thread that wait for preload loading thread finish.
     */
    public static class ConfigWaitThread extends Thread {
        public ConfigWaitThread() {
        }

        @Override
        public void run() {
            super.run();

            try {
                // Reads configThread when run starts and blocks until that thread has returned.
                getConfigThread().join();
            } catch (InterruptedException ex) {
                Log.i(TAG, "ConfigWaitThread was interrupted. Message:" + ex.getMessage());
                // onDestroy interrupts this thread. Returning without sending the message keeps a
                // closed page from navigating.
                return;
            }

            Log.i(TAG, "ConfigWaitThread:preload thread loading config finish. Send Message to ConfigHandler.");
            // The handler was created in onCreate, so the jump runs on the main thread, not on
            // this worker.
            getConfigHandler().sendMessage(getConfigHandler().obtainMessage(ConfigHandler.MESSAGE_CONFIG_GET_FINISH));
        }
    }

    /**
     * A thread to init the config sdk.
     */
    public static class ConfigInitThread extends Thread {
        public String serverUrl;
        public String appCode;
        public String appKey;
        public String countriesCode;

        public ConfigInitThread() {
            // This name shows in thread dumps and debuggers. It sets this page's loader apart from
            // the "SupportSdkDataPreloadThread" preload thread.
            super("SupportSdkDataPreloadThread-initData");
        }

        public ConfigInitThread(String serverUrl, String appCode, String appKey, String countriesCode) {
            this();
            this.serverUrl = serverUrl;
            this.appCode = appCode;
            this.appKey = appKey;
            this.countriesCode = countriesCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                Log.i(TAG, "ConfigInitThread:loading config in ConfigInitThread start.");
                loadConfig(CoreManager.appContext, serverUrl, appCode, appKey, countriesCode);

                Log.i(TAG, "ConfigInitThread:loading config in ConfigInitThread end.");
            } catch (Exception ex) {
                Log.e(TAG, "ConfigInitThread:initGlobalConfig fail. Error message:" + ex.getMessage());
            }

            // Sent even when loadConfig threw, so the start page still moves on with whatever the
            // cache then holds.
            Log.i(TAG, "config loading finish on SupportStartActivity onCreate. Send message to ConfigHandler.");
            getConfigHandler().sendMessage(getConfigHandler().obtainMessage(ConfigHandler.MESSAGE_CONFIG_GET_FINISH));
        }
    }

    /**
     * Reads the parameters from the intent and makes sure the configuration is loaded:
     * 1. No preload thread, or the country code differs from the preloaded one: load the config on this page.
     * 2. The preload thread has finished: jump to the landing page directly.
     * 3. The preload thread is still running: wait for it in another thread.
     */
    private void initData2() {
        try {
            Intent intent = getIntent();
            String countriesCode = intent.getStringExtra("countriesCode");
            String languageCode = intent.getStringExtra("languageCode");
            String appCode = intent.getStringExtra("appCode");
            String appKey = intent.getStringExtra("appKey");
            String defaultLanguageCode = getIntent().getStringExtra("defaultLanguageCode");
            CoreManager.defaultLanguageCode = defaultLanguageCode;
            String serverUrl = intent.getStringExtra("supportServerUrl");
            CoreManager.languageCode = languageCode;

            CoreManager.appContext = this.getApplicationContext();

            // flag to record whether config load complete.
            boolean loadFinish = false;
            // A null country code in the intent counts as unchanged, so an existing preload thread
            // is reused.
            if (configThread == null ||
                    (countriesCode != null && !countriesCode.equals(CoreManager.countryCode))) {
                // case 1. there was no preload, or the country code changed since the preload,
                // so load the config again with the current country code.
                Log.i(TAG, "loading config when SupportStartActivity onCreate." +
                        "because empty config? " + (configThread == null) + " .Or country code changed.");

                // Set before the thread starts, because loadConfig falls back to
                // loadKnowledgeBaseUrl with CoreManager.countryCode.
                CoreManager.countryCode = countriesCode;
                // Replaces the static reference, so a later startConfigPreload or ConfigWaitThread
                // sees this thread.
                configThread = new ConfigInitThread(serverUrl, appCode, appKey, countriesCode);
                configThread.start();
            } else {
                // case 2. the preload has finished, jump to the landing page.
                if (configThread.getState() == Thread.State.TERMINATED) {
                    loadFinish = true;
                }

                // case 3. the preload is not finished yet, wait for it before jumping to the landing page.
                if (!loadFinish) {
                    Log.i(TAG, "waiting preload thread loading config completely.");
                    waitThread = new ConfigWaitThread();
                    waitThread.start();

                } else {
                    Log.i(TAG, "loading config complete before SupportStartActivity onCreate and jump to main page.");
                    // Runs synchronously inside onCreate, so this page finishes before it is ever
                    // shown.
                    jumpToLanding(this);
                }
            }
        } catch (Exception ex) {
            // When an exception lands here, no thread is started and no jump happens, so the start
            // page stays up.
            Log.e(TAG, "initData() Exception : get params from intent error. Error message:" + ex.getMessage());
        }
    }

    /**
     * Load configuration.
     *
     * @param context app context
     * @param serverUrl server url
     * @param appCode app code
     * @param appKey app key
     * @param countriesCode country code
     */
    public static void loadConfig(Context context, String serverUrl, String appCode, String appKey, String countriesCode) {

        // Any value starting with "http", which includes "https", is taken as the server URL.
        // Null, empty or other values use the bundled resource.
        if ((serverUrl != null && !serverUrl.isEmpty()) && (serverUrl.startsWith("http") || serverUrl.startsWith("https"))) {
            CoreManager.serverUrl = serverUrl;
        } else {
            CoreManager.serverUrl = context.getString(R.string.support_server_url);
        }

        // The search URL always comes from resources and is never taken from the intent.
        CoreManager.searchBaseUrl = context.getString(R.string.support_search_base_url);

        Log.i(TAG, "support server url init finish.");

        // Load configuration.
        AppInfo appInfo = FunctionConfigLoader.loadFunctionConfig(CoreManager.appContext, appCode, appKey, countriesCode);
        if (appInfo != null) {
            appInfo.setAppCode(appCode);
            appInfo.setAppKey(appKey);
        }
        CoreManager.appInfo = appInfo;
        List<FunctionConfig> functionConfigs;
        if (appInfo != null) {
            functionConfigs = appInfo.getFunctions();
            // Store the config information into the manager and
            // provide external query of configuration information.
            CoreManager.getCache().clear();
            // With no function list, the cache stays empty after the clear. All later lookups then
            // return null and the defaults apply.
            if (functionConfigs != null) {
                for (int i = 0; i < functionConfigs.size(); i++) {
                    FunctionConfig fc = functionConfigs.get(i);
                    CoreManager.getCache().put(fc.getName(), fc);
                }
            }
            CoreManager.channel = appInfo.getChannel();
            CoreManager.productCategoryCode = appInfo.getProductCategoryCode();

            //set credentials to chat when config initialization.
            FunctionConfig onlineServiceConfig = (FunctionConfig) CoreManager.getCache().get("online_service");
            if (onlineServiceConfig != null) {
                // Chat credentials come from the "url" and "language" properties of the
                // online_service entry.
                CoreManager.setCredentials(onlineServiceConfig.getProp("url"), onlineServiceConfig.getProp("language"));
            }
        }

        Log.i(TAG, "config loading finish.");

        // init kb_base_url from config.
        FunctionConfig kbBaseUrlConfig = (FunctionConfig) CoreManager.getCache().get("kb_base_url");
        if (kbBaseUrlConfig != null) {
            String apiBaseUrl = kbBaseUrlConfig.getProp("api_base_url");
            if (apiBaseUrl != null && !apiBaseUrl.isEmpty()) {
                CoreManager.setUserId(apiBaseUrl);
            } else {
                // Uses CoreManager.countryCode rather than the countriesCode argument. Callers set
                // it before loading starts.
                loadKnowledgeBaseUrl(CoreManager.appContext, CoreManager.countryCode);
            }
        } else {
            loadKnowledgeBaseUrl(CoreManager.appContext, CoreManager.countryCode);
        }

        Log.i(TAG, "kb_base_url init finish.");
    }

    /**
     * An enabled "yoyo" entry opens YoYoActivity with its "url" property. A missing or disabled
     * entry opens HomeActivity. The start activity is then finished.
     */
    public static void jumpToYoyoOrHome(Activity startActivity) {
        FunctionConfig yoyoConfig = (FunctionConfig) CoreManager.getCache().get("yoyo");
        Intent intent;
        if (yoyoConfig != null && yoyoConfig.getEnable()) {
            Log.i(TAG, "jump yoyo page.");
            intent = new Intent(startActivity, YoYoActivity.class);
            intent.putExtra("url", yoyoConfig.getProp("url"));
        } else {
            Log.i(TAG, "jump home page.");
            intent = new Intent(startActivity, HomeActivity.class);
        }

        startActivity.startActivity(intent);
        startActivity.finish();
    }

    /**
     * load KnowledgeBase config.
     */
    public static void loadKnowledgeBaseUrl(Context context, String packageName) {
        // Only null falls back to the resource. An empty string from the loader is passed on as
        // is.
        String kbBaseUrl = FunctionConfigLoader.loadKnowledgeBaseUrl(context, packageName);
        if (kbBaseUrl != null) {
            // use base url found by the loader.
            CoreManager.setUserId(kbBaseUrl);
        } else {
            // use base url from strings.xml
            CoreManager.setUserId(context.getString(R.string.support_knowledge_server_url));
        }
    }

    /**
     * Pre-load the global configuration in a background thread.
     * Nothing is done when the country code and language code are the same as before
     * and a preload thread already exists.
     * When YoYo is not enabled, the knowledge categories and hot asks are pre-loaded too.
     *
     * @param countriesCode country code
     * @param languageCode config language
     * @param defaultLanguageCode default language
     * @param serverUrl The server URL
     * @param context Context of the Application
     * @param appCode App code
     * @param appKey App key
     */
    public static void startConfigPreload(String countriesCode, String languageCode, String defaultLanguageCode, final String serverUrl, final Context context, final String appCode, final String appKey) {
        CoreManager.appContext = context.getApplicationContext();
        // Reloading is skipped only when both country and language match and a thread already
        // exists. A different default language, server URL or app code alone does not reload.
        if (CoreManager.countryCode != null &&
                CoreManager.countryCode.equals(countriesCode) &&
                CoreManager.languageCode != null &&
                CoreManager.languageCode.equals(languageCode) &&
                configThread != null) {
            return;
        }

        // Written before the thread starts, so loadConfig's knowledge base fallback reads the new
        // country code.
        CoreManager.countryCode = countriesCode;
        CoreManager.languageCode = languageCode;
        CoreManager.defaultLanguageCode = defaultLanguageCode;

        configThread = new Thread(() -> {
            Log.i(TAG, "loading config in preload thread start.");
            loadConfig(context, serverUrl, appCode, appKey, countriesCode);

            // Pre-load data.
            FunctionConfig config = (FunctionConfig) CoreManager.getCache().get("yoyo");
            // Without YoYo the landing page is the home page. Its category and hot-ask lists are
            // filled in advance, each under its fragment's lock.
            if (config == null || !config.getEnable()) {
                // Pre-load knowledge data.
                FindCategoryTask findCategoryTask = new FindCategoryTask(null, CategoryFragment.getDataLock(), CategoryFragment.getCategories());
                findCategoryTask.execute();

                // Pre-load Hot ASK data.
                FindProblemKnowTask findProblemKnowTask = new FindProblemKnowTask(null, HotAskFragment.getLock(), HotAskFragment.getItems());
                findProblemKnowTask.execute();
            }

            Log.i(TAG, "loading config in preload thread end.");
        }, "SupportSdkDataPreloadThread");
        configThread.start();

        // Pre-load webView.
        WebViewPool.warmUp(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_start_activity);
        setTitleText(getString(R.string.help));
        // Instantiate a handler, used to process resolve config information obtain messages.
        configHandler = new ConfigHandler(this);
        initData2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitThread != null) {
            // The interrupt makes join throw, so the waiter exits without messaging.
            // ConfigInitThread is not interrupted; its message is dropped by the isDestroyed
            // check.
            waitThread.interrupt();
        }
    }
}
