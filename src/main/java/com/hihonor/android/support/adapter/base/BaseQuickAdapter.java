/*
 * Generic RecyclerView adapter that owns a mutable item list, inflates one layout for every row
 * and passes each row to convert for filling. Row clicks go to an optional OnItemClickListener
 * with the row's current position. An adapter that also implements MultiTypeItem gets a
 * BaseLoadMoreModule at construction. That module is attached when the adapter joins a
 * RecyclerView and is told of every bound position.
 */
package com.hihonor.android.support.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;

import support.adapter.listener.OnItemClickListener;
import support.sdk.lib.app.adapter.base.module.BaseLoadMoreModule;
import support.sdk.lib.app.adapter.base.module.MultiTypeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each shown with one item layout; subclasses fill a
 * row in {@link #convert}.
 *
 * @param <T> item type
 * @param <VH> view holder type
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    @LayoutRes
    private final int layoutResId;

    /**
     * Never null: the constructors and setNewInstance replace null with an empty ArrayList.
     */
    private List<T> data;

    private OnItemClickListener onItemClickListener;

    private BaseLoadMoreModule loadMoreModule;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        // A caller's list is kept itself, not copied, so later edits to it show only after a
        // notify call.
        this.data = data == null ? new ArrayList<>() : data;
        // The check runs in the constructor, so the subclass's type alone decides. On other
        // adapters getLoadMoreModule throws.
        if (this instanceof MultiTypeItem) {
            loadMoreModule = new BaseLoadMoreModule(this);
        }
    }

    /**
     * Fills the row of the item.
     */
    protected abstract void convert(@NonNull VH holder, T item);

    @NonNull
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the items with a copy of the given ones (none for null).
     */
    public void setList(@Nullable Collection<? extends T> list) {
        // Passing the adapter's own list would clear it before the copy, so that case skips the
        // copy and only notifies.
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        // Every row is redrawn, because no finer set of changes is worked out.
        notifyDataSetChanged();
    }

    /**
     * Shows the given list itself (a new empty list for null).
     */
    public void setNewInstance(@Nullable List<T> list) {
        // Unlike setList, the given list is used directly, so the caller keeps sharing it.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        // Example: with 5 items, adding 3 puts them at 5..7 and notifies the range (5, 3), so only
        // the new rows bind.
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The load-more state; only adapters marked {@link MultiTypeItem} have one.
     */
    @NonNull
    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            throw new IllegalStateException(getClass().getName() + " does not implement MultiTypeItem");
        }
        return loadMoreModule;
    }

    /**
     * Makes the holder of a newly inflated row.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    protected VH createBaseViewHolder(@NonNull View view) {
        // The cast is unchecked. When VH is a subclass of BaseViewHolder, the subclass must
        // override this to build that type, or a ClassCastException appears where the holder is
        // used as VH.
        return (VH) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent's layout params
        // still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VH holder = createBaseViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, not captured at creation, because the holder is
            // reused for other items. NO_POSITION occurs while the row is being removed or before
            // changed data is laid out.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The row is filled first; only then does the load-more module receive the bound position.
        convert(holder, getItem(position));
        if (loadMoreModule != null) {
            loadMoreModule.autoLoadMore(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The module is handed the RecyclerView only after the superclass has attached.
        if (loadMoreModule != null) {
            loadMoreModule.attachTo(recyclerView);
        }
    }
}
