/*
 * Adds space pixels above every item except the one at position 0, so gaps appear only between
 * items and never above the first.
 */
package com.hihonor.heartstudy.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * SpaceItemDecoration
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This pixel amount goes only into outRect.top; the other sides stay unchanged.
     */
    public int space;

    /**
     * SpaceItemDecoration 的构造函数
     *
     * @param space space
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);

        // 除第1条item外，其他item的上方填充space
        if (position != 0) {
            outRect.top = space;
        }
    }
}
