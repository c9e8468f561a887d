/*
 * A holder for a heart-rate value and two flags, carried as an Entry's data object.
 * MeasureLineRenderer uses flagged and highLow to choose marker style. SleepHeartRateRenderer uses
 * value as the line height across zero-valued points.
 */
package app.dralenor.chart;

public class MarkedValue {
    /*
     * 用以记录心率数据的值和其特征
     * */
    public float value = 0;
    /**
     * In MeasureLineRenderer.drawMarker this is checked before highLow, so a value with both flags
     * set is drawn as flagged.
     */
    public boolean flagged;
    public boolean highLow = false;



    public float getValue() {
        return value;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public boolean getHighLow() {
        return highLow;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setHighLow(boolean highLow) {
        this.highLow = highLow;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
