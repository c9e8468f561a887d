/*
 * Builds an OkHttp client for one CallFactory configuration by deriving it from the shared
 * HttpClientManager client, and makes OkHttpCall instances on it. newBuilder keeps the shared
 * connection pool, dispatcher and event listener factory, so every derived client shares
 * connections and request limits.
 */
package app.connect.call;

import app.evrovia.interceptor.CallFactory;
import app.framework.network.core.client.rest.http.HttpCall;
import app.httpdns.client.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * OkHttp call factory
 *
 */
public class OkHttpCallFactory implements HttpCall.Factory {
  public OkHttpClient client;

  /**
   * Timeouts and the ping interval are read as milliseconds. The custom socket factory applies
   * only when both it and the trust manager are present; otherwise the base client's TLS setup
   * stays.
   */
  public OkHttpCallFactory(CallFactory callFactory) {
    OkHttpClient.Builder clientBuilder = HttpClientManager.getInstance()
        .getClient()
        .newBuilder()
        .hostnameVerifier(callFactory.getHostnameVerifier())
        .connectTimeout(callFactory.getConnectTimeout(), TimeUnit.MILLISECONDS)
        .readTimeout(callFactory.getReadTimeout(), TimeUnit.MILLISECONDS)
        .writeTimeout(callFactory.getWriteTimeout(), TimeUnit.MILLISECONDS)
        .pingInterval(callFactory.getPingInterval(), TimeUnit.MILLISECONDS)
        .dns(new DnsAdapter(callFactory.getDns()))
        .proxy(callFactory.getProxy());

    if (callFactory.getSslSocketFactory() != null && callFactory.getTrustManager() != null) {
      clientBuilder.sslSocketFactory(callFactory.getSslSocketFactory(), callFactory.getTrustManager());
    }
    client = clientBuilder.build();
  }

  @Override
  public HttpCall createCall() {
    return new OkHttpCall(client);
  }

  /**
   * OkHttp compares Dns instances when deciding whether a pooled connection can be reused. Because
   * equality and hash code delegate to the resolver, two adapters around equal resolvers can share
   * connections.
   */
  public static class DnsAdapter implements Dns {
    public DnsResolver resolver;

    public DnsAdapter(DnsResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof DnsAdapter && resolver.equals(((DnsAdapter)obj).resolver);
    }

    @Override
    public int hashCode() {
      return resolver.hashCode();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      return resolver.lookup(hostname);
    }
  }
}
