/*
 * Listener for start and end timestamps with display text when a range changes or is confirmed,
 * plus view clicks.
 */
package listener.callback;

public interface SelectionListener {
    void onRangeConfirmed(long startTimestamp, long endTimestamp, String selectedText);
    
    void onRangeChanged(long startTimestamp, long endTimestamp, String selectedText);
    
    void onViewClicked(android.view.View view);
}
