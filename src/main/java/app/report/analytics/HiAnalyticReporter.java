/*
 * Sends HiAnalyticEvent data through a HiAnalyticsInstance that is built once, in the constructor
 * of a lazily created singleton, with main and backup HTTP configs. report() applies three gates
 * on the caller thread: reporting must be enabled, the stored agreement flag must be true, and the
 * event id must not be empty. Only then does it post the onEvent call to a thread pool.
 */
package app.report.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.lib.https.R;

import app.report.ReportManager;
import app.report.callback.EventCallback;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import lib.http.HttpConfig;
import lib.init.SdkInitializer;

import java.util.LinkedHashMap;

/**
 * HiAnalytic Reporter
 *
 */
public class HiAnalyticReporter implements EventCallback<HiAnalyticEvent>
{
    public static final String TAG = "HiAnalyticReporter";

    public HiAnalyticsInstance analyticsInstance;

    private HiAnalyticsInstance createInstance(Context context) {
        // The main and backup configs both use this one URL from resources.
        String reportUrl = context.getString(R.string.ha_report_url);
        HttpConfig mainConfig = new HttpConfig.HttpConfigBuilder().setUrl(reportUrl).build();
        HttpConfig backUpConfig = new HttpConfig.HttpConfigBuilder().setUrl(reportUrl).build();
        return new HiAnalyticsInstance.a_2(context).f(mainConfig)
            .e(backUpConfig)
            .b("DraleNor_HiAnalyticReporter");
    }

    public HiAnalyticReporter() {
        // The application context is used because the reporter is held in a static field for the
        // life of the process.
        Context appContext = UiUtils.getContext().getApplicationContext();
        this.analyticsInstance = createInstance(appContext);
        SdkInitializer.init(appContext, 3);
    }

    public static HiAnalyticReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void report(final HiAnalyticEvent event) {
        if (!ReportManager.getInstance().isEnabled()) {
            return;
        }
        boolean agreementConfirmed = KvStore.getBool("agreement_confirm");
        if (!agreementConfirmed) {
            return;
        }
        final String eventId = event.getEventId();
        if (TextUtils.isEmpty(eventId)) {
            Log.i(TAG, "empty eventId");
            return;
        }
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                // Priority and values are read when the task runs, so they reflect the event at
                // that moment rather than at the report() call.
                int type = event.getPriority();
                LinkedHashMap<String, String> values = event.getValues();
                analyticsInstance.onEvent(type, eventId, values);
                Log.i(TAG, "report eventId:" + eventId + ",values:" + values);
            }
        });
    }

    public void reportPendingEvents() {
        // Calls onReport with 0 and then 1 directly on the caller thread. It skips the enabled,
        // agreement and event id checks that report() applies.
        analyticsInstance.onReport(0);
        analyticsInstance.onReport(1);
    }

    public static class InstanceHolder
    {
        /**
         * Built on first access to InstanceHolder. JVM class initialization makes this creation
         * happen once, even across threads.
         */
        public static HiAnalyticReporter INSTANCE = new HiAnalyticReporter();

        public static HiAnalyticReporter getInstance() {
            return INSTANCE;
        }
    }
}
