/*
 * Builds the sub-renderers of a combined chart, reusing one bar renderer and one line renderer so
 * their selection and highlight state survive each rebuild. The line renderer reports highlighted
 * values back to this object, which forwards them to the listener given at construction.
 * setSelectedEntry and setHighlightEnabled push state into those two reused renderers, where it is
 * read on the next draw.
 */
package app.dralenor.chart;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.dralenor.chart.LineHighlightRenderer.HighlightListener;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

public class CombinedChartRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer implements HighlightListener {
    public HighlightListener listener;
    public HeartBarRenderer barRenderer;
    public LineHighlightRenderer lineRenderer;

    public CombinedChartRenderer(CombinedChart combinedChart, ChartAnimator animator, ViewPortHandler viewPortHandler, HighlightListener highlightListener) {
        super(combinedChart, animator, viewPortHandler);
        // Passing this as the line renderer's listener routes its callbacks through
        // onValueSelected, so the outer listener may be null without the line renderer needing a
        // check.
        this.lineRenderer = new LineHighlightRenderer(combinedChart, this.mAnimator, this.mViewPortHandler, this);
        this.barRenderer = new HeartBarRenderer(combinedChart, this.mAnimator, this.mViewPortHandler);
        this.listener = highlightListener;
    }

    /**
     * Clearing first makes each call rebuild the list from scratch instead of appending
     * duplicates.
     */
    @Override
    public void createRenderers() {
        this.mRenderers.clear();
        CombinedChart combinedChart = null;
        // If the chart reference yields no CombinedChart, the list stays empty and nothing is
        // drawn.
        if (this.mChart.get() instanceof CombinedChart) {
            combinedChart = (CombinedChart) this.mChart.get();
        }
        if (combinedChart != null) {
            // Renderers are added in the chart's draw order, so later ones paint over earlier
            // ones, and a type is added only when the chart holds data of that type.
            for (CombinedChart.DrawOrder drawOrder : combinedChart.getDrawOrder()) {
                switch (drawOrder) {
                    case BAR:
                        if (combinedChart.getBarData() != null) {
                            // The shared bar renderer is added rather than a new one, so the entry
                            // set through setSelectedEntry stays in effect.
                            this.mRenderers.add(this.barRenderer);
                        }
                        break;
                    case BUBBLE:
                        if (combinedChart.getBubbleData() != null) {
                            // Bubble, candle and scatter renderers keep no state here and are
                            // created fresh on every rebuild.
                            this.mRenderers.add(new BubbleChartRenderer(combinedChart, this.mAnimator, this.mViewPortHandler));
                        }
                        break;
                    case LINE:
                        if (combinedChart.getLineData() != null) {
                            // Reused so the flag set through setHighlightEnabled persists across
                            // rebuilds.
                            this.mRenderers.add(this.lineRenderer);
                        }
                        break;
                    case CANDLE:
                        if (combinedChart.getCandleData() != null) {
                            this.mRenderers.add(new CandleStickChartRenderer(combinedChart, this.mAnimator, this.mViewPortHandler));
                        }
                        break;
                    case SCATTER:
                        if (combinedChart.getScatterData() != null) {
                            this.mRenderers.add(new ScatterChartRenderer(combinedChart, this.mAnimator, this.mViewPortHandler));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onValueSelected(String value, float y, float x) {
        HighlightListener highlightListener = this.listener;
        // With no listener given, the value is dropped.
        if (highlightListener != null) {
            highlightListener.onValueSelected(value, y, x);
        }
    }

    public void setSelectedEntry(BarEntry barEntry) {
        HeartBarRenderer heartBarRenderer = this.barRenderer;
        if (heartBarRenderer != null) {
            // HeartBarRenderer reads the selection on each draw pass, so the change shows on the
            // next redraw; null clears it.
            heartBarRenderer.setSelectedEntry(barEntry);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        LineHighlightRenderer lineHighlightRenderer = this.lineRenderer;
        if (lineHighlightRenderer != null) {
            // Controls whether drawHighlight paints its marker and reports the value.
            lineHighlightRenderer.setHighlightEnabled(enabled);
        }
    }
}
