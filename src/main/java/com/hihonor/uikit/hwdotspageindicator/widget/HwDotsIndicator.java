/*
 * Draws a page indicator either as a row or column of dots, with the selected dot faded over from
 * its previous place, or as a "current/total" text label. initData reads style attributes and, for
 * the chosen mode, loads either dot sizes, paints and fade parameters or the text paint; the
 * paints are null until it runs. Measure and size changes call updateLayout, which recomputes the
 * dot coordinates or the text anchor and then calls setCurrentPageImmediate to place the selected
 * dot. setSelectedPage records the previous page, and startDotsAnimation drives animatedFraction,
 * which onDraw uses while mIsTurnedPages is set.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import anim.scene.AnimScene;
import anim.scene.AnimSceneException;

import com.hihonor.uikit.hwdotspageindicator.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.Locale;

/**
 * 圆点指示器特性
 */
public class HwDotsIndicator extends View {
    /**
     * 日志标签
     */
    public static final String TAG = "HwDotsIndicator";
    /**
     * 浮点数2.0F
     */
    public static final float FLOAT_TWO = 2.0F;
    /**
     * 浮点数0.5F
     */
    public static final float HALF = 0.5F;
    /**
     * 指示点移动动画动画时长150ms
     */
    public static final int DEFAULT_DURATION = 150;
    /**
     * 闪动中alpha最小值
     */
    public static final float MIN_ALPHA = 0.0F;
    /**
     * 动画进度最大值
     */
    public static final float MAX_FRACTION = 1.0F;
    /**
     * 闪动中alpha最大值
     */
    public static final int MAX_ALPHA = 255;
    /**
     * 竖直滚动方向
     */
    public static final int RTL_DIRECTION = 1;
    /**
     * 水平滚动方向
     */
    public static final int LTR_DIRECTION = 0;
    /**
     * 水平方向各指示点的x坐标集
     */
    public float[] horizontalPositions;
    /**
     * 竖直方向各指示点的y坐标集
     */
    public float[] verticalPositions;
    /**
     * 未选中的指示点颜色
     */
    public int mUnselectedColour;
    /**
     * 选中的指示点颜色
     */
    public int mSelectedColour;
    /**
     * 离上一个控件的距离
     */
    public int mTopMargin;
    /**
     * 离下一个控件的距离
     */
    public int mBottomMargin;
    /**
     * 普通指示点的画笔
     */
    public Paint mUnselectedPaint;
    /**
     * 选中指示点的画笔
     */
    public Paint mSelectedPaint;
    /**
     * 圆点指示器总高度
     */
    public int totalHeight;
    /**
     * 选中态指示点的x坐标
     */
    public float selectedX;
    /**
     * 选中态指示点的y坐标
     */
    public float selectedY;
    /**
     * 是否翻页的标志
     */
    public boolean mIsTurnedPages;
    /**
     * 是否强制竖直方向
     */
    public boolean mIsForcedVertical;
    /**
     * 是否自动播放
     */
    public boolean mIsAutoPlay;
    /**
     * 指示点动画
     */
    public ValueAnimator animator;
    /**
     * 竖直方向指示点中心的x坐标
     */
    public float centerX;
    /**
     * 指示器的总共页数
     */
    public int mPageCount;
    /**
     * 当前页相对于0的值
     */
    public int mCurrentPage;
    /**
     * 动画的slot参数名fromAlpha
     */
    public float fromAlpha;
    /**
     * 动画的slot参数名toAlpha
     */
    public float toAlpha;
    /**
     * 动画时长
     */
    public int animDuration;
    /**
     * 指示点的半径dotRadius
     */
    public float dotRadius;
    /**
     * 指示点的直径dotSize
     */
    public int dotSize;
    /**
     * 未选中指示点之间的距离
     */
    public int dotGap;
    /**
     * 选中指示点的直径dotSize
     */
    public int selectedDotSize;
    /**
     * 动画插值器
     */
    public Interpolator animInterpolator;
    /**
     * alpha动画当前值
     */
    public float animatedFraction;
    /**
     * 旧画笔
     */
    public Paint mPreviousSelectedPaint;
    /**
     * 旧的selectedX
     */
    public float previousSelectedX;
    /**
     * 旧的selectedY
     */
    public float previousSelectedY;
    /**
     * 上一个位置
     */
    public int previousPage;
    /**
     * 水平方向指示点中心的y坐标
     */
    public float centerY;
    /**
     * 是否启用RTL
     */
    public boolean mIsRtlEnabled = true;
    /**
     * 是否显示成圆点
     */
    public boolean mIsShowAsDot;
    /**
     * 文本画笔
     */
    public Paint numTextPaint;
    /**
     * 文本大小
     */
    public float textSize;
    /**
     * 文本高度
     */
    public float textHeight;
    /**
     * 文本颜色
     */
    public int numTextColor;
    /**
     * 文本中心x坐标
     */
    public float textCenterX;
    /**
     * 文本基线y坐标
     */
    public float textBaselineY;
    /**
     * 文本字体属性
     */
    public Paint.FontMetrics mFontMetrics;
    /**
     * 要显示的文本
     */
    public String pageText;
    /**
     * 滚动方向
     */
    public int scrollDirection;

