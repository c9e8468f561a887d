/*
 * Builds one shared OkHttpClient lazily and rebuilds it after any change to the interceptor list
 * or the dispatcher: both setters drop the cached client, so the next getClient applies the
 * change. All three methods are synchronized on the class, so concurrent callers never build two
 * clients at once. Calls already started keep the client they were made with.
 */
package com.hihonor.membercard.okhttp;

import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;

import membercard.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The member card SDK's HTTP client. Interceptors and a dispatcher given by the host app apply to
 * the client built after they were set; results reach the handle's listener on the main thread.
 */
public class McClient {
    public static final int TIME_OUT = 30;

    /**
     * Interceptors are applied in the order they were added; adding the same one twice runs it
     * twice.
     */
    public static final List<Interceptor> interceptors = new ArrayList<>();

    public static Dispatcher dispatcher;

    public static OkHttpClient client;

    public static synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
    }

    public static synchronized void setDispatcher(Dispatcher newDispatcher) {
        dispatcher = newDispatcher;
        client = null;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Connect, read and write each time out after 30 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (dispatcher != null) {
                builder.dispatcher(dispatcher);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Sends the request asynchronously.
     */
    public static Call post(Request request, DisposeDataHandle handle) {
        Call call = getClient().newCall(request);
        call.enqueue(new ResponseCallback(handle));
        // The Call is returned so the caller can cancel it.
        return call;
    }
}
