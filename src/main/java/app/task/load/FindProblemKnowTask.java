/*
 * Loads a page of problem knowledge items for a product category from the knowledge service. With
 * the lock constructor, it works on a shared list, clears it on each load and can be served from
 * the class-wide cache key. With the paging constructor, it has its own list and no lock, and it
 * may append pages. Only loads for the default CoreManager product category save the cache key.
 */
package app.task.load;

import android.app.Activity;
import android.util.Log;

import app.net.knowledge.BaseResponse;
import app.net.knowledge.KnowledgeClient;
import app.task.BaseLoadTask;

import sdk.core.CoreManager;

import support.help.model.KnowledgeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import retrofit2.Call;

public class FindProblemKnowTask extends BaseLoadTask<KnowledgeItem> {
    public static final String TAG = "FindProblemKnowTask";
    /**
     * Cache key shared by all instances and by FindDeviceKnowTask, which inherits checkKey and
     * saveCacheKey. It is guarded by the class monitor.
     */
    public static Integer lastHash;

    public Integer pageSize;

    public Boolean keepExisting;

    public Integer curPage;

    public String productCategoryCode;

    public FindProblemKnowTask() {
    }

    public FindProblemKnowTask(Activity activity, ReadWriteLock lock, List<KnowledgeItem> results) {
        super(activity, lock, results);
        // Null page and size make load fall back to page 1 and size 7.
        pageSize = null;
        keepExisting = false;
        curPage = null;
    }

    public FindProblemKnowTask(Activity activity, String productCategoryCode, Integer size, Boolean existing, Integer page) {
        super(activity, null, new ArrayList<>());
        this.productCategoryCode = productCategoryCode;
        this.pageSize = size;
        this.keepExisting = existing;
        this.curPage = page;
    }

    @Override
    public Boolean checkKey(Integer hash) {
        synchronized (FindProblemKnowTask.class) {
            return hash.equals(lastHash);
        }
    }

    @Override
    public void load() {
        Map<String, Object> param = new HashMap<>();
        param.put("countriesCode", CoreManager.countryCode);
        param.put("languageCode",CoreManager.languageCode);
        param.put("channel", CoreManager.channel);
        // A null or empty category means the CoreManager default category.
        param.put("productCategoryCode", (null == productCategoryCode || productCategoryCode.isEmpty()) ?
                CoreManager.productCategoryCode : productCategoryCode);
        param.put("sortType", "0");
        param.put("secretType", "10003");
        // Defaults are sent as the strings "1" and "7"; otherwise the Integer values are sent.
        param.put("curPage", (null == curPage) ? "1" : curPage);
        param.put("pageSize", null == pageSize ? "7" : pageSize);
        if (null != CoreManager.defaultLanguageCode && !CoreManager.defaultLanguageCode.isEmpty()) {
            param.put("defaultLanguageCode", CoreManager.defaultLanguageCode);
        }
        if (null != CoreManager.getUserId() && !CoreManager.getUserId().isEmpty()) {
            Call<BaseResponse<KnowledgeItem>> knowledge = KnowledgeClient
                    .getService(CoreManager.getUserId()).findProblemKnow(param);
            try {
                BaseResponse<KnowledgeItem> response = knowledge.execute().body();
                setPageResponse(response);
                if (null != response) {
                    List<KnowledgeItem> knowledgeItems = response.getList();
                    // Clearing happens only after a response arrives, so a failed request leaves
                    // the previous items in place.
                    if (!keepExisting) {
                        clearResults();
                    }

                    if (null != knowledgeItems && knowledgeItems.size() != 0) {
                        Log.i(TAG, "findProblemKnow request result size = " + knowledgeItems.size());
                        addResults(knowledgeItems);
                        // 只缓存默认产品分类的数据
                        if (CoreManager.productCategoryCode.equals(productCategoryCode) ||
                                null == productCategoryCode || productCategoryCode.isEmpty()) {
                            updateCacheKey(CoreManager.countryCode, CoreManager.languageCode,
                                    CoreManager.channel, CoreManager.productCategoryCode);
                        }
                    } else {
                        Log.i(TAG, "findProblemKnow request result is empty");
                    }
                } else {
                    // Replaces only this task's reference: a shared list passed in stays as it
                    // was, but null is returned to bindData.
                    setResults(null);
                }
            } catch (Exception e) {
                // Failures are only logged, and results keep their prior contents.
                Log.e("HomeActivity", "net error msg: " + e.toString());
            }
        }
    }

    @Override
    public void saveCacheKey(Integer hash) {
        synchronized (FindProblemKnowTask.class) {
            lastHash = hash;
        }
    }

    public Integer getCurPage() {
        return curPage;
    }

    public Boolean getKeepExisting() {
        return keepExisting;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }
}
