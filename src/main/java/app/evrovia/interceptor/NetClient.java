/*
 * A process-wide singleton that sets up networking once and then offers helpers on top of that
 * setup. init stores the context, starts dnManager, and runs a StartupTask. getHttpClient lazily
 * builds one shared CallFactory that sendGetRequests uses. The diagnosis methods pass their work
 * to DiagnosisManager or EvroViaManager. The evroViaEnabled flag, set only by initEvroVia, decides
 * whether the debug getter and setter reach EvroViaManager or just log a warning.
 */
package app.evrovia.interceptor;

import android.content.Context;

import analytics.core.AnalyticsReporter;
import app.common.AppContextHolder;
import app.evrovia.event.StartupTask;
import app.connect.call.HttpClientManager;
import app.evrovia.interceptor.diagnosis.DiagnosisManager;
import com.hihonor.cloudservice.framework.network.restclient.hnhttp.dns.DNManager;
import com.hihonor.framework.common.ExtLogger;
import com.hihonor.framework.common.Logger;
import evrovia.core.EvroViaManager;

import java.util.List;

public class NetClient {
    public static final String TAG = "g";
    public String token;

    public boolean initialized = false;
    public boolean evroViaEnabled = false;
    /**
     * The instance is created when the class loads, and getInstance always returns it, so every
     * caller shares the fields below.
     */
    public static NetClient instance = new NetClient();
    public CallFactory httpClient;
    public DNManager dnManager = DNManager.p();

    public static NetClient getInstance() {
        return instance;
    }

    /**
     * Same as diagnoseTarget with withTrace set to false.
     */
    public void diagnose(String url) {
        DiagnosisManager.getInstance().diagnoseTarget(url, false);
    }

    public void diagnoseTarget(String url, boolean withTrace) {
        DiagnosisManager.getInstance().diagnoseTarget(url, withTrace);
    }

    /**
     * Same as batchDiagnoseWith with withTrace set to false.
     */
    public void batchDiagnose(List<String> urls) {
        DiagnosisManager.getInstance().batchDiagnoseWith(urls, false);
    }

    public void batchDiagnoseWith(List<String> urls, boolean withTrace) {
        DiagnosisManager.getInstance().batchDiagnoseWith(urls, withTrace);
    }

    public boolean isHostReachable(String target) {
        return EvroViaManager.getInstance().startDiagnosis(AppContextHolder.getContext(), target);
    }

    /**
     * A null callback means nothing is sent and only a warning is logged.
     */
    public void sendRequests(CallFactory httpClient, String url, int number, Callback2 callback) {
        if (callback == null) {
            Logger.w(TAG, "callback is null connect no effect");

        } else {
            // A single GET request that follows redirects is built once and reused for every call.
            Request2 request = new Request2.RequestBuilder2()
                    .url(url)
                    .method("GET")
                    .followRedirect(true)
                    .build();
            // Each pass creates a new call from the same request and enqueues it on the shared
            // callback. With number 3 that callback receives three results, and with zero or a
            // negative number nothing is sent.
            for (int i = 0; i < number; i++) {
                httpClient.newCall(request).enqueue(callback);
            }
        }
    }

    public void sendGetRequests(String url, int requestNumber, Callback2 callback) {
        CallFactory httpClient = getHttpClient();
        sendRequests(httpClient, url, requestNumber, callback);
    }

    public void setEvroViaDebug(boolean evroViaDebug) {
        if (evroViaEnabled) {
            EvroViaManager.getInstance().setDebug(evroViaDebug);
        } else {
            Logger.w(TAG, "please init evrovia module first");
        }
    }

    /**
     * The evrovia classes may be absent at runtime. If they are, the flag stays false, so
     * setEvroViaDebug and isDiagReady only log a warning. Passing false leaves the flag as it was.
     */
    public void initEvroVia(boolean isEnableEvroVia) {
        if (isEnableEvroVia) {
            try {
                EvroViaManager.getInstance().init(AppContextHolder.getContext());
                evroViaEnabled = true;
            } catch (NoClassDefFoundError error) {
                evroViaEnabled = false;
                Logger.w(TAG, "need network-evrovia dependency");
            }
        }
    }

    public void release() {
        HttpClientManager.getInstance().evictAllConnections();
    }

    /**
     * The method is synchronized, so concurrent first calls still build only one client. The
     * client has retries on and redirects off.
     */
    public synchronized CallFactory getHttpClient() {
        // Before init has stored a context this returns null without caching anything, so a later
        // call after init builds the client.
        if (null == AppContextHolder.getContext()) {
            return null;
        }
        if (null == httpClient) {
            httpClient = new CallFactory.HttpClientBuilder()
                    .setRetry(true)
                    .setFollowRedirects(false)
                    .build();
        }
        return httpClient;
    }

    @Deprecated
    public String getToken() {
        return token;
    }

    @Deprecated
    public void setToken(String token) {
        this.token = token;
    }

    @Deprecated
    public NetClient getSelf() {
        return this;
    }


    /**
     * Only the first call runs the setup. The flag is set inside the lock before the setup starts,
     * so a concurrent second caller returns at once, possibly before the first has finished.
     */
    public NetClient init(Context context) {
        synchronized (this) {
            if (initialized == true) {
                return this;
            } else {
                initialized = true;
            }
        }

        // The context has to be stored first, because the next line reads it back from the holder.
        AppContextHolder.setContext(context);
        dnManager.u(AppContextHolder.getContext(), null);


        // The startup task runs last, after the context and dnManager are ready.
        new StartupTask().execute();
        return this;
    }

    /**
     * This returns the evrovia debug flag, and false whenever evrovia was not enabled.
     */
    public boolean isDiagReady() {
        if (evroViaEnabled) {
            return EvroViaManager.getInstance().isDebug();
        } else {
            Logger.w(TAG, "please init evrovia module first");
            return false;
        }
    }

    @Deprecated
    public boolean isEvroViaEnabledLegacy() {
        return evroViaEnabled;
    }

    public boolean isEvroViaEnabled() {
        return evroViaEnabled;
    }

    /**
     * 单独提供日志打印。允许注入需要的日志打印。也可设置隐藏日志。
     */
    public void setLogger(ExtLogger logger, boolean logEnabled) {
        // The logger goes straight to Logger, so it takes effect for every later Logger call,
        // including those in this class.
        Logger.setExtLogger(logger, logEnabled);
    }

    /**
     * 对appID进行设置。
     * 返回实例
     */
    public NetClient setConfig(String app_id) {
        // Returning this lets the call be chained, for example after init.
        AnalyticsReporter.getInstance().setAppId(app_id);
        return this;
    }

}
