/*
 * Callbacks for the start of an item drag, each move from one position to another, and its end.
 */
package support.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder holder, int pos);

    void onItemDragMove(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target,
            int to);

    void onItemDragEnd(RecyclerView.ViewHolder holder, int pos);
}
