package app.apnea.impl;

import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.service.SleepDataStore;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores sleep minute, hour and day records through Room DAOs. Each store method returns whether
 * the write counts as successful.
 */
public class HeartStatisticsImpl2 implements SleepDataStore {
    public static final String TAG = "HeartStatisticsImpl";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public SleepMinuteDataDao sleepMinuteDao;
    public SleepDayHourDataDao sleepDayHourDao;
    public SleepDayDataDao sleepDayDao;

    public HeartStatisticsImpl2() {
        // All three DAOs come from the single database instance for the application context.
        HealthDatabase healthDatabase = HealthDatabase.getInstance(BaseApplication.getAppContext());
        sleepMinuteDao = healthDatabase.sleepMinuteDataDao();
        sleepDayHourDao = healthDatabase.sleepDayHourDataDao();
        sleepDayDao = healthDatabase.sleepDayDataDao();
    }

    /**
     * A null record counts as success. Otherwise success means the DAO returned a positive row id.
     */
    private boolean insertHourData(SleepHourData hourData, Map<Long, SleepHourData> hourDataMap) {
        if (hourData == null) {
            return true;
        }
        if (TextUtils.isEmpty(hourData.getUuid())) {
            Logger2.info(TAG, "insertHourResult data is null");
            hourData.setUuid(hourData.getUuid() + "_" + hourData.getStartTime());
        }
        hourData.setUpdateAt(System.currentTimeMillis());
        long ret = sleepDayHourDao.insertData(hourData);
        return ret > 0;
    }

    /**
     * An empty uuid is filled from device id and detect time, so device "d1" at 1000 gives
     * "d1_1000". A null record counts as success.
     */
    private boolean insertMinuteData(SleepDayMinuteData dayMinuteData, Map<Long, SleepDayMinuteData> minuteDataMap) {
        if (dayMinuteData == null) {
            return true;
        }
        if (TextUtils.isEmpty(dayMinuteData.getUuid())) {
            dayMinuteData.setUuid(dayMinuteData.getDeviceIdMin() + "_" + dayMinuteData.getDetectTimeMin());
        }
        dayMinuteData.setUpdateAtMin(System.currentTimeMillis());
        long ret = sleepMinuteDao.insertData(dayMinuteData);
        return ret > 0;
    }

    @Override
    public boolean storeMinuteData(SleepDayMinuteData... dayMinuteDataSet) {
        boolean insertResult = true;
        // A null or empty input writes nothing and reports success.
        if (dayMinuteDataSet == null || dayMinuteDataSet.length == 0) {
            return insertResult;
        }
        HashMap<Long, SleepDayMinuteData> tempMap = new HashMap<>();
        for (SleepDayMinuteData minuteData : dayMinuteDataSet) {
            // Records that are null or lack a uuid are skipped and do not change the result.
            if (minuteData == null || TextUtils.isEmpty(minuteData.getUuid())) {
                Logger2.info(TAG, "insertResultAndSts data is null");
                continue;
            }
            // After the first failure the remaining records are still written, but the result
            // stays false.
            if (insertResult) {
                insertResult = insertMinuteData(minuteData, tempMap);
            } else {
                insertMinuteData(minuteData, tempMap);
            }
        }
        return insertResult;
    }

    @Override
    public boolean storeHourData(SleepHourData... hourDataSet) {
        boolean insertResult = true;
        HashMap<Long, SleepHourData> tempMap = new HashMap<>();
        for (SleepHourData hourData : hourDataSet) {
            if (hourData == null || TextUtils.isEmpty(hourData.getUuid())) {
                Logger2.info(TAG, "insertResultAndSts data is null");
                continue;
            }
            // As with minute data, later records are still written after a failure, while the
            // result stays false.
            if (insertResult) {
                insertResult = insertHourData(hourData, tempMap);
            } else {
                insertHourData(hourData, tempMap);
            }
        }
        return insertResult;
    }

    /**
     * 返回值，是否算写入成功
     */
    @Override
    public boolean storeDayData(SleepDayStatisticsData dayStatisticsData) {
        // Null means nothing to write, so it reports success. Invalid records below report
        // failure.
        if (dayStatisticsData == null) {
            return true;
        }
        if (TextUtils.isEmpty(dayStatisticsData.getUuid())) { // UUID为空，则表明数据异常
            return false;
        }
        if (dayStatisticsData.getSleepTime() <= 0 || dayStatisticsData.getWakeTime() <= 0
            || dayStatisticsData.getRiskLevel() <= 0) {
            Logger2.debug("SleepApneaTask", "dayData====" + dayStatisticsData);
            return false; // 入睡时间、唤醒时间、风险登记 任何一个小于等于0，则算作数据异常
        }
        SleepDayStatisticsData localData = sleepDayDao.getOneStatisticsData(dayStatisticsData.getUuid());
        // Only a local record that is not yet uploaded (isUpload 0) is protected. An uploaded or
        // missing record falls through to the insert.
        if (localData != null && localData.getIsUpload() == 0) { // 本地数据未上传时，优先保留本地数据

            int compareResult = localData.compareSleepTime(dayStatisticsData);
            boolean isRiskLevelEqual = localData.getRiskLevel() == dayStatisticsData.getRiskLevel();
            // With the same risk level, the local record is kept and only the two random indexes
            // are taken from the incoming data. With a different risk level, the incoming record
            // is inserted.
            if (compareResult == 1) { // 本地数据大于云端数据
                if (isRiskLevelEqual) {
                    Logger2.info(TAG, "localData > cloudData risk");
                    localData.setRandomIndex(dayStatisticsData.getRandomIndex());
                    localData.setNormalRandomIndex(dayStatisticsData.getNormalRandomIndex());
                    sleepDayDao.updateDatas(localData);
                    return true;
                }
            } else if (compareResult == 0) {
                boolean isEqual = localData.isEqualSleepDay(dayStatisticsData);
                if (isEqual || isRiskLevelEqual) {
                    Logger2.info(TAG, "localData = cloudData isEqual:" + isEqual + " isRisk:" + isRiskLevelEqual);
                    localData.setRandomIndex(dayStatisticsData.getRandomIndex());
                    localData.setNormalRandomIndex(dayStatisticsData.getNormalRandomIndex());
                    sleepDayDao.updateDatas(localData);
                }
                // With an equal sleep time the incoming record is never inserted. Local indexes
                // are updated only if the day or the risk level matches.
                return true;
            } else {
                Logger2.info(TAG, "else cloud cover data");
            }
        }
        // The update time is stamped just before the insert.
        dayStatisticsData.setUpdateAt(System.currentTimeMillis());
        long insertResult = sleepDayDao.insertData(dayStatisticsData); // 写入
        return insertResult > 0;
    }
}
