/*
 * Draws a horizontal stacked bar whose segments take widths in proportion to their values out of a
 * maximum, and lets the user press and slide along it to pick a segment. The picked segment is
 * enlarged while the others are dimmed and pushed aside, and its description and percentage appear
 * in a popup bubble. Data enters through setCustomData, which builds one RectPainter per value;
 * setFirstEnter or setFirstEnterWithLoading then runs a gray placeholder animation or goes
 * straight to the staggered enter animation, and updateLayout turns values into pixel widths and
 * right edges. Animator listeners built around this chart write fractions, alphas and animator
 * sets back through the static setters, and onDraw reads them on each frame. Which draw pass runs
 * depends on shared state: drawRects only while enterAnimatorSet is non-null, drawRectsWithState
 * only when it is null and no touch is active, and drawSelectedRects once a touch has begun or a
 * click animation exists.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnprogresschart.R;
import com.hihonor.uikit.hnprogresschart.widget.RectPainter.PushedState;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.ArrayList;

/**
 * Public mutable fields and the static accessors at the end let helper listener and task classes
 * read and change the chart's state from outside.
 */
public class HnHorizontalProgressChart extends FrameLayout {
    public static final String TAG = "HorizontalProgressbar";

    /**
     * The bar is 24 dp and the view 28 dp; the extra 4 dp equals the 2 dp the touched segment
     * grows at both top and bottom. Corners are a quarter of the bar height, 6 dp.
     */
    public static final int BAR_HEIGHT_DP = 24;

    public static final int VIEW_HEIGHT_DP = BAR_HEIGHT_DP + 4;

    public static final int CORNER_RADIUS_DP = BAR_HEIGHT_DP / 4;

    /**
     * Converted to rectGap; updateLayout subtracts (rectCount - 1) gaps from the width before
     * sharing it out.
     */
    public static final int RECT_GAP_DP = 2;

    public static final int EXTRA_HEIGHT_DP = VIEW_HEIGHT_DP - BAR_HEIGHT_DP;

    public static final int INVALID_INDEX = -1;

    /**
     * Margin kept between the bubble and the window's left side in computeBubbleLeftOffset.
     */
    public static final int BUBBLE_GAP_DP = 8;

    public static final int PUSH_GAP_DP = 2;

    /**
     * Converted to pushGap: how far neighbours shift sideways when a segment is selected, and the
     * tolerance beyond the active segment in onTouchMove.
     */
    public static final int PUSH_DISTANCE_DP = 8;

    /**
     * No segment is drawn narrower than this, however small its value; updateLayout clamps to it
     * and flags the painter with setIsMinWidth.
     */
    public static final int MIN_WIDTH_DP = 4;

    /**
     * Converted to smallGap: how far a selected segment grows on each side and the bubble nudge at
     * the ends; times (i + 1) it is also the extra right shift per segment in updateLayout.
     */
    public static final int SMALL_GAP_DP = 2;

    /**
     * Threshold width in updateLayout's reserve: a segment whose plain proportional width falls
     * below it is counted in realMax as if it had the value that maps to this width.
     */
    public static final int OFFSET_DP_4 = 4;

    public static final float HALF = 0.5F;

    public static final int BUBBLE_MARGIN_DP = 8;

    /**
     * Delay after release or cancel before hideBubbleTask runs.
     */
    public static final long HIDE_BUBBLE_DELAY_MS = 2000;

    /**
     * How far the bubble may extend past the view's right side before computeBubbleRightOffset
     * pulls it back.
     */
    public static final int BUBBLE_EDGE_DP = 16;

    public static final int MARGIN_DP_8 = 8;

    public static final int MARGIN_DP_7 = 7;

    public static final int MARGIN_DP_6 = 6;

    public static final int MARGIN_DP_5 = 5;

    /**
     * The gray placeholder is 5% of viewWidth but never narrower than BUBBLE_GAP_DP_8; see
     * updateGrayWidth.
     */
    public static final float MIN_GRAY_RATIO = 0.05F;

    public static final long FLASH_OFFSET_MS = 200;

    public static final long FLASH_PERIOD_MS = 600;

    public static final long DEFAULT_DURATION_MS = 100;

    public static final int MAX_ALPHA = 255;

    /**
     * Start delay added per segment in the enter animation.
     */
    public static final long ENTER_STAGGER_MS = 50;

    /**
     * Fallback for the hnTotalSpace attribute, used as maximum until setCustomData or setMaximum
     * replaces it.
     */
    public static final int DEFAULT_TOTAL_SPACE = 256;

    public static final int ARROW_GAP_DP = 2;

    /**
     * Together with PERCENT_SCALE gives round(share * 1000) / 10: a value of 1 out of 3 gives
     * round(333.3) = 333, then 33.3.
     */
    public static final float PERCENT_BASE = 10.0F;

    public static final int PERCENT_SCALE = 1000;

    public static final int GRAY_SPACING_DP = 3;

    public static final int BUBBLE_GAP_DP_8 = 8;

    /**
     * Square corners for the gray placeholder and for segments drawn during the enter animation.
     */
    public static final float[] ZERO_RADII = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The context as passed to the constructor, used for attributes, resources, the bubble and the
     * animator manager.
     */
    public Context context;

    /**
     * Set by setFirstEnterWithLoading and cleared by completeLoading; it picks the endless loading
     * loop over timed flashing, and only while it is set does detaching pause the gray set.
     */
    public boolean isLoading;

    /**
     * While true the gray placeholder is drawn and the enter animation also plays the gray
     * disappear animator.
     */
    public boolean isFirstEnter;

    /**
     * True when the last hit test made a first selection or moved to a different segment;
     * onTouchDown treats false as a repeated press and skips restarting the click animation.
     */
    public boolean isNewSelection;

    /**
     * True when the new selected index is greater than the previous one; it decides which way the
     * previous segment is pushed and which way drawSelectedRect and drawAwayRect slide.
     */
    public boolean isMovingLeft;

    public PopupWindow bubblePopup;

    public HnBubbleLayout bubbleLayout;

    /**
     * Measured afresh in measureBubble on every showBubble call.
     */
    public int bubbleWidth;

    public int bubbleHeight;

    /**
     * Scratch value: a window x limit in computeBubbleLeftOffset and the bubble's right side in
     * computeBubbleRightOffset.
     */
    public int bubbleX;

    /**
     * The value a full bar stands for; widths and percentages divide by it, and a last segment
     * counts as reaching the end only when spaceSum equals it exactly.
     */
    public int maximum;

    /**
     * Index into rectPainters of the segment under the finger; lastSelectedIndex keeps the one
     * before it so the move animation can draw both.
     */
    public int selectedIndex;

    public int lastSelectedIndex;

    /**
     * Starts as screen width minus the start and end margin dimensions and is replaced by the
     * measured width; all segment widths are shares of it.
     */
    public int viewWidth;

    public int barHeight;

    public int totalHeight;

    /**
     * Pixel gap between segments, 2 dp rounded.
     */
    public int rectGap;

    public int rectCount;

    public int clickAlpha;

    /**
     * Alpha levels written by the listeners: selectedAlpha for the segment moved onto,
     * changedAlpha for the one moved away from, unfocusedAlpha as the ceiling for the others while
     * touching.
     */
    public int selectedAlpha;

    public int changedAlpha;

    public int unfocusedAlpha;

    public int normalColor;

    /**
     * 8 dp in pixels: the sideways shift of pushed segments and the touch tolerance beyond the
     * active segment.
     */
    public int pushGap;

    /**
     * 2 dp in pixels: how far the selected segment grows on each side.
     */
    public int smallGap;

    public float cornerRadius;

    /**
     * Inner corner radius of the selected segment; drawSelectedRects overwrites it from
     * zoomFraction on each draw.
     */
    public float selectedRadius;

    public float touchX;

    public float touchY;

