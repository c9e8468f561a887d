package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import image.zoom.l_2;
import dralenor.util.UiUtils;

/**
 * Bar renderer that paints each entry as a square-topped part and a rounded part, and recolours
 * the selected entry.
 */
public class HeartBarRenderer extends e.d.a.a.o.b_2 {

    public RectF barRect = new RectF();
    public Paint textPaint;
    public int tagIndex = -1;
    public String tagText = "";
    public BarEntry selectedEntry;

    public HeartBarRenderer(e.d.a.a.j.a.a_2 provider, e.d.a.a.c.a_2 animator, l_2 viewPortHandler) {
        super(provider, animator, viewPortHandler);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UiUtils.dpToPx(10));
        textPaint.setColor(Color.parseColor("#F46629"));

    }

    /**
     * Radius in dp steps down as c1() rises: 7 or less gives 3, 8 to 12 gives 2, and above 12
     * gives 1.
     */
    private int cornerRadiusDp(e.d.a.a.j.b.a_2 dataSet) {
        if (dataSet.c1() <= 7) {
            return 3;
        }
        if (dataSet.c1() <= 12) {
            return 2;
        }
        return 1;
    }

    /**
     * Reuses the buffer stored at this index, so index must be valid for the j array.
     */
    private e.d.a.a.d.b_2 prepareBuffer(int index, e.d.a.a.j.b.a_2 dataSet) {
        e.d.a.a.d.b_2 buffer = j[index];
        buffer.e(b.h(), b.i());
        buffer.j(index);
        buffer.k(h.g(dataSet.Y0()));
        buffer.i(h.getBarData().Q());
        buffer.a(dataSet);
        return buffer;
    }

    @Override
    public void o(Canvas canvas, e.d.a.a.j.b.a_2 iBarDataSet, int dataSetIndex) {
        boolean singleColor;
        e.d.a.a.p.i transformer = h.b(iBarDataSet.Y0());
        l.setColor(iBarDataSet.v());
        l.setStrokeWidth(e.d.a.a.p.k_2.e(iBarDataSet.F()));
        e.d.a.a.d.a_2 buffer = prepareBuffer(dataSetIndex, iBarDataSet);
        transformer.o(buffer.b);
        if (iBarDataSet.z0().size() == 1) {
            singleColor = true;
        } else {
            singleColor = false;
        }
        if (singleColor) {
            c.setColor(iBarDataSet.e1());
        }
        int radius = cornerRadiusDp(iBarDataSet);
        // Each entry takes 8 buffer values: a square-topped bar followed by a bar with rounded top corners.
        for (int i = 0; i < buffer.f(); i += 4) {
            if (this.a_5.I(buffer.b[i + 2])) {
                if (!this.a_5.J(buffer.b[i])) {
                    // Returning ends the whole method, so no later entry in the buffer is drawn
                    // either.
                    return;
                }
                if (!singleColor) {
                    c.setColor(iBarDataSet.b0(i / 4));
                }
                RectF rectF = new RectF(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3]);
                // Offsets 0, 8, 16 start an entry's first part, and 4, 12, 20 its second. For a
                // selected entry 2, i = 16 turns green and i = 20 turns orange.
                if (i % 8 == 0) {
                    BarEntry barEntry = this.selectedEntry;
                    if (barEntry != null && ((int) barEntry.i()) * 8 == i) {
                        c.setColor(Color.parseColor("#15C252"));
                    }
                    // The first part is rounded only when t()[1] of entry i / 8 is zero or below.
                    // Otherwise it is a plain rectangle.
                    if (iBarDataSet.W(i / 8).t()[1] <= 0.0f) {
                        Path path = new Path();
                        // Radii come as x,y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the top corners are rounded.
                        path.addRoundRect(rectF, new float[]{(float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
                        canvas.drawPath(path, c);
                    } else {
                        canvas.drawRect(rectF, c);
                    }
                } else {
                    Path path2 = new Path();
                    path2.addRoundRect(rectF, new float[]{(float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), (float) UiUtils.dpToPx(radius), 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
                    BarEntry barEntry2 = this.selectedEntry;
                    if (barEntry2 != null && (((int) barEntry2.i()) * 8) + 4 == i) {
                        c.setColor(Color.parseColor("#F46629"));
                    }
                    canvas.drawPath(path2, c);
                }
            }
        }
    }

    public void setSelectedEntry(BarEntry barEntry) {
        this.selectedEntry = barEntry;
    }

    public void setTag(String str, int i) {
        this.tagText = str;
        this.tagIndex = i;
    }

}
