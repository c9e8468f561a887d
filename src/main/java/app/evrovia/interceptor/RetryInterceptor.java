/*
 * Runs a request through the rest of the interceptor chain and repeats it after I/O failures. It
 * stops when the request succeeds, when the retries run out, or when cancellation is seen. Each
 * attempt gets a fresh call context from the client and notifies the chain's listener. The outcome
 * and elapsed time for the host are recorded through DnsUtils. The retry count and cancel state
 * live on the instance and are not reset here, so one instance serves one logical request.
 */
package app.evrovia.interceptor;

import app.common.AppContextHolder;
import app.download.error.ErrorCodes;
import app.evrovia.event.CallListener;
import app.evrovia.event.ConnectionMetrics;
import app.evrovia.event.SessionInfo;
import app.evrovia.interceptor.dns.DnsUtils;
import com.hihonor.cloudservice.framework.network.restclient.hnhttp.dns.DNManager;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.framework.common.Utils;

import java.io.IOException;

public class RetryInterceptor implements Interceptor2 {
    public static final String TAG = "RetryInterceptor";

    /**
     * Written by cancel() from another thread and read by the loop; volatile makes that write
     * visible to the loop.
     */
    public volatile boolean canceled;

    public int retryCount = 0;

    public CallContext call;
    /**
     * 如果配置的重试次数大于0且未用完，并且(客户端配置为连接失败可以重试或者网络可用)，则决定失败后重试
     */
    private boolean shouldRetry(Request2 request, CallFactory client) {
        // Example with a limit of 2: the failures seen at counts 0 and 1 pass and increment the
        // count. The third failure sees 2 < 2 as false and is rethrown, giving at most three
        // attempts.
        return request.getRetryTimeOnConnectionFailure() > 0
                && this.retryCount < request.getRetryTimeOnConnectionFailure()
                && (client.retryOnConnectionFailure() || NetworkUtil.isNetworkAvailable(AppContextHolder.getContext()));
    }

    private void applyDns( String host) {
        ConnectionMetrics metrics =getCall().getMetrics();
        if (null != metrics) {
            ConnectionMetrics.Info info = metrics.getInfo();
                if(info instanceof SessionInfo){
                ((SessionInfo) info).setName(DNManager.p().r(host));

            }
        }
    }

    /** 拦截方法的实现 */
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealInterceptorChain2 realChain = (RealInterceptorChain2) chain;
        CallListener listener = realChain.getConnection();

        CallFactory client = realChain.getClient();
        Request2 origRequest = chain.request();

        // 请求的域名
        String host = origRequest.getUrl().getHost();
        while (!isCanceled()) {
            // A new context is prepared on each pass so a failed context is not reused. It is
            // stored in the field so that cancel() can reach the attempt in flight.
            call = client.prepareCall(origRequest).getCallContext();
            long timeStart = Utils.getCurrentTime(true);
            try {
                // 通知监听器
                listener.connectionAcquired(origRequest, call);
                // call request on network
                Response2 response = realChain.proceedWith(origRequest, call);
                // end on net response
                listener.responseEnd(response);
                applyDns(host);
                DnsUtils.recordResult(timeStart, host, response.getCode());
                return response;

            } catch (IOException e) {
                applyDns(host);
                DnsUtils.recordResult(timeStart, host, e);
                listener.requestFailed(e);
                Logger.w(TAG,"intercept IOException, retry " + retryCount + "code = " + ErrorCodes.getErrorCode(e) , e);
                if (shouldRetry(origRequest, client)) {
                    retryCount++;
                } else {
                    throw e;
                }
            }
        }

        // Reached only when the loop condition sees cancellation, either before the first attempt
        // or between retries.
        throw new IOException("Canceled");
    }

    /**
     * 设置状态为取消请求
     */
    public void cancel() {
        canceled = true;
        // Reads the field once so the null check and the cancel act on the same context, even if
        // intercept replaces it at the same time.
        CallContext current = this.call;
        if(current != null) {
            current.cancel();
        }
    }

    public CallContext getCall() {
        return call;
    }

    public boolean isCanceled() {
        return canceled || (this.call != null && this.call.isCanceled());
    }
}
