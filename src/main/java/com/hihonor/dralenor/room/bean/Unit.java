/*
 * Pairs a group value with its list of children and an isDevelop flag, for grouped lists. Equality
 * and hashing cover all three fields.
 */
package com.hihonor.dralenor.room.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 封装一个组和其孩子列表的对象
 */

public class Unit<K, V> {
    public K group;
    public List<V> childrenList;
    public boolean isDevelop;

    /**
     * A null children argument becomes a new empty ArrayList, so childrenList starts non-null. A
     * non-null list is stored as given, so later changes through either reference show in both.
     */
    public Unit(K group, List<V> children) {
        this.group = group;
        if (null == children) {
            children = new ArrayList<>();
        }
        this.childrenList = children;
    }

    /**
     * Reuses the two-argument constructor for the null handling; that constructor alone leaves
     * isDevelop false.
     */
    public Unit(K group, List<V> children, boolean isDevelop) {
        this(group, children);
        this.isDevelop = isDevelop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a Unit.
        if (o == null || Unit.class != o.getClass()) {
            return false;
        }
        Unit<?, ?> unit = (Unit<?, ?>) o;
        return isDevelop == unit.isDevelop && Objects.equals(group, unit.group) && Objects.equals(childrenList, unit.childrenList);
    }

    @Override
    public int hashCode() {
        // The hash comes from mutable public fields. Changing them while the Unit sits in a
        // HashSet, or serves as a HashMap key, stops it being found.
        return Objects.hash(group, childrenList, isDevelop);
    }

    @Override
    public String toString() {
        return "Unit{" + "group=" + group +
                ", childrenList=" + childrenList +
                ", isDevelop=" + isDevelop +
                '}';
    }
}
