/*
 * Applies card backgrounds to item views from an adapter's HnCardTypeCallBack. drawCardBackground
 * either removes a card background, reuses the HnCardDrawable already on the view, or builds one
 * with a fill taken from a drawable resource or a colour. It then pushes the adapter's insets,
 * divider paddings and the type into it, the type last.
 */
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

/**
 * Draws card backgrounds on item views.
 */
public class HnCardEffectUtils {
    public static final String TAG = "HnCardEffectUtils";

    public static final float CARD_RADIUS_DP = 16.0F;

    public static final float DIVIDER_PADDING_DP = 16.0F;

    /**
     * ARGB with alpha 0x1A: a translucent black.
     */
    public static final int DIVIDER_COLOR = 0x1A000000;

    /**
     * Sets a card background of the given type on the view, or reuses the one it has. Types other
     * than 0 to 3 (4 none, -1 unknown) take a card background off the view.
     *
     * @param view the item view
     * @param cardType the card type
     * @param callBack the adapter, for insets, divider paddings and colour
     * @param position the adapter position
     * @param cardDrawableId drawable filling the card, 0 for a plain colour
     */
    public static void drawCardBackground(View view, int cardType, HnCardTypeCallBack callBack, int position,
        int cardDrawableId) {
        if (view == null || callBack == null) {
            Log.w(TAG, "drawCardBackground: view or callBack is null");
            return;
        }
        Drawable background = view.getBackground();
        // Only an HnCardDrawable is removed; any other background on the view is kept.
        if (cardType < HnCardDrawable.CARD_TYPE_SINGLE || cardType > HnCardDrawable.CARD_TYPE_BOTTOM) {
            if (background instanceof HnCardDrawable) {
                view.setBackground(null);
            }
            return;
        }
        HnCardDrawable cardDrawable;
        // Reuse keeps the fill chosen when the drawable was made, so a different cardDrawableId or
        // theme flag has no effect on a recycled view.
        if (background instanceof HnCardDrawable) {
            cardDrawable = (HnCardDrawable) background;
        } else {
            Context context = view.getContext();
            // The radius is 16dp converted to px and the divider is 1px high; the dp conversion
            // uses the view's display density.
            cardDrawable = new HnCardDrawable(createFill(context, cardDrawableId, callBack.isNeedSetInterfaceColor()),
                dpToPx(context, CARD_RADIUS_DP), DIVIDER_COLOR, 1.0F);
            view.setBackground(cardDrawable);
        }
        // Example: at density 2.75, 16dp is 44px, which is used for any side the adapter reports
        // as negative.
        int defaultPadding = (int) dpToPx(view.getContext(), DIVIDER_PADDING_DP);
        int paddingStart = callBack.getDividerPaddingStart(position);
        int paddingEnd = callBack.getDividerPaddingEnd(position);
        cardDrawable.setInsets(callBack.getInsetStartOffset(), callBack.getInsetEndOffset());
        cardDrawable.setDividerPadding(paddingStart < 0 ? defaultPadding : paddingStart,
            paddingEnd < 0 ? defaultPadding : paddingEnd);
        // The type is set last; by the redraw that follows, the insets and paddings are already in
        // place.
        cardDrawable.setCardType(cardType);
    }

    private static Drawable createFill(Context context, int cardDrawableId, boolean isThemeColor) {
        // A resource id of 0, or one that resolves to null, falls through to a plain colour.
        if (cardDrawableId != 0) {
            Drawable drawable = context.getDrawable(cardDrawableId);
            if (drawable != null) {
                // mutate gives this background its own state, so setAlpha on one card does not
                // change others that share the resource.
                return drawable.mutate();
            }
        }
        int color = Color.WHITE;
        if (isThemeColor) {
            // The theme's floating background colour, or white when the theme does not define it.
            TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackgroundFloating});
            color = array.getColor(0, Color.WHITE);
            array.recycle();
        }
        return new ColorDrawable(color);
    }

    private static float dpToPx(Context context, float dp) {
        // dp times the display density; for example, 16dp at density 3 is 48px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
