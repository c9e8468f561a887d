/*
 * Builds a settings-style row from view_button_item with an optional icon, a title that renders
 * HTML, an optional right-hand text, an arrow and a divider. Construction reads the buttonItemView
 * text sizes, inflates the layout, sizes the row to full width by 50dp and looks up the child
 * views, so every setter depends on initViews having run. configure is the shared setter that
 * setIconTitle and setTitleAndFlags delegate to. configure, showDivider and the layout setters
 * return this for chaining.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import dralenor.util.UiUtils;

/**
 * item布局通用封装
 */
public class ButtonItemView extends ConstraintLayout {
    /**
     * ZERO
     */
    public static final int ZERO = 0;
    /**
     * MATCH_PARENT
     */
    public static final int MATCH_PARENT = -1;
    /**
     * DEFAULT_HEIGHT
     */
    public static final int DEFAULT_HEIGHT = 50;
    /**
     * FILL_PARENT
     */
    public static final int FILL_PARENT = -1;
    public HwImageView icon;
    public HwImageView arrow;
    public HwTextView title;
    public View divider;
    public HwTextView rightTitle;
    public float titleSize;
    public float rightTitleSize;

    public ButtonItemView(@NonNull Context context) {
        this(context, null);
    }

    public ButtonItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    /**
     * Index 1 is the title size and index 0 the right text size, read as pixel dimensions, with 0
     * when the attribute is missing.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.buttonItemView);
        titleSize = typedArray.getDimension(1, 0f);
        rightTitleSize = typedArray.getDimension(0, 0f);
        typedArray.recycle();
    }

    public ButtonItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attr, read first because initViews applies the sizes
        readAttributes(context, attrs);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_button_item, this);
        // The row is match-parent wide and 50dp tall in pixels; setIconLayout replaces these
        // params.
        setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(DEFAULT_HEIGHT)));

        icon = findViewById(R.id.iv_icon);
        arrow = findViewById(R.id.iv_arrow);
        title = findViewById(R.id.tv_title);
        divider = findViewById(R.id.view_devide);
        rightTitle = findViewById(R.id.tv_right_desc);

        // A size of 0 keeps the text size from the layout. The sizes are read as pixels.
        if (titleSize != 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (rightTitleSize != 0) {
            rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize);
        }
    }

    /**
     * 设置图标与标题
     *
     * @param iconSrc 图标
     * @param titleStr 标题
     * @return this
     */
    public ButtonItemView setIconTitle(int iconSrc, String titleStr) {
        return configure(iconSrc, titleStr, false, false);
    }

    /**
     * configure
     *
     * @param iconSrc  iconId 0/-1/>0
     * @param titleStr titleStr
     * @param hasArrow 是否有箭头
     * @param hasDivider 是否有分割线
     * @return ButtonItemView
     */
    public ButtonItemView configure(int iconSrc, String titleStr, boolean hasArrow,
                                    boolean hasDivider) {
        // Any id of 0 or less hides the icon, which is how setTitleAndFlags uses MATCH_PARENT (-1)
        // to mean no icon.
        if (iconSrc <= ZERO) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(iconSrc);
            icon.setVisibility(VISIBLE);
        }
        // Html.fromHtml treats the title as HTML, so tags are rendered and a literal < must be
        // escaped.
        title.setText(Html.fromHtml(titleStr));
        arrow.setVisibility(hasArrow ? VISIBLE : GONE);
        divider.setVisibility(hasDivider ? VISIBLE : GONE);
        // When the arrow is shown the divider gets a 10dp end margin, and a later call that hides
        // the arrow leaves that margin in place.
        if (arrow.getVisibility() == VISIBLE && divider.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) divider.getLayoutParams();
            layoutParams.setMargins(0, 0, UiUtils.dpToPx(10), 0);
            divider.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 设置标题与箭头
     *
     * @param titleStr 标题
     * @param hasArrow 是否有箭头
     * @param hasDivider 是否有分割线
     * @return this
     */
    public ButtonItemView setTitleAndFlags(String titleStr, boolean hasArrow, boolean hasDivider) {
        return configure(MATCH_PARENT, titleStr, hasArrow, hasDivider);
    }

    /**
     * 设置图标布局
     *
     * @param layoutHeight 高
     * @param iconSize 图标
     * @return this
     */
    public ButtonItemView setIconLayout(int layoutHeight, int iconSize) {
        //高度修改
        setLayoutParams(
                new LinearLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(layoutHeight)));
        //图标的大小
        LayoutParams layoutParams =
                new LayoutParams(UiUtils.dpToPx(iconSize), UiUtils.dpToPx(iconSize));
        // The icon becomes a square of iconSize dp, centered vertically on the title and pinned to
        // the parent start (ZERO is the parent id), replacing whatever constraints the layout XML
        // gave it.
        layoutParams.topToTop = R.id.tv_title;
        layoutParams.bottomToBottom = R.id.tv_title;
        layoutParams.startToStart = ZERO;
        icon.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置箭头布局
     *
     * @param layoutWidth 宽
     * @param layoutHeight 高
     * @return this
     */
    public ButtonItemView setArrowLayout(int layoutWidth, int layoutHeight) {
        // The arrow takes the given dp size and is pinned to the parent's top, bottom and end,
        // which centers it vertically at the end edge.
        LayoutParams layoutParams =
                new LayoutParams(UiUtils.dpToPx(layoutWidth), UiUtils.dpToPx(layoutHeight));
        layoutParams.bottomToBottom = ZERO;
        layoutParams.topToTop = ZERO;
        layoutParams.endToEnd = ZERO;
        arrow.setLayoutParams(layoutParams);
        return this;
    }

    public HwImageView getIvArrow() {
        return arrow;
    }

    public HwTextView getTvRightTitle() {
        return rightTitle;
    }

    public HwTextView getTvTitle() {
        return title;
    }

    /**
     * setRightText
     *
     * @param rightTitle rightTitle
     * @return HwTextView
     */
    public HwTextView setRightText(String rightTitle) {
        // Null or empty text hides the view; the text is set either way, and the view is returned
        // so callers can style it further.
        if (TextUtils.isEmpty(rightTitle)) {
            this.rightTitle.setVisibility(GONE);
        } else {
            this.rightTitle.setVisibility(VISIBLE);
        }
        this.rightTitle.setText(rightTitle);

        return this.rightTitle;
    }

    /**
     * showDivider
     *
     * @return ButtonItemView
     */
    public ButtonItemView showDivider() {
        divider.setVisibility(VISIBLE);
        return this;
    }

    public void setTitleMaxLine(int maxlin) {
        title.setMaxLines(maxlin);
    }

    /**
     * Later configure, setRightText and getter calls act on the new view, while the attribute text
     * sizes were applied only to the inflated one.
     */
    public void setTvRightTitle(HwTextView rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setTvTitle(HwTextView title) {
        this.title = title;
    }
}
