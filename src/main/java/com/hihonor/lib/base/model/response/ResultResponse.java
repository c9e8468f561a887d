/*
 * A plain generic holder with direct getters and setters. Any field missing from the reply stays
 * at its default, so data is null and code is 0.
 */
package com.hihonor.lib.base.model.response;

/**
 * A server reply parsed as a whole: the result code, its message and the payload of type T.
 * Gson fills the fields by name.
 */
public class ResultResponse<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
