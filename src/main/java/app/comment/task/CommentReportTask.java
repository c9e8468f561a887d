/*
 * Sends a browse record for one knowledge item to the knowledge service on a background thread. It
 * attaches the current user id, country code and channel from CoreManager, and the returned list
 * is null on every path.
 */
package app.comment.task;

import android.os.AsyncTask;
import android.util.Log;

import app.net.knowledge.BaseResponse;
import app.net.knowledge.KnowledgeClient;
import sdk.core.CoreManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上报知识评论记录的任务
 */
public class CommentReportTask extends AsyncTask<Object, Object, List<Object>> {
    /**
     * Set by the constructor and sent unchanged as the knowledgeId body field.
     */
    public String knowledgeId;

    public CommentReportTask(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public List<Object> doInBackground(Object... params) {
        String userId = CoreManager.getUserId();
        // Without a signed-in user, no request is built and nothing is logged.
        if (null == userId) {
            return null;
        }
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("knowledgeId", knowledgeId);
        bodyParam.put("countrycode", CoreManager.countryCode);
        bodyParam.put("channel", CoreManager.channel);
        Call<BaseResponse<Object>> call = KnowledgeClient.getService(CoreManager.getUserId()).createKnowBrowseLog(bodyParam);
        try {
            // A blocking call, which is acceptable because doInBackground runs off the main
            // thread; a failed response or an IOException is only logged.
            Response<BaseResponse<Object>> response = call.execute();
            if (response == null || !response.isSuccessful() || response.body() == null) {
                Log.e("CommentLogReportTask", "request fail : " + response.toString());
            }
        } catch (IOException e) {
            Log.e("CommentLogReportTask", "net error msg: " + e.toString());
        }
        return null;
    }
}
