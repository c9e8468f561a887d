/*
 * Holds header pairs in one flat list, names at even indices and values at odd ones, copied once
 * at construction and never changed afterwards. Lookups scan the list in order: get returns the
 * first case-insensitive match, getHeaders groups all values under lower-cased names, and toString
 * prints that grouping.
 */
package app.evrovia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The header lines of a request or response, in order; a name may occur more than once.
 */
public final class RequestBody2 {
    private final List<String> namesAndValues;

    /**
     * @param namesAndValues name, value, name, value...; the list is copied
     */
    public RequestBody2(List<String> namesAndValues) {
        this.namesAndValues = new ArrayList<>(namesAndValues);
    }

    public int size() {
        // Integer division drops a trailing name that has no value, so a list of five entries
        // gives size 2.
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    /**
     * The first value of the header, matched without regard to case, or null.
     */
    public String get(String name) {
        for (int i = 0; i < size(); i++) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }

    /**
     * Values per header name, names lower-cased, in the order they first occur.
     */
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (int i = 0; i < size(); i++) {
            // Locale.ROOT keeps lower-casing independent of the device locale; for example,
            // Accept, 1, accept, 2 gives {accept=[1, 2]}.
            String key = name(i).toLowerCase(Locale.ROOT);
            List<String> values = headers.get(key);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(key, values);
            }
            values.add(value(i));
        }
        return headers;
    }

    public List<String> toList() {
        // This is a read-only view of the internal list; Request2.Builder copies it to start a new
        // header list.
        return Collections.unmodifiableList(namesAndValues);
    }

    @Override
    public String toString() {
        return getHeaders().toString();
    }
}
