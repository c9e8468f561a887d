package com.hihonor.uikit.hwrecyclerview.card;

/**
 * Card information an adapter gives for its items. Card types: 0 single, 1 top, 2 middle,
 * 3 bottom, 4 none; -1 means unknown.
 */
public interface HnCardTypeCallBack {
    /**
     * Get the card type of the item
     *
     * @param position adapter position
     * @return card type
     */
    int getCardType(int position);

    /**
     * Get the divider start padding of the item, -1 for the default
     *
     * @param position adapter position
     * @return padding in px
     */
    int getDividerPaddingStart(int position);

    /**
     * Get the divider end padding of the item, -1 for the default
     *
     * @param position adapter position
     * @return padding in px
     */
    int getDividerPaddingEnd(int position);

    /**
     * Whether card backgrounds are drawn at all
     *
     * @return true to draw cards
     */
    boolean isCardEffectEnable();

    /**
     * Whether HnCardEffectDecoration draws the cards instead of the adapter's bind
     *
     * @return true to draw by decoration
     */
    boolean isApplyCardEffectByDecoration();

    /**
     * Get the start inset of the card from the item edge
     *
     * @return inset in px
     */
    int getInsetStartOffset();

    /**
     * Get the end inset of the card from the item edge
     *
     * @return inset in px
     */
    int getInsetEndOffset();

    /**
     * Whether the card takes its colour from the theme
     *
     * @return true to use the theme colour
     */
    boolean isNeedSetInterfaceColor();
}
