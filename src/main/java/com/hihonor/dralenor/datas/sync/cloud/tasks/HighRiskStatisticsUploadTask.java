/*
 * Builds and uploads high-risk summaries for heart rhythm and sleep apnea from pending statistics
 * rows. upload() runs the parent upload and then starts uploadHighRiskData, which loads users on
 * the IO scheduler and, inside the subscriber, checks the first user's visit support and walks
 * every pending row. Each row is checked for heart risk and then for apnea risk; each check reads
 * its own local data, builds a request bean and sends it as an encrypted request. Bits in the
 * row's flag record which kinds were accepted, and the row is saved after each success so later
 * runs skip that kind. The user, DAO and policy fields are filled during this walk and read by the
 * helpers it calls.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.bean.ApneaHighRiskStatisticsBean;
import com.hihonor.heartstudy.bean.HeartHighRiskStatisticsBean;
import com.hihonor.dralenor.bean.HighRiskPolicyBean;
import com.hihonor.dralenor.bean.SleepOutHttpData;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectReportData;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.bean.HighRiskStatisticsData;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepQuestionnaire;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.HighRiskStatisticsDao;
import com.hihonor.dralenor.room.dao.SleepDayDataDao;
import com.hihonor.dralenor.room.dao.SleepMinuteDataDao;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;

import com.google.gson.reflect.TypeToken;
import health.sync.task.SyncException;
import health.sync.task.model.DefaultSyncTask;
import health.sync.task.model.SyncTask;
import app.apnea.impl.RiskStatistics;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ListUtils;
import app.util2.Logger2;
import app.util2.RxJavaUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 聚合高风险数据 上传到服务端
 *
 */
public class HighRiskStatisticsUploadTask extends DefaultSyncTask implements SyncTask {

    // 高风险类型
    public final int NUM1 = 1;
    /**
     * Bit values for the type and flag masks; NUM1 | NUM2 equals 3 and selects the heart risk
     * types.
     */
    public final int NUM2 = 2;
    public final int NUM3 = 3;
    public final int NUM4 = 4;

    public static final String TAG = "HighRiskStatisticsTask";

    public Context context;

    /**
     * Assigned inside the subscriber before any row is checked; both check methods save rows
     * through it.
     */
    public HighRiskStatisticsDao highRiskDao;

    /**
     * First stored user, set in the subscriber and copied into both request beans.
     */
    public User user;

    /**
     * Refreshed from RiskStatistics at the start of every apnea check.
     */
    public HighRiskPolicyBean policyBean;

