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

import e.d.a.a.f.k_2;
import e.d.a.a.o.j;
import image.zoom.i;
import image.zoom.l_2;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Line renderer that splits the fill at the value 90, marks highlighted points with ringed dots
 * and draws segments that touch a zero value in a fixed pattern.
 */
public class OxygenLineChartRenderer extends j {
    public static final String TAG = "OxygenLineChartRender";

    /**
     * Filled by setGradient. Each color appears twice, with its band's start and end position, so
     * the gradient has hard edges instead of blends.
     */
    public int[] gradientColors;
    public float[] gradientPositions;
    public boolean gradientEnabled;

    /**
     * buffer for storing line vertices
     */
    public float[] lineBuffer = new float[4];

    /**
     * Read in pairs, start index then end index; an odd count makes drawFillArea read past the end
     * of the list.
     */
    public List<Integer> highlightIndices = new ArrayList<>();
    public float[] pointBuffer = new float[2];
    public Context context;
    public Paint innerPaint;

    public OxygenLineChartRenderer(e.d.a.a.j.a.g_2 chart, e.d.a.a.c.a_2 animator,
                                   l_2 viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        i = chart;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and color -1 is opaque white.
        j_2 = new Paint(1);
        j_2.setStyle(Paint.Style.FILL);
        j_2.setColor(-1);

        innerPaint = new Paint(1);
        innerPaint.setStyle(Paint.Style.FILL);

        // Used for the outer circle of the highlight dot.
        d.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a 10 px circle and then a 6 px circle over it, leaving a 4 px ring; the inner circle
     * is red for values below 90.
     */
    private void drawHighlightDot(Canvas canvas, float x, float y, float v) {
        int color = BaseApplication.getAppContext().getColor(R.color.colorBarChartBase);
        if (v < 90) {
            color = BaseApplication.getAppContext().getColor(R.color.red_f35652);
        }
        d.setColor(
            BaseApplication.getAppContext().getColor(R.color.shape_white_card_bg_color));
        canvas.drawCircle(x, y, 10.0f, d);
        innerPaint.setColor(color);
        canvas.drawCircle(x, y, 6.0f, innerPaint);
    }

    // valueDirection 1 fills the part above 90 with the data set's drawable, otherwise the part below 90 in red
    private void drawFillArea(Canvas canvas, e.d.a.a.j.b.f dataSet, i transformer,
                              e.d.a.a.o.c_2.a_2 bounds, int valueDirection) {
        // Shared path; buildFillPath resets it before each range.
        final Path filledPath = q;
        final Drawable drawable;
        if (valueDirection == 1) {
            drawable = dataSet.P();
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.shape_red_bg);
        }
        // without highlight ranges the visible range is filled, else each index pair
        if (highlightIndices.size() == 0) {
            buildFillPath(dataSet, bounds.a, bounds.b, filledPath, valueDirection);
            transformer.l(filledPath);
            r(canvas, filledPath, drawable);
        } else {
            // Each pair gives an inclusive start and end index for one filled region.
            for (int i = 0; i < highlightIndices.size(); i += 2) {
                buildFillPath(dataSet, highlightIndices.get(i),
                    highlightIndices.get(i + 1),
                    filledPath, valueDirection);
                transformer.l(filledPath);
                r(canvas, filledPath, drawable);
            }
        }
    }

