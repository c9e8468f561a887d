/*
 * Draws line data sets with small vertical offsets near the bottom and top of the y range, draws
 * circle bitmaps only at marked entries, and paints a marker on highlighted marked entries.
 * drawLinear builds segment endpoints in the reusable lineBuffer, transforms them to pixels and
 * draws them in one call. drawHighlighted resolves each highlight to an entry and a pixel point,
 * then drawHighlight redraws the circles through drawCircles and, when highlighting is enabled,
 * draws a ring and dot and passes the formatted value to the listener. Circle bitmaps are cached
 * per data set in CircleCache, but drawCircles clears that cache, so it lasts one call.
 */
package app.dralenor.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

public class LineHighlightRenderer extends LineChartRenderer {
    /**
     * Scratch point for one circle at a time, transformed to pixels in place to avoid allocating
     * per entry.
     */
    public float[] circlePoint = new float[2];
    /**
     * Starts with room for one linear segment; drawLinear replaces it with a larger array when
     * needed and never with a smaller one.
     */
    public float[] lineBuffer = new float[4];
    public Path path = new Path();
    /**
     * Keyed by data set and emptied at the start of every drawCircles call.
     */
    public HashMap<IDataSet, CircleCache> circleCaches = new HashMap<>();
    /**
     * Off by default, so drawHighlight draws no marker and sends no value until
     * setHighlightEnabled(true) is called.
     */
    public boolean highlightEnabled = false;
    public HighlightListener listener;
    public Paint textPaint;
    public Paint dotPaint;
    public Paint ringPaint;

    /**
     * Called with the value text first, then the pixel y and the pixel x, in that order.
     */
    public interface HighlightListener {
        void onValueSelected(String value, float y, float x);
    }

    public LineHighlightRenderer(LineDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler, HighlightListener highlightListener) {
        super(provider, animator, viewPortHandler);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for all three paints.
        this.dotPaint = new Paint(1);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.ringPaint = new Paint(1);
        this.ringPaint.setStyle(Paint.Style.FILL);
        this.listener = highlightListener;
        this.textPaint = new Paint(1);
        this.textPaint.setTextSize((float) UiUtils.dpToPx(10));
        this.textPaint.setColor(Color.parseColor("#E6000000"));
    }

    /**
     * Left empty, so this renderer draws nothing in the extras pass; circles reach the canvas
     * through drawHighlight's call to drawCircles.
     */
    @Override
    public void drawExtras(Canvas canvas) {
    }

    @Override
    public void drawCircles(Canvas canvas) {
        // Dropping the cache here means every call builds fresh bitmaps for each data set it
        // draws.
        this.circleCaches.clear();
        // FILL must be set before CircleCache.build, which paints the circles with mRenderPaint.
        this.mRenderPaint.setStyle(Paint.Style.FILL);
        float[] point = this.circlePoint;
        point[0] = 0.0f;
        point[1] = 0.0f;
        if (this.mChart.getLineData() != null) {
            drawHighlightCircles(this.mChart.getLineData().getDataSets(), canvas);
        }
    }

