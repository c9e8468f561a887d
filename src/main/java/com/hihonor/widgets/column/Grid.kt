/*
 * Provides the grid mode and size constants and the default edges, gutter and column counts, which
 * initResource reads from resources once and which then serve every ColumnGridLayout as attribute
 * fallbacks.
 */
package com.hihonor.widgets.column

import android.content.res.Resources

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

@Deprecated(message = "Use MultiscreenLayout instead.")
internal object Grid {

    const val MODE_NONE = 0 // gridMode 不设置左右边距
    const val MODE_EDGE = 1 // gridMode 设置左右边距
    const val MODE_GRID = 2 // gridMode 设置左右边距和 栅格间距

    /**
     * These sizes also cap each class's column count in ColumnGridLayout.
     */
    const val SMALL = 4
    const val MEDIUM = 8
    const val LARGE = 12

    /**
     * 页面左右边距（Dimension）
     */
    var defaultSmallEdge: Int = 0
        private set

    var defaultMediumEdge: Int = 0

    var defaultLargeEdge: Int = 0
        private set

    /**
     * 栅格列间距（Dimension）
     */
    var defaultGutter: Int = 0
        private set

    /**
     * 栅格列数
     */
    var defaultSmallColumn: Int = 0
        private set

    var defaultMediumColumn: Int = 0
        private set

    var defaultLargeColumn: Int = 0
        private set

    /**
     * 是否加载资源
     */
    private var isInit: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun initResource(resources: Resources) {
        // compareAndSet lets only the first caller load the values; later calls return at once,
        // even with different Resources, so the defaults keep their first values, and they read 0
        // until that first call.
        if (isInit.compareAndSet(false, true)) {
            defaultSmallEdge = resources.getDimensionPixelSize(R.dimen.grid_default_small_edge)
            defaultMediumEdge = resources.getDimensionPixelSize(R.dimen.grid_default_medium_edge)
            defaultLargeEdge = resources.getDimensionPixelSize(R.dimen.grid_default_large_edge)
            defaultGutter = resources.getDimensionPixelSize(R.dimen.grid_default_gutter)
            defaultSmallColumn = resources.getInteger(R.integer.grid_default_small_column)
            defaultMediumColumn = resources.getInteger(R.integer.grid_default_medium_column)
            defaultLargeColumn = resources.getInteger(R.integer.grid_default_large_column)
        }
    }

    const val WIDTH_MEDIUM = 600
    const val WIDTH_LARGE = 840
}
