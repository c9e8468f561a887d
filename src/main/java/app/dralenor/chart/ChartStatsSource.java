/*
 * Exposes a label plus total and error counts.
 */
package app.dralenor.chart;

public interface ChartStatsSource {
    public String getLabel();
    public int getTotal();
    public int getError();
}
