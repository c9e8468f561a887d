/*
 * Builds and stores weekly heart-measurement reports from daily atrial records, filling in empty
 * weeks so there are no gaps. startProcessing moves the work off the main thread and then calls
 * processDailyData. That method first inserts zero-valued weeks, then groups the input by week
 * start and re-reads each week's daily rows from the database. For each week, createWeeklyDetail
 * computes totals, a seven-day breakdown, the average heart rate and a list of neighbouring weeks,
 * and generateSuggestion then picks a code from that data. All database access goes through DAOs
 * held by one shared instance and waits on each query with blockingGet.
 */
package app.heart.weekly;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.DailyDetailList;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;
import com.hihonor.dralenor.room.bean.WeeklyDetailListBean;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportCurrent;
import com.hihonor.dralenor.room.bean.WeeklyHealthReportDetail;
import com.hihonor.dralenor.room.dao.AtrialDailyDao;
import com.hihonor.dralenor.room.dao.AtrialDetectDataDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.dao.WeeklyDao;
import com.hihonor.lib.base.app.BaseApplication;

import app.apnea.impl.RiskStatistics;
import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ThreadPoolUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the four DAOs taken from the database singleton. Report assembly depends on call order:
 * createWeeklyDetail must fill the weekly list before generateSuggestion reads it.
 */
public class WeeklyReportGenerator {
    public static final String TAG = "WeeklyGenerateUtils";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    public static volatile WeeklyReportGenerator instance;
    public final int daysPerWeek = 7;
    public final int msPerWeek = 604800000;
    public AtrialDailyDao atrialDailyDao;
    public WeeklyDao weeklyDao;
    public AtrialDetectDataDao atrialDetectDataDao;
    public UserDao userDao;

