package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import e.d.a.a.o.q;
import image.zoom.l_2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * X-axis renderer that darkens the selected label, shifts some labels right, and draws grid lines
 * according to mode 1, 2 or 3.
 */
public class WeekAxisRenderer extends q {
    public int saveCount;
    public int mode = 1;
    public List<String> markedDays = new ArrayList();
    public String selectedLabel = "";
    public static int gridOffsetDp = 4;

    public WeekAxisRenderer(l_2 viewPortHandler, e.d.a.a.e.i xAxis, e.d.a.a.p.i trans, int mode, String selectedLabel, List<String> markedDays) {
        super(viewPortHandler, xAxis, trans);
        this.mode = mode;
        this.selectedLabel = selectedLabel;
        this.markedDays = markedDays;
    }

    @Override // e.d.a.a.o.q
    public void n(Canvas canvas, String str, float x, float y, e.d.a.a.p.g_2 anchor, float angle) {
        // selectedLabel must not be null. A label equal to it gets the darker colour.
        if (this.selectedLabel.equals(str)) {
            this.e_4.setColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        } else {
            this.e_4.setColor(BaseApplication.getAppContext().getColor(R.color.grey_38));
        }
        // Labels containing "01" move 4 dp right. Otherwise mode 2 moves labels 8 dp right. Every
        // label drops 2 dp.
        super.n(canvas, str, str.contains("01") ? x + ((float) UiUtils.dpToPx(4)) : this.mode == 2 ? x + ((float) UiUtils.dpToPx(8)) : x, y + ((float) UiUtils.dpToPx(2)), anchor, angle);
    }

    @Override
    public void j(Canvas canvas) {
        if (this.h_3.O() && this.h_3.f()) {
            // Keeping the save count lets restoreToCount below undo the clip even if more saves
            // were pushed in between.
            this.saveCount = canvas.save();
            canvas.clipRect(p());
            if (this.j.length != this.b.n * 2) {
                this.j = new float[(this.h_3.n * 2)];
            }
            float[] positions = this.j;
            int i = 0;
            // Each axis entry fills two adjacent slots with the same value before the c.o() call.
            while (i < positions.length) {
                float[] entries = this.h_3.l;
                int entryIndex = i / 2;
                positions[i] = entries[entryIndex];
                positions[i + 1] = entries[entryIndex];
                i += 2;
            }
            c.o(positions);
            s();
            Path path = this.i_2;
            path.reset();
            // Mode 1: a line between every label; mode 2: lines before the marked days; mode 3: a line every third label.
            for (int index = 0; index < positions.length; index += 2) {
                if (this.mode == 1 && index > 0) {
                    // Uses the spacing of the first two positions, so labels are taken as evenly
                    // spaced.
                    m(canvas, positions[index] - ((positions[2] - positions[0]) / 2.0f), positions[index + 1], path);
                }
                // Labels are 1-based and zero-padded to two digits, for example the fifth position
                // is "05", matching the strings in markedDays.
                String dayLabel = (index / 2) + 1 + "";
                if ((index / 2) + 1 < 10) {
                    dayLabel = "0" + dayLabel;
                }
                if (this.mode == 2 && this.markedDays.contains(dayLabel) && index > 0) {
                    // The offset doubles to 8 dp on fold screens. gridOffsetDp is static, so
                    // changing it affects every instance.
                    int offset = UiUtils.dpToPx(gridOffsetDp);
                    if (FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext())) {
                        offset = UiUtils.dpToPx(gridOffsetDp * 2);
                    }
                    m(canvas, positions[index] - ((float) offset), positions[index + 1], path);
                }
                // index advances by 2, so index % 3 == 0 hits 6, 12 and 18, which are labels 3, 6
                // and 9.
                if (this.mode == 3 && index % 3 == 0 && index > 0) {
                    m(canvas, positions[index] - ((positions[2] - positions[0]) / 2.0f), positions[index + 1], path);
                }
            }
            canvas.restoreToCount(this.saveCount);
        }
    }
}
