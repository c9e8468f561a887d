// Stand-in for the Huawei push/base SDK (com.huawei.hms), not served by any registry here: the checked
// exception HmsInstanceId.getToken throws (caught in dralenor/util/PushTokenHelper).
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
