package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.DetectResultLandscapeActivity;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.JsonUtils;
import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.ScreenDensityUtils;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 波形图
 */
public class AtrialChartView extends View {
    /**
     * Splits the height above chartBottom into three rows: the grid uses the lower two, and the
     * top one is left for the title and legend.
     */
    public static final int SPLIT_COUNT = 3;
    public static final int TEXT_SIZE_SMALL = 12;
    public static final int LABEL_TEXT_SIZE = 14;
    public static final int MIN_HEART_RATE = 20;
    public static final int TITLE_OFFSET = 30;
    public static final int PADDING_MEDIUM = 20;
    public static final int TOP_MARGIN = 70;
    public static final int HATCH_SPACING = 8;
    public static final float LINE_WIDTH_THIN = 3.5F;
    public static final int LABEL_SHIFT_SMALL = 6;
    public static final int LABEL_SHIFT = 6;
    public static final int CHART_OFFSET = 0;
    public static final float STROKE_WIDTH = 2.0F;
    public static final int DIVISION_COUNT = 3;
    public static final int COLUMN_COUNT_LANDSCAPE = 9;
    public static final int AXIS_TEXT_SIZE = 36;
    public static final float PULSE_SCALE = 8.6F;
    /**
     * Seconds per grid column: xScale = columnWidth / 5 gives pixels per second, matching the 5 s
     * steps of xLabels.
     */
    public static final float TICKS_PER_COLUMN = 5.0F;
    /**
     * Number of pulse samples drawn: 45 s at 0.04 s each, so the last sample lands at 45 s.
     */
    public static final int PULSE_POINT_COUNT = 1125;
    /**
     * Both slices in setPulses keep 1125 samples: size − 1150 to size − 25 at the tail, or 50 to
     * 1175 at the head.
     */
    public static final int TAIL_START_OFFSET = 1150;
    public static final int TAIL_END_OFFSET = 25;
    public static final int HEAD_START_INDEX = 50;
    public static final int HEAD_END_INDEX = 1175;
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_LANDSCAPE = 2;
    public static final int PADDING_SMALL = 20;
    public static final int ARROW_MARGIN = 16;
    public static final int TITLE_MARGIN_SMALL = 8;
    public static final String LOG_TAG = "HeartRateChart";
    public static final int MAX_RATE = 250;
    /**
     * Times are taken modulo 100 s before being mapped to pixels, so 112.5 s draws at 12.5 s.
     */
    public static final int TIME_MODULO = 100;
    public static final int TOUCH_SLOP = 3;
    public static final int CHART_TOP_GAP = 35;
    public static final float LINE_WIDTH_MEDIUM = 3.5F;
    public static final int LEGEND_GAP = 24;
    public static final int LABEL_BOTTOM_MARGIN = 5;
    /**
     * Seconds between pulse samples; sample i is drawn at (i + 1) × 0.04 s, and a time t maps back
     * to index t / 0.04 − 1.
     */
    public static final double SAMPLE_INTERVAL = 0.04;
    public static final int ORIGIN_INDEX = 0;
    public static final int POINT_SPACING = 15;
    public static final float HALF_DIVISOR = 2.0F;
    public static final int LABEL_OFFSET = 12;
    public static final int NO_INDEX = -1;
    public static final String DEFAULT_LABEL = "30s";
    public static final int GRID_ROW_SPAN = 2;
    public static final int CONTROL_SHIFT = 2;
    public static final int FADE_TOP_OFFSET = 50;
    public static final int ZOOM_FACTOR = 2;

    /**
     * 干扰数据
     */
    public List<HeartPointBean.DisturbPoint> disturbPoints;
    /**
     * 早搏数据
     */
    public List<HeartPointBean.DisturbPoint> earlyPoints;
    /**
     * 异常数据
     */
    public List<HeartPointBean.DisturbPoint> unNormalPoints;
    /**
     * 脉率数据
     */
    public List<Float> pulses;
    /**
     * Scratch point shared by the draw loops and onSizeChanged; each loop overwrites it, so it
     * holds no meaning between calls.
     */
    public ChartPoint currentPoint;
    /**
     * Pixels per second on the X axis and pixels per value unit on the Y axis, both set in
     * onSizeChanged.
     */
    public float xScale;
    public float yScale;
    /**
     * Raw extremes of the visible pulse samples with interference samples removed, set by
     * computePulseRange; onSizeChanged derives pulseScale and pulseBaseY from them.
     */
    public float maxPulse;
    public float minPulse;
    /**
     * Integer ratio of the pulse spread in pixels to one row height; it divides minPulse when
     * pulseBaseY is placed.
     */
    public int pulseScale;
    /**
     * Pixel Y from which pulseToY subtracts pulse × PULSE_SCALE.
     */
    public float pulseBaseY;
    public float currentPulse;
    /**
     * View-space X of the current touch, compared with each screen point's X plus offsetX when the
     * cursor point is chosen.
     */
    public float touchX;
    /**
     * Largest leftward scroll, refreshed at the end of each onDraw; it is 0 until the first draw,
     * so drags before that are clamped to 0.
     */
    public float maxScrollX;
    public float lastTouchX;
    /**
     * Hides the cursor; it is replaced on every touching draw of the selected point and cancelled
     * by hideCursor and on detach.
     */
    public Timer hideTimer;
    /**
     * Non-zero selects the tail slice of the pulse list in setPulses, zero the head slice.
     */
    public int testModel;
    /**
     * False right after a gap in the pulse wave; it changes the end offset of the next fill
     * segment in drawPulseWave.
     */
    public boolean isCurveStarted;
    public PopupWindow popupWindow;
    /**
     * Window Y above which the popup is suppressed; set by the host.
     */
    public int visibleTopInScreen;
    /**
     * Anchor for the interference-data popup, written by drawLegend on each draw and read through
     * the getters.
     */
    public float interferenceDataPopX;
    public float interferenceDataPopY;
    /**
     * The value 4 switches the pulse wave, its fill and the early-window overlays to the danger
     * color.
     */
    public int afibFlag;
    /**
     * Layout values from onSizeChanged: chartBottom is the pixel Y of the lowest grid line,
     * rowHeight one grid row, columnWidth one 5 s column.
     */
    public int chartBottom;
    public int rowHeight;
    public int chartWidth;
    public int columnWidth;
    public float chartLeft;
    /**
     * Scratch coordinates written by several draw methods in turn; a value left by one method is
     * not relied on by the next.
     */
    public float pointX;
    public float nextX;
    public float pointY;
    public float nextY;
    /**
     * heartPoints holds data points (x in seconds, y as a value), screenPoints the pixel points
     * built from them one to one in onSizeChanged, so an index names the same point in both lists.
     */
    public List<ChartPoint> heartPoints;
    public List<ChartPoint> screenPoints;
    /**
     * Ten labels 5 s apart across nine columns; in portrait only three columns fit on screen and
     * the rest is reached by scrolling.
     */
    public String[] xLabels = {"0s", "5s", "10s", "15s", "20s", "25s", "30s", "35s", "40s", "45s"};
    public String title = "0-15s测量数据";
    public final PathEffect emptyDashEffect = new DashPathEffect(new float[]{0, 0}, 0);
    /**
     * 计算刻度时的间隔
     */
    public float yRange = 45f;
    public int yRangeValue = 45;
    /**
     * Bottom, middle and top grid values; index 0 stays 30 and updateHeartPoints rewrites the
     * other two.
     */
    public String[] yLabels = {"30", "75", "120"};
    /**
     * 找到所有数据中的最大值，最小值
     */
    public final List<Float> sortedPulses = new ArrayList<>();
    /**
     * isTouching makes drawCursor select a point near touchX; showPopup is set on finger up so the
     * next draw also opens the value popup.
     */
    public boolean isTouching = false;
    public boolean isShareModel = false;
    public boolean showPopup = false;
    /**
     * Horizontal translation of the scrolling content, kept within [−maxScrollX, 0]; more negative
     * means scrolled further right in time.
     */
    public float offsetX = 0f;
    /**
     * Flat list of left/right pixel pairs for the interference rectangles drawn this frame:
     * drawHeartLine clears it, drawDisturbSegment and drawEdgeDisturb append, and
     * drawDisturbHatching hatches each pair.
     */
    public List<Float> disturbRanges = new ArrayList<>();
    /**
     * In this class only zoom reads it, to ignore a repeated call in the same direction.
     */
    public int zoomState = 0; // 0 未缩放 1 缩小 2放大
    public final int chartMode;
    /**
     * Shared by most draw methods; each sets its own color, width, style and path effect first
     * because the previous method leaves its settings behind.
     */
    public final Paint linePaint;
    public final Paint gridPaint;
    public final float labelWidth;
    public final Paint titlePaint;
    public float titleWidth;
    public final Paint pointPaint;
    public final Paint disturbPaint;
    /**
     * Shared path: drawHeartLine builds the heart-rate line in it, then drawPulseWave rebuilds it
     * as the fill outline that drawChart clips to, so the pulses must be drawn after the heart
     * line.
     */
    public final Path wavePath;

