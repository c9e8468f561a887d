/*
 * Defines a listener whose hook methods all do nothing, covering DNS lookup, connecting, secure
 * connect, request, response and failure of a call, so a subclass overrides only the hooks it
 * needs. NOOP_LISTENER is an instance that overrides nothing.
 */
package app.evrovia.event;

import app.evrovia.interceptor.Call2;
import app.evrovia.interceptor.CallContext;
import app.evrovia.interceptor.Request2;
import app.evrovia.interceptor.Response2;

import java.io.IOException;

public abstract class CallListener {
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;
    public static final CallListener NOOP_LISTENER = new CallListener() {
    };

    public static interface CallListenerFactory {
        public CallListener create(Call2 call);
    }

    /**
     * The returned factory ignores its Call2 argument and hands back the same listener object
     * every time, so any state kept in that listener is shared by all calls created through this
     * factory.
     */
    public static CallListenerFactory factoryFor(final CallListener listener) {
        return new CallListenerFactory() {
            @Override
            public CallListener create(Call2 call) {
                return listener;
            }
        };
    }

    public void callFailed(Exception exception) {
    }

    public void connectEnd() {
    }

    public void connectStart() {
    }

    public void connectionAcquired(Request2 request, CallContext callContext) {
    }

    public void dnsEnd(String domain) {
    }

    public void dnsStart(String domain) {
    }

    public void requestEnd() {
    }

    public void requestFailed(IOException exception) {
    }

    public void requestStart(Request2 request) {
    }

    public void responseEnd(Response2 response) {
    }

    public void responseStart(Response2 response) {
    }

    public void secureConnectStart() {
    }
}
