/*
 * Picker callback that receives the selected value as an int.
 */
package listener.picker;

public interface ValueListener {
    void onValueSelected(int value);
}
