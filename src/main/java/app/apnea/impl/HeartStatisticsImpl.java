/*
 * Persists atrial detection results and sleep apnea records through DAOs that all come from one
 * HealthDatabase, and each store method returns whether its writes count as successful.
 * storeDetectData drops detections whose id is already stored and tallies each new one into a
 * per-day AtrialDailyData. It then bulk-inserts the new detections, and saveStatistics merges each
 * day into its stored daily row, rolls the fresh counts into per-month rows, and passes the days
 * to WeeklyReportGenerator. Registered listeners get true before a detect-data store and false
 * after it. Sleep minute and hour records are inserted one by one, while a day statistic is first
 * checked against an unuploaded local row with the same uuid. Throughout, a failed write makes the
 * result false, but the writes after it are still attempted.
 */
package app.apnea.impl;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDetailDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepDayHourDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.service.AtrialDetectStore;
import app.apnea.service.SleepDataStore;
import app.heart.weekly.WeeklyReportGenerator;
import app.util2.Logger2;
import app.util2.RxJavaUtils;
import health.sync.task.SyncException;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import listener.picker.GenericValueListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 房颤数据存储
 * Also stores sleep minute, hour and day records through Room DAOs. Each store method returns whether
 * the write counts as successful.
 */
public class HeartStatisticsImpl implements AtrialDetectStore, SleepDataStore {
    public static final String TAG = "HeartStatisticsImpl";
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, which still fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;//一天的毫秒数

    public AtrialDetectDataDao detectDataDao;
    public AtrialDailyDao dailyDao;
    public AtrialMonthDao monthDao;
    public AtrialDetailDao detailDao;
    /**
     * A HashSet, so registering the same listener twice keeps one entry. fetchUploadState fills it
     * and notifyListeners reads it.
     */
    public Set<GenericValueListener<Boolean>> listeners;
    public SleepMinuteDataDao sleepMinuteDao;
    public SleepDayHourDataDao sleepDayHourDao;
    public SleepDayDataDao sleepDayDao;

    /**
     * Each DAO is fetched once here and reused by every store call on this instance.
     */
    public HeartStatisticsImpl() {
        HealthDatabase database = HealthDatabase.getInstance(BaseApplication.getAppContext());
        detectDataDao = database.atrialDrawDataDao();
        dailyDao = database.atrialDailyDao();
        monthDao = database.atrialMonthDao();
        detailDao = database.atrialDetailDao();
        listeners = new HashSet<>();
        // All three sleep DAOs come from the single database instance for the application context.
        sleepMinuteDao = database.sleepMinuteDataDao();
        sleepDayHourDao = database.sleepDayHourDataDao();
        sleepDayDao = database.sleepDayDataDao();
    }

