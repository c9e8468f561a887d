package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarEntry;

import image.zoom.i;
import image.zoom.k_2;
import image.zoom.l_2;
import dralenor.util.UiUtils;

public class DayWeekMonthBarRenderer extends RoundedBarRenderer {
    public static final String TAG = "DayWeekMonthBarChartRender";
    public static final int[] WINDOW_SIZES = {5, 15, 30};
    public int[] modes;

    public boolean showEmptyBars = true;

    public DayWeekMonthBarRenderer(e.d.a.a.j.a.a_2 chart, e.d.a.a.c.a_2 animator,
                                   l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Picks the color index of a bar from its mode and raises flat bars so they stay visible.
    private int adjustBarRect(int index, RectF rect, BarEntry entry, e.d.a.a.d.b_2 buffer) {
        int type = 1;
        // There are four floats per bar, so index 8 is entry 2. An entry without a mode counts as
        // mode 1.
        int entryIndex = index / 4;
        int mode = (modes != null && entryIndex < modes.length) ? modes[entryIndex] : 1;
        // The result indexes the color arrays. Modes 4, 3 and 2 give 3, 2 and 1, the -1 case below
        // gives 4, and anything else gives 0.
        if (mode == 4) {
            type = 3;
        } else if (mode == 3) {
            type = 2;
        } else if (mode != 2) {
            if ((mode != -1 && mode != 0) || showEmptyBars) {
                if (entry.c() == 0f && !showEmptyBars) {
                    // Subtracting from top lifts the bar, since y grows downward, so a zero-height
                    // bar becomes 1dp tall.
                    rect.set(buffer.b[index], buffer.b[index + 1] - UiUtils.dpToPx(1),
                            buffer.b[index + 2], buffer.b[index + 3]);
                }
            } else if (entry.a() != null && entry.a() instanceof Integer) {
                // For mode -1 or 0 with empty bars hidden, an Integer -1 in a() is lifted 3dp and
                // takes color 4.
                if ((Integer) entry.a() == -1) {
                    rect.set(buffer.b[index], buffer.b[index + 1] - UiUtils.dpToPx(3),
                            buffer.b[index + 2], buffer.b[index + 3]);
                    return 4;
                }
            } else {
                rect.set(buffer.b[index], buffer.b[index + 1] - UiUtils.dpToPx(1),
                        buffer.b[index + 2], buffer.b[index + 3]);
            }
            type = 0;
        }
        return type;
    }

    @Override
    public void o(Canvas canvas, e.d.a.a.j.b.a_2 dataSet, int index) {
        i trans = h.b(dataSet.Y0());
        l.setColor(dataSet.v());
        l.setStrokeWidth(k_2.e(dataSet.F()));

        e.d.a.a.d.b_2 buffer = prepareBarBuffer(index, dataSet);
        trans.o(buffer.b);

        for (int i = 0; i < buffer.f(); i = i + 4) {
            if (!a_5.I(buffer.b[i + 2])) {
                continue;
            }

            // The first bar failing J ends the loop, so later bars are not drawn.
            if (!a_5.J(buffer.b[i])) {
                return;
            }

            RectF bar = new RectF(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3]);
            BarEntry e = dataSet.W(i / 4);
            // Entries carrying a Boolean in a() are not drawn.
            if (e.a() instanceof Boolean) {
                continue;
            }

            int mode = adjustBarRect(i, bar, e, buffer);


            if (highlightEntry != null && highlightEntry.i() == e.i()) {
                c.setColor(highlightColors[mode]);
            } else {
                c.setColor(normalColors[mode]);
            }

            Path path = new Path();
            path.addRoundRect(bar, getCornerRadii(CORNERS_TOP, getCornerMode(dataSet)),
                    Path.Direction.CW);
            canvas.drawPath(path, c);
        }
    }

    public void setShowEmptyBars(boolean showEmptyBars) {
        this.showEmptyBars = showEmptyBars;
    }

    public void setModes(int[] modes) {
        this.modes = modes;
    }

    @Override
    public void e(Canvas canvas, e.d.a.a.i.d_2[] indices) {
    }

}
