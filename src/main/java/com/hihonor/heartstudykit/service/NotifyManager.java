/*
 * Turns a notification JSON string into a Notify, choosing the class for its data by notification
 * id. Ids without an entry of their own fall back to entry 0, whose class is Notify itself, and in
 * that case data is left unset.
 */
package com.hihonor.heartstudykit.service;

import android.content.Context;

import com.hihonor.heartstudykit.notify.AtrialData;
import com.hihonor.heartstudykit.notify.DeviceBatteryReport;
import com.hihonor.heartstudykit.notify.Notify;
import com.hihonor.heartstudykit.utils.LogUtil;

import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyManager {
    public static final String TAG = NotifyManager.class.getSimpleName();

    public static final Map<Integer, Class<?>> notifyClasses = new HashMap<>();

    static {
        notifyClasses.put(0, Notify.class);
        notifyClasses.put(8965, AtrialData.class);
        notifyClasses.put(264, DeviceBatteryReport.class);
    }

    /**
     * Holder-class singleton: the instance is built when SingleTonHolder is first loaded by
     * getInstance, and class initialisation makes that thread-safe.
     */
    public static final NotifyManager getInstance() {
        return SingleTonHolder.instance;
    }

    public static final class SingleTonHolder {
        public static final NotifyManager instance = new NotifyManager();
    }

    /**
     * Does nothing; the context is not kept.
     */
    public void init(Context context) {
    }

    /**
     * Null is returned only when no class is found or the string is null. errorCode and type are
     * read first; malformed JSON or a missing key or data object stops parsing, and the partly
     * filled Notify is returned rather than null.
     */
    public Notify<?> parseNotify(int notifyId, String jsonNotify) {
        LogUtil.info(TAG, "notifyId=" + notifyId);
        Class notifyClass = notifyClasses.get(notifyId);
        if (null == notifyClass) {
            LogUtil.warn(TAG, "unknown notify Id, use default notify to handle");
            notifyClass = notifyClasses.get(0);
        }
        // Reached only if entry 0 has been removed from the map.
        if (null == notifyClass) {
            LogUtil.warn(TAG, "not supported notify Id");
            return null;
        }

        if (jsonNotify == null) {
            LogUtil.warn(TAG, "null json string");
            return null;
        }

        Notify notify = null;
        try {
            notify = new Notify<>();
            JSONObject jsonObject = new JSONObject(jsonNotify);
            notify.setErrorCode(jsonObject.getInt("errorCode"));
            notify.setType(jsonObject.getInt("type"));
            if (notifyClass != Notify.class) {
                notify.setData(JsonUtils.fromJson(jsonObject.getJSONObject("data").toString(), notifyClass));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.error(TAG, "jsonToNotify() Exception");
        }
        return notify;
    }
}