    public AtrialChartView(Context context) {
        this(context, null);
    }

    public AtrialChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtrialChartView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AtrialChartView);
        // Attribute index 1 gives chartMode (default 1) and index 0 the background color (default
        // −1).
        chartMode = array.getInteger(1, 1);
        int color = array.getColor(0, -1);
        array.recycle();

        // 设置背景色
        setBackgroundColor(color < 0 ? getResources().getColor(R.color.shape_white_card_bg_color) : color);

        // 初始化画笔
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.grey_E5E5E5));
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setTextSize(AXIS_TEXT_SIZE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(emptyDashEffect);

        gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.chart_grid_color_cc));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        // Width of the last X label at AXIS_TEXT_SIZE; it reserves the right-hand Y-label column
        // and offsets edge labels. Both label sets end in "45s", so measuring before the landscape
        // swap gives the same width.
        String text = xLabels[xLabels.length - 1];
        labelWidth = linePaint.measureText(text, 0, text.length());

        titlePaint = new Paint();
        titlePaint.setColor(getResources().getColor(R.color.black_60));
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(CommonUtil.dpToPx(context, LEGEND_GAP - 10));
        Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        titleWidth = titlePaint.measureText(title);

        // 初始化画笔
        pointPaint = new Paint();
        pointPaint.setStrokeWidth(LINE_WIDTH_THIN);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setColor(getResources().getColor(R.color.white));
        pointPaint.setAntiAlias(true);

        // 初始化画笔
        disturbPaint = new Paint();
        disturbPaint.setStyle(Paint.Style.FILL);
        disturbPaint.setColor(getResources().getColor(R.color.disturb_bg_color));
        wavePath = new Path();

        // The host activity type selects the landscape layout, here and in the draw methods: four
        // labels 15 s apart.
        if (context instanceof DetectResultLandscapeActivity) {
            xLabels = new String[] {"0s", "15s", "30s", "45s"};
        }
    }

    public void updateHeartPoints(List<ChartPoint> data, boolean isPulse) {
        // Running maximum of y, starting at 20 so a list of low values still yields a top label
        // above the bottom one.
        float tempHR = 20;
        // New data always starts unscrolled.
        resetOffset();
        this.heartPoints = data;
        // 遍历取最大的值
        for (int i = 0; i < heartPoints.size(); i++) {
            if (heartPoints.get(i).getY() >= tempHR) {
                tempHR = heartPoints.get(i).getY();
            }
        }
        // Pulse data gets 40 units of headroom, heart data 10: a maximum of 87 gives (8 + 4) × 10
        // = 120 or (8 + 1) × 10 = 90.
        int offset = isPulse ? 4 : 1;
        float pow = (((int) tempHR / 10) + offset) * 10;
        // With no points the current top label is kept.
        if (heartPoints.size() <= 0) {
            pow = Float.valueOf(yLabels[2]);
        }
        // The middle label sits halfway between 30 and the top: top 90 gives (30 + 90) / 2 = 60,
        // so labels 30/60/90 and a row span of 30; top 120 gives 75 and a span of 45.
        yLabels[1] = String.valueOf((int) (TITLE_OFFSET + pow) / 2);
        yLabels[2] = String.valueOf((int) pow);
        yRangeValue = Integer.valueOf(yLabels[2]) - Integer.valueOf(yLabels[1]);
        yRange = Float.valueOf(yLabels[2]) - Float.valueOf(yLabels[1]);
        // Reruns the layout at the current size so screenPoints, the scales and the pulse scaling
        // follow the new labels; this method does not call invalidate itself.
        onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
    }

    public void resetOffset() {
        offsetX = 0f;
    }

    /**
     * Changes only offsetX and zoomState; xScale and the column layout are untouched. A call in
     * the direction already applied returns at once.
     */
    public void zoom(boolean isOut) {
        if (!isOut) {
            if (zoomState == 1) {
                return;
            }
            // Adds both paddings and halves the scroll: offsetX −300 with paddings 20 + 20 becomes
            // (−300 + 40) / 2 = −130, then is kept at or below 0.
            offsetX = (offsetX + getPaddingLeft() + getPaddingRight()) / 2;
            zoomState = 1;
            offsetX = Math.min(offsetX, 0f);
            invalidate();
        } else {
            if (zoomState == 2) {
                return;
            }
            // Doubles the scroll, then subtracts the paddings if still negative, undoing the other
            // branch: −130 becomes −260 and then −300. invalidate only schedules a draw, so the
            // later subtraction still shows in the next frame.
            offsetX = offsetX * 2;
            zoomState = 2;
            offsetX = Math.min(offsetX, 0f);
            invalidate();
            if (offsetX < 0) {
                offsetX = offsetX - getPaddingLeft() - getPaddingRight();
            }
        }
    }

    /**
     * Mutable point used both for data (x in seconds, y as a value) and for pixel positions.
     */
    public static class ChartPoint implements Comparable<ChartPoint> {
        public float x;
        public float y;

        public ChartPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getY() {
            return y;
        }

        public float getX() {
            return x;
        }

        public void setXY(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Orders by y only, so sorting gives ascending values regardless of x.
         */
        @Override
        public int compareTo(ChartPoint o) {
            if (y < o.y) {
                return -1;
            } else if (y > o.y) {
                return 1;
            }
            return 0;
        }
    }

    private void drawXLabels(Canvas canvas) {
        linePaint.setColor(getResources().getColor(R.color.grey_38));
        linePaint.setTextSize(AXIS_TEXT_SIZE);
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);
        // Landscape spreads the labels evenly over the width minus one label width and returns
        // without the column layout.
        if (getContext() instanceof DetectResultLandscapeActivity) {
            float interval = (getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - labelWidth)
                    / (xLabels.length - 1);
            for (int i = 0; i < xLabels.length; i++) {
                if (i == xLabels.length - 1) {
                    // The last label is pulled in by two label widths from the right edge; middle
                    // labels start 10 dp left of their divider.
                    canvas.drawText(xLabels[i], getMeasuredWidth() - getPaddingEnd() - labelWidth * 2,
                            getMeasuredHeight() - getPaddingBottom() - UiUtils.dpToPx(LABEL_SHIFT - 1), linePaint);
                } else if (i != 0) {
                    canvas.drawText(xLabels[i], getPaddingStart() + interval * i - UiUtils.dpToPx(LABEL_OFFSET - 2),
                            getMeasuredHeight() - getPaddingBottom() - UiUtils.dpToPx(LABEL_SHIFT - 1), linePaint);
                } else {
                    canvas.drawText(xLabels[i], getPaddingStart() + interval * i, getMeasuredHeight() - getPaddingBottom() - UiUtils.dpToPx(LABEL_SHIFT - 1), linePaint);
                }
                // Dashed dividers span the two grid rows at interior labels only; the first and
                // last positions line up with the borders.
                if (i != 0 && i != xLabels.length - 1) {
                    canvas.drawLine(getPaddingStart() + interval * i, chartBottom - rowHeight * 2, getPaddingStart() + interval * i, chartBottom, gridPaint);
                }
            }
            return;
        }
        // X轴标签
        for (int i = 0; i < xLabels.length; i++) {
            float startX;
            if (i == 0) {
                startX = getPaddingLeft() + CHART_OFFSET + (columnWidth * i);
            } else if (i == xLabels.length - 1) {
                startX = getPaddingLeft() + CHART_OFFSET + (columnWidth * i) - labelWidth;
            } else {
                startX = getPaddingLeft() + CHART_OFFSET + (columnWidth * i) - labelWidth / 2.0F;
            }
            if (i != 0 && i != xLabels.length - 1) {
                canvas.drawLine(startX, chartBottom - rowHeight * 2, startX, chartBottom, gridPaint);
            }
            canvas.drawText(xLabels[i], i == 0 || i == xLabels.length - 1 ? startX : startX - UiUtils.dpToPx(LABEL_OFFSET - 2),
                    getMeasuredHeight() - getPaddingBottom() - UiUtils.dpToPx(LABEL_SHIFT - 1), linePaint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        linePaint.setColor(getResources().getColor(R.color.grey_38));
        linePaint.setTextSize(AXIS_TEXT_SIZE);
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);

        // Y 轴标签
        for (int i = 0; i < yLabels.length; i++) {
            // Label i sits on grid line i counting up from chartBottom, inside the column right of
            // the chart reserved by labelWidth.
            float startY = chartBottom - rowHeight * i;
            canvas.drawText(yLabels[i],
                    getMeasuredWidth() - getPaddingRight() - labelWidth + UiUtils.dpToPx(LABEL_SHIFT_SMALL - 1),
                    startY - 3 + UiUtils.dpToPx(2), linePaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        Paint cursorPaint = new Paint();
        cursorPaint.setColor(getResources().getColor(R.color.black_99_60p));
        cursorPaint.setAntiAlias(true);
        cursorPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        cursorPaint.setTextAlign(Paint.Align.CENTER);
        cursorPaint.setTextSize(CommonUtil.dpToPx(getContext(), TEXT_SIZE_SMALL));

        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        Bitmap bitmap = loadBitmap(R.drawable.ic_heart_32x16);

        float x = getPaddingLeft();
        String text = getResources().getString(R.string.str_heart);
        // Share mode and landscape move the heart entry so it ends left of the view's center;
        // otherwise the legend starts at the left padding.
        if (isShareModel || getContext() instanceof DetectResultLandscapeActivity) {
            x = getMeasuredWidth() / 2f - bitmap.getWidth()
                    - getPaddingLeft() - cursorPaint.measureText(text) - CommonUtil.dpToPx(getContext(), LEGEND_GAP) / 2f;
        }

        float y = getPaddingTop() + CommonUtil.dpToPx(getContext(), CHART_TOP_GAP);
        if (getContext() instanceof DetectResultLandscapeActivity) {
            // Landscape puts the legend halfway down the space above the top grid line.
            y = (chartBottom - rowHeight * 2) / 2;
        }

        canvas.drawBitmap(bitmap,
                x, y,
                bitmapPaint);
        Paint.FontMetrics fm = cursorPaint.getFontMetrics();
        // The text paint is center-aligned, so baseX is the middle of the label: icon end plus 3.5
        // dp plus half the text width.
        float baseX = x + bitmap.getWidth() + CommonUtil.dpToPxFloat(getContext(), 3.5f) + cursorPaint.measureText(text) / 2;
        // Offset from the vertical middle of the text to its baseline, so text drawn at icon
        // middle + baseY is centered on the 16 dp icon.
        float baseY = (fm.bottom - fm.top) / 2f - fm.bottom;
        canvas.drawText(text,
                baseX,
                bitmap.getHeight() / 2 + y + baseY,
                cursorPaint);

        Bitmap bitmapDisturb = loadBitmap(R.drawable.ic_disturb_heart_32x16);
        float baseX2 = baseX + bitmapPaint.measureText(text) + CommonUtil.dpToPx(getContext(), 24);
        canvas.drawBitmap(bitmapDisturb,
                baseX2, y,
                bitmapPaint);
        canvas.drawText(getResources().getString(R.string.interference_data),
                bitmapDisturb.getWidth() + baseX2 + CommonUtil.dpToPxFloat(getContext(), 17.5f) + cursorPaint.measureText(text) / 2,
                bitmapDisturb.getHeight() / 2 + y + baseY,
                cursorPaint);
        // Anchors the interference popup under the disturb icon, shifted left by half the popup's
        // triangle width.
        interferenceDataPopX = baseX2 - getResources().getDimension(R.dimen.interference_data_pop_triangle_width) / 2;
        interferenceDataPopY = y + bitmapDisturb.getHeight() + getResources().getDimension(R.dimen.interference_data_pop_margin_top);
    }

    private void drawShareLegend(Canvas canvas) {
        Paint cursorPaint = new Paint();
        cursorPaint.setColor(getResources().getColor(R.color.black_99_60p));
        cursorPaint.setAntiAlias(true);
        cursorPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        cursorPaint.setTextAlign(Paint.Align.LEFT);
        cursorPaint.setTextSize(CommonUtil.dpToPx(getContext(), TEXT_SIZE_SMALL));

        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        Bitmap bitmap = loadBitmap(R.drawable.ic_heart_32x16);
        float y = getPaddingTop() + CommonUtil.dpToPx(getContext(), 16);
        String text = getResources().getString(R.string.str_heart);
        Paint.FontMetrics fm = cursorPaint.getFontMetrics();
        // Left-aligned text: the heart label ends 24 dp left of center with its icon 3.5 dp
        // further left, and the interference icon starts at the center with its label after it.
        float baseX = getMeasuredWidth() / 2f - CommonUtil.dpToPx(getContext(), 24) - cursorPaint.measureText(text);
        float baseY = (fm.bottom - fm.top) / 2f - fm.bottom;
        canvas.drawText(text, baseX, bitmap.getHeight() / 2 + y + baseY, cursorPaint);
        float nextX = baseX - bitmap.getWidth() - CommonUtil.dpToPxFloat(getContext(), 3.5f);
        canvas.drawBitmap(bitmap,
                nextX, y,
                bitmapPaint);

        Bitmap bitmapDisturb = loadBitmap(R.drawable.ic_disturb_heart_32x16);
        float baseY2 = getMeasuredWidth() / 2f;
        canvas.drawBitmap(bitmapDisturb,
                baseY2, y,
                bitmapPaint);
        canvas.drawText(getResources().getString(R.string.interference_data),
                baseY2 + bitmapDisturb.getWidth() + CommonUtil.dpToPxFloat(getContext(), 3.5f),
                y + bitmapDisturb.getHeight() / 2 + baseY,
                cursorPaint);
    }

    /**
     * Rasterizes a drawable into a new 32 × 16 dp ARGB bitmap so drawBitmap can place it at a
     * fixed size; each call makes a new bitmap.
     */
    private Bitmap loadBitmap(int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), resId);
        Bitmap bitmap = Bitmap.createBitmap(UiUtils.dpToPx(32), UiUtils.dpToPx(16), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private void drawHorizontalGrid(Canvas canvas) {
        float right = getMeasuredWidth() - getPaddingLeft();
        float left = getPaddingLeft();
        linePaint.setColor(getResources().getColor(R.color.chart_board_E5E5E5));
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setPathEffect(emptyDashEffect);
        linePaint.setStyle(Paint.Style.STROKE);
        float startY = chartBottom;
        // Each line runs three visible widths (right + 2 × (right − left)) so it still covers the
        // content after scrolling by up to two widths.
        canvas.drawLine(left, startY, (float) right + 2 * (right - left),
                startY, linePaint);

        float startY2 = startY - rowHeight;
        canvas.drawLine(left, startY2, (float) right + 2 * (right - left),
                startY2, linePaint);

        float startY3 = startY - 2 * rowHeight;
        canvas.drawLine(left, startY3, (float) right + 2 * (right - left),
                startY3, linePaint);
    }

    /**
     * Drawn in the overlay, so they stay fixed while the content scrolls: one at the left padding
     * and one at the left edge of the Y-label column.
     */
    private void drawVerticalBorders(Canvas canvas) {
        linePaint.setColor(getResources().getColor(R.color.chart_board_E5E5E5));
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        canvas.drawLine(getPaddingLeft(), chartBottom - 2 * rowHeight, getPaddingLeft(),
                chartBottom, linePaint);
        canvas.drawLine(getMeasuredWidth() - getPaddingRight() - labelWidth, chartBottom - 2 * rowHeight,
                getMeasuredWidth() - getPaddingRight() - labelWidth, chartBottom, linePaint);
    }

    /**
     * Covers the left padding strip with the card color so content scrolled past the chart's left
     * edge does not show.
     */
    private void drawLeftMask(Canvas canvas) {
        linePaint.setColor(getResources().getColor(R.color.shape_white_card_bg_color));
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        canvas.drawRect(0, 0, getPaddingLeft(), getMeasuredHeight(), linePaint);
    }

    /**
     * Covers the Y-label column and right padding with the card color so the Y labels drawn
     * afterwards sit on a clean background.
     */
    private void drawRightMask(Canvas canvas) {
        linePaint.setColor(getResources().getColor(R.color.shape_white_card_bg_color));
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        canvas.drawRect(getMeasuredWidth() - getPaddingRight() - labelWidth, 0,
                getMeasuredWidth(), getMeasuredHeight(), linePaint);
    }

    private void drawCursor(Canvas canvas) {
        wavePath.reset();
        int index = -1;
        // Walks the pixel points with the scroll applied and stops at the first one past the label
        // column; each visible point either gets a small dot or becomes the selected index.
        for (int i = 0; i < screenPoints.size(); i++) {
            currentPoint = screenPoints.get(i);
            float dx = currentPoint.getX() + offsetX;
            pointX = dx;
            if (dx > getMeasuredWidth() - labelWidth - getPaddingRight()) {
                break;
            }
            pointY = currentPoint.getY();

            // A new index is returned only while index is still −1, so the first match wins and
            // later points just get dots.
            index = findTouchedIndex(canvas, index, i);

        }
        if (index != -1) {
            drawSelectedPoint(index, canvas);
        }
        pointPaint.setColor(getContext().getColor(R.color.shape_white_card_bg_color));
    }

    /**
     * Touch counts only between 0 and 8 px past the last point. Before the first point selects
     * index 0; at the last point, within labelWidth of it, selects the last; between points i − 1
     * and i the nearer one wins. Points that return no selection get a 4.5 px card-colored dot
     * over their heart circle.
     */
    private int findTouchedIndex(Canvas canvas, int index, int i) {
        if (isTouching && (touchX >= 0 && touchX <= (screenPoints.get(screenPoints.size() - 1).getX() + offsetX + 8))) {
            if (index == -1
                    && (touchX < screenPoints.get(0).getX() + offsetX)) {
                return 0;
            } else if (i == screenPoints.size() - 1
                    && index == -1
                    && (touchX
                    >= screenPoints.get(screenPoints.size() - 1).getX() + offsetX
                    - labelWidth)) {
                return screenPoints.size() - 1;
            } else if (index == -1 && i > 0 && i < screenPoints.size() - 1
                    && touchX >= screenPoints.get(i - 1).getX() + offsetX
                    && touchX <= screenPoints.get(i).getX() + offsetX) {
                float diffA = touchX - (screenPoints.get(i - 1).getX() + offsetX);
                float diffB = screenPoints.get(i).getX() + offsetX - touchX;
                // touchX 105 between points at 100 and 115 gives diffA 5 and diffB 10, so i − 1 is
                // chosen; a tie also gives i − 1.
                return Math.abs(diffA) > Math.abs(diffB) ? i : i - 1;
            }
            pointPaint.setColor(getContext().getColor(R.color.shape_white_card_bg_color));
            canvas.drawCircle(pointX, pointY, 4.5f, pointPaint);

        } else {
            pointPaint.setColor(getContext().getColor(R.color.shape_white_card_bg_color));
            canvas.drawCircle(pointX, pointY, 4.5f, pointPaint);
        }
        return index;
    }

    private void drawSelectedPoint(int index, Canvas canvas) {
        currentPoint = screenPoints.get(index);
        pointX = currentPoint.getX() + offsetX;
        pointY = currentPoint.getY();
        // While the finger is down the hide timer restarts on every draw, so the cursor hides 5 s
        // after the last touching draw.
        if (isTouching) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so hideCursor is posted to the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideCursor();
                        }
                    });
                }
            }, 5000);

            linePaint.setColor(getResources().getColor(R.color.black_20));
            // Vertical guide from chartBottom to 12 dp above the top grid line.
            canvas.drawLine(pointX + 3.5f / 3, chartBottom,
                    pointX + 3.5f / 3, chartBottom - 2 * rowHeight - CommonUtil.dpToPx(getContext(), TEXT_SIZE_SMALL), linePaint);
        }

        // A white 11.5 px disc under an 8 px blue disc forms the ringed marker.
        pointPaint.setColor(getResources().getColor(R.color.shape_white_card_bg_color));
        canvas.drawCircle(pointX, pointY, 11.5f, pointPaint);
        pointPaint.setColor(getResources().getColor(R.color.blue_3d7));
        canvas.drawCircle(pointX, pointY, 8.0f, pointPaint);
        // showPopup is only true after finger up; the popup shows the data y of the same index,
        // placed from the point's position in the window.
        if (showPopup) {
            int heartPoint = (int) heartPoints.get(index).getY();
            int[] location = new int[2];
            getLocationInWindow(location);
            int locationX = location[0];
            int locationY = location[1];
            showHeartRatePop(heartPoint, (int) pointX + locationX, (int) pointY + locationY);
        }
    }

    private void showHeartRatePop(int mHeartRate, int locationX, int locationY) {
        // A point above the visible top reported by the host gets no popup.
        if (locationY < visibleTopInScreen) {
            Logger2.info(LOG_TAG, "locationY " + locationY + " less than visibleTop " + visibleTopInScreen);
            return;
        }

        // Each call replaces any previous popup with a newly inflated one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(getContext());
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        // 设置view
        View mPopView = inflate(getContext(), R.layout.view_heart_rate_pop, null);
        popupWindow.setContentView(mPopView);
        TextView textView = popupWindow.getContentView().findViewById(R.id.content);
        textView.setText(getResources().getString(R.string.heart_rate_pop_text, String.valueOf(mHeartRate)));
        // 获取PopupWindow的View
        View popLayout = popupWindow.getContentView().findViewById(R.id.pop_layout);
        //测量窗口的高和宽
        popLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = popLayout.getMeasuredWidth();
        int measuredHeight = popLayout.getMeasuredHeight();
        Logger2.info(LOG_TAG, "locationX:" + (locationX) + ",measuredWidth:" + measuredWidth);

        // Default placement centers the popup on the point.
        int mTextLength = measuredWidth / 2;
        int leftX = locationX - mTextLength;
        // Left overflow: the popup starts 24 dp left of the point, and its arrow, no longer
        // centered, gets a 16 dp left margin.
        if (leftX <= 0) {
            // 移动到右边去, 原始策略不足时，动态变化左右位置
            leftX = locationX - UiUtils.dpToPx(24);
            // 需要更改小箭头
            ViewGroup.LayoutParams originParams = popupWindow.getContentView().findViewById(R.id.arrow).getLayoutParams();
            if (originParams instanceof ViewGroup.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) originParams;
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.leftMargin = UiUtils.dpToPx(16);
            }
            Logger2.info(LOG_TAG, "right move:leftX:" + leftX);
        }

        // Right overflow is checked after the left case and wins if both hold: the popup ends 24
        // dp right of the point and the arrow moves to measuredWidth − 32 dp. A 200 px popup at x
        // 1000 on a 1080 px screen qualifies, since 100 + 1000 > 1080.
        if (mTextLength + locationX > UiUtils.getScreenSize(getContext())[0]) {
            // 移动到左边去, 原始策略不足时，动态变化左右位置
            leftX = locationX - (measuredWidth - UiUtils.dpToPx(24));
            // 需要更改小箭头
            ViewGroup.LayoutParams originParams = popupWindow.getContentView().findViewById(R.id.arrow).getLayoutParams();
            if (originParams instanceof ViewGroup.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) originParams;
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.leftMargin = measuredWidth - UiUtils.dpToPx(32);
            }
            Logger2.info(LOG_TAG, "left move:leftX:" + leftX);
        }
        // The popup's top is placed its own height above locationY, so it sits over the point.
        popupWindow.showAtLocation(this, Gravity.TOP | Gravity.START, leftX, locationY - measuredHeight);
    }

    private void drawTitle(Canvas canvas) {
        titlePaint.setColor(getResources().getColor(R.color.black_99_60p));
        // Portrait baseline is the top padding plus labelWidth; landscape puts it 8 dp or 16 dp
        // above the legend's top, depending on ScreenDensityUtils.isDisplayScaleChanged.
        float height = getPaddingTop() + labelWidth;
        if (getContext() instanceof DetectResultLandscapeActivity) {
            if (ScreenDensityUtils.isDisplayScaleChanged(getContext())) {
                height = ((chartBottom - rowHeight * 2) / 2) - UiUtils.dpToPx(8);
            } else {
                height = ((chartBottom - rowHeight * 2) / 2) - UiUtils.dpToPx(16);
            }
        }
        canvas.drawText(title, (getMeasuredWidth() - titleWidth) / 2f, height, titlePaint);
    }

    /**
     * The normal wave comes first, then early windows (type 1) and abnormal windows (type 2) are
     * drawn into the gaps it leaves; afibFlag 4 turns early windows to the danger color too.
     */
    private void drawPulses(Canvas canvas) {
        drawPulseWave(canvas);
        if (afibFlag == 4) {
            drawAbnormalPulses(canvas, earlyPoints, BaseApplication.getAppContext().getColor(R.color.light_danger), 1);
            drawAbnormalPulses(canvas, unNormalPoints, BaseApplication.getAppContext().getColor(R.color.light_danger), 2);
        } else {
            drawAbnormalPulses(canvas, earlyPoints, BaseApplication.getAppContext().getColor(R.color.dirstub_color), 1);
            drawAbnormalPulses(canvas, unNormalPoints, BaseApplication.getAppContext().getColor(R.color.light_danger), 2);
        }
    }

    private void drawAbnormalPulses(Canvas canvas, List<HeartPointBean.DisturbPoint> points, int color, int type) {
        if (points == null || points.size() == 0) {
            return;
        }
        linePaint.setColor(color);
        linePaint.setStrokeWidth(UiUtils.dpToPx(1));
        // path3 outlines the window down to chartBottom and is used only as a clip, path2 is the
        // stroked curve; both are created once and keep adding subpaths for each later window.
        Path path3 = new Path();
        path3.moveTo(chartLeft, chartBottom);
        Path path2 = new Path();
        float y = pulseToY(pulses.get(0) / 1000);
        path2.moveTo(chartLeft, y);
        for (int windowIndex = 0; windowIndex < points.size(); windowIndex++) {
            // Window times map to sample indexes by t / 0.04 − 1, so 2.0 s gives 49. A negative
            // start becomes 0 and an end past 45 s becomes 1124, the last sample; windows still
            // out of range are skipped.
            int startIndex = (int) (points.get(windowIndex).getStartX() / SAMPLE_INTERVAL - 1);
            int endIndex = (int) (points.get(windowIndex).getEndX() / SAMPLE_INTERVAL - 1);
            if (points.get(windowIndex).getStartX() < 0) {
                startIndex = 0;
            }
            if (points.get(windowIndex).getEndX() > 45) {
                endIndex = 1124;
            }
            if (startIndex < 0 || startIndex > pulses.size() - 1
                    || endIndex < 0 || endIndex > pulses.size() - 1) {
                continue;
            }
            float startTime = (float) ((startIndex + 1) * SAMPLE_INTERVAL);
            path3.moveTo(timeToX(startTime), chartBottom);
            path2.moveTo(timeToX(startTime), pulseToY(pulses.get(startIndex) / 1000));
            for (int i = startIndex; i <= endIndex; i++) {
                pointX = timeToX((float) ((i + 1) * SAMPLE_INTERVAL));
                pointY = pulseToY(pulses.get(i) / 1000);
                currentPulse = pulses.get(i) / 1000;
                if (i != endIndex) {
                    nextX = timeToX((float) ((i + 2) * SAMPLE_INTERVAL));
                    nextY = pulseToY(pulses.get(i + 1) / 1000);
                    // Each step is a quadratic with the sample as control and the midpoint to the
                    // next sample as end, smoothing the curve through the samples.
                    path3.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2, pointY + (nextY - pointY) / 2);
                    path2.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2, pointY + (nextY - pointY) / 2);
                    continue;
                }
                // At the window end the outline drops to chartBottom and the stroke runs flat,
                // closing the clip region.
                currentPulse = pulses.get(endIndex) / 1000;
                nextX = timeToX((float) (endIndex * SAMPLE_INTERVAL)) + UiUtils.dpToPx(1);
                nextY = chartBottom;
                path3.quadTo(pointX + UiUtils.dpToPx(2), pointY, pointX + (nextX - pointX) / 2 + UiUtils.dpToPx(2), nextY);
                path2.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2, pointY);
                break;
            }
            // The fade (fade_dirstub for type 1) is clipped to the window outline, spans the
            // window's times and is topped via pulseToY, which keeps it inside the grid; restore
            // drops the clip before the next window.
            canvas.save();
            canvas.drawPath(path2, linePaint);
            canvas.clipPath(path3);
            Drawable drawable =
                    ContextCompat.getDrawable(getContext(), R.drawable.fade_pluess_unnormal);
            if (type == 1) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_dirstub);
            }
            drawable.setBounds((int) timeToX(points.get(windowIndex).getStartX()),
                    (int) pulseToY((float) ((maxPulse / pulseScale) + FADE_TOP_OFFSET)),
                    (int) timeToX(points.get(windowIndex).getEndX()), chartBottom);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawPulseWave(Canvas canvas) {
        if (afibFlag == 4) {
            linePaint.setColor(getResources().getColor(R.color.light_danger));
        } else {
            linePaint.setColor(getResources().getColor(R.color.green_color));
        }
        linePaint.setStrokeWidth(UiUtils.dpToPx(1));
        wavePath.reset();
        wavePath.setFillType(Path.FillType.EVEN_ODD);
        // wavePath is the fill outline starting at chartBottom, path2 the stroked line; only path2
        // is drawn here, and drawChart later clips the fill to wavePath.
        wavePath.moveTo(chartLeft, chartBottom);
        Path path2 = new Path();
        float y = pulseToY(pulses.get(0) / 1000);
        path2.moveTo(chartLeft, y);
        isCurveStarted = false;
        StringBuilder sb = new StringBuilder();
        // Sample i sits at (i + 1) × 0.04 s; values are divided by 1000 before pulseToY.
        for (int i = 0; i < PULSE_POINT_COUNT; i++) {
            pointX = timeToX((float) (SAMPLE_INTERVAL * (i + 1)));
            float pulse = pulses.get(i) / 1000;
            pointY = pulseToY(pulse);
            sb.append(pointY + ",");
            // 在断点范围内，不绘制曲线
            if (isInAbnormalRange(pointX)) {
                // Both paths restart at this sample, the fill from chartBottom, so the window
                // stays empty for drawAbnormalPulses or the interference rectangles.
                isCurveStarted = false;
                wavePath.moveTo(pointX, chartBottom);
                path2.moveTo(pointX, pointY);
                continue;
            }
            currentPulse = pulse;
            // The last sample closes the fill down to chartBottom at 45 s and extends the line
            // flat to 45 s.
            if (i == PULSE_POINT_COUNT - 1) {
                currentPulse = (pulses.get(0) / 1000);
                nextX = timeToX(45);
                nextY = chartBottom;
                wavePath.quadTo(pointX, pointY, nextX, nextY);
                path2.quadTo(pointX, pointY, nextX, pointY);
                break;
            }

            nextX = timeToX((float) (SAMPLE_INTERVAL * (i + 2)));
            nextY = pulseToY((pulses.get(i + 1) / 1000));
            // When the next sample falls in a window, the fill segment ends at chartBottom,
            // closing the region before the gap.
            boolean next = isInAbnormalRange(timeToX((float) (SAMPLE_INTERVAL * (i + 2))));
            if (isShareModel) {
                wavePath.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2, next ? chartBottom : pointY + (nextY - pointY) / 2);
            } else {
                // Outside share mode the end point is nudged −2 dp on the first segment after a
                // gap and +1 dp otherwise.
                wavePath.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2 + UiUtils.dpToPx(!isCurveStarted ? -2 : 1),
                        next ? chartBottom : pointY + (nextY - pointY) / 2);
            }
            isCurveStarted = true;
            path2.quadTo(pointX, pointY, pointX + (nextX - pointX) / 2, pointY + (nextY - pointY) / 2);
        }
        CommonUtil.logPoint("point y " + sb);
        canvas.drawPath(path2, linePaint);
    }

    /**
     * x is a pixel position. Each window from the interference, early and abnormal lists is mapped
     * through timeToX (time modulo 100, negative start as 0, fully negative windows skipped) and
     * matched inclusively; the first hit in any list returns true.
     */
    private boolean isInAbnormalRange(float x) {
        boolean inWindow = false;
        if (disturbPoints != null && disturbPoints.size() > 0) {
            for (HeartPointBean.DisturbPoint disturbPoint : disturbPoints) {
                float start = disturbPoint.getStartX();
                float end = disturbPoint.getEndX();
                if (start < 0 && end < 0) {
                    continue;
                }
                if (start < 0) {
                    start = 0;
                }
                start = timeToX(start % TIME_MODULO);
                end = timeToX(end % TIME_MODULO);
                if (x > end || x < start) {
                    continue;
                }
                inWindow = true;
                break;
            }
        }
        if (earlyPoints != null) {
            for (HeartPointBean.DisturbPoint disturbPoint : earlyPoints) {
                float start = disturbPoint.getStartX();
                float end = disturbPoint.getEndX();
                if (end < 0 && start < 0) {
                    continue;
                }
                if (start < 0) {
                    start = 0;
                }
                start = timeToX(start % TIME_MODULO);
                end = timeToX(end % TIME_MODULO);
                if (x >= start && x <= end) {
                    inWindow = true;
                    break;
                }
            }
        }
        if (unNormalPoints != null) {
            for (HeartPointBean.DisturbPoint disturbPoint : unNormalPoints) {
                float start = disturbPoint.getStartX();
                float end = disturbPoint.getEndX();
                if (end < 0 && start < 0) {
                    continue;
                }
                if (start < 0) {
                    start = 0;
                }
                end = timeToX(end % TIME_MODULO);
                start = timeToX(start % TIME_MODULO);
                if (x > end || x < start) {
                    continue;
                }
                inWindow = true;
                break;
            }
        }
        return inWindow;
    }

    /**
     * Maps a pulse to pixels with a fixed 8.6 factor above pulseBaseY, then clamps it into the two
     * grid rows one yScale inside each edge: a value that would fall below chartBottom is drawn at
     * chartBottom − yScale.
     */
    private float pulseToY(float pulse) {
        float y = pulseBaseY - pulse * PULSE_SCALE;
        if (y > chartBottom) {
            y = chartBottom - yScale;
        }
        if (y < chartBottom - 2 * rowHeight) {
            y = chartBottom - 2 * rowHeight + yScale;
        }
        return y;
    }

    /**
     * value is already offset by the bottom label, so 0 lands on chartBottom and yRange one row
     * up.
     */
    private float valueToY(int value) {
        return chartBottom - yScale * value;
    }

    /**
     * Seconds to unscrolled pixels; with columnWidth 100, xScale is 20, so 12.5 s lands 250 px
     * right of chartLeft.
     */
    private float timeToX(float time) {
        return chartLeft + xScale * time;
    }

    /**
     * Keeps 1125 samples (45 s) from a list of at least 1175: the tail slice when mTestModel is
     * non-zero, otherwise samples 50 to 1174. A null or empty list still updates testModel but
     * keeps the old pulses. The slice is a subList view of the caller's list. Call
     * setDisturbPoints first and setHeartPoints after, so onSizeChanged uses the new range.
     */
    public void setPulses(List<Float> list, int mTestModel) {
        testModel = mTestModel;
        if (list == null || list.size() <= 0) {
            return;
        }
        List<Float> visiblePulses = testModel != 0 ? list.subList(list.size() - TAIL_START_OFFSET, list.size() - TAIL_END_OFFSET) : list.subList(HEAD_START_INDEX, HEAD_END_INDEX);
        Logger2.debug(LOG_TAG, "setPulses: size = " + visiblePulses.size());
        pulses = visiblePulses;
        computePulseRange(visiblePulses);
    }

    /**
     * Interference windows blank indexes from t_start / 0.04 − 1 up to, not including, t_end /
     * 0.04 − 1, so a 2.0–3.0 s window removes samples 49 through 73. At least one sample must
     * remain, since the max and min are read from the sorted list.
     */
    private void computePulseRange(List<Float> values) {
        sortedPulses.addAll(values);

        if (disturbPoints != null && disturbPoints.size() > 0) {
            for (int i = 0; i < disturbPoints.size(); i++) {
                int start = (int) (disturbPoints.get(i).getStartX() / SAMPLE_INTERVAL - 1);
                int end = (int) (disturbPoints.get(i).getEndX() / SAMPLE_INTERVAL - 1);
                for (int j = start; j < end; j++) {
                    if (j >= 0 && j <= sortedPulses.size() - 1) {
                        sortedPulses.set(j, null);
                    }
                }
            }
        }
        sortedPulses.removeAll(Collections.singleton(null));
        Collections.sort(sortedPulses);
        maxPulse = sortedPulses.get(sortedPulses.size() - 1);
        minPulse = sortedPulses.get(0);
        sortedPulses.clear();
    }

    /**
     * For the heart-line segment ending at point i, finds interference windows lying wholly
     * between the data times of points i − 1 and i. The first match ends the line at the window
     * start, interpolated along the segment; the last match sets where it resumes via moveTo, so
     * the caller's lineTo continues from there. Points at 10 s and 20 s with a 12–15 s window: the
     * line stops at 12 s and resumes at 15 s.
     */
    private void drawDisturbSegment(Path path, int i, Canvas canvas) {
        float startPixel = 0.0f;
        ChartPoint point1 = screenPoints.get(i);
        ChartPoint point0 = screenPoints.get(i - 1);
        HeartPointBean.DisturbPoint pointBig = null;
        boolean flag = false;
        if (disturbPoints != null && disturbPoints.size() > 0) {
            for (int j = 0; j < disturbPoints.size(); j++) {
                HeartPointBean.DisturbPoint point = disturbPoints.get(j);
                if (point != null && (point.getStartX() >= heartPoints.get(i - 1).getX()) && point.getEndX() <= heartPoints.get(i).getX()) {
                    if (!flag) {
                        startPixel = timeToX(point.getStartX() % TIME_MODULO);
                        // Linear interpolation between point0 and point1 at x = startPixel.
                        path.lineTo(startPixel, (point0.getY() - point1.getY()) * (startPixel - point1.getX()) / (point0.getX() - point1.getX()) + point1.getY());
                        flag = true;
                        pointBig = point;
                    } else {
                        pointBig = point;
                    }
                }
            }
        }
        if (flag) {
            float endPixel = timeToX(pointBig.getEndX() % TIME_MODULO);
            float y2 = (point0.getY() - point1.getY()) * (endPixel - point1.getX()) / (point0.getX() - point1.getX()) + point1.getY();
            path.moveTo(endPixel, y2);
            int top = this.chartBottom - 2 * rowHeight - 1;
            // Share mode fills the exact span inside the grid; otherwise the rectangle is widened
            // by 1 px left and 2 px right and starts 1 px above the top grid line.
            if (isShareModel) {
                canvas.drawRect((int) startPixel, (int) (float) (this.chartBottom - 2 * rowHeight + 1), (int) endPixel, this.chartBottom - 1, disturbPaint);
                disturbRanges.add(startPixel);
                disturbRanges.add(endPixel);
            } else {
                disturbRanges.add(startPixel - 1);
                disturbRanges.add(endPixel + 2);
                canvas.drawRect((int) startPixel - 1, (int) (float) top, (int) endPixel + 2, this.chartBottom - 1, disturbPaint);
            }
        }
    }

    private void drawDisturbHatching(Canvas canvas) {
        disturbPaint.setColor(getResources().getColor(R.color.black_5));
        disturbPaint.setStrokeWidth(UiUtils.dpToPx(1));
        float min = chartBottom - 2 * rowHeight + 1;
        float max = chartBottom - 1;
        for (int index = 0; index < disturbRanges.size(); index += 2) {
            float left = disturbRanges.get(index);
            float right = disturbRanges.get(index + 1);
            float lineY = UiUtils.dpToPx(8) + min;
            float lineX = left + UiUtils.dpToPx(8);
            int flag = 1;
            // 从左上角开始画斜线
            while (lineY <= max && flag != 0) {
                if (lineX <= right) {
                    canvas.drawLine(left, lineY, lineX, min, disturbPaint);
                } else {
                    flag = 0;
                }
                if (flag != 0) {
                    lineY += UiUtils.dpToPx(8);
                    lineX += UiUtils.dpToPx(8);
                }
            }

            float diff = right - lineX;
            float startX;
            float result;
            // Box wider than tall: lines from the bottom edge to the top edge until they pass
            // right; in the example (8,24)–(32,0) and (16,24)–(40,0), then result = 0 − (40 − 48)
            // = 8 is where the next line meets the right edge.
            if (diff > 0) {
                startX = left + (lineY - max);
                flag = 1;
                while (flag != 0) {
                    if (lineX <= right) {
                        canvas.drawLine(startX, max, lineX, min, disturbPaint);
                    } else {
                        flag = 0;
                    }
                    if (flag != 0) {
                        startX += UiUtils.dpToPx(8);
                        lineX += UiUtils.dpToPx(8);
                    }
                }
                result = min - (right - lineX);
            } else {
                // Box taller than wide: lines from the left edge to the right edge, stepping down;
                // result is where the current line meets the right edge.
                result = min - diff;
                flag = 1;
                while (flag != 0) {
                    if (lineY <= max) {
                        canvas.drawLine(left, lineY, right, result, disturbPaint);
                    } else {
                        flag = 0;
                    }
                    if (flag != 0) {
                        lineY += UiUtils.dpToPx(8);
                        result += UiUtils.dpToPx(8);
                    }
                }
                startX = left - (max - lineY);
            }

            // Final pass from the bottom edge to the right edge; in the example (24,24)–(40,8),
            // (32,24)–(40,16) and a zero-length line at (40,24).
            for (; result <= max; result += UiUtils.dpToPx(8)) {
                canvas.drawLine(startX, max, right, result, disturbPaint);
                startX += UiUtils.dpToPx(8);
            }
        }
    }

    /**
     * 绘制心率点首尾两端之外的干扰区域
     */
    private void drawEdgeDisturb(Canvas canvas) {
        if (disturbPoints != null && disturbPoints.size() > 0) {
            if (heartPoints != null && heartPoints.size() > 0) {
                for (HeartPointBean.DisturbPoint disturbPoint : disturbPoints) {
                    // Windows starting before the first heart point, which drawDisturbSegment
                    // never sees; a negative start is drawn from 0 s.
                    if (disturbPoint.getStartX() < heartPoints.get(0).getX()) {
                        float top = chartBottom - 2 * rowHeight + 1;
                        float startX;
                        if (disturbPoint.getStartX() < 0) {
                            startX = timeToX(0);
                        } else {
                            startX = timeToX(disturbPoint.getStartX() % TIME_MODULO);
                        }
                        disturbRanges.add(startX);
                        disturbRanges.add(timeToX(disturbPoint.getEndX() % TIME_MODULO));
                        canvas.drawRect((int) startX, (int) top, (int) timeToX(disturbPoint.getEndX() % TIME_MODULO), chartBottom - 1, disturbPaint);
                    }
                }
            }
        }

        if (disturbPoints != null && disturbPoints.size() > 0) {
            if (heartPoints != null && heartPoints.size() > 0) {
                for (HeartPointBean.DisturbPoint disturbPoint : disturbPoints) {
                    // Only the first window starting at or after the last heart point is drawn,
                    // stretched to the end of the last window in the list (capped at 45 s) and
                    // widened 1 px on each side.
                    if (disturbPoint.getStartX() >= heartPoints.get(heartPoints.size() - 1).getX()) {
                        float startX = timeToX(disturbPoint.getStartX() % TIME_MODULO);
                        float top = chartBottom - 2 * rowHeight + 1;
                        disturbRanges.add(startX - 1);
                        float endX;
                        if (disturbPoints.get(disturbPoints.size() - 1).getEndX() > 45) {
                            endX = timeToX(45);
                        } else {
                            endX = timeToX(disturbPoints.get(disturbPoints.size() - 1).getEndX() % TIME_MODULO);
                        }
                        float endRight = endX + 1;
                        disturbRanges.add(endRight);
                        canvas.drawRect((int) startX - 1, (int) top, (int) endRight, chartBottom - 1, disturbPaint);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Cancels the hide timer and dismisses the popup so neither outlives the view's window.
     */
    @Override
    public void onDetachedFromWindow() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Scrolling content is drawn under the translation; restore also drops the clip that
        // drawChart sets for the pulse fill.
        canvas.translate(offsetX, 0);
        drawChart(canvas);
        canvas.restore();
        // Overlays are drawn unscrolled, so the masks hide content that scrolled under the
        // paddings and label column.
        drawOverlay(canvas);
        // Scrolling is off in share mode and landscape; in portrait it reaches two visible widths,
        // the six columns beyond the three shown.
        if (isShareModel || getContext() instanceof DetectResultLandscapeActivity) {
            maxScrollX = 0;
        } else {
            maxScrollX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - labelWidth) * 2;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 获取views宽度
        chartWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // 获取views高度（不包含X轴标签）
        chartBottom = getMeasuredHeight() - getPaddingBottom() - AXIS_TEXT_SIZE - yRangeValue;
        // 表格左侧起点
        chartLeft = getPaddingLeft() + CHART_OFFSET;
        // 列数
        int columnCount = (!isShareModel && !(getContext() instanceof DetectResultLandscapeActivity)) ? DIVISION_COUNT : COLUMN_COUNT_LANDSCAPE;
        // 计算每一个刻度的距离
        columnWidth = (int) ((chartWidth - 0 - labelWidth) / (float) columnCount);
        // 获取views表格高度（根据标签对表格高度分割的个数）
        rowHeight = (chartBottom - getPaddingTop()) / SPLIT_COUNT;

        // 计算x轴缩放
        xScale = columnWidth / TICKS_PER_COLUMN;
        // 计算y轴缩放
        yScale = rowHeight / yRange;

        // 遍历数据
        if (heartPoints != null && heartPoints.size() > 0) {
            // 转化成新的表格
            screenPoints = new ArrayList<>(heartPoints.size());
            // Each data point becomes a pixel point at timeToX(t mod 100) and valueToY(value −
            // bottom label). Values well under 30, such as 0, land more than 3.5 px below
            // chartBottom, which the dot and line drawing treat as gaps.
            for (int j = 0; j < heartPoints.size(); j++) {
                currentPoint = heartPoints.get(j);

                // 原始点，转换到屏幕像素上的坐标
                float dx = (currentPoint.getX() % TIME_MODULO);
                pointX = timeToX(dx);
                pointY = valueToY((int) currentPoint.getY() - Integer.valueOf(yLabels[0]));

                // 新建转换点
                ChartPoint point = new ChartPoint(pointX, pointY);
                screenPoints.add(point);
            }

            // 计算缩放比例
            pulseScale = ((int) ((maxPulse - minPulse) * yScale)) / rowHeight;
            pulseBaseY = chartBottom - Math.abs(yScale * (minPulse / pulseScale));
            if (pulses != null && pulses.size() > 0) {
                currentPulse = pulses.get(0) / pulseScale;
            }
        }
    }

    private void drawOverlay(Canvas canvas) {
        // 画背景
        drawLeftMask(canvas);
        drawRightMask(canvas);

        drawVerticalBorders(canvas);

        drawYLabels(canvas);

        // 画标题
        if (!isShareModel) {
            drawTitle(canvas);
            if (screenPoints != null) {
                drawCursor(canvas);
            }
            drawLegend(canvas);
        } else {
            drawShareLegend(canvas);
            if (screenPoints != null) {
                drawCursor(canvas);
            }
        }
    }

    private void drawChart(Canvas canvas) {
        // 画横向网格线
        drawHorizontalGrid(canvas);

        // 画X轴标签
        drawXLabels(canvas);

        // The heart line must come before the pulses: drawHeartLine clears disturbRanges and uses
        // wavePath, which drawPulses then rebuilds as the fill outline.
        if (screenPoints != null && screenPoints.size() > 0) {
            drawHeartPoints(canvas);
            drawHeartLine(canvas, CommonUtil.dpToPx(getContext(), 1));
        }
        if (pulses != null && pulses.size() > 0) {
            drawPulses(canvas);
        }

        // Edge rectangles first, then hatching over every range recorded this frame; the paint
        // switches to the hatch color and is set back so the next frame's rectangles use the
        // background color.
        drawEdgeDisturb(canvas);
        if (disturbRanges.size() > 0) {
            drawDisturbHatching(canvas);
            disturbPaint.setColor(getResources().getColor(R.color.disturb_bg_color));
        }
        if (pulses == null || pulses.size() <= 0) {
            return;
        }
        // Clips to the pulse fill outline and paints the fade from 0 to 45 s; the clip stays until
        // onDraw restores the canvas.
        canvas.clipPath(wavePath);
        Drawable drawable;
        if (afibFlag == 4) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_pluess_unnormal);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_green);
        }
        drawable.setBounds((int) timeToX(0),
                (int) pulseToY((float) ((maxPulse / pulseScale) + FADE_TOP_OFFSET)),
                (int) timeToX(45),
                chartBottom);
        drawable.draw(canvas);
    }

    private void drawHeartLine(Canvas canvas, int lineWidth) {

        wavePath.reset();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        // The corner effect stays on the shared linePaint, so in share mode the pulse strokes
        // drawn afterwards also get it.
        if (isShareModel) {
            linePaint.setPathEffect(new CornerPathEffect(lineWidth));
        }
        linePaint.setColor(getResources().getColor(R.color.blue_3d7));
        if (heartPoints == null || heartPoints.size() <= 0) {
            return;
        }
        wavePath.moveTo(screenPoints.get(0).getX(), screenPoints.get(0).getY());
        // Ranges are rebuilt each frame by the segment and edge methods.
        disturbRanges.clear();
        boolean isPause = false;
        for (int mm = 1; mm < screenPoints.size(); mm++) {
            // A point more than 3.5 px below chartBottom is a gap; the next valid point starts a
            // new subpath and skips interference handling for that segment.
            if (screenPoints.get(mm).getY() >= chartBottom + LINE_WIDTH_MEDIUM) {
                isPause = true;
            } else if (isPause) {
                wavePath.moveTo(screenPoints.get(mm).getX(), screenPoints.get(mm).getY());
                isPause = false;
            } else {
                drawDisturbSegment(wavePath, mm, canvas);
                wavePath.lineTo(screenPoints.get(mm).getX(), screenPoints.get(mm).getY());
            }
        }
        canvas.drawPath(wavePath, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch hides the popup until finger up and, if inside the view, selects
                // near x.
                showPopup = false;
                lastTouchX = x;
                if (x >= 0 && x <= getMeasuredWidth()) {
                    isTouching = true;
                    touchX = x;
                } else {
                    isTouching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finger up allows the popup and redraws so drawSelectedPoint can show it;
                // isTouching stays true until hideCursor or a drag clears it.
                showPopup = true;
                invalidate();

                return false;
            case MotionEvent.ACTION_MOVE:
                // Landscape: the cursor follows the finger and nothing scrolls.
                if (getContext() instanceof DetectResultLandscapeActivity) {
                    lastTouchX = x;
                    if (x >= 0 && x <= getMeasuredWidth()) {
                        isTouching = true;
                        touchX = x;
                    } else {
                        isTouching = false;
                    }
                    invalidate();
                    break;
                }
                float distance = x - lastTouchX;
                // Moves of up to 3 px are ignored as jitter, but lastTouchX still follows so small
                // steps do not add up.
                if (Math.abs(distance) <= 3) {
                    lastTouchX = x;
                    return true;
                }
                // A real drag drops the cursor and scrolls: offsetX −100 dragged 150 px right
                // becomes 50 and is clamped to 0.
                isTouching = false;
                offsetX += distance;
                if (offsetX > 0) {
                    offsetX = 0;
                } else if (offsetX <= -maxScrollX) {
                    offsetX = -maxScrollX;
                } else {
                    Logger2.debug(LOG_TAG, "ACTION_MOVE");
                }
                lastTouchX = x;

                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hollow 8 px circles at each pixel point in scrolled coordinates, skipping gap points more
     * than 3.5 px below chartBottom.
     */
    private void drawHeartPoints(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(LINE_WIDTH_THIN);
        linePaint.setColor(getResources().getColor(R.color.blue_3d7));
        for (int i = 0; i < screenPoints.size(); i++) {
            currentPoint = screenPoints.get(i);
            pointX = currentPoint.getX();
            pointY = currentPoint.getY();
            if (pointY >= chartBottom + LINE_WIDTH_THIN) {
                continue;
            }
            canvas.drawCircle(pointX, pointY, 8, linePaint);
        }
    }

    /**
     * Called through post from the hide timer; clears the selection, cancels the timer and
     * redraws, while the popup is dismissed in a posted runnable.
     */
    public void hideCursor() {
        isTouching = false;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        dismissPopup();
        invalidate();
    }

    /**
     * Runs on the UI thread through post; the reference is cleared only if the popup was showing.
     */
    private void dismissPopup() {
        post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * Heart-rate data gets 10 units of headroom above its maximum on the top label.
     */
    public void setHeartPoints(List<ChartPoint> data) {
        updateHeartPoints(data, false);
    }

    public void setUnNormalPoints(List<HeartPointBean.DisturbPoint> unnormalPoints) {
        // Copies the list; unlike setDisturbPoints, a null list is not accepted, since addAll
        // throws on null.
        this.unNormalPoints = new ArrayList<>();
        this.unNormalPoints.addAll(unnormalPoints);
        Log.d(LOG_TAG, "setUnNormalPoints: mUnNormalPointList = " + JsonUtils.toJson(unNormalPoints));
    }

    public void setEarlyPoints(List<HeartPointBean.DisturbPoint> notNormalPoints) {
        this.earlyPoints = new ArrayList<>();
        this.earlyPoints.addAll(notNormalPoints);
        Log.d(LOG_TAG, "setEarlyPoints: mHeartEarlyPointList = " + JsonUtils.toJson(earlyPoints));
    }

    public void setDisturbPoints(List<HeartPointBean.DisturbPoint> points) {
        // Copies the list, null giving an empty one; call before setPulses so the range
        // computation skips these windows.
        this.disturbPoints = new ArrayList<>();
        if (points != null) {
            this.disturbPoints.addAll(points);
        }
    }

    /**
     * Set chart title.
     */
    public void setTitle(String title) {
        // Appends a space and the formatted duration string, then remeasures the width so
        // drawTitle can center it.
        Context context = getContext();
        this.title = title + " " + context.getString(R.string.duration_formatter, context.getString(R.string.duration));
        if (titlePaint != null) {
            titleWidth = titlePaint.measureText(this.title);
        }
    }

    public void setAfibFlag(int afibFlag) {
        this.afibFlag = afibFlag;
    }

    /**
     * onSizeChanged reads this for the column count, so set it before layout or before
     * setHeartPoints.
     */
    public void setShareModel(boolean share) {
        isShareModel = share;
    }

    /**
     * Set visibleTop
     *
     * @param visibleTopInScreen visible top in screen
     */
    public void setVisibleTopInScreen(int visibleTopInScreen) {
        this.visibleTopInScreen = visibleTopInScreen;
        Logger2.info(LOG_TAG, "visibleTopInScreen:" + visibleTopInScreen);
    }

    public float getInterferenceDataPopX() {
        return interferenceDataPopX;
    }

    public float getInterferenceDataPopY() {
        return interferenceDataPopY;
    }
}
