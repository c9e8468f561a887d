package app.dralenor.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;

import e.d.a.a.f.o;
import image.zoom.l_2;
import dralenor.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Line renderer that nudges line points vertically, draws circle bitmaps only for entries flagged
 * true, and draws a ring-and-dot highlight whose value goes to a listener.
 */
public class LineHighlightRenderer extends e.d.a.a.o.j {
    public float[] circlePoint = new float[2];
    public float[] lineBuffer = new float[4];
    public Path path = new Path();
    public HashMap<e.d.a.a.j.b.e_2, CircleCache> circleCaches = new HashMap<>();
    public boolean highlightEnabled = false;
    public HighlightListener listener;
    public Paint textPaint;
    public Paint dotPaint;
    public Paint ringPaint;

    /**
     * Receives the value as text, a y already moved 8 dp above the point, and x.
     */
    public interface HighlightListener {
        void onValueSelected(String value, float y, float x);
    }

    public LineHighlightRenderer(e.d.a.a.j.a.g_2 provider, e.d.a.a.c.a_2 animator, l_2 viewPortHandler, HighlightListener highlightListener) {
        super(provider, animator, viewPortHandler);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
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
     * Left empty without calling super, so the base work for this step is skipped.
     */
    @Override
    public void d(Canvas canvas) {
    }

    @Override
    public void s(Canvas canvas) {
        // The cache map is cleared on every call, so circle bitmaps are rebuilt each pass rather
        // than kept across frames.
        this.circleCaches.clear();
        this.c.setStyle(Paint.Style.FILL);
        float[] point = this.circlePoint;
        point[0] = 0.0f;
        point[1] = 0.0f;
        if (this.i.getLineData() != null) {
            drawHighlightCircles(this.i.getLineData().q(), canvas);
        }
    }

    // Draws the cached circle bitmap only for entries whose data is Boolean true.
    private void drawHighlightCircles(List<e.d.a.a.j.b.f> list, Canvas canvas) {
        Bitmap bitmap;
        for (int i = 0; i < list.size(); i++) {
            e.d.a.a.j.b.f dataSet = list.get(i);
            if (dataSet.isVisible() && dataSet.f1() && dataSet.c1() != 0) {
                this.j_2.setColor(dataSet.E());
                this.g.a(this.i, dataSet);
                e.d.a.a.o.c_2.a_2 bounds = this.g;
                int range = bounds.c;
                // Inclusive range from a to a + c, covering c + 1 entries. A null entry ends the
                // scan of this data set.
                for (int index = bounds.a; index <= bounds.a + range; index++) {
                    Entry entry = dataSet.W(index);
                    if (entry == null) {
                        break;
                    }
                    boolean marked = entry.a() instanceof Boolean && ((Boolean) entry.a()).booleanValue();
                    // Negative values are skipped even when marked.
                    if (marked && !(entry.c() < 0.0f)) {
                        float[] point = this.circlePoint;
                        point[0] = entry.i();
                        // Nudge points close to the top or bottom of the chart so the circle stays visible.
                        float f = 0.25f;
                        // With a chart max of 100, a value of 99 shifts by -0.3 and a value of 3
                        // by +0.55. Values in between shift by +0.25. The shift is added before
                        // the o() call below.
                        if ((entry.c() * 100.0f) / this.i.getYChartMax() > 98.0f) {
                            f = -0.3f;
                        }
                        if ((entry.c() * 100.0f) / this.i.getYChartMax() < 5.0f) {
                            f = 0.55f;
                        }
                        this.circlePoint[1] = (b.i() * entry.c()) + f;
                        this.i.b(dataSet.Y0()).o(this.circlePoint);
                        if (!this.a_5.J(this.circlePoint[0])) {
                            // Breaking ends this data set, so no later entry is checked once a
                            // point fails J().
                            break;
                        }
                        if (this.a_5.I(this.circlePoint[0]) && this.a_5.M(this.circlePoint[1]) && (bitmap = getCircleCache(dataSet).getBitmap(index)) != null) {
                            // Offset by the same X() that CircleCache.build uses as the circle
                            // centre, so the bitmap's centre lands on the point.
                            canvas.drawBitmap(bitmap, this.circlePoint[0] - dataSet.X(), this.circlePoint[1] - dataSet.X(), null);
                        }
                    }
                }
            }
        }
    }

    private CircleCache getCircleCache(e.d.a.a.j.b.f dataSet) {
        CircleCache circleCache;
        float circleRadius = dataSet.X();
        float holeRadius = dataSet.i1();
        boolean transparentHole = true;
        // A hole needs p1() true and a hole radius strictly between 0 and the circle radius.
        boolean hasHole = dataSet.p1() && holeRadius < circleRadius && holeRadius > 0.0f;
        // transparentHole is kept only when there is a hole and E() equals the constant 1122867.
        if (!hasHole || dataSet.E() != 1122867) {
            transparentHole = false;
        }
        if (this.circleCaches.containsKey(dataSet)) {
            circleCache = this.circleCaches.get(dataSet);
        } else {
            circleCache = new CircleCache();
            this.circleCaches.put(dataSet, circleCache);
        }
        // A cache whose bitmap count already equals f() is returned without rebuilding.
        if (circleCache.needsRebuild(dataSet)) {
            circleCache.build(dataSet, hasHole, transparentHole);
        }
        return circleCache;
    }

    // Only draws the data set when at least one of its values is above zero.
    @Override
    public void v(Canvas canvas, e.d.a.a.j.b.f dataSet) {
        boolean hasPositive = false;
        // An empty data set, or one whose values are all zero or below, draws nothing.
        for (int i = 0; i < dataSet.c1(); i++) {
            if (dataSet.W(i).c() > 0.0f) {
                hasPositive = true;
                break;
            }
        }
        if (hasPositive) {
            super.v(canvas, dataSet);
        }
    }

    @Override
    public void x(Canvas canvas, e.d.a.a.j.b.f iLineDataSet) {
        Canvas lineCanvas;
        int pointsPerEntry;
        int previousIndex;
        boolean nearBottom;
        int entryCount = iLineDataSet.c1();
        e.d.a.a.p.i transformer = this.i.b(iLineDataSet.Y0());
        this.c.setStyle(Paint.Style.STROKE);
        if (iLineDataSet.A()) {
            lineCanvas = this.l;
        } else {
            lineCanvas = canvas;
        }
        this.g.a(this.i, iLineDataSet);
        if (iLineDataSet.Y() && entryCount > 0) {
            y(canvas, iLineDataSet, transformer, this.g);
        }
        // Stepped mode reserves 4 points per entry and other modes 2. The buffer below is sized
        // from this.
        if (iLineDataSet.e() == o.a_2.STEPPED) {
            pointsPerEntry = 4;
        } else {
            pointsPerEntry = 2;
        }
        float[] buffer = this.lineBuffer;
        // The buffer only grows. For 10 entries at 2 points each, it needs 40 floats and is
        // reallocated to 80 when smaller.
        if (buffer.length < Math.max(entryCount * pointsPerEntry, pointsPerEntry) * 2) {
            this.lineBuffer = new float[(Math.max(entryCount * pointsPerEntry, pointsPerEntry) * 4)];
        }
        if (iLineDataSet.W(this.g.a) != null) {
            int count = 0;
            for (int index = this.g.a; index <= this.g.a + this.g.c; index++) {
                // The first entry pairs with itself, a zero-length segment, so every index in
                // range writes exactly four floats.
                if (index == 0) {
                    previousIndex = 0;
                } else {
                    previousIndex = index - 1;
                }
                Entry previous = iLineDataSet.W(previousIndex);
                Entry current = iLineDataSet.W(index);
                if (!(previous == null || current == null)) {
                    float[] points = this.lineBuffer;
                    int y1Index = count + 1;
                    points[count] = previous.i();
                    int x2Index = y1Index + 1;
                    float previousY = previous.c() * b.i();
                    // Thresholds differ from the circles: below 5% of the max adds 0.4, below 99%
                    // adds 0.1, otherwise -0.3. With a max of 200, a value of 8 (4%) gets 0.4 and
                    // 150 (75%) gets 0.1.
                    if ((previous.c() * 100.0f) / this.i.getYChartMax() < 5.0f) {
                        nearBottom = true;
                    } else {
                        nearBottom = false;
                    }
                    float f = 0.4f;
                    if (!nearBottom) {
                        if ((previous.c() * 100.0f) / this.i.getYChartMax() < 99.0f) {
                            f = 0.1f;
                        } else {
                            f = -0.3f;
                        }
                    }
                    points[y1Index] = previousY + f;
                    float[] nextPoints = this.lineBuffer;
                    int y2Index = x2Index + 1;
                    nextPoints[x2Index] = current.i();
                    int nextIndex = y2Index + 1;
                    float currentY = current.c() * b.i();
                    f = 0.4f;
                    if (!((current.c() * 100.0f) / this.i.getYChartMax() < 5.0f)) {
                        if ((current.c() * 100.0f) / this.i.getYChartMax() < 99.0f) {
                            f = 0.1f;
                        } else {
                            f = -0.3f;
                        }
                    }
                    nextPoints[y2Index] = currentY + f;
                    count = nextIndex;
                }
            }
            if (count > 0) {
                transformer.o(this.lineBuffer);
                // In non-stepped mode this is (c + 1) × 2 × 2 floats. For example, c = 6 gives 28,
                // four floats for each of seven segments.
                int max = Math.max((this.g.c + 1) * pointsPerEntry, pointsPerEntry) * 2;
                this.c.setColor(iLineDataSet.e1());
                lineCanvas.drawLines(this.lineBuffer, 0, max, this.c);
            }
        }
        this.c.setPathEffect(null);
    }

    public void drawHighlight(Canvas canvas, float x, float y, e.d.a.a.j.b.h dataSet, Entry entry) {
        if (dataSet instanceof o) {
            s(canvas);
            // Drawn only for a non-negative value whose data prints as "true" while
            // highlightEnabled is set. Calling s() first redraws the marked circles underneath.
            if (entry != null && entry.a() != null && entry.c() >= 0.0f && "true".equals(entry.a().toString()) && this.highlightEnabled) {
                this.ringPaint.setColor(-1);
                // The circle moves 6 units down above 98% of the max and 6 up below 5%, matching
                // the nudges applied to the line.
                float circleY = y + ((entry.c() * 100.0f) / this.i.getYChartMax() > 98.0f ? 6.0f : (entry.c() * 100.0f) / this.i.getYChartMax() < 5.0f ? -6.0f : 0.0f);
                // A white ring of radius 9 under a dot of radius 6 leaves a 3-unit white border.
                canvas.drawCircle(x, circleY, 9.0f, this.ringPaint);
                this.dotPaint.setColor(Color.parseColor("#F46629"));
                canvas.drawCircle(x, circleY, 6.0f, this.dotPaint);
                this.d.setColor(dataSet.W0());
                this.d.setStrokeWidth(dataSet.H());
                this.d.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));
                // Locale.ROOT keeps a period as the decimal mark on every device, for example 72.5
                // becomes "72.50000000".
                String format = String.format(Locale.ROOT, "%.8f", Float.valueOf(entry.c()));
                HighlightListener highlightListener = this.listener;
                if (highlightListener != null) {
                    highlightListener.onValueSelected(format, y - ((float) UiUtils.dpToPx(8)), x);
                }
            }
        }
    }

    @Override
    public void e(Canvas canvas, e.d.a.a.i.d_2[] highlights) {
        e.d.a.a.f.k_2 lineData = this.i.getLineData();
        if (lineData != null) {
            for (e.d.a.a.i.d_2 highlight : highlights) {
                // Highlights whose data set is missing, or has g1() false, are skipped.
                e.d.a.a.j.b.f dataSet = (e.d.a.a.j.b.f) lineData.k(highlight.d());
                if (dataSet != null && dataSet.g1()) {
                    Entry entry = dataSet.x(highlight.h(), highlight.j());
                    // Only entries accepted by m() get their drawn position stored on the
                    // highlight.
                    if (m(entry, dataSet)) {
                        e.d.a.a.p.f point = this.i.b(dataSet.Y0()).f((double) entry.i(), (double) (entry.c() * b.i()));
                        highlight.n((float) point.c, (float) point.d);
                        drawHighlight(canvas, (float) point.c, (float) point.d, dataSet, entry);
                    }
                }
            }
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * Per-data-set bitmaps, one for each of f() colours.
     */
    public class CircleCache {
        public Bitmap[] bitmaps;
        public Path circlePath = new Path();

        public CircleCache() {
        }

        /**
         * The index wraps, so entry 5 with 3 bitmaps uses bitmap 2. With zero bitmaps the modulo
         * throws ArithmeticException.
         */
        public Bitmap getBitmap(int i) {
            Bitmap[] current = this.bitmaps;
            return current[i % current.length];
        }

        public void build(e.d.a.a.j.b.f dataSet, boolean hasHole, boolean transparentHole) {
            int colorCount = dataSet.f();
            float radius = dataSet.X();
            float holeRadius = dataSet.i1();
            for (int i = 0; i < colorCount; i++) {
                // The side is 2.1 × radius, truncated. Radius 10 gives 21 pixels, one past the
                // diameter.
                Bitmap createBitmap = Bitmap.createBitmap((int) (((double) radius) * 2.1d), (int) (((double) radius) * 2.1d), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(createBitmap);
                this.bitmaps[i] = createBitmap;
                LineHighlightRenderer.this.c.setColor(dataSet.X0(i));
                if (transparentHole) {
                    this.circlePath.reset();
                    // Outer circle clockwise and hole counter-clockwise, so under the default
                    // winding fill the hole stays unpainted.
                    this.circlePath.addCircle(radius, radius, radius, Path.Direction.CW);
                    this.circlePath.addCircle(radius, radius, holeRadius, Path.Direction.CCW);
                    canvas.drawPath(this.circlePath, LineHighlightRenderer.this.c);
                } else {
                    canvas.drawCircle(radius, radius, radius, LineHighlightRenderer.this.c);
                    if (hasHole) {
                        // Opaque case paints the hole over the filled circle with j_2, whose
                        // colour was set from E() before drawing.
                        canvas.drawCircle(radius, radius, holeRadius, LineHighlightRenderer.this.j_2);
                    }
                }
            }
        }

        /**
         * Returns true and allocates a fresh, unfilled array when bitmaps is null or its length
         * differs from f().
         */
        public boolean needsRebuild(e.d.a.a.j.b.f dataSet) {
            int colorCount = dataSet.f();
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
