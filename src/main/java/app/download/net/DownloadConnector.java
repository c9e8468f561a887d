/*
 * Opens an HTTP connection for one download request and returns a ConnectResult that holds the
 * response or the failure. connect checks the client, the URL and the task, then runs a
 * ConnectTask on a one-off single-thread executor and waits for it with a bounded timeout.
 * ConnectTask builds the request with a Range header, the caller's headers and a trace_id log
 * entry. It then executes the request synchronously through the CallFactory that
 * OkHttpClientFactory produced.
 */
package app.download.net;

import com.hihonor.framework.common.ExecutorsUtils;

import app.download.DownloadConfig;
import app.download.DownloadException;
import app.download.TaskBean;
import app.download.slice.DownloadTask;
import calrolor.report.Logger2;
import app.download.util.StringUtils2;
import app.evrovia.interceptor.CallFactory;
import app.evrovia.interceptor.Call2;
import app.evrovia.interceptor.Request2;
import app.evrovia.interceptor.Response2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadConnector {
    /**
     * Built once in the constructor; connect returns null whenever it is null.
     */
    public CallFactory httpClient;
    public final static String LOG_TAG = "DownloadUtils";
    /**
     * Multiplies the connect timeout to give the longest wait in connect.
     */
    public static final int MAX_CONNECT_RETRIES= 2;

    public DownloadConnector(DownloadConfig config, CallFactory httpCallFactory) {
        httpClient = new OkHttpClientFactory(config, httpCallFactory).buildHttpClient();
    }

    public static CallFactory getHttpClient(DownloadConnector manager) {
        return manager.httpClient;
    }

    /**
     * Returns null for a missing client, an empty URL or a rejected submission, and throws
     * DownloadException when the task or its TaskBean is null. Otherwise it returns a
     * ConnectResult whose success flag tells whether the request ran.
     */
    public ConnectResult connect(DownloadTask downloadTask, DownloadRequest request) throws DownloadException {
        if (httpClient == null) {
            return null;
        }
        // 做一些URL检查，如果URL是假的，直接返回失败
        if (StringUtils2.isEmpty(request.url)) {
            return null;
        }
        TaskBean taskBean = null;
        if (downloadTask != null && (taskBean = downloadTask.getTaskBean()) != null) {
            // just skip
        } else {
            throw new DownloadException("task or taskBean is null");
        }

        // 放入线程中执行
        ExecutorService taskExecutor = ExecutorsUtils.newSingleThreadExecutor("Download_Task_Submit");
        Future<ConnectResult> future = null;
        // This instance is returned only when the wait fails. It then carries just the exception,
        // with no call or response, and success stays false.
        ConnectResult result = new ConnectResult();
        // 连接任务
        ConnectTask connectTask = new ConnectTask(request, taskBean);
        try {
            future = taskExecutor.submit(connectTask);
        } catch (RejectedExecutionException e) {
            Logger2.warn(LOG_TAG, "This Task has taskExecutor RejectedExecutionException!");
        }
        taskExecutor.shutdown();

        // 如果future为空，说明此次任务启动失败，直接返回NULL
        if (future == null) {
            Logger2.warn(LOG_TAG, "This Task ConnectResult future return null");
            return null;
        }

        // Waits up to the connect timeout times MAX_CONNECT_RETRIES, counted in milliseconds. With
        // a timeout of 20000 that is 40 seconds.
        try {
            result = future.get(httpClient.getConnectTimeout() * MAX_CONNECT_RETRIES, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker thread if it is still running the request.
            future.cancel(true);
            result.setException(new SocketTimeoutException("connect timeout"));
        } catch (Exception e) {
            future.cancel(true);
            result.setException(e);
        }
        return result;
    }

    /**
     * Inner, not static, so call() can reach the outer client through
     * getHttpClient(DownloadConnector.this).
     */
    public class ConnectTask implements Callable<ConnectResult> {
        public DownloadRequest request;
        public TaskBean task;

        public ConnectTask(DownloadRequest request, TaskBean task) {
            this.request = request;
            this.task = task;
        }

        @Override
        public ConnectResult call() {
            ConnectResult result = new ConnectResult();
            try {
                // 构造一个Call的Request请求
                Request2.RequestBuilder2 builder2 = new Request2.RequestBuilder2().url(request.url);
                // With rangeStart 100 and rangeEnd 199 the header is bytes=100-199. With
                // rangeStart 100 and rangeEnd -1 the second check gives bytes=100-. With both at
                // the default -1, range stays empty and no Range header is sent.
                String range = "";
                // 判断Offset是否有效，如果有效进行拼装：如:bytes=0-199
                if (request.rangeStart >= 0 && request.rangeEnd >= request.rangeStart) {
                    range = "bytes=" + request.rangeStart + "-" + request.rangeEnd;
                }

                if (request.rangeEnd == -1 && request.rangeStart >= 0) {
                    range = "bytes=" + request.rangeStart + "-";
                }
                if (!StringUtils2.isEmpty(range)) {
                    builder2.addHeader("Range", range);
                }
                if (request.headers != null && !request.headers.isEmpty()) {
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        builder2.addHeader(header.getKey(), header.getValue());
                    }
                }
                // 先判断taskBean是否有trace_id
                Map<String, String> uuidInfo = task.getLogInfo();

                // Makes sure a trace_id exists. A null map is replaced by a new map stored on the
                // TaskBean, while an existing map without the key is changed in place, so later
                // connects on the same task reuse the same id.
                if (uuidInfo == null) {
                    HashMap<String ,String> uuidMap = new HashMap<>();
                    Logger2.info(LOG_TAG, "use default uuid for linking");
                    uuidMap.put("trace_id", UUID.randomUUID().toString());
                    task.setLogInfo(uuidMap);
                } else if (uuidInfo.get("trace_id") == null) {
                    Logger2.info(LOG_TAG, "the loginfo isn't contain trance_id!");
                    uuidInfo.put("trace_id", UUID.randomUUID().toString());
                }

                builder2.logInfo(task.getLogInfo());
                // 开始连接
                CallFactory httpClient = getHttpClient(DownloadConnector.this);
                Call2 call = httpClient.newCall(builder2.build());

                result.setCall(call);
                // 同步请求，等待获得请求结果Response对象
                Response2 response  = call.execute();
                result.setSuccess(true);
                result.setResponse(response);
            } catch (IOException e) {
                result.setException(e);
            }
            return result;
        }
    }

    /**
     * Carrier that connect returns. Whichever path ran fills in success, exception, response and
     * call.
     */
    public static class ConnectResult {
        public boolean success = false;
        public Exception exception = null;
        public Response2 response = null;
        public Call2 call;

        public Exception getException() {
            return exception;
        }

        public Response2 getResponse() {
            return response;
        }

        public Call2 getCall() {
            return call;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setException(Exception exception) {
            this.exception = exception;
        }

        public void setResponse(Response2 response) {
            this.response = response;
        }

        public void setSuccess(boolean result) {
            this.success = result;
        }

        public void setCall(Call2 call) {
            this.call = call;
        }

    }

}
