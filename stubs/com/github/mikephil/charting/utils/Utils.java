// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// dp conversion and text measuring, handed on to Android.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Density comes from Resources.getSystem(), so dp conversions here work without MPAndroidChart's
 * Utils.init, which otherwise returns dp unchanged.
 */
public abstract class Utils {
    public static final double DEG2RAD = Math.PI / 180.0;
    public static final float FDEG2RAD = (float) (Math.PI / 180.0);

    private static final Rect TEXT_BOUNDS = new Rect();

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static float getLineSpacing(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.ascent - metrics.top + metrics.bottom;
    }

    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (Float.isInfinite(i)) {
            return 0;
        }
        return (int) Math.ceil(-Math.log10(i)) + 2;
    }

    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        }
        return Math.nextUp(d);
    }

    /**
     * Draws text so that the anchor (0..1 of width and height) sits at x, y, rotated by angleDegrees.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        Paint.Align originalAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = paint.getFontMetrics(null);
        paint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
        float width = paint.measureText(text);
        float drawOffsetX = -width * anchor.x;
        float drawOffsetY = -paint.getFontMetrics().ascent - lineHeight * anchor.y;
        // With a rotation the text turns about the anchor point itself; MPAndroidChart instead
        // centres the text on the point, rotates it there and shifts it by the rotated size times
        // the anchor's distance from 0.5.
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, drawOffsetX, drawOffsetY, paint);
            c.restore();
        } else {
            c.drawText(text, x + drawOffsetX, y + drawOffsetY, paint);
        }
        paint.setTextAlign(originalAlign);
    }
}
