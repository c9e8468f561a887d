/*
 * Draws the oxygen line chart: the line itself, fills around a level of 90, and highlight dots.
 * drawLinear fills first when the data set has filling enabled. It calls drawFillArea twice: once
 * with the data set's drawable above 90 and once with a red drawable below 90. buildFillPath
 * traces each fill region forward along the data set and back along the entries of a
 * ChartEntryProvider fill formatter. The line segments are then drawn, with an optional banded
 * shader whose stops come from setGradient. Callers can limit the fills to index pairs with
 * setHighlightIndices.
 */
package app.chart.oxygen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.utils.MPPointD;

public class OxygenLineChartRenderer extends LineChartRenderer {
    public static final String TAG = "OxygenLineChartRender";

    /**
     * Each color appears twice in a row and is paired with the start and end stop of its band, so
     * the shader draws solid bands with hard edges instead of blends.
     */
    public int[] gradientColors;
    public float[] gradientPositions;
    public boolean gradientEnabled;

    /**
     * buffer for storing line vertices
     */
    public float[] lineBuffer = new float[4];

    /**
     * These are read as consecutive start/end entry index pairs. An empty list means the whole
     * visible range is filled.
     */
    public List<Integer> highlightIndices = new ArrayList<>();
    public float[] pointBuffer = new float[2];
    public Context context;
    public Paint innerPaint;

    /**
     * Paint(1) sets the anti-alias flag. The inner circle paint is opaque white, because -1 is
     * 0xFFFFFFFF.
     */
    public OxygenLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                                   ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        mChart = chart;
        mCirclePaintInner = new Paint(1);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(-1);

        innerPaint = new Paint(1);
        innerPaint.setStyle(Paint.Style.FILL);

        // The highlight paint fills solid so that drawHighlightDot can use it for the outer disc.
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a 10px disc in the card background color with a 6px disc on top, so the result looks
     * like a ring around a dot. The dot is red when the value is below 90, for example at 88, and
     * uses the base chart color otherwise.
     */
    private void drawHighlightDot(Canvas canvas, float x, float y, float v) {
        int color = BaseApplication.getAppContext().getColor(R.color.colorBarChartBase);
        if (v < 90) {
            color = BaseApplication.getAppContext().getColor(R.color.red_f35652);
        }
        mHighlightPaint.setColor(
            BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        canvas.drawCircle(x, y, 10.0f, mHighlightPaint);
        innerPaint.setColor(color);
        canvas.drawCircle(x, y, 6.0f, innerPaint);
    }

    // valueDirection 1 fills the part above 90 with the data set's drawable, otherwise the part below 90 in red
    private void drawFillArea(Canvas canvas, ILineDataSet dataSet, Transformer transformer,
                              BarLineScatterCandleBubbleRenderer.XBounds bounds, int valueDirection) {
        // This one path buffer is reused for every region. buildFillPath resets it before tracing
        // each new region.
        final Path filledPath = mGenerateFilledPathBuffer;
        final Drawable drawable;
        if (valueDirection == 1) {
            drawable = dataSet.getFillDrawable();
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.shape_red_bg);
        }
        // without highlight ranges the visible range is filled, else each index pair
        if (highlightIndices.size() == 0) {
            buildFillPath(dataSet, bounds.min, bounds.max, filledPath, valueDirection);
            transformer.pathValueToPixel(filledPath);
            drawFilledPath(canvas, filledPath, drawable);
        } else {
            // The pairs are read as start and end. For example, [3, 7, 12, 15] fills entries 3 to
            // 7 and then entries 12 to 15, with each region drawn on its own.
            for (int i = 0; i < highlightIndices.size(); i += 2) {
                buildFillPath(dataSet, highlightIndices.get(i),
                    highlightIndices.get(i + 1),
                    filledPath, valueDirection);
                transformer.pathValueToPixel(filledPath);
                drawFilledPath(canvas, filledPath, drawable);
            }
        }
    }

