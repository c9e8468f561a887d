/*
 * Provides the knowledge API through RetrofitManager: a single static KnowledgeService proxy plus
 * an interface of five POST endpoints. Each endpoint takes a raw Map as its JSON body and returns
 * a BaseResponse envelope whose list type depends on the call.
 */
package app.net.knowledge;

import support.help.model.CategoryBean;
import support.help.model.KnowledgeItem;
import app.net.client.RetrofitManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Keeps one KnowledgeService, recreated when the base URL changes.
 * */
public class KnowledgeClient {
    public static KnowledgeService service;
    public static String cachedBaseUrl;

    /**
     * synchronized keeps the check and replacement atomic. cachedBaseUrl is set only after
     * createService succeeds, so it is non-null whenever service is non-null. Switching URLs back
     * reuses RetrofitManager's cached Retrofit but makes a new proxy.
     */
    public static synchronized KnowledgeService getService(String baseUrl) {
        if (service == null || !cachedBaseUrl.equals(baseUrl)) {
            service = RetrofitManager.createService(baseUrl, KnowledgeService.class);
            cachedBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * KnowledgeService interface define.
     * use: KnowledgeClient.getService(baseUrl).findCategory(map);
     * */
    public interface KnowledgeService {
        /**
         * The paths are relative, so the base URL must end with a slash, which Retrofit enforces.
         */
        @POST("findCategory")
        Call<BaseResponse<CategoryBean>> findCategory(@Body Map map);

        // 创建知识浏览日志
        @POST("createKnowBrowseLog")
        Call<BaseResponse<Object>> createKnowBrowseLog(@Body Map map);

        // 创建知识评论日志
        @POST("createKnowCommentLog")
        Call<BaseResponse<Object>> createKnowCommentLog(@Body Map map);

        // 查找问题相关知识
        @POST("findProblemKnow")
        Call<BaseResponse<KnowledgeItem>> findProblemKnow(@Body Map map);

        // 查找本机型热点知识
        @POST("findSelfTypeTopKnow")
        Call<BaseResponse<KnowledgeItem>> findSelfTypeTopKnow(@Body Map map);
    }
}