    /**
     * HwDotsIndicator
     *
     * @param context context
     */
    public HwDotsIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwDotsIndicator
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * HwDotsIndicator
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with the indicator theme before it reaches View, so style lookups
        // see that theme. These constructors read no attributes, so initData has to be called
        // afterwards, as HwDotsPageIndicator does.
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr);
    }

    /**
     * 用指示器主题包装context
     *
     * @param context      context
     * @param defStyleAttr defStyleAttr
     * @return 包装后的context
     */
    public static Context wrapWithTheme(Context context, int defStyleAttr) {
        // Returns the context produced by HwWidgetCompat.wrapContext for the given style attribute
        // and the indicator's default theme.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HwDotsPageIndicator);
    }

    /**
     * get the scroll direction of viewPager
     *
     * @return direction, horizontal (0) or vertical (1)
     */
    public int getScrollDirection() {
        return scrollDirection;
    }

    /**
     * 初始化指示点的属性
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are resolved from the XML set and then from the default style attribute; no
        // default style resource is given.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HwDotsPageIndicator, defStyleAttr, 0);
        int orientationTmp = typedArray.getInt(R.styleable.HwDotsPageIndicator_hnOrientation, LTR_DIRECTION);
        // A forced vertical setting overrides the orientation attribute, so mIsForcedVertical has
        // to be set before this call to have any effect.
        if (mIsForcedVertical) {
            scrollDirection = RTL_DIRECTION;
        } else {
            scrollDirection = orientationTmp;
        }
        mIsAutoPlay = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsAutoPlay, false);
        mUnselectedColour = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_control_normal_3));
        mSelectedColour = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_accent));
        mIsShowAsDot = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsShowAsDot, true);
        numTextColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor,
                ContextCompat.getColor(getContext(), R.color.magic_selector_text_secondary));
        // The array is recycled once every value has been read and must not be used after this.
        typedArray.recycle();

        // Only the paints for the chosen mode are built, so the other mode's paints stay null.
        // initDotPaints also depends on the scrollDirection set above.
        if (mIsShowAsDot) {
            initDotPaints();
            loadAnimationParams();
        } else {
            initNumTextPaint();
        }
    }

    /**
     * check wether the scroll direction is horizontal or vertical
     *
     * @return true if it is horizontal otherwise false
     */
    public boolean isScrollHorizontal() {
        return scrollDirection == LTR_DIRECTION;
    }

    /**
     * 绘制自定义view的内容
     *
     * @param canvas canvas
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // With a page count of zero or less, nothing is drawn.
        if (mPageCount <= 0) {
            return;
        }
        // Unselected dots are drawn first so the selected dot is painted on top of the dot at its
        // position.
        if (mIsShowAsDot) {
            drawUnselectedDots(canvas);
            drawSelectedDots(canvas);
        } else {
            drawNumText(canvas);
        }
    }

    /**
     * 设置自定义view的测量大小
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the cross axis is measured: height for horizontal dots and width for vertical ones,
        // starting from getDesiredHeight.
        boolean flag = isScrollHorizontal();
        int desiredHeight = getDesiredHeight();
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // For vertical scrolling the mode and size come from the width spec. UNSPECIFIED keeps the
        // desired size, EXACTLY takes the spec size, and AT_MOST clamps it; e.g. desired 24 with
        // AT_MOST 20 gives 20.
        int heightMode = View.MeasureSpec.getMode(flag ? heightMeasureSpec : widthMeasureSpec);
        if (heightMode != View.MeasureSpec.AT_MOST) {
            if (heightMode == View.MeasureSpec.EXACTLY) {
                desiredHeight = flag ? heightSize : widthSize;
            }
        } else {
            desiredHeight = flag
                    ? Math.min(heightSize, desiredHeight) : Math.min(widthSize, desiredHeight);
        }
        // The cross axis gets the computed size; the other dimension is set from the incoming spec
        // argument as passed.
        int width = !flag ? desiredHeight : widthMeasureSpec;
        int height = flag ? desiredHeight : heightMeasureSpec;
        setMeasuredDimension(width, height);
        // Dot or text positions are recomputed on every measure pass, using the view's current
        // width and height.
        updateLayout();
    }

    /**
     * 设置当前指示点内容大小x,y
     *
     * @param w    宽
     * @param h    高
     * @param oldw 旧得宽
     * @param oldh 旧得高
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the new size as measured and recomputes positions, because dot centering depends
        // on getWidth or getHeight.
        setMeasuredDimension(w, h);
        updateLayout();
    }

    /**
     * Update page to the requested item after the change of selected position
     */
    public void setCurrentPageImmediate() {
        // Text mode builds the label from the 1-based page number, e.g. page index 2 of 10 gives
        // "3/10", or "10/3" for a right-to-left language.
        if (!mIsShowAsDot) {
            if (isRtlLanguage()) {
                pageText = mPageCount + "/" + (mCurrentPage + 1);
            } else {
                pageText = String.valueOf(mCurrentPage + 1) + "/" + mPageCount;
            }
            return;
        }
        // The mirrored index is passed for right-to-left use, e.g. 5 pages with current page 1
        // gives 3; updateSelectedPositions chooses between it and mCurrentPage.
        if (mPageCount > 0) {
            updateSelectedPositions(mPageCount - 1 - mCurrentPage,
                    isScrollHorizontal() ? horizontalPositions : verticalPositions);
        }
    }

    /**
     * 设置自定义view的页数pageCount
     *
     * @param pageCount pageCount
     */
    public void setPageCount(int pageCount) {
        // An unchanged count is ignored. Otherwise positions are rebuilt for the new count, and a
        // new layout and a redraw are requested.
        if (pageCount == mPageCount || mPageCount < 0) {
            return;
        }
        mPageCount = pageCount;
        updateLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Set the direction.
     * <p> {@code true} means set the content to arrange from right to left.
     * <p> {@code false} means set the content to arrange from left to right.
     *
     * @param enable {@code true} whether or not the content should be arrange from right to left
     */
    public void setRtlEnable(boolean enable) {
        // This only invalidates. The stored selected coordinates are not recomputed here, so the
        // new mirroring choice applies the next time setCurrentPageImmediate runs.
        mIsRtlEnabled = enable;
        invalidate();
    }

    /**
     * Does not reload dot sizes or recompute positions; initDotPaints chose the sizes for the
     * direction set when it ran.
     */
    public void setScrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    /**
     * Update page to the requested item's position upon user clicks the button
     *
     * @param position position
     */
    public void setSelectedPage(int position) {
        // A repeat of the current page, or a page count of zero, is ignored. The old page is kept
        // in previousPage so the fade can start from its dot.
        if (position == mCurrentPage || mPageCount == 0) {
            return;
        }
        previousPage = mCurrentPage;
        mCurrentPage = position;
        setCurrentPageImmediate();
        invalidate();
    }

    /**
     * 开始选中指示点的渐变动画
     */
    public void startDotsAnimation() {
        // Builds a fresh animator on each call, animating from fromAlpha to toAlpha. Its update
        // listener writes animatedFraction, and its end listener clears mIsTurnedPages.
        animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setInterpolator(animInterpolator);
        animator.setDuration(animDuration);
        animator.addListener(new DotsAnimationEndListener(this));
        animator.addUpdateListener(new DotsAnimationUpdateListener(this));
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 画未选中的指示点
     *
     * @param canvas canvas
     */
    private void drawUnselectedDots(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawUnselected, the canvas is null.");
            return;
        }
        // Every page gets an unselected dot, including the selected page, whose dot is drawn over
        // it afterwards.
        for (int i = 0; i < mPageCount; i++) {
            if (isScrollHorizontal()) {
                canvas.drawCircle(horizontalPositions[i], centerY, dotRadius, mUnselectedPaint);
            } else {
                canvas.drawCircle(centerX, verticalPositions[i], dotRadius, mUnselectedPaint);
            }
        }
    }

    /**
     * 画选中的指示点
     *
     * @param canvas canvas
     */
    private void drawSelectedDots(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawSelected, the canvas is null.");
            return;
        }
        // The fade runs only while a page turn is flagged and the animator is running. For
        // example, fraction 0.25 gives the previous dot alpha (int)(255 * 0.75) = 191 and the new
        // dot alpha 63.
        if (mIsTurnedPages && animator != null && animator.isRunning()) {
            mPreviousSelectedPaint.setAlpha((int) (MAX_ALPHA * (MAX_FRACTION - animatedFraction)));
            mSelectedPaint.setAlpha((int) (MAX_ALPHA * animatedFraction));
            if (isScrollHorizontal()) {
                canvas.drawCircle(previousSelectedX, centerY, selectedDotSize / FLOAT_TWO,
                        mPreviousSelectedPaint);
                canvas.drawCircle(selectedX, centerY, selectedDotSize / FLOAT_TWO, mSelectedPaint);
            } else {
                canvas.drawCircle(centerX, previousSelectedY, selectedDotSize / FLOAT_TWO,
                        mPreviousSelectedPaint);
                canvas.drawCircle(centerX, selectedY, selectedDotSize / FLOAT_TWO, mSelectedPaint);
            }
            return;
        }
        // Alpha is reset here because a finished fade can leave the paint partly transparent.
        mSelectedPaint.setAlpha(MAX_ALPHA);
        if (isScrollHorizontal()) {
            canvas.drawCircle(selectedX, centerY, selectedDotSize / FLOAT_TWO, mSelectedPaint);
        } else {
            canvas.drawCircle(centerX, selectedY, selectedDotSize / FLOAT_TWO, mSelectedPaint);
        }
    }

    /**
     * 计算选中与上一个选中指示点的坐标
     *
     * @param sCurrentPage RTL时当前页的镜像下标
     * @param positions    坐标集
     */
    private void updateSelectedPositions(int sCurrentPage, float[] positions) {
        // Out-of-range indices leave the stored coordinates unchanged, which also covers an array
        // not yet sized to mPageCount.
        if (sCurrentPage < 0 || sCurrentPage >= positions.length) {
            return;
        }
        if (mCurrentPage < 0 || mCurrentPage >= positions.length) {
            return;
        }
        // When RTL is enabled and the language or layout is right-to-left, the mirrored slot is
        // used, so page 0 sits at the far end.
        float position = mIsRtlEnabled && isRtlLanguage()
                ? positions[sCurrentPage] : positions[mCurrentPage];
        if (isScrollHorizontal()) {
            selectedX = position;
        } else {
            selectedY = position;
        }
        // The previous coordinate is left as it is when the page did not change or when the old
        // page no longer exists after a count change.
        if (previousPage == mCurrentPage || previousPage >= mPageCount) {
            return;
        }
        // Mirrors the previous page the same way, e.g. 5 pages with previousPage 0 gives slot 4.
        int someTmp = (mPageCount - 1) - previousPage;
        float position2 = mIsRtlEnabled && isRtlLanguage() ? positions[someTmp] : positions[previousPage];
        if (isScrollHorizontal()) {
            previousSelectedX = position2;
        } else {
            previousSelectedY = position2;
        }
    }

    /**
     * Text height spans the font's top-to-bottom metrics, and both margins use the same large
     * margin dimension.
     */
    private void initNumTextPaint() {
        Resources resources = getResources();
        textSize = resources.getDimensionPixelSize(R.dimen.magic_text_size_body2);
        totalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);
        numTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numTextPaint.setTextSize(textSize);
        numTextPaint.setColor(numTextColor);
        numTextPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeFace = Typeface.create(
                getResources().getString(R.string.magic_text_font_family_regular), Typeface.NORMAL);
        numTextPaint.setTypeface(typeFace);
        mFontMetrics = numTextPaint.getFontMetrics();
        textHeight = mFontMetrics.bottom - mFontMetrics.top;

        mTopMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
        mBottomMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
    }

    /**
     * Chooses the layout routine for the current mode and direction; each routine ends by placing
     * the selected page.
     */
    private void updateLayout() {
        if (mIsShowAsDot) {
            if (isScrollHorizontal()) {
                computeHorizontalPositions();
            } else {
                computeVerticalPositions();
            }
        } else {
            computeNumTextPosition();
        }
    }

    /**
     * Uses the same centering as the horizontal case, but along the height, with getDesiredWidth
     * as the length of the dot column.
     */
    private void computeVerticalPositions() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float desiredPaddingLeft =
                (getHeight() - getPaddingBottom() - paddingTop - getDesiredWidth()) / 2.0F;
        float positionY = paddingTop + desiredPaddingLeft + selectedDotSize / 2.0F;
        verticalPositions = new float[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            verticalPositions[i] = positionY + i * (dotSize + dotGap);
        }

        // The cross-axis center is the middle of the band formed by the selected dot plus both
        // margins, measured from the left padding.
        centerX = paddingLeft + (selectedDotSize + mTopMargin + mBottomMargin) / 2.0F;
        setCurrentPageImmediate();
    }

    /**
     * Centers the run of dots within the padded width. For example, width 120, no padding, 4
     * pages, dotSize 6, dotGap 10 and selectedDotSize 8 give a run of 56, an offset of 32, and
     * centers at 36, 52, 68 and 84.
     */
    private void computeHorizontalPositions() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float desiredPaddingLeft =
                (getWidth() - getPaddingRight() - paddingLeft - getDesiredWidth()) / 2.0F;
        float positionX = paddingLeft + desiredPaddingLeft + selectedDotSize / 2.0F;
        horizontalPositions = new float[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            horizontalPositions[i] = positionX + i * (dotSize + dotGap);
        }

        // The vertical center is paddingTop plus half of the selected dot size and both margins,
        // e.g. (8 + 8 + 8) / 2 = 12.
        centerY = paddingTop + (selectedDotSize + mTopMargin + mBottomMargin) / 2.0F;
        setCurrentPageImmediate();
    }

    /**
     * Sizes come from separate dimension sets for horizontal and vertical scrolling, so
     * scrollDirection must be settled before this runs.
     */
    private void initDotPaints() {
        Resources resources = getResources();
        if (isScrollHorizontal()) {
            dotSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_dot_size);
            dotGap = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_gap);
            selectedDotSize = resources.getDimensionPixelSize(
                    R.dimen.hwdotspageindicator_default_selected_dot_size);
            totalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);
        } else {
            dotSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_dot_size);
            dotGap = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_gap);
            selectedDotSize =
                    resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_selected_dot_size);
            totalHeight =
                    resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_total_height);
        }

        // A total height of zero or less falls back to medium margins. Otherwise the leftover
        // height is split evenly, e.g. total 24 with selected size 8 gives 8 above and 8 below.
        if (totalHeight <= 0) {
            mTopMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
            mBottomMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
        } else {
            mTopMargin = (int) ((totalHeight - selectedDotSize) / FLOAT_TWO);
            mBottomMargin = mTopMargin;
        }
        // Unselected dots use dotSize, while selected dots are drawn at selectedDotSize.
        dotRadius = dotSize / FLOAT_TWO;
        mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnselectedPaint.setColor(mUnselectedColour);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(mSelectedColour);
        // This paint shares the selected colour; the two selected paints differ only in the alpha
        // set during the fade.
        mPreviousSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPreviousSelectedPaint.setColor(mSelectedColour);
    }

    /**
     * Reads the alpha range, duration and interpolator from the animation scene. If any read
     * throws, all four fall back to 0 to 1, 150 ms and fast_out_slow_in.
     */
    private void loadAnimationParams() {
        try {
            AnimScene animScene = new AnimScene(getContext(), "anim_dots_page_indicator");
            fromAlpha = (float) animScene.getParameter("dots", "alpha",
                    "fromAlpha", AnimScene.ParamType.TYPE_FLOAT);
            toAlpha = (float) animScene.getParameter("dots", "alpha",
                    "toAlpha", AnimScene.ParamType.TYPE_FLOAT);
            animDuration = (int) animScene.getParameter("dots", "alpha",
                    "duration", AnimScene.ParamType.TYPE_INT);
            animInterpolator = (Interpolator) animScene.getParameter("dots",
                    "alpha", "interpolator", AnimScene.ParamType.TYPE_INTERPOLATOR);
        } catch (AnimSceneException exception) {
            Log.e(TAG, "can't get parameter: " + exception.getMessage());
            fromAlpha = MIN_ALPHA;
            toAlpha = MAX_FRACTION;
            animDuration = DEFAULT_DURATION;
            animInterpolator =
                    AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.fast_out_slow_in);
        }
    }

    /**
     * 图形的绘制大小的高度
     *
     * @return height
     */
    private int getDesiredHeight() {
        // The cross-axis size is the selected dot, or the text height rounded to the nearest
        // pixel, plus both margins and the top and bottom padding, e.g. 8 + 8 + 8 with no padding
        // gives 24.
        int desiredHeight;
        int otherHeight;
        if (mIsShowAsDot) {
            desiredHeight = selectedDotSize;
        } else {
            desiredHeight = (int) (textHeight + HALF);
        }
        otherHeight = mTopMargin + mBottomMargin + desiredHeight;
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        return otherHeight + top + bottom;
    }

    /**
     * 图形的绘制大小的宽度
     *
     * @return width
     */
    private int getDesiredWidth() {
        // The main-axis length runs from the first dot's outer edge to the last: every dot, the
        // extra size of the selected dot, and the gaps between, e.g. 4 dots of 6 with gap 10 and
        // selected size 8 give 24 + 2 + 30 = 56.
        return mPageCount * dotSize + (selectedDotSize - dotSize) + (mPageCount - 1) * dotGap;
    }

    /**
     * 是否是RTL语言布局
     *
     * @return true-是RTL布局
     */
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 当前语言是否需要RTL布局
     *
     * @return true 是RTL语言
     */
    private boolean isRtlLanguage() {
        // Matches the default locale's language code by substring against a set of right-to-left
        // codes, and also treats an RTL layout direction as right-to-left.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        boolean flagLocale =
                language.contains("ar")
                        || language.contains("fa")
                        || language.contains("iw");
        boolean flagLocaleUrdu = language.contains("ug")
                || language.contains("ur");
        return flagLocale || flagLocaleUrdu || isLayoutRtl();
    }

    /**
     * 数字文本
     *
     * @param canvas canvas
     */
    private void drawNumText(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawNumText, the canvas is null.");
            return;
        }
        // The label is centered on textCenterX because the paint's text alignment is CENTER.
        canvas.drawText(pageText, textCenterX, textBaselineY, numTextPaint);
    }

    private void computeNumTextPosition() {
        int paddingLeft = getPaddingLeft();
        // This is the horizontal center of the padded content area.
        textCenterX = paddingLeft + (getWidth() - getPaddingRight() - paddingLeft) / FLOAT_TWO;

        int paddingTop = getPaddingTop();
        float shorter = (mTopMargin + textHeight + mBottomMargin) / FLOAT_TWO;
        float halfHeight = textHeight / FLOAT_TWO;

        // The baseline puts the text box in the middle of the margin band. For example, no
        // padding, margins 12, text height 20 and metrics bottom 5 give 22 + 10 - 5 = 27, so the
        // box spans 12 to 32 around its center at 22.
        textBaselineY = paddingTop + shorter + halfHeight - mFontMetrics.bottom;
        setCurrentPageImmediate();
    }
}
