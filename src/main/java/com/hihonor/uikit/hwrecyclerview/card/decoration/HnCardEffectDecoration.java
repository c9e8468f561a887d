/*
 * Paints card backgrounds for the visible children of a HwRecyclerView in the decoration pass,
 * before the children themselves are drawn. It goes ahead only when the adapter is an
 * HnCardPreferenceGroupAdapter that allows the card effect by decoration; otherwise it logs and
 * draws nothing. For each child it turns off the holder's preference dividers and resolves the
 * child's card type through the adapter. It then hands the child, type, adapter, position and the
 * view's card drawable id to HnCardEffectUtils.drawCardBackground.
 */
package com.hihonor.uikit.hwrecyclerview.card.decoration;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.card.adapter.HnCardPreferenceGroupAdapter;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * Draws the card effect background of the children of a {@link HwRecyclerView}.
 *
 */
public class HnCardEffectDecoration extends RecyclerView.ItemDecoration {
    public static final String EFFECT_LOG_TAG = "HnCardEffectDecoration";

    /**
     * Implement this method to draw the card effect  background on the canvas before the children of RecyclerView are drawn.
     *
     * @param canvas Canvas, a {@link RecyclerView} will draw all of its decorations and children to the canvas.
     * @param recyclerView RecyclerView
     * @param state RecyclerView.State
     */
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Both type checks guard the later casts of the adapter and of the RecyclerView, so a
        // plain RecyclerView or another adapter returns here instead of throwing.
        if (!(adapter instanceof HnCardPreferenceGroupAdapter) || !(recyclerView instanceof HwRecyclerView)) {
            Log.e(EFFECT_LOG_TAG, "Out of use HwRecyclerview or HnCardPreferenceGroupAdapter.");
            return;
        }

        HnCardPreferenceGroupAdapter preferenceGroupAdapter = (HnCardPreferenceGroupAdapter) adapter;
        if (!preferenceGroupAdapter.isApplyCardEffectByDecoration()) {
            Log.w(EFFECT_LOG_TAG, "Not allow to apply card effect by decoration.");
            return;
        }

        final int childCount = recyclerView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = recyclerView.getChildAt(index);
            if (child == null) {
                continue;
            }
            int position = recyclerView.getChildAdapterPosition(child);
            // The holder is found again from the adapter position, so a child whose position
            // cannot be resolved keeps its divider settings.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            // Divider drawing is disabled above and below for each preference holder reached here
            // before its card background is drawn.
            if (holder instanceof PreferenceViewHolder) {
                ((PreferenceViewHolder) holder).setDividerAllowedAbove(false);
                ((PreferenceViewHolder) holder).setDividerAllowedBelow(false);
            }

            Preference preference = preferenceGroupAdapter.getItem(position);
            int cardType;
            // A missing item, or one with no parent group, falls back to card type -1, which is
            // still passed on to drawCardBackground.
            if (preference != null && preference.getParent() != null) {
                cardType = preferenceGroupAdapter.getCardType(position);
            } else {
                Log.w(EFFECT_LOG_TAG, "preference or its parent is null.");
                cardType = -1;
            }
            // The drawable id comes from the view each time, so changing it on the HwRecyclerView
            // takes effect on the next draw.
            int cardDrawableId = ((HwRecyclerView) recyclerView).getCardDrawableId();
            HnCardEffectUtils.drawCardBackground(child, cardType, preferenceGroupAdapter, position, cardDrawableId);
        }
    }
}
