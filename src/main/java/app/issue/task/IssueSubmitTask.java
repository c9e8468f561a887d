/*
 * Submits a list of feedback issues to the support server as one signed request. It runs as a
 * BaseLoadTask whose load() does the work and hands the response to the base class through
 * setResults. load() needs CoreManager.appInfo for the app code and key behind the signature, a
 * non-empty issue list and a non-blank CoreManager.serverUrl; without any of these it stops after
 * a log line. Only a successful HTTP response produces a result, so failures leave results unset.
 */
package app.issue.task;

import android.app.Activity;
import android.util.Log;

import app.feedback.net.BaseResp;
import app.feedback.net.FeedbackApi;
import app.task.BaseLoadTask;
import app.time.StringUtils2;
import support.help.model.AppInfo;
import support.help.model.FeedbackRequest;
import support.utils.SignUtils;
import sdk.core.CoreManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 问题提交任务
 */
public class IssueSubmitTask extends BaseLoadTask<BaseResp> {
    public static final String TAG = "IssueSubmitTask";

    /**
     * Sent whole as the request body; only its first element is inspected, and only for logging.
     */
    public List<FeedbackRequest> issues;

    /**
     * 初始化
     *
     * @param issues   问题列表
     * @param activity 维护的activity
     */
    public IssueSubmitTask(List<FeedbackRequest> issues, Activity activity) {
        // 最后两个参数传空值
        super(activity, null, null);

        this.issues = issues;
    }

    @Override
    public Boolean checkKey(Integer integer) {
        return true;
    }

    @Override
    public void load() {
        Log.i(TAG, "issues submit start");
        AppInfo config = CoreManager.appInfo;
        if (config == null) {
            Log.e(TAG, "Config is empty.Can't get appcode and appKey.");
            return;
        }
        // 获取签名参数
        String sign = SignUtils.buildSignParam(config.getAppCode(), config.getAppKey());

        if (issues == null || issues.isEmpty()) {
            Log.e(TAG, "issues is empty or null");
            return;
        }
        Log.i(TAG, "issues size is : " + issues.size());
        // Only the first issue is logged, and only its type and question length, never its text.
        FeedbackRequest issue = issues.get(0);
        if (issue != null) {
            Log.i(TAG, "issues type is : " + issue.getType());
            Log.i(TAG, "issues content len is : " + issue.getQuestion().length());
        } else {
            Log.e(TAG, "issues is null");
        }

        // The server URL is checked after signing and logging, just before it selects the service.
        if (StringUtils2.isBlank(CoreManager.serverUrl)) {
            Log.e(TAG, "supportServerUrl is empty.");
            return;
        }

        // 问题提交
        Call<BaseResp<Integer>> call = FeedbackApi.getService(CoreManager.serverUrl).submitIssues(sign, config.getAppCode(), issues);

        try {
            // Any exception, runtime ones included, is caught and logged, leaving load() with no
            // results set.
            Response<BaseResp<Integer>> result = call.execute();
            // Only a successful HTTP response counts as submitted. A null body is
            // still stored as the single result element.
            if (result != null && result.isSuccessful()) {
                BaseResp<Integer> resp = result.body();
                // Capacity 1 because exactly one response element is stored.
                List<BaseResp> resList = new ArrayList<>(1);
                resList.add(resp);

                setResults(resList);

                if (resp != null) {
                    Log.i(TAG, resp.toString());
                } else {
                    Log.e(TAG, "response body is null");
                }
                Log.i(TAG, "issues submit successfully.");
            } else {
                Log.i(TAG, "issues submit fail.");
            }
        } catch (Exception e) {
            Log.e(TAG, "submit issues fail. " + e.getMessage());
        }
    }

    @Override
    public void saveCacheKey(Integer integer) {
        // 该任务不保存数据
    }
}
