/*
 * Runs a list of interceptors in order, one chain object per position. Calling proceed builds a
 * chain for the next index and passes it to the interceptor at the current index. When that
 * interceptor calls proceed on the chain it was given, the next interceptor runs. The client, the
 * list and the listener pass along unchanged, while each step may supply a new request and call
 * context.
 */
package app.evrovia.interceptor;

import app.evrovia.event.CallListener;

import java.io.IOException;
import java.util.List;

public class RealInterceptorChain2 implements Interceptor2.Chain {

    /**
     * This is the index of the interceptor that proceed on this chain will run.
     */
    public final int index;
    public CallFactory client;
    public Request2 request;
    public List<Interceptor2> interceptors;
    public CallListener connection;
    public CallContext callContext;


    /**
     * Constructor of RealInterceptorChain2.
     *
     * @param request A user request.
     * interceptors A list of interceptor.
     * index The position of interceptor.
     * callContext Call context.
     */
    public RealInterceptorChain2(CallFactory client, Request2 request, List<Interceptor2> interceptors,
                                 CallListener cycleListener, int index, CallContext callContext) {
        this.client = client;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.connection = cycleListener;
        this.callContext = callContext;
    }

    /**
     * proceed keeps this chain's call context and only swaps the request.
     */
    @Override
    public Response2 proceed(Request2 request) throws IOException {
        return proceedWith(request, callContext);
    }

    public CallFactory getClient() {
        return client;
    }

    public CallListener getConnection() {
        return connection;
    }

    public CallContext getCallContext() {
        return callContext;
    }


    public Response2 proceedWith(Request2 request, CallContext callContext) throws IOException {
        // Reaching the end of the list means the last interceptor called proceed instead of
        // returning a response. With three interceptors, proceed on the index 3 chain throws here.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        }

        // The new request and context go only to the next chain, and this chain's own fields stay
        // unchanged.
        RealInterceptorChain2 next = new RealInterceptorChain2(client, request, this.interceptors, connection,
                this.index + 1, callContext);
        Interceptor2 current = this.interceptors.get(this.index);

        Response2 response = current.intercept(next);
        // A null response fails right away with an error naming the interceptor that returned it.
        if (response == null) {
            throw new NullPointerException("interceptor " + current + " returned null");
        } else {
            return response;
        }
    }

    @Override
    public Request2 request() {
        return this.request;
    }
}
