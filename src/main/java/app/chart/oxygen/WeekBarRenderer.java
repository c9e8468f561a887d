package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import image.zoom.i;
import image.zoom.k_2;
import image.zoom.l_2;

public class WeekBarRenderer extends RoundedBarRenderer {

    public WeekBarRenderer(e.d.a.a.j.a.a_2 chart, e.d.a.a.c.a_2 animator,
                           l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void o(Canvas canvas, e.d.a.a.j.b.a_2 dataSet, int index) {
        i trans = h.b(dataSet.Y0());
        l.setColor(dataSet.v());
        l.setStrokeWidth(k_2.e(dataSet.F()));

        e.d.a.a.d.a_2 buffer = prepareBarBuffer(index, dataSet);
        trans.o(buffer.b);

        for (int i = 0; i < buffer.f(); i = i + 4) {
            if (!a_5.I(buffer.b[i + 2])) {
                continue;
            }

            if (!a_5.J(buffer.b[i])) {
                return;
            }

            RectF bar = new RectF(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3]);

            Path path = new Path();

            // There are three rectangles per entry (12 floats), and offset 0 is never drawn.
            if (i % 12 == 0) {
                continue;
            }

            BarEntry e = dataSet.W(i / 12);
            // Offset 8 is always drawn with color 1, while offset 4 is drawn only when t()[1] is
            // positive, with color 0.
            boolean isAboveLine = e.t()[1] > 0f;
            boolean isWeak = e.t()[2] > 0f;
            if (i % 12 == 8) {
                c.setColor(highlightEntry != null && highlightEntry.i() == e.i()? highlightColors[1] : normalColors[1]);
                // Corner radius is 8dp throughout. The bar is rounded all round when the offset 4
                // segment is absent, otherwise only on top.
                if (!isAboveLine) {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_ALL,
                            8), Path.Direction.CW);
                } else {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_TOP,
                            8), Path.Direction.CW);
                }
                canvas.drawPath(path, c);
            } else if (isAboveLine) {
                c.setColor(highlightEntry != null && highlightEntry.i() == e.i()? highlightColors[0] : normalColors[0]);
                // Only the bottom is rounded when t()[2] is positive, otherwise all corners.
                if (!isWeak) {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_ALL,
                            8), Path.Direction.CW);
                } else {
                    path.addRoundRect(bar, getCornerRadii(CORNERS_BOTTOM,
                            8), Path.Direction.CW);
                }
                canvas.drawPath(path, c);
            }
        }
    }

}
