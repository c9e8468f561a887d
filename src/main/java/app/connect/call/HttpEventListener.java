/*
 * Records per-call network timing and connection details from OkHttp's event callbacks into a
 * MetricsCollector and logs each step. Every OkHttp call gets its own listener from the shared
 * ListenerFactory, which also lets code holding the Call look up that listener and its metrics
 * later. Each callback marks both an elapsed timing and a clock timing. It then logs the elapsed
 * value relative to the call start. Connect callbacks and connectionAcquired also record the
 * protocol and the attempted and successful IPs. connectionAcquired keeps a ConnectionInfo for
 * later health checks.
 */
package app.connect.call;

import android.os.SystemClock;

import app.net.connection.ConnectionInfo;
import app.evrovia.event.ConnectionMetrics;

import com.hihonor.cloudservice.framework.network.restclient.hnhttp.dns.DNManager;
import com.hihonor.framework.common.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

public class HttpEventListener extends EventListener {
  public static final String TAG = "HttpEventListener";

  /**
   * Unique per listener within the process; it is drawn from callIdCounter, which starts at 1.
   */
  public long callId;
  /**
   * Set from SystemClock.elapsedRealtime in callStart and zero until then, so log lines written
   * before callStart show unadjusted values.
   */
  public long callStartTime;
  /**
   * Counts connectStart events for this call; the value before each increment is stored as the
   * retry count.
   */
  public int connectCount = 0;
  public MetricsCollector metrics;
  /**
   * Set in connectionAcquired and null until a connection is acquired.
   */
  public ConnectionInfo connectionInfo;

  public static AtomicLong callIdCounter  = new AtomicLong(1);
  public static ListenerFactory factory = new ListenerFactory();

  public static ListenerFactory getFactory() {
    return factory;
  }

  public HttpEventListener() {
    // getAndIncrement is atomic, so listeners created concurrently still get distinct ids.
    callId = callIdCounter.getAndIncrement();
    metrics = new MetricsCollector();
  }

  /**
   * Skips a null address and an unresolved one, whose getAddress is null. With isInetAddress true,
   * the host address is stored as the success IP. Otherwise it is appended to the list of
   * attempted connect IPs.
   */
  private void recordAddress(InetSocketAddress address, boolean isInetAddress) {
    if (address == null) {
      return;
    }
    InetAddress inetAddress = address.getAddress();
    if (inetAddress == null) {
      return;
    }
    if (isInetAddress) {
      metrics.getNetworkInfo().setSuccessIp(inetAddress.getHostAddress());
    } else {
      metrics.getNetworkInfo().addConnectIp(inetAddress.getHostAddress());
    }
  }

  /**
   * The logged figure is the given value minus callStartTime; for example, 1250 with a start of
   * 1000 logs 250.
   */
  private void logElapsed(String method, long elapsedTime) {
    Logger.v(TAG, "callId = %d / %s : ElapsedTime = %d", callId, method, elapsedTime - callStartTime);
  }

  public ConnectionInfo getConnectionInfo() {
    return connectionInfo;
  }

  @Override
  public void callEnd(Call call) {
    super.callEnd(call);
    metrics.getElapsedTiming().markCallEnd();
    metrics.getClockTiming().markCallEnd();
    long elapsedTime = (metrics.getElapsedTiming().getCallEndTime());
    logElapsed("callEnd", elapsedTime);
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    super.callFailed(call, ioe);
    // The exception is stored before the end marks, so a failed call carries both its cause and
    // its end time.
    metrics.setException(ioe);
    metrics.getElapsedTiming().markCallEnd();
    metrics.getClockTiming().markCallEnd();
    long elapsedTime = (metrics.getElapsedTiming().getCallEndTime());
    logElapsed("callFailed", elapsedTime);
  }

