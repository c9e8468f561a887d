/*
 * Item animator that ties change timing to move timing for dragged cards. When a move ends, it
 * puts back the elevation stored on the view before the card was raised, then drops the tag.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * Item animator for moving cards. HnAbsCardAdapter.moveCardItem raises the moved card and saves
 * its elevation in a tag; the elevation is restored when the move ends.
 */
public class HnCardItemAnimator extends DefaultItemAnimator {
    /**
     * Prepares a move from one position to another: the neighbours whose card shape changes are
     * re-drawn over the same time as the move, so shapes and positions settle together.
     *
     * @param fromPosition the from position
     * @param toPosition the target position
     */
    public void setChangeDuration(int fromPosition, int toPosition) {
        // Equal positions leave the change duration untouched. Otherwise it becomes the move
        // duration and stays so for later changes too.
        if (fromPosition != toPosition) {
            setChangeDuration(getMoveDuration());
        }
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        if (item == null) {
            return;
        }
        Object elevation = item.itemView.getTag(R.id.card_effect_item_previous_elevation);
        // Only a Float tag is restored; with no tag, the view keeps whatever elevation it has.
        if (elevation instanceof Float) {
            item.itemView.setElevation((Float) elevation);
            item.itemView.setTag(R.id.card_effect_item_previous_elevation, null);
        }
    }
}
