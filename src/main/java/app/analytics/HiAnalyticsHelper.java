/*
 * Wraps one shared HiAnalyticsInstance that reports FAQ search, suggestion submit and log upload
 * events. init must run first with a non-empty app key; until then instance is null and onEvent
 * drops every event. Each on... method builds a parameter map with buildEventParams, adds its own
 * duration, size or network values, and hands the map to onEvent under its scene id. reportNow
 * calls onReport on the instance when one exists.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import app.time.DateTimeUtil;
import app.time.StringUtils2;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import e.f.j.e1.a_2;

import java.util.Date;
import java.util.LinkedHashMap;

public class HiAnalyticsHelper {
    public static final String TAG = "HiAnalytics";
    public static final int EVENT_VERSION = 1;
    public static final String APP_NAME = "helpapp";
    public static final String APP_ID = "helpapp";
    public static final String SERVICE_ID = "helpservice";
    /**
     * Key the current instance was built with. It starts empty, so the first non-empty key passed
     * to init always builds an instance.
     */
    public static String currentAppKey = "";
    public static HiAnalyticsInstance instance;

    /**
     * Fills the fixed leading parameters in insertion order: time, app name, service, the event
     * point id and the SDK version string. Callers append their own keys after these.
     */
    public static LinkedHashMap<String, String> buildEventParams(String scene) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("t", DateTimeUtil.format2(new Date()));
        map.put("p", APP_NAME);
        map.put("s", SERVICE_ID);
        map.put("id", scene);
        map.put(AnalyticsConstants.KEY_SDK_VERSION, "6.0.8");
        Log.i(TAG, "onEvent: main id " + scene);
        return map;
    }

    public static void init(String appKey, Context context) {
        Log.i(TAG, "HiAnalytics init");
        // Rebuilds only when the key is non-empty and differs from the last one, so repeated calls
        // with the same key keep the existing instance.
        if (!StringUtils2.isEmpty(appKey) && !currentAppKey.equals(appKey)) {
            Log.i(TAG, "refresh hiAnalyticsInstance");
            a_2 config = new a_2.a_3().x(appKey).r();
            currentAppKey = appKey;
            instance = new HiAnalyticsInstance.a_2(context)
                    .e(config)
                    .b(APP_NAME);
            instance.setAppid(AnalyticsConstants.PACKAGE_NAME);
        }
    }

    public static void onEvent(String scene, LinkedHashMap<String, String> params) {
        if (instance == null) {
            return;
        }
        instance.onEvent(EVENT_VERSION, scene, params);
    }

    public static void onSuggestionSubmit(long startEvent) {
        LinkedHashMap<String, String> paramMap = buildEventParams(AnalyticsConstants.ID_SUGGESTION_SUBMIT);
        // Elapsed milliseconds since the caller's start stamp. For example, start 1000 and now
        // 3500 give "2500".
        paramMap.put(AnalyticsConstants.KEY_DURATION, String.valueOf(System.currentTimeMillis() - startEvent));
        onEvent(AnalyticsConstants.SCENE_SUGGESTION_SUBMIT, paramMap);
        Log.i(TAG, "onEvent:Suggestion Submit scene bigdata id " + AnalyticsConstants.SCENE_SUGGESTION_SUBMIT);
        Log.d(TAG, paramMap.toString());
    }

    public static void onLogUpload(long time, long fileSize, String networkType) {
        LinkedHashMap<String, String> paramMap = buildEventParams(AnalyticsConstants.ID_LOG_UPLOAD);
        paramMap.put(AnalyticsConstants.KEY_SIZE, String.valueOf(fileSize));
        paramMap.put(AnalyticsConstants.KEY_DURATION, String.valueOf(System.currentTimeMillis() - time));
        paramMap.put(AnalyticsConstants.KEY_NETWORK, networkType);
        onEvent(AnalyticsConstants.SCENE_LOG_UPLOAD, paramMap);
        Log.i(TAG, "onEvent:Log Upload scence bigdata id " + AnalyticsConstants.SCENE_LOG_UPLOAD);
    }

    public static void reportNow() {
        if (instance != null) {
            instance.onReport(EVENT_VERSION);
        }
    }

    public static void onFaqSearch(long startEvent) {
        LinkedHashMap<String, String> paramMap = buildEventParams(AnalyticsConstants.ID_FAQ_SEARCH);
        paramMap.put(AnalyticsConstants.KEY_DURATION, String.valueOf(System.currentTimeMillis() - startEvent));
        onEvent(AnalyticsConstants.SCENE_FAQ_SEARCH, paramMap);
        Log.i(TAG, "onEvent:FAQ Search scene bigdata id " + AnalyticsConstants.SCENE_FAQ_SEARCH);
    }
}
