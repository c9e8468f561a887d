/*
 * Draws a progress bar of five blocks between a left label and a right label, each block standing
 * for 20 of a 0–100 progress value. init reads the labels, text size and progress from XML
 * attributes and prepares two paints and a reusable rectangle. onMeasure splits the remaining
 * width among the blocks, and onDraw paints the left text, the blocks, then the right text.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import app.util2.Logger2;

/**
 * 质量分进度条
 */
public class QualityProcessView extends View {
    /**
     * A static constant TAG
     */
    public static final String TAG = "QualityProcessView";
    public static final int MARGIN = 20;   // 文字和进度条之间的间隔
    public static final int BLOCK_HEIGHT = 20;     // 进度条方块的高度
    // 每个方块代表的进度值
    public static final int BLOCK_SIZE = 20;
    // 两个方块之间的间隔
    public static final int BLOCK_GAP = BLOCK_SIZE >> 1;
    // 细的进度条的画笔宽度
    public static final int STROKE_WIDTH = 2;
    // 粗的进度条的画笔宽度
    public static final int LINE_WIDTH = 4;
    // 进度条方块的个数
    public static final int BLOCK_COUNT = 5;
    /**
     * Twice the block height, 40 px; used when the text size attribute is absent.
     */
    public static final int DEFAULT_TEXT_SIZE = BLOCK_HEIGHT << 1;
    // 最大值
    public static final int MAX_VALUE = 100;
    // 无效值
    public static final int NO_VALUE = -1;
    // 默认（左）文本内容
    public String leftText;
    // 右侧的文本内容
    public String rightText;
    // 文本的大小
    public int textSize;
    // 未填充方块的画笔
    public Paint normalPaint;
    // 右侧的文本宽度
    public float rightTextWidth;
    // 进度条进度
    public int progress;
    // 方块的宽度
    public float blockWidth;
    // 进度条的画笔
    public Paint progressPaint;
    // BLOCK的rect
    public Rect barRect;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public QualityProcessView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public QualityProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认样式
     */
    public QualityProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void drawBlocks(Canvas canvas) {
        if (progress == 0) {
            // 绘制进度条，全部使用默认画笔
            for (int i = 0; i < BLOCK_COUNT; i++) {
                // Block i starts after room equal to the right text width plus MARGIN, then i
                // block widths and gaps, so the left label is given the same room as the right
                // one.
                barRect.left = (int) (rightTextWidth + MARGIN + i * (blockWidth + BLOCK_GAP));
                barRect.right = (int) (barRect.left + blockWidth);
                canvas.drawRect(barRect, normalPaint);
            }
        } else if (progress > MAX_VALUE) {
            // Values above 100 are logged and drawn as fully filled.
            Logger2.error(TAG, "onDraw: value > 100, error!");
            // 超出最大值时，全部使用进度画笔
            for (int i = 0; i < BLOCK_COUNT; i++) {
                barRect.left = (int) (rightTextWidth + MARGIN + i * (blockWidth + BLOCK_GAP));
                barRect.right = (int) (barRect.left + blockWidth);
                canvas.drawRect(barRect, progressPaint);
            }
        } else {
            // 最后一个完全填满的方块的下标
            int p = (progress / BLOCK_SIZE) - 1;
            // 计算部分填充的方块中已填充部分的宽度
            int secondRectWidth = (int) ((progress % BLOCK_SIZE) * (blockWidth / BLOCK_SIZE));
            // p及之前的方块完全填满
            if (p > -1) {
                // With blockWidth 160, progress 50 gives p = 1 and a remainder of 10, so
                // secondRectWidth is 10 * 8 = 80: blocks 0 and 1 are filled, block 2 is 80 px
                // filled then 80 px grey, and blocks 3 and 4 are grey. Progress 100 gives p = 4
                // and no remainder, so all five are filled and the second loop draws nothing.
                for (int i = 0; i <= p; i++) {
                    barRect.left = (int) (rightTextWidth + MARGIN + i * (blockWidth + BLOCK_GAP));
                    barRect.right = (int) (barRect.left + blockWidth);
                    canvas.drawRect(barRect, progressPaint);
                }
            }
            // p之后的方块使用默认画笔
            int startIndex = p;
            ++startIndex;
            for (int i = startIndex; i < BLOCK_COUNT; i++) {
                barRect.left = (int) (rightTextWidth + MARGIN + i * (blockWidth + BLOCK_GAP));
                // 部分填充的方块，先绘制已填充的前半部分
                if (secondRectWidth != 0 && i == startIndex) {
                    barRect.right = barRect.left + secondRectWidth;
                    canvas.drawRect(barRect, progressPaint);
                    barRect.left = barRect.right;
                    barRect.right = (int) (barRect.left + blockWidth - secondRectWidth);
                } else {
                    barRect.right = (int) (barRect.left + blockWidth);
                }
                canvas.drawRect(barRect, normalPaint);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // 初始默认的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QualityProcessView);
        // Attributes are read by index within the QualityProcessView styleable: 0 left text, 1
        // progress, 2 right text, 3 text size. Missing texts become empty strings, so measuring
        // and drawing never see null.
        leftText = typedArray.getString(0);
        rightText = typedArray.getString(2);
        textSize = typedArray.getDimensionPixelSize(3, DEFAULT_TEXT_SIZE);
        progress = typedArray.getInteger(1, 0);
        leftText = leftText == null ? "" : leftText;
        rightText = rightText == null ? "" : rightText;

        // 使用完需要回收
        typedArray.recycle();

        // 初始化默认的画笔
        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.grey));
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        // 初始化进度条的画笔
        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.teal_700));
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        // Both labels are drawn with the progress paint, so its text size also sets the
        // rightTextWidth measured next.
        progressPaint.setTextSize(textSize);

        // 右侧文本的宽度
        rightTextWidth = progressPaint.measureText(rightText);
        // Y轴方向上居中
        int cy = (textSize - BLOCK_HEIGHT) >> 1;
        // The bar is centred on the text height: with the default 40 px text, cy is 10 and the
        // blocks span y 10 to 30.
        barRect = new Rect(0, cy, 0, cy + BLOCK_HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Labels are drawn with their baseline at y = textSize; the right label is aligned to the
        // right edge of the measured width.
        canvas.drawText(leftText, 0, textSize, progressPaint);
        drawBlocks(canvas);
        canvas.drawText(rightText, getMeasuredWidth() - rightTextWidth, textSize, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is left for the blocks after reserving room for two labels, two margins and four
        // gaps, then shared by five blocks: width 1000 and rightTextWidth 60 give (1000 - 120 - 40
        // - 40) / 5 = 160.
        blockWidth = (getMeasuredWidth() - 2 * rightTextWidth) - 2 * MARGIN - 4 * BLOCK_GAP;
        blockWidth /= BLOCK_COUNT;
    }
}
