/*
 * Draws x-axis labels and grid lines, coloring the label equal to selectedLabel differently and
 * placing grid lines by one of three modes. drawLabel shifts labels by fixed dp amounts before
 * handing them to the base class. renderGridLines converts the axis entries to pixel positions
 * inside a clipped canvas and draws lines from those positions; mode 2 matches each entry's
 * 1-based position, written with two digits, against markedDays.
 */
package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.FoldScreenUtils;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

public class WeekAxisRenderer extends XAxisRenderer {
    public int saveCount;
    public int mode = 1;
    public List<String> markedDays = new ArrayList();
    public String selectedLabel = "";
    /**
     * Static, so a change affects every instance; mode 2 offsets its lines by this many dp,
     * doubled in fold-screen mode.
     */
    public static int gridOffsetDp = 4;

    public WeekAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, int mode, String selectedLabel, List<String> markedDays) {
        super(viewPortHandler, xAxis, trans);
        this.mode = mode;
        this.selectedLabel = selectedLabel;
        this.markedDays = markedDays;
    }

    @Override // XAxisRenderer
    public void drawLabel(Canvas canvas, String str, float x, float y, MPPointF anchor, float angle) {
        // The label equal to selectedLabel gets one color and every other label another.
        if (this.selectedLabel.equals(str)) {
            this.mAxisLabelPaint.setColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        } else {
            this.mAxisLabelPaint.setColor(BaseApplication.getAppContext().getColor(R.color.grey_38));
        }
        // Labels containing "01" move 4dp right; otherwise mode 2 moves labels 8dp right and other
        // modes keep x; every label moves 2dp down.
        super.drawLabel(canvas, str, str.contains("01") ? x + ((float) UiUtils.dpToPx(4)) : this.mode == 2 ? x + ((float) UiUtils.dpToPx(8)) : x, y + ((float) UiUtils.dpToPx(2)), anchor, angle);
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (this.mXAxis.isDrawGridLinesEnabled() && this.mXAxis.isEnabled()) {
            // The save count is kept so restoreToCount below removes the clip.
            this.saveCount = canvas.save();
            canvas.clipRect(getGridClippingRect());
            // Two floats per axis entry; the array is replaced only when the entry count no longer
            // matches.
            if (this.mRenderGridLinesBuffer.length != this.mAxis.mEntryCount * 2) {
                this.mRenderGridLinesBuffer = new float[(this.mXAxis.mEntryCount * 2)];
            }
            float[] positions = this.mRenderGridLinesBuffer;
            int i = 0;
            while (i < positions.length) {
                float[] entries = this.mXAxis.mEntries;
                int entryIndex = i / 2;
                // Each pair holds the entry value twice, so after the transform positions[index]
                // is that entry's pixel x.
                positions[i] = entries[entryIndex];
                positions[i + 1] = entries[entryIndex];
                i += 2;
            }
            mTrans.pointValuesToPixel(positions);
            setupGridPaint();
            Path path = this.mRenderGridLinesPath;
            path.reset();
            // Mode 1: a line between every label; mode 2: lines before the marked days; mode 3: a line every third label.
            for (int index = 0; index < positions.length; index += 2) {
                if (this.mode == 1 && index > 0) {
                    // Uses half the spacing of the first two entries; with pixels 100 and 140, the
                    // line for an entry at 180 sits at 160.
                    drawGridLine(canvas, positions[index] - ((positions[2] - positions[0]) / 2.0f), positions[index + 1], path);
                }
                // The pair at index 8 is entry 5, giving "05".
                String dayLabel = (index / 2) + 1 + "";
                if ((index / 2) + 1 < 10) {
                    dayLabel = "0" + dayLabel;
                }
                if (this.mode == 2 && this.markedDays.contains(dayLabel) && index > 0) {
                    int offset = UiUtils.dpToPx(gridOffsetDp);
                    // Fold-screen mode doubles the offset, 8dp instead of 4dp.
                    if (FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext())) {
                        offset = UiUtils.dpToPx(gridOffsetDp * 2);
                    }
                    drawGridLine(canvas, positions[index] - ((float) offset), positions[index + 1], path);
                }
                // index steps by 2, so this holds at 6, 12, 18, which are entries 3, 6 and 9
                // counting from zero.
                if (this.mode == 3 && index % 3 == 0 && index > 0) {
                    drawGridLine(canvas, positions[index] - ((positions[2] - positions[0]) / 2.0f), positions[index + 1], path);
                }
            }
            canvas.restoreToCount(this.saveCount);
        }
    }
}
