/*
 * Static wrappers over one shared Gson, which is thread-safe, so every method may be called from
 * any thread. The two toJson methods give identical output. The fromJson overloads differ only in
 * taking a class or a full generic Type.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import json.lib.core.JsonArrayWrapper;

/**
 * JSON conversion through Gson. Malformed input throws Gson's JsonSyntaxException; a null or
 * empty string parses to null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Same as toJson: the object as JSON text.
     */
    public static String toJsonText(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        return GSON.fromJson(json, tClass);
    }

    /**
     * Use with a TypeToken's getType for generic targets such as lists.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * A JSON object whose values are strings, such as {"cn":"...","en":"..."}.
     */
    public static Map<String, String> toStringMap(String json) {
        // The anonymous TypeToken subclass captures Map<String, String>, which a Class object
        // cannot express.
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Parses a JSON array; null when the text holds another kind of value. Malformed text throws
     * JsonParseException.
     */
    public static JsonArrayWrapper parseArray(String json) {
        JsonElement element = JsonParser.parseString(json);
        // Example: "[1,2]" gives a wrapper; "{}" or "5" gives null.
        return element.isJsonArray() ? new JsonArrayWrapper(element.getAsJsonArray()) : null;
    }
}
