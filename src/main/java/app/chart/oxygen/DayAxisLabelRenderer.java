/*
 * Draws x-axis grid lines and labels, with grid placement chosen by labelMode. renderGridLines
 * converts the axis entries to pixels and then draws one of four layouts: three evenly spaced
 * lines (mode 0), lines only at highlighted day numbers shifted left (mode 2), lines at every
 * entry but the last (mode -1), or lines shifted half an entry step so they sit between entries.
 * drawLabel pins certain labels at fixed offsets from the content edges and lowers every label by
 * 2 dp.
 */
package app.chart.oxygen;

import android.graphics.Canvas;
import android.graphics.Path;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import dralenor.util.FoldScreenUtils;
import dralenor.util.LocaleUtils;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import com.github.mikephil.charting.utils.Transformer;

public class DayAxisLabelRenderer extends XAxisRenderer {
    /**
     * Label distance from the content edge, in dp, before conversion in drawLabel.
     */
    public static int LABEL_MARGIN = 22;
    /**
     * Left shift of highlighted grid lines in dp; it is doubled in fold-screen mode.
     */
    public static int LABEL_OFFSET = 4;

    /**
     * Canvas save level taken before clipping and restored at the end of renderGridLines.
     */
    public int saveCount;
    /**
     * The default -2 matches none of modes 0, 2 or -1, so it uses the between-entries layout.
     */
    public int labelMode = -2;
    /**
     * Two-digit day strings matched against the entry index plus one, such as "05".
     */
    public List<String> highlightLabels = new ArrayList<>();

    public DayAxisLabelRenderer(ViewPortHandler viewPortHandler,
                                XAxis xAxis, Transformer trans,
                                int labelMode, List<String> highlightLabels) {
        super(viewPortHandler, xAxis, trans);
        this.labelMode = labelMode;
        this.highlightLabels = highlightLabels;
    }


    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;

        // The save and clip keep grid lines inside the grid clipping rect; restoreToCount undoes
        // both, so the two calls must stay paired.
        saveCount = canvas.save();
        canvas.clipRect(getGridClippingRect());

        // The buffer holds one x,y pair per axis entry and is reallocated only when the entry
        // count changes.
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }

        float[] positions = mRenderGridLinesBuffer;

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            positions[i] = mXAxis.mEntries[i / 2];
            // Both slots get the entry value; after pointValuesToPixel the even slots hold each
            // entry's pixel x.
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }

        mTrans.pointValuesToPixel(positions);

        setupGridPaint();

        Path path = mRenderGridLinesPath;
        path.reset();

        if (labelMode == 0) {
            // Splits the content width into quarters; e.g. a 400 px width gives lines at 100, 200
            // and 300 px, each plus 12 dp.
            float width = mViewPortHandler.getContentRect().width() / 4;
            for (int i = 0; i < 3; i++) {
                drawGridLine(canvas, (i+1) * width + UiUtils.dpToPx(12), mViewPortHandler.getContentRect().top, path);
            }
        } else {
            // Starting at i = 2 skips the first entry, so it never gets a line in these modes.
            for (int i = 2; i < positions.length; i += 2) {
                // Entry i/2 is labelled day i/2 + 1, zero-padded; e.g. i = 8 is entry 4 and gives
                // "05".
                String date = ((i/2 + 1) < 10 ? "0" : "") + ((i/2 + 1));
                // In mode 2 only highlighted days get a line; other days match no branch, because
                // the last branch excludes mode 2.
                if (labelMode == 2 && highlightLabels.contains(date) && i > 0) {
                    int offset;
                    if (FoldScreenUtils.isFoldScreenMode(null, BaseApplication.getAppContext())) {
                        offset = UiUtils.dpToPx(LABEL_OFFSET * 2);
                    } else {
                        offset = UiUtils.dpToPx(LABEL_OFFSET);
                    }

                    drawGridLine(canvas, positions[i] - offset, positions[i + 1],
                            path);
                } else if (labelMode == -1) {
                    // Mode -1 leaves out the last entry's line.
                    if (i != positions.length - 2)
                        drawGridLine(canvas, positions[i], positions[i + 1], path);
                } else if (labelMode != 2){
                    // Shifts each line left by half the pixel gap between the first two entries;
                    // e.g. entries at 100 and 140 px move a line at 180 px to 160 px. The loop
                    // runs only with at least two pairs, so positions[2] exists.
                    drawGridLine(canvas, positions[i] - (positions[2] - positions[0]) / 2, positions[i + 1], path);
                }
            }
        }

        canvas.restoreToCount(saveCount);
    }


    @Override
    public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float align) {
        float newX = x;
        // Labels containing "/01" are pinned 10 dp from the content left. The later checks run
        // after this one and override its position when they also match.
        if (formattedLabel.contains("/01")) {
            newX = mViewPortHandler.getContentRect().left + UiUtils.dpToPx(10);
        }
        // The unit text is lowercased but the label is not, so the match is case-sensitive against
        // lowercase text. Matching labels sit 22 dp from the left in a Chinese locale and 34 dp
        // otherwise.
        if (formattedLabel.contains(BaseApplication.getAppContext().getString(R.string.sleep_unit).toLowerCase())) {
            newX = mViewPortHandler.getContentRect().left + UiUtils.dpToPx(LocaleUtils.isChineseLocale() ? LABEL_MARGIN : LABEL_MARGIN + 12);
        }
        if (formattedLabel.contains(BaseApplication.getAppContext().getString(R.string.weak_unit).toLowerCase())) {
            // Matching labels are anchored from the content right, 22 dp in a Chinese locale and
            // 30 dp otherwise.
            newX = mViewPortHandler.getContentRect().right - UiUtils.dpToPx(LocaleUtils.isChineseLocale() ? LABEL_MARGIN : LABEL_MARGIN + 8);
        }
        super.drawLabel(c, formattedLabel, newX, y + UiUtils.dpToPx(2), anchor, align);
    }
}
