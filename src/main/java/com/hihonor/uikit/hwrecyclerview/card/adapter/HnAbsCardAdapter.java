/*
 * Draws a card background on each bound item, with the shape taken from groups the subclass
 * reports: adjacent positions with equal group ids form one card. The HwRecyclerView is cached on
 * attach and cleared on detach, and binding and moveCardItem only log and return without it.
 * moveCardItem lifts the moved view above its siblings, reports the move as a chain of one-step
 * moves, and then marks the neighbouring items changed so their card shapes are recomputed. A bind
 * whose first payload is CARD_SPACER_PAYLOAD skips rebinding.
 */
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * The abstract class about card adapter
 */
public abstract class HnAbsCardAdapter<VH extends RecyclerView.ViewHolder> extends
    RecyclerView.Adapter<VH> implements HnCardTypeCallBack {
    public static final String logTag = "HnAbsCardAdapter";

    /**
     * Payload marker: when it is the first payload, the payload bind returns without calling the
     * plain bind.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static final String CARD_SPACER_PAYLOAD = "CardSpacerPayload";
    /**
     * Added to the highest sibling elevation so the moved item draws on top.
     */
    public static final float elevationStep = 0.01f;

    /**
     * Set only when the attached view is an HwRecyclerView, and null while detached.
     */
    public HwRecyclerView recyclerView;

    /**
     * A result of -1 puts the position in no card (type 4). Equal ids at adjacent positions join
     * one card.
     */
    public abstract int getGroupId(int position);

    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    // Card types: 0 single, 1 top, 2 middle, 3 bottom, 4 none.
    private int computeCardType(int position) {
        // The card type is derived from the group ids of the previous and next positions. With ids
        // [5,5,5,7], positions 0 to 3 give types 1, 2, 3 and 0: top, middle, bottom, and a single
        // card for the lone 7.
        int groupId = getGroupId(position);
        if (groupId == -1) {
            return 4;
        }

        // Both neighbours are bounds-checked against the item count. The first and last positions
        // therefore compare with one side only.
        int count = getItemCount();
        int preNum = position - 1;
        int nextNum = position + 1;
        if (preNum < 0) {
            if (nextNum >= count) {
                return 0;
            } else {
                return (getGroupId(position) == getGroupId(nextNum))
                    ? 1 : 0;
            }
        } else {
            if (nextNum >= count) {
                return (getGroupId(preNum) == getGroupId(position))
                    ? 3 : 0;
            }
            if (getGroupId(preNum) == getGroupId(position)) {
                return (getGroupId(position) == getGroupId(nextNum))
                    ? 2 : 3;
            } else {
                return (getGroupId(position) == getGroupId(nextNum))
                    ? 1 : 0;
            }
        }
    }

    public final int getCardGroupId(int position) {
        return getGroupId(position);
    }

    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The reference is cleared only for the view it came from, so detaching from a different
        // RecyclerView leaves it in place.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getCardType(int position) {
        return computeCardType(position);
    }

    /**
     * Moves the item
     *
     * @param fromPosition the from position
     * @param toPosition the target position
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void moveCardItem(int fromPosition, int toPosition) {
        if (recyclerView == null) {
            Log.w(logTag, "Recyclerview is null");
            return;
        }

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (!(itemAnimator instanceof HnCardItemAnimator)) {
            Log.w(logTag, "The itemAnimator is not HnCardItemAnimator");
            return;
        }

        ((HnCardItemAnimator) itemAnimator).setChangeDuration(fromPosition, toPosition);
        // The current elevation is stored under a view tag before the view is raised, so the
        // earlier value stays available.
        View startView = recyclerView.findViewHolderForAdapterPosition(fromPosition).itemView;
        float elevation = startView.getElevation();
        startView.setTag(R.id.card_effect_item_previous_elevation, elevation);
        startView.setElevation(recyclerView.findMaxElevation(startView) + elevationStep);
        // The move is reported as adjacent steps. From 2 to 5 this is (2,3), (3,4), (4,5); from 5
        // to 2 it is (5,4), (4,3), (3,2).
        for (int i = 0; i < Math.abs(fromPosition - toPosition); i++) {
            int from = fromPosition < toPosition ? fromPosition + i : fromPosition - i;
            int to = fromPosition < toPosition ? fromPosition + i + 1 : fromPosition - i - 1;
            this.notifyItemMoved(from, to);
        }

        // The items just outside the moved range and the whole range are refreshed, because their
        // card types depend on new neighbours. From 2 to 5 this refreshes 1, 6, and 2 through 5.
        notifyItemChanged(Math.min(fromPosition, toPosition) - 1);
        notifyItemChanged(Math.max(fromPosition, toPosition) + 1);
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
    }

    @Override
    public int getInsetStartOffset() {
        return 0;
    }

    @Override
    public int getInsetEndOffset() {
        return 0;
    }

    @Override
    public int getDividerPaddingStart(int position) {
        return -1;
    }

    @Override
    public int getDividerPaddingEnd(int position) {
        return -1;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked against the spacer marker.
        if (!payloads.isEmpty() && CARD_SPACER_PAYLOAD.equals(payloads.get(0))) {
            Log.i(logTag, "Card spacer payload.");
            return;
        }
        // The base adapter forwards to the two-argument bind, where the card background is drawn.
        super.onBindViewHolder(holder, position, payloads);
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!isCardEffectEnable()) {
            Log.i(logTag, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            Log.e(logTag, "Failed to obtain HwRecyclerView.");
            return;
        }
        if (holder.itemView != null) {
            // The bound position is saved on the view for use outside this bind.
            holder.itemView.setTag(R.id.save_card_item_position, position);
        }
        int cardType;
        // The simple card effect draws every item as a middle card (type 2), whatever its group.
        if (recyclerView.isSimpleCardEffectEnable()) {
            cardType = 2;
        } else {
            cardType = getCardType(position);
        }
        HnCardEffectUtils.drawCardBackground(holder.itemView, cardType, this, position,
            recyclerView.getCardDrawableId());
    }

    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        } else {
            Log.e(logTag, "The attached recyclerview is not HwRecyclerView, recyclerview = " + recyclerView);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }
}
