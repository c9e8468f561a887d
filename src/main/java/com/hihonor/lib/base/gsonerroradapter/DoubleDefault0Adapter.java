/*
 * Gson deserializer for Double that maps the strings "" and "null" to 0 instead of failing. Any
 * other value goes through getAsDouble, and a parse failure there surfaces as JsonSyntaxException,
 * so "2.5" gives 2.5 while "abc" throws.
 */
package com.hihonor.lib.base.gsonerroradapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class DoubleDefault0Adapter extends Base0Adapter<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        try {
            if (""
                    .equals(json.getAsString())
                    || "null".equals(json.getAsString())) {
                return 0d;
            }
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

}
