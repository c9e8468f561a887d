/*
 * Gson deserializer for Long that maps the strings "" and "null" to 0 instead of failing. Any
 * other value goes through getAsLong, and a parse failure surfaces as JsonSyntaxException, so
 * "9000000000" gives 9000000000 while "abc" throws.
 */
package com.hihonor.lib.base.gsonerroradapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LongDefault0Adapter extends Base0Adapter<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        try {
            if (""
                    .equals(json.getAsString())
                    || "null".equals(json.getAsString())) {
                return 0l;
            }
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
