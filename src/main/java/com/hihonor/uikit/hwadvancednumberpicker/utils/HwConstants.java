/*
 * Shared constants for the number picker: sizes, offsets, line counts, wheel states, text-size
 * steps, timing, colors and alpha values. Every field is a compile-time constant except the
 * double-tap delay.
 */
package com.hihonor.uikit.hwadvancednumberpicker.utils;

import android.view.ViewConfiguration;

public class HwConstants {
    public static final String MIN_LESS_TEN = "0";
    public static final int RIGHT_BOUNDS = 50;
    public static final int NUM_TEN = 10;
    public static final int MIN_WIDTH = 96;
    public static final int ARRAY_DEFAULT_LEN = 10;
    public static final int SIZE_UNSPECIFIED = -1;
    public static final float TOP_AND_BOTTOM_FADING_EDGE_STRENGTH = 0.9f;
    public static final int SELECTOR_DEFAULT_MIDDLE_ITEM_INDEX = 2;
    public static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300;
    public static final int UNSCALED_DEFAULT_SELECTION_DIVIDERS_DISTANCE = 40;
    public static final int UNSCALED_DEFAULT_SELECTION_DIVIDER_HEIGHT = 2;
    public static final int SELECTOR_MAX_FLING_VELOCITY_ADJUSTMENT = 3;
    public static final int SELECTOR_BOTTOM_OFFSET = 11;
    public static final int SELECTOR_TOP_OFFSET = 15;
    public static final int TIME_PICK_ADJUST_HEIGHT = 21;
    public static final int SYSTEM_TEXT_SIZE_100 = 100;
    public static final int SYSTEM_TEXT_SIZE_115 = 115;
    public static final int SYSTEM_TEXT_SIZE_130 = 130;
    public static final int PICKER_LINES_DEFAULT = 5;
    public static final int PICKER_LINES_LAND = 3;
    public static final int SELECTOR_WHEEL_STATE_SMALL = 1;
    public static final int SELECTOR_WHEEL_STATE_LARGE = 2;
    public static final int SELECTOR_WHEEL_STATE_NONE = 0;
    /**
     * 255 is the top of Android's 0–255 alpha range, that is, fully opaque.
     */
    public static final int SELECTOR_WHEEL_BRIGHT_ALPHA = 255;
    public static final int LINES_ABOVE_SELECTOR = 2;
    public static final int CHANGE_COLOR = 103;
    /**
     * In Android's ARGB packing the top byte 0xE5 gives an alpha of 229 out of 255, roughly 90%
     * opaque black.
     */
    public static final int DEFAULT_SECONDARY_COLOR = 0xE5000000;
    public static final int DEFAULT_SELECTOR_COLOR = 0xFF007DFF;
    /**
     * Deprecated, and holds the same value as DEFAULT_SECONDARY_COLOR.
     */
    @Deprecated
    public static final int DEFAULT_SLAVER_COLOR = 0xE5000000;
    public static final int UNITS_NUM = 1000;
    public static final double SELECTOR_TEXT_GAP_HEIGHT_PONIT = 1.7;
    /**
     * Read from ViewConfiguration when the class is initialised, so it holds the platform
     * double-tap timeout in milliseconds. Because it is not a compile-time constant, other classes
     * read it at run time rather than inlining it.
     */
    public static final int SHOW_INPUT_CONTROLS_DELAY_MILLIS = ViewConfiguration.getDoubleTapTimeout();
    public static final int TIMESPINNERLAND18_9 = 10;
    public static final float ALPHALIGHTPERCENT = 0.3f;

}
