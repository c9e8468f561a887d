package app.net.search;

import app.net.client.RetrofitManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Keeps one SearchService, created with the first base URL given.
 * */
public class SearchClient {
    public static SearchService service;

    /**
     * Later calls get the first service even when a different baseUrl is passed.
     */
    public static synchronized SearchService getService(String baseUrl) {
        if (service == null) {
            service = RetrofitManager.createService(baseUrl, SearchService.class);
        }
        return service;
    }

    public interface SearchService {
        /**
         * search service
         * @param map request parameters
         * */
        @POST("search/v1.0")
        Call<SearchResponse> search(@Body Map map);
    }
}
