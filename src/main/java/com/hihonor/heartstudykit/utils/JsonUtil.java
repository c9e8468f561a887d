package com.hihonor.heartstudykit.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import json.lib.core.JsonArrayWrapper;
import app.util2.JsonUtils;

import java.util.List;

/**
 * json tools
 */
public class JsonUtil {
    public static final String TAG = JsonUtil.class.getName();

    /**
     * turn java object to json
     *
     * @param bean java object
     * @return json string or null if error occur
     */
    public static String toJson(Object bean) {
        // Returns null both for null input and for serializer failure, so callers cannot tell
        // these apart.
        if (bean == null) {
            return null;
        }
        String jsonStr = null;
        try {
            jsonStr = JsonUtils.toJsonText(bean);
        } catch (JsonParseException e) {
            LogUtil.warn(TAG, "failed to parse java object");
        }
        return jsonStr;
    }

    /**
     * turn json to java object list
     *
     * @param jsonStr json string
     * @param tClass java class type
     * @return java object list or null if error occur
     */
    public static <T> List<T> jsonToList(String jsonStr, Class<T> tClass) {
        // TextUtils.isEmpty also rejects "", unlike jsonToBean, which rejects only null.
        if (TextUtils.isEmpty(jsonStr)) {
            LogUtil.warn(TAG, "null json string");
            return null;
        }
        try {
            JsonArrayWrapper jsonArray = JsonUtils.parseArray(jsonStr);
            if (jsonArray == null) {
                return null;
            }
            return jsonArray.toBeanList(tClass);
        } catch (JsonParseException | NullPointerException e) {
            LogUtil.error(TAG, "Error in jsonToList");
            return null;
        }
    }

    /**
     * change jsonString to object
     *
     * @param jsonStr jsonString
     * @param tClass tClass
     * @param <T> Object
     * @return object
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> tClass) {
        // Only null is rejected here; an empty string still goes to the parser.
        if (jsonStr == null) {
            LogUtil.warn(TAG, "null json string");
            return null;
        }
        T bean = null;
        try {
            bean = JsonUtils.fromJson(jsonStr, tClass);
        } catch (JsonParseException e) {
            LogUtil.warn(TAG, "failed to parse json string");
            return null;
        }
        return bean;
    }

    /**
     * turn java object list to json
     *
     * @param beanList java object list
     * @return json string or null if error occur
     */
    public static <T> String listToJson(List<T> beanList) {
        // Serializes the list, parses the result as an array, then serializes again. A failure at
        // any step returns null.
        String jsonStr = null;
        try {
            JsonArrayWrapper jsonArray = JsonUtils.parseArray(JsonUtils.toJsonText(beanList));
            if (jsonArray == null) {
                return null;
            }
            jsonStr = jsonArray.toJsonText();
        } catch (JsonParseException | NullPointerException e) {
            LogUtil.error(TAG, "Error in jsonToList");
            return null;
        }
        return jsonStr;
    }
}
