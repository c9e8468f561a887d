package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import image.zoom.i;
import image.zoom.k_2;
import image.zoom.l_2;

public class DayBarRenderer extends RoundedBarRenderer {
    public int cornerRadius = 8;

    public Path roundPath;

    public DayBarRenderer(e.d.a.a.j.a.a_2 chart, e.d.a.a.c.a_2 animator,
                          l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
        roundPath = new Path();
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
            // Each entry has four rectangles (16 floats). The one at offset 0 is never drawn, and
            // offsets 4, 8 and 12 draw t()[1], t()[2] and t()[3].
            BarEntry e = dataSet.W(i / 16);
            // Each flag is true when its value is zero or less, and that segment is then skipped.
            boolean isAsleep = e.t()[1] <= 0f;
            boolean isWeak = e.t()[2] <= 0f;
            boolean isOx = e.t()[3] <= 0f;


            // One Path is reused for every segment, so it must be cleared first.
            roundPath.reset();
            if (i % 16 == 4 && !isAsleep) {
                c.setColor(highlightEntry != null && highlightEntry.i() == e.i()? highlightColors[0] : normalColors[0]);
                // The first segment rounds its bottom, or all corners when both other segments are
                // absent.
                roundPath.addRoundRect(bar, getCornerRadii((isWeak && isOx) ? CORNERS_ALL : CORNERS_BOTTOM,
                        cornerRadius), Path.Direction.CW);
                canvas.drawPath(roundPath, c);
            } else if (i % 16 == 8 && !isWeak) {
                c.setColor(highlightEntry != null && highlightEntry.i() == e.i()? highlightColors[1] : normalColors[1]);
                // With segments on both sides the middle one stays square. With neither it is
                // rounded all round, otherwise on its free end.
                if (!isAsleep && !isOx) {
                    canvas.drawRect(bar, c);
                } else {
                    roundPath.addRoundRect(bar, getCornerRadii((isAsleep && isOx) ? CORNERS_ALL : (!isAsleep && isOx ? CORNERS_TOP : CORNERS_BOTTOM),
                            cornerRadius), Path.Direction.CW);
                    canvas.drawPath(roundPath, c);
                }
            } else if (i % 16 == 12 && !isOx) {
                c.setColor(highlightEntry != null && highlightEntry.i() == e.i()? highlightColors[2]: normalColors[2]);
                roundPath.addRoundRect(bar, getCornerRadii((isAsleep && isWeak) ? CORNERS_ALL : CORNERS_TOP,
                        cornerRadius), Path.Direction.CW);
                canvas.drawPath(roundPath, c);
            }
        }
    }

}
