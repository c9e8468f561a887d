/*
 * Sets per-item offsets for a RecyclerView grid of spanCount columns, working out the column from
 * the adapter position. With includeEdge, the horizontal spacing is split so outer edges and inner
 * gaps all equal spacing, the first row gets topSpacing and every item gets bottomSpacing. Without
 * it, the outer edges get no spacing, left gaps come from spacing and right gaps from endSpacing,
 * and rows after the first get topSpacing.
 */
package com.hihonor.dralenor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 边距 ，用于设置上下左右
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 上方间隔
     */
    public int topSpacing;
    /**
     * 右方间隔
     */
    public int endSpacing;
    /**
     * 下间隔
     */
    public int bottomSpacing;
    /**
     * 间隔
     */
    public int spacing;
    /**
     * 列数
     */
    public int spanCount;
    /**
     * 是否包含边缘
     */
    public boolean includeEdge;

    /**
     * Nothing is checked here; spanCount must be above zero, because getItemOffsets divides by it
     * and takes a modulo with it.
     */
    public SpacesItemDecoration(int spanCount, int spacing, int topSpacing, int endSpacing,
                                int bottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.endSpacing = endSpacing;
        this.bottomSpacing = bottomSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 设置每个view相对于RecyclerView的间隔
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // 获取view的位置信息
        int position = parent.getChildAdapterPosition(view);
        // 获取当前位置在第几列
        int column = position % spanCount;

        // Integer division truncates. Example with spanCount 3 and spacing 30: column 0 gets left
        // 30 and right 10, column 1 gets 20 and 20, column 2 gets 10 and 30, so each gap between
        // neighbours is 10+20=30 and both outer edges are 30.
        if (includeEdge) {
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount;

            // (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // Positions 0 to spanCount-1 make up the first row, so only those items get the top
            // spacing.
            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = bottomSpacing;

        } else {
            // column * ((1f / spanCount) * spacing)
            outRect.left = column * spacing / spanCount;

            // endSpacing - (column + 1) * ((1f / spanCount) * endSpacing)
            outRect.right = endSpacing - (column + 1) * endSpacing / spanCount;
            // Here the first row gets no top offset; every later row gets topSpacing, and no item
            // gets a bottom offset.
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }

        }
    }
}
