/*
 * Posts a score for one knowledge item to the knowledge service's comment log on a background
 * thread. The score comes from the constructor or setScore, never from the execute() params, and
 * the returned list is null on every path.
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
 * 进行评论评分的任务
 */
public class CommentScoreTask extends AsyncTask<Integer, Object, List<Object>> {
    /**
     * These bounds are public for callers; doInBackground sends the held score without comparing
     * it to them.
     */
    public static final int MIN_SCORE = 1;
    public static final int MAX_SCORE = 5;
    public String knowledgeId;
    /**
     * Stays null after the one-argument constructor until setScore is called, and is put into the
     * body as it is.
     */
    public Integer score;

    public CommentScoreTask(String knowledgeId, Integer score) {
        this.knowledgeId = knowledgeId;
        this.score = score;
    }

    @Override
    public List<Object> doInBackground(Integer... params) {
        String userId = CoreManager.getUserId();
        if (null == userId) {
            return null;
        }
        // Unlike the browse report, this body carries a score and channel but no country code.
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("knowledgeId", knowledgeId);
        bodyParam.put("score", score);
        bodyParam.put("channel", CoreManager.channel);
        Call<BaseResponse<Object>> call =
                KnowledgeClient.getService(CoreManager.getUserId()).createKnowCommentLog(bodyParam);
        try {
            // Blocking call; failures are only logged and nothing is retried.
            Response<BaseResponse<Object>> response = call.execute();
            if (response == null || !response.isSuccessful() || response.body() == null) {
                Log.e("CommentLogReportTask", "request fail : " + response.toString());
            }
        } catch (IOException e) {
            Log.e("CommentLogReportTask", "net error msg: " + e.toString());
        }
        return null;
    }

    public CommentScoreTask(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
