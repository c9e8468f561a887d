/*
 * Holds a bridged value and converts it on read with a shared Gson instance, going through a JSON
 * tree when the requested type does not already match.
 */
package app.platform.kit.support.codec;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * A value carried in a bridged message. It is read back as the type the receiver expects: as is
 * when it already has that type, otherwise converted through its JSON form.
 *
 * @param <T> type of the value put in
 */
public class ResultValue<T> {
    private static final Gson GSON = new Gson();

    private final T value;

    public ResultValue(T value) {
        this.value = value;
    }

    public Object get(Type type) {
        if (value == null) {
            return null;
        }
        // Only a plain Class can be checked directly, so a parameterized type such as List<String>
        // always takes the JSON round trip.
        if (type instanceof Class && ((Class<?>) type).isInstance(value)) {
            return value;
        }
        return GSON.fromJson(GSON.toJsonTree(value), type);
    }
}