    /**
     * Fetches every DAO from the same database instance, using the application context. This runs
     * on whichever thread first calls getInstance.
     */
    public WeeklyReportGenerator() {
        atrialDailyDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDailyDao();
        weeklyDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).weeklyDao();
        atrialDetectDataDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).atrialDrawDataDao();
        userDao = HealthDatabase.getInstance(BaseApplication.getAppContext()).userDao();
    }

    /**
     * Always returns exactly daysPerWeek entries, one per calendar day from startTime onward, so a
     * week with no data still has seven rows. For example, if dailyList holds only a record for
     * day 2 with 4 total and 1 exception, the result is zeros for days 0, 1 and 3–6, and 4/1 for
     * day 2.
     */
    private List<DailyDetailList> buildDailyDetails(List<AtrialDailyData> dailyList, long startTime) {
        ArrayList dailyDetails = new ArrayList();

        for (int daysRemaining = 0; daysRemaining < daysPerWeek; daysRemaining++) {
            // Days are added on the calendar in the device time zone. A record
            // matches only when its date equals this exact value, and only the first matching
            // record per day is used.
            long currentDate = DateUtils2.addCalendarDays(startTime, daysRemaining);
            List recordsForDay = dailyList.stream()
                    .filter(record -> record.getDate() == currentDate).collect(Collectors.toList());

            DailyDetailList detail = new DailyDetailList();

            // Days with no matching record are given zero counts rather than being left out, which
            // keeps the list length fixed at seven.
            if (recordsForDay.size() > 0) {
                detail.setExceptionTimes(((AtrialDailyData) recordsForDay.get(0)).getExceptionTimes());
                detail.setTotalTimes(((AtrialDailyData) recordsForDay.get(0)).getTotalTimes());
            } else {
                detail.setExceptionTimes(0);
                detail.setTotalTimes(0);
            }

            // The date is stored as the formatted string, not the millisecond value used for
            // matching.
            detail.setDate(DateUtil.formatDate(currentDate));
            Logger2.info(TAG, "detailBean getDate " + detail.getDate());
            dailyDetails.add(detail);
        }
        return dailyDetails;
    }
    
    /**
     * Inserts zero-valued weeks so that stored weekly reports have no gaps up to the week before
     * the current one. It anchors on the end date of the first row from queryWeeklyEnd if one
     * exists; otherwise it anchors on the first user's creation time. The walk goes backwards from
     * last week. If there is no user or the creation time is not positive, nothing is inserted.
     */
    private void fillEmptyWeeklies() {
        List weeklyItems = weeklyDao.queryWeeklyEnd().blockingGet();
        if (weeklyItems.size() > 0) {
            Logger2.info(TAG, "generateEmptyWeekly items.get(0).getStartDate "
                    + ((WeeklyDetailItem) weeklyItems.get(0)).getStartDate()
                    );
            Logger2.info(TAG, "generateEmptyWeekly items.get(0).getEndDate "
                     + ((WeeklyDetailItem) weeklyItems.get(0)).getEndDate());
            // Fill the weeks between the latest stored weekly report and the current week
            ArrayList<WeeklyDetailItem> weeksToInsert = new ArrayList<>();
            long currentWeekStart = DateUtil.startOfDayOfWeek(System.currentTimeMillis(), 2);
            long currentWeekEnd = DateUtil.startOfDayOfWeek(System.currentTimeMillis(), 1);
            long lastWeeklyEnd = DateUtil.parseDate(((WeeklyDetailItem) weeklyItems.get(0)).getEndDate());
            // Both bounds step back one week before the loop starts, so the week containing now is
            // never filled here; processDailyData builds it when data arrives.
            currentWeekStart = DateUtils2.addCalendarDays(currentWeekStart, -daysPerWeek);
            currentWeekEnd = DateUtils2.addCalendarDays(currentWeekEnd, -daysPerWeek);
            // Stops at the first week whose start or end is not after the anchor. For example,
            // suppose the stored end falls inside the week three weeks back. Then the weeks one
            // and two weeks back are created, and the walk stops at the third, because the anchor
            // is no longer below its start.
            while (lastWeeklyEnd < currentWeekStart && lastWeeklyEnd < currentWeekEnd) {
                WeeklyDetailItem weekDetail = createEmptyWeeklyDetail(currentWeekStart, currentWeekEnd);
                weeksToInsert.add(weekDetail);
                currentWeekStart = DateUtils2.addCalendarDays(currentWeekStart, -daysPerWeek);
                currentWeekEnd = DateUtils2.addCalendarDays(currentWeekEnd, -daysPerWeek);
            }
            // An empty list is ignored by insertEmptyWeeklies, so the case where nothing is
            // missing costs no write.
            insertEmptyWeeklies(weeksToInsert);
        } else {
            // A zero return covers both an empty user table and a null first row.
            long userCreateTime = getUserCreateTime();
            if (userCreateTime <= 0) {
                Logger2.info(TAG, "createEmptyWeekly createTime <= 0");
                return;
            }

            // No weekly report stored yet: fill the weeks since the user was created
            ArrayList<WeeklyDetailItem> weeksToInsert = new ArrayList<>();
            long currentWeekStart = DateUtil.startOfDayOfWeek(System.currentTimeMillis(), 2);
            long currentWeekEnd = DateUtil.startOfDayOfWeek(System.currentTimeMillis(), 1);
            currentWeekStart = DateUtils2.addCalendarDays(currentWeekStart, -daysPerWeek);
            currentWeekEnd = DateUtils2.addCalendarDays(currentWeekEnd, -daysPerWeek);
            // Same backward walk as above, but it stops once a week no longer lies entirely after
            // the user's creation time.
            while(userCreateTime < currentWeekStart && userCreateTime < currentWeekEnd) {
                WeeklyDetailItem weekDetail = createEmptyWeeklyDetail(currentWeekStart, currentWeekEnd);
                weeksToInsert.add(weekDetail);
                currentWeekStart = DateUtils2.addCalendarDays(currentWeekStart, -daysPerWeek);
                currentWeekEnd = DateUtils2.addCalendarDays(currentWeekEnd, -daysPerWeek);
            }
            insertEmptyWeeklies(weeksToInsert);
        }
    }

    /**
     * Sums the given daily rows into week totals and builds both the detail and the current-week
     * summary. Heart rate is averaged over the seven calendar days from startTime, whatever
     * endTime is. It finishes with attachWeeklyList, which generateSuggestion later depends on.
     */
    private WeeklyDetailItem createWeeklyDetail(List<AtrialDailyData> dailyList, long startTime, long
            endTime) {
        Logger2.info(TAG, "createWeeklyDetail endTime " + DateUtil.formatDate(endTime));
        WeeklyDetailItem dailyItem = new WeeklyDetailItem();
        int totalSum = 0;
        int exceptionSum = 0;
        int abnormalRateSum = 0;

        dailyItem.setStartDate(DateUtil.formatDate(startTime));
        dailyItem.setYear(DateUtil.getYear(startTime));
        dailyItem.setEndDate(DateUtil.formatDate(endTime));

        for (AtrialDailyData daily : dailyList) {
            totalSum += daily.getTotalTimes();
            exceptionSum += daily.getExceptionTimes();
            // Counts of high-rate and low-rate readings are collected separately and subtracted
            // only from the normal count below.
            abnormalRateSum = abnormalRateSum + daily.getRateHighNum() + daily.getRateLowNum();
            Logger2.info(TAG, " dailyData.getDate() " + daily.getDate());
        }

        dailyItem.setTotalTimes(totalSum);
        dailyItem.setExceptionTimes(exceptionSum);
        WeeklyHealthReportDetail healthReport = new WeeklyHealthReportDetail();
        // The warning comes from the week's total alone; see warningCode.
        healthReport.setWarning(warningCode(totalSum));
        healthReport.setDailyDetailList(buildDailyDetails(dailyList, startTime));
        healthReport.setWeeklyExceptionTimes(exceptionSum);
        healthReport.setWeeklyTotalTimes(totalSum);
        healthReport.setWeeklyExceptionPercent(calculateExceptionPercent(totalSum, exceptionSum));
        // The average is taken over all seven days, not only the days with data. A total of 10
        // gives 10/7 ≈ 1.43, which rounds to 1; a total of 11 gives 1.57, which rounds to 2.
        healthReport.setWeeklyAverageTimes(String.valueOf((int) Math.round(totalSum * 1.0 / daysPerWeek)));
        WeeklyHealthReportCurrent currentReport = new WeeklyHealthReportCurrent();

        currentReport.setStartDate(DateUtil.formatDate(startTime));
        currentReport.setEndDate(DateUtil.formatDate(endTime));
        currentReport.setExceptionTimes(String.valueOf(exceptionSum));
        currentReport.setTotalTimes(String.valueOf(totalSum));
        // Normal = total − exceptions − high − low. For example, 10 total, 2 exceptions, 1 high
        // and 1 low give 6.
        currentReport.setNormalTimes(String.valueOf(totalSum - exceptionSum - abnormalRateSum));
        // The range ends 1 ms before the start of the eighth day, so it covers the same week that
        // processDailyData queried.
        fillAverageHeartRate(currentReport, startTime, DateUtils2.addCalendarDays(startTime, daysPerWeek) - 1L);
        healthReport.setWeeklyHealthReportCurrent(currentReport);
        dailyItem.setWeeklyHealthReportDetailResp(healthReport);
        // update WeeklyDetailList
        attachWeeklyList(healthReport, startTime, endTime);

        return dailyItem;
    }

    /**
     * Builds a placeholder week with every count and rate set to zero and a seven-day breakdown of
     * zeros. No suggestion, warning or neighbouring-week list is set here.
     */
    private WeeklyDetailItem createEmptyWeeklyDetail(long startTime, long endTime) {
        WeeklyDetailItem weekDetail = new WeeklyDetailItem();
        String startStr = DateUtil.formatDate(startTime);
        String endStr = DateUtil.formatDate(endTime);
        String yearStr = DateUtil.getYear(startTime);

        Logger2.info(TAG, "generateEmptyWeekly start " + startStr);
        Logger2.info(TAG, "generateEmptyWeekly end " + endStr);
        Logger2.info(TAG, "generateEmptyWeekly year " + yearStr);

        weekDetail.setYear(yearStr);
        weekDetail.setStartDate(startStr);
        weekDetail.setEndDate(endStr);
        weekDetail.setExceptionTimes(0);
        weekDetail.setTotalTimes(0);
        weekDetail.setNormalTimes(0);
        weekDetail.setAverageHeartRate(0);

        WeeklyHealthReportDetail reportDetail = new WeeklyHealthReportDetail();

        reportDetail.setWeeklyTotalTimes(0);
        reportDetail.setWeeklyExceptionTimes(0);
        reportDetail.setWeeklyExceptionPercent(0.0);
        reportDetail.setWeeklyAverageTimes("0");
        // An empty input list makes buildDailyDetails emit seven zero rows dated from startTime.
        reportDetail.setDailyDetailList(buildDailyDetails(new ArrayList(), startTime));
        WeeklyHealthReportCurrent healthCurrent = new WeeklyHealthReportCurrent();

        healthCurrent.setStartDate(DateUtil.formatDate(startTime));
        healthCurrent.setEndDate(DateUtil.formatDate(endTime));
        healthCurrent.setExceptionTimes(String.valueOf(0));
        healthCurrent.setTotalTimes(String.valueOf(0));
        healthCurrent.setNormalTimes(String.valueOf(0));
        healthCurrent.setAverageHeartRate(String.valueOf(0));

        reportDetail.setWeeklyHealthReportCurrent(healthCurrent);
        weekDetail.setWeeklyHealthReportDetailResp(reportDetail);
        return weekDetail;
    }

    /**
     * Creates a zero-valued neighbouring-week entry with id 0, used by attachWeeklyList for weeks
     * that have no stored row.
     */
    @NonNull
    private WeeklyDetailListBean createEmptyListBean(String startStr, String endStr) {
        WeeklyDetailListBean weeklyDetailListBean = new WeeklyDetailListBean();

        weeklyDetailListBean.setId(0L);
        weeklyDetailListBean.setStartDate(startStr);
        weeklyDetailListBean.setEndDate(endStr);
        weeklyDetailListBean.setTotalTimes(0);
        weeklyDetailListBean.setNormalTimes(0);
        weeklyDetailListBean.setExceptionTimes(0);
        weeklyDetailListBean.setAverageHeartRate(0);
        return weeklyDetailListBean;
    }

    /**
     * Returns the exception share as a percentage with one decimal place, or 0.0 when the total is
     * zero, which avoids dividing by zero.
     */
    private double calculateExceptionPercent(int totalTimes, int exceptionTimes) {
        if (totalTimes != 0) {
            // The division is done in double and then rounded half-up at one decimal place. For
            // example, 3 of 7 gives 0.428571… × 100 = 42.857…, which becomes 42.9.
            return BigDecimal.valueOf(exceptionTimes * 1.0 / totalTimes)
                    .multiply(BigDecimal.valueOf(100L)).setScale(1, RoundingMode.HALF_UP).doubleValue();
        }
        return 0.0;
    }

    /**
     * Stores the mean of the per-measurement average heart rates in the given range as a rounded
     * integer string.
     */
    private void fillAverageHeartRate(WeeklyHealthReportCurrent healthReport, long startTime, long endTime) {
        List<HeartMeasureDetailBean> weekDetectList =
                atrialDetectDataDao.getRangeDetectData(startTime, endTime).blockingGet();

        Logger2.info(TAG, "getAverageHeartRateForData onSuccess " + weekDetectList.size());
        // An empty range gives 0.0 through orElse, so the result is "0". Math.round rounds halves
        // upward, so readings of 70 and 75 give 72.5, which becomes 73.
        healthReport.setAverageHeartRate(String.valueOf((int) Math.round(weekDetectList.stream()
                .mapToInt(bean -> bean.getAverageHeartRate()).average().orElse(0.0))));
    }

    /**
     * Only the first loaded user counts; any others are ignored.
     */
    private long getUserCreateTime() {
        List userList = userDao.loadUsers().blockingGet();
        Logger2.info(TAG, "createEmptyWeekly  list.size " + userList.size());

        if (userList.size() > 0) {
            User userTemp = (User) userList.get(0);
            if (userTemp != null) {
                Logger2.info(TAG, "createEmptyWeekly  getCreateTime " + userTemp.getCreateTime());
                return userTemp.getCreateTimeL();
            }
        }
        return 0L;
    }

    /**
     * Used when this week's total equals last week's. It compares exception rates: a higher
     * current rate gives 3000015, a lower one 3000016, and an exact match 3000017. For example,
     * 2/10 now against 1/10 last week returns 3000015.
     */
    private String sameTotalSuggestion(WeeklyHealthReportCurrent
                                               weeklyHealthReportCurrent, WeeklyDetailListBean weekly) {
        double currentExceptionRate = exceptionRate(weeklyHealthReportCurrent);
        double lastWeekExceptionRate = 0.0;
        // A zero total last week leaves its rate at 0.0 instead of dividing by zero.
        if (weekly.getTotalTimes().intValue() != 0) {
            lastWeekExceptionRate = (weekly.getExceptionTimes().intValue() * 1.0) /
                    (weekly.getTotalTimes().intValue() * 1.0);
        }
        // The comparison uses exact double equality, so rates like 1/3 and 2/6 are equal only if
        // the divisions produce the same double.
        if (lastWeekExceptionRate < currentExceptionRate) {
            return "3000015";
        }
        if (lastWeekExceptionRate > currentExceptionRate) {
            return "3000016";
        }
        return "3000017";
    }

    /**
     * Used when this week has fewer measurements than last week. It uses the same rate comparison
     * as the other two helpers but returns codes 3000012, 3000013 and 3000014.
     */
    private String fewerTotalSuggestion(WeeklyHealthReportCurrent
                                                weeklyHealthReportCurrent, WeeklyDetailListBean weekly) {
        double currentExceptionRate = exceptionRate(weeklyHealthReportCurrent);
        double lastWeekExceptionRate = 0;

        if (weekly.getTotalTimes().intValue() != 0) {
            lastWeekExceptionRate = (weekly.getExceptionTimes().intValue() * 1.0) /
                    (weekly.getTotalTimes().intValue() * 1.0);
        }
        if (lastWeekExceptionRate < currentExceptionRate) {
            return "3000012";
        }
        if (lastWeekExceptionRate > currentExceptionRate) {
            return "3000013";
        }
        return "3000014";
    }

    /**
     * Used when there were no exceptions and fewer measurements than last week. If the week's
     * previous suggestion is already in this group it is kept, so regenerating a week does not
     * change its code. Otherwise one of the two codes is chosen at random.
     */
    private String pickSuggestionFromGroupA(String previousSuggestion) {
        List suggestionList = new LinkedList();
        suggestionList.add("3000005");
        suggestionList.add("3000006");

        // An empty previousSuggestion, which is what processDailyData passes for a new week, is
        // never in the list, so a random pick follows.
        if (suggestionList.contains(previousSuggestion)) {
            return previousSuggestion;
        }
        return (String) suggestionList.get(new SecureRandom().nextInt(suggestionList.size()));
    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static WeeklyReportGenerator getInstance() {
        if (instance == null) {
            synchronized (WeeklyReportGenerator.class) {
                if (instance == null) {
                    instance = new WeeklyReportGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * Used when this week has more measurements than last week. It returns 3000009, 3000010 or
     * 3000011 for a rising, falling or equal exception rate.
     */
    private String moreTotalSuggestion(WeeklyHealthReportCurrent
                                               weeklyHealthReportCurrent, WeeklyDetailListBean weekly) {
        double currentExceptionRate = exceptionRate(weeklyHealthReportCurrent);
        double lastWeekExceptionRate = 0.0;

        if (weekly.getTotalTimes().intValue() != 0) {
            lastWeekExceptionRate = (weekly.getExceptionTimes().intValue() * 1.0) /
                    (weekly.getTotalTimes().intValue() * 1.0);
        }

        if (lastWeekExceptionRate < currentExceptionRate) {
            return "3000009";
        }
        if (lastWeekExceptionRate > currentExceptionRate) {
            return "3000010";
        }
        return "3000011";
    }

    /**
     * Works like the other group picker but for the case of no exceptions and more measurements
     * than last week. It keeps a previous suggestion from its three codes or picks one at random.
     */
    private String pickSuggestionFromGroupB(String previousSuggestion) {
        List suggestionList = new LinkedList();
        suggestionList.add("3000002");
        suggestionList.add("3000003");
        suggestionList.add("3000004");
        if (suggestionList.contains(previousSuggestion)) {
            return previousSuggestion;
        }
        return (String) suggestionList.get(new SecureRandom().nextInt(suggestionList.size()));
    }

    /**
     * Parses the current week's string counts into an exception ratio. A count that cannot be
     * parsed, including null, gives 0.0. It is reached only through generateSuggestion after the
     * total has been found nonzero, so the division has a nonzero divisor.
     */
    private double exceptionRate(WeeklyHealthReportCurrent weeklyHealthReportCurrent) {
        try {
            return (Integer.parseInt(weeklyHealthReportCurrent.getExceptionTimes()) * 1.0) /
                    (Integer.parseInt(weeklyHealthReportCurrent.getTotalTimes()) * 1.0);
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "EqualExceptionSuggestion NumberFormatException");
            return 0.0;
        }
    }

    /**
     * Runs the whole update on the calling thread, which startProcessing ensures is not the main
     * thread.
     */
    private void processDailyData(List<AtrialDailyData> atrialDailyData) {
        // Gap filling runs before the empty check, so even a call with no data brings the empty
        // weeks up to date.
        fillEmptyWeeklies();
        if (atrialDailyData == null || atrialDailyData.size() == 0) {
            Logger2.info(TAG, "atrialDailyData  EMPTY");
            return;
        }
        Logger2.info(TAG, "handleData  START");
        // Sorting by date, together with the insertion-ordered set below, handles weeks oldest
        // first. Several records in the same week collapse into a single week start.
        List sortedData = (List) atrialDailyData.stream()
                .sorted(Comparator.comparing(AtrialDailyData::getDate)).collect(Collectors.toList());
        LinkedHashSet<Long> weekStarts = new LinkedHashSet<>();

        for (int i = 0; i < sortedData.size(); i++) {
            weekStarts.add(Long.valueOf(DateUtil.startOfDayOfWeek(((AtrialDailyData) sortedData.get(i))
                    .getDate(), 2)));
        }
        for (Long weekStart : weekStarts) {
            // The range is inclusive and covers seven calendar days, ending 1 ms before the next week start.
            List weeklyDailies = atrialDailyDao.getRangeDailyData(weekStart.longValue(),
                    DateUtils2.addCalendarDays(weekStart.longValue(), daysPerWeek) - 1L).blockingGet();
            // Rows are re-read from the database for the whole week, so the totals cover every
            // stored day of that week and not only the records passed in.
            WeeklyDetailItem weeklyDetail = createWeeklyDetail(weeklyDailies, weekStart.longValue(),
                    DateUtil.startOfDayOfWeek(weekStart.longValue(), 1));
            Logger2.info(TAG, "weeklyDetail " + new Gson().toJson(weeklyDetail));
            List queryWeeklies = weeklyDao.queryWeeklyForDate(weeklyDetail.getStartDate(),
                    weeklyDetail.getEndDate()).blockingGet();

            Logger2.info(TAG, "queryWeeklyForDate = " + queryWeeklies.size());
            String previousSuggestion = "";

            // If a report for the same start and end dates already exists, its id is reused so
            // insertOrReplace overwrites it. Its suggestion is passed on so the group pickers can
            // keep it stable.
            if (queryWeeklies.size() > 0) {
                previousSuggestion = ((WeeklyDetailItem) queryWeeklies.get(0))
                        .getWeeklyHealthReportDetailResp().getSuggestion();
                weeklyDetail.setId(((WeeklyDetailItem) queryWeeklies.get(0)).getId());
            }
            String generatedSuggestion = generateSuggestion(weeklyDetail
                    .getWeeklyHealthReportDetailResp(), previousSuggestion);

            weeklyDetail.getWeeklyHealthReportDetailResp().setSuggestion(generatedSuggestion);
            // The row is stored before it is passed to the statistics step, so both see the same
            // suggestion.
            weeklyDao.insertOrReplace(weeklyDetail);
            RiskStatistics.getInstance().statisticsWeeklyItem(weeklyDetail);
        }
    }

    /**
     * Writes all placeholder weeks in one call; an empty list returns without touching the
     * database.
     */
    private void insertEmptyWeeklies(ArrayList<WeeklyDetailItem> weeklyDetails) {
        if (weeklyDetails.size() <= 0) {
            return;
        }
        WeeklyDetailItem[] items = (WeeklyDetailItem[]) weeklyDetails.toArray(new WeeklyDetailItem[weeklyDetails.size()]);
        weeklyDao.insertOrReplace(items);
    }

    /**
     * Attaches the stored weeks returned for startTime, copying only id, dates, total and
     * exception counts. If fewer than three come back, zero entries are added for any of the three
     * preceding weeks whose start date is missing. For example, if only the week one back is
     * stored, empty entries are added for the weeks two and three back.
     */
    public void attachWeeklyList(WeeklyHealthReportDetail healthReportDetail, long startTime, long endTime) {
        Logger2.info(TAG, "queryWeeklyDetailList = " + DateUtil.formatDate(startTime));
        List<WeeklyDetailListBean> detailBeans = ((List<WeeklyDetailItem>) weeklyDao
                .queryWeeklyLimit3(DateUtil.formatDate(startTime)).blockingGet())
                .stream().map(weeklyDetail -> {
            WeeklyDetailListBean weeklyDetailListBean = new WeeklyDetailListBean();

            weeklyDetailListBean.setId(weeklyDetail.getId());
            weeklyDetailListBean.setStartDate(weeklyDetail.getStartDate());
            weeklyDetailListBean.setEndDate(weeklyDetail.getEndDate());
            weeklyDetailListBean.setTotalTimes(weeklyDetail.getTotalTimes());
            weeklyDetailListBean.setExceptionTimes(weeklyDetail.getExceptionTimes());
            return weeklyDetailListBean;
        }).collect(Collectors.toList());

        CommonUtil.logWeeklyData(TAG, "weeklyDetailList = " + new Gson().toJson(detailBeans));
        Logger2.info(TAG, "weeklyDetailList = " + CommonUtil.listToText(detailBeans));
        // Add empty entries for missing weeks among the three preceding weeks
        if (detailBeans.size() < 3) {
            for (int i = 1; i <= 3; i++) {
                // Weeks are stepped back on the calendar in the device time zone.
                String startDate = DateUtil.formatDate(DateUtils2.addCalendarDays(startTime, -daysPerWeek * i));
                String endDate = DateUtil.formatDate(DateUtils2.addCalendarDays(endTime, -daysPerWeek * i));

                Logger2.info(TAG, "getAverageHeartRateForData start " + startDate);
                Logger2.info(TAG, "getAverageHeartRateForData endTime " + endDate);
                // A week counts as present when its formatted start date matches exactly; end
                // dates are not compared.
                List<WeeklyDetailListBean> existingWeeks = (List) detailBeans.stream().filter(bean -> startDate.equals(bean.getStartDate())).collect(Collectors.toList());

                Logger2.info(TAG, "getAverageHeartRateForData endTime " + existingWeeks.size());
                if (existingWeeks.size() == 0) {
                    detailBeans.add(createEmptyListBean(startDate, endDate));
                }
            }
        }
        // Sorting is on the formatted start-date string, so the order follows the text of that
        // format.
        detailBeans.sort(Comparator.comparing(WeeklyDetailListBean::getStartDate));
        healthReportDetail.setWeeklyDetailList(detailBeans);
    }

    /**
     * Returns a suggestion code from this week's counts compared with the entry at index 2 of the
     * weekly list. When that list holds the three preceding weeks sorted by start date, index 2 is
     * the week just before this one. The list must already be set by attachWeeklyList.
     */
    public String generateSuggestion(WeeklyHealthReportDetail healthReportDetail, String
            previousSuggestion) {
        WeeklyHealthReportCurrent healthReportCurrent = healthReportDetail.getWeeklyHealthReportCurrent();
        int totalTimes = 0;

        try {
            totalTimes = Integer.parseInt(healthReportCurrent.getTotalTimes());
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "generateSuggestion TotalTimes NumberFormatException");
        }
        // An unparseable total is left at 0 and so also produces 3000000, the same code
        // warningCode uses for an empty week.
        if (totalTimes == 0) {
            return "3000000";
        }
        int exceptionTimes = 0;
        try {
            exceptionTimes = Integer.parseInt(healthReportCurrent.getExceptionTimes());
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "generateSuggestion ExceptionTimes NumberFormatException");
        }

        // This assumes the list has at least three entries, which attachWeeklyList's filling
        // provides when fewer than three weeks are stored.
        WeeklyDetailListBean lastWeekBean = (WeeklyDetailListBean) healthReportDetail.getWeeklyDetailList().get(2);
        Logger2.info(TAG, "Last weekly date 1 " + lastWeekBean.getStartDate());
        Logger2.info(TAG, "Last weekly date 2 " + lastWeekBean.getEndDate());

        // With no exceptions the choice depends only on the totals: no data last week gives
        // 3000001, more measurements now use group B, fewer use group A, and equal totals give
        // 3000007.
        if (exceptionTimes == 0) {
            if (lastWeekBean.getTotalTimes().intValue() == 0) {
                return "3000001";
            }
            if (lastWeekBean.getTotalTimes().intValue() < totalTimes) {
                return pickSuggestionFromGroupB(previousSuggestion);
            }
            if (lastWeekBean.getTotalTimes().intValue() > totalTimes) {
                return pickSuggestionFromGroupA(previousSuggestion);
            }
            return "3000007";
        }
        // With exceptions and no data last week the result is 3000008. Otherwise the direction of
        // the change in totals picks which rate-comparison helper decides.
        if (lastWeekBean.getTotalTimes().intValue() == 0) {
            return "3000008";
        }
        if (lastWeekBean.getTotalTimes().intValue() < totalTimes) {
            return moreTotalSuggestion(healthReportCurrent, lastWeekBean);
        }
        if (lastWeekBean.getTotalTimes().intValue() > totalTimes) {
            return fewerTotalSuggestion(healthReportCurrent, lastWeekBean);
        }
        return sameTotalSuggestion(healthReportCurrent, lastWeekBean);
    }

    /**
     * The work uses blocking database calls, so on the main thread it is handed to the thread pool
     * and runs asynchronously. On any other thread it runs inline and finishes before this
     * returns.
     */
    public void startProcessing(List<AtrialDailyData> atrialDailyData) {
        if (CommonUtil.isMainThread()) {
            ThreadPoolUtil.runAsync(() -> processDailyData(atrialDailyData));
        } else {
            processDailyData(atrialDailyData);
        }
    }

    /**
     * Maps the week's total to a warning code: 0 gives 3000000, fewer than 7 gives 3000019, and 7
     * or more gives 3000018.
     */
    private String warningCode(int totalTimes) {
        if (totalTimes == 0) {
            return "3000000";
        }
        return totalTimes < 7 ? "3000019" : "3000018";
    }

}
