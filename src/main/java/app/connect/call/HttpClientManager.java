/*
 * Holds one process-wide OkHttpClient, built lazily with a shared dispatcher, connection pool and
 * event listener factory. init can set the pool sizing only before the first getInstance or init
 * call, and has no effect after that. getClient builds the client once from the instance's pool
 * settings. evictAllConnections clears that pool only if the client has already been built.
 */
package app.connect.call;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class HttpClientManager {
  public static HttpClientManager instance = null;

  public OkHttpClient client;

  public static final int MAX_REQUESTS = 200;

  public static final int MAX_REQUESTS_PER_HOST = 32;

  public static final int DEFAULT_MAX_IDLE_CONNECTIONS = 8;

  public static final int DEFAULT_KEEP_ALIVE_DURATION = 5;

  public static final TimeUnit DEFAULT_KEEP_ALIVE_UNIT = TimeUnit.MINUTES;

  public int maxIdleConnections = DEFAULT_MAX_IDLE_CONNECTIONS;

  public long keepAliveDuration;

  public TimeUnit keepAliveUnit;

  /**
   * Synchronized, so concurrent first callers share one instance built with the default pool
   * settings.
   */
  public static synchronized HttpClientManager getInstance() {
    if (instance == null) {
      instance = new HttpClientManager();
    }
    return instance;
  }

  /**
   * If an instance already exists, whether from here or from getInstance, the arguments are
   * ignored, so this must run before anything calls getInstance for them to apply.
   */
  public static synchronized void init(int maxIdleConnections, long keepAliveDuration, TimeUnit keepAliveUnit) {
    if (instance == null) {
      instance = new HttpClientManager(maxIdleConnections, keepAliveDuration, keepAliveUnit);
    }
  }

  public synchronized void evictAllConnections() {
    if (client != null) {
      client.connectionPool().evictAll();
    }
  }

  /**
   * The pool fields are read only on this first build, so changing them afterwards does not affect
   * the client. Protocols prefer HTTP/2 with HTTP/1.1 as the fallback.
   */
  public synchronized OkHttpClient getClient() {
    if (client == null) {
      Dispatcher dispatcher = new Dispatcher();
      // At most 200 calls run at once overall and 32 per host; further calls wait in the
      // dispatcher's queue.
      dispatcher.setMaxRequests(MAX_REQUESTS);
      dispatcher.setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);

      client = new OkHttpClient.Builder()
          .connectionPool(new ConnectionPool(maxIdleConnections, keepAliveDuration, keepAliveUnit))
          .dispatcher(dispatcher)
          .protocols(Util.immutableListOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
          .eventListenerFactory(HttpEventListener.getFactory())
          .build();
    }
    return client;
  }

  /**
   * Defaults keep up to 8 idle connections alive for 5 minutes each.
   */
  public HttpClientManager() {
    this(DEFAULT_MAX_IDLE_CONNECTIONS, DEFAULT_KEEP_ALIVE_DURATION, DEFAULT_KEEP_ALIVE_UNIT);
  }

  public HttpClientManager(int maxIdleConnections,
                            long keepAliveDuration,
                            TimeUnit keepAliveUnit) {
    this.maxIdleConnections = maxIdleConnections;
    this.keepAliveDuration = keepAliveDuration;
    this.keepAliveUnit = keepAliveUnit;
  }

  public long getKeepAliveDuration() {
    return keepAliveDuration;
  }

  public TimeUnit getKeepAliveUnit() {
    return keepAliveUnit;
  }

  public int getMaxIdleConnections() {
    return maxIdleConnections;
  }
}