    private void buildFillPath(ILineDataSet dataSet, int startIndex, int endIndex, Path filledPath,
                               int valueDirection) {
        IFillFormatter fillFormatter = dataSet.getFillFormatter();
        // Without a ChartEntryProvider there is no return path to trace.
        if (!(fillFormatter instanceof ChartEntryProvider)) {
            return;
        }
        // The formatter's entries must be index-aligned with the data set and hold at least
        // endIndex + 1 items, because both lists are read with the same index.
        ChartEntryProvider formatter = (ChartEntryProvider) fillFormatter;
        List<Entry> mTotalEntryList = formatter.getEntries();
        filledPath.reset();
        Entry startEntry = dataSet.getEntryForIndex(startIndex);
        float phaseY = mAnimator.getPhaseY();
        // In direction 1, values below 90 are raised to 90, so only the parts above 90 enclose any
        // area. For example, a data value of 95 over a formatter value of 85 fills the band from
        // 90 to 95. In the other direction, values above 90 are lowered to 90, so only the parts
        // below 90 enclose area.
        if (valueDirection == 1) {
            filledPath.moveTo(startEntry.getX(),
                (mTotalEntryList.get(startIndex).getY() < 90f ? 90f
                    : mTotalEntryList.get(startIndex).getY()) * phaseY);
            filledPath.lineTo(startEntry.getX(),
                (startEntry.getY() < 90f ? 90f : startEntry.getY()) * phaseY);
        } else {
            filledPath.moveTo(startEntry.getX(),
                (mTotalEntryList.get(startIndex).getY() > 90f ? 90f
                    : mTotalEntryList.get(startIndex).getY()) * phaseY);
            filledPath.lineTo(startEntry.getX(),
                (startEntry.getY() > 90f ? 90f : startEntry.getY()) * phaseY);
        }
        // forward along the data set, values clamped at 90
        Entry entry = null;
        for (int x = startIndex + 1; x <= endIndex; x++) {
            entry = dataSet.getEntryForIndex(x);
            float fillC;
            if (valueDirection == 1) {
                fillC = entry.getY() < 90f ? 90f : entry.getY();
            } else {
                fillC = entry.getY() > 90f ? 90f : entry.getY();
            }
            filledPath.lineTo(entry.getX(), fillC * phaseY);
        }
        // entry stays null only when startIndex equals endIndex. Otherwise one more vertex is
        // added at the last entry's x with its clamped value.
        if (entry != null) {
            float fillC;
            if (valueDirection == 1) {
                fillC = entry.getY() < 90f ? 90f : entry.getY();
            } else {
                fillC = entry.getY() > 90f ? 90f : entry.getY();
            }
            filledPath.lineTo(entry.getX(), fillC);
        }
        // back along the formatter's entries
        for (int x = endIndex; x > startIndex; x--) {
            Entry startPoint = mTotalEntryList.get(x);
            float fillC;
            if (valueDirection == 1) {
                fillC = startPoint.getY() < 90f ? 90f : startPoint.getY();
            } else {
                fillC = startPoint.getY() > 90f ? 90f : startPoint.getY();
            }
            filledPath.lineTo(startPoint.getX(), fillC * phaseY);
        }
        filledPath.close();
    }

    public void setHighlightIndices(List<Integer> highlightIndices) {
        this.highlightIndices = highlightIndices;
    }

