// Stand-in for the Honor UI widget kit's floating capsule delete area (com.hihonor.uikit), not
// served by any registry: the window content shown at the bottom while a capsule is dragged, with
// two background circles and a bin (body plus lid) that the delete animations move. It builds its
// own children, so its layout holds it alone.
package com.hihonor.uikit.hnfloatingcapsule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class CapsuleDeleteView extends FrameLayout {
    public static final float BIG_CIRCLE_DP = 96.0F;

    public static final float SMALL_CIRCLE_DP = 64.0F;

    public static final float BIN_WIDTH_DP = 24.0F;

    public static final float BIN_HEIGHT_DP = 26.0F;

    public static final float LID_HEIGHT_DP = 3.0F;

    public static final float BOTTOM_MARGIN_DP = 32.0F;

    private final CapsuleDeleteBigCircleView bigBackground;

    private final CapsuleDeleteSmallCircleView smallBackground;

    private final FrameLayout deleteView;

    private final View bucketLid;

    public CapsuleDeleteView(Context context) {
        this(context, null);
    }

    public CapsuleDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int bottomMargin = dp(BOTTOM_MARGIN_DP);
        bigBackground = new CapsuleDeleteBigCircleView(context);
        addView(bigBackground, centeredBottom(dp(BIG_CIRCLE_DP), dp(BIG_CIRCLE_DP), bottomMargin));
        int smallMargin = bottomMargin + (dp(BIG_CIRCLE_DP) - dp(SMALL_CIRCLE_DP)) / 2;
        smallBackground = new CapsuleDeleteSmallCircleView(context);
        addView(smallBackground, centeredBottom(dp(SMALL_CIRCLE_DP), dp(SMALL_CIRCLE_DP), smallMargin));

        deleteView = new FrameLayout(context);
        int binMargin = bottomMargin + (dp(BIG_CIRCLE_DP) - dp(BIN_HEIGHT_DP)) / 2;
        addView(deleteView, centeredBottom(dp(BIN_WIDTH_DP), dp(BIN_HEIGHT_DP), binMargin));
        View body = new View(context);
        body.setBackground(solid(dp(2.0F)));
        LayoutParams bodyParams = new LayoutParams(dp(BIN_WIDTH_DP) * 3 / 4, dp(BIN_HEIGHT_DP - LID_HEIGHT_DP * 2),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        deleteView.addView(body, bodyParams);
        bucketLid = new View(context);
        bucketLid.setBackground(solid(dp(1.0F)));
        deleteView.addView(bucketLid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(LID_HEIGHT_DP),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static LayoutParams centeredBottom(int width, int height, int bottomMargin) {
        LayoutParams params = new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        return params;
    }

    private static GradientDrawable solid(float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.DKGRAY);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public CapsuleDeleteBigCircleView getBigBackground() {
        return bigBackground;
    }

    public CapsuleDeleteSmallCircleView getSmallBackground() {
        return smallBackground;
    }

    /**
     * The bin icon (body and lid), scaled by the delete animations.
     */
    public View getDeleteView() {
        return deleteView;
    }

    /**
     * The bin's lid, rotated open by the delete animations.
     */
    public View getBucketLid() {
        return bucketLid;
    }
}
