// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: a LinkedList that drops its oldest entries beyond a fixed size.
package com.hihonor.framework.common;

import java.util.Collection;
import java.util.LinkedList;

public class LimitQueue<E> extends LinkedList<E> {
    private static final long serialVersionUID = 1L;

    private final int limit;

    private final boolean unique;

    public LimitQueue(int limit) {
        this(limit, false);
    }

    /**
     * @param unique true: adding an element already held moves it to the tail instead of
     *               keeping two
     */
    public LimitQueue(int limit, boolean unique) {
        this.limit = limit;
        this.unique = unique;
    }

    @Override
    public synchronized boolean add(E element) {
        if (unique) {
            super.remove(element);
        }
        boolean added = super.add(element);
        while (size() > limit) {
            super.removeFirst();
        }
        return added;
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> collection) {
        boolean changed = false;
        for (E element : collection) {
            changed |= add(element);
        }
        return changed;
    }
}
