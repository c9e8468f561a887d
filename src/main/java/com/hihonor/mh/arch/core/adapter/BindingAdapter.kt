/*
 * Defines the per-item hooks that RecyclerAdapter calls: a subclass inflates a binding in
 * createView and fills it in bindView. The defaults give an equality-based diff, a single view
 * type, identity position mapping and click forwarding to the optional listener.
 */
package com.hihonor.mh.arch.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

/**
 * adapter binding
 */
abstract class BindingAdapter<V : ViewBinding, T> {
    var itemCount: Int = 0

    /**
     * itemClickListener
     */
    var onItemClicked: OnItemClicked<T>? = null

    /**
     * diffCallback
     */
    open fun createItemDiffCallback(): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        // Both checks use equals, so a changed item counts as a removal plus an insertion rather
        // than an in-place update.
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
    }

    /**
     * 初始化 view
     */
    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): V

    /**
     * bindView
     */
    open fun bindView(binding: V, data: T, viewType: Int, position: Int) {
        // Forwards to the deprecated overload so subclasses that override only that one still
        // bind.
        bindView(binding, data, viewType)
    }

    /**
     * bindView，去除position
     */
    @Deprecated("Use bindView(binding, data, viewType, position) instead")
    open fun bindView(binding: V, data: T, viewType: Int) = Unit

    /**
     * getItemViewType
     */
    open fun getItemViewType(position: Int, data: T): Int = 0

    /**
     * afterBindView
     */
    open fun afterBindView(holder: BindingHolder<V>, position: Int) = Unit

    /**
     * onItemClicked
     */
    open fun onItemClicked(position: Int, item: T) {
        onItemClicked?.onItemClicked(position, item)
    }

    /**
     * onItemSelected
     */
    open fun onItemSelected(binding: V, data: T, viewType: Int) = Unit

    /**
     * RecyclerAdapter sends every position through here before reading its list, so an override
     * must return a valid index.
     */
    open fun getItemPosition(position: Int): Int = position

    internal fun onItemCount(totalCount: Int) {
        itemCount = totalCount
    }
}
