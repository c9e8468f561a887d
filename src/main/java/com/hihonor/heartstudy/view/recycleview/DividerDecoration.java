/*
 * Draws a divider under every RecyclerView child except the last, across the parent's width inside
 * its left and right padding. onDraw reads the drawable stored by setDrawable, so setDrawable must
 * be called before the list is drawn.
 */
package com.hihonor.heartstudy.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends DividerItemDecoration {
    public Drawable drawable;

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }



    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // 最后一个子项下方不绘制分隔线
        int childCount = parent.getChildCount()-1;
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
                // Each divider starts at the outer edge of the child's bottom margin and is as
                // tall as the drawable's intrinsic height.
                int top = childView.getBottom() + params.bottomMargin;
                int bottom = top + drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        super.setDrawable(drawable);
        this.drawable = drawable;
    }
}