    /**
     * The stops are fractions from the top of the content rect (0) to the bottom (1), measured
     * against the chart's current y range. yValues is read from its last element backward, so it
     * should be ascending, and it needs at least colors.length - 1 values. For example, with max
     * 100, min 70, yValues {80, 90} and three colors, the offsets come out as 0.333, 0.667 and 1.
     */
    public void setGradient(boolean enabled, float[] yValues, int[] colors) {
        gradientEnabled = enabled;
        float[] offsetValues = new float[colors.length];
        float maxScope = this.mChart.getYChartMax();
        float minScope = this.mChart.getYChartMin();
        for (int i = 0; i < offsetValues.length; i++) {
            if (i == 0) {
                offsetValues[i] = (maxScope - yValues[yValues.length - 1]) / (maxScope - minScope);
            } else if (i == offsetValues.length - 1) {
                offsetValues[i] = 1f;
            } else {
                offsetValues[i] = offsetValues[i - 1]
                    + (yValues[yValues.length - i] - yValues[yValues.length - i - 1])
                    / (maxScope - minScope);
            }
        }
        gradientPositions = new float[offsetValues.length * 2];
        gradientColors = new int[colors.length * 2];
        for (int i = 0, j = 0; i < offsetValues.length; i++, j += 2) {
            gradientColors[j] = colors[i];
            gradientColors[j + 1] = colors[i];
            // Continuing that example, the bands run from 0 to 0.333 with colors[0], from 0.333 to
            // 0.667 with colors[1], and from 0.667 to 1 with colors[2].
            gradientPositions[j] = i == 0 ? 0 : offsetValues[i - 1];
            gradientPositions[j + 1] = offsetValues[i];
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        ChartData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight highlight : indices) {
            // Each highlight looks up its own data set. Sets that are missing or have highlighting
            // off are logged and skipped.
            ILineDataSet mSet = (ILineDataSet) lineData.getDataSetByIndex(highlight.getDataSetIndex());
            if (mSet == null || !mSet.isHighlightEnabled()) {
                Logger2.error(TAG, "drawHighlighted not enabled");
                continue;
            }

            Entry entry = mSet.getEntryForXValue(highlight.getX(), highlight.getY());
            if (!isInBoundsX(entry, mSet)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(mSet.getAxisDependency());
            // The y value is scaled by phaseY so the dot follows the line during an animation.
            MPPointD pix = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
            // The drawn pixel position is stored on the highlight so that other chart code can
            // read it.
            highlight.setDraw((float) pix.x, (float) pix.y);
            drawHighlightDot(canvas, (float) pix.x, (float) pix.y, entry.getY());
            // also draw the point of data set 1 at the same x
            IDataSet mSpO2Set = (ILineDataSet) lineData.getDataSetByIndex(1);
            if (mSpO2Set.getEntriesForXValue(highlight.getX()).size() == 0) {
                continue;
            }
            Entry secondEntry = (Entry) mSpO2Set.getEntriesForXValue(highlight.getX()).get(0);
            if (secondEntry != null) {
                Transformer trans2 = mChart.getTransformer(mSpO2Set.getAxisDependency());
                MPPointD pix2 = trans2.getPixelForValues(secondEntry.getX(),
                    secondEntry.getY() * mAnimator.getPhaseY());
                drawHighlightDot(canvas, (float) pix2.x, (float) pix2.y, secondEntry.getY());
            }
        }
    }

    @Override
    public void drawLinear(Canvas canvas, ILineDataSet dataSet) {
        int cnt = dataSet.getEntryCount();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled() && cnt > 0) {
            // Fills are drawn before the line so that the line appears on top of them.
            drawFillArea(canvas, dataSet, trans, mXBounds, 1);
            drawFillArea(canvas, dataSet, trans, mXBounds, 2);
        }
        // This is four floats per entry, with a minimum of 2 entries. When the buffer is too small
        // it is replaced: for example, 5 entries need 20 floats, and the new buffer has 40.
        int neededEntries = Math.max(cnt * 2, 2) * 2;
        if (lineBuffer.length < neededEntries) {
            lineBuffer = new float[Math.max(cnt * 2, 2) * 4];
        }
        Entry prev;
        Entry cur;
        if (dataSet.getEntryForIndex(mXBounds.min) != null) {
            int j = 0;
            int cyclingIndex = 0;
            for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x++) {
                // For x = 0 the previous index is also 0, so the first segment runs from entry 0
                // to itself.
                int preIndex = x == 0 ? 0 : x - 1;
                // grab the previous and the current entry
                prev = dataSet.getEntryForIndex(preIndex);
                cur = dataSet.getEntryForIndex(x);
                // A segment counts as touching zero if either end has a y value of 0, and such
                // segments share their own running count.
                if (prev.getY() == 0 || cur.getY() == 0) {
                    // of the segments touching a zero value, the 2nd and 3rd of every four are
                    // drawn flat at the value kept in the entry's data, the others are skipped
                    int viewIndex = cyclingIndex % 4;
                    if (viewIndex == 1 || viewIndex == 2) {
                        float yValue = prev.getY() == 0 ? Float.valueOf(prev.getData().toString())
                            : Float.valueOf(cur.getData().toString());
                        lineBuffer[j++] = prev.getX();
                        lineBuffer[j++] = yValue * mAnimator.getPhaseY();
                        lineBuffer[j++] = cur.getX();
                        lineBuffer[j++] = yValue * mAnimator.getPhaseY();
                    } else {
                        // A segment from (0,0) to (0,0) maps to a single pixel, so nothing visible
                        // is drawn for it.
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                    }
                    cyclingIndex++;
                } else {
                    lineBuffer[j++] = prev.getX();
                    lineBuffer[j++] = prev.getY() * mAnimator.getPhaseY();
                    lineBuffer[j++] = cur.getX();
                    lineBuffer[j++] = cur.getY() * mAnimator.getPhaseY();
                }
            }
            if (j > 0) {
                trans.pointValuesToPixel(lineBuffer);
                // This is four floats for each of the range + 1 segments. For example, a range of
                // 9 gives 40 floats.
                int drawableLength = Math.max((mXBounds.range + 1) * 2, 2) * 2;
                mRenderPaint.setColor(dataSet.getColor());
                if (gradientEnabled) {
                    // The gradient runs vertically over the content rect, using the bands built by
                    // setGradient.
                    mRenderPaint.setShader(new LinearGradient(0, mViewPortHandler.getContentRect().top, 0,
                        mViewPortHandler.getContentRect().bottom, gradientColors, gradientPositions,
                        Shader.TileMode.CLAMP));
                }
                canvas.drawLines(lineBuffer, 0, drawableLength, mRenderPaint);
            }
        }
        // The path effect is cleared on the shared render paint after drawing.
        mRenderPaint.setPathEffect(null);
    }
}
