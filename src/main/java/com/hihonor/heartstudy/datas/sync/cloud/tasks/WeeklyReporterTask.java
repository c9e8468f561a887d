/*
 * Downloads the user's weekly health reports and stores their detail items in the local database
 * as sync task type 16. download fetches the report list, adds every report to dataList and
 * flattens the detail items into one array for insertOrReplace. The user id is captured before the
 * request and checked again before writing, so data that arrives after an account switch is not
 * saved. dataList keeps growing across downloads until reset clears it.
 */
package com.hihonor.heartstudy.datas.sync.cloud.tasks;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.Weekly;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.dao.WeeklyDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import app.util2.Logger2;
import health.sync.task.SyncException;
import health.sync.task.model.SyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周报下载任务
 *
 */
public class WeeklyReporterTask implements SyncTask {
    public static final String TAG = "WeeklyReporterTask";

    /**
     * Collects every downloaded report across download calls; only reset empties it.
     */
    public ArrayList<Weekly> dataList;

    public TaskCallback callback;

    public WeeklyDao weeklyDao;

    /**
     * User id captured when the request starts and compared again in saveData before anything is
     * written.
     */
    public String oldUserId;

    public WeeklyReporterTask() {
        dataList = new ArrayList<>();
        weeklyDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).weeklyDao();
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setRunning(boolean b) {

    }

    @Override
    public TaskCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(TaskCallback taskCallback) {
        this.callback = taskCallback;
    }

    @Override
    public void download() throws SyncException {
        Logger2.info(TAG, "download");
        requestWeekly();
    }

    @Override
    public void reset() {
        dataList.clear();
    }

    /**
     * Sends an empty parameter map, so the server alone decides which reports come back. Data is
     * kept only when the call succeeded and returned at least one report, and dataList is filled
     * even if saveData later skips the write because of a user change.
     */
    private void requestWeekly() {
        oldUserId = UserCenter.getInstance().getCurUserId();

        Map<String, Object> map = new HashMap<>();
        HttpCallBean<List<Weekly>> callBean = HttpService.exeEncryptRequest("report/v1/queryWeeklyHealthReportList", map,
                new TypeToken<List<Weekly>>() { }.getType());
        List<Weekly> list = callBean.getData();

        Logger2.info(TAG, "download " + callBean.isSuccess());

        if (callBean.isSuccess() && list != null && !list.isEmpty()) {
            Logger2.info(TAG, "download size " + list.size());
            dataList.addAll(list);
            saveData(list);
        }
    }

    private void saveData(List<Weekly> list) {
        List<WeeklyDetailItem> lists = new ArrayList<>();
        // Flattens each report's detail items into one list and copies the parent report's year
        // onto each item, so two reports with 3 and 4 items produce a 7-element array.
        for (int i = 0; i < list.size(); i++) {
            Weekly weekly = list.get(i);
            List<WeeklyDetailItem> temp = weekly.getWeeklyDetailList();
            for (int k = 0; k < temp.size(); k++) {
                temp.get(k).setYear(weekly.getYear());
                lists.add(temp.get(k));
                Logger2.info(TAG, "item = " + temp.get(k).getStartDate() + " - " + temp.get(k).getEndDate());
            }
        }
        WeeklyDetailItem[] array = lists.toArray(new WeeklyDetailItem[lists.size()]);
        // The array is built before this check, but nothing reaches the database when the starting
        // user id is empty or differs from the current user.
        if (TextUtils.isEmpty(oldUserId) || !TextUtils.equals(oldUserId, UserCenter.getInstance().getCurUserId())) {
            Logger2.info(TAG, "updateDao weeklyReporter data failed as user downloading data "
                    + "from cloud is inconsistent with the currently logged in user, ignore this piece of data");
            return;
        }
        weeklyDao.insertOrReplace(array);
        Logger2.info(TAG, "run success size = " + array.length);
    }
}
