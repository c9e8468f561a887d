/*
 * Single no-argument callback that picker code invokes when an action is done.
 */
package listener.picker;

public interface DoneListener {
    void onDone();
}
