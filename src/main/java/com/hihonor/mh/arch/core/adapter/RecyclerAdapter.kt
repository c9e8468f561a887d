/*
 * Wraps a BindingAdapter in a ListAdapter whose diffs run on the disk IO executor, and delegates
 * view creation, view types, binding and clicks to it. Data arrives through OnDataChanged, either
 * replacing or extending the list, and changedCall hears of every list swap.
 */
package com.hihonor.mh.arch.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.arch.click.ClickListener
import app.arch.executor.ArchExecutors

/**
 * 基于 binding 的 adapter
 * [adapter] adapter
 * [changedCall] call back
 */
open class RecyclerAdapter<V : ViewBinding, T> @JvmOverloads constructor(
    val adapter: BindingAdapter<V, T>,
    val changedCall: ((previousList: MutableList<T>, currentList: MutableList<T>) -> Unit)? = null
) : ListAdapter<T, BindingHolder<V>>(
    AsyncDifferConfig
        .Builder(adapter.createItemDiffCallback())
        .setBackgroundThreadExecutor(ArchExecutors.getDiskIoExecutor())
        .build()
), OnDataChanged<T> {
    /**
     * Last list submitted by onDataAppend that the differ may not have applied yet; currentList
     * only changes once the background diff commits.
     */
    private var pendingList: List<T>? = null

    /**
     * getItemData
     */
    fun getItemData(position: Int): T = getItem(adapter.getItemPosition(position))

    override fun getItemCount(): Int {
        val totalCount = super.getItemCount()
        adapter.onItemCount(totalCount)
        return totalCount
    }

    override fun getItemViewType(position: Int): Int =
        adapter.getItemViewType(position, getItemData(position))

    override fun onCurrentListChanged(
        previousList: MutableList<T>,
        currentList: MutableList<T>
    ) {
        changedCall?.invoke(previousList, currentList)
    }

    override fun onDataAppend(list: List<T>) {
        // Appending builds on the pending list so quick appends keep earlier batches: with
        // currentList [a] and pending [a, b], appending [c] submits [a, b, c], not [a, c].
        val newDataList = ArrayList(pendingList ?: currentList)
        newDataList.addAll(list)
        pendingList = newDataList
        // Cleared on commit only if no newer append has replaced it.
        submitList(newDataList) { if (pendingList === newDataList) pendingList = null }
    }

    override fun onDataChanged(list: List<T>) {
        // A full replacement makes any pending append list stale.
        pendingList = null
        submitList(ArrayList(list))
    }

    override fun onBindViewHolder(holder: BindingHolder<V>, position: Int) {
        val data = getItemData(position)
        holder.viewBinding.root.setOnClickListener(ClickListener {
            // The position is read at click time, and clicks while the holder has NO_POSITION,
            // such as during removal, are ignored.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) adapter.onItemClicked(clickedPosition, data)
        })
        holder.viewBinding.run {
            val viewType = getItemViewType(position)
            adapter.bindView(this, data, viewType,position)
            adapter.afterBindView(holder, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<V> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = adapter.createView(inflater, parent, viewType)
        return BindingHolder(binding)
    }
}
