// Stand-in for the swipe layout library (com.daimajia.swipelayout:library 1.2.0): a RecyclerView adapter
// whose rows are SwipeLayouts, on AndroidX (the served AAR is built on the old support library).
// Written from the callers.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /**
     * Id of the SwipeLayout in the row at the position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
