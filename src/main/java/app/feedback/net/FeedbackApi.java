package app.feedback.net;

import app.net.client.RetrofitManager;
import sdk.upload.model.PatchInfo;
import sdk.upload.model.UploadBatch;
import sdk.upload.model.UploadRecord;
import support.help.model.FeedbackRequest;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 反馈接口定义
 */
public class FeedbackApi
{
    /**
     * Cached service and the base URL it was built for. Both change together, and only inside
     * getService.
     */
    public static FeedbackService service;

    public static String baseUrl;

    /**
     * Returns the cached service. It is rebuilt when none exists yet or when a different URL is
     * passed, and the new service then serves every later caller.
     */
    public static synchronized FeedbackService getService(String serviceUrl)
    {
        // Short-circuit order matters: baseUrl is still null on the first call and is only read
        // once service exists.
        if (null == service || !baseUrl.equals(serviceUrl))
        {
            service = RetrofitManager.createService(serviceUrl, FeedbackService.class);
            baseUrl = serviceUrl;
        }
        return service;
    }

    /**
     * Retrofit service definition. Each method returns a Call for the caller to run. The
     * annotation, not the parameter name, decides the header sent: the udid parameters go out as
     * X-HN-UAT.
     */
    public interface FeedbackService
    {
        /**
         * 获取客户端配置参数
         *
         * @param uat 用户accessToken
         * @param appCode 应用ID
         * @param version 版本号
         * @param countryCode 国家码
         * @return 返回结果
         */
        @GET("/config")
        Call<BaseResp<Map>> getConfig(
                @Header("X-HN-AUTH") String uat,
                @Header("X-HN-APP-CODE") String appCode,
                @Query("version") Integer version,
                @Query("countryCode") String countryCode);

        /**
         * 获取日志上传结果列表
         *
         * @param appCode 应用ID
         * @param uat 用户accessToken
         * @param uid 用户ID
         * @return 返回结果
         */
        @GET("/feedback/log")
        Call<BaseResp<List<UploadRecord>>> getLogs(
                @Header("X-HN-APP-CODE") String appCode,
                @Header("X-HN-UAT") String uat,
                @Header("X-HN-UID") String uid);

        /**
         * 清空所有上传记录
         *
         * @param uat 用户accessToken
         * @param appCode 应用ID
         * @param udid 设备udid
         * @param uid 用户ID
         * @return 返回结果
         */
        @DELETE("/feedback/log")
        Call<BaseResp<Object>> deleteLog(
                @Header("X-HN-AUTH") String uat,
                @Header("X-HN-APP-CODE") String appCode,
                @Header("X-HN-UAT") String udid,
                @Header("X-HN-UID") String uid);

        /**
         * 创建上传日志
         *
         * @param uat 用户accessToken
         * @param appCode 应用ID
         * @param udid 设备udid
         * @param uid 用户ID
         * @param patchInfo 上传信息
         * @return 返回结果
         */
        @POST("/feedback/log/create")
        Call<BaseResp<UploadBatch>> createLog(
                @Header("X-HN-AUTH") String uat,
                @Header("X-HN-APP-CODE") String appCode,
                @Header("X-HN-UAT") String udid,
                @Header("X-HN-UID") String uid,
                @Body PatchInfo patchInfo);

        /**
         * 上传日志文件请求结果回调
         *
         * @param appCode 应用ID
         * @param udid 设备udid
         * @param uid 用户ID
         * @param fileUniqueFlag 日志文件唯一标识
         * @return 返回结果
         */
        @PUT("/feedback/log/succ")
        Call<BaseResp<Object>> uploadLog(
                @Header("X-HN-APP-CODE") String appCode,
                @Header("X-HN-UAT") String udid,
                @Header("X-HN-UID") String uid,
                @Query("fileUniqueFlag") String fileUniqueFlag);

        /**
         * 删除一条上传记录
         *
         * @param uat 用户accessToken
         * @param appCode 应用ID
         * @param udid 设备udid
         * @param uid 用户ID
         * @param uniqueFlag 上传记录ID
         * @return 返回结果
         */
        @DELETE("/feedback/log/{serial}")
        Call<BaseResp<Object>> deleteLogBySerial(
                @Header("X-HN-AUTH") String uat,
                @Header("X-HN-APP-CODE") String appCode,
                @Header("X-HN-UAT") String udid,
                @Header("X-HN-UID") String uid,
                @Path("serial") long uniqueFlag);

        /**
         * 创建用户反馈记录
         *
         * @param uat 用户accessToken
         * @param appCode 应用ID
         * @param infos 需要反馈的信息
         * @return 返回结果
         */
        @POST("/feedback/issues")
        Call<BaseResp<Integer>> submitIssues(
                @Header("X-HN-AUTH") String uat,
                @Header("X-HN-APP-CODE") String appCode,
                @Body List<FeedbackRequest> infos);
    }
}
