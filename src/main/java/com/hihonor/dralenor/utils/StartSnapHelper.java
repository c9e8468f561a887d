/*
 * Snaps RecyclerView items to the start edge instead of the centre used by LinearSnapHelper.
 * findSnapView picks the target view and calculateDistanceToFinalSnap gives how far to scroll so
 * its start lines up with the padded start of the list. For linear layouts, the first visible item
 * is kept if at least half of it is still visible, otherwise the next item is used, and no snap
 * happens once the last item is fully visible. The orientation helpers are created on first use
 * and reused.
 */
package com.hihonor.dralenor.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * SnapHelper对应的实现类，使RecyclerView的item对齐到起始位置
 */
public class StartSnapHelper extends LinearSnapHelper {
    /***
     * 垂直帮助
     */
    public OrientationHelper mVerticalHelper;
    /**
     * 水平帮助
     */
    public OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        // Index 0 holds the horizontal distance and index 1 the vertical one; an axis that cannot
        // scroll stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    private int distanceFromStart(View targetView, OrientationHelper helper) {
        // Example: an item starting at 40 px with 16 px start padding gives 24, so the list
        // scrolls 24 px forward; an item partly off-screen gives a negative value and scrolls
        // back.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Other layout managers fall back to the centre snapping of LinearSnapHelper.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findSnapViewLinear(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findSnapViewLinear(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }


    @Nullable
    private View findSnapViewLinear(RecyclerView.LayoutManager layoutManager,
                                    OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();

            // When the last item is fully visible, null means no snap, so the list can rest at its
            // end instead of being pulled back to an item start.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);


            // Example with a 200 px item: if its visible end is at 120 px, then 120 >= 100 and the
            // item is kept; at 80 px the next item becomes the target.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;

            } else {

                if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null;
                }
                // The next position is used because more than half of the first item has scrolled
                // off.
                return layoutManager.findViewByPosition(firstChild + 1);
            }
        }
        return super.findSnapView(layoutManager);
    }


    @NonNull
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created once and reused on every later call, so repeated snaps do not allocate new
        // helpers.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
