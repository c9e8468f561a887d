package com.hihonor.heartstudykit.service;

import androidx.annotation.Keep;

import app.util2.JsonUtils;

import java.util.List;

/**
 * Service response wrapper
 */
@Keep
public class Response<T> {
    public static final String TAG = "Response";

    /**
     * result operate code
     */
    public int errorCode;

    /**
     * is operate success
     */
    public boolean success;

    /**
     * result data
     */
    public T data;

    /**
     * build Class
     *
     * @param jsonStr json string
     * @param tClass T
     * @param <T> T
     * @return Response<T>
     */
    public static <T> Response<T> jsonToBeanResponse(String jsonStr, Class<T> tClass) {
        // Returns null for a null jsonStr. If parsing fails, it returns whatever Response was
        // built so far, often with data null and success false.
        return ResponseHelper.jsonToBeanResponse2(jsonStr, tClass);
    }

    /**
     * build Response
     *
     * @param jsonStr jsonStr
     * @return Response
     */
    public static Response jsonToResponse(String jsonStr) {
        // Unlike the typed builders, this has no null check and gives data no target class.
        return JsonUtils.fromJson(jsonStr, Response.class);
    }

    /**
     * build list
     *
     * @param jsonStr json string
     * @param tClass T
     * @param <T> T
     * @return Response<List<T>>
     */
    public static <T> Response<List<T>> jsonToListResponse(String jsonStr, Class<T> tClass) {
        return ResponseHelper.jsonToListResponse2(jsonStr, tClass);
    }

    /**
     * build integer list
     *
     * @param jsonStr json string
     * @return Response<List<Integer>>
     */
    public static Response<List<Integer>> jsonToIntegerListResponse(String jsonStr) {
        // jsonToListResponse2 repeats this check, so a null input gives null either way.
        if (jsonStr == null) {
            return null;
        }
        // An integer array is handled by the simple-type path first, so Integer.class is used only
        // when that path yields nothing.
        return jsonToListResponse(jsonStr, Integer.class);
    }

    /**
     * get Response data
     *
     * @return T data
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * getErrorCode Response
     *
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * setErrorCode
     *
     * @param errorCode errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * judge is success
     *
     * @return boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Response setSuccess
     *
     * @param success success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
