/*
 * Keeps a host together with a weakly held OkHttp connection, so the connection's health can be
 * checked later without keeping the connection alive.
 */
package app.net.connection;

import com.hihonor.framework.common.Logger;

import java.lang.ref.WeakReference;

import okhttp3.internal.connection.RealConnection;

public class ConnectionInfo {
  public static final String TAG = "ConnectionInfo";

  public String host;
  public WeakReference<RealConnection> connectionRef;

  public ConnectionInfo(String host, RealConnection connection) {
    this.host = host;
    this.connectionRef = new WeakReference<>(connection);
  }

  public String getHost() {
    return host;
  }

  /**
   * Returns false once the connection has been collected. Otherwise it returns isHealthy with
   * forCreate passed through, and logs the result together with the host.
   */
  public boolean checkHealthy(boolean forCreate) {
    RealConnection connection;
    if (connectionRef == null || (connection = connectionRef.get()) == null) {
      return false;
    }

    if (connection.isHealthy(forCreate)) {
      Logger.v(TAG, "the host is : %s,and the connection is healthy!", host);
      return true;
    } else {
      Logger.v(TAG, "the host is : %s,but the connection is unhealthy!", host);
      return false;
    }
  }
}
