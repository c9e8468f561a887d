/*
 * An X-axis renderer that draws vertical grid lines only for the inner ticks and draws one chosen
 * label in a darker colour than the rest. renderGridLines clips to the grid area, turns tick
 * values into pixel positions and strokes every tick except the first and last. drawLabels works
 * out pixel x positions for the labels, nudges edge labels inward when first/last clipping
 * avoidance is on, and sends each label to the overridden drawLabel. drawLabel picks the colour by
 * comparing the label text with highlightLabel.
 */
package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

/**
 * @describe 横轴渲染，突出显示指定标签。
 */
public class HeartLineRenderer extends XAxisRenderer {
    /**
     * The label text to draw darker. It is matched against the formatted label with equals, so it
     * must match the formatter's output exactly.
     */
    public String highlightLabel;
    public int saveCount;


    public HeartLineRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
                             String text) {
        super(viewPortHandler, xAxis, trans);
        this.highlightLabel = text;
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        // The canvas state is saved before clipping so that restoreToCount at the end removes the
        // clip, and later axis drawing is not limited to the grid rectangle.
        saveCount = c.save();
        //设置数轴图表的可利用范围.
        c.clipRect(getGridClippingRect());

        //x轴数据保存在数组中.
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }
        float[] positions = mRenderGridLinesBuffer;
        // pointValuesToPixel treats the array as x,y pairs, so each tick value is written into
        // both slots of its pair.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }
        //转换数组的数据.
        mTrans.pointValuesToPixel(positions);

        //设置画笔.
        setupGridPaint();

        Path gridLinePath = this.mRenderGridLinesPath;
        gridLinePath.reset();
        // draw the grid
        for (int i = 0; i < positions.length; i += 2) {
            //把第一跟和最后一跟轴去除后进行绘制.
            if (i <= 0 || i >= positions.length - 2) {
                continue;
            }
            drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
        }

        c.restoreToCount(saveCount);
        }

    @Override
    public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Both branches set the colour because mAxisLabelPaint is shared by all labels, and a
        // colour left over from the highlighted label would otherwise carry over to the next one.
        if (formattedLabel.equals(highlightLabel)) {
            mAxisLabelPaint.setColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        } else {
            mAxisLabelPaint.setColor(BaseApplication.getAppContext().getColor(R.color.grey_60));
        }
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
    }
    @Override
    public void drawLabels(Canvas c, float pos, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();
        // Only the even x slots are filled and the y slots stay 0, because only the transformed x
        // values are used below.
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }
        //转化坐标系.
        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];
            // Labels whose pixel x lies outside the content area horizontally are not drawn.
            if (mViewPortHandler.isInBoundsX(x)) {

                // The text always comes from mEntries, even when centring is on and the position
                // came from mCenteredEntries.
                String label = mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i / 2], mXAxis);
                //判断显示的数据是否超出边界. 进行校正.
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // i steps by 2 here. This branch runs when i equals mEntryCount - 1 and there
                    // is more than one entry, and it moves the label left by half its width only
                    // if the label is wider than twice the right offset and would run past the
                    // chart width.
                    if ((i == mXAxis.mEntryCount - 1) && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth()) {
                            x -= width / 2;
                        }
                    } else if (i == 0) {
                        // The first label moves right by half its width. At x 100, a 40 px label
                        // is drawn with x 120, so its left half no longer hangs off the start.
                        x += Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                    } else if (i == (mXAxis.mEntryCount - 1) * 2) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x -= width / 2;
                    } else {
                        Logger2.info("drawLabels", "else" + i);
                    }
                }

                // This calls the overridden drawLabel, so the highlight colouring applies to every
                // label drawn here.
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }
}
