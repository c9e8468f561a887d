package app.apnea.impl;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDetailDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.AtrialMonthDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.service.AtrialDetectStore;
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
 */
public class HeartStatisticsImpl implements AtrialDetectStore {
    /**
     * Stores atrial detection records and rolls their results into per-day and per-month totals.
     * Each stored record is counted once, and a record already in the table is never counted
     * again.
     */
    public static final String TAG = "HeartStatisticsImpl";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;//一天的毫秒数

    public AtrialDetectDataDao detectDataDao;
    public AtrialDailyDao dailyDao;
    public AtrialMonthDao monthDao;
    public AtrialDetailDao detailDao;
    public Set<GenericValueListener<Boolean>> listeners;

    public HeartStatisticsImpl() {
        HealthDatabase database = HealthDatabase.getInstance(BaseApplication.getAppContext());
        detectDataDao = database.atrialDrawDataDao();
        dailyDao = database.atrialDailyDao();
        monthDao = database.atrialMonthDao();
        detailDao = database.atrialDetailDao();
        listeners = new HashSet<>();
    }

    /**
     * Returns true for a null day. The month map only collects this batch's increments, because
     * mergeMonthData adds them onto the stored month row.
     */
    private boolean mergeDailyData(AtrialDailyData newDaily, Map<Long, AtrialMonthData> monthDataMap) {
        boolean isMergeSuccess = true;
        if (newDaily == null) {
            return isMergeSuccess;
        }
        AtrialDailyData oldDaily = dailyDao.queryDailyData(newDaily.getDate());
        if (oldDaily == null) {
            // A new day with no counts is rebuilt from the raw predictions stored between its day
            // start and day end. blockingGet holds the calling thread until the query finishes.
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
            // A row id of zero or less counts as a failed insert.
            if (insertResult <= 0) {
                isMergeSuccess = false;
            }
            if (!isMergeSuccess) {
                Logger2.debug(TAG, "insertHeartDailySts fail " + newDaily.getDate());
            }
            oldDaily = newDaily;
        } else {
            // The incoming counts are added to the stored day rather than replacing it, so the
            // same batch must not be merged twice.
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

        // Months only receive days whose row was written.
        if (isMergeSuccess) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(oldDaily.getDate());
            Logger2.debug(TAG, "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(startCal.getTimeInMillis())));

            long monthStart = DateUtils2.getMonthStart(startCal).getTimeInMillis();
            AtrialMonthData monthData = monthDataMap.get(monthStart);
            if (monthData == null) {
                //需要更新的月
                monthData = new AtrialMonthData();
                monthData.setUpdateAt(System.currentTimeMillis());
                monthData.setDate(monthStart);
                monthDataMap.put(monthStart, monthData);
            }
            // Adds newDaily, not the merged oldDaily, so the stored day's earlier counts are not
            // added to the month a second time.
            monthData.add(newDaily);
        }
        return isMergeSuccess;
    }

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
        // After the first failure the remaining days and months are still written, but the result
        // stays false. A logout check throws between rows, so rows already written stay written.
        List<AtrialDailyData> indexList = new ArrayList<>();
        //这个只是用于月数据的记录
        Map<Long, AtrialMonthData> monthArrayMap = new HashMap<>();
        Collection<AtrialDailyData> atrialDailyDatas = arrayMap.values();
        for (AtrialDailyData daily : atrialDailyDatas) {
            CommonUtil.throwIfLoggedOut("daily");
            indexList.add(daily);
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

        // Gets every day bucket of the batch, including days whose merge failed.
        WeeklyReportGenerator.getInstance().startProcessing(indexList);
        CommonUtil.throwIfLoggedOut("weekly");
        return isAllStorageSuccess;
    }

    private void notifyListeners(boolean isModify) {
        if (listeners == null) {
            return;
        }
        // Receives true before a batch is stored and false after it.
        for (GenericValueListener<Boolean> listener : listeners) {
            listener.onValueChanged(isModify);
        }
    }

    @Override
    public boolean storeDetectDetails(AtrialDetectDetailData... details) {
        // Returns true when there is nothing to store. Entries without a study id are skipped and
        // do not affect the result.
        if (details == null || details.length == 0) {
            return true;
        }
        boolean isAllStorageSuccess = true;
        for (AtrialDetectDetailData data : details) {
            if (data == null || TextUtils.isEmpty(data.getStudyId())) {
                Logger2.debug(TAG, "insertDetailResultAndSts data is null " + (data == null));
                continue;
            }

            // Once an insert fails, the remaining entries are still inserted, but the result stays
            // false.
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
        if (array == null || array.length == 0) {
            return true;
        }

        boolean isAllStorageSuccess = true;
        notifyListeners(true);
        Logger2.debug(TAG, "array before size:" + array.length);
        Map<Long, AtrialDailyData> arrayMap = new HashMap<>();

        List<AtrialDetectData> detectDatas = new ArrayList<>();
        for (AtrialDetectData data : array) {
            if (data == null || TextUtils.isEmpty(data.getId())) {
                Logger2.debug(TAG, "insertResultAndSts data is null");
                continue;
            }

            //汇总按天数据
            CommonUtil.throwIfLoggedOut("map daily");
            // Buckets are keyed by the start of the record's local day. A bucket is created before
            // the duplicate check, so a day with only known ids still reaches saveStatistics with
            // zero counts.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getTimeStamp());
            long date = DateUtils2.toStartOfDay(calendar).getTimeInMillis();
            AtrialDailyData daily = arrayMap.get(date);
            if (daily == null) {
                daily = new AtrialDailyData();
                daily.setUpdateAt(System.currentTimeMillis());
                daily.setDate(date);
                arrayMap.put(date, daily);
                Logger2.debug(TAG, "insert day map : " + DateUtils2.formatIsoDateTime(date) + " size:" + arrayMap.size());
            }

            // 查看是否已有相同 ID 的数据
            AtrialDetectData detectData = detectDataDao.findDataById(data.getId());
            if (detectData != null) {
                //之前有的数据重新上传的,先查询，如果没标记上传，则更新
                Logger2.debug(TAG, "findDataById not null:" + DateUtils2.formatIsoDateTime(detectData.getTimeStamp()));
                // Only raises the upload flag from false to true, never lowers it. The duplicate
                // is not counted again.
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

        if (detectDatas.size() > 0) {
            try {
                RxJavaUtils.awaitCompletable(detectDataDao.insertDetectDataList(detectDatas));
            } catch (SQLiteException | net.sqlcipher.database.SQLiteException e) {
                Logger2.error(TAG, "insertDetectDataList exception");
                isAllStorageSuccess = false;
                arrayMap.clear();
            }
        }

        isAllStorageSuccess = saveStatistics(isAllStorageSuccess, arrayMap);
        notifyListeners(false);
        return isAllStorageSuccess;
    }

    @Override
    public void fetchUploadState(GenericValueListener<Boolean> listener) {
        if (listeners == null) {
            return;
        }
        // Being a set, adding the same listener twice has no effect.
        listeners.add(listener);
    }
}
