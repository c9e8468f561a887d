package listener.picker;

/**
 * Reports positions, not the timestamps used by SelectionListener.
 */
public interface RangeListener {

    /**
     * Called when the range selection changes.
     *
     * @param start selected start position.
     * @param end   selected end position.
     */
    void onRangeSelected(int start, int end);
}
