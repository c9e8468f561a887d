/*
 * Shrinks a TextView's text size in fixed steps from maxTextSize toward minTextSize until the text
 * fits, then may lower the view's max lines and set its minimum height. autoText is the entry
 * point: it narrows the given size to the view's own max width and height, subtracts padding,
 * copies the view's paint into the reused textPaint and calls fitTextSize. fitTextSize checks each
 * candidate size with shouldShrink, which compares either the measured width or a StaticLayout
 * line count against the limit, and then calls adjustLineHeight. Minimum heights only apply after
 * setLineHeight has stored positive values.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 字号自适应工具类
 */
public class HnAdjustTextUtil {

    /**
     * Compared with the view's max width and height to mean that no limit is set.
     */
    public static final int NO_LIMIT = -1;

    public StaticLayout staticLayout;

    /**
     * Created on the first autoText call and refilled from the view's paint on each call, so
     * measuring uses the current typeface with its own trial size.
     */
    public TextPaint textPaint;

    public float minTextSize;

    public float maxTextSize;

    public float stepSize;

    public boolean useLineCount;

    public TextView textView;

    public int singleLineMinHeight;

    public int multiLineMinHeight;

    public HnAdjustTextUtil(float maxTextSize, float minTextSize, float stepSize, boolean useLineCount,
        TextView textView) {
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.stepSize = stepSize;
        this.useLineCount = useLineCount;
        this.textView = textView;
    }

    private void fitTextSize(int suggestWidth, int suggestHeight, int maxTextViewWidth, int maxWidth) {
        // In line-count mode an unlimited max line count (Integer.MAX_VALUE) can never be
        // exceeded, so the size is left alone.
        if (useLineCount && textView.getMaxLines() == Integer.MAX_VALUE) {
            return;
        }

        // A zero or negative step would never lower the size and the loop below could not end.
        if (minTextSize <= 0 || stepSize <= 0) {
            return;
        }

        float newTextSize = maxTextSize;
        CharSequence text = textView.getText();
        // Width is measured on the transformed text so it matches what is drawn; the line-count
        // and layout paths use the raw text.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }
        textPaint.setTextSize(newTextSize);
        float textViewWidth = textPaint.measureText(text.toString());

        // Steps down while the text is too wide or has too many lines and the size is still above
        // the minimum. With max 20, step 2 and min 15 the sizes are 20, 18, 16 and then 14, which
        // ends the loop because 14 is not above 15.
        while (shouldShrink(textViewWidth, maxTextViewWidth, newTextSize)) {
            newTextSize -= stepSize;
            textPaint.setTextSize(newTextSize);
            textViewWidth = textPaint.measureText(text.toString());
        }
        // The last step can undershoot, so the size is raised back to the minimum; in the example
        // 14 becomes 15.
        newTextSize = newTextSize < minTextSize ? minTextSize : newTextSize;
        // Applied in pixels because the sizes tried on textPaint are pixel values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        // 自适应后调整最大行数和最小高度
        adjustLineHeight(suggestHeight, suggestWidth, maxWidth);
    }

    // 传入suggestWidth和suggestHeight合法值的上层接口
    public void autoText(int width, int height, int maxWidth) {
        int maxTextWidth = textView.getMaxWidth();
        int maxTextHeight = textView.getMaxHeight();
        int suggestWidth = width;
        int suggestHeight = height;
        if (maxTextWidth != NO_LIMIT && maxTextWidth < suggestWidth) {
            suggestWidth = maxTextWidth;
        }
        if (maxTextHeight != NO_LIMIT && maxTextHeight < suggestHeight) {
            suggestHeight = maxTextHeight;
        }
        int maxTextViewWidth = suggestWidth - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        // When padding is wider than the space there is nothing to fit into, so the size is not
        // touched.
        if (maxTextViewWidth < 0) {
            return;
        }
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        textPaint.set(textView.getPaint());
        fitTextSize(suggestWidth, suggestHeight, maxTextViewWidth, maxWidth);
    }

    /**
     * Zero, the default, turns off the matching minimum height; positive values are caps that are
     * further limited by the available height.
     */
    public void setLineHeight(int minSingleLinHeight, int minMultiLinHeight) {
        singleLineMinHeight = minSingleLinHeight;
        multiLineMinHeight = minMultiLinHeight;
    }

    private void adjustLineHeight(int suggestHeight, int suggestWidth, int maxWidth) {
        // maxWidth only acts as a switch here: zero skips all line and height adjustment.
        if (maxWidth == 0) {
            return;
        }
        final int maxLines = textView.getMaxLines();
        if (maxLines > 1) {
            int maxLineTextViewWidth = suggestWidth - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
            int heightPadding;
            int heightMargin;
            // From API 26 the extended top and bottom padding is taken off the available height;
            // before that nothing is subtracted, and the margin is zero in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                heightPadding = textView.getExtendedPaddingBottom() + textView.getExtendedPaddingTop();
                heightMargin = 0;
            } else {
                heightPadding = 0;
                heightMargin = 0;
            }
            int viewHeightWithPadding = suggestHeight - heightMargin - heightPadding;
            if (viewHeightWithPadding <= 0) {
                return;
            }
            staticLayout = new StaticLayout(textView.getText(), textPaint, maxLineTextViewWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                false);
            int lineCount = staticLayout.getLineCount();
            // When the text is taller than the space and has between 2 and maxLines + 1 lines, max
            // lines drops to one below the count; for example, with maxLines 3, an overflowing
            // 3-line layout gives setMaxLines(2), which later calls then treat as the limit.
            if (staticLayout.getHeight() > viewHeightWithPadding && lineCount > 1 && lineCount <= maxLines + 1) {
                textView.setMaxLines(lineCount - 1);
            }
            // The minimum height is the smaller of the configured value and the available height,
            // chosen by whether the layout has one line or several.
            if (lineCount <= 1 && singleLineMinHeight > 0) {
                textView.setMinHeight(viewHeightWithPadding > singleLineMinHeight ? singleLineMinHeight
                    : viewHeightWithPadding);
            }
            if (lineCount > 1 && multiLineMinHeight > 0) {
                textView.setMinHeight(viewHeightWithPadding > multiLineMinHeight ? multiLineMinHeight
                    : viewHeightWithPadding);
            }
        }
    }

    private boolean shouldShrink(float textViewWidth, int maxTextViewWidth, float textSize) {
        // With useLineCount and a multi-line limit, fit is judged by line count; otherwise it is
        // judged by the width of a single line.
        if (useLineCount && textView.getMaxLines() != 1) {
            return measureLineCount(maxTextViewWidth) > textView.getMaxLines() && textSize > minTextSize;
        }

        return textViewWidth > maxTextViewWidth && textSize > minTextSize;
    }

    private int measureLineCount(int maxWidth) {
        CharSequence text = textView.getText();
        // Null text counts as zero lines, so it never causes shrinking.
        if (text == null) {
            return 0;
        }
        // From API 23 the builder is used with its default spacing; older versions build the
        // layout with the view's line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, maxWidth).
                build().getLineCount();
        } else {
            return new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false).getLineCount();
        }
    }
}
