package com.hihonor.uikit.hwrecyclerview.card.preference;

/**
 * Card information a preference gives for itself (see HnCardTypeCallBack for the card types).
 */
public interface HnPreferenceCardCallBack {
    /**
     * Get the card type
     *
     * @return card type
     */
    int getCardType();

    /**
     * Get the divider start padding, -1 for the default
     *
     * @return padding in px
     */
    int getDividerPaddingStart();

    /**
     * Get the divider end padding, -1 for the default
     *
     * @return padding in px
     */
    int getDividerPaddingEnd();
}
