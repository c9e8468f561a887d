/*
 * Picker callback that receives the chosen date as a Calendar, or a cancellation.
 */
package listener.picker;

import java.util.Calendar;

public interface DateListener {
    void onDateSelected(Calendar cal);
    void onCancel();
}
