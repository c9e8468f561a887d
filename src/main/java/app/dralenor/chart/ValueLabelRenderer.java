package app.dralenor.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import dralenor.util.UiUtils;

/**
 * A Y-axis renderer that draws the axis labels but skips empty ones, then draws one extra centred
 * text set through setLabel. That text is read as a percentage. Above 95 it is moved 4 dp lower,
 * and it is cleared after drawing, so setLabel must be called again before each draw where it
 * should appear. The extra text uses its own 10 dp black paint, not the axis label paint.
 */
public class ValueLabelRenderer extends YAxisRenderer {

    public String text = "";
    public float textY = 0f;
    public float textX = 0f;
    public Paint textPaint;

    public ValueLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UiUtils.dpToPx(10));
        textPaint.setColor(BaseApplication.getAppContext().getColor(R.color.black));
    }


    @Override
    public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // The bottom and top label flags decide whether index 0 and index mEntryCount - 1 are
        // drawn. The range is half-open, so to is never drawn itself.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);

        // draw
        for (int i = from; i < to; i++) {
            if (TextUtils.isEmpty(mYAxis.getFormattedLabel(i))) {
                continue;
            }
            // This local variable hides the text field only inside the loop. After the loop, text
            // refers to the field again.
            String text = mYAxis.getFormattedLabel(i);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            // The text must parse as a float once every % is removed, or Float.valueOf throws. For
            // example, "97%" becomes 97.
            Float rate = Float.valueOf(text.replace("%", ""));
            if (rate > 95) {
                // Canvas y grows downward, so a value above 95 is drawn 4 dp lower. Because textY
                // is itself changed, another draw without a new setLabel would move it again, but
                // the clear below makes that draw skip the text.
                textY = textY + UiUtils.dpToPx(4);
            }
            // The text is centred on textX by subtracting half its measured width.
            c.drawText(text, textX - textPaint.measureText(text) / 2, textY, textPaint);
            // Clearing the text means it is drawn only once for each setLabel call.
            text = "";
        }
    }

    public void setLabel(String text, float textY, float textX) {
        this.text = text;
        this.textY = textY;
        this.textX = textX;
    }

}
