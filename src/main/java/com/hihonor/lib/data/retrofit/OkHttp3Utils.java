/*
 * Builds one shared OkHttpClient on first use and can cancel every call it has queued or running.
 * getOkHttpClient attaches HeaderInterceptor, timeouts and a disk cache, and records the host of
 * the configured base URL in sHost. cancelAll does nothing until that client exists.
 */
package com.hihonor.lib.data.retrofit;

import android.net.Uri;

import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;

import base.config.AppConfig;
import app.util2.Logger2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttp3Utils {

    public static final String TAG = "OkHttp3Utils";

    public static final long TIME_OUT = 10;
    public static final long CALL_TIME_OUT = 60;
    public static final long MAX_SIZE = 10;
    public static final long BYTE_COUNT = 1024;
    /**
     * Created when the class first loads, so BaseApplication must already have an instance by
     * then, or class loading fails.
     */
    public static File cacheDirectory = new File(
            BaseApplication.getInstance().getApplicationContext().getCacheDir().getAbsolutePath(),
            "nachepincache");
    /**
     * The cache limit is MAX_SIZE * BYTE_COUNT * BYTE_COUNT bytes: 10 * 1024 * 1024 = 10,485,760
     * bytes, which is 10 MiB.
     */
    public static Cache cache = new Cache(cacheDirectory, MAX_SIZE * BYTE_COUNT * BYTE_COUNT);
    public static OkHttpClient sOkHttpClient;

    public static String sHost;

    public static void cancelAll() {
        // A client that was never built has no calls to cancel.
        if (sOkHttpClient == null) {
            return;
        }
        //发送队列类
        Dispatcher dispatcher = sOkHttpClient.dispatcher();
        //等待队列
        List<Call> calls = dispatcher.queuedCalls();
        for (Call call : calls) {
            call.cancel();
        }
        //执行队列
        calls = dispatcher.runningCalls();
        for (Call call : calls) {
            call.cancel();
        }
        Logger2.info(TAG, "cancelAll");
    }

    /**
     * 使用单例模式获取OKHttpClient
     *
     * @return OKHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // The first call builds the client; later calls return the same instance. The connect,
        // write and read timeouts are 10 seconds each, and callTimeout limits a whole call to 60
        // seconds.
        if (sOkHttpClient == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Only the host part of the base URL is kept. It is set once, when the client is
            // built.
            sHost = Uri.parse(AppConfig.getBaseUrl()).getHost();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    //设置请求头拦截器，添加请求header
                    .addInterceptor(new HeaderInterceptor())
                    //设置全局超时时间，包含connect、read、write
                    .callTimeout(CALL_TIME_OUT, TimeUnit.SECONDS)
                    //设置连接服务器超时时间
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //设置上传参数(sink写数据)超时时间
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //设置获取服务器数据(source读数据)超时时间
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //设置okhttp本地缓存
                    .cache(cache);
            sOkHttpClient = builder.build();
        }
        return sOkHttpClient;
    }
}
