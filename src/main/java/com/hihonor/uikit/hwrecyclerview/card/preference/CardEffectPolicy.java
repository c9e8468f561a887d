package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * The CardEffectPolicy class
 */
public final class CardEffectPolicy {
    public static final String TAG = "HnCardEffectPreferencePolicy";

    /**
     * -1 means the position is derived from the parent on each getCardType call. Any other value
     * is returned exactly as stored.
     */
    public int cardType;

    public int dividerPaddingStart;

    public int dividerPaddingEnd;

    @NonNull
    public Preference preference;

    /**
     * the constructor of CardEffectPolicy.
     *
     * @param preference the preference
     * @param cardType the card type
     * @param paddingStart the divider padding start
     * @param paddingEnd the divider padding end
     */
    public CardEffectPolicy(@NonNull Preference preference, int cardType, int paddingStart, int paddingEnd) {
        this.preference = preference;
        this.cardType = cardType;
        this.dividerPaddingStart = paddingStart;
        this.dividerPaddingEnd = paddingEnd;

        Log.i(TAG, "card type = " + this.cardType);
    }

    /**
     * Resolve cardPosition by preference's parent.
     *
     * @return card type
     */
    private int resolveCardPosition() {
        // first 判断是否ParentGroup
        PreferenceGroup parentGroup = preference.getParent();
        // A null parent also fails instanceof, so a preference not yet added to a group resolves
        // to 0.
        if (!(parentGroup instanceof HnCardPreferenceCategory)) {
            return 0;
        } else {
            // second 判断Preference是否持有有效的卡片信息
            if (preference instanceof HnPreferenceCardCallBack) {
                HnCardPreferenceCategory category = (HnCardPreferenceCategory) parentGroup;

                // Nothing is cached: each call scans the category's children twice.
                return computeCardPosition(category);
            }
        }

        return 0;
    }

    /**
     * Set card type
     *
     * @param cardType card type
     */
    public void setCardType(int cardType) {
        // An equal value returns early, but the owning preference still calls notifyChanged.
        if (this.cardType == cardType) {
            return;
        }

        this.cardType = cardType;
    }

    /**
     * Set divider end padding
     *
     * @param paddingEnd divider end padding
     */
    public void setDividerPaddingEnd(int paddingEnd) {
        if (this.dividerPaddingEnd == paddingEnd) {
            return;
        }

        this.dividerPaddingEnd = paddingEnd;
    }

    /**
     * Set divider start padding
     *
     * @param paddingStart divider start padding
     */
    public void setDividerPaddingStart(int paddingStart) {
        if (this.dividerPaddingStart == paddingStart) {
            return;
        }

        this.dividerPaddingStart = paddingStart;
    }

    /**
     * Get card type; -1 means the type is resolved from the parent category
     *
     * @return card type
     */
    public int getCardType() {
        // This logs on every call, and a card type of -1 is recomputed on every call.
        Log.i(TAG, "mCardType = " + this.cardType);
        if (this.cardType == -1) {
            return resolveCardPosition();
        } else {
            return this.cardType;
        }
    }

    /**
     * Get divider end padding
     *
     * @return end padding, by px
     */
    public int getDividerPaddingEnd() {
        return this.dividerPaddingEnd;
    }

    /**
     * Get divider start padding
     *
     * @return start padding, by px
     */
    public int getDividerPaddingStart() {
        return this.dividerPaddingStart;
    }

    /**
     * Get the last visible preference child by group
     *
     * @param group the preference group
     *
     * @return the last visible preference
     */
    @Nullable
    public Preference getLastVisiblePreference(@NonNull PreferenceGroup group) {
        // Scans from the end. Returns null when the group is empty or every child is hidden.
        for (int i = group.getPreferenceCount() - 1; i >= 0; i--) {
            Preference preference = group.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }
        return null;
    }

    /**
     * Get the card position of the preference.
     *
     * @param category the preference category
     *
     * @return the card position
     */
    private int computeCardPosition(@NonNull HnCardPreferenceCategory category) {
        Preference firstVisiblePreference = this.getFirstVisiblePreference(category);
        Preference lastVisiblePreference = this.getLastVisiblePreference(category);

        // This reads the category's own type, which resolves through the category's own parent if
        // it is -1. Example: with visible A, hidden B and visible C, A gets 1, B gets 2 and C gets
        // 3. A lone visible child gets 0.
        if (category.getCardType() == 4) {
            if (this.preference == firstVisiblePreference && this.preference == lastVisiblePreference) {
                return 0;
            } else if (this.preference == firstVisiblePreference) {
                return 1;
            } else if (this.preference == lastVisiblePreference) {
                return 3;
            } else {
                return 2;
            }
        } else if (category.getCardType() == 1) {
            // Type 1 never yields 0 or 1. The last visible child gets 3, and every other child,
            // hidden ones included, gets 2.
            if (this.preference == lastVisiblePreference) {
                return 3;
            } else {
                return 2;
            }
        } else {
            // Any other category type, including -1 resolved to 0, ends here and falls through to
            // 0.
            Log.e(TAG, "HnCardPreferenceCategory card type is wrong.");
        }

        return 0;
    }

    /**
     * Get the first visible preference child by group
     *
     * @param group the preference group
     *
     * @return the first visible preference
     */
    @Nullable
    public Preference getFirstVisiblePreference(@NonNull PreferenceGroup group) {
        // Returns null when the group is empty or every child is hidden. In that case no child
        // matches, so under type 4 every child gets 2.
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference preference = group.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }
        return null;
    }
}