    /**
     * Set true by the first hit in setActiveIndex and cleared only through setTouching; while true
     * the background clip is lifted, the selection is drawn enlarged and the bubble is shown.
     */
    public boolean isTouching = false;

    /**
     * All eight radii equal cornerRadius, for the chart outline and for a single segment that
     * fills the bar.
     */
    public float cornerRadii[];

    public float density;

    /**
     * Sum of all segment values after updateLayout, zero before it; zero makes drawGrayRect place
     * the placeholder at the left edge, and spaceSum == maximum marks a bar filled to the end.
     */
    public float spaceSum = 0.0F;

    /**
     * Running pixel total of segment widths in updateLayout.
     */
    public float widthSum = 0.0F;

    /**
     * Right edge of the last segment laid out, exposed through getRightEdge.
     */
    public float rightEdge = 0.0F;

    /**
     * Painters of the current and previous selection; both point to the same painter after a first
     * press.
     */
    public RectPainter selectedPainter;

    public RectPainter lastSelectedPainter;

    public OnClickProgressChartListener progressListener;

    /**
     * Buffer reused by getLocationInWindow.
     */
    public int[] location = new int[2];

    public RectF chartRect = new RectF();

    /**
     * Scratch shapes reused by the draw passes; each pass resets a path before adding to it.
     */
    public RectF tempRect;

    public RectF awayRect;

    public RectF selectedRect;

    public RectF selectedTempRect;

    public RectF grayRect;

    public Paint backgroundPaint = new Paint();

    public Paint grayPaint = new Paint();

    public Path clipPath = new Path();

    public Path tempPath;

    public Path grayPath;

    public Path sharedPath;

    /**
     * Parallel lists: values[i], descriptions[i] and colors[i] describe segment i, and
     * rectPainters holds one painter per value once the sizes check out.
     */
    public ArrayList<Integer> colors = new ArrayList<Integer>();

    public ArrayList<Float> values = new ArrayList<Float>();

    public ArrayList<String> descriptions = new ArrayList<String>();

    public ArrayList<RectPainter> rectPainters = new ArrayList<RectPainter>();

    /**
     * Builds each animator with its timing; this class attaches listeners and groups them into
     * sets.
     */
    public HnProgressAnimatorManager animatorManager;

    /**
     * Animators and sets are built on first use and restarted afterwards; a set is rebuilt only
     * after it has been set to null.
     */
    public ValueAnimator grayDisappearAnimator;

    public ValueAnimator movingAnimator;

    public ValueAnimator clickSelectedAnimator;

    public ValueAnimator clickUnselectedAnimator;

    public ValueAnimator moveOnAlphaAnimator;

    public ValueAnimator moveAwayAlphaAnimator;

    public ValueAnimator clickUnselectedAlphaAnimator;

    public AnimatorSet moveAnimatorSet;

    public AnimatorSet clickAnimatorSet;

    public AnimatorSet enterAnimatorSet;

    public AnimatorSet grayAnimatorSet;

    /**
     * Posted after the finger lifts or the gesture is cancelled, and removed on every new press.
     */
    public Runnable hideBubbleTask = new HideBubbleTask(this);

    /**
     * Removed from the queue on each press that selects a segment.
     */
    public final Runnable stopTouchTask = new StopTouchTask(this);

    /**
     * Progress values written by the listeners through the static setters and read in onDraw:
     * moveFraction and animFraction drive the move between segments, zoomFraction the growth of
     * the selection, pushFraction the neighbours' shift, grayDisappearFraction the shrinking
     * placeholder.
     */
    public float moveFraction;

    public float animFraction;

    public float grayDisappearFraction;

    public float zoomFraction;

    public float pushFraction;

    /**
     * Current placeholder width, recomputed by updateGrayWidth on every gray draw.
     */
    public float grayMinWidth;

    /**
     * Total flashing time in milliseconds from setFlashingTime; read only when the flashing set is
     * first built.
     */
    public long flashingTime;

    /**
     * Shared output of buildCornerRadii, overwritten on every call.
     */
    public float[] cornerRadiiBuffer;

    /**
     * Defines the interaction using this view.
     */
    public interface OnClickProgressChartListener {
        /**
         * Touch the view to callback this method.
         */
        void onTouchDownProgress();

        /**
         * Move the touch point of the view to callback this method.
         */
        void onTouchMoveProgress();

        /**
         * Let go of the view to callback this method.
         */
        void onStopTouchProgress();
    }

    /**
     * Both shorter constructors use the horizontalProgressChartStyle theme attribute as
     * defStyleAttr.
     */
    public HnHorizontalProgressChart(Context context) {
        this(context, null, R.attr.horizontalProgressChartStyle);
    }