    private void uploadHighRiskData() {
        this.context = BaseApplication.getAppContext();
        HealthDatabase instance = HealthDatabase.getInstance(context);
        // subscribe returns at once, so upload() finishes before any row is read; all later work
        // runs on the IO scheduler thread, and an error in it is only logged.
        instance.userDao().loadUsers().subscribeOn(Schedulers.io())
            .subscribe(users -> {
                if (CommonUtil.isEmptyList(users)) {
                    Logger2.error(TAG, "setUserVisitHintStatus users is null");
                    return;
                }
                this.user = users.get(0);
                if (this.user == null) {
                    Logger2.error(TAG, "setUserVisitHintStatus user is null");
                }
                boolean supportVisit = this.user.isSupportVisit();
                Logger2.info(TAG, "isSupportVisit: " + supportVisit);
                // Users without visit support upload nothing, and their rows stay pending.
                if (!supportVisit) {
                    return;
                }
                Logger2.info(TAG, "query all pending upload risk data");
                highRiskDao = HealthDatabase.getInstance(context).highRiskStatisticsDao();
                List<HighRiskStatisticsData> allRiskData = highRiskDao.getAllPendingUploadData();
                // A null list ends the run; an empty list just skips the loop.
                if (allRiskData == null) {
                    Logger2.info(TAG, "no data to upload");
                    return;
                }
                // Dates stored as yyyy-MM-dd are parsed in the default time zone and moved to the
                // day start; a row whose dates fail to parse is skipped and stays pending.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Logger2.info(TAG, "allRiskData:" + allRiskData.size());
                for (HighRiskStatisticsData data : allRiskData) {
                    String startDate = data.getStartDate();
                    String endDate = data.getEndDate();
                    long startTime = 0; // 单位毫秒
                    long endTime = 0; // 单位毫秒
                    try {
                        startTime = DateUtils2.getDayStart(simpleDateFormat.parse(startDate).getTime()).getTimeInMillis();
                        endTime = DateUtils2.getDayStart(simpleDateFormat.parse(endDate).getTime()).getTimeInMillis();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Both checks get the same row object, so the apnea check reads the flag the
                    // heart check may have just set and saves both bits together.
                    checkAndUploadHeartRisk(data, startTime, endTime);
                    checkAndUploadApneaRisk(data, startTime, endTime);
                }
            }, throwable -> Logger2.error(TAG, "uploadHighRiskData error: " + throwable.getMessage()));
    }

    // 检测房颤高危是否需要上传云端
    private void checkAndUploadHeartRisk(HighRiskStatisticsData data, long startTime, long endTime) {

        int type = data.getType();
        int flag = data.getFlag();
        Logger2.info(TAG, "type:" + type + ",flag:" + flag + ",start:" + data.getStartDate() + ",end:" + data.getEndDate());
        // Heart upload applies when type has bit 1 or 2 and flag bit 1 is clear; for type 2 and
        // flag 2, 2 & 3 = 2 and 2 & 1 = 0, so it goes ahead.
        if (((type & (NUM1 | NUM2)) != 0) && (flag & NUM1) == 0) {
            AtrialDailyDao dailyDao = HealthDatabase.getInstance(context).atrialDailyDao();
            Logger2.info(TAG, "query heart data");
            // A null result from either read stops the check without changing the flag, so the row
            // is tried again on a later run.
            List<AtrialDailyData> dailyDataList = RxJavaUtils.blockingGetOrDefault(dailyDao.getRangeDailyData(startTime, endTime), null);
            if (dailyDataList == null) {
                Logger2.info(TAG, "heart data is null");
                return;
            }
            List<AtrialDetectReportData> atrialDetectInfoBeanList = HealthDatabase.getInstance(context).atrialDetailDao().
                getAtrialDetectReportData(startTime, endTime);
            Logger2.info(TAG, "query heart detect detail");
            if (atrialDetectInfoBeanList == null) {
                Logger2.info(TAG, "heart detect detail is null");
                return;
            }
            // On success bit 1 is set, turning flag 2 into 3, and the row is saved; a failed
            // request leaves the row unchanged.
            if (uploadHeartRiskStatistics(getRiskStatisticsBean(data, dailyDataList, atrialDetectInfoBeanList))) {
                flag = flag | NUM1;
                data.setFlag(flag); // 1房颤
                Logger2.info(TAG, "insertOrUpdate:" + flag);
                highRiskDao.insertOrUpdate(data);
            }
        }
    }

    // 检测呼吸高危是否需要上传云端
    // 0000 0010
    private void checkAndUploadApneaRisk(HighRiskStatisticsData data, long startTime, long endTime) {
        // A missing policy or threshold ends the apnea check before any sleep data is read.
        policyBean = RiskStatistics.getInstance().getPolicy();
        if (RiskStatistics.getInstance().getPolicy() == null) {
            Logger2.info(TAG, "policy is null");
            return;
        }
        HighRiskPolicyBean.Threshold threshold = policyBean.getHighRiskThreshold();
        if (threshold == null) {
            Logger2.info(TAG, "threshold is null");
            return;
        }
        int type = data.getType();
        int flag = data.getFlag();
        String startDate = data.getStartDate();
        String endDate = data.getEndDate();
        Logger2.info(TAG, "type:" + type + ",flag:" + flag + ",start:" + startDate + ",end:" + endDate);
        // Apnea upload applies when type has bit 4 (1 << 2) and flag bit 2 (1 << 1) is clear; for
        // type 5 and flag 1, 5 & 4 = 4 and 1 & 2 = 0, and a success turns the flag into 3.
        if (((type & (1 << 2)) != 0) && (flag & (1 << 1)) == 0) {
            SleepDayDataDao sleepDayDataDao = HealthDatabase.getInstance(context).sleepDayDataDao();
            Logger2.info(TAG, "query sleep data");
            List<SleepDayStatisticsData> sleepDayStatisticsData = sleepDayDataDao.getDayDataList(startTime, endTime);
            if (sleepDayStatisticsData == null) {
                Logger2.info(TAG, "sleep data is null");
                return;
            }
            List<SleepDayStatisticsData> riskStatistics = new ArrayList<>();
            Map<String, Integer> lowBloodOxygenPercentMap = new HashMap<>(); // day, percent
            // Fills the two collections in place with the days at or above the AHI threshold and
            // their low-oxygen percentages.
            fillRiskData(sleepDayStatisticsData, riskStatistics, lowBloodOxygenPercentMap, threshold);
            // The questionnaire with id 1 is attached; the null default is sent when none is read.
            SleepQuestionnaire sleepQuestionnaire = RxJavaUtils.blockingGetOrDefault(HealthDatabase.getInstance(context).
                sleepQuestionnaireDao().queryQuestionNaire(1), null);
            ApneaHighRiskStatisticsBean apneaHighRiskStatisticsBean = new ApneaHighRiskStatisticsBean();
            apneaHighRiskStatisticsBean.setUser(user);
            apneaHighRiskStatisticsBean.setSleepQuestionnaire(sleepQuestionnaire);
            apneaHighRiskStatisticsBean.setStartDate(startDate);
            apneaHighRiskStatisticsBean.setEndDate(endDate);
            apneaHighRiskStatisticsBean.setRiskStatistics(riskStatistics);
            apneaHighRiskStatisticsBean.setLowBloodOxygenPercentMap(lowBloodOxygenPercentMap);
            if (uploadApneaRiskStatistics(apneaHighRiskStatisticsBean)) {
                flag = flag | (1 << 1);
                data.setFlag(flag); // 2呼吸
                Logger2.info(TAG, "insertOrUpdate:" + flag);
                highRiskDao.insertOrUpdate(data);
            }
        }
    }

    private void fillRiskData(List<SleepDayStatisticsData> sleepDayStatisticsData,
                              List<SleepDayStatisticsData> riskStatistics,
                              Map<String, Integer> lowBloodOxygenPercentMap,
                              HighRiskPolicyBean.Threshold threshold) {
        SleepMinuteDataDao sleepMinuteDataDao = HealthDatabase.getInstance(context).sleepMinuteDataDao();
        for (SleepDayStatisticsData data : sleepDayStatisticsData) {
            float ahi;
            try {
                // A day with empty or unparsable AHI text is left out of both collections.
                if (TextUtils.isEmpty(data.getAhi())) {
                    Logger2.info(TAG, "ahi is empty");
                    continue;
                }
                ahi = Float.parseFloat(data.getAhi());
            } catch (NumberFormatException e) {
                Logger2.info(TAG, "parse ahi error:" + e.getMessage());
                continue;
            }
            // Days below the policy's AHI threshold are left out; a day exactly at the threshold
            // counts as risk.
            if (ahi < threshold.getApneaAhi()) {
                continue;
            }
            riskStatistics.add(data);
            // The day's uuid keys both the minute-data query and the percentage map.
            String day = data.getUuid();
            List<SleepDayMinuteData> sleepDayMinuteData = RxJavaUtils.blockingGetOrDefault(
                sleepMinuteDataDao.getDailyMinuteData(day), null);
            // With no local minute rows, the day is fetched over HTTP through GetSleepDataTask,
            // saved locally, and its minute data used instead.
            if (ListUtils.isEmpty(sleepDayMinuteData)) {
                Logger2.info(TAG, "minute data empty");
                Optional<SleepOutHttpData> dataFromHttp = GetSleepDataTask.getDataFromHttp(data);
                SleepOutHttpData sleepOutHttpData = dataFromHttp.orElse(null);
                if (sleepOutHttpData != null) {
                    Logger2.info(TAG, "save data");
                    GetSleepDataTask.save(sleepOutHttpData);
                    sleepDayMinuteData = sleepOutHttpData.getMinuteData();
                }
            }
            // A day still without minute data stays in riskStatistics but gets no percentage
            // entry; this check also keeps the divisor below above zero.
            if (ListUtils.isEmpty(sleepDayMinuteData)) {
                Logger2.info(TAG, "minute data still empty");
                continue;
            }
            int lowBloodOxygenMinute = 0;
            for (SleepDayMinuteData data1 : sleepDayMinuteData) {
                int minBloodOxygenMin = data1.getMinBloodOxygenMin();
                // A minute counts as low when its minimum blood oxygen is under 90.
                if (minBloodOxygenMin < 90) {
                    lowBloodOxygenMinute++;
                }
            }
            // Integer division truncates the percentage: 7 low minutes out of 30 gives 700 / 30 =
            // 23.
            int percent = lowBloodOxygenMinute * 100 / sleepDayMinuteData.size();
            lowBloodOxygenPercentMap.put(day, percent);
        }
    }

    @NonNull
    private HeartHighRiskStatisticsBean getRiskStatisticsBean(HighRiskStatisticsData data, List<AtrialDailyData> dailyDataList,
                                                              List<AtrialDetectReportData> atrialDetectInfoBeanList) {
        int measureCount = 0; // 检测次数
        int irregularCount = 0; // 心律不齐次数
        int atrialFibrillationCount = 0; // 房颤次数
        int prematureBeatCount = 0; // 早搏次数
        // Measurement and abnormal-result counts are summed over every daily row in the range.
        for (AtrialDailyData dailyData : dailyDataList) {
            measureCount += dailyData.getTotalTimes();
            irregularCount += dailyData.getRateIrregularNum();
            atrialFibrillationCount += dailyData.getAtrialFibrillationNum();
            prematureBeatCount += dailyData.getPrematureBeatNum();
        }
        List<AtrialDetectReportData> riskData = new ArrayList<>();
        for (AtrialDetectReportData info : atrialDetectInfoBeanList) {
            // Only reports whose predict result CommonUtil.isAtrialAbnormalType accepts are sent
            // as risk data.
            if (CommonUtil.isAtrialAbnormalType(info.getPredictResult())) {
                riskData.add(info);
            }
        }
        HeartQuestionnaire heartQuestionnaire = RxJavaUtils.blockingGetOrDefault(HealthDatabase.getInstance(context).
            questionNaireDao().queryQuestionNaire(1), null);
        HeartHighRiskStatisticsBean statisticsBean = new HeartHighRiskStatisticsBean();
        statisticsBean.setUser(user);
        statisticsBean.setHeartQuestionnaire(heartQuestionnaire);
        String startDate = data.getStartDate();
        String endDate = data.getEndDate();
        statisticsBean.setStartDate(startDate);
        statisticsBean.setEndDate(endDate);
        // riskType keeps only the heart bits of the row's type: type 7 gives 7 & 3 = 3.
        statisticsBean.setRiskType(data.getType() & (NUM1 | NUM2));
        statisticsBean.setMeasureCount(measureCount);
        statisticsBean.setIrregularCount(irregularCount);
        statisticsBean.setAtrialFibrillationCount(atrialFibrillationCount);
        statisticsBean.setPrematureBeatCount(prematureBeatCount);
        statisticsBean.setRiskData(riskData);
        return statisticsBean;
    }

    @Override
    public void upload() throws SyncException {
        // The parent upload runs first; the high-risk work then starts and continues
        // asynchronously.
        super.upload();
        uploadHighRiskData();
    }

    // 心脏上报
    public boolean uploadHeartRiskStatistics(HeartHighRiskStatisticsBean statisticsBean) {
        Logger2.info(TAG, "upload heart");
        HttpCallBean<Boolean> result = HttpService.exeEncryptRequest("riskStatics/v1/heartRiskStatics",
            statisticsBean.toJsonObject(), new TypeToken<Boolean>() {
            }.getType());
        Logger2.info(TAG, "uploadHeartRiskStatistics:" + result.isSuccess());
        // This success flag alone decides whether the heart bit is set and the row saved.
        return result.isSuccess();
    }

    // 呼吸上报
    public boolean uploadApneaRiskStatistics(ApneaHighRiskStatisticsBean apneaHighRiskStatisticsBean) {
        Logger2.info(TAG, "upload apnea");
        HttpCallBean<Boolean> result = HttpService.exeEncryptRequest("riskStatics/v1/sleepRiskStatics",
            apneaHighRiskStatisticsBean.toJsonObject(), new TypeToken<Boolean>() {
            }.getType());
        Logger2.info(TAG, "uploadApneaRiskStatistics:" + result.isSuccess());
        // This success flag alone decides whether the apnea bit is set and the row saved.
        return result.isSuccess();
    }
}
