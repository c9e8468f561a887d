/*
 * Makes the preference list diff treat an item as changed when it moves into or out of the first
 * or last visible slot of its card category. The base comparison still decides item identity and
 * ordinary content equality. The shape check reads four fields of the parent
 * HnCardPreferenceCategory: current and old first and old last visible preference. Their values
 * when the diff runs decide whether the item is rebound.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;

/**
 * SimplePreferenceComparisonCallback that reports a preference as changed when it becomes or stops being
 * the first or last visible preference of its card category.
 */
public class HnSimplePreferenceComparisonCallback extends PreferenceManager
        .SimplePreferenceComparisonCallback {
    /**
     * Identity is left to the base comparison, so only content equality gets the card-position
     * check.
     */
    @Override
    public boolean arePreferenceItemsTheSame(Preference p1, Preference p2) {
        return super.arePreferenceItemsTheSame(p1, p2);
    }

    @Override
    public boolean arePreferenceContentsTheSame(Preference p1, Preference p2) {
        // Only p1's parent and slot fields are examined; p2 reaches the base comparison alone.
        PreferenceGroup parent = p1.getParent();
        if (parent instanceof HnCardPreferenceCategory) {
            HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;
            // Both fields must be set. If the old last was A and the new last is B, then p1 == A
            // and p1 == B each return false, so both items rebind.
            if (category.mLastVisiblePreference != null && category.mOldLastVisiblePreference != null
                    && (
                    (category.mLastVisiblePreference == p1 && category.mOldLastVisiblePreference != p1)
                            || (category.mLastVisiblePreference != p1
                            && category.mOldLastVisiblePreference == p1)
            )
            ) {
                return false;
            }
            if (category.mFirstVisiblePreference != null && category.mOldFirstVisiblePreference != null
                    && (
                    (category.mFirstVisiblePreference == p1 && category.mOldFirstVisiblePreference != p1)
                            || (category.mFirstVisiblePreference != p1
                            && category.mOldFirstVisiblePreference == p1)
            )
            ) {
                return false;
            }
        }
        // No slot change was found, or the parent is not a card category.
        return super.arePreferenceContentsTheSame(p1, p2);
    }
}
