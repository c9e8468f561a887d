package app.platform.kit.support.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type at run time, the way Gson's TypeToken does: callers write
 * {@code new TypeToken2<List<City>>() {}.getType()} and the anonymous subclass keeps the full
 * type argument, which is then handed to Gson to decode a response body.
 *
 * @param <T> the type to capture
 */
public class TypeToken2<T> {
    private final Type type;

    /**
     * Reads the type argument from the anonymous subclass. Creating a TypeToken2 without a type
     * argument (raw) is an error, as there is nothing to capture.
     */
    protected TypeToken2() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken2 must be created with a type argument");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * @return the captured type, e.g. a ParameterizedType for {@code List<City>}
     */
    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeToken2 && type.equals(((TypeToken2<?>) o).type);
    }

    @Override
    public String toString() {
        return type.getTypeName();
    }
}
