/*
 * Gson deserializer for Integer that maps the strings "" and "null" to 0 instead of failing. Any
 * other value goes through getAsInt, and a parse failure surfaces as JsonSyntaxException, so "12"
 * gives 12 while the string "1.5" or "abc" throws.
 */
package com.hihonor.lib.base.gsonerroradapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerDefault0Adapter extends  Base0Adapter<Integer>{

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        try {
            if (""
                    .equals(json.getAsString())
                    || "null".equals(json.getAsString())) {
                return 0;
            }
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        try {
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
