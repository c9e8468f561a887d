/*
 * Holds remote configuration as a JSON object and serves typed values from it, each with a default
 * supplied by the caller. setConfig replaces the whole object from a JSON string. getInfo hands
 * out one interceptor bound to this manager, so requests read the current config at the moment
 * they are intercepted.
 */
package net.jalvovia.remoteconfig;

import android.text.TextUtils;

import com.hihonor.framework.common.Logger;

import app.connect.channel.ChannelInfo;
import app.connect.channel.ChannelProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager implements ChannelProvider {
    public static final String TAG = "RemoteConfigManager";
    public JSONObject config;
    public RemoteConfigInterceptor interceptor;

    public RemoteConfigManager() {
        // Starts empty, so every getter returns its default until setConfig succeeds.
        config = new JSONObject();
    }

    @Override
    public ChannelInfo getInfo() {
        // Created lazily on the first call; later calls return the same instance.
        if (interceptor == null) {
            interceptor = new RemoteConfigInterceptor(this);
        }
        return interceptor;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value;
        try {
            // An absent key returns the default. A present value that org.json cannot convert,
            // such as "abc" for getInt, throws JSONException and also yields the default. The
            // other typed getters follow the same pattern.
            value =
                    config.has(key)
                            ? config.getBoolean(key)
                            : defaultValue;
        } catch (JSONException e) {
            value = defaultValue;
        }
        return value;
    }

    public double getDouble(String key, double defaultValue) {
        double value;
        try {
            value =
                    config.has(key)
                            ? config.getDouble(key)
                            : defaultValue;
        } catch (JSONException e) {
            value = defaultValue;
        }
        return value;
    }

    public int getInt(String key, int defaultValue) {
        int value;
        try {
            value =
                    config.has(key)
                            ? config.getInt(key)
                            : defaultValue;
        } catch (JSONException e) {
            value = defaultValue;
        }
        return value;
    }

    public long getLong(String key, long defaultValue) {
        long value;
        try {
            value =
                    config.has(key)
                            ? config.getLong(key)
                            : defaultValue;
        } catch (JSONException e) {
            value = defaultValue;
        }
        return value;
    }

    public String getString(String key, String defaultValue) {
        String value;
        try {
            value =
                    config.has(key)
                            ? config.getString(key)
                            : defaultValue;
        } catch (JSONException e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 设置配置参数
     * @param jsonStr 配置参数的json字符串
     * @return 是否设置成功
     */
    public boolean setConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            // Replaces rather than merges, so keys missing from the new string fall back to their
            // defaults. The field is assigned only after parsing succeeds, so an empty or invalid
            // string returns false and keeps the previous config.
            config = new JSONObject(jsonStr);
            return true;
        } catch (JSONException e) {
            Logger.w(TAG, "call method setConfigParams occur JSONException");
            return false;
        }
    }

}
