/*
 * Holds one row view plus a lazy per-id cache of its children, so repeated lookups skip
 * findViewById. setText returns the holder so calls can be chained.
 */
package com.hihonor.android.support.adapter.base.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of BaseQuickAdapter: finds the item's child views by id and caches them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. Only views that were found are cached, so a missing id is searched again
     * on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /**
     * The child view with the given id; throws when the item has none.
     */
    @NonNull
    public <T extends View> T getView(@IdRes int viewId) {
        T view = findView(viewId);
        if (view == null) {
            // Failing here turns a wrong id into a clear message rather than a
            // NullPointerException later.
            throw new IllegalStateException("No view found with id " + viewId);
        }
        return view;
    }

    /**
     * The child view with the given id, or null.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked; asking for the wrong view class fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, @Nullable CharSequence value) {
        // An absent id throws through getView.
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }
}
