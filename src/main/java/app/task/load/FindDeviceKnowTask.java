/*
 * Pages through top knowledge items for one offering code. It reuses FindProblemKnowTask's page
 * size, page and keep-existing settings but calls findSelfTypeTopKnow. It is built without a lock
 * and with a fresh list, so every run loads, and it never saves a cache key.
 */
package app.task.load;

import android.app.Activity;
import android.util.Log;

import app.net.knowledge.BaseResponse;
import app.net.knowledge.KnowledgeClient;

import sdk.core.CoreManager;

import support.help.model.KnowledgeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FindDeviceKnowTask extends FindProblemKnowTask {
    public static final String TAG = "FindDeviceKnowTask";

    public String offeringCode;

    public FindDeviceKnowTask() {
    }

    public FindDeviceKnowTask(Activity activity, String offeringCode, Integer size, Boolean existing, Integer page) {
        // Passes null as the product category, so the parent's category field stays unset for this
        // task.
        super(activity, null, size, existing, page);
        this.offeringCode = offeringCode;
    }

    @Override
    public void load() {
        Map<String, Object> param = new HashMap<>();
        param.put("regionCode", CoreManager.countryCode);
        param.put("channel", CoreManager.channel);
        param.put("languageCode", CoreManager.languageCode);
        param.put("offeringCode", offeringCode);
        // Page and size are sent as given, without the parent's defaults of 1 and 7.
        param.put("curPage", getCurPage());
        param.put("pageSize", getPageSize());
        if (null != CoreManager.defaultLanguageCode && !CoreManager.defaultLanguageCode.isEmpty()) {
            param.put("defaultLanguageCode", CoreManager.defaultLanguageCode);
        }
        if (null != CoreManager.getUserId() && !CoreManager.getUserId().isEmpty()) {
            Call<BaseResponse<KnowledgeItem>> knowledge = KnowledgeClient
                    .getService(CoreManager.getUserId()).findSelfTypeTopKnow(param);
            try {
                BaseResponse<KnowledgeItem> response = knowledge.execute().body();
                // Recorded even when null, so getPageCount reflects this request.
                setPageResponse(response);
                if (null != response) {
                    List<KnowledgeItem> knowledgeItems = response.getList();
                    // With keepExisting true, a new page is appended to earlier pages. For
                    // example, 7 items followed by 7 more give 14.
                    if (!getKeepExisting()) {
                        clearResults();
                    }
                    if (null != knowledgeItems && knowledgeItems.size() != 0) {
                        Log.i(TAG, "findDeviceKnow request result size = " + knowledgeItems.size());
                        addResults(knowledgeItems);
                    } else {
                        Log.i(TAG, "findDeviceKnow request result is empty");
                    }
                } else {
                    // A null body drops the list, so the task returns null to bindData.
                    setResults(null);
                }
            } catch (Exception e) {
                Log.e(TAG, "net error msg: " + e.toString());
            }
        }
    }
}