    /**
     * Writes one day's fresh tally into the daily table, then adds that same fresh tally to the
     * month entry in monthDataMap, creating the entry if needed. The result is false when the
     * insert or update touched no row. Null input counts as success and changes nothing.
     */
    private boolean mergeDailyData(AtrialDailyData newDaily, Map<Long, AtrialMonthData> monthDataMap) {
        boolean isMergeSuccess = true;
        if (newDaily == null) {
            return isMergeSuccess;
        }
        AtrialDailyData oldDaily = dailyDao.queryDailyData(newDaily.getDate());
        if (oldDaily == null) {
            // With no stored row and a zero total, the day is recounted from every predict result
            // stored between the day's start and end. blockingGet waits on the query. By this
            // point storeDetectData has already inserted the batch, so those rows are part of the
            // count.
            if (newDaily.getTotalTimes() == 0) {
                //如果没给total时间,需要自己计算
                List<Integer> rawData = detectDataDao.getPredictResultDailyRateData(DateUtils2.getDayStart(newDaily.getDate()).getTimeInMillis(),
                    DateUtils2.getDayEnd(newDaily.getDate()).getTimeInMillis()).blockingGet();
                if (rawData != null) {
                    for (int i = 0; i < rawData.size(); i++) {
                        CommonUtil.countDetectResult(rawData.get(i), newDaily);
                    }
                }
            }
            newDaily.setUpdateAt(System.currentTimeMillis());
            long insertResult = dailyDao.insertDailyData(newDaily);
            // insertDailyData returns a row id, and a value of 0 or below is treated as a failed
            // insert.
            if (insertResult <= 0) {
                isMergeSuccess = false;
            }
            if (!isMergeSuccess) {
                Logger2.debug(TAG, "insertHeartDailySts fail " + newDaily.getDate());
            }
            // Pointing oldDaily at the inserted row lets the month step below read the date from
            // either branch.
            oldDaily = newDaily;
        } else {
            // The incoming counts are added onto the stored row, and that combined row is written
            // back. updateDailyData returns the number of rows changed, so 0 means nothing was
            // updated.
            oldDaily.add(newDaily);
            oldDaily.setUpdateAt(System.currentTimeMillis());
            int updateResult = dailyDao.updateDailyData(oldDaily);
            if (updateResult <= 0) {
                isMergeSuccess = false;
            }
            if (!isMergeSuccess) {
                Logger2.debug(TAG, "updateDailyData fail " + newDaily.getDate());
            }
        }

        // Only days that were written successfully are rolled into a month, so a failed day never
        // reaches the month table.
        if (isMergeSuccess) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(oldDaily.getDate());
            Logger2.debug(TAG, "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(startCal.getTimeInMillis())));

            // Days are grouped by the millis of their month start. For example, days on the 3rd
            // and the 20th of one month share a single AtrialMonthData entry.
            long monthStart = DateUtils2.getMonthStart(startCal).getTimeInMillis();
            AtrialMonthData monthData = monthDataMap.get(monthStart);
            if (monthData == null) {
                //需要更新的月
                monthData = new AtrialMonthData();
                monthData.setUpdateAt(System.currentTimeMillis());
                monthData.setDate(monthStart);
                monthDataMap.put(monthStart, monthData);
            }
            // newDaily is added rather than the merged oldDaily because mergeMonthData adds this
            // month entry onto the stored month row. Adding the merged totals would count the
            // earlier stored amounts a second time.
            monthData.add(newDaily);
        }
        return isMergeSuccess;
    }

    /**
     * Inserts the month row when none is stored for its date. Otherwise it adds the incoming
     * counts onto the stored row and updates it. Returns false when no row was inserted or
     * updated, and returns true for null input.
     */
    private boolean mergeMonthData(AtrialMonthData monthData) {
        boolean isMergeSuccess = true;
        if (monthData == null) {
            return isMergeSuccess;
        }
        AtrialMonthData oldMonth = monthDao.queryMonthData(monthData.getDate());
        if (oldMonth == null) {
            monthData.setUpdateAt(System.currentTimeMillis());
            long insertResult = monthDao.insertMonthData(monthData);
            if (insertResult <= 0) {
                isMergeSuccess = false;
            }
        } else {
            oldMonth.add(monthData);
            oldMonth.setUpdateAt(System.currentTimeMillis());
            int updateResult = monthDao.updateMonthData(oldMonth);
            if (updateResult <= 0) {
                isMergeSuccess = false;
            }
        }
        return isMergeSuccess;
    }

    // 对 1 条房颤数据准备入库操作
    private void prepareDetectData(AtrialDetectData detectData, AtrialDailyData dailyData) {
        // Gives the detection a random UUID when it has no id, stamps its update time, and counts
        // its predict result into the given day's tally.
        if (detectData == null) {
            return;
        }
        if (detectData.getId() == null) {
            detectData.setId(UUID.randomUUID().toString());
        }
        detectData.setUpdateAt(System.currentTimeMillis());
        CommonUtil.countDetectResult(detectData.getPredictResult(), dailyData);
    }

