/*
 * Loads the help category list for the current CoreManager locale and product from the knowledge
 * service into a list shared under a lock. A successful non-empty fetch records a class-wide cache
 * key, so later tasks with the same country, language, channel and product code reuse the list
 * instead of requesting it again.
 */
package app.task.load;

import android.app.Activity;
import android.util.Log;

import app.net.knowledge.BaseResponse;
import app.net.knowledge.KnowledgeClient;
import app.task.BaseLoadTask;

import sdk.core.CoreManager;

import support.help.model.CategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import retrofit2.Call;

public class FindCategoryTask extends BaseLoadTask<CategoryBean> {
    public static final String TAG = "FindCategoryTask";

    /**
     * Last saved cache key, shared by all instances and guarded by the class monitor.
     */
    public static Integer lastHash;

    public FindCategoryTask() {
    }

    public FindCategoryTask(Activity activity, ReadWriteLock lock, List<CategoryBean> results) {
        super(activity, lock, results);
    }

    @Override
    public Boolean checkKey(Integer hash) {
        synchronized (FindCategoryTask.class) {
            return hash.equals(lastHash);
        }
    }

    @Override
    public void load() {
        Map<String, Object> param = new HashMap<>();
        param.put("countriesCode", CoreManager.countryCode);
        param.put("languageCode", CoreManager.languageCode);
        param.put("channel", CoreManager.channel);
        param.put("productCategoryCode", CoreManager.productCategoryCode);
        if (null != CoreManager.defaultLanguageCode && !CoreManager.defaultLanguageCode.isEmpty()) {
            param.put("defaultLanguageCode", CoreManager.defaultLanguageCode);
        }
        // Nothing is requested without a user id, which leaves results unchanged.
        if (null != CoreManager.getUserId() && !CoreManager.getUserId().isEmpty()) {
            Call<BaseResponse<CategoryBean>> categoryCall = KnowledgeClient.getService(CoreManager.getUserId()).findCategory(param);
            try {
                // Blocking call, run on the AsyncTask worker thread. body is null for unsuccessful
                // HTTP responses.
                BaseResponse<CategoryBean> response = categoryCall.execute().body();
                if (null != response) {
                    List<CategoryBean> categories = response.getList();
                    // Any non-null response replaces the old list, even an empty one, but only a
                    // non-empty one refreshes the cache key.
                    clearResults();
                    if (null != categories && categories.size() != 0) {
                        Log.i(TAG, "findCategory request result size = " + categories.size());
                        addResults(categories);
                        updateCacheKey(CoreManager.countryCode, CoreManager.languageCode, CoreManager.channel, CoreManager.productCategoryCode);
                    } else {
                        Log.i(TAG, "findCategory request result is empty");
                    }
                }
            } catch (Exception e) {
                // Network or parse failures are only logged, and results keep whatever they held
                // before.
                Log.e("HomeActivity", "net error msg: " + e.toString());
            }
        }
    }

    @Override
    public void saveCacheKey(Integer hash) {
        synchronized (FindCategoryTask.class) {
            lastHash = hash;
        }
    }
}
