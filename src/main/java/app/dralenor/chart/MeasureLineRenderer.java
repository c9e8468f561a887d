/*
 * A line-chart renderer that draws a marker for each visible heart-rate point and custom highlight
 * circles, all from drawExtras. For each visible, non-empty and enabled data set, drawExtras walks
 * the visible index range and converts each entry to pixels in the shared pointBuffer. It then
 * calls drawMarker, which reads pointBuffer and so must run right after that conversion.
 * Highlights passed in through setHighlights are drawn at the end of each data set's pass.
 * drawHighlighted stores the matched entry in highlightEntry before calling drawHighlightLines,
 * which reads that field to choose the inner colour.
 */
package app.dralenor.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

import app.util2.Logger2;

import java.util.List;

/**
 * @describe  实现心率的图表渲染。
 */
public class MeasureLineRenderer extends LineChartRenderer {
    public static final String TAG = "MeasureLineRender";
    /**
     * Holds the pixel x,y of the entry being drawn. drawExtras writes it and drawMarker reads it,
     * so it is only valid between those two calls.
     */
    public float[] pointBuffer = new float[2];
    public Highlight[] highlights;
    /**
     * Set in drawHighlighted just before drawHighlightLines runs, so drawHighlightLines sees the
     * entry for the current highlight.
     */
    public Entry highlightEntry = null;
    public Context context;
    public Drawable markerDrawable;
    public Paint innerPaint, markerPaint, ringPaint, fillPaint;

    public MeasureLineRenderer(LineDataProvider chart, ChartAnimator animator,
                               ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        innerPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        // The highlight paint is set to fill so that the outer highlight circle is a solid disc,
        // not a ring.
        mHighlightPaint.setStyle(Paint.Style.FILL);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#80F35652"));

    }

