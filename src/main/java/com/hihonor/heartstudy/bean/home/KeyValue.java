/*
 * Both values are set only in the constructor and there are no setters, so a pair never changes
 * after it is created. Either value may be null.
 */
package com.hihonor.heartstudy.bean.home;

/**
 * A pair of two related values, such as a detection record (key) and its details (value).
 */
public class KeyValue<K, V> {
    private K key;
    private V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    /**
     * True when the pair holds neither a key nor a value.
     */
    public boolean isEmpty() {
        return key == null && value == null;
    }
}
