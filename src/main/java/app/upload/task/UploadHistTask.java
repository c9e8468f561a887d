/*
 * Fetches the current user's log upload history from the feedback server and passes the records to
 * BaseLoadTask through setResults. The user info is captured once in the constructor, and load()
 * checks it for a non-blank access token and user id before making one blocking call. A missing
 * value, a null body or an IOException ends load() with a log line and no results set.
 */
package app.upload.task;

import android.app.Activity;
import android.util.Log;

import app.AccountManager;
import app.feedback.net.BaseResp;
import app.feedback.net.FeedbackApi;
import app.task.BaseLoadTask;
import app.time.StringUtils2;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import sdk.upload.model.UploadRecord;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 查询上传服务的调用任务
 */
public class UploadHistTask extends BaseLoadTask<UploadRecord> {
    // 日志tag
    public static final String TAG = "UploadHistTask";

    /**
     * appCode
     */
    public String appCode;

    /**
     * 用户信息
     */
    public UserInfoSource userInfo;

    /**
     * 保存用户信息，启动异步任务
     *
     * @param appCode  appcode
     * @param activity 维护的activity
     * @param dataList 保存所有数据的列表
     */
    public UploadHistTask(String appCode, Activity activity, List<UploadRecord> dataList) {
        super(activity, null, dataList);
        // Sent as given; this query uses no app key and builds no signature.
        this.appCode = appCode;
        //获取用户信息
        this.userInfo = AccountManager.getUserInfo();
    }


    @Override
    public Boolean checkKey(Integer integer) {
        // No key check is done for this task, so every key passes.
        return true;
    }

    @Override
    public void load() {
        // The service is built before the user checks, using the current CoreManager.serverUrl.
        FeedbackApi.FeedbackService service = FeedbackApi.getService(CoreManager.serverUrl);


        // userInfo是否正确
        boolean userInfoIsValid = false;
        String accessToken = null;
        String userId = null;

        // The nested checks stop at the first missing piece, leaving the later locals null for the
        // log below.
        if (userInfo != null) {
            accessToken = userInfo.getAccessToken2();
            // isBlank rejects empty and whitespace-only values.
            if (!StringUtils2.isBlank(accessToken)) {
                userId = userInfo.getUserId();
                if (!StringUtils2.isBlank(userId)) {
                    userInfoIsValid = true;
                }
            }
        }

        if (!userInfoIsValid) {
            Log.e(TAG, "userInfo error : \n userInfo is null ? " + (userInfo == null)
                    + "\naccessToken is empty: " + StringUtils2.isBlank(accessToken)
                    + "\nuserid is empty : " + StringUtils2.isBlank(userId) + "\n");
            return;
        }
        // The request carries only the app code, access token and user id.
        Call<BaseResp<List<UploadRecord>>> call = service.getLogs(appCode, accessToken, userId);
        try {
            Response<BaseResp<List<UploadRecord>>> result = call.execute();
            // The body is read without checking the HTTP status; Retrofit gives a null body for
            // error responses, which leads to the branch logging the status code and error body.
            BaseResp<List<UploadRecord>> body = result.body();

            if (body != null) {
                List<UploadRecord> records = body.getData();
                // getData may be null; it is passed to setResults as is, and the log counts it as
                // 0 records.
                setResults(records);
                Log.i(TAG, "query upload history successfully. total " + ((records == null) ? 0 : records.size()));
            } else {
                Log.i(TAG, "query upload history fail. body is null. result code is :" + result.code()
                        + ". error body is :" + result.errorBody());
            }
        } catch (IOException e) {
            Log.e(TAG, "get upload history fail " + e.getMessage());
        }
    }

    /**
     * Nothing is cached for this task, so the key is ignored.
     */
    @Override
    public void saveCacheKey(Integer integer) {

    }
}
