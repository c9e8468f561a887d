/*
 * Holds the fixed settings of an HTTP client, built once by HttpClientBuilder, and creates
 * RealCall objects that pass a request through a two-step interceptor chain over a transport call.
 * The transport factory is created lazily from these settings, and every RealCall asks for it in
 * its constructor, so the first call triggers its creation. Calls run either on the caller's
 * thread or on one executor shared by all instances.
 */
package app.evrovia.interceptor;

import app.connect.call.OkHttpCallFactory;
import app.evrovia.event.CallListener;
import app.framework.network.core.client.rest.http.HttpCall;
import app.httpdns.client.DnsResolver;

import com.hihonor.framework.common.ExecutorsUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The HTTP client of the network stack: its settings (timeouts in milliseconds, retry, DNS, TLS)
 * and the calls it makes. A call runs RetryInterceptor, then BridgeInterceptor, which sends the
 * request through the transport (OkHttp).
 */
public class CallFactory implements Call2.Factory {
    /**
     * 10000 ms, that is 10 seconds: the builder's default for the connect, read and write
     * timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Static, so the enqueued calls of every client share one pool.
     */
    private static final ExecutorService CALL_EXECUTOR = ExecutorsUtils.newCachedThreadPool("evrovia_call");

    private final int callTimeout;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int pingInterval;
    private final int maxFileSize;
    private final boolean retry;
    private final boolean followRedirects;
    private final DnsResolver dns;
    private final HostnameVerifier hostnameVerifier;
    private final Proxy proxy;
    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;
    private volatile HttpCall.Factory httpCallFactory;

