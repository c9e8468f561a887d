// Stand-in for the Honor analytics SDK (com.hihonor.hianalytics), not served by any registry here. An
// instance is built through its builder (a_2, as the code names it) and keeps what it is given; events
// and report requests are written to the log only, so nothing is recorded outside the process.
package com.hihonor.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

import lib.http.HttpConfig;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";

    private final String tag;
    private final Object mainConfig;
    private final Object backupConfig;
    private String appId;

    private HiAnalyticsInstance(String tag, Object mainConfig, Object backupConfig) {
        this.tag = tag;
        this.mainConfig = mainConfig;
        this.backupConfig = backupConfig;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        Log.d(TAG, tag + " appId=" + appId + " type=" + type + " event=" + eventId + " " + values);
    }

    public void onReport(int type) {
        Log.d(TAG, tag + " report type=" + type + ": nothing is sent");
    }

    public void onReportNew(int type) {
        onReport(type);
    }

    /**
     * Builder: f and e set the main and backup collector configurations, b builds the instance
     * under the given tag.
     */
    public static class a_2 {
        private final Context context;
        private Object mainConfig;
        private Object backupConfig;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 f(HttpConfig config) {
            this.mainConfig = config;
            return this;
        }

        public a_2 e(HttpConfig config) {
            this.backupConfig = config;
            return this;
        }

        public a_2 e(e.f.j.e1.a_2 config) {
            this.backupConfig = config;
            return this;
        }

        public HiAnalyticsInstance b(String tag) {
            return new HiAnalyticsInstance(tag, mainConfig, backupConfig);
        }
    }
}
