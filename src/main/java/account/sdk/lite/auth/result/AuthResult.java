/*
 * Plain mutable holder of an account flow's outcome, filled through setters and read through
 * getters. Its two code setters and two code getters all share the single errCode field.
 */
package account.sdk.lite.auth.result;

/**
 * Outcome of an account flow: whether it succeeded, its status code (200 on success, -100 when
 * the user cancels, else the error the account page reported) and a description of the error.
 */
public class AuthResult {
    public boolean success;

    /**
     * The status code; setCode and setResultCode both write it.
     */
    public int errCode;

    public String description;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return errCode;
    }

    public void setCode(int code) {
        this.errCode = code;
    }

    /**
     * Writes the same field as setCode, so whichever of the two runs last decides the code.
     */
    public void setResultCode(int resultCode) {
        this.errCode = resultCode;
    }

    /**
     * Returns the same value as getCode.
     */
    public int getStatusCode() {
        return errCode;
    }

    public String getErrorMessage() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + success + ", code=" + errCode
                + ", description=" + description + "}";
    }
}
