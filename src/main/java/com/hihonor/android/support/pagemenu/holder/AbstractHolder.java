/*
 * Base holder for paged menu entries: the constructor passes the item view to bindViews once, and
 * bind fills those views for each item.
 */
package com.hihonor.android.support.pagemenu.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one entry of a PageMenuLayout page: finds its views once and binds an item to them.
 *
 * @param <T> item type
 */
public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {
    public AbstractHolder(@NonNull View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before the subclass's own field initializers, so
        // a subclass field with an initializer would overwrite what bindViews stored there.
        bindViews(itemView);
    }

    /**
     * Finds the entry's child views.
     */
    public abstract void bindViews(View itemView);

    /**
     * Shows the item at the position of the whole list.
     */
    public abstract void bind(RecyclerView.ViewHolder viewHolder, T data, int position);
}
