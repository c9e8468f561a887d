/*
 * Drawable that paints an item's slice of a card. The adapter side sets the card type, insets and
 * divider padding, and each setter invalidates. draw recomputes the card rectangle from the
 * current bounds every time, clips the fill to a rounded path, then draws the divider outside the
 * clip. The path, rectangle and radii array are reused across draws rather than allocated per
 * frame.
 */
package com.hihonor.uikit.hwrecyclerview.card.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LayoutDirection;

/**
 * Background of one item of a card list: the fill drawable clipped to the item's part of the
 * card, rounded at the top for types 0 and 1 and at the bottom for 0 and 3, with a divider below
 * top and middle items (types 1 and 2).
 */
public class HnCardDrawable extends Drawable {
    public static final int CARD_TYPE_SINGLE = 0;

    public static final int CARD_TYPE_TOP = 1;

    public static final int CARD_TYPE_MIDDLE = 2;

    public static final int CARD_TYPE_BOTTOM = 3;

    public final Drawable fill;

    /**
     * Used as both the x and y radius of every rounded corner.
     */
    public final float radius;

    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path clipPath = new Path();

    public final RectF cardRect = new RectF();

    /**
     * Four corner pairs in Path order (top-left, top-right, bottom-right, bottom-left), each as an
     * x then a y radius.
     */
    public final float[] radii = new float[8];

    /**
     * Values outside 0 to 3 get no rounding and no divider; the fill still draws as a plain
     * rectangle.
     */
    public int cardType;

    public int insetStart;

    public int insetEnd;

    public int dividerPaddingStart;

    public int dividerPaddingEnd;

    /**
     * Constructor
     *
     * @param fill the drawable filling the card
     * @param radius corner radius in px
     * @param dividerColor divider colour
     * @param dividerHeight divider height in px
     */
    public HnCardDrawable(Drawable fill, float radius, int dividerColor, float dividerHeight) {
        this.fill = fill;
        this.radius = radius;
        dividerPaint.setColor(dividerColor);
        // The stroke width doubles as the divider height; draw centres the line half a stroke
        // above the bottom.
        dividerPaint.setStrokeWidth(dividerHeight);
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
        // Each setter invalidates on its own, so one visible change can request several redraws.
        invalidateSelf();
    }

    /**
     * Set the card's start and end distance from the item edges
     *
     * @param start start inset in px
     * @param end end inset in px
     */
    public void setInsets(int start, int end) {
        insetStart = start;
        insetEnd = end;
        invalidateSelf();
    }

    /**
     * Set the divider's start and end distance from the card edges
     *
     * @param start start padding in px
     * @param end end padding in px
     */
    public void setDividerPadding(int start, int end) {
        dividerPaddingStart = start;
        dividerPaddingEnd = end;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean isRtl = getLayoutDirection() == LayoutDirection.RTL;
        // Insets are logical start and end, and in RTL the start is on the right, so they swap.
        // Example: bounds 0 to 1000 with start 24 and end 8 give, in RTL, left 8 and right 992.
        float left = bounds.left + (isRtl ? insetEnd : insetStart);
        float right = bounds.right - (isRtl ? insetStart : insetEnd);
        cardRect.set(left, bounds.top, right, bounds.bottom);
        // A single card rounds all four corners; a top card rounds only the top, a bottom card
        // only the bottom, and a middle card none.
        float top = (cardType == CARD_TYPE_SINGLE || cardType == CARD_TYPE_TOP) ? radius : 0;
        float bottom = (cardType == CARD_TYPE_SINGLE || cardType == CARD_TYPE_BOTTOM) ? radius : 0;
        radii[0] = top;
        radii[1] = top;
        radii[2] = top;
        radii[3] = top;
        radii[4] = bottom;
        radii[5] = bottom;
        radii[6] = bottom;
        radii[7] = bottom;
        // Reset before adding, otherwise shapes from earlier draws would pile up in the reused
        // path.
        clipPath.reset();
        clipPath.addRoundRect(cardRect, radii, Path.Direction.CW);
        // Saved so the clip limits only the fill; the divider is drawn after the restore.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // The fill is sized to the inset card, not the full bounds, so its own content lines up
        // with the clipped shape.
        fill.setBounds((int) left, bounds.top, (int) right, bounds.bottom);
        fill.draw(canvas);
        canvas.restoreToCount(save);
        if (cardType == CARD_TYPE_TOP || cardType == CARD_TYPE_MIDDLE) {
            // Lifting the line by half the stroke keeps all of it inside the bounds: a 1px divider
            // with bottom 100 is centred at y 99.5.
            float y = bounds.bottom - dividerPaint.getStrokeWidth() / 2;
            // Divider paddings swap in RTL like the insets and are measured from the card edges,
            // not from the bounds.
            float startX = left + (isRtl ? dividerPaddingEnd : dividerPaddingStart);
            float endX = right - (isRtl ? dividerPaddingStart : dividerPaddingEnd);
            canvas.drawLine(startX, y, endX, y, dividerPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both the fill and the divider, so a fading item dims as one.
        fill.setAlpha(alpha);
        dividerPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the fill; the divider paint keeps its own colour.
        fill.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because rounded corners leave pixels uncovered whatever the fill.
        return PixelFormat.TRANSLUCENT;
    }
}