  @Override
  public void callStart(Call call) {
    super.callStart(call);
    metrics.getElapsedTiming().markCallStart();
    metrics.getClockTiming().markCallStart();
    metrics.setUrl(call.request().url().toString());

    // Taken after the start marks, so every later log line is relative to this point.
    callStartTime = SystemClock.elapsedRealtime();

    long elapsedTime = (metrics.getElapsedTiming().getCallStartTime());
    logElapsed("callStart", elapsedTime);
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress,
                         Proxy proxy, @Nullable Protocol protocol) {
    super.connectEnd(call, inetSocketAddress, proxy, protocol);

    Logger.v(TAG, "connectEnd = " + inetSocketAddress);
    if (protocol != null) {
      metrics.getNetworkInfo().setProtocol(protocol.toString());
    }
    // The address that just finished connecting becomes the success IP; it was already added to
    // the attempted IPs in connectStart.
    recordAddress(inetSocketAddress, true);
    metrics.getElapsedTiming().markConnectEnd();
    metrics.getClockTiming().markConnectEnd();
    long elapsedTime = (metrics.getElapsedTiming().getConnectEndTime());
    logElapsed("connectEnd", elapsedTime);
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                            Proxy proxy, @Nullable Protocol protocol,
                            IOException ioe) {
    super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    if (protocol != null) {
      metrics.getNetworkInfo().setProtocol(protocol.toString());
    }
    // A failed attempt still marks connect end, but its address is not recorded as the success IP.
    metrics.getElapsedTiming().markConnectEnd();
    metrics.getClockTiming().markConnectEnd();

    long elapsedTime = (metrics.getElapsedTiming().getConnectEndTime());
    logElapsed("connectFailed", elapsedTime);
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress,
                           Proxy proxy) {
    super.connectStart(call, inetSocketAddress, proxy);
    // Post-increment, so the first attempt records 0 and a second route attempt records 1.
    metrics.getNetworkInfo().setConnectRetryCount(connectCount++);
    recordAddress(inetSocketAddress, false);

    // Only the first connect attempt marks the start, so after retries the connect phase spans
    // from the earliest attempt.
    if (metrics.getElapsedTiming().getConnectStartTime() == 0) {
      metrics.getElapsedTiming().markConnectStart();
      metrics.getClockTiming().markConnectStart();
    }

    long elapsedTime = (metrics.getElapsedTiming().getConnectStartTime());
    logElapsed("connectStart", elapsedTime);
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    super.connectionAcquired(call, connection);
    Logger.v(TAG, "connectionAcquired = " + connection);

    // The route and protocol are read from OkHttp's RealConnection, which this cast relies on
    // receiving.
    RealConnection realConnection = (RealConnection) connection;
    metrics.getElapsedTiming().markConnectionAcquired();
    metrics.getClockTiming().markConnectionAcquired();

    long elapsedTime = (metrics.getElapsedTiming().getConnectionAcquiredTime());
    logElapsed("connectionAcquired", elapsedTime);
    if (realConnection != null) {
      // ConnectionInfo holds the connection weakly, so keeping it here does not keep a pooled
      // connection alive.
      connectionInfo = new ConnectionInfo(metrics.getHost(), realConnection);

      Route route = realConnection.route();
      Protocol protocol = realConnection.protocol();
      if (protocol != null) {
        metrics.getNetworkInfo().setProtocol(protocol.toString());
      }
      // Recording the route address here also covers pooled connections that are reused, for which
      // OkHttp fires no connectStart or connectEnd.
      if(route != null) {
        recordAddress(route.socketAddress(), true);
      }
    }
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    super.connectionReleased(call, connection);
    metrics.getElapsedTiming().markConnectionReleased();
    metrics.getClockTiming().markConnectionReleased();

    long elapsedTime = (metrics.getElapsedTiming().getConnectionReleasedTime());
    logElapsed("connectionReleased", elapsedTime);
  }

  public ConnectionMetrics getMetrics() {
    return metrics;
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    super.dnsEnd(call, domainName, inetAddressList);
    metrics.getElapsedTiming().markDnsEnd();
    metrics.getClockTiming().markDnsEnd();
    // The string returned by DNManager for the request host is stored as the DNS type once
    // resolution ends.
    String dnsMethod = DNManager.p().l(metrics.getHost());
    metrics.getNetworkInfo().setDnsType(dnsMethod);

    long elapsedTime = (metrics.getElapsedTiming().getDnsEndTime());
    logElapsed("dnsEnd", elapsedTime);
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    super.dnsStart(call, domainName);
    metrics.getElapsedTiming().markDnsStart();
    metrics.getClockTiming().markDnsStart();

    long elapsedTime = (metrics.getElapsedTiming().getDnsStartTime());
    logElapsed("dnsStart", elapsedTime);
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    super.requestBodyEnd(call, byteCount);
    metrics.getNetworkInfo().setRequestByteCount(byteCount);
    metrics.getElapsedTiming().markRequestBodyEnd();
    metrics.getClockTiming().markRequestBodyEnd();

    long elapsedTime = (metrics.getElapsedTiming().getRequestBodyEndTime());
    logElapsed("requestBodyEnd", elapsedTime);

  }

