/*
 * Runs one keyword search against the search service and fills the inherited result list with the
 * returned hits. The constructors only store the keyword and the optional filters. load builds the
 * query map from those fields and the shared CoreManager channel and locale values, blocks on the
 * request, and replaces the results on success. checkKey accepts every key and saveCacheKey does
 * nothing, so the base class gets no cache key to act on.
 */
package support.search.task;

import android.app.Activity;
import android.util.Log;

import app.net.search.SearchClient;
import app.net.search.SearchResponse;
import app.task.BaseLoadTask;
import sdk.core.CoreManager;
import support.help.model.SearchHit;
import support.help.model.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SearchTask extends BaseLoadTask<SearchHit> {
    public String keyword;

    public String produceFeatures;

    public String productCode;

    public SearchTask(Activity activity, String keyword) {
        // Passes null and an empty list to the base class; load fills that list later.
        super(activity, null, new ArrayList<>());
        this.keyword = keyword;
    }

    public SearchTask(Activity activity, String keyword, String produceFeatures, String productCode) {
        this(activity, keyword);
        this.produceFeatures = produceFeatures;
        this.productCode = productCode;
    }

    @Override
    public Boolean checkKey(Integer integer) {
        return true;
    }

    @Override
    public void load() {
        // A null or empty keyword makes load a no-op and leaves any earlier results in place.
        if (this.keyword != null && !this.keyword.isEmpty()) {
            Map<String, Object> param = new HashMap<>();
            param.put("qAppName", "SupportSDK");
            param.put("release_channel", CoreManager.channel);
            param.put("applicable_region", CoreManager.countryCode);
            param.put("language", CoreManager.languageCode);
            // Always asks for the first page of 30 hits; nothing here requests later pages.
            param.put("pageNo", 1);
            param.put("pageSize", 30);
            param.put("q", this.keyword);
            // Each filter is sent only when non-empty, so an empty string is treated the same as
            // null.
            if (this.produceFeatures != null && !this.produceFeatures.isEmpty()) {
                param.put("produce_features", this.produceFeatures);
            }

            if (this.productCode != null && !this.productCode.isEmpty()) {
                param.put("applicable_product_code", this.productCode);
            }

            Call<SearchResponse> call = SearchClient.getService(CoreManager.searchBaseUrl).search(param);

            try {
                // execute is synchronous and blocks the calling thread until a response arrives or
                // an IOException is thrown.
                Response<SearchResponse> response = call.execute();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    SearchResponse searchResponse = (SearchResponse)response.body();
                    if (searchResponse != null) {
                        SearchResult result = searchResponse.getHits();
                        if (result != null) {
                            // Clearing first makes each successful search replace the previous
                            // hits instead of adding to them; a missing body or hits object keeps
                            // the old ones.
                            this.clearResults();
                            this.addResults(result.getHits());
                        }
                    }
                } else {
                    Log.e("SearchTask", "request fail : " + response.toString());
                }
            } catch (IOException e) {
                Log.e("CommentLogReportTask", "net error msg: " + e.toString());
            }

        }
    }

    @Override
    public void saveCacheKey(Integer cacheKey) {
    }
}
