/*
 * Generic envelope pairing an int type and an int errorCode with a payload of type T; the ints
 * start at 0 and data at null until their setters run.
 */
package com.hihonor.heartstudykit.notify;

public class Notify<T> {

    public static final String TAG = "Notify";
    // error code
    public int errorCode;
    public int type;
    public T data;

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getType() {
        return type;
    }

    public void setData(T newData) {
        data = newData;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public void setType(int newType) {
        type = newType;
    }
}