    /**
     * 更新房颤每日数据和月数据的入口函数
     *
     * @param isAllStorageSuccess 之前的操作是否全部成功, 任意一个失败就返回失败
     * @param arrayMap            依据用户 1 天内的数据而汇总 1 天的数据, 所以需要一个存放每天数据的容器
     * @return boolean            整个入库过程是否成功
     */
    private boolean saveStatistics(boolean isAllStorageSuccess,
                                   Map<Long, AtrialDailyData> arrayMap) throws SyncException {
        // Every day is collected here for the weekly report, including days whose merge failed.
        List<AtrialDailyData> indexList = new ArrayList<>();
        //这个只是用于月数据的记录
        Map<Long, AtrialMonthData> monthArrayMap = new HashMap<>();
        Collection<AtrialDailyData> atrialDailyDatas = arrayMap.values();
        for (AtrialDailyData daily : atrialDailyDatas) {
            // Called between days, so it can end the save with a SyncException partway through.
            // Rows merged before that point remain in the database.
            CommonUtil.throwIfLoggedOut("daily");
            indexList.add(daily);
            // After the first failure, later days are still merged but the result stays false.
            if (isAllStorageSuccess) {
                boolean temp = mergeDailyData(daily, monthArrayMap);
                if (temp) {
                    isAllStorageSuccess = true;
                } else {
                    isAllStorageSuccess = false;
                }
            } else {
                mergeDailyData(daily, monthArrayMap);
            }
        }
        //按天更新完数据后再按月更新数据
        List<AtrialMonthData> atrialMonthDatas = new ArrayList<>(monthArrayMap.values());
        for (AtrialMonthData daily : atrialMonthDatas) {
            CommonUtil.throwIfLoggedOut("month");
            if (isAllStorageSuccess) {
                boolean temp = mergeMonthData(daily);
                if (temp) {
                    isAllStorageSuccess = true;
                } else {
                    isAllStorageSuccess = false;
                }
            } else {
                mergeMonthData(daily);
            }
        }

        // The weekly report receives every day from this batch, followed by one more logout check.
        WeeklyReportGenerator.getInstance().startProcessing(indexList);
        CommonUtil.throwIfLoggedOut("weekly");
        return isAllStorageSuccess;
    }

    /**
     * Calls each registered listener with the given flag, in HashSet iteration order.
     */
    private void notifyListeners(boolean isModify) {
        if (listeners == null) {
            return;
        }
        for (GenericValueListener<Boolean> listener : listeners) {
            listener.onValueChanged(isModify);
        }
    }

    @Override
    public boolean storeDetectDetails(AtrialDetectDetailData... details) {
        // A null or empty array counts as success. Entries that are null or have an empty study id
        // are skipped. The first failed insert makes the result false, and later entries are still
        // inserted.
        if (details == null || details.length == 0) {
            return true;
        }
        boolean isAllStorageSuccess = true;
        for (AtrialDetectDetailData data : details) {
            if (data == null || TextUtils.isEmpty(data.getStudyId())) {
                Logger2.debug(TAG, "insertDetailResultAndSts data is null " + (data == null));
                continue;
            }

            if (isAllStorageSuccess) {
                long insertResult = detailDao.insertArray(data);
                isAllStorageSuccess = insertResult > 0;
            } else {
                detailDao.insertArray(data);
            }
        }
        return isAllStorageSuccess;
    }

    @Override
    public boolean storeDetectData(boolean isUpload, AtrialDetectData... array) throws SyncException {
        // A null or empty array returns true without notifying listeners.
        if (array == null || array.length == 0) {
            return true;
        }

        boolean isAllStorageSuccess = true;
        // Listeners get true here and false at the end, around the whole store.
        notifyListeners(true);
        Logger2.debug(TAG, "array before size:" + array.length);
        // Holds one AtrialDailyData per day, keyed by the millis of that day's start. For example,
        // detections at 08:00 and 22:00 on the same day share one entry.
        Map<Long, AtrialDailyData> arrayMap = new HashMap<>();

        List<AtrialDetectData> detectDatas = new ArrayList<>();
        for (AtrialDetectData data : array) {
            if (data == null || TextUtils.isEmpty(data.getId())) {
                Logger2.debug(TAG, "insertResultAndSts data is null");
                continue;
            }

            //汇总按天数据
            CommonUtil.throwIfLoggedOut("map daily");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getTimeStamp());
            long date = DateUtils2.toStartOfDay(calendar).getTimeInMillis();
            AtrialDailyData daily = arrayMap.get(date);
            // The day entry is created before the duplicate check below. A day whose detections
            // are all already stored still appears in arrayMap and goes through saveStatistics.
            if (daily == null) {
                daily = new AtrialDailyData();
                daily.setUpdateAt(System.currentTimeMillis());
                daily.setDate(date);
                arrayMap.put(date, daily);
                Logger2.debug(TAG, "insert day map : " + DateUtils2.formatIsoDateTime(date) + " size:" + arrayMap.size());
            }

            // 查看是否已有相同 ID 的数据
            AtrialDetectData detectData = detectDataDao.findDataById(data.getId());
            // A detection whose id is already stored is never inserted or counted again. Its
            // upload flag can only change from false to true, and only when isUpload is set.
            if (detectData != null) {
                //之前有的数据重新上传的,先查询，如果没标记上传，则更新
                Logger2.debug(TAG, "findDataById not null:" + DateUtils2.formatIsoDateTime(detectData.getTimeStamp()));
                if (!detectData.isUpload() && isUpload) {
                    detectDataDao.updateData(detectData.getId(), true);
                }
                continue;
            }

            // 正常走入库流程
            prepareDetectData(data, daily);// 主要是为 DailyData 准备数据

            detectDatas.add(data);
        }

