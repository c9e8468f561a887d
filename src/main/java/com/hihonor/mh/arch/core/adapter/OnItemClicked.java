/*
 * Callback that receives the clicked item together with its position in the list.
 */
package com.hihonor.mh.arch.core.adapter;

/**
 * Told when an item of a list is clicked.
 *
 * @param <T> item type
 */
public interface OnItemClicked<T> {
    void onItemClicked(int position, T item);
}