    CallFactory(HttpClientBuilder builder) {
        this.callTimeout = builder.callTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.pingInterval = builder.pingInterval;
        this.maxFileSize = builder.maxFileSize;
        this.retry = builder.retry;
        this.followRedirects = builder.followRedirects;
        // A missing DNS resolver or hostname verifier is replaced here, so getDns and
        // getHostnameVerifier never return null; the proxy and TLS fields stay null when unset.
        this.dns = builder.dns == null ? new DnsResolver("", null) : builder.dns;
        this.hostnameVerifier = builder.hostnameVerifier == null ? OkHostnameVerifier.INSTANCE : builder.hostnameVerifier;
        this.proxy = builder.proxy;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public boolean retryOnConnectionFailure() {
        return retry;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public DnsResolver getDns() {
        return dns;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * The transport's call factory, built from these settings on first use.
     */
    public HttpCall.Factory getHttpCallFactory() {
        // Double-checked creation: the volatile field is read once into a local, the lock is taken
        // only while it is null, and the re-check inside the lock stops two racing threads from
        // building two factories.
        HttpCall.Factory factory = httpCallFactory;
        if (factory == null) {
            synchronized (this) {
                if (httpCallFactory == null) {
                    httpCallFactory = new OkHttpCallFactory(this);
                }
                factory = httpCallFactory;
            }
        }
        return factory;
    }

    @Override
    public RealCall newCall(Request2 request) {
        // Each call gets a new RealCall; prepareCall below builds the same kind of object.
        return new RealCall(this, request);
    }

    /**
     * A call whose context is a fresh attempt on the transport.
     */
    public RealCall prepareCall(Request2 request) {
        return new RealCall(this, request);
    }

    /**
     * A call of this client. execute runs it on the calling thread, enqueue on a worker thread.
     */
    public static class RealCall implements Call2 {
        private final CallFactory client;
        private final Request2 request;
        private final CallContext callContext;
        /**
         * Kept per call rather than per execute, so cancel can reach the same instance that
         * execute puts first in the chain.
         */
        private final RetryInterceptor retryInterceptor = new RetryInterceptor();
        /**
         * These fields are volatile so that enqueue's worker thread and a cancel from any thread
         * see writes made on other threads.
         */
        private volatile Callback2 callback;
        private volatile boolean executed;
        private volatile boolean canceled;

        RealCall(CallFactory client, Request2 request) {
            this.client = client;
            this.request = request;
            // The transport call is created here, not in execute, so constructing a RealCall
            // already builds the client's transport factory on first use.
            this.callContext = new CallContext(client.getHttpCallFactory().createCall());
        }

        public CallContext getCallContext() {
            return callContext;
        }

        @Override
        public Request2 request() {
            return request;
        }

        @Override
        public Response2 execute() throws IOException {
            // The check and the set happen under the lock, so two threads cannot both pass. The
            // second one gets IllegalStateException, which is thrown before the try, so the
            // listener does not hear of it.
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            // The callback is read once, so the same listener gets the outcome even if
            // setEventListener is called during the run.
            Callback2 listener = callback;
            try {
                // A cancel made before execute fails fast with IOException, which is reported
                // through onFailure.
                if (canceled) {
                    throw new IOException("Canceled");
                }
                List<Interceptor2> interceptors = new ArrayList<>();
                interceptors.add(retryInterceptor);
                interceptors.add(new BridgeInterceptor(null));
                // Index 0 starts at retryInterceptor; a fresh BridgeInterceptor is made on each
                // run, while the same callContext is passed in for the transport.
                RealInterceptorChain2 chain = new RealInterceptorChain2(client, request, interceptors,
                        CallListener.NOOP_LISTENER, 0, callContext);
                Response2 response = chain.proceed(request);
                if (listener != null) {
                    listener.onResponse(this, response);
                }
                return response;
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    listener.onFailure(this, e);
                }
                throw e;
            }
        }

        /**
         * Runs the call on a worker thread; the callback gets the response or the failure.
         */
        public void enqueue(final Callback2 responseCallback) {
            // The callback is stored before the task is submitted, so the worker's execute reads
            // it.
            setEventListener(responseCallback);
            CALL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If this call was already executed, the IllegalStateException lands here
                        // and no callback is made.
                        execute();
                    } catch (IOException | RuntimeException e) {
                        // already handed to the callback by execute
                    }
                }
            });
        }

        @Override
        public void setEventListener(Callback2 responseCallback) {
            this.callback = responseCallback;
        }

        @Override
        public void cancel() {
            canceled = true;
            retryInterceptor.cancel();
            callContext.cancel();
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            // Reflects only this call's flag, not a cancel made directly on the CallContext.
            return canceled;
        }

        @Override
        public RealCall clone() {
            // A clone starts fresh: not executed, not canceled, with no callback and with its own
            // transport call.
            return new RealCall(client, request);
        }
    }

    /**
     * Collects settings for build(). Unset call timeout, ping interval and file size stay 0;
     * connect, read and write default to DEFAULT_TIMEOUT, and retry and redirects default to true.
     */
    public static class HttpClientBuilder {
        int callTimeout;
        int connectTimeout = DEFAULT_TIMEOUT;
        int readTimeout = DEFAULT_TIMEOUT;
        int writeTimeout = DEFAULT_TIMEOUT;
        int pingInterval;
        int maxFileSize;
        boolean retry = true;
        boolean followRedirects = true;
        DnsResolver dns;
        HostnameVerifier hostnameVerifier;
        Proxy proxy;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;

        public HttpClientBuilder callTimeout(int millis) {
            this.callTimeout = millis;
            return this;
        }

        public HttpClientBuilder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public HttpClientBuilder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public HttpClientBuilder writeTimeout(int millis) {
            this.writeTimeout = millis;
            return this;
        }

        public HttpClientBuilder pingInterval(int millis) {
            this.pingInterval = millis;
            return this;
        }

        public HttpClientBuilder maxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public HttpClientBuilder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public HttpClientBuilder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public HttpClientBuilder dns(DnsResolver dns) {
            this.dns = dns;
            return this;
        }

        /**
         * The socket factory and the trust manager are always set together as a pair.
         */
        public HttpClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
            return this;
        }

        /**
         * Values are copied into the new CallFactory, so later changes to the builder do not
         * affect it.
         */
        public CallFactory build() {
            return new CallFactory(this);
        }
    }
}
