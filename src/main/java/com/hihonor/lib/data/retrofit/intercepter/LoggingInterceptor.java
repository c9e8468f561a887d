/*
 * Logs each request's URL, body and headers and passes the same request on. It then logs the
 * response URL and up to 1 MiB of the response body, and returns the original response.
 */
package com.hihonor.lib.data.retrofit.intercepter;

import app.util2.Logger2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 日志拦截器，用于打印请求响应日志
 */
public class LoggingInterceptor implements Interceptor {

    public static final String TAG = "http";
    public static final long BYTE_COUNT = 1024;

    /**
     * Writes the body into an in-memory buffer and logs it as UTF-8. An IOException is logged and
     * not rethrown, so the request still proceeds.
     */
    private void printlnBody(RequestBody requestBody) {
        // GET等请求没有请求体
        if (requestBody == null) {
            return;
        }
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            Logger2.info(TAG, "请求参数：|" + buffer.readString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger2.info(TAG, "IOException");
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger2.debug(TAG, "===LoggingInterceptor===发送==requestUrl=" + request.url());
        printlnBody(request.body());
        long time1 = System.currentTimeMillis();

        HttpUrl rUrl = request.url();
        Connection rCon = chain.connection();
        Headers rHeaders = request.headers();
        Logger2.debug(TAG, "===LoggingInterceptor===发送==requestUrl=" + rUrl);
        Logger2.debug(TAG, "===LoggingInterceptor===发送==requestHeaders=" + rHeaders);
        long time2 = System.currentTimeMillis();
        // The request passed on is the same one that was logged, unmodified.
        Response response = chain.proceed(chain.request());

        // peekBody copies at most 1024 * 1024 = 1,048,576 bytes without consuming the original
        // body, so the caller can still read the returned response in full.
        ResponseBody responseBody = response.peekBody(BYTE_COUNT * BYTE_COUNT);
        HttpUrl responseUrl = response.request().url();
        Headers headers = response.headers();
        Logger2.debug(TAG, "=====LoggingInterceptor===接收==responseUrl=" + responseUrl);
        Logger2.debug(TAG, "=====LoggingInterceptor===接收==content=" + responseBody.string());

        return response;
    }
}
