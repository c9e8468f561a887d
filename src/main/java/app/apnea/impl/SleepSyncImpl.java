/*
 * Writes a device's nights of apnea results into the local database as day, hour and minute rows.
 * syncSleepData first stores deviceId in a field. insertDayStatistics then builds one day row per
 * night keyed "deviceId_timestamp", drops nights identical to their stored row, inserts the rest
 * and passes a timestamp-to-uuid map to a listener it calls synchronously. That listener inserts
 * the minute and hour rows only for those nights, using the day uuid as their date id. AHI values
 * of inserted days are recorded later on a thread pool. deviceId and uuids are instance fields
 * overwritten on each call, so concurrent calls on one instance share them.
 */
package app.apnea.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.apnea.service.SleepSync;
import app.util2.Logger2;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1Hour;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1min;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaNight;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ThreadPoolUtil;
import listener.picker.GenericValueListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * @Description: 睡眠数据
 */
public class SleepSyncImpl implements SleepSync {
    public static final String TAG = "SleepSyncImpl";
    public final SleepMinuteDataDao sleepMinuteDao;
    public final SleepDayHourDataDao sleepDayHourDao;
    public final SleepDayDataDao sleepDayDao;
    /**
     * Set by syncSleepData and read by every row builder, so it must be assigned before
     * insertDayStatistics runs.
     */
    public String deviceId;
    /**
     * Reallocated by each insertDayStatistics call and filled by buildDayStatistics at the night's
     * index.
     */
    public String[] uuids;

    /**
     * The three DAOs are fetched once from the shared HealthDatabase and used for every later
     * insert.
     */
    public SleepSyncImpl() {
        HealthDatabase instance = HealthDatabase.getInstance(BaseApplication.getAppContext());
        sleepMinuteDao = instance.sleepMinuteDataDao();
        sleepDayHourDao = instance.sleepDayHourDataDao();
        sleepDayDao = instance.sleepDayDataDao();
    }

    /**
     * Runs on a thread pool worker through scheduleDfxReport. A null list is logged and ignored,
     * null entries are skipped, and each day's AHI is recorded against that day's date.
     */
    private void reportDfx(List<SleepDayStatisticsData> statisticsDataList) {
        if (statisticsDataList == null) {
            Logger2.error(TAG, "checkDfx statisticsDataList is null");
            return;
        }
        Logger2.info(TAG, "checkDfx createTime len:" + statisticsDataList.size());
        for (int i = 0; i < statisticsDataList.size(); i++) {
            SleepDayStatisticsData statisticsData = statisticsDataList.get(i);
            if (statisticsData != null) {
                reportAhi(statisticsData.getAhi(), statisticsData.getDate());
            }
        }
    }

    @NonNull
    private SleepDayStatisticsData buildDayStatistics(int position, ApneaNight night) {
        SleepDayStatisticsData dayStatisticsData = new SleepDayStatisticsData();

        uuids[position] = deviceId + "_" + night.getTimestamp();

        // The same "deviceId_timestamp" key is used as the row uuid. A re-synced night therefore
        // maps to its existing row, which the duplicate check looks up.
        dayStatisticsData.setUuid(deviceId + "_" + night.getTimestamp());
        dayStatisticsData.setDate(night.getTimestamp());
        dayStatisticsData.setDateString(DateUtils2.formatIsoDate(night.getTimestamp()));
        dayStatisticsData.setApneaCount(night.getApneaCount());
        ApneaAlgResult algResult = night.getAlgResult();
        dayStatisticsData.setRiskLevel(algResult.getApneaGrade());
        dayStatisticsData.setAhi(String.valueOf(algResult.getAhi()));
        dayStatisticsData.setIsUpload(0);
        dayStatisticsData.setSleepTime(night.getSleepTimestamp());
        dayStatisticsData.setWakeTime(night.getWakeupTimestamp());
        dayStatisticsData.setMaxHeartRate(night.getMaxHeartRate());
        dayStatisticsData.setMinHeartRate(night.getMinHeartRate());
        dayStatisticsData.setMaxBloodOxygen(night.getMaxBloodOxygen());
        dayStatisticsData.setMinBloodOxygen(night.getMinBloodOxygen());
        dayStatisticsData.setSleepMinutes(night.getSleepMinutes());
        dayStatisticsData.setDeviceId(deviceId);
        dayStatisticsData.setRandomIndex(nextRandomIndex());
        dayStatisticsData.setNormalRandomIndex(nextRandomIndex());
        return dayStatisticsData;
    }

