package com.hihonor.mh.arch.core.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 定义 bindingHolder
 */
class BindingHolder<out V : ViewBinding>(val view: V) : RecyclerView.ViewHolder(view.root) {
    /**
     * viewBinding
     */
    val viewBinding: V
        get() = view
}
