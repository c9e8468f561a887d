/*
 * Syncs the single sleep questionnaire record between the local database and the cloud as sync
 * task type 8. upload reads the rows returned by queryQuestionSync(false), turns each into a
 * QuestionnaireBean and posts the list, but only when cloud switch 1 is on. download asks the
 * server for one record and writes it locally only if the logged-in user is unchanged and the
 * record is newer than the stored one. Both directions call blockingGet, so they hold the calling
 * thread until the database answers.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.hihonor.heartstudy.bean.QuestionnaireBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.dao.SleepQuestionnaireDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.Logger2;
import app.util2.RxJavaUtils;
import app.cloud.switches.CloudSwitchStatusHelper;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠评估信息上传和下载任务。
 *
 */
public class SleepQuestionnaireTask extends DefaultSyncTask {
    public static final String TAG = "SleepQuestionnaireTask";

    /**
     * Obtained once in the constructor from the shared database instance; every read and write in
     * this task goes through it.
     */
    public SleepQuestionnaireDao dao;

    public SleepQuestionnaireTask() {
        dao = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepQuestionnaireDao();
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void upload() throws SyncException {
        Logger2.info(TAG, "upload start");
        // blockingGet waits for the query to emit, so an upload never starts before the local rows
        // are fully read.
        List<SleepQuestionnaire> questionnaires = dao.queryQuestionSync(false).blockingGet();
        uploadData(parseQuestionDao(questionnaires));
    }

    /**
     * Maps each local row to one request bean, keeping the same order; an empty input gives an
     * empty list, which uploadData then skips. The questionnaire id is written as a string into
     * both the naire id and the answer id fields.
     */
    private List<QuestionnaireBean> parseQuestionDao(List<SleepQuestionnaire> questionnaires) {
        List<QuestionnaireBean> list = new ArrayList<>();

        for (SleepQuestionnaire questionnaire : questionnaires) {
            QuestionnaireBean bean = new QuestionnaireBean();
            bean.setScore(questionnaire.getSleepScore());
            bean.setTimeStamp(questionnaire.getSleepTimeStamp());
            bean.setNaireId(String.valueOf(questionnaire.getSleepQuestionnaireId()));
            bean.setAnswerId(String.valueOf(questionnaire.getSleepQuestionnaireId()));
            bean.setAnswer(questionnaire.getSleepAnswer());
            list.add(bean);
        }
        return list;
    }

    @Override
    public boolean isRunning() {
        // Always reports not running, and setRunning ignores its argument, so this task keeps no
        // running state of its own.
        return false;
    }

    @Override
    public void setRunning(boolean b) {

    }

    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download start");
        Map<String, Object> map = new HashMap<>();
        // Asks for page 1 with a page size of 1, so at most the first record the server returns is
        // ever considered.
        map.put("currentPage", 1);
        map.put("pageSize", 1);
        // The user id is read before the network call and compared again after it, so a record
        // fetched while the account changed is dropped instead of saved under the new user.
        String userId = UserCenter.getInstance().getCurUserId();
        HttpCallBean<List<QuestionnaireBean>> callBean = HttpService.exeEncryptRequest(
                "questionnaire/v1/querySleep", map, new TypeToken<List<QuestionnaireBean>>() { }.getType());
        if (callBean.isSuccess()) {
            List<QuestionnaireBean> list = callBean.getData();
            if (list == null || list.size() <= 0) {
                return;
            }
            QuestionnaireBean qlb = list.get(0);
            if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, UserCenter.getInstance().getCurUserId())) {
                Logger2.info(TAG, "updateDao sleepQuestionnaire data failed as user downloading data "
                        + "from cloud is inconsistent with the currently logged in user, ignore this piece of data");
                return;
            }
            // A failed or empty local read yields null instead of an exception, and null counts as
            // having no local record.
            SleepQuestionnaire sleepQuestionnaire = RxJavaUtils.blockingGetOrDefault(
                    dao.queryQuestionNaire(1), null);
            // Only a strictly newer server record replaces the local one: local 1000 and server
            // 2000 writes, while equal timestamps of 2000 leave the row as it is.
            if (sleepQuestionnaire == null || sleepQuestionnaire.getSleepTimeStamp() < qlb.getTimeStamp()) {
                updateDao(qlb);
            }
        }
    }

    private void updateDao(QuestionnaireBean bean) {
        // The server timestamp is stored as a string, and the current time is passed alongside it;
        // the returned row id is only logged, with a value above 0 reported as success.
        Long row = dao.updateOrReplace(1,
                bean.getNaireId(), String.valueOf(bean.getTimeStamp()),
                bean.getAnswer(), bean.getScore(), System.currentTimeMillis(), 0L,
                true).blockingGet();
        Logger2.info(TAG, "updateDao success " + (row > 0));
    }

    private void uploadData(List<QuestionnaireBean> data) {
        // Nothing is sent for an empty list or while cloud switch 1 is off, and the request result
        // is only logged, so this method does not retry a failed upload.
        if (data.isEmpty()) {
            return;
        }

        if (!CloudSwitchStatusHelper.getInstance().isSwitchOn(1)) {
            Logger2.info(TAG, "switch is off");
            return;
        }

        HttpCallBean<Boolean> callBean = HttpService.exeEncryptRequest("questionnaire/v1/healthSleep",
                data, new TypeToken<Boolean>() {  }.getType());
        Logger2.info(TAG, "uploadData success = " + callBean.isSuccess());
    }
}
