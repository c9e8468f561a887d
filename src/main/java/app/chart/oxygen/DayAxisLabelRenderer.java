package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import e.d.a.a.e.i;
import e.d.a.a.o.q;
import image.zoom.g_2;
import image.zoom.l_2;
import dralenor.util.FoldScreenUtils;
import dralenor.util.LocaleUtils;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DayAxisLabelRenderer extends q {
    public static int LABEL_MARGIN = 22;
    public static int LABEL_OFFSET = 4;

    public int saveCount;
    public int labelMode = -2;
    public List<String> highlightLabels = new ArrayList<>();

    public DayAxisLabelRenderer(l_2 viewPortHandler,
                                i xAxis, e.d.a.a.p.i trans,
                                int labelMode, List<String> highlightLabels) {
        super(viewPortHandler, xAxis, trans);
        this.labelMode = labelMode;
        this.highlightLabels = highlightLabels;
    }


    @Override
    public void j(Canvas canvas) {
        if (!h_3.O() || !h_3.f()) return;

        // restoreToCount below undoes this clip for later drawing.
        saveCount = canvas.save();
        canvas.clipRect(p());

        if (j.length != b.n * 2) {
            j = new float[h_3.n * 2];
        }

        float[] positions = j;

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            positions[i] = h_3.l[i / 2];
            positions[i + 1] = h_3.l[i / 2];
        }

        c.o(positions);

        s();

        Path path = i_2;
        path.reset();

        // Mode 0 makes three calls at quarter widths of q() plus 12dp, so a width of 400px gives
        // 100, 200 and 300px.
        if (labelMode == 0) {
            float width = a_5.q().width() / 4;
            for (int i = 0; i < 3; i++) {
                m(canvas, (i+1) * width + UiUtils.dpToPx(12), a_5.q().top, path);
            }
        } else {
            // The first position is skipped. date is the 1-based position, zero-padded, so i=2
            // gives "02" and i=18 gives "10".
            for (int i = 2; i < positions.length; i += 2) {
                String date = ((i/2 + 1) < 10 ? "0" : "") + ((i/2 + 1));
                // Mode 2 needs a non-null highlightLabels. Only listed dates pass, shifted left
                // 4dp, or 8dp in fold screen mode.
                if (labelMode == 2 && highlightLabels.contains(date) && i > 0) {
                    int offset;
                    if (FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext())) {
                        offset = UiUtils.dpToPx(LABEL_OFFSET * 2);
                    } else {
                        offset = UiUtils.dpToPx(LABEL_OFFSET);
                    }

                    m(canvas, positions[i] - offset, positions[i + 1],
                            path);
                } else if (labelMode == -1) {
                    if (i != positions.length - 2)
                        m(canvas, positions[i], positions[i + 1], path);
                } else if (labelMode != 2){
                    // The label is shifted left by half the gap between the first two positions.
                    m(canvas, positions[i] - (positions[2] - positions[0]) / 2, positions[i + 1], path);
                }
            }
        }

        canvas.restoreToCount(saveCount);
    }


    @Override
    public void n(Canvas c, String formattedLabel, float x, float y, g_2 anchor, float align) {
        float newX = x;
        // Later matches win: weak unit over sleep unit over "/01". contains is case-sensitive, so
        // labels need the lowercase unit text.
        if (formattedLabel.contains("/01")) {
            newX = a_5.q().left + UiUtils.dpToPx(10);
        }
        if (formattedLabel.contains(BaseApplication.getAppContext().getString(R.string.sleep_unit).toLowerCase())) {
            newX = a_5.q().left + UiUtils.dpToPx(LocaleUtils.isChineseLocale() ? LABEL_MARGIN : LABEL_MARGIN + 12);
        }
        if (formattedLabel.contains(BaseApplication.getAppContext().getString(R.string.weak_unit).toLowerCase())) {
            newX = a_5.q().right - UiUtils.dpToPx(LocaleUtils.isChineseLocale() ? LABEL_MARGIN : LABEL_MARGIN + 8);
        }
        super.n(c, formattedLabel, newX, y + UiUtils.dpToPx(2), anchor, align);
    }
}
