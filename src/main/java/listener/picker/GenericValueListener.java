/*
 * Picker callback that receives each changed value of type T.
 */
package listener.picker;

public interface GenericValueListener<T> {
    void onValueChanged(T newItem);
}
