/*
 * Draws a horizontal row of round dots, one of them larger and in its own color to mark the
 * selection. The constructor reads sizes, colors, spacing and alignment from XML, and callers set
 * the count and selection. onDraw lays the dots out from these fields on each pass. Changing the
 * selection posts a message that makes the Handler call invalidate.
 */
package com.hihonor.android.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.android.support.R;

import app.device.ScreenUtil;

/**
 * IndicatorView.圆点指示器的封装
 */
public class IndicatorView extends View {
    public Paint paint;//画笔对象

    public int indicatorColor;//Indicator 默认颜色
    public int indicatorColorSelected;//Indicator 被选中的颜色
    public int indicatorWidth = 0;
    public int indicatorWidthSelected = 0;// Indicator 被选中的宽度

    public int gravity = 0;// Indicator的显示位置；默认为中间，可选择的有中间，左边，右边

    public int interval = 0;// Indicator之间的间隔
    public int indicatorCount = 0;// Indicator的个数
    public int currentIndicator = 0;// 当前处于选中状态的Indicator

    //禁止用handle时，抑制内存泄露警告编译选项
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 18, which setCurrentIndicator sends, causes a redraw.
            if (msg.what == 18) {
                invalidate();
            }
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are set before attributes are read, so without attrs the dots stay black with
        // zero size, spacing and gravity.
        initPaint();
        if (attrs != null) {
            // 获取自定义属性
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            // indicator的默认颜色
            indicatorColor = typedArray.getColor(R.styleable.IndicatorView_indicatorColor, Color.rgb(0x00, 0x00, 0x00));
            // indicator的选中颜色
            indicatorColorSelected = typedArray.getColor(R.styleable.IndicatorView_indicatorColorSelected, Color.rgb(0x00, 0x00, 0x00));
            // indicator的默认直径
            indicatorWidth = ScreenUtil.dpToPx(typedArray.getInt(R.styleable.IndicatorView_indicatorWidth, 0));
            // indicator被选中时直径
            indicatorWidthSelected = ScreenUtil.dpToPx(typedArray.getInt(R.styleable.IndicatorView_indicatorWidthSelected, 0));
            // indicator之间的间隔
            interval = ScreenUtil.dpToPx(typedArray.getInt(R.styleable.IndicatorView_interval, 0));

            // indicator显示的位置
            gravity = typedArray.getInt(R.styleable.IndicatorView_gravity, 0);
            // No attribute may be read from the TypedArray after it is recycled.
            typedArray.recycle();
        }
    }

    //初始化Paint对象
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        indicatorColor = Color.rgb(0x00, 0x00, 0x00);
        indicatorColorSelected = Color.rgb(0x00, 0x00, 0x00);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int startL;
        int startT;

        int width = getWidth();
        int height = getHeight();

        // This is the row width: count normal dots with spacing between them, plus the extra width
        // of the selected dot. Example: width 10, selected 20, interval 5 and count 3 give 15*3 +
        // (20-10-5) = 50.
        int realWidth = (indicatorWidth + interval) * indicatorCount + (indicatorWidthSelected - indicatorWidth - interval);

        if (indicatorCount > 0) {
            for (int i = 0; i < indicatorCount; i++) {
                //绘制圆点对象
                int indicatorRealWidth = indicatorWidth;
                // If currentIndicator is outside 0..count-1, every dot is drawn at normal size and
                // color.
                if (i == currentIndicator) {
                    paint.setColor(indicatorColorSelected);
                    indicatorRealWidth = indicatorWidthSelected;
                } else {
                    paint.setColor(indicatorColor);
                }
                // Positions are first computed for a centered row. Dots after the selected one are
                // pushed right by its extra width. With the example above, a 100 px view and index
                // 1 selected, the dots start at 25, 40 and 65, so the row spans 25 to 75.
                startL = (width - realWidth) / 2;
                if (i != 0) {
                    if (i <= currentIndicator) {
                        startL = startL + (indicatorWidth + interval) * i;
                    } else {
                        startL = startL + (indicatorWidth + interval) * i + (indicatorWidthSelected - indicatorWidth);
                    }
                }
                // Gravity 1 removes the centering offset, so the row starts at 0. Gravity 2 moves
                // the row to end at the right edge, and other values keep it centered.
                switch (gravity) {
                    case 1:
                        startL = startL - (width - realWidth) / 2;
                        break;
                    case 2:
                        startL = startL - (width - realWidth) / 2 + (width - realWidth);
                        break;
                    default:
                        break;
                }
                // Centering each dot by its own diameter keeps the larger selected dot on the same
                // center line.
                startT = (height - indicatorRealWidth) / 2;
                RectF ovalRectF = new RectF(startL, startT, startL + indicatorRealWidth, indicatorRealWidth + startT);
                canvas.drawOval(ovalRectF, paint);
            }
        }
    }

    /**
     * 刷新当前选中的Indicator
     *
     * @param currentIndicator
     */
    public void setCurrentIndicator(int currentIndicator) {
        this.currentIndicator = currentIndicator;
        // invalidate runs on the thread whose Looper the Handler was created with.
        handler.sendEmptyMessage(18);
    }

    /**
     * 设置IndicatorView个数
     *
     * @param indicatorCount
     */
    public void setIndicatorCount(int indicatorCount) {
        // No redraw is requested here; the new count shows on the next draw.
        this.indicatorCount = indicatorCount;
    }

}
