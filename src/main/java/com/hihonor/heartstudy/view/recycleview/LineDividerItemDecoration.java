/*
 * Draws a divider at the trailing edge of each child except the last: below children in vertical
 * lists, to their right otherwise. The constructor captures the base class's default drawable into
 * divider. onDraw then picks drawVertical or drawHorizontal from the stored orientation. Both
 * passes reuse the bounds rectangle as scratch space and save and restore the canvas around their
 * clipping. Each divider sits inside the child's decorated bounds, shifted by the child's current
 * translation.
 */
package com.hihonor.heartstudy.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class LineDividerItemDecoration extends DividerItemDecoration {

    public int orientation;

    public Drawable divider;

    public final Rect bounds = new Rect();

    public LineDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
        // The divider is captured once here. The base class's default can be null when the theme
        // defines no list divider, and onDraw then draws nothing.
        divider = getDrawable();
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // When the list clips to its padding, dividers are limited to the padded width and the
        // canvas is clipped to the padded area. Otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The divider occupies the last intrinsic-height pixels inside the decorated bounds
            // rather than lying below them. Adding translationY keeps it with its child while the
            // child animates.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Horizontal dividers take the rightmost intrinsic-width pixels of the bounds, shifted
            // by translationX.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 没有设置 LayoutManager 或分隔线时不进行绘制。
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        // Any stored orientation other than VERTICAL is drawn horizontally.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    /**
     * 设置分隔线方向
     *
     * @param orientation 分隔线方向，主要支持横向纵向两个方向
     */
    @Override
    public void setOrientation(int orientation) {
        // The base class gets VERTICAL, or HORIZONTAL for any other value, so its range check
        // never rejects a value accepted here.
        super.setOrientation(orientation == RecyclerView.VERTICAL
                ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        this.orientation = orientation;
    }
}
