/*
 * Proceeds with the request, then inspects a successful, token-bearing response by reading its
 * body as JSON without consuming it. If the parsed code equals expectedCode and the logged-in
 * account has a non-empty access token, it closes that response and sends the request once more
 * with the X-HN-UAT header replaced. In every other case, including parse or charset failures, the
 * first response is returned unchanged.
 */
package app.net.interceptor;

import androidx.annotation.NonNull;

import app.AccountManager;
import app.feedback.net.BaseResp;
import app.time.StringUtils2;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Retries a request carrying an X-HN-UAT header with the current token
 * when the response body reports the expected code.
 */
public class ResponseTokenInterceptor implements Interceptor {
    /**
     * Compared with BaseResp.getCode(); OkHttpClientBuilder passes 21708.
     */
    public int expectedCode;

    /**
     * Taking Integer means a null argument throws NullPointerException on unboxing.
     */
    public ResponseTokenInterceptor(Integer expectedCode) {
        this.expectedCode = expectedCode;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Requests without a non-empty X-HN-UAT header are never inspected, so calls without a
        // token pass straight through.
        if (response == null || response.body() == null || !response.isSuccessful() ||
                StringUtils2.isEmpty(request.header("X-HN-UAT"))) {
            return response;
        }
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        // Buffers the whole body in memory; reading from a clone of the buffer below leaves those
        // bytes for the downstream consumer.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer();

        // The platform default applies only when there is no content type; a content type without
        // a charset falls back to UTF-8.
        Charset charset = Charset.defaultCharset();
        String bodyString;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(StandardCharsets.UTF_8);
            } catch (UnsupportedCharsetException e) {
                return response;
            }
        }

        bodyString = buffer.clone().readString(charset);
        Gson gson = new Gson();
        BaseResp baseResp;
        try {
            baseResp = gson.fromJson(bodyString, BaseResp.class);
        } catch (JsonParseException e) {
            return response;
        }
        if (baseResp != null) {
            // A null code never matches, and the account is fetched twice, here and on the next
            // line.
            if (Integer.valueOf(expectedCode).equals(baseResp.getCode()) && AccountManager.getAccount() != null) {
                String token = AccountManager.getAccount().getAccessToken();
                if (!StringUtils2.isEmpty(token)) {
                    Request mRequest = request.newBuilder()
                            .removeHeader("X-HN-UAT")
                            .addHeader("X-HN-UAT", token)
                            .build();
                    // Closing frees the first response's connection before the retry; the retried
                    // response is returned without another check, so at most one retry happens.
                    response.close();
                    response = chain.proceed(mRequest);
                }
            }
        }
        return response;
    }
}
