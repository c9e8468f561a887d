/*
 * Builds one shared OkHttp client with the SSL socket factory and trust manager from network.ssl,
 * and posts batches of ReportData to a URL as a JSON array. The client lives in a static field set
 * by the constructor, so getInstance must run before sendReport, which otherwise drops the batch.
 * Sending is asynchronous: the list is serialized before the call is queued, and the outcome is
 * only logged.
 */
package calrolor.report;

import android.content.Context;
import android.util.Log;

import network.ssl.CertTrustManager;
import network.ssl.SslUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import report.data.ReportData;

import app.util2.JsonUtils;

public class OkHttpClientUtils {
    public static final String logTag = "DAP.OkHttpClientUtils";

    public Context context;

    public static OkHttpClient httpClient;
    
    /**
     * Holds the wrapper; the client itself is the static httpClient.
     */
    public static volatile OkHttpClientUtils instance;

    public OkHttpClientUtils(Context context) {
        this.context = context;
        // If any of these exceptions is thrown, httpClient keeps its previous value (null on a
        // first attempt), and getInstance builds again on its next call.
        try {
            httpClient = new OkHttpClient.Builder()
                    // 设置SSL证书校验
                    .sslSocketFactory(
                            SslUtils.getSslSocketFactory(context),
                            new CertTrustManager(context))
                    .hostnameVerifier(SslUtils.hostnameVerifier).build();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking. instance is volatile, so no thread sees a half-built object. Only
     * the context of the caller whose construction built the client is kept; a failed build is
     * retried on the next call.
     */
    public static OkHttpClientUtils getInstance(Context context) {
        if (instance == null || httpClient == null) {
            synchronized (OkHttpClientUtils.class) {
                if (instance == null || httpClient == null) {
                    instance = new OkHttpClientUtils(context);
                }
            }
        }
        return instance;
    }

    public static void sendReport(List<ReportData> reportJsonList, String url) {
        // An empty url, an empty list or a missing client returns before anything is serialized.
        if (url == null || url.length() == 0) {
            Logger2.warn(logTag, "url isEmpty, do not report.");
            return;
        }
        if (reportJsonList == null || reportJsonList.isEmpty()) {
            Logger2.warn(logTag, "report: body is empty, do not report.");
            return;
        }
        if (httpClient == null) {
            Logger2.warn(logTag, "httpClient is null, do not report.");
            return;
        }
        String jsonParams;
        try {
            // Serializing here, before enqueue, lets the caller clear the list as soon as this
            // method returns. A serialization failure drops the batch without a log.
            jsonParams = JsonUtils.toJson(reportJsonList);
            Logger2.debug(logTag, "report: " + jsonParams);
        } catch (Exception e) {
            return;
        }
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), jsonParams))
                .build();
        // enqueue runs the request on OkHttp's dispatcher threads and returns at once. A failed
        // request is logged and not retried.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, "onFailure: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    Logger2.debug(logTag, "onResponse : " + response.toString());
                    try {
                        // Closing releases the connection; the body is never read.
                        response.close();
                    } catch (Exception e) {
                        Log.e(logTag, "close response error", e);
                    }
                } else {
                    Logger2.warn(logTag, "response is null");
                }
            }
        });
    }

}
