package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.SwitchPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * The HnCardSwitchPreference class
 */
public class HnCardSwitchPreference extends SwitchPreference implements HnPreferenceCardCallBack {
    public static final String TAG = "HnCardSwitchPreference";

    @NonNull
    public CardEffectPolicy cardPolicy;

    /**
     * the constructor of HnCardSwitchPreference.
     *
     * @param context the context
     * @param attrs the attribute
     * @param defStyleAttr the default style attribute
     * @param defStyleRes the default style resource
     */
    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference, defStyleAttr,
                defStyleRes);
        // -1 leaves the type unset, so CardEffectPolicy.getCardType derives the position from a
        // parent HnCardPreferenceCategory on each call.
        int cardType = typedArray
                .getInt(R.styleable.HwCardPreference_hnCardType, -1);
        // A missing attribute leaves -1 stored unchanged, and getDividerPaddingStart/End then
        // return -1.
        int paddingStart = typedArray
                .getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // All three values are read before recycling, and the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();

        cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardSwitchPreference(Context context, AttributeSet attrs) {
        // The shorter constructors all end here, with this class's default style attribute and
        // defStyleRes 0.
        this(context, attrs, R.attr.hnCardSwitchPreferenceStyle);
    }

    public HnCardSwitchPreference(Context context) {
        this(context, null);
    }

    public static Context wrapWithTheme(Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardSwitchPreference);
    }

    /**
     * notifyChanged runs even when the policy ignores an equal value, so a bound view always
     * rebinds.
     */
    public void setCardType(int cardType) {
        cardPolicy.setCardType(cardType);
        notifyChanged();
    }

    /**
     * Final, so subclasses cannot bypass the policy, including its resolution of -1 from the
     * parent category.
     */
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
}
