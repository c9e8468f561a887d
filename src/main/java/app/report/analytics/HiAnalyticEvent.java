/*
 * Collects key/value parameters for one analytics event and hands it to the reporter singleton
 * when sent. Every add or set method writes into a single insertion-ordered string map and returns
 * the same event, so calls can be chained before a final send(). A priority stored by setType
 * travels with the event and is read by the reporter together with the id and the map.
 */
package app.report.analytics;

import com.google.gson.JsonSyntaxException;
import com.hihonor.dralenor.report.intf.ReportEvent;

import app.report.callback.ParamsProvider;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HiAnalytic event
 *
 */
public class HiAnalyticEvent implements ReportEvent
{
    public static final String TAG = "HiAnalyticReportEvent";

    public final String eventId;

    /**
     * Insertion order is kept, and putting an existing key replaces its value but leaves the key
     * in its first position.
     */
    public final LinkedHashMap<String, String> values;

    public int priority;

    public HiAnalyticEvent(String eventId) {
        this.eventId = eventId;
        this.values = new LinkedHashMap<>();
    }

    @Override
    public ReportEvent addMap(Map<String, String> map) {
        if (map != null) {
            this.values.putAll(map);
        }
        return this;
    }

    @Override
    public ReportEvent addNumber(String key, Number value) {
        // String.valueOf stores a null number as the text "null".
        values.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public ReportEvent addNumbers(String key, Number[] values) {
        // Arrays.toString gives "[1, 2]" for {1, 2}, and "null" for a null array.
        this.values.put(key, Arrays.toString(values));
        return this;
    }

    @Override
    public ReportEvent addString(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public ReportEvent addStrings(String key, String[] values) {
        this.values.put(key, Arrays.toString(values));
        return this;
    }

    @Override
    public ReportEvent setExtra(ParamsProvider paramsProvider) {
        if (paramsProvider != null) {
            Map<String, String> params = paramsProvider.getParams();
            if (params != null) {
                values.putAll(params);
            }
        }
        return this;
    }

    @Override
    public ReportEvent setTag(String params) {
        try {
            // Parsed entries override any existing keys with the same name. On a
            // JsonSyntaxException the error is logged and the event is returned unchanged.
            Map<String, String> map = JsonUtils.fromJson(params, HashMap.class);
            if (map != null) {
                values.putAll(map);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(TAG, "putJson convert exp:" + e.getMessage());
        }
        return this;
    }

    @Override
    public void send() {
        HiAnalyticReporter.getInstance().report(this);
    }

    @Override
    public ReportEvent setType(int type) {
        this.priority = type;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public LinkedHashMap<String, String> getValues() {
        // Returns the live map, not a copy.
        return values;
    }

    public int getPriority() {
        return priority;
    }
}
