/*
 * Argument-less callback that TaskCompleter.dispose runs and then clears.
 */
package tasks.stream;

public interface Action2 {
    void run();
}