    public HnHorizontalProgressChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.horizontalProgressChartStyle);
    }

    public HnHorizontalProgressChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The superclass gets the themed wrapper; initView then reads attributes with defStyleAttr
        // and the widget style as defaults.
        super(wrapThemeContext(context, defStyleAttr), attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // hnTotalSpace sets the initial maximum, 256 when absent; the TypedArray is recycled right
        // after reading.
        TypedArray typedArray = this.context.obtainStyledAttributes(
            attrs, R.styleable.HnHorizontalProgressChart, defStyleAttr, R.style.Widget_Magic_HnHorizontalProgressChart);
        maximum = typedArray.getInteger(R.styleable.HnHorizontalProgressChart_hnTotalSpace, DEFAULT_TOTAL_SPACE);
        typedArray.recycle();

        normalColor = this.context.getResources().getColor(R.color.magic_control_normal);

        backgroundPaint.setColor(normalColor);

        initBubble();
        initDimensions();
        initShapes();
        // A FrameLayout skips onDraw by default, so this is what makes the chart's own drawing
        // run.
        setWillNotDraw(false);
    }

    private void initBubble() {
        // One PopupWindow lives as long as the view, sized to its content; dismiss and touch
        // events go to helper classes holding this chart, and showBubble sets the position later.
        bubbleLayout = new HnBubbleLayout(context);
        bubblePopup = new PopupWindow(bubbleLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubblePopup.setTouchable(true);
        bubblePopup.setOutsideTouchable(true);
        bubblePopup.setBackgroundDrawable(new BitmapDrawable());
        bubblePopup.setOnDismissListener(new BubbleDismissListener(this));
        bubblePopup.setTouchInterceptor(new BubbleTouchInterceptor(this));
    }

    private void initDimensions() {
        // Default sizes before any exact measurement; at density 3 the bar is 72 px, the view 84
        // px, corners 18 px, rectGap 6 px, pushGap 24 px and smallGap 6 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        viewWidth = (int) (displayMetrics.widthPixels - getResources().getDimension(R.dimen.magic_dimens_max_start)
            - getResources().getDimension(R.dimen.magic_dimens_max_end));
        barHeight = dpToPx(BAR_HEIGHT_DP, density);
        totalHeight = dpToPx(VIEW_HEIGHT_DP, density);
        cornerRadius = dpToPx(CORNER_RADIUS_DP, density);
        cornerRadii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        rectGap = dpToPx(RECT_GAP_DP, density);
        pushGap = dpToPx(PUSH_DISTANCE_DP, density);
        smallGap = dpToPx(SMALL_GAP_DP, density);
        animatorManager = new HnProgressAnimatorManager(context);
    }

    private void initShapes() {
        // Replaces the field initialisers with fresh objects; all of these are reused on every
        // draw.
        chartRect = new RectF();
        grayRect = new RectF();
        tempRect = new RectF();
        grayPath = new Path();
        tempPath = new Path();
        sharedPath = new Path();
        selectedRect = new RectF();
        awayRect = new RectF();
        selectedTempRect = new RectF();
        cornerRadiiBuffer = new float[8];
    }

    /**
     * setting data to view
     *
     * @param maximum  the total length of chart
     * @param values   the sub-value list
     * @param descriptions    the description list of sub-value, such as 1024GB, 1TB or else
     * @param colors   the color list of sub-value
     */
    public void setCustomData(int maximum, ArrayList<Float> values, @Nullable ArrayList<String> descriptions, @Nullable ArrayList<Integer> colors) {
        // Values, descriptions and painters are cleared and rebuilt, but nothing is laid out here;
        // widths appear after the next updateLayout from an enter animation or a size change.
        this.values.clear();
        this.descriptions.clear();
        rectPainters.clear();
        this.maximum = maximum;
        this.values.addAll(values);
        // With null descriptions the list stays empty, so any non-empty values fail the size check
        // in initRectPainters and leave rectCount at 0.
        if (descriptions != null) {
            this.descriptions.addAll(descriptions);
        }
        // Null colors fall back to eight defaults, so more than eight values then fail the size
        // check.
        if (colors != null) {
            this.colors.clear();
            this.colors.addAll(colors);
        } else {
            initDefaultColors();
        }
        initRectPainters();
    }

    /**
     * reset total length of view
     *
     * @param maximum   the total length of view
     */
    public void setMaximum(int maximum) {
        // Only stored; widths and percentages pick it up in the next updateLayout.
        this.maximum = maximum;
    }

    /**
     * get total length of view
     *
     * @return the total length of view
     */
    public int getMaximum() {
        return maximum;
    }

    /**
     * detect state of progress view
     *
     * @return {@code true} if the view is the first time to load
     */
    public boolean isFirstEnter() {
        return isFirstEnter;
    }

    /**
     * whether is the first time to load
     *
     * @param isFirstEnter   whether is the first time to load
     */
    public void setFirstEnter(boolean isFirstEnter) {
        this.isFirstEnter = isFirstEnter;

        // Zeroing the sums makes drawGrayRect put the placeholder at the left edge until
        // updateLayout runs again.
        spaceSum = 0;
        widthSum = 0;
        rightEdge = 0;
        updateEnterState();
    }

    private void updateEnterState() {
        // A first enter shows the gray placeholder first; otherwise the segments animate in at
        // once.
        if (isFirstEnter) {
            int grayColor = context.getResources().getColor(R.color.hnhorizontalprogresschart_gray_rect_color);
            grayPaint.setColor(grayColor);
            startGrayAnimation();
        } else {
            // Dropping the gray set makes any later gray animation build a fresh one.
            grayAnimatorSet = null;
            startEnterAnimation();
        }
    }

    private void startGrayAnimation() {
        if (isLoading) {
            startLoadingAnimation();
        } else {
            startFlashingAnimation();
        }
    }

    private void startLoadingAnimation() {
        // A running set is ended first, which runs its end listeners, then the set is built once
        // and restarted.
        if (grayAnimatorSet != null && grayAnimatorSet.isRunning()) {
            grayAnimatorSet.end();
        }

        if (grayAnimatorSet == null) {
            grayAnimatorSet = new AnimatorSet();
            // One gray animator repeating forever; it stops only when the set is ended, as
            // completeLoading does.
            ValueAnimator loading = animatorManager.createGrayAlphaAnimator(0);
            loading.setRepeatMode(ValueAnimator.RESTART);
            loading.setRepeatCount(ValueAnimator.INFINITE);
            loading.addUpdateListener(new LoadingUpdateListener(this));
            loading.addListener(new LoadingEndListener(this));

            grayAnimatorSet.addListener(new LoadingSetEndListener(this));
            grayAnimatorSet.playTogether(loading);
        }

        grayAnimatorSet.start();
    }

    private void startFlashingAnimation() {
        if (grayAnimatorSet != null && grayAnimatorSet.isRunning()) {
            grayAnimatorSet.end();
        }

        if (grayAnimatorSet == null) {
            grayAnimatorSet = new AnimatorSet();

            ArrayList<Animator> animatorList = new ArrayList<Animator>();

            // The number of flashes is the ceiling of (flashingTime - FLASH_OFFSET_MS) /
            // FLASH_PERIOD_MS. 2000 ms gives 1800: three flashes starting at 0, 600 and 1200, the
            // last lasting 600. 1500 ms gives 1300: three flashes, the last lasting 100, so the
            // set ends at 1300. flashingTime is expected to exceed FLASH_OFFSET_MS; at or below the
            // offset no flash is created.
            long duration = Math.max(flashingTime - FLASH_OFFSET_MS, 0);
            long lastDuration = duration % FLASH_PERIOD_MS;
            int flashingCount = (int)(lastDuration == 0 ? duration / FLASH_PERIOD_MS : duration / FLASH_PERIOD_MS + 1);

            long delay = 0;
            // Flash i starts i * 600 ms after the set starts; only the last one gets the shortened
            // duration and the end listener.
            for (int i = 0; i < flashingCount; i++) {
                ValueAnimator grayAnimator = animatorManager.createGrayAlphaAnimator(delay);
                grayAnimator.addUpdateListener(new LoadingUpdateListener(this));

                if (i == flashingCount - 1) {
                    grayAnimator.setDuration(lastDuration == 0 ? FLASH_PERIOD_MS : lastDuration);
                    grayAnimator.addListener(new LoadingEndListener(this));
                }
                delay += FLASH_PERIOD_MS;
                animatorList.add(grayAnimator);
            }

            grayAnimatorSet.addListener(new FlashingEndListener(this));
            grayAnimatorSet.playTogether(animatorList);
        }

        grayAnimatorSet.start();
    }

    private void startEnterAnimation() {
        // Lays out first so each painter has its width and right edge before the progress
        // animators run.
        updateLayout();

        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            enterAnimatorSet.end();
        }

        if (enterAnimatorSet == null) {
            enterAnimatorSet = new AnimatorSet();

            ArrayList<Animator> animatorList = new ArrayList<Animator>();

            long delay = 0;
            // Staggered from the last segment back to the first: with 4 segments, index 3 starts
            // at 0 ms, 2 at 50, 1 at 100 and 0 at 150.
            for (int i = rectCount - 1; i >= 0; i--) {
                RectPainter rectPainter = rectPainters.get(i);
                ValueAnimator progressAnimator = animatorManager.createProgressAnimator();
                progressAnimator.setStartDelay(delay);
                progressAnimator.addUpdateListener(new ProgressUpdateListener(this, rectPainter));

                delay += ENTER_STAGGER_MS;

                animatorList.add(progressAnimator);
            }

            enterAnimatorSet.addListener(new EnterEndListener(this));

            // On a first enter the placeholder shrinks alongside the growing segments.
            if (isFirstEnter) {
                startGrayDisappearAnimation();
                animatorList.add(grayDisappearAnimator);
            } else {
                animatorList.remove(grayDisappearAnimator);
            }

            enterAnimatorSet.playTogether(animatorList);
        }

        // While this set runs, onTouchEvent refuses touches.
        enterAnimatorSet.start();
    }

    private void startGrayDisappearAnimation() {
        // Only prepares the animator; it starts as part of the enter set.
        cancelAnimator(grayDisappearAnimator);

        if (grayDisappearAnimator == null) {
            grayDisappearAnimator = animatorManager.createGrayDisappearAnimator();
            grayDisappearAnimator.addUpdateListener(new GrayDisappearUpdateListener(this));
        }
    }

    private void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void updateLayout() {
        // Turns each value into a pixel width and a cumulative right edge, and writes the bubble
        // text with its percentage.
        spaceSum = 0;
        widthSum = 0;
        rightEdge = 0;

        for (int i = 0; i < rectCount; i++) {
            RectPainter rectPainter = rectPainters.get(i);
            float space = rectPainter.getSpace();

            // Retain to one decimal place
            float percent = Math.round((space / maximum) * PERCENT_SCALE) / PERCENT_BASE;

            // Width left after the gaps; viewWidth 1000 px, 3 segments and a 6 px gap give 988.
            int availableWidth = viewWidth - (rectCount - 1) * rectGap;
            int realMax = maximum;

            // Minimum rectangle width is fixed
            for (int j = 0; j < rectCount; j++) {
                int currentSpace = (int)rectPainters.get(j).getSpace();
                // A segment narrower than 4 dp in plain proportion has its value in realMax
                // replaced by the value that maps to 4 dp. With maximum 1000, availableWidth 988
                // and 4 dp = 12 px, a value of 1 gives 988 < 12000, so realMax becomes 1000 - 1 +
                // 12000 / 988 = 1011 with integer division.
                if (currentSpace * availableWidth < dpToPx(OFFSET_DP_4, density) * maximum) {
                    if (availableWidth != 0) {
                        realMax = realMax - currentSpace + (dpToPx(OFFSET_DP_4, density) * maximum) / availableWidth;
                    }
                }
            }

            // Guards the division below against a zero realMax.
            if (realMax == 0) {
                realMax = maximum;
            }

            // With realMax 1011, a value of 500 gets 988 * 500 / 1011 ≈ 488.6 px, while a value of
            // 1 gets about 0.98 px and is raised to 4 dp below.
            float rectWidth = (availableWidth * space) / realMax;
            if (rectWidth < dpToPx(MIN_WIDTH_DP, density)) {
                rectWidth = dpToPx(MIN_WIDTH_DP, density);
                rectPainter.setIsMinWidth(true);
            }

            rectPainter.setRectWidth(rectWidth);
            // Appends the one-decimal percentage and a percent sign to the caller's description,
            // so 500 out of 1000 appends 50.0%.
            rectPainter.setDescription(descriptions.get(i) + percent + "%");
            spaceSum += rectPainter.getSpace();
            widthSum += rectWidth;
            // The right edge adds 2 dp per segment so far to the summed widths; drawRectsWithState
            // later subtracts rectGap, which at density 3 leaves segment 0 at 0 to 488.6 and
            // segment 1 starting at 494.6, one 6 px gap apart.
            rightEdge = widthSum + dpToPx(SMALL_GAP_DP * (i + 1), density);
            rectPainter.setRectRight(rightEdge);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY width replaces viewWidth and an EXACTLY height becomes the bar height with 4
        // dp added for the view; other modes keep the defaults from initDimensions.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            barHeight = MeasureSpec.getSize(heightMeasureSpec);
            totalHeight = MeasureSpec.getSize(heightMeasureSpec) + dpToPx(EXTRA_HEIGHT_DP, density);
        }
        // Replaces the size super.onMeasure recorded with the chart's own width and height.
        setMeasuredDimension(viewWidth, totalHeight);
        viewWidth = getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Segments are laid out again only when the size actually changes.
        if (width != oldWidth || height != oldHeight) {
            updateLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a gray set that onDetachedFromWindow paused.
        if (grayAnimatorSet != null && grayAnimatorSet.isPaused()) {
            grayAnimatorSet.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the looping loading set is paused on detach; a flashing set keeps its timing.
        if (isLoading && grayAnimatorSet != null && grayAnimatorSet.isRunning()) {
            grayAnimatorSet.pause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Register a callback which will be run.
     * Called by the user when the progress view interacts.
     *
     * @param listener the interaction listener
     */
    public void setOnClickProgressChartListener(OnClickProgressChartListener listener) {
        progressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Refuses touches when disabled, when the event is null, or while the enter set runs,
        // since hit-test bounds come from drawRectsWithState, which does not run while
        // enterAnimatorSet is set.
        if (!isEnabled()) {
            return false;
        }

        if (motionEvent == null) {
            Log.w(TAG, "onTouchEvent: motionEvent is null");
            return false;
        }

        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            Log.w(TAG, "onTouchEvent: Enter animation is running");
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(motionEvent);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(motionEvent);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;

            case MotionEvent.ACTION_CANCEL:
                onTouchCancel();
                break;

            default:
                break;
        }

        // Every handled event is consumed, including presses that miss all segments.
        return true;
    }

    private void onTouchDown(MotionEvent motionEvent) {
        // A new press cancels the pending bubble hide.
        removeCallbacks(hideBubbleTask);
        setActiveIndex(motionEvent);

        // Selected color does not change when pressing the same rect repeatedly
        if (isTouching && !isNewSelection && clickAnimatorSet != null) {
            return;
        }

        // Only a press that hit a segment starts the click animation, notifies the listener and
        // drops any pending stopTouchTask; a miss still asks the parent not to intercept.
        if (isTouching) {
            startClickAnimation();
            if (progressListener != null) {
                progressListener.onTouchDownProgress();
            }
            removeCallbacks(stopTouchTask);
        }
        requestParentNoIntercept();
    }

    private void requestParentNoIntercept() {
        // Keeps the parent from taking over the gesture, so sideways slides stay with this view.
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void onTouchMove(MotionEvent motionEvent) {
        touchX = motionEvent.getX();
        // Moves outside the view's width are dropped without notifying the listener.
        if (touchX < 0 || touchX > getWidth()) {
            return;
        }

        if (selectedPainter != null && selectedPainter.getActiveRectF() != null) {
            // The active segment widened by pushGap on each side: staying inside keeps the current
            // selection, so small moves near an edge do not switch segments.
            float leftEdge = selectedPainter.getActiveRectF().left - pushGap;
            float rightEdge = selectedPainter.getActiveRectF().right + pushGap;

            if (touchX >= leftEdge && touchX <= rightEdge) {
                isNewSelection = false;
            } else {
                // Past the end of the last segment there is nothing further to select, so only the
                // listener is told.
                if (selectedIndex == rectCount - 1 && touchX > rightEdge) {
                    // Touch moved beyond the last rectangle
                    if (progressListener != null) {
                        progressListener.onTouchMoveProgress();
                    }
                    return;
                } else {
                    setActiveIndex(motionEvent);

                    // Moving animation starts when you switch to a new rectangle
                    if (lastSelectedIndex != selectedIndex) {
                        // The new selection is drawn unpushed and the previous one is pushed away
                        // from it: to the left when the new index is greater.
                        selectedPainter.setPushedState(PushedState.UNPUSHED);
                        if (isMovingLeft) {
                            lastSelectedPainter.setPushedState(PushedState.PUSHED_LEFT);
                        } else {
                            lastSelectedPainter.setPushedState(PushedState.PUSHED_RIGHT);
                        }

                        startMoveAnimation();
                    }
                }
            }
        }

        if (progressListener != null) {
            progressListener.onTouchMoveProgress();
        }
        requestParentNoIntercept();
    }

    private void setActiveIndex(MotionEvent motionEvent) {
        // Hit tests segments in index order and stops at the first match; if nothing matches, the
        // selection state is left as it was.
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();

        for (int i = 0; i < rectCount; i++) {
            // While touching, only x is compared, against the bounds each other segment had when
            // last drawn unfocused, so the finger may drift above or below the bar.
            if (isTouching && selectedIndex != i) {
                if (rectPainters.get(i).getUnFocusedRectF() == null) {
                    Log.w(TAG, "setActiveIndex: UnFocusedRectF is null");
                    continue;
                }
                if (touchX >= rectPainters.get(i).getUnFocusedRectF().left && touchX <= rectPainters.get(i).getUnFocusedRectF().right) {
                    lastSelectedIndex = selectedIndex;
                    lastSelectedPainter = selectedPainter;
                    isTouching = true;
                    isNewSelection = true;
                    selectedIndex = i;
                    isMovingLeft = lastSelectedIndex < selectedIndex;
                    selectedPainter = rectPainters.get(i);
                    return;
                }
            }

            // A finger still inside the enlarged selected segment keeps the selection and marks it
            // as not new.
            if (isTouching && selectedIndex == i) {
                if (touchX >= selectedPainter.getActiveRectF().left && touchX <= selectedPainter.getActiveRectF().right) {
                    isTouching = true;
                    isNewSelection = false;
                    return;
                }
            }

            // The first press needs both x and y inside the static bounds; the same painter
            // becomes both previous and current so later moves have a starting point.
            if (!isTouching && rectPainters.get(i).getRectF().contains(touchX, touchY)) {
                selectedIndex = i;
                isTouching = true;
                isNewSelection = true;
                lastSelectedPainter = rectPainters.get(i);
                lastSelectedIndex = i;
                selectedPainter = rectPainters.get(i);
                return;
            }
        }
    }

    private void onTouchUp() {
        scheduleHideBubble();
    }

    private void scheduleHideBubble() {
        // Restarts the countdown for hideBubbleTask, so only the last release or cancel counts.
        removeCallbacks(hideBubbleTask);
        postDelayed(hideBubbleTask, HIDE_BUBBLE_DELAY_MS);
    }

    private void onTouchCancel() {
        scheduleHideBubble();
    }

    private void notifyStopTouch() {
        if (progressListener != null) {
            progressListener.onStopTouchProgress();
        }
    }

    private void startClickAnimation() {
        // A running set is cancelled and then replayed from the start; the three animators are
        // built once, and only the unselected one carries the end listener.
        if (clickAnimatorSet != null && clickAnimatorSet.isRunning()) {
            clickAnimatorSet.cancel();
        }

        if (clickAnimatorSet == null) {
            clickSelectedAnimator = animatorManager.createClickSelectedAnimator();
            clickSelectedAnimator.addUpdateListener(new ClickSelectedUpdateListener(this));
            clickUnselectedAlphaAnimator = animatorManager.createClickUnselectedAlphaAnimator();
            clickUnselectedAlphaAnimator.addUpdateListener(new ClickAlphaUpdateListener(this));
            clickUnselectedAnimator = animatorManager.createClickUnselectedAnimator();
            clickUnselectedAnimator.addUpdateListener(new ClickUnselectedUpdateListener(this));
            clickUnselectedAnimator.addListener(new ClickEndListener(this));

            clickAnimatorSet = new AnimatorSet();
            clickAnimatorSet.playTogether(clickSelectedAnimator, clickUnselectedAlphaAnimator, clickUnselectedAnimator);
        }

        clickAnimatorSet.start();
    }

    private void measureBubble() {
        bubbleLayout.setDescription(selectedPainter.getDescription());
        // Measure specs of 0 mean UNSPECIFIED, so the bubble reports its natural size for the
        // current description.
        bubbleLayout.measure(0, 0);
        bubbleWidth = bubbleLayout.getMeasuredWidth();
        bubbleHeight = bubbleLayout.getMeasuredHeight();
    }

    private void showBubble() {
        // Called from every onDraw, so the bubble follows the selection frame by frame while
        // touching.
        if (!isTouching) {
            return;
        }

        measureBubble();

        // Centres the bubble over the selected segment: left 100, width 60 and bubble width 200
        // give 100 - (200 - 60) * 0.5 = 30.
        int xStartPos = (int)(selectedPainter.getRectF().left - (bubbleWidth - selectedPainter.getRectWidth()) * HALF);
        // The drop-down offset is measured from the view's bottom; subtracting the bubble height,
        // the bar height and 8 dp lifts the bubble above the bar.
        int yStartPos = -barHeight - dpToPx(SMALL_GAP_DP * 4, density) - bubbleHeight;

        // Nudges by half smallGap: right for the first segment, left for a last segment that
        // reaches maximum.
        if (selectedIndex == 0) {
            xStartPos += smallGap / 2;
        }
        if (selectedIndex == rectCount - 1 && spaceSum == maximum) {
            xStartPos -= smallGap / 2;
        }
        // A positive start is checked against the right side, otherwise against the left.
        if (xStartPos > 0) {
            xStartPos = computeBubbleRightOffset(xStartPos);
        } else {
            xStartPos = computeBubbleLeftOffset(xStartPos);
        }

        // An open popup is moved in place; otherwise it is shown anchored to this view.
        if (bubblePopup.isShowing()) {
            bubblePopup.update(this, xStartPos, yStartPos, bubbleWidth, bubbleHeight);
        } else {
            bubblePopup.showAsDropDown(this, xStartPos, yStartPos, Gravity.LEFT);
        }
    }

    private int computeBubbleLeftOffset(int xStartPos) {
        // With the view at window x 48 and 8 dp = 24 px, bubbleX is 24; a start of -40 overflows
        // by 16, so the bubble moves to -24 and the arrow goes 16 px left of the bubble's centre.
        // Without overflow the arrow position is set to 0.
        getLocationInWindow(location);
        bubbleX = location[0] - dpToPx(BUBBLE_GAP_DP, density);
        if (-xStartPos > bubbleX) {
            int leftOffset = Math.abs(xStartPos) - bubbleX;
            bubbleLayout.setArrowPosition(bubbleWidth / 2 - leftOffset);
            xStartPos += leftOffset;
        } else {
            bubbleLayout.setArrowPosition(0);
        }
        return xStartPos;
    }

    private int computeBubbleRightOffset(int xStartPos) {
        // The bubble may reach 16 dp past the view's right side. Width 1000, 16 dp = 48, start 900
        // and bubble width 200 give a right side of 1100, 52 too far, so the start becomes 848 and
        // the arrow moves to 100 + 52 = 152.
        bubbleX = xStartPos + bubbleWidth;
        if (bubbleX > getWidth() + dpToPx(BUBBLE_EDGE_DP, density)) {
            int rightOffset = bubbleX - (getWidth() + dpToPx(BUBBLE_EDGE_DP, density));
            bubbleLayout.setArrowPosition(bubbleWidth / 2 + rightOffset);
            xStartPos -= rightOffset;
        } else {
            bubbleLayout.setArrowPosition(0);
        }
        return xStartPos;
    }

    private int dpToPx(int dp, float density) {
        // Rounds half up for positive values: 2 dp at density 2.75 is 5.5 + 0.5 = 6 px.
        return (int)(dp * density + HALF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the bar vertically, leaving room above and below for the enlarged selection; the
        // later passes draw in this shifted frame.
        canvas.translate(0, (getHeight() - barHeight) / 2);

        drawBackground(canvas);
        drawGrayRect(canvas);
        drawRects(canvas);
        drawRectsWithState(canvas, isTouching);

        if (isTouching) {
            drawSelectedRects(canvas, true);
        } else {
            // Until the first click animation exists, nothing beyond the base segments is drawn
            // and no bubble is shown.
            if (clickAnimatorSet == null) {
                return;
            }
            drawSelectedRects(canvas, false);
        }
        showBubble();
    }

    private void drawBackground(Canvas canvas) {
        // Clipping is skipped while touching because the selected segment grows beyond the bar's
        // outline; otherwise every later draw is clipped to the rounded outline.
        chartRect.set(0, 0, viewWidth, barHeight);
        clipPath.reset();
        clipPath.addRoundRect(chartRect, cornerRadii, Path.Direction.CW);

        canvas.drawRoundRect(chartRect, cornerRadius, cornerRadius, backgroundPaint);
        if (!isTouching) {
            canvas.clipPath(clipPath);
        }
    }

    private void drawGrayRect(Canvas canvas) {
        if (!isFirstEnter) {
            return;
        }
        grayPath.reset();

        updateGrayWidth();

        float grayRectLeft;

        float grayRectRight;

        // Before layout there is no last segment, so the placeholder sits at the left edge;
        // afterwards it follows the last segment's progress edge and shrinks with
        // grayDisappearFraction once that animator exists.
        if (spaceSum == 0) {
            grayRectLeft = 0;
            grayRectRight = grayMinWidth;
        } else {
            grayRectLeft = rectPainters.get(rectCount - 1).getProgressRight();
            grayRectRight = grayRectLeft + (grayDisappearAnimator == null ? grayMinWidth : grayMinWidth * grayDisappearFraction);
        }

        grayRect.set(grayRectLeft, 0, grayRectRight, barHeight);
        grayPath.addRoundRect(grayRect, ZERO_RADII, Path.Direction.CW);
        canvas.drawPath(grayPath, grayPaint);
    }

    private void drawRectsWithState(Canvas canvas, boolean isTouching) {
        // Runs only when idle, with no touch and no enter set, and then draws every segment at
        // full alpha.
        if (isTouching || enterAnimatorSet != null) {
            return;
        }

        for (int i = 0; i < rectCount; i++) {
            tempPath.reset();

            RectPainter rectPainter = rectPainters.get(i);
            rectPainter.getPaint().setAlpha(MAX_ALPHA);
            float right = rectPainter.getRectRight();
            float left = right - rectPainter.getRectWidth();
            // Shifting left by rectGap turns the cumulative right edges from updateLayout into
            // segments one gap apart starting at 0.
            tempRect.set(left - rectGap, 0, right - rectGap, barHeight);
            tempPath.addRoundRect(tempRect, buildCornerRadii(i, 0), Path.Direction.CW);
            // Stores the bounds used for the first-press hit test and as the base for
            // drawSelectedRects.
            rectPainter.setRectF(tempRect);
            canvas.drawPath(tempPath, rectPainter.getPaint());
        }
    }

    private void drawRects(Canvas canvas) {
        // Draws segments from the last to the first while the enter set exists.
        if (enterAnimatorSet == null) {
            return;
        }

        for (int i = rectCount - 1; i >= 0; i--) {
            tempPath.reset();

            RectPainter rectPainter = rectPainters.get(i);
            float right = rectPainter.getProgressRight();
            // Each segment begins at the previous one's progress edge, so segments stay adjacent,
            // less the gap, as they grow.
            float left = i > 0 ? rectPainters.get(i - 1).getProgressRight() : 0;
            tempRect.set(left, 0, right - rectGap, barHeight);

            tempPath.addRoundRect(tempRect, ZERO_RADII, Path.Direction.CW);
            canvas.drawPath(tempPath, rectPainter.getPaint());
        }
    }

    private void drawSelectedRects(Canvas canvas, boolean isTouching) {
        // Draws the selection overlay on top of the base segments; during a move animation the new
        // and previous selections use drawSelectedRect and drawAwayRect instead.
        for (int i = 0; i < rectCount; i++) {
            sharedPath.reset();

            RectPainter rectPainter = rectPainters.get(i);
            RectF rectF = rectPainter.getRectF();
            float selectedLeft = rectF.left;
            float selectedRight = rectF.right;
            // The same for every segment: grows from 0 to 2 dp as zoomFraction goes from 0 to 1, 6
            // px at density 3.
            selectedRadius = dpToPx(SMALL_GAP_DP, density) * zoomFraction;

            if (i == selectedIndex) {
                if (moveAnimatorSet != null && moveAnimatorSet.isRunning()) {
                    drawSelectedRect(canvas);
                } else {
                    // While touching the selection grows by smallGap * zoomFraction on each side,
                    // except that the first keeps its left edge and a last segment reaching
                    // maximum stretches to the measured width.
                    float selectedTop = !isTouching ? rectF.top : rectF.top - smallGap * zoomFraction;
                    float selectedBottom = !isTouching ? rectF.bottom : rectF.bottom + smallGap * zoomFraction;
                    float selectedTempLeft = selectedIndex == 0 ? rectF.left : !isTouching ? rectF.left : rectF.left - smallGap * zoomFraction;
                    float selectedTempRight = selectedIndex == rectCount - 1 && spaceSum == maximum ? getMeasuredWidth() : !isTouching ? rectF.right : rectF.right + smallGap * zoomFraction;
                    // A selection that was pushed slides back by (1 - pushFraction) * pushGap and
                    // is in place when pushFraction reaches 1.
                    if (rectPainter.getPushedState() == PushedState.PUSHED_LEFT) {
                        selectedTempLeft = selectedIndex == 0 ? selectedTempLeft : !isTouching ? rectF.left : selectedTempLeft - (1 - pushFraction) * pushGap;
                        selectedTempRight = !isTouching ? rectF.right : selectedTempRight - (1 - pushFraction) * pushGap;
                    } else if (rectPainter.getPushedState() == PushedState.PUSHED_RIGHT) {
                        selectedTempLeft = !isTouching ? rectF.left : selectedTempLeft + (1 - pushFraction) * pushGap;
                        selectedTempRight = selectedIndex == rectCount - 1 && spaceSum == maximum ? selectedTempRight : !isTouching ? rectF.right : selectedTempRight + (1 - pushFraction) * pushGap;
                    }
                    // These grown bounds become the active rect that onTouchMove and
                    // setActiveIndex test against.
                    if (isTouching) {
                        rectPainter.setActiveRectF(selectedTempLeft, selectedTop, selectedTempRight, selectedBottom);
                    }
                    rectPainter.getPaint().setAlpha(MAX_ALPHA);
                    selectedTempRect.set(selectedTempLeft, selectedTop, selectedTempRight, selectedBottom);
                    sharedPath.addRoundRect(selectedTempRect, buildCornerRadii(selectedIndex, selectedRadius), Path.Direction.CW);
                    canvas.drawPath(sharedPath, rectPainter.getPaint());
                }
            } else {
                if (moveAnimatorSet != null && moveAnimatorSet.isRunning() && lastSelectedIndex == i) {
                    drawAwayRect(canvas);
                } else {
                    float pushOffset;

                    // With pushGap 24 and pushFraction 0.25, a segment left of the selection moves
                    // 24 px left when pushed left, 24 - 12 = 12 px right when pushed right, and 6
                    // px left when unpushed; segments on the right mirror this.
                    if (i < selectedIndex) {
                        pushOffset = rectPainter.getPushedState() == PushedState.PUSHED_LEFT ? pushGap :
                            rectPainter.getPushedState() == PushedState.PUSHED_RIGHT ? -pushGap + pushGap * 2 * pushFraction :
                                pushGap * pushFraction;

                        // The first segment keeps its left edge and narrows instead of moving.
                        if (i == 0) {
                            rectF.set(rectF.left, rectF.top, !isTouching ? rectF.right : rectF.right - pushOffset, rectF.bottom);
                        } else {
                            rectF.offsetTo(!isTouching ? rectF.left : rectF.left - pushOffset, rectF.top);
                        }
                    } else {
                        pushOffset = rectPainter.getPushedState() == PushedState.PUSHED_LEFT ? -pushGap + pushGap * 2 * pushFraction :
                            rectPainter.getPushedState() == PushedState.PUSHED_RIGHT ? pushGap :
                                pushGap * pushFraction;

                        // A last segment reaching maximum keeps its right edge at the measured
                        // width and only its left edge moves.
                        if (i == rectCount - 1 && spaceSum == maximum) {
                            rectF.set(!isTouching ? rectF.left : rectF.left + pushOffset, rectF.top, getMeasuredWidth(), rectF.bottom);
                        } else {
                            rectF.offsetTo(!isTouching ? rectF.left : rectF.left + pushOffset, rectF.top);
                        }
                    }

                    // The pushed bounds become the unfocused rect that later moves are hit-tested
                    // against.
                    if (isTouching) {
                        rectPainter.setUnFocusedRectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
                    }
                    // While touching, alpha can only drop to unfocusedAlpha, never rise; after
                    // release it returns to full.
                    if (unfocusedAlpha < rectPainter.getPaint().getAlpha() && isTouching) {
                        rectPainter.getPaint().setAlpha(unfocusedAlpha);
                    } else if (!isTouching) {
                        rectPainter.getPaint().setAlpha(MAX_ALPHA);
                    }

                    sharedPath.addRoundRect(rectF, buildCornerRadii(i, 0), Path.Direction.CW);
                    canvas.drawPath(sharedPath, rectPainter.getPaint());

                    // rectF was shifted in place, so its edges are restored; otherwise the push
                    // would add up frame after frame.
                    rectF.left = selectedLeft;
                    rectF.right = selectedRight;
                }
            }
        }
    }

    private float[] buildCornerRadii(int rectIndex, float param) {
        // Outer corners get cornerRadius and inner ones param: the first of several segments
        // rounds its left side, a lone full segment all sides, a last segment reaching maximum its
        // right side, and any other segment uses param everywhere. The returned array is reused,
        // so it must be consumed before the next call.
        if (rectIndex == 0 && rectCount > 1) {
            setCornerRadii(cornerRadius, param, param, cornerRadius);
        } else if (rectCount == 1 && spaceSum == maximum) {
            cornerRadiiBuffer = cornerRadii;
        } else if (rectIndex == rectCount - 1 && spaceSum == maximum) {
            setCornerRadii(param, cornerRadius, cornerRadius, param);
        } else {
            setCornerRadii(param, param, param, param);
        }
        return cornerRadiiBuffer;
    }

    private void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // Fills x and y radius pairs in Path's order: top-left, top-right, bottom-right,
        // bottom-left.
        cornerRadiiBuffer[0] = topLeftRadius;
        cornerRadiiBuffer[1] = topLeftRadius;
        cornerRadiiBuffer[2] = topRightRadius;
        cornerRadiiBuffer[3] = topRightRadius;
        cornerRadiiBuffer[4] = bottomRightRadius;
        cornerRadiiBuffer[5] = bottomRightRadius;
        cornerRadiiBuffer[6] = bottomLeftRadius;
        cornerRadiiBuffer[7] = bottomLeftRadius;
    }

    private void drawSelectedRect(Canvas canvas) {
        // During a move the new selection grows by animFraction * smallGap on each side and slides
        // by moveFraction * pushGap, to the right when isMovingLeft and to the left otherwise; the
        // first segment's left and a full last segment's right stay fixed.
        if (selectedPainter == null || selectedPainter.getRectF() == null) {
            Log.w(TAG, "drawChangedOnRect: mSelectedRectPainter is null");
            return;
        }

        RectF rectF = selectedPainter.getRectF();
        float moveOnLeft = selectedIndex == 0 ? rectF.left : isMovingLeft ? rectF.left - animFraction * smallGap + moveFraction * pushGap
            : rectF.left - animFraction * smallGap - moveFraction * pushGap;
        float moveOnRight = (selectedIndex == rectCount - 1 && spaceSum == maximum) ? getMeasuredWidth() : isMovingLeft ? rectF.right + animFraction * smallGap + moveFraction * pushGap
            : rectF.right + animFraction * smallGap - moveFraction * pushGap;
        float moveOnTop = rectF.top - animFraction * smallGap;
        float moveOnBottom = rectF.bottom + animFraction * smallGap;

        selectedRect.set(moveOnLeft, moveOnTop, moveOnRight, moveOnBottom);
        // Keeps the active rect in step with the animation so moves during it are tested against
        // the current bounds.
        selectedPainter.setActiveRectF(moveOnLeft, moveOnTop, moveOnRight, moveOnBottom);
        selectedPainter.getPaint().setAlpha(selectedAlpha);

        sharedPath.reset();
        float cornerRadius = selectedRadius;
        sharedPath.addRoundRect(selectedRect, buildCornerRadii(selectedIndex, cornerRadius), Path.Direction.CW);
        canvas.drawPath(sharedPath, selectedPainter.getPaint());
    }

    private void drawAwayRect(Canvas canvas) {
        // During a move the previous selection grows by moveFraction * smallGap, slides by
        // animFraction * pushGap, to the left when isMovingLeft and to the right otherwise, and is
        // drawn at changedAlpha with inner corners of 2 dp * moveFraction.
        if (lastSelectedPainter == null || lastSelectedPainter.getRectF() == null) {
            Log.w(TAG, "drawChangedAwayRect: mLastSelectedRectPainter is null!");
            return;
        }

        RectF rectF = lastSelectedPainter.getRectF();
        float moveAwayLeft = lastSelectedIndex == 0 ? 0 : isMovingLeft ? rectF.left - moveFraction * smallGap - animFraction * pushGap
            : rectF.left - moveFraction * smallGap + animFraction * pushGap;
        float moveAwayRight = (lastSelectedIndex == rectCount - 1 && spaceSum == maximum) ? getMeasuredWidth() : isMovingLeft ? rectF.right + moveFraction * smallGap - animFraction * pushGap
            : rectF.right + moveFraction * smallGap + animFraction * pushGap;
        float moveAwayTop = rectF.top - moveFraction * smallGap;
        float moveAwayBottom = rectF.bottom + moveFraction * smallGap;

        sharedPath.reset();
        awayRect.set(moveAwayLeft, moveAwayTop, moveAwayRight, moveAwayBottom);
        float cornerRadius = dpToPx(SMALL_GAP_DP, density) * moveFraction;
        lastSelectedPainter.getPaint().setAlpha(changedAlpha);
        sharedPath.addRoundRect(awayRect, buildCornerRadii(lastSelectedIndex, cornerRadius), Path.Direction.CW);
        canvas.drawPath(sharedPath, lastSelectedPainter.getPaint());
    }

    private void startMoveAnimation() {
        // A running set is cancelled and replayed from the start; the three animators are built
        // only once.
        if (moveAnimatorSet != null && moveAnimatorSet.isRunning()) {
            moveAnimatorSet.cancel();
        }

        if (moveAnimatorSet == null) {
            movingAnimator = animatorManager.createMovingAnimator();
            movingAnimator.addUpdateListener(new MovingUpdateListener(this));
            moveOnAlphaAnimator = animatorManager.createMoveOnAlphaAnimator();
            moveOnAlphaAnimator.addUpdateListener(new MoveOnAlphaUpdateListener(this));
            moveAwayAlphaAnimator = animatorManager.createMoveAwayAlphaAnimator();
            moveAwayAlphaAnimator.addUpdateListener(new MoveAwayUpdateListener(this));

            moveAnimatorSet = new AnimatorSet();
            moveAnimatorSet.playTogether(movingAnimator, moveOnAlphaAnimator, moveAwayAlphaAnimator);
        }

        moveAnimatorSet.start();
    }

    private void initRectPainters() {
        // Needs at least as many colors as values and exactly as many descriptions; otherwise it
        // logs, sets rectCount to 0 and leaves the cleared list empty. Each painter gets its own
        // anti-aliased Paint, so an alpha change affects one segment only.
        if (values.size() > colors.size() || values.size() != descriptions.size()) {
            Log.e(TAG, "initRectPainterList: Data does not match!");
            rectCount = 0;
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            Paint paint = new Paint();
            paint.setColor(colors.get(i));
            paint.setAntiAlias(true);
            RectPainter rectPainter = new RectPainter(paint, new RectF(), values.get(i), descriptions.get(i));
            rectPainters.add(rectPainter);
        }
        rectCount = rectPainters.size();
    }

    /**
     * Complete the loading animation.
     */
    public void completeLoading() {
        // Does nothing unless loading and the gray set is running; ending the set runs its end
        // listeners, and only then is isLoading cleared.
        if (isLoading && grayAnimatorSet != null && grayAnimatorSet.isRunning()) {
            grayAnimatorSet.end();
            isLoading = false;
        }
    }

    /**
     * Set the final time of the interval flashing that starts until the first enter animation begins.
     *
     * @param maxDuration the flashing duration
     */
    public void setFlashingTime(long maxDuration) {
        flashingTime = maxDuration;
    }

    /**
     * In loading state before the first enter.Called when the first loading animation should start.
     */
    public void setFirstEnterWithLoading() {
        // Like setFirstEnter(true) but forces the endless loading loop instead of timed flashing.
        isFirstEnter = true;
        isLoading = true;

        spaceSum = 0;
        widthSum = 0;
        rightEdge = 0;
        updateEnterState();
    }

    private void updateGrayWidth() {
        // A 1000 px view gives 50 px; a 400 px view at density 3 gives 20 px, raised to 24.
        grayMinWidth = viewWidth * MIN_GRAY_RATIO;
        if (grayMinWidth < dpToPx(BUBBLE_GAP_DP_8, density)) {
            grayMinWidth = dpToPx(BUBBLE_GAP_DP_8, density);
        }
    }

    private void initDefaultColors() {
        // Eight colors, so at most eight values can be shown without caller colors.
        colors.clear();
        colors.add(context.getResources().getColor(R.color.magic_color_4_500));
        colors.add(context.getResources().getColor(R.color.magic_color_6_400));
        colors.add(context.getResources().getColor(R.color.magic_color_7_300));
        colors.add(context.getResources().getColor(R.color.magic_color_3_200));
        colors.add(context.getResources().getColor(R.color.magic_color_2_700));
        colors.add(context.getResources().getColor(R.color.magic_color_11_600));
        colors.add(context.getResources().getColor(R.color.magic_color_9_500));
        colors.add(context.getResources().getColor(R.color.magic_grayblue_200));
    }

    public boolean isBubbleShowing() {
        return bubblePopup.isShowing();
    }

    private void dismissBubble() {
        if (bubblePopup.isShowing()) {
            bubblePopup.dismiss();
        }
    }

    public static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Passes the context, style attribute and the chart's theme style to
        // HwWidgetCompat.wrapContext; the constructor hands the result to the superclass.
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnHorizontalProgressChart);
    }

    // Static accessors for the chart's helper listeners and tasks.

    public static AnimatorSet getClickAnimatorSet(HnHorizontalProgressChart chart) {
        return chart.clickAnimatorSet;
    }

    public static AnimatorSet getMoveAnimatorSet(HnHorizontalProgressChart chart) {
        return chart.moveAnimatorSet;
    }

    public static int getRectCount(HnHorizontalProgressChart chart) {
        return chart.rectCount;
    }

    public static ArrayList getRectPainters(HnHorizontalProgressChart chart) {
        // Returns the chart's own list, as a raw ArrayList.
        return chart.rectPainters;
    }

    public static Runnable getHideBubbleTask(HnHorizontalProgressChart chart) {
        return chart.hideBubbleTask;
    }

    public static Runnable getStopTouchTask(HnHorizontalProgressChart chart) {
        return chart.stopTouchTask;
    }

    public static int[] getLocation(HnHorizontalProgressChart chart) {
        return chart.location;
    }

    public static float getRightEdge(HnHorizontalProgressChart chart) {
        return chart.rightEdge;
    }

    public static int getClickAlpha(HnHorizontalProgressChart chart) {
        return chart.clickAlpha;
    }

    public static Paint getGrayPaint(HnHorizontalProgressChart chart) {
        return chart.grayPaint;
    }

    public static void playEnterAnimation(HnHorizontalProgressChart chart) {
        // Lets a helper class start the enter animation, which also lays the segments out.
        chart.startEnterAnimation();
    }

    public static void hideBubble(HnHorizontalProgressChart chart) {
        chart.dismissBubble();
    }

    public static float getAnimFraction(HnHorizontalProgressChart chart) {
        return chart.animFraction;
    }

    public static float getDensity(HnHorizontalProgressChart chart) {
        return chart.density;
    }

    public static int getSelectedIndex(HnHorizontalProgressChart chart) {
        return chart.selectedIndex;
    }

    public static void dispatchStopTouch(HnHorizontalProgressChart chart) {
        // Tells the registered listener, if any, that touching stopped.
        chart.notifyStopTouch();
    }

    public static AnimatorSet setClickAnimatorSet(HnHorizontalProgressChart chart, AnimatorSet animatorSet) {
        // Each setter stores its argument and returns it unchanged.
        chart.clickAnimatorSet = animatorSet;
        return animatorSet;
    }

    public static AnimatorSet setMoveAnimatorSet(HnHorizontalProgressChart chart, AnimatorSet animatorSet) {
        chart.moveAnimatorSet = animatorSet;
        return animatorSet;
    }

    public static AnimatorSet setEnterAnimatorSet(HnHorizontalProgressChart chart, AnimatorSet animatorSet) {
        // A null set switches onDraw from drawRects to the static drawRectsWithState pass and lets
        // the next enter animation build a new set.
        chart.enterAnimatorSet = animatorSet;
        return animatorSet;
    }

    public static AnimatorSet setGrayAnimatorSet(HnHorizontalProgressChart chart, AnimatorSet animatorSet) {
        // A null set makes the next loading or flashing start build a fresh gray set.
        chart.grayAnimatorSet = animatorSet;
        return animatorSet;
    }

    public static float setMoveFraction(HnHorizontalProgressChart chart, float moveFraction) {
        chart.moveFraction = moveFraction;
        return moveFraction;
    }

    public static float setSelectedRadius(HnHorizontalProgressChart chart, float selectedRadius) {
        chart.selectedRadius = selectedRadius;
        return selectedRadius;
    }

    public static int setClickAlpha(HnHorizontalProgressChart chart, int clickAlpha) {
        chart.clickAlpha = clickAlpha;
        return clickAlpha;
    }

    public static float setZoomFraction(HnHorizontalProgressChart chart, float zoomFraction) {
        chart.zoomFraction = zoomFraction;
        return zoomFraction;
    }

    public static float setPushFraction(HnHorizontalProgressChart chart, float pushFraction) {
        chart.pushFraction = pushFraction;
        return pushFraction;
    }

    public static float setAnimFraction(HnHorizontalProgressChart chart, float animFraction) {
        chart.animFraction = animFraction;
        return animFraction;
    }

    public static int setSelectedIndex(HnHorizontalProgressChart chart, int selectedIndex) {
        chart.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static int setLastSelectedIndex(HnHorizontalProgressChart chart, int lastSelectedIndex) {
        chart.lastSelectedIndex = lastSelectedIndex;
        return lastSelectedIndex;
    }

    public static float setGrayDisappearFraction(HnHorizontalProgressChart chart, float grayDisappearFraction) {
        chart.grayDisappearFraction = grayDisappearFraction;
        return grayDisappearFraction;
    }

    public static int setUnfocusedAlpha(HnHorizontalProgressChart chart, int unfocusedAlpha) {
        chart.unfocusedAlpha = unfocusedAlpha;
        return unfocusedAlpha;
    }

    public static int setSelectedAlpha(HnHorizontalProgressChart chart, int selectedAlpha) {
        chart.selectedAlpha = selectedAlpha;
        return selectedAlpha;
    }

    public static int setChangedAlpha(HnHorizontalProgressChart chart, int changedAlpha) {
        chart.changedAlpha = changedAlpha;
        return changedAlpha;
    }

    public static int toPixels(HnHorizontalProgressChart chart, int dp, float density) {
        // Exposes dpToPx so helpers convert dp with the same rounding.
        return chart.dpToPx(dp, density);
    }

    public static boolean setTouching(HnHorizontalProgressChart chart, boolean isTouching) {
        // The only place in this class where isTouching can be set back to false.
        chart.isTouching = isTouching;
        return isTouching;
    }

    public static boolean setNewSelection(HnHorizontalProgressChart chart, boolean isNewSelection) {
        chart.isNewSelection = isNewSelection;
        return isNewSelection;
    }

    public static RectPainter setLastSelectedPainter(HnHorizontalProgressChart chart, RectPainter rectPainter) {
        chart.lastSelectedPainter = rectPainter;
        return rectPainter;
    }

    public static RectPainter setSelectedPainter(HnHorizontalProgressChart chart, RectPainter rectPainter) {
        chart.selectedPainter = rectPainter;
        return rectPainter;
    }
}
