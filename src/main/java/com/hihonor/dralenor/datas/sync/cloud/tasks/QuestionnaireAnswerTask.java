/*
 * Keeps the user's single heart questionnaire answer in step between the local table and the
 * cloud. download asks the query endpoint for page 1 with a page size of 1. It compares that
 * record's timestamp with the first local row and overwrites the local row only when the cloud
 * copy is newer and the logged-in user did not change during the request. upload reads the rows
 * that the DAO returns for a sync flag of false and converts each one into a request bean. It
 * posts the whole list in one encrypted request, but only when the list is non-empty and cloud
 * switch 1 is on.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.hihonor.heartstudy.bean.QuestionnaireBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.dao.QuestionNaireDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.cloud.switches.CloudSwitchStatusHelper;
import com.google.gson.reflect.TypeToken;
import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireAnswerTask extends DefaultSyncTask {
    public static final String TAG = "QuestionnaireAnswerTask";

    /**
     * Taken from the database singleton in the constructor and shared by download and upload.
     */
    public QuestionNaireDao dao;

    public QuestionnaireAnswerTask() {
        dao = HealthDatabase.getInstance(BaseApplication.getAppContext()).questionNaireDao();
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void setRunning(boolean run) {
        Logger2.debug(TAG, "run = " + run);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download start");
        // Only the first row serves as the local reference. When the table is empty this is null,
        // so any cloud record counts as newer.
        List<HeartQuestionnaire> oldCloudData = dao.queryAll();
        HeartQuestionnaire oldHeartQuestionnaire = oldCloudData.size() > 0 ? oldCloudData.get(0) : null;
        Map<String, Object> params = new HashMap<>();
        Integer defaultPage = 1;
        params.put("currentPage", defaultPage);
        Integer defaultPageSize = 1;
        params.put("pageSize", defaultPageSize);
        // Captured before the network call so that a login switch during the request can be
        // detected afterwards.
        String oldUserId = UserCenter.getInstance().getCurUserId();
        HttpCallBean callBean = HttpService.exeEncryptRequest("questionnaire/v1/query", params,
                new TypeToken<List<QuestionnaireBean>>() {
                }.getType());
        if (callBean.isSuccess()) {
            // Unchecked cast that depends on the TypeToken passed to the request describing
            // List<QuestionnaireBean>.
            List<QuestionnaireBean> questionnaireAnswerBeans = (List<QuestionnaireBean>) callBean.getData();
            if (questionnaireAnswerBeans != null && questionnaireAnswerBeans.size() > 0) {
                // 比较本地和云端时间戳，云端数据比本地新，才执行更新。
                QuestionnaireBean questionnaireAnswer = questionnaireAnswerBeans.get(0);
                // Example: a local stamp of 1000 and a cloud stamp of 2000 lead to an update.
                // Equal stamps, or a newer local stamp, leave the row untouched.
                if (oldHeartQuestionnaire == null ||
                        oldHeartQuestionnaire.getHeartTimeStamp() < questionnaireAnswer.getTimeStamp()) {
                    // 如果下载问卷云端数据的过程中，发生了账号切换，则忽略本次数据。
                    if (!TextUtils.isEmpty(oldUserId) && TextUtils.equals(oldUserId,
                            UserCenter.getInstance().getCurUserId())) {
                        updateDao(questionnaireAnswer);
                    } else {
                        Logger2.info(TAG, "updateDao questionnaireAnswer data failed as user downloading data "
                                + "from cloud is inconsistent with the currently logged in user, ignore this piece of "
                                + "data");
                    }
                }
            }
        }
    }

    @Override
    public void upload() throws SyncException {
        Logger2.info(TAG, "upload start");
        List<HeartQuestionnaire> dbCloudData = dao
                .queryQuestionSync(false)
                .blockingGet();
        uploadData(parseQuestionDao(dbCloudData));
    }

    /**
     * 实体类转换，保存数据库所用的HeartQuestionnaire对象转换成上下行，用来上报的questionnaireAnswerBean对象。
     */
    private List<QuestionnaireBean> parseQuestionDao(List<HeartQuestionnaire> questionList) {
        // Builds one bean per local row and keeps the order. An empty input gives an empty list,
        // which uploadData skips.
        List<QuestionnaireBean> questionnaireAnswerList = new ArrayList<>();
        for (HeartQuestionnaire questionnaire : questionList) {
            QuestionnaireBean questionnaireAnswer = new QuestionnaireBean();
            questionnaireAnswer.setScore(questionnaire.getHeartScore());
            questionnaireAnswer.setTimeStamp(questionnaire.getHeartTimeStamp());
            // Both the questionnaire id and the answer id are filled from the same local id.
            questionnaireAnswer.setNaireId(String.valueOf(questionnaire.getHeartQuestionnaireId()));
            questionnaireAnswer.setAnswerId(String.valueOf(questionnaire.getHeartQuestionnaireId()));
            questionnaireAnswer.setAnswer(questionnaire.getHeartAnswer());
            questionnaireAnswerList.add(questionnaireAnswer);
        }
        return questionnaireAnswerList;
    }

    /**
     * 将从server返回的更新结果，覆盖到DB里，相当于本地和server同步。
     *
     * @param questionnaireAnswer QuestionnaireBean
     */
    private void updateDao(QuestionnaireBean questionnaireAnswer) {
        // The cloud timestamp is converted to a string and passed in the third argument position
        // of updateOrReplace.
        String userId = String.valueOf(questionnaireAnswer.getTimeStamp());
        long updateTime = System.currentTimeMillis();
        // The current time is passed alongside the cloud fields, and blockingGet makes the
        // download thread wait until the write finishes.
        long updateRow = dao.updateOrReplace(1, questionnaireAnswer.getNaireId(), userId,
                questionnaireAnswer.getAnswer(), questionnaireAnswer.getScore(), updateTime, 0L, true)
                .blockingGet();
        // Success is logged as an updated row count above zero. A count of zero is only logged.
        Logger2.info(TAG, "updateDao success " + (updateRow > 0L));
    }

    /**
     * 上传数据
     *
     * @param questionnaireObjs List
     */
    private void uploadData(List<QuestionnaireBean> questionnaireObjs) {
        // The empty check comes before the switch check, so no switch lookup or request happens
        // when there is nothing to send.
        if (questionnaireObjs.isEmpty()) {
            Logger2.info(TAG, "list is empty");
            return;
        }
        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(TAG, "switch is off");
            return;
        }
        HttpCallBean callBean = HttpService.exeEncryptRequest("questionnaire/v1/health", questionnaireObjs,
                new TypeToken<Boolean>() {
                }.getType());
        // The outcome is only logged. Nothing in this method changes the local rows after a
        // successful upload.
        Logger2.info(TAG, "uploadData success = " + callBean.isSuccess());
    }
}
