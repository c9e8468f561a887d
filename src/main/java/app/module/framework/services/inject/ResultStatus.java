/*
 * Immutable pair of a success flag and a value. resolveStatus builds it with null on success and
 * with the reason text on failure.
 */
package app.module.framework.services.inject;

/**
 * Outcome of checking a launch: on failure, result holds what the started module is handed
 * instead (the reason as text).
 */
public class ResultStatus {
    public final boolean success;
    public final Object result;

    public ResultStatus(boolean success, Object result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
