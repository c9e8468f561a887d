/*
 * Both directions share one Gson instance, which is thread-safe, so callers on any thread may use
 * it at the same time.
 */
package com.hihonor.membercard.utils;

import com.google.gson.Gson;

/**
 * JSON conversion of the member card server's responses and of beans sent to pages.
 */
public class GsonUtil {
    public static final Gson GSON = new Gson();

    /**
     * Returns null for a null or empty string; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T gonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static String beanToJson(Object bean) {
        // A null bean gives the string "null".
        return GSON.toJson(bean);
    }
}
