// Stand-in for the Honor account SDK (com.hihonor.honorid), not served by any registry here: the error
// the account tasks (app/login/task/*) and LoginUtils pass around; c() is its code, d() its message.
package com.hihonor.honorid.core.helper.handler;

public class ErrorStatus {
    private final int code;
    private final String message;

    public ErrorStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int c() {
        return code;
    }

    public String d() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorStatus{" + code + ", " + message + "}";
    }
}