    /**
     * Traces forward over the data set and back over the formatter's entries, with every value
     * clamped to the chosen side of 90. For example, direction 1 keeps 95 and lifts 85 to 90, and
     * direction 2 keeps 85 and lowers 95 to 90. Points on the other side collapse onto 90 and add
     * no area. The formatter's list must be indexed like the data set and reach endIndex.
     */
    private void buildFillPath(e.d.a.a.j.b.f dataSet, int startIndex, int endIndex, Path filledPath,
                               int valueDirection) {
        e.d.a.a.h.f fillFormatter = dataSet.o();
        // Without an EntryFillFormatter there is no return path to trace.
        if (!(fillFormatter instanceof EntryFillFormatter)) {
            return;
        }
        EntryFillFormatter formatter = (EntryFillFormatter) fillFormatter;
        List<Entry> mTotalEntryList = formatter.getEntries();
        filledPath.reset();
        Entry startEntry = dataSet.W(startIndex);
        float phaseY = b.i();
        if (valueDirection == 1) {
            filledPath.moveTo(startEntry.i(),
                mTotalEntryList.get(0).c() < 90f ? 90f : mTotalEntryList.get(0).c());
            filledPath.lineTo(startEntry.i(),
                (startEntry.c() < 90f ? 90f : startEntry.c()) * phaseY);
        } else {
            filledPath.moveTo(startEntry.i(),
                mTotalEntryList.get(0).c() > 90f ? 90f : mTotalEntryList.get(0).c());
            filledPath.lineTo(startEntry.i(),
                (startEntry.c() > 90f ? 90f : startEntry.c()) * phaseY);
        }
        // forward along the data set, values clamped at 90
        Entry entry = null;
        for (int x = startIndex + 1; x <= endIndex; x++) {
            entry = dataSet.W(x);
            float fillC;
            if (valueDirection == 1) {
                fillC = entry.c() < 90f ? 90f : entry.c();
            } else {
                fillC = entry.c() > 90f ? 90f : entry.c();
            }
            filledPath.lineTo(entry.i(), fillC * phaseY);
        }
        // Null when startIndex equals endIndex, because the forward loop did not run.
        if (entry != null) {
            float fillC;
            if (valueDirection == 1) {
                fillC = entry.c() < 90f ? 90f : entry.c();
            } else {
                fillC = entry.c() > 90f ? 90f : entry.c();
            }
            filledPath.lineTo(entry.i(), fillC);
        }
        // back along the formatter's entries
        for (int x = endIndex; x > startIndex; x--) {
            Entry startPoint = mTotalEntryList.get(x);
            float fillC;
            if (valueDirection == 1) {
                fillC = startPoint.c() < 90f ? 90f : startPoint.c();
            } else {
                fillC = startPoint.c() > 90f ? 90f : startPoint.c();
            }
            filledPath.lineTo(startPoint.i(), fillC * phaseY);
        }
        filledPath.close();
    }

    public void setHighlightIndices(List<Integer> highlightIndices) {
        this.highlightIndices = highlightIndices;
    }

