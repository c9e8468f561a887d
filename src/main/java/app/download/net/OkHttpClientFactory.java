/*
 * Produces the CallFactory that DownloadConnector uses. It first initializes the shared NetClient
 * with the app context and HttpClientManager with the config's max slices and max redirects. It
 * then returns the caller-supplied factory if there is one; otherwise it builds a new client from
 * the config's timeouts and maximum file size.
 */
package app.download.net;

import app.common.AppContextHolder;
import app.download.DownloadConfig;
import calrolor.report.Logger2;
import app.evrovia.interceptor.CallFactory;
import app.evrovia.interceptor.NetClient;
import app.connect.call.HttpClientManager;

import java.util.concurrent.TimeUnit;

public class OkHttpClientFactory {
    public static final String TAG = "OKHttpManager";
    public static final int MILLIS_PER_SECOND = 1000;
    public DownloadConfig config;
    public CallFactory httpClient;

    public OkHttpClientFactory(DownloadConfig config, CallFactory httpCallFactory) {
        this.config = config;
        this.httpClient = httpCallFactory;
    }

    public CallFactory buildHttpClient() {
        NetClient netClient2 = NetClient.getInstance();
        netClient2.init(AppContextHolder.getContext());
        // These initializations run on every build, including when the supplied factory is
        // returned just below.
        HttpClientManager.init(config.getMaxSlices(),config.getMaxRedirects(),TimeUnit.MINUTES);
        if (httpClient != null) {
            Logger2.info(TAG,"the global param has set,and the httpClient is perfect!");
            return httpClient;
        }
        CallFactory.HttpClientBuilder httpClientBuilder = new CallFactory.HttpClientBuilder();
        // Config values are in seconds and the builder takes milliseconds. 20 becomes 20000. The
        // config has no call timeout, so a whole download is bounded only by connect and read.
        httpClientBuilder.callTimeout(0);
        httpClientBuilder.connectTimeout(config.getConnectTimeout() * MILLIS_PER_SECOND);
        httpClientBuilder.readTimeout(config.getReadTimeout() * MILLIS_PER_SECOND);
        httpClientBuilder.writeTimeout(0);
        // The cast narrows the config's long limit to int.
        httpClientBuilder.maxFileSize((int) config.getMaxFileSize());
        return httpClientBuilder.build();
    }

}
