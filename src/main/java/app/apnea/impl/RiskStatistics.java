/*
 * Decides weekly high-risk flags for atrial fibrillation, premature beat and sleep apnea from
 * stored daily data and a threshold policy fetched from the server, running the checks on
 * ThreadPoolUtil rather than the caller's thread. A weekly heart item is pre-checked on its total
 * count, then the week's daily atrial rows are counted against per-day thresholds. Sleep days are
 * grouped into weeks, and each week's stored AHI values are counted against the apnea threshold. A
 * risky week is merged into the high-risk table by OR-ing type bits, the matching RiskHintManager
 * status is set, and an upload task is dispatched. Both checks stop early when isDiagnosed is true
 * or no policy threshold is available.
 */
package app.apnea.impl;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.dralenor.bean.HighRiskPolicyBean;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HighRiskStatisticsUploadTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.util2.Logger2;
import app.util2.RxJavaUtils;
import com.google.gson.reflect.TypeToken;
import health.sync.manager.DataManager;
import dralenor.util.DateUtils2;
import dralenor.util.RiskHintManager;
import dralenor.util.ThreadPoolUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiskStatistics {
    public static final String TAG = "RiskStatistics";

    /**
     * Cached by getPolicy, and reused only while its threshold is non-null.
     */
    public HighRiskPolicyBean policy;
    public Context context;

    /**
     * Returns the instance held by SingletonHolder, which the JVM creates when the holder class is
     * first loaded.
     */
    public static RiskStatistics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The values are distinct bits, so several types combine with OR. For example, atrial
     * fibrillation plus premature beat gives 1 | 2 = 3, and adding apnea gives 7.
     */
    public interface RiskType {
        int TYPE_ATRIAL_FIBRILLATION = 1;
        int TYPE_PREMATURE_BEAT = 2;
        int TYPE_APNEA = 4;
    }

    public RiskStatistics() {
        context = BaseApplication.getAppContext();
    }

    /**
     * Maps each sleep day to the week that contains it, then checks each distinct week's stored
     * data.
     */
    private void checkApneaRisk(List<SleepDayStatisticsData> sleepDays) {
        Logger2.debug(TAG, "checkApneaRisk");
        if (sleepDays == null) {
            Logger2.debug(TAG, "sleep days is null");
            return;
        }

        if (isDiagnosed()) {
            Logger2.debug(TAG, "isDiagnosed");
            return;
        }

        HighRiskPolicyBean policyInternal = getPolicy();
        if (policyInternal == null) {
            Logger2.debug(TAG, "policy is null");
            return;
        }

        HighRiskPolicyBean.Threshold threshold = policyInternal.getHighRiskThreshold();
        if (threshold == null) {
            Logger2.debug(TAG, "threshold is null");
            return;
        }

        // Because the key is the formatted week start, several days in one week collapse into a
        // single entry.
        HashMap<String, String> weekMap = new HashMap<>(); //key-start time,value-end time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (SleepDayStatisticsData day : sleepDays) {
            String time = day.getDateString();
            try {
                Date date = format.parse(time);
                String startTime = format.format(DateUtils2.getWeekStartDate(date, true));
                if (!weekMap.containsKey(startTime)) {
                    String endTime = format.format(DateUtils2.getWeekEndDate(date, true));
                    weekMap.put(startTime, endTime);
                }

            } catch (ParseException e) {
                Logger2.error(TAG, "parse week error:" + e.getMessage());
            }
        }

        checkApneaRanges(threshold, weekMap, format);
    }

    /**
     * Runs on a pool thread through statisticsWeeklyItem, and returns for a null item.
     */
    private void checkWeeklyDetail(WeeklyDetailItem item) {
        if (item == null) {
            return;
        }

        if (isDiagnosed()) {
            return;
        }
        HighRiskPolicyBean policyInternal = getPolicy();
        if (policyInternal == null) {
            Logger2.debug(TAG, "policy is null");
            return;
        }

        HighRiskPolicyBean.Threshold threshold = policyInternal.getHighRiskThreshold();
        if (threshold == null) {
            Logger2.debug(TAG, "threshold is null");
            return;
        }

        String startTime = item.getStartDate();
        String endTime = item.getEndDate();
        int totalTime = item.getTotalTimes();
        Logger2.debug(TAG, startTime + " totalTimes:" + totalTime + ",exceptionTimes:" + item.getExceptionTimes().intValue());

        // This is a cheap check before any database read. It stops only when the weekly total is
        // below both weekly counts. For example, with thresholds 5 and 8, a total of 6 continues.
        boolean notAfWeekRisk = totalTime < threshold.getAfCountOfWeek();
        boolean notPbWeekRisk = totalTime < threshold.getPbCountOfWeek();
        if (notAfWeekRisk && notPbWeekRisk) {
            Logger2.debug(TAG, "preCheck not high risk");
            return;
        }

        long startTimeStamp;
        long endTimeStamp;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The dates are parsed to local midnight millis using the formatter's default time zone.
        try {
            Date startDate = format.parse(startTime);
            startTimeStamp = startDate.getTime();
            Date endDate = format.parse(endTime);
            endTimeStamp = endDate.getTime();
        } catch (ParseException e) {
            Logger2.error(TAG, "parse date error:" + e.getMessage());
            return;
        }

        HealthDatabase db = HealthDatabase.getInstance(context);
        AtrialDailyDao dailyDao = db.atrialDailyDao();
        // The daily rows are read synchronously, with null as the default. evaluateWeeklyRisk
        // treats null the same as an empty list.
        List<AtrialDailyData> dailyDatas = RxJavaUtils.blockingGetOrDefault(dailyDao.getRangeDailyData(startTimeStamp, endTimeStamp), null);
        evaluateWeeklyRisk(threshold, startTime, endTime, dailyDatas, totalTime);
    }

    /**
     * Counts the days whose atrial fibrillation or premature beat count reaches its per-day
     * threshold. A type is flagged only when the weekly total and the number of risk days both
     * reach their weekly thresholds.
     */
    private void evaluateWeeklyRisk(HighRiskPolicyBean.Threshold threshold, String startTime, String endTime, List<AtrialDailyData> dailyDatas, int totalTimes) {
        if (dailyDatas == null || dailyDatas.size() == 0) {
            Logger2.debug(TAG, "getRangeDailyData null");
            return;
        }

        int afRiskDay = 0;
        int pbRiskDay = 0;
        // For example, with a per-day threshold of 3 and daily counts 5, 1 and 4, afRiskDay ends
        // at 2.
        for (AtrialDailyData dailyData : dailyDatas) {
            int afTimes = dailyData.getAtrialFibrillationNum();
            if (afTimes >= threshold.getAfCountOfDay()) {
                afRiskDay++;
            }
            int pbTimes = dailyData.getPrematureBeatNum();
            if (pbTimes >= threshold.getPbCountOfDay()) {
                pbRiskDay++;
            }
        }
        Logger2.debug(TAG, ",afRiskDay:" + afRiskDay + ",pbRiskDay:" + pbRiskDay);
        boolean isAfRisk = totalTimes >= threshold.getAfCountOfWeek()
            && afRiskDay >= threshold.getAfDaysOfWeek();
        boolean isPbRisk = totalTimes >= threshold.getPbCountOfWeek()
            && pbRiskDay >= threshold.getPbDaysOfWeek();
        int riskType = 0;
        if (isAfRisk) {
            riskType |= RiskType.TYPE_ATRIAL_FIBRILLATION;
        }
        if (isPbRisk) {
            riskType |= RiskType.TYPE_PREMATURE_BEAT;
        }
        if (riskType == 0) {
            Logger2.debug(TAG, "not af or pb");
            return;
        }
        // When at least one type is flagged, the week is saved, the heart risk hint is set and an
        // upload is dispatched.
        HighRiskStatisticsData data = new HighRiskStatisticsData();
        data.setStartDate(startTime);
        data.setEndDate(endTime);
        data.setType(riskType);
        saveHighRiskData(data);
        Logger2.debug(TAG, "setHeartRisk");
        RiskHintManager.getInstance().setHeartRiskStatus(true);
        uploadHighRisk();
    }

    /**
     * True when the cloud switch with id 2 is on.
     */
    private boolean isDiagnosed() {
        return CloudSwitchStatusHelper.getInstance().isSwitchOn(2);
    }

    /**
     * Stores one week's risk, keyed by its start date. A null record or a null start date is
     * ignored.
     */
    private void saveHighRiskData(HighRiskStatisticsData data) {
        Logger2.debug(TAG, "updateHighRiskData");
        if (data == null) {
            return;
        }
        String startDate = data.getStartDate();
        if (startDate == null) {
            Logger2.debug(TAG, "start date is null");
            return;
        }

        HealthDatabase db = HealthDatabase.getInstance(BaseApplication.getAppContext());
        HighRiskStatisticsDao dao = db.highRiskStatisticsDao();
        HighRiskStatisticsData oldData = dao.getWeeklyHighRiskStaticsData(startDate);
        if (oldData != null) {
            Logger2.debug(TAG, "old data type:" + oldData.getType() + ",new type:" + data.getType());
            // New type bits are OR-ed into the stored ones. For example, a stored 4 and a new 1
            // become 5.
            if (oldData.getType() != data.getType()) {
                int oldType = oldData.getType();
                oldData.setType(oldType | data.getType());
            }
            // The stored row is written back, so its end date and other fields stay as they were,
            // with only the type changed.
            data = oldData;
        } else {
            Logger2.debug(TAG, "no old data,insert new data:" + data.getStartDate() + ",type:" + data.getType());
        }
        dao.insertOrUpdate(data);
    }

    /**
     * For each week, it counts the stored sleep days whose AHI reaches the apnea threshold. When
     * that count reaches the weekly day threshold, it saves an apnea record, sets the sleep risk
     * hint and dispatches an upload.
     */
    private void checkApneaRanges(HighRiskPolicyBean.Threshold threshold, HashMap<String, String> weekMap, SimpleDateFormat format) {
        for (Map.Entry<String, String> week : weekMap.entrySet()) {
            long startTimeStamp;
            long endTimeStamp;
            String startTime = week.getKey();
            String endTime = week.getValue();
            try {
                // Both bounds are normalised to the start of their day before the query.
                startTimeStamp = DateUtils2.getDayStart(format.parse(startTime).getTime()).getTimeInMillis();
                endTimeStamp = DateUtils2.getDayStart(format.parse(endTime).getTime()).getTimeInMillis();
            } catch (ParseException e) {
                Logger2.debug(TAG, "parse time error:" + e.getMessage());
                continue;
            }
            Logger2.debug(TAG, "start:" + startTime + ",end:" + endTime);
            HealthDatabase db = HealthDatabase.getInstance(context);
            List<SleepDayStatisticsData> sleepDays = db.sleepDayDataDao().getDayDataList(startTimeStamp, endTimeStamp);
            // A null list returns from the whole method, so the weeks after it are not checked.
            if (sleepDays == null) {
                return;
            }

            int riskDay = 0;
            for (SleepDayStatisticsData sleepDay : sleepDays) {
                try {
                    // An empty or unparsable AHI string is skipped and not counted. For example,
                    // "12.5" against a threshold of 10 counts as one risk day.
                    if (TextUtils.isEmpty(sleepDay.getAhi())) {
                        Logger2.debug(TAG, "ahi is empty");
                        continue;
                    }
                    float ahi = Float.parseFloat(sleepDay.getAhi());
                    if (ahi >= threshold.getApneaAhi()) {
                        riskDay++;
                    }
                } catch (NumberFormatException e) {
                    Logger2.debug(TAG, "parse ahi error:" + e.getMessage());
                }
            }
            Logger2.debug(TAG, "riskDay:" + riskDay + ",threshold:" + threshold.getApneaDaysOfWeek());
            if (riskDay >= threshold.getApneaDaysOfWeek()) {
                HighRiskStatisticsData data = new HighRiskStatisticsData();
                data.setStartDate(startTime);
                data.setEndDate(endTime);
                data.setType(RiskType.TYPE_APNEA);
                saveHighRiskData(data);
                Logger2.debug(TAG, "setSleepRisk");
                RiskHintManager.getInstance().setSleepRiskStatus(true);
                uploadHighRisk();
            }
        }
    }

    /**
     * Work is queued only for a non-empty list. The list is read later on the pool thread.
     */
    public void statisticsApneaRisk(List<SleepDayStatisticsData> sleepDays) {
        if (sleepDays != null && sleepDays.size() > 0) {
            Logger2.debug(TAG, "apneaHighRiskStatistics");
            ThreadPoolUtil.runAsync(new Runnable() {
                @Override
                public void run() {
                    checkApneaRisk(sleepDays);
                }
            });
        } else {
            Logger2.debug(TAG, "apnea days is empty");
        }
    }

    /**
     * The cached policy is returned only when its threshold is present. Otherwise the policy is
     * requested from the server on every call, and the result, which may be null, replaces the
     * cache.
     */
    public HighRiskPolicyBean getPolicy() {
        if (policy != null && policy.getHighRiskThreshold() != null) {
            return policy;
        }
        Logger2.debug(TAG, "getPolicy");
        HighRiskPolicyBean dataBean = (HighRiskPolicyBean) HttpService.exeEncryptRequest("riskStatics/v1/policy",
            new Object(),
            new TypeToken<HighRiskPolicyBean>() {
            }.getType()).getData();
        policy = dataBean;
        return policy;
    }

    public void statisticsWeeklyItem(WeeklyDetailItem item) {
        // Runs checkWeeklyDetail on a pool thread, so the call returns before any database or
        // network work is done.
        ThreadPoolUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                checkWeeklyDetail(item);
            }
        });
    }

    /**
     * Each call dispatches the upload task type with id 1. This happens once per risky week found.
     */
    public void uploadHighRisk() {
        Logger2.debug(TAG, "upload");
        DataManager.getInstance().dispatchTaskType(
            1,
            HighRiskStatisticsUploadTask.class);
    }

    public static class SingletonHolder {
        public static RiskStatistics INSTANCE = new RiskStatistics();
    }
}
