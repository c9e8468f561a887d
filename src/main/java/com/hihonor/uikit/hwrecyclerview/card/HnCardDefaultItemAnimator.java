/*
 * Ends the card-type change cycle. After the default change handling, an item still tagged with an
 * old card type has the tag removed and a layout requested.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * Item animator for card lists. While an item changes its card type, the adapter tags the old
 * type on the view (HnCardSpacerDecoration then leaves out the spacing below it); the tag is
 * cleared when the change animation ends.
 */
public class HnCardDefaultItemAnimator extends DefaultItemAnimator {
    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        super.onChangeFinished(item, oldItem);
        // Null or untagged holders are left alone, so only items the adapter marked are laid out
        // again.
        if (item != null && item.itemView.getTag(R.id.update_item_card_type) != null) {
            item.itemView.setTag(R.id.update_item_card_type, null);
            // The spacing below the item comes back on the next layout.
            item.itemView.requestLayout();
        }
    }
}
