/*
 * Shared BiFunction that stores each key and value through ConfigProvider.put, casting both to
 * String, and returns the value.
 */
package web;

import java.util.function.BiFunction;

public final class StringMerger implements BiFunction {
    public static final StringMerger instance = new StringMerger();

    private StringMerger() {
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object key, Object value) {
        ConfigProvider.put((String) key, (String) value);
        return value;
    }
}
