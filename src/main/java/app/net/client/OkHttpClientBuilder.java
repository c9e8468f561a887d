/*
 * Builds OkHttp clients with fixed pooling, keep-alive pings, retry on connection failure, a
 * raised dispatcher limit, TLS 1.2 with a trust manager built from CoreManager.appContext, and
 * strict hostname checks. createDefaultClient passes its timeouts to createClientWithHeaders,
 * which wraps a fixed-header interceptor and hands it to createClient; createClientWithInterceptor
 * passes the caller's interceptor to createClient instead. Every client gets the given interceptor
 * first and then a ResponseTokenInterceptor for code 21708. TLS setup failures are only logged,
 * and the client is still built, keeping the builder's own default socket factory.
 */
package app.net.client;

import android.util.Log;

import sdk.core.CoreManager;
import app.net.interceptor.ResponseTokenInterceptor;

import com.hihonor.framework.common.SecureSSLSocketFactory;
import com.hihonor.framework.common.SecureX509TrustManager;
import com.hihonor.framework.common.StrictHostnameVerifier;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class OkHttpClientBuilder {
    public static final String TAG = "OkHttpClientBuilder";
    /**
     * Passed to Dispatcher.setMaxRequests, so it caps concurrently running asynchronous calls for
     * the whole client.
     */
    public final static int MAX_REQUESTS = 64;                 // okhttp dispatcher queue
    public final static int CONNECT_TIMEOUT = 20;              // Unit:seconds
    public final static int READ_TIMEOUT = 30;

    public final static int PING_INTERVAL = 59;                // 设置责连接的心跳间隔
    public final static int MAX_IDLE_CONNECTIONS = 8;
    public final static int KEEP_ALIVE_MINUTES = 5;            // Unit:minutes

    public final static int MAX_RETRY_COUNT = 3;               // 失败重试次数

    /**
     * Connects within 20 seconds and allows 30 seconds for reads and writes, and adds the fixed
     * headers below.
     */
    public static OkHttpClient createDefaultClient() {
        return createClientWithHeaders(CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    public static OkHttpClient createClientWithHeaders(int connectTimeout, int readTimeout) {
        // addHeader appends rather than replaces, so a request that already has one of these
        // headers ends up carrying both values.
        Interceptor extraHeaderInterceptor = new Interceptor() {
            @NotNull
            @Override
            public Response intercept(@NotNull Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request requestWithHeaders = originalRequest.newBuilder()
                        .addHeader("X-HW-ID", "YOUR_APP_ID")
                        .addHeader("X-HW-APPKEY", "YOUR_APP_KEY")
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .build();
                return chain.proceed(requestWithHeaders);
            }
        };
        return createClient(connectTimeout, readTimeout, extraHeaderInterceptor);
    }

    /**
     * create OkHttpClient with timeout
     * @param connectTimeout: Unit:seconds
     * @param readTimeout: Unit:seconds
     * @param interceptor: extra request interceptor
     * */
    public static OkHttpClient createClient(int connectTimeout, int readTimeout, Interceptor interceptor) {
        // A fresh builder per call means each returned client owns its own ConnectionPool and
        // Dispatcher; nothing is shared between clients made here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        // The write timeout reuses readTimeout, so createClient(20, 30, i) gives 30 seconds for
        // both reads and writes.
        builder.writeTimeout(readTimeout, TimeUnit.SECONDS);
        // Keeps at most 8 idle connections, each dropped after 5 minutes unused.
        builder.connectionPool(new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_MINUTES, TimeUnit.MINUTES));
        //设置责连接的心跳间隔
        builder.pingInterval(PING_INTERVAL, TimeUnit.SECONDS);
        //失败重试
        builder.retryOnConnectionFailure(true);
        //add interceptor
        builder.addInterceptor(interceptor);
        //返回的token拦截器, 返回码为21708时用新token重试请求
        Interceptor tokenInterceptor = new ResponseTokenInterceptor(21708);
        // Application interceptors run in the order added, so the token interceptor sees requests
        // that already carry the caller's headers, and its retry keeps them because it rebuilds
        // from that request.
        builder.addInterceptor(tokenInterceptor);
        //增加同时执行任务数
        Dispatcher dispatcher = new Dispatcher();
        // Only the total limit is raised; the per-host limit stays at the Dispatcher default.
        dispatcher.setMaxRequests(MAX_REQUESTS);
        builder.dispatcher(dispatcher);
        //添加证书验证信任列表
        X509TrustManager x509TrustManager;
        SSLContext sslContext = null;
        // Stays empty when loading the trust manager fails, and the context below is still
        // initialised with this empty array.
        TrustManager[] trustManagers = new TrustManager[]{};
        try {
            x509TrustManager = getTrustManager();
            // A second trust manager instance is built again for sslSocketFactory, so the two
            // loads can succeed or fail independently.
            trustManagers = new TrustManager[]{x509TrustManager};
        } catch (IOException e) {
            Log.e(TAG, "rootcas.bks file not find. " + e.getMessage());
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "obtain TLSv1.2 instance fail. " + e.getMessage());
        }
        if (sslContext != null) {
            try {
                sslContext.init(null, trustManagers, new SecureRandom());
            } catch (KeyManagementException e) {
                Log.e(TAG, "sslContext init fail. " + e.getMessage());
            }
        }

        // OkHttp needs the X509TrustManager alongside the factory; if loading it fails here,
        // sslSocketFactory is never set and the platform default stays in use.
        if (sslContext != null) {
            try {
                builder.sslSocketFactory(sslContext.getSocketFactory(), getTrustManager());
            } catch (IOException e) {
                Log.e(TAG, "rootcas.bks file not find. " + e.getMessage());
            } catch (GeneralSecurityException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        //添加主机名检查
        StrictHostnameVerifier hostnameVerifier = new StrictHostnameVerifier();
        builder.hostnameVerifier(hostnameVerifier);
        return builder.build();
    }

    /**
     * Same 20/30 second timeouts as the default client, but with the caller's interceptor in place
     * of the fixed-header one.
     */
    public static OkHttpClient createClientWithInterceptor(Interceptor interceptor) {
        return createClient(CONNECT_TIMEOUT, READ_TIMEOUT, interceptor);
    }

    /**
     * Returns SecureSSLSocketFactory.getInstance for the app context; createClient does not use it
     * and makes its factory from an SSLContext instead.
     */
    public static SSLSocketFactory getSecureSocketFactory() throws IOException, GeneralSecurityException, IllegalAccessException {
        return SecureSSLSocketFactory.getInstance(CoreManager.appContext);
    }

    /**
     * Each call constructs a new trust manager from the app context and can throw I/O or security
     * errors while doing so.
     */
    public static X509TrustManager getTrustManager() throws IOException, GeneralSecurityException {
        return new SecureX509TrustManager(CoreManager.appContext);
    }
}
