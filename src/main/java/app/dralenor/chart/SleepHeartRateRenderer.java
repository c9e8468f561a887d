/*
 * A line-chart renderer for sleep heart rate that draws two kinds of fill under the line, then
 * draws the line as separate segments that treat zero values as gaps. drawLinear first fills the
 * parts where the animated value is strictly between 50 and 100 with the data set's fill drawable
 * (lineType 1). It then fills the parts outside that band with the shape_red_bg2 drawable
 * (lineType 2), working in index chunks through drawFillSegments and buildSegmentPath. After that
 * it strokes the line, optionally with a step gradient whose stops setGradient computed earlier
 * from the chart's Y range. Highlights set through setHighlights are drawn only from drawExtras,
 * with highlightEntry handed from drawHighlighted to drawHighlightLines.
 */
package app.dralenor.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

/**
 * @describe 睡眠心率图表渲染。
 */
public class SleepHeartRateRenderer extends LineChartRenderer {
    public static final String TAG = "SleepHeartRateLineRender";
    public float[] pointBuffer = new float[2];
    public Highlight[] highlights;
    public Entry highlightEntry = null;
    /**
     * Line segment buffer with four floats per segment (x1, y1, x2, y2). It grows in drawLinear
     * but never shrinks.
     */
    public float[] fillPoints = new float[4];
    public Paint fillPaint;
    public Context context;
    /**
     * When true, drawLinear puts a vertical LinearGradient shader on the line paint, built from
     * gradientColors and gradientPositions.
     */
    public boolean gradientEnabled;
    public int[] gradientColors;
    public float[] gradientPositions;

