/*
 * Process-wide singleton that caches one Retrofit per base URL, all built with Gson conversion and
 * one default OkHttp client created on first use. createService is the entry point the service
 * clients call: it fetches or builds the Retrofit for the URL and returns a proxy for the
 * interface.
 */
package app.net.client;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public volatile static RetrofitManager instance;

    public OkHttpClient httpClient = null;
    public ConcurrentHashMap<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();

    /**
     * create service, use default OkHttpClient
     * */
    public static <C> C createService(String baseUrl, Class<C> serviceType) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(baseUrl);
        return retrofit.create(serviceType);
    }

    /**
     * Built on the first cache miss and then reused by every later Retrofit, so all services share
     * its pool and dispatcher.
     */
    private OkHttpClient getHttpClient() {
        return httpClient == null ?
                httpClient = OkHttpClientBuilder.createDefaultClient():
                httpClient;
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit(String baseUrl) {
        // A null URL returns null, so createService would then throw a NullPointerException on
        // create.
        if (baseUrl == null) {
            return null;
        }
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // An empty URL skips baseUrl, and Retrofit's build then throws IllegalStateException
            // because a base URL is required.
            if (!baseUrl.isEmpty()) {
                builder.baseUrl(baseUrl);
            }
            retrofit = builder.client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitCache.put(baseUrl, retrofit);
        }

        return retrofit;
    }

}