    /**
     * Builds len independent random UUID strings. A len of 0 gives an empty array.
     */
    private String[] randomUuids(int len) {
        String[] randomUuids = new String[len];
        for (int i = 0; i < len; i++) {
            String uuid = UUID.randomUUID().toString();
            randomUuids[i] = uuid;
        }
        return randomUuids;
    }

    private void insertDayStatistics(List<ApneaNight> list,
                                     GenericValueListener<Map<Long, String>> resultListener) {

        // On an empty list the listener is never called, so no hour or minute rows are written
        // either.
        if(CommonUtil.isEmptyList(list)){
            return;
        }

        SleepDayStatisticsData[] dayStatisticsData = new SleepDayStatisticsData[list.size()];
        uuids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ApneaNight night = list.get(i);
            dayStatisticsData[i] = buildDayStatistics(i, night);
        }
        if (dayStatisticsData.length > 0) {
            List<SleepDayStatisticsData> equalList = new ArrayList<>();
            for (SleepDayStatisticsData statisticsData : dayStatisticsData) {
                // Each built row costs one database lookup by uuid, on the calling thread.
                SleepDayStatisticsData dbStatisticsData = sleepDayDao
                        .getOneStatisticsData(statisticsData.getUuid());
                if (dbStatisticsData != null) {
                    // An unchanged night is left out of the insert and out of the map. Its hour
                    // and minute rows are therefore not rewritten either.
                    if (statisticsData.isEqualSleepDay(dbStatisticsData)) {
                        Logger2.info(TAG, " insertDayData is equal");
                        continue;
                    }
                    // When only other fields changed but the risk level did not, the stored random
                    // indices are kept so a re-sync does not change them. A changed risk level
                    // keeps the new random values.
                    if (statisticsData.getRiskLevel() == dbStatisticsData.getRiskLevel()) {//原来使用同步前的随机数
                        statisticsData.setRandomIndex(dbStatisticsData.getRandomIndex());
                        statisticsData.setNormalRandomIndex(dbStatisticsData.getNormalRandomIndex());
                        Logger2.info(TAG, "insertDayData is risk level");
                    }
                }
                equalList.add(statisticsData);
            }
            if (equalList.size() > 0) {
                SleepDayStatisticsData[] sleepDayStatisticsDataArray =
                        equalList.toArray(new SleepDayStatisticsData[0]);
                sleepDayDao.insertArray(sleepDayStatisticsDataArray);

                // The same list object is handed to the async report; it is not modified after
                // this point.
                scheduleDfxReport(equalList);

                // Keyed by night timestamp. Two nights with equal timestamps produce the same
                // uuid, so a later put writes the same value.
                Map<Long, String> map = new HashMap<>();
                for (SleepDayStatisticsData sleepDayStatisticsData : sleepDayStatisticsDataArray) {
                    map.put(sleepDayStatisticsData.getDate(), sleepDayStatisticsData.getUuid());
                }
                if (resultListener != null) {
                    // Called on the current thread before the risk statistics run. The hour and
                    // minute inserts in syncSleepData happen inside this call.
                    resultListener.onValueChanged(map);
                }

                RiskStatistics.getInstance().statisticsApneaRisk(equalList);
                Logger2.error(TAG, "insert day success: " + equalList.size());
            }
        }
    }

    /**
     * Minute row uuids are "deviceId_minuteTimestamp", and dateId ties each row to its day row's
     * uuid. This is called once per hour entry, so a night's minutes arrive hour by hour.
     */
    private void insertMinuteData(List<ApneaAlgResult1min> list1min, String dateId) {
        if(CommonUtil.isEmptyList(list1min)){
            return;
        }
        SleepDayMinuteData[] dayMinuteDataArr = new SleepDayMinuteData[list1min.size()];
        for (int i = 0; i < list1min.size(); i++) {
            ApneaAlgResult1min algResult1min = list1min.get(i);
            SleepDayMinuteData dayMinuteData = new SleepDayMinuteData();
            dayMinuteData.setUuid(deviceId + "_" + algResult1min.getTimeStamp());
            dayMinuteData.setDetectTimeMin(algResult1min.getTimeStamp());
            dayMinuteData.setDateIdMin(dateId);
            dayMinuteData.setApneaCountMin(algResult1min.getApneaCount());
            dayMinuteData.setMaxBloodOxygenMin(algResult1min.getMaxSpo2());
            dayMinuteData.setMinBloodOxygenMin(algResult1min.getMinSpo2());
            dayMinuteData.setAwakeMin(algResult1min.isAwake());
            dayMinuteData.setHeartRateMin(algResult1min.getAvgHr());
            dayMinuteData.setIsUploadMin(0);
            dayMinuteData.setDeviceIdMin(deviceId);
            dayMinuteDataArr[i] = dayMinuteData;
        }
        if (dayMinuteDataArr.length > 0) {
            sleepMinuteDao.insertArray(dayMinuteDataArr);
            Logger2.info(TAG, "insert minute success: " + dayMinuteDataArr.length);
        }
    }

    /**
     * Hour row uuids are "deviceId_startTime". Apnea count and grade are stored as strings via +
     * "", so a count of 5 becomes "5".
     */
    private void insertHourData(List<ApneaAlgResult1Hour> list1Hour, String[] uuids, String dateId) {
        if(CommonUtil.isEmptyList(list1Hour)){
            return;
        }

        SleepHourData[] hourDataArr = new SleepHourData[list1Hour.size()];
        for (int i = 0; i < list1Hour.size(); i++) {
            ApneaAlgResult1Hour algResult1hour = list1Hour.get(i);
            SleepHourData hourData = new SleepHourData();
            hourData.setUuid(deviceId + "_" + algResult1hour.getStartTime());
            hourData.setStartTime(algResult1hour.getStartTime());
            hourData.setEndTime(algResult1hour.getEndTime());
            hourData.setDateId(dateId);
            hourData.setApneaCount(algResult1hour.getApneaCount() + "");
            hourData.setRiskLevel(algResult1hour.getAlgResult().getApneaGrade() + "");
            hourData.setIsUpload(0);
            hourDataArr[i] = hourData;
        }
        if (hourDataArr.length > 0) {
            sleepDayHourDao.insertArray(hourDataArr);
            Logger2.info(TAG, "insert hour success: " + hourDataArr.length);
        }
    }

    private void scheduleDfxReport(List<SleepDayStatisticsData> statisticsDataList) {
        ThreadPoolUtil.runAsync(() -> reportDfx(statisticsDataList));
    }

    /**
     * A null or empty string is skipped. Text that Float.parseFloat rejects is logged and dropped,
     * while "12.5" is recorded as 12.5f with the day's date.
     */
    private void reportAhi(String ahiString, long date) {
        if (TextUtils.isEmpty(ahiString)) {
            return;
        }
        try {
            HealthRecorder.recordAhi(Float.parseFloat(ahiString), date);
        } catch (NumberFormatException ex) {
            Logger2.warn(TAG, "NumberFormatException ex:" + ex.getMessage());
        }
    }

    @Override
    public void syncSleepData(List<ApneaNight> apneaNights, String deviceId) {
        // A missing device id or an empty night list only logs and returns, so nothing is written.
        if (CommonUtil.isEmptyList(apneaNights) || TextUtils.isEmpty(deviceId)) {
            CommonUtil.logSleepDataSync("insert param is null :" +
                    TextUtils.isEmpty(deviceId), false);
            return;
        }
        // Must come before insertDayStatistics, because every row builder reads this field.
        this.deviceId = deviceId;
        insertDayStatistics(apneaNights, dateIdMap -> {
            for (int i = 0; i < apneaNights.size(); i++) {
                ApneaNight night = apneaNights.get(i);
                // Skips nights that insertDayStatistics found unchanged and did not insert.
                if (!dateIdMap.containsKey(night.getTimestamp())) {
                    continue;
                }
                List<ApneaAlgResult1Hour> result1HoursList = night.getResult1HoursList();
                if (!CommonUtil.isEmptyList(result1HoursList)) {
                    String dateId = dateIdMap.get(night.getTimestamp());
                    String[] hourUuids = randomUuids(result1HoursList.size());
                    for (int j = 0; j < result1HoursList.size(); j++) {
                        ApneaAlgResult1Hour result1Hour = result1HoursList.get(j);
                        List<ApneaAlgResult1min> result1minList = result1Hour.getResult1minList();
                        // All minute rows of a night are inserted before that night's hour rows.
                        insertMinuteData(result1minList, dateId);
                    }
                    insertHourData(result1HoursList, hourUuids, dateId);
                }
            }
        });
    }

    /**
     * Creates a new SecureRandom on each call and returns 0 or 1, each with equal chance.
     */
    public int nextRandomIndex() {
        Random random = new SecureRandom();
        int num = random.nextInt(2);
        Logger2.info(TAG, "num===" + num);
        return num;
    }
}
