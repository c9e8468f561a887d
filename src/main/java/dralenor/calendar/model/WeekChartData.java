/*
 * Groups the labels, the per-day values and a start and end date pair into one mutable holder.
 */
package dralenor.calendar.model;

import android.util.Pair;

import java.util.Calendar;
import java.util.List;

public class WeekChartData {

    /**
     * A raw List, so the element type of the labels is not checked.
     */
    public List labels;

    public List<DayValue> values;

    public Pair<Calendar, Calendar> range;

    public WeekChartData(List labels, List<DayValue> values, Pair<Calendar, Calendar> range) {
        this.labels = labels;
        this.values = values;
        this.range = range;
    }

    public List getLabels() {
        return labels;
    }

    public List<DayValue> getValues() {
        return values;
    }

    public Pair<Calendar, Calendar> getRange() {
        return range;
    }

    public void setLabels(List labels) {
        this.labels = labels;
    }

    public void setValues(List<DayValue> values) {
        this.values = values;
    }

    public void setRange(Pair<Calendar, Calendar> range) {
        this.range = range;
    }
}
