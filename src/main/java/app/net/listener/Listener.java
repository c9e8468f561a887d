/*
 * Base class for per-call callbacks, with empty defaults so subclasses override only the events
 * they need.
 */
package app.net.listener;

import app.evrovia.interceptor.CallContext;
import app.httpdns.model.CallEvent;

public abstract class Listener {
  /** Creates the listener for a call. */
  public interface Factory {
    Listener create(CallContext call);
  }

  public static final Listener NOOP = new Listener(){};
  /**
   * Every call gets this same listener instance, so it receives events from all those calls.
   */
  public static Listener.Factory wrap(final Listener listener) {
    return new Factory() {
      @Override
      public Listener create(CallContext call) {
        return listener;
      }
    };
  }

  public void onRequest(CallEvent callEvent) {}

  public void onError(Exception ex) {}

  public void onComplete() {}
}
