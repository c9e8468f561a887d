/*
 * A small value the manager returns from a call: a code and a message, both fixed once the object
 * is built.
 */
package app.download;

/**
 * Outcome of a manager call on a task: code 0 success, 1 failure, with a message.
 */
public class TaskResult {
    private final int code;
    private final String message;

    /**
     * The form with no arguments means success with an empty message.
     */
    public TaskResult() {
        this(0, "");
    }

    public TaskResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Used for logs; the message is printed as given, and a null message shows as "null".
        return "TaskResult{code=" + code + ", message=" + message + "}";
    }
}
