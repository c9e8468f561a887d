/*
 * Prepares a request and runs it through the call context instead of passing it further down the
 * chain. It adds a User-Agent header when the request lacks one, executes the request with the
 * stored WebSocket, and stamps the response with the wall-clock times taken just before and after
 * that execution.
 */
package app.evrovia.interceptor;

import app.evrovia.RequestBody2;
import app.evrovia.UserAgents;
import app.common.AppContextHolder;
import app.websocket.WebSocket;
import com.hihonor.framework.common.StringUtils;

import java.io.IOException;

public class BridgeInterceptor implements Interceptor2 {
    public WebSocket cookieJar;

    public BridgeInterceptor(WebSocket cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        // The cast requires the chain to be a RealInterceptorChain2, and any other Chain
        // implementation throws ClassCastException. The chain is not advanced here, so this step
        // produces the response itself.
        Response2 response = ((RealInterceptorChain2) chain).getCallContext().execute(withUserAgent(chain.request()), this.cookieJar);
        // A null response is returned as is, with no timing applied.
        if (response == null) {
            return null;
        }
        return response.newBuilder().startTime(currentTimeMillis).endTime(System.currentTimeMillis()).build();
    }

    // Adds a User-Agent header unless the request already carries one (case-insensitive).
    public Request2 withUserAgent(Request2 request) {
        boolean hasUserAgent = false;
        RequestBody2 headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            if (name != null && StringUtils.toLowerCase(name).equals("user-agent")) {
                hasUserAgent = true;
                break;
            }
        }
        return !hasUserAgent ? request.newBuilder().addHeader("User-Agent", UserAgents.getUserAgent(AppContextHolder.getContext())).build() : request;
    }
}
