// Stand-in for the Honor UI widget kit's floating capsule delete area (com.hihonor.uikit), not
// served by any registry: the larger background circle (delete red) behind the bin, drawn filling the view; its alpha
// (0..255, transparent at first) is animated through getAlphaAnimProp.
package com.hihonor.uikit.hnfloatingcapsule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class CapsuleDeleteBigCircleView extends View {
    public static final int CIRCLE_COLOR = 0xFFE84026;

    private static final Property<CapsuleDeleteBigCircleView, Integer> ALPHA_PROPERTY =
            new Property<CapsuleDeleteBigCircleView, Integer>(Integer.class, "circleAlpha") {
                @Override
                public Integer get(CapsuleDeleteBigCircleView view) {
                    return view.getCircleAlpha();
                }

                @Override
                public void set(CapsuleDeleteBigCircleView view, Integer value) {
                    view.setCircleAlpha(value);
                }
            };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int circleAlpha = 0;

    public CapsuleDeleteBigCircleView(Context context) {
        this(context, null);
    }

    public CapsuleDeleteBigCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleDeleteBigCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(CIRCLE_COLOR);
    }

    public Property<CapsuleDeleteBigCircleView, Integer> getAlphaAnimProp() {
        return ALPHA_PROPERTY;
    }

    public int getCircleAlpha() {
        return circleAlpha;
    }

    public void setCircleAlpha(int alpha) {
        circleAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(circleAlpha);
        float radius = Math.min(getWidth(), getHeight()) / 2.0F;
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);
    }
}
