/*
 * Base RecyclerView adapter that keeps its rows in its own ArrayList. setData replaces them with
 * the given list's elements, treats null as empty and then refreshes everything; subclasses supply
 * the view holders and the binding.
 */
package com.hihonor.heartstudy.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T, M extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<M> {
    public static final String TAG = "BaseAdapter";
    public final ArrayList<T> items;

    public BaseAdapter() {
        items = new ArrayList<>();
    }

    /**
     * 设置数据
     *
     * @param list 数据
     */
    public void setData(List<T> list) {
        items.clear();
        // A null list gives zero rows instead of an exception.
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    @NonNull
    public abstract M onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        Logger2.info(TAG, "getItemCount  " + items.size());
        return items.size();
    }
}
