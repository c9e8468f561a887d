/*
 * A plain holder whose getters and setters touch the public fields directly. The class itself ties
 * success to none of the other fields. An unset errorCode reads 0, and an unset errMsg or data
 * reads null.
 */
package com.hihonor.lib.data.api;

/**
 * Result of a blocking request made through HttpService: the success flag, the server's error
 * code and message when it failed, and the parsed payload of type T when it succeeded.
 */
public class HttpCallBean<T> implements Keep {
    public boolean success;
    public int errorCode;
    public String errMsg;
    public T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