    public SleepHeartRateRenderer(LineDataProvider chart, ChartAnimator animator,
                                  ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);

    }

    /*
     * 根据心率类型分段绘制填充区域.
     * */
    private void drawFillSegments(Canvas c, ILineDataSet dataSet, Transformer trans,
                                  BarLineScatterCandleBubbleRenderer.XBounds xbounds, int lineType) {
        // The path buffer is shared, so each chunk resets and rebuilds it, and the chunk is filled
        // before the next one is built.
        Path filled = this.mGenerateFilledPathBuffer;
        int from = xbounds.min;
        int to = xbounds.range + from;
        int size = 128;
        int iterations = 0;
        int start;
        int end;

        // This works through the index range in chunks of 128, and next to each other chunks share
        // their boundary index. From 0 to 300 the chunks are [0,128], [128,256] and [256,300]. The
        // next start is 384, which is greater than the clamped end of 300, so the loop stops.
        do {
            start = from + iterations * size;
            end = start + size;
            if (end > to) {
                end = to;
            }
            if (start <= end) {
                // create the filled path
                buildSegmentPath(dataSet, start, end, filled, lineType);
                // fill the path
                trans.pathValueToPixel(filled);
                Drawable drawable = dataSet.getFillDrawable();
                // 设置红色的渐变色告警.
                if (lineType == 2) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.shape_red_bg2);
                }
                drawFilledPath(c, filled, drawable);
            }
            iterations++;
        } while (start <= end);
    }

    /*
     * 根据心率类型构建填充区域.
     * */
    private void buildSegmentPath(ILineDataSet dataSet, int from, int segEnd, Path filled, int lineType) {
        // fillMin is the baseline y in data units. Every piece of the path drops to it and rises
        // from it.
        float fillMin = dataSet.getFillFormatter()
                .getFillLinePosition(dataSet, mChart);

        float phaseY = mAnimator.getPhaseY();
        Entry e;
        filled.reset();
        e = dataSet.getEntryForIndex(from);
        // The path always starts at the baseline under the first entry and rises to that entry's
        // value, whether or not that value is in this line type's band.
        filled.moveTo(e.getX(), fillMin);
        filled.lineTo(e.getX(), e.getY() * phaseY);
        Entry lastEntry = null;
        // create a new path
        boolean isDrawColor = true;
        for (int j = from + 1; j <= segEnd; j++) {
            e = dataSet.getEntryForIndex(j);
            lastEntry = e;
            float lineDataY = e.getY();
            // 正常心率线不绘制颜色.
            if (lineType == 1 && (e.getY() * phaseY <= 50f || e.getY() * phaseY >= 100f)) {
                lineDataY = 0f;
            }
            // 告警心率线不绘制渐变色.
            if (lineType == 2 && e.getY() * phaseY > 50f && e.getY() * phaseY < 100f) {
                lineDataY = 0f;
            }

            // The last index is never treated as a gap. It always draws its real value, so the
            // closing edge below has a point to drop from.
            if (lineDataY == 0f && j < segEnd) {
                // Only the first excluded point of a run closes the current piece, dropping to the
                // baseline at the previous entry's x. Each excluded point then moves the pen to
                // the baseline under the next entry, which is safe because j < segEnd.
                if (isDrawColor) {
                    e = dataSet.getEntryForIndex(j - 1);
                    filled.lineTo(e.getX(), fillMin);
                    isDrawColor = false;
                }
                e = dataSet.getEntryForIndex(j + 1);
                filled.moveTo(e.getX(), fillMin);
            } else {
                // An example for type 1 with y [70, 120, 80, 90]: the path goes up to 70, then 120
                // drops it to the baseline at x0 and moves to the baseline at x2. It then rises to
                // 80, goes on to 90, and closes. That gives two filled pieces.
                filled.lineTo(e.getX(), e.getY() * phaseY);
                isDrawColor = true;
            }
        }
        // lastEntry stays null when the chunk holds a single index. The path is then only the
        // first rise, closed back on itself.
        if (lastEntry != null) {
            filled.lineTo(lastEntry.getX(), fillMin);
        }
        filled.close();
    }

    /**
     * 设置需要绘制的高亮点。
     * @param highlights 数据点类。
     */
    public void setHighlights(Highlight[] highlights) {
        this.highlights = highlights;
    }

    /**
     * This reads the current Y max and min, so call it after the axis range is set. A later range
     * change leaves the stops out of date. gradientHeight is read from its last entry backwards,
     * and its indices reach gradientHeight.length - bit + 1, so it needs at least one fewer entry
     * than gradientColor.
     */
    public void setGradient(boolean gradientEnabled, float[] gradientHeight, int[] gradientColor) {
        this.gradientEnabled = gradientEnabled;
        int bit = gradientColor.length;
        float[] gradientRatio = new float[bit];
        float xpointHigh = mChart.getYChartMax();
        float xpointLow = mChart.getYChartMin();
        for (int i = 0; i < bit; i++) {
            if (i == 0) {
                // This gives the fraction of the content height from the top down to the highest
                // threshold. With Y 0 to 200, heights [50, 100] and three colours, the ratios are
                // 0.5, then 0.5 + 50/200 = 0.75, then 1.
                gradientRatio[i] = (xpointHigh - gradientHeight[gradientHeight.length - 1]) / (xpointHigh - xpointLow);
            } else if (i == bit - 1) {
                gradientRatio[i] = 1;
            } else {
                gradientRatio[i] = (gradientHeight[gradientHeight.length - i] - gradientHeight[gradientHeight.length - i - 1])
                    / (xpointHigh - xpointLow) + gradientRatio[i - 1];
            }
        }
        // 创建阶梯式渐变色.
        gradientPositions = new float[bit * 2];
        gradientColors = new int[gradientColor.length * 2];
        // Each colour is written twice, at its band's start and end stop, which makes hard steps
        // instead of blends. The example gives positions [0, 0.5, 0.5, 0.75, 0.75, 1] with colours
        // [c0, c0, c1, c1, c2, c2], so c0 is above 100, c1 is from 100 down to 50, and c2 is below
        // 50.
        for (int i = 0, j = 0; i < bit; i++) {
            gradientColors[j] = gradientColor[i];
            gradientColors[j + 1] = gradientColor[i];
            gradientPositions[j] = i == 0 ? 0 : gradientRatio[i - 1];
            gradientPositions[j + 1] = gradientRatio[i];
            j += 2;
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight h : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                Logger2.error(TAG, "drawHighlighted not enabled");
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX(), h.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            highlightEntry = e;
            // The y is scaled by the animation phase so that the highlight sits on the animated
            // line.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            h.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    @Override
    public void drawHighlightLines(Canvas canvas, float pointX, float pointY, ILineScatterCandleRadarDataSet dataSet) {
        // Highlights on entries with a value of 0 or below are not drawn, so gap points get no
        // circle.
        if (dataSet instanceof HeartLineDataSet && highlightEntry.getY() > 0) {
            HeartLineDataSet heartLineDataSet = (HeartLineDataSet) dataSet;
            int markerColor = BaseApplication.getAppContext().getColor(R.color.blue_256fff);
            if (highlightEntry.getData() instanceof MarkedValue) {
                MarkedValue markedValue = (MarkedValue) highlightEntry.getData();
                if (markedValue.getFlagged()) {
                    markerColor = heartLineDataSet.getMarkedColor();
                }
            }
            mHighlightPaint.setColor(heartLineDataSet.getOuterColor());
            // The radii here are fixed pixel values of 10 and 6, not the data set's outer and
            // inner radii, so they do not scale with screen density.
            canvas.drawCircle(pointX, pointY, 10, mHighlightPaint);
            fillPaint.setColor(markerColor);
            canvas.drawCircle(pointX, pointY, 6, fillPaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        // This renderer draws no per-point markers. Its only extra drawing is the stored
        // highlights.
        if (highlights != null) {
            drawHighlighted(c, highlights);
        }
    }

    @Override
    public void drawLinear(Canvas c, ILineDataSet dataSet) {
        int entryCount = dataSet.getEntryCount();
        final Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
        //画笔.
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // 设置绘图边界，优化算法.
        mXBounds.set(mChart, dataSet);
        //填充渐变色区域.
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            //绘制渐变色.
            drawFillSegments(c, dataSet, trans, mXBounds, 1);
            //绘制红色.
            drawFillSegments(c, dataSet, trans, mXBounds, 2);
        }
        // create a buffer
        if (fillPoints.length < Math.max(entryCount * 2, 2) * 2) {
            // The buffer grows only when it is under twice the needed size, and it then gets twice
            // that, eight floats per entry. Each segment written below uses four.
            fillPoints = new float[Math.max(entryCount * 2, 2) * 4];
        }
        Entry prev;
        if (dataSet.getEntryForIndex(mXBounds.min) != null) {
            int j = 0;
            int itCount = 0;
            // The range is inclusive and writes one segment per index. For x == 0, prev and cur
            // are the same entry, so the first segment has zero length.
            for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x++) {
                prev = dataSet.getEntryForIndex(x == 0 ? 0 : (x - 1));
                Entry cur = dataSet.getEntryForIndex(x);
                // 相邻点存在0值时，按标记值连接或断开.
                if (prev.getY() == 0 || cur.getY() == 0) {
                    Object ojb1 = prev.getData();
                    Object ojb2 = cur.getData();
                    // itCount counts the segments that touch a zero. In each run of four such
                    // segments, the second and third are drawn when both entries carry a
                    // MarkedValue. They are drawn as a flat line at the marked value of the
                    // zero-valued end, or of prev when both are zero. The others are written as
                    // four zeros.
                    if ((itCount % 4 == 1 || itCount % 4 == 2) && ojb1 instanceof MarkedValue && ojb2 instanceof MarkedValue) {
                        MarkedValue markedValue1 = (MarkedValue) ojb1;
                        MarkedValue markedValue2 = (MarkedValue) ojb2;
                        float lineData = prev.getY() == 0 ? markedValue1.getValue() : markedValue2.getValue();
                        fillPoints[j++] = prev.getX();
                        fillPoints[j++] = lineData * mAnimator.getPhaseY();
                        fillPoints[j++] = cur.getX();
                        fillPoints[j++] = lineData * mAnimator.getPhaseY();
                    } else {
                        fillPoints[j++] = 0;
                        fillPoints[j++] = 0;
                        fillPoints[j++] = 0;
                        fillPoints[j++] = 0;
                    }
                    itCount += 1;
                    continue;
                }
                fillPoints[j++] = prev.getX();
                fillPoints[j++] = prev.getY() * mAnimator.getPhaseY();
                fillPoints[j++] = cur.getX();
                fillPoints[j++] = cur.getY() * mAnimator.getPhaseY();
            }
            if (j > 0) {
                trans.pointValuesToPixel(fillPoints);
                // size is four floats per segment for range + 1 segments, which matches the count
                // the loop above wrote.
                final int size = Math.max((mXBounds.range + 1) * 2, 2) * 2;
                mRenderPaint.setColor(dataSet.getColor());
                if (gradientEnabled) {
                    LinearGradient linearGradient = new LinearGradient(0, mViewPortHandler.getContentRect().top, 0, mViewPortHandler.getContentRect().bottom,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                    mRenderPaint.setShader(linearGradient);
                }
                c.drawLines(fillPoints, 0, size, mRenderPaint);

            }
        }
        //清除路径效果.
        mRenderPaint.setPathEffect(null);

    }
}