    /**
     * 绘制图表上的实心点和环形数据点.
     * @param c Canvas类。
     * @param dataSet 数据集。
     * @param e 特殊点类。
     */
    private void drawMarker(Canvas c, ILineDataSet dataSet, Entry e) {
        // Markers whose pixel x is outside the content rectangle are skipped, so they do not spill
        // into the axis margins.
        if (pointBuffer[0] > mChart.getContentRect().right
                || pointBuffer[0] < mChart.getContentRect().left) {
            return;
        }
        // Only entries whose data is a MarkedValue and that belong to a HeartLineDataSet get a
        // marker. Other entries are left alone.
        if (!(e.getData() instanceof MarkedValue) || !(dataSet instanceof HeartLineDataSet)) {
            return;
        }
        MarkedValue markedValue = (MarkedValue) e.getData();
        HeartLineDataSet heartLineDataSet = (HeartLineDataSet) dataSet;
        // Order of precedence: flagged first, then highLow, then the plain two-circle marker.
        if (markedValue.getFlagged()) {
            markerPaint.setColor(BaseApplication.getAppContext().getColor(R.color.bisque_f46629));
            c.drawCircle(pointBuffer[0], pointBuffer[1], heartLineDataSet.getPointRadius(), markerPaint);
            markerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_red_bg2);
            // The drawable becomes a narrow bar from just below the point down to the bottom of
            // the content. With a point radius of 6 px at (100, 50), the bounds are left 96, top
            // 53, right 104, bottom equal to the content bottom, with the int casts cutting off
            // any fraction.
            markerDrawable.setBounds(
                    (int) (pointBuffer[0] - heartLineDataSet.getPointRadius() / 1.5),
                    (int) (pointBuffer[1] + heartLineDataSet.getPointRadius() / 2f),
                    (int) (pointBuffer[0] + heartLineDataSet.getPointRadius() / 1.5),
                    (int) mViewPortHandler.getContentRect().bottom);
            markerDrawable.draw(c);
        } else if (markedValue.getHighLow()) {
            markerPaint.setColor(BaseApplication.getAppContext().getColor(R.color.bisque_FF9700));
            c.drawCircle(pointBuffer[0], pointBuffer[1], heartLineDataSet.getPointRadius(), markerPaint);
            markerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_high_low_bg);
            markerDrawable.setBounds(
                    (int) (pointBuffer[0] - heartLineDataSet.getPointRadius() / 1.5),
                    (int) (pointBuffer[1] + heartLineDataSet.getPointRadius() / 2f),
                    (int) (pointBuffer[0] + heartLineDataSet.getPointRadius() / 1.5),
                    (int) mViewPortHandler.getContentRect().bottom);
            markerDrawable.draw(c);
        } else {
            markerPaint.setColor(heartLineDataSet.getPrimaryColor());
            c.drawCircle(pointBuffer[0], pointBuffer[1], heartLineDataSet.getPointRadius(), markerPaint);
            // ringPaint is a fill paint, so this second circle is painted over the first with the
            // secondary colour and radius.
            ringPaint.setColor(heartLineDataSet.getSecondaryColor());
            c.drawCircle(pointBuffer[0], pointBuffer[1], heartLineDataSet.getSecondaryRadius(), ringPaint);
        }
        // A data set with exactly one plain entry also gets a main-colour bar under that point.
        // Flagged and highLow points already drew their own bar above.
        if (dataSet.getEntryCount() == 1 && !markedValue.getFlagged() && !markedValue.getHighLow()) {
            markerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_main_color_bg);
            markerDrawable.setBounds(
                    (int) (pointBuffer[0] - heartLineDataSet.getPointRadius() / 1.5),
                    (int) (pointBuffer[1] + heartLineDataSet.getPointRadius() / 2f),
                    (int) (pointBuffer[0] + heartLineDataSet.getPointRadius() / 1.5),
                    (int) mViewPortHandler.getContentRect().bottom);
            markerDrawable.draw(c);
        }
    }

    /**
     * 设置需要绘制的高亮点。
     * @param highlights 数据点类。
     */
    public void setHighlights(Highlight[] highlights) {
        // The array is kept and redrawn from drawExtras on every frame until it is replaced.
        // Passing null stops the highlight drawing.
        this.highlights = highlights;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight h : indices) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(h.getDataSetIndex());
            if (dataSet == null || !dataSet.isHighlightEnabled()) {
                Logger2.error(TAG, "drawHighlighted not enabled");
                continue;
            }
            // The entry is looked up again by x and y, and its y is scaled by the animation phase,
            // so the highlight follows the line while it animates in.
            Entry e = dataSet.getEntryForXValue(h.getX(), h.getY());
            if (!isInBoundsX(e, dataSet)) {
                continue;
            }
            highlightEntry = e;
            MPPointD pix = mChart.getTransformer(dataSet.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());

            // The pixel position is stored on the Highlight so that other chart code using its
            // draw position sees the same point.
            h.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, dataSet);
        }
    }

    @Override
    public void drawHighlightLines(Canvas canvas, float pointX, float pointY, ILineScatterCandleRadarDataSet dataSet) {
        // Like drawMarker, nothing is drawn when the point is outside the content rectangle
        // horizontally.
        if (pointX > mChart.getContentRect().right || pointX < mChart.getContentRect().left) {
            return;
        }
        // Only HeartLineDataSet supplies the colours and radii, so other data sets get no
        // highlight here.
        if (dataSet instanceof HeartLineDataSet ) {
            HeartLineDataSet heartLineDataSet = (HeartLineDataSet) dataSet;
            int markerColor = BaseApplication.getAppContext().getColor(R.color.blue_256fff);
            if (highlightEntry.getData() instanceof MarkedValue) {
                MarkedValue markedValue = (MarkedValue) highlightEntry.getData();
                if (markedValue.getFlagged()) {
                    markerColor = heartLineDataSet.getMarkedColor();
                }
                // highLow is checked after flagged, so for highlights it takes precedence over
                // flagged, which is the reverse of drawMarker.
                if (markedValue.getHighLow()) {
                    markerColor = BaseApplication.getAppContext().getColor(R.color.bisque_FF9700);
                }
            }
            mHighlightPaint.setColor(heartLineDataSet.getOuterColor());
            canvas.drawCircle(pointX, pointY, heartLineDataSet.getOuterRadius(), mHighlightPaint);

            innerPaint.setColor(markerColor);
            canvas.drawCircle(pointX, pointY, heartLineDataSet.getInnerRadius(), innerPaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        List<ILineDataSet> dataSets = lineData.getDataSets();
        // The buffer is reset each frame before any data set writes to it.
        pointBuffer[0] = 0;
        pointBuffer[1] = 0;
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet iLineDataSet = dataSets.get(i);

            if (!iLineDataSet.isVisible() || iLineDataSet.getEntryCount() == 0) {
                continue;
            }
            if (iLineDataSet instanceof HeartLineDataSet) {
                HeartLineDataSet heartLineDataSet = (HeartLineDataSet) iLineDataSet;
                if (!heartLineDataSet.getEnabled()) {
                    continue;
                }
            }
            mCirclePaintInner.setColor(iLineDataSet.getCircleHoleColor());
            // This computes the visible index range for this data set. endIndex is inclusive, so
            // min 10 with range 5 walks indices 10 to 15.
            mXBounds.set(mChart, iLineDataSet);

            Transformer trans = mChart.getTransformer(iLineDataSet.getAxisDependency());
            int startIndex = mXBounds.min;
            int endIndex = startIndex + mXBounds.range;
            for (int j = startIndex; j <= endIndex; j++) {
                Entry e = iLineDataSet.getEntryForIndex(j);
                if (e == null) {
                    // A null entry means the index is past the end of the data, so the walk stops.
                    break;
                }
                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(pointBuffer);
                // Entries are walked in x order, so once one lies right of the content area all
                // later ones do too, and the loop ends.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0])) {
                    break;
                }
                // Points left of the content area or outside it vertically are skipped, but the
                // walk continues.
                if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0])
                        || !mViewPortHandler.isInBoundsY(pointBuffer[1])) {
                    continue;
                }

                drawMarker(c, iLineDataSet, e);
            }
            // This runs inside the data-set loop, so the highlights are drawn once for each data
            // set that gets past the checks above.
            if (highlights != null) {
                drawHighlighted(c, highlights);
            }
        }
    }

}
