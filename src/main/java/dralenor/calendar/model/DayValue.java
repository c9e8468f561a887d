/*
 * Holds one day's value with its position, a total and a state code that starts at STATE_NONE;
 * every field has a setter.
 */
package dralenor.calendar.model;

public class DayValue {
    public static final int STATE_NONE = 0;
    public int value;
    public int state = STATE_NONE;

    public int position;

    public int total;

    public DayValue(int position, int total, int value) {
        this.position = position;
        this.total = total;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getTotal() {
        return total;
    }

    public int getState() {
        return state;
    }

    /**
     * A negative value such as -1 shows as an empty string; 0 and above print as digits.
     */
    public String valueText() {
        return value < 0 ? "" : String.valueOf(value);
    }

    public int getPosition() {
        return position;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
