/*
 * Preference category that serves as the card container for its children: those with card type -1
 * read this category's card type (4 or 1) to pick their position in the card. It keeps its own
 * card type and divider paddings in a CardEffectPolicy, defaulting the type to 1 instead of -1.
 * Each hierarchy change posts one deferred sync that records the previous and current first and
 * last visible children.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * The HnCardPreferenceCategory class
 */
public class HnCardPreferenceCategory extends PreferenceCategory implements HnPreferenceCardCallBack {
    public static final String TAG = "HnCardPreferenceCategory";

    @NonNull
    public CardEffectPolicy cardPolicy;

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the category; building it on a thread without a looper throws.
     */
    public Handler mHandler = new Handler();

    public Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncVisiblePreferences(HnCardPreferenceCategory.this);
        }
    };

    /**
     * Filled only by the posted sync, so these fields lag the hierarchy until that runnable has
     * run; either is null when no child is visible. CardEffectPolicy computes the children's
     * positions from the group directly, not from these fields.
     */
    public Preference mFirstVisiblePreference;

    public Preference mLastVisiblePreference;

    /**
     * Values from before the most recent sync.
     */
    public Preference mOldFirstVisiblePreference;

    public Preference mOldLastVisiblePreference;

    /**
     * the constructor of HnCardPreferenceCategory.
     *
     * @param context the context
     * @param attrs the attribute
     * @param defStyleAttr the default style attribute
     * @param defStyleRes the default style resource
     */
    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference, defStyleAttr,
                defStyleRes);
        // Defaults to 1: children with type -1 then get 2, and the last visible one gets 3. When
        // set to 4, a sole visible child gets 0 and the first of several gets 1.
        int cardType = typedArray
                .getInt(R.styleable.HwCardPreference_hnCardType, 1);
        int paddingStart = typedArray
                .getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        typedArray.recycle();

        cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardPreferenceCategoryStyle);
    }

    public HnCardPreferenceCategory(Context context) {
        this(context, null);
    }

    public static Context wrapWithTheme(Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardPreferenceCategory);
    }

    public void setCardType(int cardType) {
        cardPolicy.setCardType(cardType);
        notifyChanged();
    }

    @Override
    public final int getCardType() {
        return cardPolicy.getCardType();
    }

    public void setDividerPaddingStart(int dividerPaddingStart) {
        cardPolicy.setDividerPaddingStart(dividerPaddingStart);
        notifyChanged();
    }

    @Override
    public final int getDividerPaddingStart() {
        return cardPolicy.getDividerPaddingStart();
    }

    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        cardPolicy.setDividerPaddingEnd(dividerPaddingEnd);
        notifyChanged();
    }

    @Override
    public final int getDividerPaddingEnd() {
        return cardPolicy.getDividerPaddingEnd();
    }

    @Override
    public void notifyHierarchyChanged() {
        // Dropping any pending sync first means several changes before the handler runs lead to
        // one update instead of several.
        mHandler.removeCallbacks(mSyncRunnable);
        mHandler.post(mSyncRunnable);
        // The superclass is notified right away; the visible-child fields catch up only when the
        // posted runnable runs.
        super.notifyHierarchyChanged();
    }

    /**
     * update visible preferences
     */
    private void updateVisiblePreferences() {
        // Current values must move into the old fields before they are overwritten.
        mOldFirstVisiblePreference = mFirstVisiblePreference;
        mOldLastVisiblePreference = mLastVisiblePreference;
        mFirstVisiblePreference = cardPolicy.getFirstVisiblePreference(this);
        mLastVisiblePreference = cardPolicy.getLastVisiblePreference(this);
    }

    public static void syncVisiblePreferences(HnCardPreferenceCategory category) {
        category.updateVisiblePreferences();
    }
}
