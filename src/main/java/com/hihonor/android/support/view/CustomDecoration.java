/*
 * Draws a divider after each list item and reserves room for it. getItemOffsets adds the divider's
 * thickness below each row (or to the right of each column), and onDraw paints the drawable into
 * exactly that band. Both ask hasDivider, so the last item stays bare unless drawAfterLast is set.
 * Both do nothing until setDrawable has supplied a drawable.
 */
package com.hihonor.android.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a list. A drawable without its own size (e.g. a colour) is drawn
 * one pixel thick.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;

    private final boolean drawAfterLast;

    private final Rect bounds = new Rect();

    private Drawable divider;

    /**
     * @param orientation LinearLayout.VERTICAL for a list of rows, HORIZONTAL for columns
     * @param drawAfterLast whether a divider follows the last item too
     */
    public CustomDecoration(Context context, int orientation, boolean drawAfterLast) {
        this.orientation = orientation;
        this.drawAfterLast = drawAfterLast;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        this.divider = drawable;
    }

    /**
     * Uses the height for vertical lists and the width for horizontal ones. A drawable reporting
     * -1 or 0, as a plain colour does, gives 1; a bitmap 2 pixels high gives 2.
     */
    private int thickness() {
        int size = orientation == LinearLayout.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    /**
     * Without drawAfterLast, only items before the last adapter position qualify: with 5 items,
     * positions 0 to 3 get a divider and position 4 does not. A child with NO_POSITION, such as
     * one being removed, gets none, and so does every child when the list has no adapter.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        if (drawAfterLast) {
            return true;
        }
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayout.VERTICAL) {
                // Adding the child's translation keeps the divider attached to the item while the
                // item is animated.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - size, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - size, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // The offsets must use the same test and thickness as onDraw, or the divider would overlap
        // the item or leave an empty gap.
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }
}
