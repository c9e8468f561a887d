/*
 * Gson base for the default-zero number adapters: serialize wraps any Number unchanged as a
 * JsonPrimitive, and each subclass supplies only deserialize for its own numeric type.
 */
package com.hihonor.lib.base.gsonerroradapter;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class Base0Adapter<T> implements JsonSerializer<Number>,JsonDeserializer<Number> {

    @Override
    public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