        Logger2.debug(TAG, "array after size:" + array.length);
        for (Long date : arrayMap.keySet()) {
            Logger2.debug(TAG, "date key : " + DateUtils2.formatIsoDateTime(date));
        }

        // The bulk insert is awaited synchronously. On either SQLite exception, arrayMap is
        // cleared, so no daily or month statistics come from this batch and the weekly report
        // receives an empty list.
        if (detectDatas.size() > 0) {
            try {
                RxJavaUtils.awaitCompletable(detectDataDao.insertDetectDataList(detectDatas));
            } catch (SQLiteException | net.sqlcipher.database.SQLiteException e) {
                Logger2.error(TAG, "insertDetectDataList exception");
                isAllStorageSuccess = false;
                arrayMap.clear();
            }
        }

        // saveStatistics starts from the current flag, so an insert failure keeps the final result
        // false.
        isAllStorageSuccess = saveStatistics(isAllStorageSuccess, arrayMap);
        notifyListeners(false);
        return isAllStorageSuccess;
    }

    @Override
    public void fetchUploadState(GenericValueListener<Boolean> listener) {
        if (listeners == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Stamps the update time and inserts the row. A returned row id above 0 counts as success, and
     * null input counts as success.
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

    private boolean insertMinuteData(SleepDayMinuteData dayMinuteData, Map<Long, SleepDayMinuteData> minuteDataMap) {
        if (dayMinuteData == null) {
            return true;
        }
        if (TextUtils.isEmpty(dayMinuteData.getUuid())) {
            // An empty uuid is built from the device id and the detect time, for example device
            // "d1" with time 1000 gives "d1_1000".
            dayMinuteData.setUuid(dayMinuteData.getDeviceIdMin() + "_" + dayMinuteData.getDetectTimeMin());
        }
        dayMinuteData.setUpdateAtMin(System.currentTimeMillis());
        long ret = sleepMinuteDao.insertData(dayMinuteData);
        return ret > 0;
    }

    @Override
    public boolean storeMinuteData(SleepDayMinuteData... dayMinuteDataSet) {
        boolean insertResult = true;
        // A null or empty argument returns true. Entries that are null or have an empty uuid are
        // skipped, and once one insert fails the result stays false while the rest are still
        // inserted.
        if (dayMinuteDataSet == null || dayMinuteDataSet.length == 0) {
            return insertResult;
        }
        HashMap<Long, SleepDayMinuteData> tempMap = new HashMap<>();
        for (SleepDayMinuteData minuteData : dayMinuteDataSet) {
            if (minuteData == null || TextUtils.isEmpty(minuteData.getUuid())) {
                Logger2.info(TAG, "insertResultAndSts data is null");
                continue;
            }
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
        // Same rules as storeMinuteData, applied to hour records through insertHourData.
        for (SleepHourData hourData : hourDataSet) {
            if (hourData == null || TextUtils.isEmpty(hourData.getUuid())) {
                Logger2.info(TAG, "insertResultAndSts data is null");
                continue;
            }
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
        // The existing row is looked up by the same uuid as the incoming statistic.
        SleepDayStatisticsData localData = sleepDayDao.getOneStatisticsData(dayStatisticsData.getUuid());
        // Only an unuploaded local row is compared. Without one, the incoming data goes straight
        // to insertData.
        if (localData != null && localData.getIsUpload() == 0) { // 本地数据未上传时，优先保留本地数据

            int compareResult = localData.compareSleepTime(dayStatisticsData);
            boolean isRiskLevelEqual = localData.getRiskLevel() == dayStatisticsData.getRiskLevel();
            // When the local sleep time compares greater and the risk levels differ, control falls
            // through and the incoming data is inserted.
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
                return true;
            } else {
                Logger2.info(TAG, "else cloud cover data");
            }
        }
        // The incoming row is stamped and inserted. A row id above 0 counts as success.
        dayStatisticsData.setUpdateAt(System.currentTimeMillis());
        long insertResult = sleepDayDao.insertData(dayStatisticsData); // 写入
        return insertResult > 0;
    }
}
