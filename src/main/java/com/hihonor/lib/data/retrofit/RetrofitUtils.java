/*
 * Builds one Retrofit instance on first use. It uses the configured base URL, Gson conversion,
 * RxJava3 call adapters and the shared OkHttpClient from OkHttp3Utils.
 */
package com.hihonor.lib.data.retrofit;

import base.config.AppConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitUtils {

    public static final String API_SERVER;
    public static Retrofit sRetrofit;

    public static OkHttpClient sOkHttpClient;

    static {
        // The base URL is read once, when the class loads, so later config changes do not reach
        // API_SERVER.
        API_SERVER = AppConfig.getBaseUrl();
    }

    public static String getApiServer() {
        return API_SERVER;
    }

    /**
     * 通过单例模式返回Retrofit
     *
     * @return Retrofit的实例
     */
    public static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            // A client assigned to sOkHttpClient before the first getRetrofit call is used;
            // otherwise the shared OkHttp3Utils client is used.
            if (sOkHttpClient == null) {
                sOkHttpClient = OkHttp3Utils.getOkHttpClient();
            }
            // A slash is appended because Retrofit requires a base URL whose path ends in a slash.
            sRetrofit = new Retrofit.Builder()
                    //设置服务器路径
                    .baseUrl(API_SERVER + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    //设置okhttp
                    .client(sOkHttpClient)
                    .build();
        }
        return sRetrofit;
    }

}
