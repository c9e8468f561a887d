package app.dralenor.chart;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;

import e.d.a.a.o.p;
import image.zoom.l_2;
import app.dralenor.chart.LineHighlightRenderer.HighlightListener;

/**
 * Combined renderer that uses HeartBarRenderer for bar data and LineHighlightRenderer for line
 * data, and passes highlight callbacks on to its own listener.
 */
public class CombinedChartRenderer extends e.d.a.a.o.f implements HighlightListener {
    public HighlightListener listener;
    public HeartBarRenderer barRenderer;
    public LineHighlightRenderer lineRenderer;

    public CombinedChartRenderer(CombinedChart combinedChart, e.d.a.a.c.a_2 animator, l_2 viewPortHandler, HighlightListener highlightListener) {
        super(combinedChart, animator, viewPortHandler);
        // The line renderer gets this object as its listener, so selections reach the outer
        // listener through onValueSelected below.
        this.lineRenderer = new LineHighlightRenderer(combinedChart, this.b, this.a_5, this);
        // Built once and reused on every m() call, so the selected entry survives each rebuild of
        // the renderer list.
        this.barRenderer = new HeartBarRenderer(combinedChart, this.b, this.a_5);
        this.listener = highlightListener;
    }

    @Override
    public void m() {
        // Clearing first and then adding in getDrawOrder() order keeps the list matching that
        // order. A type with null data gets no renderer.
        this.g.clear();
        CombinedChart combinedChart = null;
        if (this.h.get() instanceof CombinedChart) {
            combinedChart = (CombinedChart) this.h.get();
        }
        // If h holds no CombinedChart, the list stays empty.
        if (combinedChart != null) {
            for (CombinedChart.a_2 drawOrder : combinedChart.getDrawOrder()) {
                switch (drawOrder) {
                    case BAR:
                        if (combinedChart.getBarData() != null) {
                            this.g.add(this.barRenderer);
                        }
                        break;
                    case BUBBLE:
                        if (combinedChart.getBubbleData() != null) {
                            this.g.add(new e.d.a.a.o.d_2(combinedChart, this.b, this.a_5));
                        }
                        break;
                    case LINE:
                        if (combinedChart.getLineData() != null) {
                            this.g.add(this.lineRenderer);
                        }
                        break;
                    case CANDLE:
                        if (combinedChart.getCandleData() != null) {
                            this.g.add(new e.d.a.a.o.e_2(combinedChart, this.b, this.a_5));
                        }
                        break;
                    case SCATTER:
                        if (combinedChart.getScatterData() != null) {
                            this.g.add(new p(combinedChart, this.b, this.a_5));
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
        if (highlightListener != null) {
            highlightListener.onValueSelected(value, y, x);
        }
    }

    /**
     * Passing null clears the selection, and the bar renderer then applies no selected colour.
     */
    public void setSelectedEntry(BarEntry barEntry) {
        HeartBarRenderer heartBarRenderer = this.barRenderer;
        if (heartBarRenderer != null) {
            heartBarRenderer.setSelectedEntry(barEntry);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        LineHighlightRenderer lineHighlightRenderer = this.lineRenderer;
        if (lineHighlightRenderer != null) {
            lineHighlightRenderer.setHighlightEnabled(enabled);
        }
    }
}
