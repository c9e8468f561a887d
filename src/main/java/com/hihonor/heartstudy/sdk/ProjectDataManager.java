/*
 * Keeps one lazily created instance, reached through getInstance. Each of its two clear methods
 * deletes one project's raw rows and then that project's rows in the high-risk statistics table
 * the two projects share.
 */
package com.hihonor.heartstudy.sdk;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.lib.base.app.BaseApplication;

import com.hihonor.heartstudykit.utils.LogUtil;

/**
 * Removes a research project's measurement data from the local database when the user leaves it:
 * the raw data read from the watch and the high-risk statistics of that project. Runs on the
 * calling thread, which must not be the main thread.
 */
public class ProjectDataManager {
    private static final String TAG = "ProjectDataManager";

    private static volatile ProjectDataManager instance;

    private ProjectDataManager() {
    }

    public static ProjectDataManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops two racing callers from both creating one, and volatile makes the finished
        // object visible to other threads.
        if (instance == null) {
            synchronized (ProjectDataManager.class) {
                if (instance == null) {
                    instance = new ProjectDataManager();
                }
            }
        }
        return instance;
    }

    public void clearHeartData() {
        LogUtil.info(TAG, "clearHeartData");
        HealthDatabase database = HealthDatabase.getInstance(BaseApplication.getAppContext());
        // The two deletes are separate calls, so if the second fails, the raw data is already
        // gone.
        database.atrialOriginalDataDao().deleteAllData();
        database.highRiskStatisticsDao().deleteHeartHighRiskData();
    }

    public void clearSleepData() {
        LogUtil.info(TAG, "clearSleepData");
        HealthDatabase database = HealthDatabase.getInstance(BaseApplication.getAppContext());
        database.sleepOriginalDataDao().deleteAllData();
        database.highRiskStatisticsDao().deleteSleepHighRiskData();
    }
}