  @Override
  public void requestBodyStart(Call call) {
    super.requestBodyStart(call);
    metrics.getElapsedTiming().markRequestBodyStart();
    metrics.getClockTiming().markRequestBodyStart();

    long elapsedTime = (metrics.getElapsedTiming().getRequestBodyStartTime());
    logElapsed("requestBodyStart", elapsedTime);
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    super.requestHeadersEnd(call, request);
    metrics.getElapsedTiming().markRequestHeadersEnd();
    metrics.getClockTiming().markRequestHeadersEnd();

    long elapsedTime = (metrics.getElapsedTiming().getRequestHeadersEndTime());
    logElapsed("requestHeadersEnd", elapsedTime);
  }

  @Override
  public void requestHeadersStart(Call call) {
    super.requestHeadersStart(call);
    metrics.getElapsedTiming().markRequestHeadersStart();
    metrics.getClockTiming().markRequestHeadersStart();

    long elapsedTime = (metrics.getElapsedTiming().getRequestHeadersStartTime());
    logElapsed("requestHeadersStart", elapsedTime);
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    super.responseBodyEnd(call, byteCount);
    metrics.getElapsedTiming().markResponseBodyEnd();
    metrics.getClockTiming().markResponseBodyEnd();

    long elapsedTime = (metrics.getElapsedTiming().getResponseBodyEndTime());
    logElapsed("responseBodyEnd", elapsedTime);
  }

  @Override
  public void responseBodyStart(Call call) {
    super.responseBodyStart(call);
    metrics.getElapsedTiming().markResponseBodyStart();
    metrics.getClockTiming().markResponseBodyStart();

    long elapsedTime = (metrics.getElapsedTiming().getResponseBodyStartTime());
    logElapsed("responseBodyStart", elapsedTime);
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    super.responseHeadersEnd(call, response);
    metrics.getElapsedTiming().markResponseHeadersEnd();
    // The elapsed TTFB copies the mark set on the line above, so markResponseHeadersEnd must run
    // first. The clock TTFB uses the response's received-at wall-clock milliseconds instead.
    metrics.getElapsedTiming().setTtfb(metrics.getElapsedTiming().getResponseHeadersEndTime());
    metrics.getClockTiming().setTtfb(response.receivedResponseAtMillis());
    metrics.getClockTiming().markResponseHeadersEnd();

    long elapsedTime = (metrics.getElapsedTiming().getResponseHeadersEndTime());
    logElapsed("responseHeadersEnd", elapsedTime);

  }

  @Override
  public void responseHeadersStart(Call call) {
    super.responseHeadersStart(call);
    metrics.getElapsedTiming().markResponseHeadersStart();
    metrics.getClockTiming().markResponseHeadersStart();

    long elapsedTime = (metrics.getElapsedTiming().getResponseHeadersStartTime());
    logElapsed("responseHeadersStart", elapsedTime);

  }

  @Override
  public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
    super.secureConnectEnd(call, handshake);
    metrics.getElapsedTiming().markSecureConnectEnd();
    metrics.getClockTiming().markSecureConnectEnd();

    long elapsedTime = (metrics.getElapsedTiming().getSecureConnectEndTime());
    logElapsed("secureConnectEnd", elapsedTime);
  }

  @Override
  public void secureConnectStart(Call call) {
    super.secureConnectStart(call);
    metrics.getElapsedTiming().markSecureConnectStart();
    metrics.getClockTiming().markSecureConnectStart();

    long elapsedTime = (metrics.getElapsedTiming().getSecureConnectStartTime());
    logElapsed("secureConnectStart", elapsedTime);
  }

  /**
   * Creates one listener per call and remembers it, so callers holding a Call can fetch its
   * metrics later. Keys and values are both weak, so the map keeps neither the call nor the
   * listener alive, and an entry disappears once its call is collected.
   */
  public static class ListenerFactory implements EventListener.Factory {

    public final Object lock = new Object();
    public WeakHashMap<Call, WeakReference<HttpEventListener>> listeners = new WeakHashMap<>();

    @Override
    public HttpEventListener create(Call call) {
      HttpEventListener listener = new HttpEventListener();
      // WeakHashMap is not thread-safe, so every map access goes through lock.
      synchronized (lock) {
        listeners.put(call, new WeakReference<>(listener));
      }
      return listener;
    }

    /**
     * Returns null if the call was not created through this factory or if its listener has already
     * been collected.
     */
    public HttpEventListener getListener(Call call) {
      WeakReference<HttpEventListener> listenerRef;
      HttpEventListener eventListener = null;
      synchronized (lock) {
        listenerRef = listeners.get(call);
      }
      if (listenerRef != null) {
        eventListener = listenerRef.get();
      }
      return eventListener;
    }
  }
}
