/*
 * Supplies a FileUploadService tied to the most recent non-empty base URL, rebuilding it through
 * RetrofitManager when the URL changes. uploadFile sends a PUT to the URL given per call, with
 * caller-built headers and a raw body, and discards the response body.
 */
package app.net.upload;

import app.net.client.RetrofitManager;
import app.time.StringUtils2;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public class FileUploader {
    public static String baseUrl = "";
    public static FileUploadService service;

    public static synchronized FileUploadService getService(String baseUrl) {
        // Null or empty URLs return null, so callers must check before uploading.
        if (StringUtils2.isEmpty(baseUrl)) {
            return null;
        }

        if (service == null || !FileUploader.baseUrl.equals(baseUrl)) {
            FileUploader.baseUrl = baseUrl;
            service = RetrofitManager.createService(FileUploader.baseUrl, FileUploadService.class);
        }
        return service;
    }

    public interface FileUploadService {
        @PUT
        Call<Void> uploadFile(
                @Url String reqApi,
                @HeaderMap Map<String, Object> headers,
                @Body RequestBody body);
    }

}