    /**
     * Turns y thresholds into gradient stops measured from the top of the chart's y range.
     * Example: range 70..100, yValues {80, 90} and three colors give offsets 0.333, 0.667 and 1,
     * so the stops are [0, 0.333], [0.333, 0.667] and [0.667, 1]. yValues must be ascending with
     * at least colors.length - 1 entries, and max must differ from min.
     */
    public void setGradient(boolean enabled, float[] yValues, int[] colors) {
        gradientEnabled = enabled;
        float[] offsetValues = new float[colors.length];
        float maxScope = this.i.getYChartMax();
        float minScope = this.i.getYChartMin();
        for (int i = 0; i < offsetValues.length; i++) {
            if (i == 0) {
                // The first band runs from the top down to the highest threshold.
                offsetValues[i] = (maxScope - yValues[yValues.length - 1]) / (maxScope - minScope);
            } else if (i == offsetValues.length - 1) {
                // The last band always reaches the bottom.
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
            gradientPositions[j] = i == 0 ? 0 : offsetValues[i - 1];
            gradientPositions[j + 1] = offsetValues[i];
        }
    }

    @Override
    public void e(Canvas canvas, e.d.a.a.i.d_2[] indices) {
        k_2 lineData = i.getLineData();
        if (lineData == null) {
            return;
        }
        for (e.d.a.a.i.d_2 highlight : indices) {
            e.d.a.a.j.b.f mSet = (e.d.a.a.j.b.f) lineData.k(highlight.d());
            if (mSet == null || !mSet.g1()) {
                Logger2.error(TAG, "drawHighlighted not enabled");
                continue;
            }

            Entry entry = mSet.x(highlight.h(), highlight.j());
            if (!m(entry, mSet)) {
                continue;
            }
            i trans = i.b(mSet.Y0());
            // The y value is scaled by b.i() before conversion to pixels.
            e.d.a.a.p.f pix = trans.f(entry.i(), entry.c() * b.i());
            highlight.n((float) pix.c, (float) pix.d);
            drawHighlightDot(canvas, (float) pix.c, (float) pix.d, entry.c());
            // also draw the point of data set 1 at the same x
            e.d.a.a.j.b.e_2 mSpO2Set = (e.d.a.a.j.b.f) lineData.k(1);
            // If that set has no entry at this x, no second dot is drawn.
            if (mSpO2Set.H0(highlight.h()).size() == 0) {
                continue;
            }
            Entry secondEntry = (Entry) mSpO2Set.H0(highlight.h()).get(0);
            if (secondEntry != null) {
                i trans2 = i.b(mSpO2Set.Y0());
                e.d.a.a.p.f pix2 = trans2.f(secondEntry.i(),
                    secondEntry.c() * b.i());
                drawHighlightDot(canvas, (float) pix2.c, (float) pix2.d, secondEntry.c());
            }
        }
    }

    @Override
    public void x(Canvas canvas, e.d.a.a.j.b.f dataSet) {
        int cnt = dataSet.c1();
        i trans = i.b(dataSet.Y0());
        c.setStyle(Paint.Style.STROKE);
        // Fills g, whose a and c fields bound the loop below.
        g.a(i, dataSet);
        if (dataSet.Y() && cnt > 0) {
            // Two passes: direction 1 fills above 90, direction 2 below.
            drawFillArea(canvas, dataSet, trans, g, 1);
            drawFillArea(canvas, dataSet, trans, g, 2);
        }
        // Four floats per segment. The buffer grows to twice this size; for example, cnt 5 needs
        // 20 floats and allocates 40.
        int neededEntries = Math.max(cnt * 2, 2) * 2;
        if (lineBuffer.length < neededEntries) {
            lineBuffer = new float[Math.max(cnt * 2, 2) * 4];
        }
        Entry prev;
        Entry cur;
        if (dataSet.W(g.a) != null) {
            int j = 0;
            int cyclingIndex = 0;
            // The bound is inclusive, so g.c + 1 segments are written.
            for (int x = g.a; x <= g.c + g.a; x++) {
                // At x 0 both ends are entry 0, which gives a zero-length segment.
                int preIndex = x == 0 ? 0 : x - 1;
                // grab the previous and the current entry
                prev = dataSet.W(preIndex);
                cur = dataSet.W(x);
                if (prev.c() == 0 || cur.c() == 0) {
                    // of the segments touching a zero value, the 2nd and 3rd of every four are
                    // drawn flat at the value kept in the entry's data, the others are skipped
                    int viewIndex = cyclingIndex % 4;
                    if (viewIndex == 1 || viewIndex == 2) {
                        // a() must be non-null and its text must be a number, or the parse throws.
                        float yValue = prev.c() == 0 ? Float.valueOf(prev.a().toString())
                            : Float.valueOf(cur.a().toString());
                        lineBuffer[j++] = prev.i();
                        lineBuffer[j++] = yValue * b.i();
                        lineBuffer[j++] = cur.i();
                        lineBuffer[j++] = yValue * b.i();
                    } else {
                        // Keeps the four-floats-per-segment layout, so the draw count below stays
                        // correct.
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                        lineBuffer[j++] = 0;
                    }
                    cyclingIndex++;
                } else {
                    lineBuffer[j++] = prev.i();
                    lineBuffer[j++] = prev.c() * b.i();
                    lineBuffer[j++] = cur.i();
                    lineBuffer[j++] = cur.c() * b.i();
                }
            }
            if (j > 0) {
                trans.o(lineBuffer);
                // Matches the g.c + 1 segments written above; drawLines counts floats, four per
                // line.
                int drawableLength = Math.max((g.c + 1) * 2, 2) * 2;
                c.setColor(dataSet.e1());
                if (gradientEnabled) {
                    // Vertical gradient from the top to the bottom of a_5.q(); position 0 is the
                    // top.
                    c.setShader(new LinearGradient(0, a_5.q().top, 0,
                        a_5.q().bottom, gradientColors, gradientPositions,
                        Shader.TileMode.CLAMP));
                }
                canvas.drawLines(lineBuffer, 0, drawableLength, c);
            }
        }
        c.setPathEffect(null);
    }
}
