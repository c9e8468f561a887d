/*
 * Lays out children like a FrameLayout, but reserves a horizontal offset taken from grid rules:
 * none, page edges on both sides, or, in grid mode on a full-width spec, a value
 * GridUtils.computeOffset derives from column count, edge and gutter. onMeasure computes the
 * offset from the grid size and width spec and stores it, and onLayout splits it across the left
 * and right sides, so layout relies on the last measure pass. Per-size edges, gutters and column
 * counts come from XML attributes, falling back to defaults that Grid loads from resources.
 */
package com.hihonor.widgets.column

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 按栅格规范页面间距
 */
@Deprecated(message = "Use MultiscreenLayout instead.")
class ColumnGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * 页面左右边距
     */
    private val smallEdge: Int
    private val mediumEdge: Int
    private val largeEdge: Int

    /**
     * 栅格列间距
     */
    private val smallGutter: Int
    private val mediumGutter: Int
    private val largeGutter: Int

    /**
     * 栅格列数
     */
    private val smallColumn: Int
    private val mediumColumn: Int
    private val largeColumn: Int

    /**
     * 布局模式
     */
    private var gridMode: Int

    /**
     * Applied when a child's gravity is -1, meaning it set none, so such children sit at the top
     * and start side.
     */
    private val defaultChildGravity = Gravity.TOP or Gravity.START

    /**
     * Total horizontal space reserved in pixels, written by each onMeasure and read by onLayout,
     * which puts half on each side.
     */
    private var offset: Int = 0

    /**
     * When false every edge lookup returns 0, so MODE_EDGE yields no offset and MODE_GRID passes a
     * zero edge.
     */
    private val enableEdge: Boolean

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ColumnGridLayout, defStyleAttr, defStyleRes
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAttributeDataForStyleable(
                context,
                R.styleable.ColumnGridLayout,
                attrs,
                a,
                defStyleAttr,
                defStyleRes
            )
        }
        // Must run before the reads below, which use Grid's defaults as fallbacks; only the first
        // call loads them.
        Grid.initResource(resources)
        enableEdge =
            a.getBoolean(R.styleable.ColumnGridLayout_enableEdge, true)
        smallEdge = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_smallEdge,
            Grid.defaultSmallEdge
        )
        mediumEdge = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_mediumEdge,
            Grid.defaultMediumEdge
        )
        largeEdge = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_largeEdge,
            Grid.defaultLargeEdge
        )
        smallGutter = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_smallGutter,
            Grid.defaultGutter
        )
        mediumGutter = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_mediumGutter,
            Grid.defaultGutter
        )
        largeGutter = a.getDimensionPixelSize(
            R.styleable.ColumnGridLayout_largeGutter,
            Grid.defaultGutter
        )
        // Column counts are capped at 4, 8 and 12 for small, medium and large, with no lower
        // bound; a count of 0 or less makes grid mode fall back to plain edges.
        smallColumn = a.getInt(
            R.styleable.ColumnGridLayout_smallColumn,
            Grid.defaultSmallColumn
        ).coerceAtMost(Grid.SMALL)
        mediumColumn = a.getInt(
            R.styleable.ColumnGridLayout_mediumColumn,
            Grid.defaultMediumColumn
        ).coerceAtMost(Grid.MEDIUM)
        largeColumn = a.getInt(
            R.styleable.ColumnGridLayout_largeColumn,
            Grid.defaultLargeColumn
        ).coerceAtMost(Grid.LARGE)
        // Defaults to MODE_GRID; any value other than MODE_GRID or MODE_EDGE reserves no offset.
        gridMode = a.getInt(R.styleable.ColumnGridLayout_gridMode, Grid.MODE_GRID)
        a.recycle()
    }

    /**
     * column
     */
    private fun getColumn(grid: Int) = when (grid) {
        // A grid value other than SMALL or MEDIUM falls to the large settings; getEdge and
        // getGutter map the same way.
        Grid.SMALL -> smallColumn
        Grid.MEDIUM -> mediumColumn
        else -> largeColumn
    }

    /**
     * edge
     */
    private fun getEdge(grid: Int): Int {
        if (!enableEdge) return 0
        return when (grid) {
            Grid.SMALL -> smallEdge
            Grid.MEDIUM -> mediumEdge
            else -> largeEdge
        }
    }

    /**
     * gutter
     */
    private fun getGutter(grid: Int) = when (grid) {
        Grid.SMALL -> smallGutter
        Grid.MEDIUM -> mediumGutter
        else -> largeGutter
    }

    /**
     * widthMode receives the width size from the measure spec, not its mode, and the result is the
     * total offset for both sides.
     */
    private fun getMarginOffset(widthMode: Int): Int {
        val grid = GridUtils.getGridSize(resources)
        return when (gridMode) {
            Grid.MODE_GRID -> {
                // Grid alignment needs the offered width to reach the screen width; with a 1080 px
                // screen and a 1000 px spec, isLarge is false and the offset is just twice the
                // edge.
                val isLarge = widthMode >= GridUtils.getScreenWidth(resources)
                val column = getColumn(grid)
                if (column > 0 && isLarge) {
                    GridUtils.computeOffset(
                        column,
                        getEdge(grid),
                        getGutter(grid),
                        this
                    )
                } else {
                    // The edge applies on both sides, so a 24 px edge reserves 48 px.
                    getEdge(grid) * 2
                }
            }
            Grid.MODE_EDGE -> {
                getEdge(grid) * 2
            }
            else -> {
                0
            }
        }
    }

    /**
     * 设置布局模式并重新布局
     */
    fun setGridMode(mode: Int) {
        // The new mode only takes effect when the requested measure pass recomputes offset.
        gridMode = mode
        requestLayout()
    }

    /**
     * Only FrameLayout.LayoutParams pass, since measure and layout cast every child's params to
     * that type; ViewGroup converts other params through the generateLayoutParams overloads when a
     * child is added.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is FrameLayout.LayoutParams
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return FrameLayout.LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(lp: LayoutParams): LayoutParams {
        return FrameLayout.LayoutParams(lp)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        var maxHeight = 0
        var maxWidth = 0
        var childState = 0

        // Passed as used width, so each child is measured as if this view were offset pixels
        // narrower: an exact 1080 px spec with offset 48 leaves 1032 px, less padding and margins.
        offset = getMarginOffset(MeasureSpec.getSize(widthMeasureSpec))
        if (count > 0) {
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (child.visibility != GONE) {
                    val childLayoutParams = child.layoutParams as FrameLayout.LayoutParams
                    measureChildWithMargins(
                        child,
                        widthMeasureSpec,
                        offset,
                        heightMeasureSpec,
                        0
                    )
                    maxWidth = maxWidth.coerceAtLeast(
                        child.measuredWidth +
                                childLayoutParams.leftMargin +
                                childLayoutParams.rightMargin
                    )
                    maxHeight = maxHeight.coerceAtLeast(
                        child.measuredHeight +
                                childLayoutParams.topMargin +
                                childLayoutParams.bottomMargin
                    )
                    // Merges the children's too-small flags so resolveSizeAndState reports them
                    // for this view; the height flags are shifted into place below.
                    childState = combineMeasuredStates(childState, child.getMeasuredState())
                }
            }
        }

        // The offset is added back so a wrapping size covers the reserved space before the spec
        // limits it.
        maxWidth += paddingLeft + paddingRight + offset
        maxHeight += paddingTop + paddingBottom
        maxHeight = maxHeight.coerceAtLeast(suggestedMinimumHeight)
        maxWidth = maxWidth.coerceAtLeast(suggestedMinimumWidth)
        setMeasuredDimension(
            resolveSizeAndState(
                maxWidth,
                widthMeasureSpec,
                childState
            ),
            resolveSizeAndState(
                maxHeight,
                heightMeasureSpec,
                childState shl MEASURED_HEIGHT_STATE_SHIFT
            )
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        val childLeft = paddingLeft
        val childRight = right - left - paddingRight
        val childTop = paddingTop
        val childBottom = bottom - top - paddingBottom
        // Integer division drops an odd pixel: an offset of 49 puts 24 on each side.
        val offsetHalf = offset / 2
        if (count > 0) {
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (child.visibility != GONE) {
                    val lp = child.layoutParams as FrameLayout.LayoutParams
                    val width = child.measuredWidth
                    val height = child.measuredHeight
                    var childGravity = lp.gravity
                    if (childGravity == -1) {
                        childGravity = defaultChildGravity
                    }
                    val layoutDirection = layoutDirection
                    // Resolves START and END into LEFT or RIGHT for the layout direction, so
                    // start-aligned children go right in RTL.
                    val absoluteGravity = Gravity.getAbsoluteGravity(childGravity, layoutDirection)
                    val verticalGravity = childGravity and Gravity.VERTICAL_GRAVITY_MASK
                    var childLeft2: Int
                    when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                        Gravity.CENTER_HORIZONTAL -> {
                            // Centered children ignore the offset, which is symmetric, and shift
                            // by the difference of their left and right margins.
                            childLeft2 =
                                (childRight - childLeft - width) / 2 + childLeft + lp.leftMargin - lp.rightMargin
                        }
                        Gravity.RIGHT -> {
                            // Right- and left-aligned children are inset by half the offset from
                            // their side, on top of their margin.
                            childLeft2 = childRight - width - lp.rightMargin - offsetHalf
                        }
                        else -> {
                            childLeft2 = childLeft + lp.leftMargin + offsetHalf
                        }
                    }
                    var childTopTemp: Int
                    // Vertical placement reserves nothing; a missing vertical gravity places the
                    // child at the top.
                    childTopTemp = when (verticalGravity) {
                        Gravity.TOP -> {
                            childTop + lp.topMargin
                        }
                        Gravity.CENTER_VERTICAL -> {
                            (childBottom - childTop - height) / 2 + childTop + lp.topMargin -
                                    lp.bottomMargin
                        }
                        Gravity.BOTTOM -> {
                            childBottom - height - lp.bottomMargin
                        }
                        else -> {
                            childTop + lp.topMargin
                        }
                    }
                    child.layout(childLeft2, childTopTemp, childLeft2 + width, childTopTemp + height)
                }
            }
        }
    }
}
