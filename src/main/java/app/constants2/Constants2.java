/*
 * Named int, float and double constants, each name spelling out its value, so other code can use
 * names in place of bare literals.
 */
package app.constants2;

/**
 * These are compile-time constants, so Java copies their values into the code that uses them;
 * after a value changes, that code must be recompiled.
 */
public class Constants2 {

  public static final int INT_1 = 1;

  public static final int INT_NEG_1 = -1;

  public static final float FLOAT_NEG_1_0 = -1.0f;

  public static final float FLOAT_1_0 = 1.0f;

  /**
   * Equals 1e-8, small enough to serve as a tolerance when comparing doubles.
   */
  public static final double DOUBLE_TINY = 0.00000001;

  public static final float FLOAT_2_0 = 2.0f;

  public static final float FLOAT_0_5 = 0.5f;

  /**
   * 0.3f is stored as the nearest float, so it is not exactly equal to the double 0.3.
   */
  public static final float FLOAT_0_3 = 0.3f;

  public static final float FLOAT_NEG_0_5 = -0.5f;

  public static final float FLOAT_0_25 = 0.25f;

  public static final float FLOAT_NEG_90 = -90.0f;

  public static final float FLOAT_90 = 90.0f;

  /**
   * Holds the same value as FLOAT_90; the two names can be used interchangeably.
   */
  public static final float FLOAT_90_ALT = 90.0f;

  public static final float FLOAT_NEG_30 = -30.0f;

  public static final float FLOAT_30 = 30.0f;

  public static final int INT_200 = 200;

  public static final int INT_300 = 300;

  public static final double DOUBLE_0_5 = 0.5;

  public static final double DOUBLE_0_45 = 0.45;

  public static final double DOUBLE_1_5 = 1.5;

  public static final float FLOAT_1_5 = 1.5f;

  public static final double DOUBLE_3_5 = 3.5;

  /**
   * Written in hex, but equal to INT_255_ALT (255).
   */
  public static final int INT_255 = 0xFF;

  public static final int INT_1000000 = 1000000;

  public static final int INT_64 = 64;

  public static final int INT_255_ALT = 255;

  public static final int INT_20 = 20;

  public static final int INT_100 = 100;

  public static final int INT_128 = 128;

  public static final int INT_180 = 180;

  public static final int INT_2 = 2;

  public static final int INT_32 = 32;

  public static final int INT_24 = 24;

  public static final int INT_29 = 29;

  public static final int INT_3 = 3;

  public static final int INT_16 = 16;

  public static final int INT_NEG_16 = -16;

  public static final int INT_160 = 160;

  public static final int INT_108 = 108;

  public static final int INT_70 = 70;

  public static final int INT_28 = 28;

  public static final int INT_18 = 18;

  public static final int INT_4 = 4;

  public static final int INT_8 = 8;

  public static final int INT_7 = 7;

  public static final double DOUBLE_0_8 = 0.8;

  public static final int INT_9 = 9;

  public static final int INT_13 = 13;

  public static final int INT_14 = 14;

  public static final int INT_15 = 15;

  public static final int INT_19 = 19;

  public static final int INT_5 = 5;

  public static final int INT_6 = 6;

}
