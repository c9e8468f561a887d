/*
 * Stores raw atrial and sleep records through the HealthDatabase DAOs, trims them to the last two
 * week groups, and packages them into upload tasks for DataManager. Every save and upload path
 * first checks FLAG_BIT_2 of CloudSwitchStatusHelper; when that bit is on, it deletes the matching
 * risk statistics and original records instead of saving or uploading. An upload selects the
 * original records whose week start matches a start date in the high-risk statistics and sends
 * them as one HeartDetectLogTask or SleepDataLogTask. The three DAOs are fetched once in the
 * private constructor and shared by every method through the holder singleton.
 */
package app.cloud.switches;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartDetectLogTask;
import com.hihonor.dralenor.datas.sync.cloud.tasks.SleepDataLogTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialOriginalData;
import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;
import com.hihonor.dralenor.room.bean.SleepOriginalData;
import com.hihonor.dralenor.room.dao.AtrialOriginalDataDao;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao;
import com.hihonor.dralenor.room.dao.SleepOriginalDataDao;
import com.hihonor.lib.base.app.BaseApplication;

import health.sync.manager.DataManager;

import app.util2.Logger2;

import dralenor.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class OriginalDataSaveHelper {
    public static final String TAG = "OriginalDataSaveHelper";
    public SleepOriginalDataDao sleepDao;
    public AtrialOriginalDataDao atrialDao;
    public HighRiskStatisticsDao riskDao;

    /**
     * The application context from BaseApplication must already be available when getInstance is
     * first called, because the database is opened here.
     */
    private OriginalDataSaveHelper() {
        sleepDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).sleepOriginalDataDao();
        atrialDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialOriginalDataDao();
        riskDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).highRiskStatisticsDao();
    }

    public static OriginalDataSaveHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AtrialOriginalDataDao getAtrialOriginalDataDao() {
        return atrialDao;
    }

    public HighRiskStatisticsDao getHighRiskStatisticsDao() {
        return riskDao;
    }

    public SleepOriginalDataDao getSleepOriginalDataDao() {
        return sleepDao;
    }

    public void saveAtrialOriginData(AtrialOriginalData data) {
        // With FLAG_BIT_2 on, the record is not stored, and all atrial originals plus the heart
        // risk statistics are deleted.
        if (CloudSwitchStatusHelper.getInstance().isSwitchOn(CloudSwitchStatusHelper.FLAG_BIT_2)) {
            clearRiskAndOriginal(false);
            return;
        }
        Logger2.debug(TAG, "saveAtrialOriginData single data");
        // A single record counts as the last one, so week pruning runs after every single save.
        saveAtrialData(data, true);
    }

    public void saveAtrialOriginDataList(List<AtrialOriginalData> data) {
        // A null or empty list returns before the switch check, so nothing is cleared for it.
        if (CommonUtil.isEmptyList(data)) {
            return;
        }
        if (CloudSwitchStatusHelper.getInstance().isSwitchOn(CloudSwitchStatusHelper.FLAG_BIT_2)) {
            clearRiskAndOriginal(false);
            return;
        }
        Logger2.debug(TAG, "saveAtrialOriginData recycle data");
        for (int i = 0; i < data.size(); i++) {
            // Only the final element triggers pruning, so the week query runs once per list rather
            // than once per record; if that final element is null, saveAtrialData returns early
            // and this call prunes nothing.
            saveAtrialData(data.get(i), i == (data.size() - 1));
        }
    }

    private void saveAtrialData(AtrialOriginalData data, boolean isLast) {
        if (data == null) {
            return;
        }
        atrialDao.insertOriginalData(data);
        if (isLast) {
            List<AtrialOriginalData> weekData = atrialDao.queryDataByWeekGroup();
            if (weekData.size() <= 2) {
                Logger2.debug(TAG, "group week no delete: " + weekData.size());
                return;
            }
            // keep only the two most recent week groups
            for (int i = weekData.size() - 3; i >= 0; i--) {
                // With five groups at indices 0 to 4, the loop deletes indices 2, 1 and 0 and
                // keeps 3 and 4; each delete removes every record that shares that week start
                // time.
                atrialDao.deleteOriginalData(weekData.get(i).getWeekStartTime());
                Logger2.debug(TAG, "group week  Atrial: " + weekData.get(i).getWeekStartTime());
            }
        }
    }

    public void saveSleepOriginData(List<SleepOriginalData> data) {
        if (CommonUtil.isEmptyList(data)) {
            return;
        }
        if (CloudSwitchStatusHelper.getInstance().isSwitchOn(CloudSwitchStatusHelper.FLAG_BIT_2)) {
            clearRiskAndOriginal(true);
            return;
        }
        Logger2.debug(TAG, "saveSleepOriginData data:" + data.size());
        for (int i = 0; i < data.size(); i++) {
            sleepDao.insertOriginalData(data.get(i));
        }
        // Pruning works as in the atrial path: with five result entries, indices 2, 1 and 0 are
        // deleted and the last two entries are kept.
        List<SleepOriginalData> weekData = sleepDao.queryDataByWeekGroup();
        if (weekData.size() <= 2) {
            Logger2.debug(TAG, "sleep group week no delete: " + weekData.size());
            return;
        }
        for (int i = weekData.size() - 3; i >= 0; i--) {
            sleepDao.deleteOriginalData(weekData.get(i).getWeekStartTime());
            Logger2.debug(TAG, "sleep group week  Atrial: " + weekData.get(i).getWeekStartTime());
        }
    }

    public void uploadWhenWifi() {
        // Uploads run only when a network is available and its type equals 1; otherwise nothing is
        // sent and nothing is cleared. Heart logs go first, then sleep logs, and each checks the
        // switch on its own.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
            int networkType = NetworkUtil.getNetworkType(BaseApplication.getAppContext());
            if (networkType == 1) {
                uploadHeartLogs();
                uploadSleepLogs();
            }
        }
    }

    private void uploadHeartLogs() {
        if (CloudSwitchStatusHelper.getInstance().isSwitchOn(CloudSwitchStatusHelper.FLAG_BIT_2)) {
            clearRiskAndOriginal(false);
            return;
        }
        // The heart risk statistics act as the index: each entry's start date selects one week of
        // atrial originals.
        List<HighRiskStatisticsData> heartHighRiskData = riskDao.getHeartHighRiskData();
        if (CommonUtil.isEmptyList(heartHighRiskData)) {
            return;
        }
        List<AtrialOriginalData> data = new ArrayList<>();
        for (int i = 0; i < heartHighRiskData.size(); i++) {
            HighRiskStatisticsData d = heartHighRiskData.get(i);
            Logger2.debug(TAG, "checkHeartLogUpload week:" + d.getStartDate());
            List<AtrialOriginalData> weekData = atrialDao.queryOriginalData(d.getStartDate());
            if (!CommonUtil.isEmptyList(weekData)) {
                data.addAll(weekData);
            }
        }
        // Weeks with no original records add nothing; if no records remain at all, no task is
        // dispatched.
        if (CommonUtil.isEmptyList(data)) {
            return;
        }
        HeartDetectLogTask task = new HeartDetectLogTask(data);
        // All selected weeks go out in a single task, which is dispatched with 1 as the first
        // argument.
        DataManager.getInstance().dispatchTask(1, task);
    }

    private void uploadSleepLogs() {
        if (CloudSwitchStatusHelper.getInstance().isSwitchOn(CloudSwitchStatusHelper.FLAG_BIT_2)) {
            clearRiskAndOriginal(true);
            return;
        }
        // Same flow as the heart upload, using the sleep risk statistics and the sleep originals.
        List<HighRiskStatisticsData> sleepHighRiskData = riskDao.getSleepHighRiskData();
        if (CommonUtil.isEmptyList(sleepHighRiskData)) {
            return;
        }
        List<SleepOriginalData> data = new ArrayList<>();
        for (int i = 0; i < sleepHighRiskData.size(); i++) {
            HighRiskStatisticsData d = sleepHighRiskData.get(i);
            Logger2.debug(TAG, "checkSleepLogUpload week:" + d.getStartDate());
            List<SleepOriginalData> weekData = sleepDao.queryOriginalData(d.getStartDate());
            if (!CommonUtil.isEmptyList(weekData)) {
                data.addAll(weekData);
            }
        }
        if (CommonUtil.isEmptyList(data)) {
            return;
        }
        SleepDataLogTask task = new SleepDataLogTask(data);
        DataManager.getInstance().dispatchTask(1, task);
    }

    /**
     * isSleep chooses which pair is wiped: the sleep risk statistics and all sleep originals, or
     * the heart risk statistics and all atrial originals; the other kind is left untouched.
     */
    private void clearRiskAndOriginal(boolean isSleep) {
        if (isSleep) {
            riskDao.deleteSleepHighRiskData();
            sleepDao.deleteAllData();
        } else {
            riskDao.deleteHeartHighRiskData();
            atrialDao.deleteAllData();
        }
        Logger2.debug(TAG, "clearRiskAndOriginalTable isSleep:" + isSleep);
    }

    /**
     * The JVM initialises this holder class on the first access to INSTANCE, so the helper and its
     * DAOs are created lazily and only once, with no explicit locking.
     */
    public static final class SingletonHolder {
        public static final OriginalDataSaveHelper INSTANCE = new OriginalDataSaveHelper();
    }
}
