/*
 * Callbacks for the start of an item swipe, its clearing, and a completed swipe, each given the
 * holder and position.
 */
package support.adapter.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder holder, int pos);

    void onItemSwipeClear(RecyclerView.ViewHolder holder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Drawing hook given the canvas, horizontal and vertical offsets, and whether the swipe is
     * still active.
     */
    void onItemSwipeDraw(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            boolean isCurrentlyActive);
}
