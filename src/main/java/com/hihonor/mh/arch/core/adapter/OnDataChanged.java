/*
 * onDataAppend receives only the new items; onDataChanged receives the full replacement list.
 */
package com.hihonor.mh.arch.core.adapter;

import java.util.List;

/**
 * Receives new data for a list: items added at its end, or a whole new list.
 *
 * @param <T> item type
 */
public interface OnDataChanged<T> {
    void onDataAppend(List<T> list);

    void onDataChanged(List<T> list);
}
