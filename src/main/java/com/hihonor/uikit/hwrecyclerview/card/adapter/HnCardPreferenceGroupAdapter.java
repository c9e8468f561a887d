/*
 * Adapts a preference hierarchy to card drawing, taking each item's card type and divider padding
 * from preferences that implement HnPreferenceCardCallBack. Any other preference yields -1.
 * Binding first runs the normal preference bind. For card preferences it then turns off the
 * preference dividers and draws the card background. It also tags the view with the previous card
 * type when that type changed and the animator is HnCardDefaultItemAnimator. A hierarchy change
 * also schedules the parent category's sync runnable, and the HwRecyclerView reference follows
 * attach and detach.
 */
package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * The CardPreferenceGroupAdapter.
 */
@SuppressLint("RestrictedApi")
public class HnCardPreferenceGroupAdapter extends PreferenceGroupAdapter implements HnCardTypeCallBack {
    public static final String logTag = "HnCardPreferenceGroupAdapter";

    public HwRecyclerView recyclerView;

    /**
     * The construction of card PreferenceGroup adapter.
     *
     * @param preferenceGroup The preferenceGroup
     */
    public HnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    @Override
    public final int getCardType(int position) {
        // A preference that does not implement the card callback is reported as type -1.
        Preference preference = this.getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getCardType();
        }
        return -1;
    }

    @Override
    public final int getDividerPaddingStart(int position) {
        // Divider padding is delegated to the preference in the same way, with -1 for other
        // preferences.
        Preference preference = this.getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingStart();
        }
        return -1;
    }

    @Override
    public final int getDividerPaddingEnd(int position) {
        Preference preference = this.getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) preference).getDividerPaddingEnd();
        }
        return -1;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    @Override
    public int getInsetStartOffset() {
        return 0;
    }

    @Override
    public int getInsetEndOffset() {
        return 0;
    }

    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Any other RecyclerView is only logged, and the stored reference keeps its earlier value.
        if (!(recyclerView instanceof HwRecyclerView)) {
            Log.e(logTag, "The attached recyclerview is no HwRecyclerView, recyclerview = " + recyclerView);
        } else {
            this.recyclerView = (HwRecyclerView) recyclerView;
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The reference is cleared only when it was taken from this view.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Called when a Preference has been changed, and the hierarchy must be rebound.
     *
     * @param preference The preference that has changed.
     */
    @Override
    public void onPreferenceHierarchyChange(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (parent instanceof HnCardPreferenceCategory) {
            HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;
            // Removing the pending copy before posting means several changes before the handler
            // runs lead to one sync, not one per change.
            category.mHandler.removeCallbacks(category.mSyncRunnable);
            category.mHandler.post(category.mSyncRunnable);
        }
        super.onPreferenceHierarchyChange(preference);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        // A tag left from an earlier bind is cleared, so only a change found in this bind is
        // recorded.
        if (holder.itemView.getTag(R.id.update_item_card_type) != null) {
            holder.itemView.setTag(R.id.update_item_card_type, null);
        }

        // The type is read from the existing background before super.onBindViewHolder, so it
        // reflects the item's previous binding; -1 means the background was not a card drawable.
        int cardType = -1;
        Drawable background = holder.itemView.getBackground();
        if (background instanceof HnCardDrawable) {
            cardType = ((HnCardDrawable) background).getCardType();
        }

        super.onBindViewHolder(holder, position);
        if (!isCardEffectEnable()) {
            Log.i(logTag, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            Log.e(logTag, "Failed to obtain HwRecyclerView.");
            return;
        }
        // When decorations apply the card effect, the adapter draws no background itself.
        if (isApplyCardEffectByDecoration()) {
            Log.i(logTag, "Apply card effect by decoration.");
            return;
        }

        Preference preference = this.getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.setTag(R.id.save_card_item_position, position);
            }
            HnPreferenceCardCallBack preferenceCardCallBack = (HnPreferenceCardCallBack) preference;
            int targetCardType;
            // With the simple card effect, every card preference is drawn as a middle card (type
            // 2).
            if (recyclerView.isSimpleCardEffectEnable()) {
                targetCardType = 2;
            } else {
                targetCardType = preferenceCardCallBack.getCardType();
            }

            // The old type is tagged only when it is known and differs. For example, an item that
            // was a top card (1) and is now a middle card (2) is tagged with 1, and only under
            // HnCardDefaultItemAnimator.
            if (itemView != null && cardType != -1 && cardType != targetCardType
                && recyclerView.getItemAnimator() instanceof HnCardDefaultItemAnimator) {
                itemView.setTag(R.id.update_item_card_type, cardType);
            }

            // Built-in preference dividers are turned off for card items before their card
            // background is drawn.
            holder.setDividerAllowedAbove(false);
            holder.setDividerAllowedBelow(false);
            HnCardEffectUtils.drawCardBackground(holder.itemView, targetCardType, this, position,
                recyclerView.getCardDrawableId());
        }
    }
}