    // Draws the cached circle bitmap only for entries whose data is Boolean true.
    private void drawHighlightCircles(List<ILineDataSet> list, Canvas canvas) {
        Bitmap bitmap;
        for (int i = 0; i < list.size(); i++) {
            ILineDataSet dataSet = list.get(i);
            // Hidden sets, sets with circles turned off and empty sets are skipped.
            if (dataSet.isVisible() && dataSet.isDrawCirclesEnabled() && dataSet.getEntryCount() != 0) {
                // The hole paint takes this set's hole color before its bitmaps are built, because
                // build paints opaque holes with mCirclePaintInner.
                this.mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
                // Limits the loop to the visible entries, indices min through min + range
                // inclusive.
                this.mXBounds.set(this.mChart, dataSet);
                BarLineScatterCandleBubbleRenderer.XBounds bounds = this.mXBounds;
                int range = bounds.range;
                for (int index = bounds.min; index <= bounds.min + range; index++) {
                    Entry entry = dataSet.getEntryForIndex(index);
                    // A missing entry ends this data set.
                    if (entry == null) {
                        break;
                    }
                    boolean marked = entry.getData() instanceof Boolean && ((Boolean) entry.getData()).booleanValue();
                    // Negative values never get a circle, even when marked.
                    if (marked && !(entry.getY() < 0.0f)) {
                        float[] point = this.circlePoint;
                        point[0] = entry.getX();
                        // Nudge points close to the top or bottom of the chart so the circle stays visible.
                        float f = 0.25f;
                        // With a y maximum of 100, y = 99 is 99% and drops by 0.3, y = 3 is 3% and
                        // rises by 0.55, y = 50 rises by 0.25, all in value units. With a maximum
                        // of 0, a positive y gives infinity and takes -0.3, while y = 0 gives NaN
                        // and keeps 0.25.
                        if ((entry.getY() * 100.0f) / this.mChart.getYChartMax() > 98.0f) {
                            f = -0.3f;
                        }
                        if ((entry.getY() * 100.0f) / this.mChart.getYChartMax() < 5.0f) {
                            f = 0.55f;
                        }
                        // The offset is added after the animation phase scales y, so the offset
                        // itself is not animated.
                        this.circlePoint[1] = (mAnimator.getPhaseY() * entry.getY()) + f;
                        this.mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(this.circlePoint);
                        // Once a point lies past the right edge, the rest of the set is skipped.
                        if (!this.mViewPortHandler.isInBoundsRight(this.circlePoint[0])) {
                            break;
                        }
                        // The bitmap is chosen by entry index, wrapping over the circle colors in
                        // CircleCache.getBitmap.
                        if (this.mViewPortHandler.isInBoundsLeft(this.circlePoint[0]) && this.mViewPortHandler.isInBoundsY(this.circlePoint[1]) && (bitmap = getCircleCache(dataSet).getBitmap(index)) != null) {
                            // The circle sits at (radius, radius) inside its bitmap, so
                            // subtracting the radius centers it on the point.
                            canvas.drawBitmap(bitmap, this.circlePoint[0] - dataSet.getCircleRadius(), this.circlePoint[1] - dataSet.getCircleRadius(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * hasHole needs the hole enabled and 0 < hole radius < circle radius, so radius 4 with hole 4
     * gives no hole. transparentHole further needs the hole color to equal 1122867; otherwise an
     * existing hole is painted opaque.
     */
    private CircleCache getCircleCache(ILineDataSet dataSet) {
        CircleCache circleCache;
        float circleRadius = dataSet.getCircleRadius();
        float holeRadius = dataSet.getCircleHoleRadius();
        boolean transparentHole = true;
        boolean hasHole = dataSet.isDrawCircleHoleEnabled() && holeRadius < circleRadius && holeRadius > 0.0f;
        if (!hasHole || dataSet.getCircleHoleColor() != 1122867) {
            transparentHole = false;
        }
        if (this.circleCaches.containsKey(dataSet)) {
            circleCache = this.circleCaches.get(dataSet);
        } else {
            circleCache = new CircleCache();
            this.circleCaches.put(dataSet, circleCache);
        }
        // needsRebuild also allocates the bitmap array that build fills, so it must run first.
        if (circleCache.needsRebuild(dataSet)) {
            circleCache.build(dataSet, hasHole, transparentHole);
        }
        return circleCache;
    }

    // Only draws the data set when at least one of its values is above zero.
    @Override
    public void drawDataSet(Canvas canvas, ILineDataSet dataSet) {
        boolean hasPositive = false;
        // The scan stops at the first positive value; an empty set has none and draws nothing.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            if (dataSet.getEntryForIndex(i).getY() > 0.0f) {
                hasPositive = true;
                break;
            }
        }
        if (hasPositive) {
            super.drawDataSet(canvas, dataSet);
        }
    }

    /**
     * Replaces the library's linear drawing so each point can carry its own small y offset before
     * the line is drawn.
     */
    @Override
    public void drawLinear(Canvas canvas, ILineDataSet iLineDataSet) {
        Canvas lineCanvas;
        int pointsPerEntry;
        int previousIndex;
        boolean nearBottom;
        int entryCount = iLineDataSet.getEntryCount();
        Transformer transformer = this.mChart.getTransformer(iLineDataSet.getAxisDependency());
        this.mRenderPaint.setStyle(Paint.Style.STROKE);
        // Dashed sets draw into the library's bitmap canvas instead of the given canvas.
        if (iLineDataSet.isDashedLineEnabled()) {
            lineCanvas = this.mBitmapCanvas;
        } else {
            lineCanvas = canvas;
        }
        this.mXBounds.set(this.mChart, iLineDataSet);
        // The fill is drawn first, so the line is painted over it.
        if (iLineDataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(canvas, iLineDataSet, transformer, this.mXBounds);
        }
        // Stepped mode writes two segments per entry, one horizontal and one vertical, so it needs
        // twice the points.
        if (iLineDataSet.getMode() == LineDataSet.Mode.STEPPED) {
            pointsPerEntry = 4;
        } else {
            pointsPerEntry = 2;
        }
        float[] buffer = this.lineBuffer;
        // When the buffer holds fewer than two floats per needed point it is replaced with one
        // four times that count; 10 linear entries need 40 floats and get an 80-float array.
        if (buffer.length < Math.max(entryCount * pointsPerEntry, pointsPerEntry) * 2) {
            this.lineBuffer = new float[(Math.max(entryCount * pointsPerEntry, pointsPerEntry) * 4)];
        }
        if (iLineDataSet.getEntryForIndex(this.mXBounds.min) != null) {
            int count = 0;
            for (int index = this.mXBounds.min; index <= this.mXBounds.min + this.mXBounds.range; index++) {
                // The first entry pairs with itself, a zero-length segment, so every index in
                // range writes exactly four floats, or eight in stepped mode.
                if (index == 0) {
                    previousIndex = 0;
                } else {
                    previousIndex = index - 1;
                }
                Entry previous = iLineDataSet.getEntryForIndex(previousIndex);
                Entry current = iLineDataSet.getEntryForIndex(index);
                // If either entry is missing, nothing is written and count stays where it was.
                if (!(previous == null || current == null)) {
                    float[] points = this.lineBuffer;
                    int y1Index = count + 1;
                    points[count] = previous.getX();
                    int x2Index = y1Index + 1;
                    float previousY = previous.getY() * mAnimator.getPhaseY();
                    // These offsets differ from the circle offsets: below 5% of the y maximum
                    // +0.4, below 99% +0.1, otherwise -0.3; with a maximum of 50, y = 49.8 is
                    // 99.6% and is lowered by 0.3.
                    if ((previous.getY() * 100.0f) / this.mChart.getYChartMax() < 5.0f) {
                        nearBottom = true;
                    } else {
                        nearBottom = false;
                    }
                    float f = 0.4f;
                    if (!nearBottom) {
                        if ((previous.getY() * 100.0f) / this.mChart.getYChartMax() < 99.0f) {
                            f = 0.1f;
                        } else {
                            f = -0.3f;
                        }
                    }
                    points[y1Index] = previousY + f;
                    // The point (current x, previous y) is written twice, ending the first segment
                    // and starting the second, so the line runs flat and then vertical.
                    if (iLineDataSet.getMode() == LineDataSet.Mode.STEPPED) {
                        points[x2Index] = current.getX();
                        points[x2Index + 1] = points[y1Index];
                        points[x2Index + 2] = current.getX();
                        points[x2Index + 3] = points[y1Index];
                        x2Index += 4;
                    }
                    float[] nextPoints = this.lineBuffer;
                    int y2Index = x2Index + 1;
                    nextPoints[x2Index] = current.getX();
                    int nextIndex = y2Index + 1;
                    float currentY = current.getY() * mAnimator.getPhaseY();
                    f = 0.4f;
                    // The current point gets the same offset rules, computed from its own value.
                    if (!((current.getY() * 100.0f) / this.mChart.getYChartMax() < 5.0f)) {
                        if ((current.getY() * 100.0f) / this.mChart.getYChartMax() < 99.0f) {
                            f = 0.1f;
                        } else {
                            f = -0.3f;
                        }
                    }
                    nextPoints[y2Index] = currentY + f;
                    // count now points just past the floats written for this index.
                    count = nextIndex;
                }
            }
            if (count > 0) {
                transformer.pointValuesToPixel(this.lineBuffer);
                // Draws (range + 1) * pointsPerEntry points of two floats each; a visible range of
                // 9 in linear mode draws 40 floats, which is 10 segments.
                int max = Math.max((this.mXBounds.range + 1) * pointsPerEntry, pointsPerEntry) * 2;
                this.mRenderPaint.setColor(iLineDataSet.getColor());
                lineCanvas.drawLines(this.lineBuffer, 0, max, this.mRenderPaint);
            }
        }
        // Leaves mRenderPaint without a path effect for whatever draws with it next.
        this.mRenderPaint.setPathEffect(null);
    }

    /**
     * Runs once for each drawn highlight and starts by redrawing the marked-entry circles through
     * drawCircles.
     */
    public void drawHighlight(Canvas canvas, float x, float y, ILineScatterCandleRadarDataSet dataSet, Entry entry) {
        if (dataSet instanceof LineDataSet) {
            drawCircles(canvas);
            // The marker needs entry data whose text is "true", a y of zero or more, and
            // highlighting enabled.
            if (entry != null && entry.getData() != null && entry.getY() >= 0.0f && "true".equals(entry.getData().toString()) && this.highlightEnabled) {
                this.ringPaint.setColor(-1);
                // Pixel y grows downward, so above 98% of the maximum the marker moves 6 px down
                // and below 5% it moves 6 px up.
                float circleY = y + ((entry.getY() * 100.0f) / this.mChart.getYChartMax() > 98.0f ? 6.0f : (entry.getY() * 100.0f) / this.mChart.getYChartMax() < 5.0f ? -6.0f : 0.0f);
                // A dot of radius 6 over a ring of radius 9 leaves a 3-pixel border in the ring
                // paint's color.
                canvas.drawCircle(x, circleY, 9.0f, this.ringPaint);
                this.dotPaint.setColor(Color.parseColor("#F46629"));
                canvas.drawCircle(x, circleY, 6.0f, this.dotPaint);
                this.mHighlightPaint.setColor(dataSet.getHighLightColor());
                this.mHighlightPaint.setStrokeWidth(dataSet.getHighlightLineWidth());
                this.mHighlightPaint.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));
                // Locale.ROOT keeps a dot as decimal separator on every device; 72.5 becomes
                // "72.50000000".
                String format = String.format(Locale.ROOT, "%.8f", Float.valueOf(entry.getY()));
                HighlightListener highlightListener = this.listener;
                if (highlightListener != null) {
                    // The callback gets the highlight's own y raised by 8dp, not the marker's
                    // adjusted circleY.
                    highlightListener.onValueSelected(format, y - ((float) UiUtils.dpToPx(8)), x);
                }
            }
        }
    }

    /**
     * Only line data is handled; a highlight whose set index finds no line data set, or whose set
     * has highlighting turned off, is skipped.
     */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        ChartData lineData = this.mChart.getLineData();
        if (lineData != null) {
            for (Highlight highlight : highlights) {
                ILineDataSet dataSet = (ILineDataSet) lineData.getDataSetByIndex(highlight.getDataSetIndex());
                if (dataSet != null && dataSet.isHighlightEnabled()) {
                    // Finds the entry at the highlight's x, using its y to pick among entries that
                    // share that x.
                    Entry entry = dataSet.getEntryForXValue(highlight.getX(), highlight.getY());
                    if (isInBoundsX(entry, dataSet)) {
                        // The pixel point uses the animated y, so the marker follows the line
                        // while it animates.
                        MPPointD point = this.mChart.getTransformer(dataSet.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
                        // Records on the Highlight where it was drawn.
                        highlight.setDraw((float) point.x, (float) point.y);
                        drawHighlight(canvas, (float) point.x, (float) point.y, dataSet, entry);
                    }
                }
            }
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * Holds one circle bitmap per circle color of a data set; needsRebuild sizes the array and
     * build fills it.
     */
    public class CircleCache {
        public Bitmap[] bitmaps;
        public Path circlePath = new Path();

        public CircleCache() {
        }

        /**
         * The index wraps over the colors: with 3 colors, entry 7 uses bitmap 1.
         */
        public Bitmap getBitmap(int i) {
            Bitmap[] current = this.bitmaps;
            return current[i % current.length];
        }

        public void build(ILineDataSet dataSet, boolean hasHole, boolean transparentHole) {
            int colorCount = dataSet.getCircleColorCount();
            float radius = dataSet.getCircleRadius();
            float holeRadius = dataSet.getCircleHoleRadius();
            for (int i = 0; i < colorCount; i++) {
                // The side is radius * 2.1 truncated; radius 4 gives 8 px, enough for a circle of
                // radius 4 centered at (4, 4).
                Bitmap createBitmap = Bitmap.createBitmap((int) (((double) radius) * 2.1d), (int) (((double) radius) * 2.1d), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(createBitmap);
                this.bitmaps[i] = createBitmap;
                // This sets the color of the renderer's shared mRenderPaint, which keeps the last
                // circle color afterwards.
                LineHighlightRenderer.this.mRenderPaint.setColor(dataSet.getCircleColor(i));
                if (transparentHole) {
                    this.circlePath.reset();
                    // The inner circle is wound opposite to the outer one, so under the path's
                    // default winding fill the hole stays unpainted.
                    this.circlePath.addCircle(radius, radius, radius, Path.Direction.CW);
                    this.circlePath.addCircle(radius, radius, holeRadius, Path.Direction.CCW);
                    canvas.drawPath(this.circlePath, LineHighlightRenderer.this.mRenderPaint);
                } else {
                    canvas.drawCircle(radius, radius, radius, LineHighlightRenderer.this.mRenderPaint);
                    if (hasHole) {
                        // Otherwise the hole is painted over the circle with the hole paint.
                        canvas.drawCircle(radius, radius, holeRadius, LineHighlightRenderer.this.mCirclePaintInner);
                    }
                }
            }
        }

        /**
         * Reports whether build must run, allocating a fresh array when there is none or the color
         * count changed; an array of the right length is kept unchanged.
         */
        public boolean needsRebuild(ILineDataSet dataSet) {
            int colorCount = dataSet.getCircleColorCount();
            Bitmap[] current = this.bitmaps;
            if (current == null) {
                this.bitmaps = new Bitmap[colorCount];
                return true;
            } else if (current.length == colorCount) {
                return false;
            } else {
                this.bitmaps = new Bitmap[colorCount];
                return true;
            }
        }
    }
}
