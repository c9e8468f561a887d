/*
 * Inflates an item layout with this ViewGroup as parent for layout parameters, but without
 * attaching it, leaving that to the caller.
 */
package com.hihonor.android.support.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 扩展方法：获取ItemView
 * @param layoutResId 布局文件的资源ID
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    val view = LayoutInflater.from(this.context).inflate(layoutResId, this, false)
    return view
}
