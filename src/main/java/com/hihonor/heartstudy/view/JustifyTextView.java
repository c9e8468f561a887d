/*
 * Draws a TextView's text itself so that wrapped lines fill the full width. The framework Layout
 * supplies the line breaks. Each line except the last that does not end in '\n' has its leftover
 * width spread evenly after every character, and other lines are drawn plainly at x = 0. Drawing
 * stops at the first empty line. The baseline and viewWidth fields carry state from onDraw into
 * drawJustifiedLine.
 */
package com.hihonor.heartstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
    /**
     * Measured width, refreshed each draw, that justified lines are stretched to fill.
     */
    public int viewWidth;
    /**
     * y of the line being drawn. It starts at the text size and moves down by one line height per
     * line.
     */
    public int baseline;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The text is drawn straight with this paint, so it needs the current color and drawable
        // state.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String text = getText().toString();

        baseline = 0;
        baseline += getTextSize();

        Layout layout = getLayout();
        // Before the first layout there are no line breaks, so nothing is drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Line step: font height scaled by line spacing. With ascent -40 and descent 10, the
        // height is 50; multiplier 1.2 and add 0 give 60 px per line.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            // 遇到空行时停止绘制
            if ("".equals(line)) {
                break;
            }
            // The last line is never justified.
            if (i < layout.getLineCount() - 1) {
                if (isSoftWrapped(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += textHeight;
        }
    }

    private boolean isIndented(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * A line that does not end in '\n' was broken by wrapping, so it is stretched. A line ending
     * in '\n' ends a paragraph and stays left-aligned.
     */
    private boolean isSoftWrapped(String line) {
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    /**
     * Gaps are counted after removing an ASCII two-space indent. A leading pair of ideographic
     * spaces is drawn at natural width but still counted. The extra width uses the whole line's
     * natural width. Example: viewWidth 300, width 280 and 11 characters give 10 gaps of 2 px
     * each. The last character also gets the gap, which falls past its right edge.
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float offsetX = 0;
        if (isIndented(lineStart, line)) {
            canvas.drawText("  ", 0, baseline, getPaint());
            offsetX += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }

        // 计算字符间隙个数
        int spaceCount = line.length() - 1;
        int padCharBeginIndex = 0;
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String s = line.substring(0, 2);
            float w = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, offsetX, baseline, getPaint());
            offsetX += w;
            padCharBeginIndex = 2;
        }
        float extraWidth = viewWidth - width;
        float extraSpaceEveryWord = extraWidth / spaceCount;

        // 一个一个地画出字符，以给定的X偏移量，并在每个字符后面添加额外的空间
        for (int i = padCharBeginIndex; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float w = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, offsetX, baseline, getPaint());
            offsetX += w + extraSpaceEveryWord;
        }
    }
}
