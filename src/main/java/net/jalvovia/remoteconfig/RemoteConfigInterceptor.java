/*
 * Interceptor that acts when the remote config's enableConfig flag is true. It then rebuilds the
 * request with six timing and retry settings taken from the config and passes it down the chain.
 * Each setting falls back to the request's current value, so a missing or unreadable key leaves
 * that setting unchanged.
 */
package net.jalvovia.remoteconfig;

import com.hihonor.framework.common.Logger;

import app.evrovia.interceptor.Interceptor2;
import app.evrovia.interceptor.RealInterceptorChain2;
import app.evrovia.interceptor.Request2;
import app.evrovia.interceptor.Response2;
import app.connect.channel.ChannelInfo;

import java.io.IOException;

public class RemoteConfigInterceptor implements ChannelInfo {
    public static final String TAG = "RemoteConfigInterceptor";
    public RemoteConfigManager manager;

    public RemoteConfigInterceptor(RemoteConfigManager manager){
        this.manager = manager;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        RealInterceptorChain2 realChain = (RealInterceptorChain2) chain;
        Request2 request = realChain.request();
        // Any exception while reading or building keeps the original request, because request is
        // reassigned only after build() returns. The call still proceeds.
        try {
            // 是否综合开关
            if (manager.getBoolean(RemoteConfigKeys.ENABLE_CONFIG, false)) {
                Request2.Builder builder = request.newBuilder();

                // Example: the config {"enableConfig":true,"readTimeout":5000} yields a
                // readTimeout of 5000, while the other five settings keep the request's values.
                int readTimeout = manager.getInt(RemoteConfigKeys.READ_TIMEOUT, request.getReadTimeout());
                builder.readTimeout(readTimeout);

                int connectTimeout = manager.getInt(RemoteConfigKeys.CONNECT_TIMEOUT, request.getConnectTimeout());
                builder.connectTimeout(connectTimeout);

                int connectionAttemptDelay =
                        manager.getInt(
                                RemoteConfigKeys.CONNECTION_ATTEMPT_DELAY, request.getConnectionAttemptDelay());
                builder.connectionAttemptDelay(connectionAttemptDelay);

                int pingInterval = manager.getInt(RemoteConfigKeys.PING_INTERVAL, request.getPingInterval());
                builder.pingInterval(pingInterval);

                int retryTimes =
                        manager.getInt(
                                RemoteConfigKeys.RETRY_TIME_ON_CONNECTION_FAILURE,
                                request.getRetryTimeOnConnectionFailure());
                builder.retryTimeOnConnectionFailure(retryTimes);

                int writeTimeOut = manager.getInt(RemoteConfigKeys.WRITE_TIMEOUT, request.getWriteTimeout());
                builder.writeTimeout(writeTimeOut);

                request = builder.build();
            }
        } catch (IllegalArgumentException e) {
            Logger.w(TAG,"RemoteConfigInterceptor catch IllegalArgumentException", e);
        } catch (Exception e) {
            Logger.w(TAG, "RemoteConfigInterceptor catch unknownException", e);
        }
        // Runs outside the try, so an IOException from later interceptors is not caught here and
        // reaches the caller.
        return realChain.proceed(request);
    }

    @Override
    public String getLabel() {
        // The label is the class's simple name, "RemoteConfigInterceptor".
        return RemoteConfigInterceptor.class.getSimpleName();
    }
}
