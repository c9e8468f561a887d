/*
 * ViewHolder base that keeps the item view in its own field and leaves bind for subclasses to fill
 * it.
 */
package com.hihonor.heartstudy.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义扩展 ViewHolder
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public abstract void bind();
}
