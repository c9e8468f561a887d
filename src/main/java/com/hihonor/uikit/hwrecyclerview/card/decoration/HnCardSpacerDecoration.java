package com.hihonor.uikit.hwrecyclerview.card.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;

/**
 * Add offset between card views based on card types {@link HnCardTypeCallBack}.
 *
 */
public final class HnCardSpacerDecoration extends RecyclerView.ItemDecoration {
    public static final String SPACER_LOG_TAG = "HnCardSpacerDecoration";

    /**
     * Stays 0 when the context or its resources are null, so no gap is added between cards.
     */
    public int middleSpacing;

    /**
     * Constructor of HnCardSpacerDecoration.
     *
     * @param context Context
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public HnCardSpacerDecoration(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes 12.
        middleSpacing = (int) resources.getDimension(R.dimen.magic_dimens_listcard_middle);
    }

    /**
     * Implement this method to apply offset of card views for {@link RecyclerView#getChildAdapterPosition(View)}.
     *
     * @param outRect Rect to receive the output.
     * @param child  Child view to decorate.
     * @param parent  Parent RecyclerView that this ItemDecoration is decorating
     * @param state  The current {@link RecyclerView.State} of the RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, child, parent, state);
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A negative position means the child has no adapter position. The offsets are then left
        // as super set them, all zero.
        if (position < 0 || !(adapter instanceof HnCardTypeCallBack)) {
            Log.e(SPACER_LOG_TAG, "Adapter is not instanceof HnCardTypeCallBack, position = " + position);
            return;
        }

        HnCardTypeCallBack callBack = (HnCardTypeCallBack) adapter;
        int cardType = callBack.getCardType(position);
        // Card types 0 and 3 end a card; no spacing when the next item has card type 4.
        if ((cardType == 0 || cardType == 3)
                && position < adapter.getItemCount() - 1) {
            // Checking position against getItemCount() - 1 first keeps position + 1 in range and
            // means the last item never gets bottom spacing.
            if (callBack.getCardType(position + 1) == 4) {
                return;
            }

            // The delete tag is used once: it is cleared here, so the next layout pass spaces this
            // view normally. Boolean.TRUE.equals also covers a null tag.
            if (Boolean.TRUE.equals(child.getTag(R.id.magic_card_view_delete_item))) {
                Log.i(SPACER_LOG_TAG, "Get offset of delete view " + child);
                outRect.bottom = 0;
                child.setTag(R.id.magic_card_view_delete_item, null);
            } else if (child.getTag(R.id.update_item_card_type) != null) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = middleSpacing;
            }
        }
    }
}
