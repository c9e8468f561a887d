/*
 * Interceptor that registers this tracker's id with EvroViaManager while the request proceeds down
 * the chain. It removes the id when the chain returns or throws.
 */
package app.net.interceptor2;

import app.evrovia.interceptor.Interceptor2;
import app.evrovia.interceptor.Response2;
import app.connect.channel.ChannelInfo;
import evrovia.core.EvroViaManager;

import java.io.IOException;
import java.util.UUID;

public class RequestTracker implements ChannelInfo {
  public String callId = "unset";

  /**
   * Each tracker gets a fresh random UUID, so every call through the same tracker uses the same
   * id.
   */
  public RequestTracker() {
    this.callId = UUID.randomUUID().toString();
  }

  @Override
  public Response2 intercept(Interceptor2.Chain chain) throws IOException {
    // only I/O failures are reported as unsuccessful
    boolean isSuccessful = true;
    try {
      EvroViaManager.getInstance().addTraceId(callId, System.currentTimeMillis());
      Response2 response = chain.proceed(chain.request());
      return response;
    } catch (IOException e) {
      isSuccessful = false;
      throw e;
    } finally {
      // Runs on every exit path, so the id never stays registered.
      EvroViaManager.getInstance().removeTraceId(callId, isSuccessful);
    }
  }

  @Override
  public String getLabel() {
    return RequestTracker.class.getSimpleName();
  }
}
