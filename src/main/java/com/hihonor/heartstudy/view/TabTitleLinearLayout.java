/*
 * Two-tab title bar: a left and a right TextView are inflated from a layout, and the selected tab
 * is drawn bold and larger while the other is normal and smaller. setTabClick stores the chosen
 * position and restyles both tabs. When the display scale has changed and the fold state allows,
 * onMeasure shrinks both font sizes step by step until the two texts plus tabMargin fit the
 * measured width. shrinkLevel is shared by onMeasure and setTabClick, so switching tabs keeps the
 * reduced sizes, and the layout height comes from the tallest child.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import dralenor.util.FoldScreenUtils;
import dralenor.util.ScreenDensityUtils;
import dralenor.util.UiUtils;

public class TabTitleLinearLayout extends LinearLayout {
    /**
     * Sizes are in sp, because both style helpers use COMPLEX_UNIT_SP; shrinking subtracts
     * UiUtils.pxToDp(shrinkLevel) from these base values.
     */
    public static final int SELECTED_TEXT_SIZE = 24;

    public static final int UNSELECTED_TEXT_SIZE = 18;

    public static final int POSITION_LEFT = 0;

    public static final int POSITION_RIGHT = 1;

    public final TextView leftTab;

    public final TextView rightTab;

    /**
     * Pixel gap read from R.dimen.tab_title_margin; it is added to both text widths in the fit
     * test, and the measured width must exceed it for shrinking to run.
     */
    public float tabMargin;

    /**
     * Only 0 and 1 pick a style; any other value is stored by setTabClick but leaves both tabs
     * unchanged.
     */
    public int currentPosition = POSITION_LEFT;

    // 收缩等级计数器，每缩小一级 +1
    public int shrinkLevel = 0;

    public TabTitleLinearLayout(Context context) {
        this(context, null);
    }

    public TabTitleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.tab_title, this);
        // Attributes 0 and 1 of the TabTitle styleable supply the left and right texts; the array
        // is recycled once both are read, so it must not be used after that.
        TypedArray tabTitle = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TabTitle, defStyleAttr, 0);
        leftTab = findViewById(R.id.tv_left_tab_title);
        leftTab.setText(tabTitle.getString(0));
        rightTab = findViewById(R.id.tv_right_tab_title);
        rightTab.setText(tabTitle.getString(1));
        tabTitle.recycle();
        tabMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tab_title_margin);
        // Runs after both tabs and tabMargin are set; since currentPosition starts at
        // POSITION_LEFT, the left tab gets the selected style at full size.
        updateTabStyles();
    }

    /**
     * Both direction checks return false for a null context or a non-foldable device; on a
     * foldable they are exact opposites, split on whether getFoldScreenState equals 1.
     */
    private boolean isDefaultLayoutDirection(Context context) {
        if (context == null) {
            return false;
        }
        return FoldScreenUtils.isFoldScreenDevice(context)
                && FoldScreenUtils.getFoldScreenState(context) != 1;
    }

    private boolean isReversedLayoutDirection(Context context) {
        if (context == null) {
            return false;
        }
        return FoldScreenUtils.isFoldScreenDevice(context)
                && FoldScreenUtils.getFoldScreenState(context) == 1;
    }

    /**
     * Applies the unshrunk base sizes, so calling it also drops any reduction from shrinkLevel.
     */
    private void updateTabStyles() {
        if (currentPosition == POSITION_LEFT) {
            // 左边选中，右边未选中
            applySelectedStyle(leftTab, SELECTED_TEXT_SIZE);
            applyUnselectedStyle(rightTab, UNSELECTED_TEXT_SIZE);
        } else if (currentPosition == POSITION_RIGHT) {
            // 右边选中，左边未选中
            applySelectedStyle(rightTab, SELECTED_TEXT_SIZE);
            applyUnselectedStyle(leftTab, UNSELECTED_TEXT_SIZE);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void applySelectedStyle(TextView tab, float textSize) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab.setTextColor(getContext().getColor(R.color.trans_parent_90));
    }

    private void applyUnselectedStyle(TextView tab, float textSize) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab.setTextColor(getContext().getColor(R.color.black_99_60p));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so that getMeasuredWidth below holds this layout's width, which the fit
        // test compares against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textContentWidth =
                MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int textContentHeight =
                MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        int textDefaultWidthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int textDefaultHeightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (ScreenDensityUtils.isDisplayScaleChanged(getContext())) {
            // 放大后需要校验收缩等级标记
            if (shrinkLevel != 0 && isReversedLayoutDirection(getContext())) {
                // 清空历史收缩标记
                shrinkLevel = 0;
                // This restores full sizes, so the loop below measures the text at base size again
                // and shrinks from zero.
                updateTabStyles();
            }

            // Shrinking runs whenever isDefaultLayoutDirection is false and the measured width exceeds
            // tabMargin, including on non-foldable devices and for a null context. Each pass raises
            // shrinkLevel and reapplies both styles. It stops once both text widths plus tabMargin
            // fit within the measured width.
            while (!isDefaultLayoutDirection(getContext()) && getMeasuredWidth() > tabMargin) {
                // 预估宽度大于屏幕宽度的情况下,拉开逐步缩小字号
                if (leftTab.getPaint().measureText(leftTab.getText().toString()) + rightTab.getPaint()
                        .measureText(rightTab.getText().toString()) + tabMargin
                        > getMeasuredWidth()) {
                    // 收缩等级计数器+1
                    shrinkLevel++;
                    // Example: text widths of 320 and 260 plus a tabMargin of 40 give 620, which
                    // exceeds a measured width of 600, so shrinkLevel becomes 1 and both sizes
                    // drop by pxToDp(1); the next pass measures with the paints updated by
                    // setTextSize.
                    if (currentPosition == POSITION_LEFT) {
                        // 左侧选中，右侧未选中
                        applySelectedStyle(leftTab, SELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
                        applyUnselectedStyle(rightTab, UNSELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
                    } else if (currentPosition == POSITION_RIGHT) {
                        // 右侧选中，左侧未选中
                        applySelectedStyle(rightTab, SELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
                        applyUnselectedStyle(leftTab, UNSELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
                    }
                } else {
                    // Exits once the texts fit; shrinkLevel keeps its last value for later
                    // setTabClick calls.
                    break;
                }
            }
        }

        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // EXACTLY is relaxed to AT_MOST so each tab wraps its text within the padded content
            // area instead of filling it; other modes pass through unchanged.
            childView.measure(
                    MeasureSpec.makeMeasureSpec(
                            textContentWidth,
                            textDefaultWidthMeasureSpecMode == MeasureSpec.EXACTLY
                                    ? MeasureSpec.AT_MOST
                                    : textDefaultWidthMeasureSpecMode),
                    MeasureSpec.makeMeasureSpec(
                            textContentHeight,
                            textDefaultHeightMeasureSpecMode == MeasureSpec.EXACTLY
                                    ? MeasureSpec.AT_MOST
                                    : textDefaultHeightMeasureSpecMode));
            childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            if (measuredHeight > height) {
                height = measuredHeight;
            }
        }
        // Keeps the width from super.onMeasure but uses the tallest child's height, with no
        // padding added.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        leftTab.setOnClickListener(onClickListener);
        rightTab.setOnClickListener(onClickListener);
    }

    public void setTabClick(int currentPosition) {
        // Choosing the position that is already current returns early, so the styles are not
        // reapplied.
        if (currentPosition == this.currentPosition) {
            return;
        }
        this.currentPosition = currentPosition;
        // Unlike updateTabStyles, this keeps the current shrinkLevel reduction, so switching tabs
        // does not undo a fit made in onMeasure.
        if (currentPosition == POSITION_LEFT) {
            // 左边文字变大
            applySelectedStyle(leftTab, SELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
            // 右边文字变小
            applyUnselectedStyle(rightTab, UNSELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
        } else if (currentPosition == POSITION_RIGHT) {
            // 右边文字变大
            applySelectedStyle(rightTab, SELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
            // 左边文字变小
            applyUnselectedStyle(leftTab, UNSELECTED_TEXT_SIZE - UiUtils.pxToDp(shrinkLevel));
        }
    }
}
