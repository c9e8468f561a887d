/*
 * Draws a tooltip-style bubble: one TextView inflated from a layout, with a filled, round-tipped
 * arrow painted below it in the tooltip background color. onMeasure lets LinearLayout measure the
 * text first. measureBubble then caches the text size, and the view's height is extended by
 * arrowMargin so the arrow fits underneath. onDraw builds the arrow path from those cached sizes.
 * arrowPosition chooses the placement: CENTER (0) centers the arrow, and any other value is the
 * tip's x in pixels, clamped against the corner radius before drawing.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnprogresschart.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * Bubble view.
 *
 */
public class HnBubbleLayout extends LinearLayout {
    /**
     * Default arrow direction
     */
    public static final int CENTER = 0;

    public static final float HALF_FLOAT = 0.5f;
    public static final int ARROW_WIDTH_DP = 16;
    public static final int ARROW_MARGIN_DP = 8;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int STROKE_WIDTH_DP = 1;
    public static final String TAG = "HnBubbleLayout";

    public TextView textView;
    /**
     * Zero means centered. Any other value is the arrow tip's x in pixels, and drawOffsetArrow
     * overwrites it with the clamped value.
     */
    public int arrowPosition;
    public Paint paint;
    public int bubbleWidth;
    public int bubbleHeight;
    public int backgroundColor;
    public int arrowWidth;
    public int arrowMargin;
    /**
     * Tooltip corner radius in pixels; the arrow tip is kept at least this far from the left edge.
     */
    public int minArrowOffset;
    public float arrowTop;
    public float density;
    public Path path;
    public int arrowStroke;
    public Context context;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public HnBubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HnBubbleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle Style Attr
     */
    public HnBubbleLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        // The superclass gets the theme-wrapped context, while initView reads attributes and
        // resources from the context as passed in. With a null context nothing is initialized and
        // textView stays null.
        super(applyBubbleTheme(context, defStyle), attrs, defStyle);
        if (context == null) {
            Log.e(TAG, "HnBubbleLayout: context is null");
            return;
        }
        initView(context, attrs, defStyle);
    }

    public static Context applyBubbleTheme(Context context, int defStyle) {
        return HwWidgetCompat.wrapContext(context, defStyle, R.style.Theme_Magic_HnBubbleLayout);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.HnBubbleLayout, defStyle,
            R.style.Widget_Magic_HnBubbleStyle);
        arrowPosition = typedArray.getInteger(R.styleable.HnBubbleLayout_hnDirection, CENTER);
        typedArray.recycle();

        initDimensions();
        initPaint();
        initTextView();

        // LinearLayout skips onDraw by default when it has no background; this enables it so the
        // arrow gets painted.
        setWillNotDraw(false);
    }

    private void initDimensions() {
        backgroundColor = context.getResources().getColor(R.color.magic_color_tooltips_bg);
        arrowWidth = dpToPx(ARROW_WIDTH_DP, density);
        arrowMargin = dpToPx(ARROW_MARGIN_DP, density);
        minArrowOffset = context.getResources().getDimensionPixelOffset(R.dimen.magic_corner_radius_tooltips);
        arrowStroke = dpToPx(STROKE_WIDTH_DP, density);
    }

    private int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44.0 + 0.5, truncated to 44; 1 dp
        // gives 3.25, truncated to 3.
        return (int) (dp * density + HALF_FLOAT);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    private void initTextView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; only the hnbubble_textview view is added as this layout's
        // child.
        View infoView = inflater.inflate(R.layout.hnbubblelayout_textview,
            null, false);
        textView = infoView.findViewById(R.id.hnbubble_textview);
        addView(textView);
    }

    private void measureBubble() {
        // Valid only after super.onMeasure has measured the TextView. The arrow occupies the
        // arrowMargin strip below the text, from arrowTop down to bubbleHeight.
        bubbleWidth = textView.getMeasuredWidth();
        bubbleHeight = textView.getMeasuredHeight() + arrowMargin;
        arrowTop = textView.getMeasuredHeight();
    }

    /**
     * Get the position at the bottom of the bubble.
     *
     * @return Int
     */
    public int getPosition() {
        return arrowPosition;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {
        if (arrowPosition == CENTER) {
            drawCenterArrow(canvas);
        } else {
            drawOffsetArrow(canvas);
        }
    }

    private void drawCenterArrow(Canvas canvas) {
        path.reset();
        // With width 200, arrowWidth 44, arrowStroke 3, text height 100 and arrowMargin 22, the
        // path runs from (78,100) to (97,119), curves through control (100,122) to (103,119), then
        // returns to (122,100). Integer division floors odd widths.
        path.moveTo((bubbleWidth - arrowWidth) / 2, arrowTop);
        path.lineTo(bubbleWidth / 2 - arrowStroke, bubbleHeight - arrowStroke);
        path.quadTo(bubbleWidth / 2, bubbleHeight, bubbleWidth / 2 + arrowStroke, bubbleHeight - arrowStroke);
        path.lineTo((bubbleWidth + arrowWidth) / 2, arrowTop);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawOffsetArrow(Canvas canvas) {
        // The clamped value persists in arrowPosition. With width 200, a 24 px corner radius and
        // arrowWidth 44, 10 becomes 24 and 190 becomes 200 - 24 - 22 = 154.
        if (arrowPosition < minArrowOffset) {
            arrowPosition = minArrowOffset;
        }
        if (arrowPosition > getWidth() - minArrowOffset) {
            arrowPosition = getWidth() - minArrowOffset - arrowWidth / DIRECTION_BOTTOM;
        }

        path.reset();
        path.moveTo(arrowPosition - arrowWidth / DIRECTION_BOTTOM, arrowTop);
        path.lineTo(arrowPosition - arrowStroke, bubbleHeight - arrowStroke);
        path.quadTo(arrowPosition, bubbleHeight, arrowPosition + arrowStroke, bubbleHeight - arrowStroke);
        path.lineTo(arrowPosition + arrowWidth / DIRECTION_BOTTOM, arrowTop);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureBubble();
        // Keeps LinearLayout's measured width but replaces the height with text height plus
        // arrowMargin.
        setMeasuredDimension(getMeasuredWidth(), bubbleHeight);
    }

    /**
     * Set the position at the bottom of the bubble.
     *
     * @param position int
     */
    public void setArrowPosition(int position) {
        arrowPosition = position;
        // Only a redraw is needed because the arrow position does not affect the measured size.
        invalidate();
    }

    /**
     * Set the text of the bubble.
     *
     * @param description String
     */
    public void setDescription(String description) {
        textView.setText(description);
    }
}
