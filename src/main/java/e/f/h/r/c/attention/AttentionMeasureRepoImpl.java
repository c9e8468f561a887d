/*
 * Fetches statistics and measurement records for the user in userId from encrypted HTTP endpoints
 * through HttpService, and hands results back asynchronously through DbCallback or ModeListener.
 * Daily statistics come either from a single page (queryDailyData) or from queryPagedDaily, which
 * requests one page after another into a TreeMap until a page holds fewer than PAGE_SIZE rows;
 * detail measurements are paged the same way by requestDetectPage into detectDataMap.
 * queryDetailData is meant to run first: it sets userId, which every query sends, and clears the
 * caches. The range, week and year methods pad the server rows out to one entry per day or month.
 * dialogCache and yearCountCache let repeat requests skip the network.
 */
package e.f.h.r.c.attention;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.bean.AtrialDetectHttpData;
import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.vo.AtrialDailyDataVo;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import app.util2.DateUtil;
import app.util2.Logger2;
import com.google.gson.reflect.TypeToken;
import listener.mode.ModeListener;
import listener.picker.GenericValueListener;
import app.measure.contract.AtrialRepository;
import app.rx.pair.LongPair;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;
import dralenor.util.ListUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AttentionMeasureRepoImpl implements AtrialRepository {

    public static final String TAG = "Attention_AttentionMeasureRepoImpl";

    // 定义常量
    public static final int MONTH_COUNT = 12;
    public static final int HOURS_PER_DAY = 24;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int MILLIS_PER_SECOND = 1000;

    public static final int DAYS_PER_WEEK = 7; // 一周7天
    public static final int PAGE_SIZE = 100;
    /**
     * Months up to this value get a leading zero in fixMonthDates, so month 3 becomes "03" and
     * month 10 stays "10".
     */
    public static final int MONTH_PAD_LIMIT = 9;

    /**
     * Sent as the userId parameter of every query. requestDetectPage also compares it with the id
     * captured at request time to drop responses for an earlier user.
     */
    public String userId;

    /**
     * 定义检测数据列表
     *
     */
    public List<AtrialDetectData> detectDataList = new ArrayList<>();

    /**
     * Keyed by measurement timestamp, so a record returned on two pages is stored once. It
     * collects every page of one detail query before detectDataList is rebuilt from it.
     */
    public Map<Long, AtrialDetectData> detectDataMap = new ConcurrentHashMap<>();
    /**
     * Page cursor used only by the detail paging in requestDetectPage. queryDetectRange resets it
     * to 1 before each query.
     */
    public int currentPage = 1;
    /**
     * Accumulates the pages of a loadRangeData query, keyed and ordered by day date. It is cleared
     * at the start of each such query.
     */
    public TreeMap<Long, AtrialDailyData> dialogDailyData = new TreeMap<>();
    /**
     * Accumulates the pages of a getRangeCountMap query, keyed by day date. It is cleared before
     * each uncached request.
     */
    public TreeMap<Long, AtrialDailyData> yearDailyData = new TreeMap<>();
    /**
     * Finished loadRangeData results, keyed by the exact (startTime, endTime) pair. A range that
     * differs by even one millisecond misses.
     */
    public Map<LongPair, List<AtrialDailyData>> dialogCache = new HashMap<>();
    /**
     * Maps a year-start timestamp to the count of days with more than 15 events. getRangeCountMap
     * returns this same map to callers, and fills it once a request completes.
     */
    public final TreeMap<Long, Integer> yearCountCache = new TreeMap<>();

    /**
     * 查找每日数据
     *
     * @param dayLong  日期
     * @param dayDatas 来源数据
     * @return 每日数据
     */
    private AtrialDailyData findDailyData(long dayLong, List<AtrialDailyData> dayDatas) {
        // Linear search for an entry whose date equals dayLong exactly in milliseconds. When none
        // matches, a new entry with only the date set is returned, so the result is never null.
        for (int i = 0; i < dayDatas.size(); i++) {
            if (dayLong == dayDatas.get(i).getDate()) {
                return dayDatas.get(i);
            }
        }
        AtrialDailyData atrialDayData = new AtrialDailyData();
        atrialDayData.setDate(dayLong);
        return Optional.ofNullable(atrialDayData).get();
    }

    /**
     * Same exact-millisecond search as findDailyData. A month with no match yields a new entry
     * carrying only the given date.
     */
    private AtrialMonthData findMonthData(long date, List<AtrialMonthData> monthDatas) {
        for (int i = 0; i < monthDatas.size(); i++) {
            if (date == monthDatas.get(i).getDate()) {
                return monthDatas.get(i);
            }
        }
        AtrialMonthData atrialMonthData = new AtrialMonthData();
        atrialMonthData.setDate(date);
        return Optional.ofNullable(atrialMonthData).get();
    }

    /**
     * 向服务器查询日统计数据
     *
     * @param queryPara    请求参数
     * @param staticsLoader 查询结果监听器回调
     */
    private void queryDailyData(HashMap<String, Object> queryPara, GenericValueListener<List<AtrialDailyData>> staticsLoader) {
        // Requests one page only, with the pageSize and currentPage set by buildQueryMap.
        // isSuccess is not checked, so a failure or an empty result reaches the listener as an
        // empty list, never null.
        HttpService.encryptRequest("measurementEffects/v1/queryStatisticalAfDayData", queryPara, new HttpCallback<PageBean<AtrialDailyDataVo>>() {
            @Override
            public void onCallback(boolean isSuccess, int errorCode, PageBean<AtrialDailyDataVo> dailyHttpResult) {
                List<AtrialDailyData> dayDatas = new ArrayList<>();
                if (dailyHttpResult != null && !CommonUtil.isEmptyList(dailyHttpResult.getResultList())) {
                    List<AtrialDailyDataVo> dailyHttpDatas = dailyHttpResult.getResultList();
                    for (int i = 0; i < dailyHttpDatas.size(); i++) {
                        dayDatas.add(dailyHttpDatas.get(i).convertAtrialDailyData());
                    }
                }
                if (staticsLoader != null) {
                    staticsLoader.onValueChanged(dayDatas);
                }
            }
        }, new TypeToken<PageBean<AtrialDailyDataVo>>() {
        }.getType());
    }

    /**
     * 递归分页查询日统计数据
     *
     * @param dailyDataMap   日统计数据缓存映射
     * @param queryPara      请求参数
     * @param dataLoadListener 查询结果监听器回调
     */
    private void queryPagedDaily(TreeMap<Long, AtrialDailyData> dailyDataMap,
                                  HashMap<String, Object> queryPara,
                                  GenericValueListener<List<AtrialDailyData>> dataLoadListener) {
        HttpService.encryptRequest("measurementEffects/v1/queryStatisticalAfDayData", queryPara, new HttpCallback<PageBean<AtrialDailyDataVo>>() {
            @Override
            public void onCallback(boolean isSuccess, int errorCode, PageBean<AtrialDailyDataVo> dailyHttpResult) {
                // On success the rows of this page are merged into dailyDataMap by date, and a
                // later row with the same date replaces the earlier one.
                if (isSuccess) {
                    if (dailyHttpResult != null && !CommonUtil.isEmptyList(dailyHttpResult.getResultList())) {
                        List<AtrialDailyDataVo> httpDailyDataList = dailyHttpResult.getResultList();
                        for (int i = 0; i < httpDailyDataList.size(); i++) {
                            AtrialDailyData atrialDailyData = httpDailyDataList.get(i).convertAtrialDailyData();
                            dailyDataMap.put(atrialDailyData.getDate(), atrialDailyData);
                        }
                    }
                    // 判断是否还需要继续请求，每页最大100，如果小于100，说明不用查了
                    if (dailyHttpResult != null && ListUtils.sizeOf(dailyHttpResult.getResultList()) >= PAGE_SIZE) {
                        // The page number must be stored as an Integer, as buildQueryMap does. For
                        // example, 250 rows are fetched as pages 1 and 2 with 100 rows each, then
                        // page 3 with 50 rows, which ends the recursion.
                        int curPage = (int) queryPara.get("currentPage");
                        queryPara.put("currentPage", ++curPage);
                        Logger2.info(TAG, "curPage:" + curPage);
                        queryPagedDaily(dailyDataMap, queryPara, dataLoadListener);
                    } else {
                        if (dataLoadListener != null) {
                            List<AtrialDailyData> atrialDailyDatas = new ArrayList<>();
                            // The TreeMap yields values in ascending date order, so the listener
                            // gets the days of every page sorted oldest first.
                            if (dailyDataMap.values().size() > 0) {
                                atrialDailyDatas.addAll(dailyDataMap.values());
                            }
                            dataLoadListener.onValueChanged(atrialDailyDatas);
                        }
                    }
                } else {
                    // A failure on any page reports null and discards the rows already gathered
                    // from earlier pages.
                    Logger2.info(TAG, "errorCode:" + errorCode);
                    if (dataLoadListener != null) {
                        dataLoadListener.onValueChanged(null);
                    }
                }
            }
        }, new TypeToken<PageBean<AtrialDailyDataVo>>() {
        }.getType());
    }

    /**
     * 查询详细检测数据
     *
     * @param beginDate    请求参数（开始时间）
     * @param endDate    请求参数（结束时间）
     * @param modeListener 发送广播信息监听器回调
     */
    private void queryDetectRange(long beginDate, long endDate, ModeListener modeListener) {
        // Clears the previous detail results and rewinds the page cursor before the first request,
        // so pages from different ranges are not mixed.
        resetDetectData();
        currentPage = 1;
        HashMap<String, Object> queryPara = new HashMap<>();
        // Unlike buildQueryMap, this endpoint takes the range as startTimeStamp and endTimeStamp.
        queryPara.put("startTimeStamp", beginDate);
        queryPara.put("endTimeStamp", endDate);
        queryPara.put("pageSize", PAGE_SIZE);
        queryPara.put("isConcern", 1);
        queryPara.put("userId", userId);
        Logger2.info(TAG, "s: " + DateUtils2.formatIsoDateTime(beginDate) + " e:" + DateUtils2.formatIsoDateTime(endDate));
        requestDetectPage(queryPara, modeListener, userId);
    }

    /**
     * 分页请求详细检测数据
     *
     * @param queryPara    请求参数
     * @param modeListener 发送广播信息监听器回调
     * @param userId       用户Id
     */
    private void requestDetectPage(HashMap<String, Object> queryPara, ModeListener modeListener, String userId) {
        // Each call requests the page in the currentPage field and calls itself again while full
        // pages keep arriving. modeListener hears only the final outcome.
        Logger2.info(TAG, "pageQuery: " + currentPage);
        queryPara.put("currentPage", currentPage);
        HttpService.encryptRequest("measurementEffects/v1/queryMeasurementEffectsList", queryPara,
                (boolean isSuccess, int errorCode, PageBean<AtrialDetectHttpData> atrialDetectResp) -> {
            if (isSuccess) {
                // 防止异步数据出现问题
                if (!TextUtils.isEmpty(userId) && !userId.equals(this.userId)) {
                    // A stale response returns without calling modeListener, so its caller is
                    // never notified.
                    return;
                }
                List<AtrialDetectHttpData> httpDatas = atrialDetectResp.getResultList();
                for (int i = 0; i < httpDatas.size(); i++) {
                    AtrialDetectData detectData = httpDatas.get(i);
                    detectDataMap.put(detectData.getTimeStamp(), detectData);
                }
                // A full page means more may follow, so the cursor advances and the next page is
                // requested with the same parameters.
                if (ListUtils.sizeOf(atrialDetectResp.getResultList()) >= PAGE_SIZE) {
                    currentPage++;
                    requestDetectPage(queryPara, modeListener, userId);
                } else {
                    detectDataList.clear();
                    if (detectDataMap.size() > 0) {
                        detectDataList.addAll(detectDataMap.values());
                        // Orders the records by timestamp, newest first.
                        detectDataList.sort((o1, o2) -> o1.getTimeStamp() > o2.getTimeStamp() ? -1 : 1);
                    }
                    Logger2.info(TAG, "day detect data onLoadSuccess ----->>" + detectDataList.size());
                    modeListener.onStateFirst();
                }
            } else {
                Logger2.info(TAG, "onLoadFailure errorCode" + errorCode);
                // Error code 1000410 goes to onStateSecond; every other failure goes to
                // onStateThird.
                if (errorCode == 1000410) {
                    modeListener.onStateSecond();
                } else {
                    modeListener.onStateThird();
                }
            }
        }, new TypeToken<PageBean<AtrialDetectHttpData>>() {
        }.getType());
    }

    private void sendStatusBroadcast(int status) {
        Intent mAttentionHealth = new Intent("com.hihonor.heartstduy.receiver.ATTENTION_HEALTH");
        mAttentionHealth.putExtra("data", status);
        // sendBroadcastSync delivers the intent to the registered local receivers before it
        // returns, with the status in the "data" extra.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcastSync(mAttentionHealth);
    }

    private void fixMonthDates(List<AtrialMonthData> monthDatas) {
        if (CommonUtil.isEmptyList(monthDatas)) {
            return;
        }
        for (int i = 0; i < monthDatas.size(); i++) {
            AtrialMonthData monthData = monthDatas.get(i);
            String month;
            // Pads single-digit months so the built string matches the two-digit month field of
            // SLASH_DATE_FORMAT.
            if (monthData.getMonth() <= MONTH_PAD_LIMIT) {
                month = "0" + monthData.getMonth();
            } else {
                month = String.valueOf(monthData.getMonth());
            }
            try {
                // Replaces each server month's date with the parsed first day of that month, so
                // findMonthData can match it against the Calendar steps in getYearData.
                monthDatas.get(i).setDate(DateUtils2.SLASH_DATE_FORMAT.parse(monthData.getYear() + "/" + month + "/01").getTime());
            } catch (ParseException e) {
                // On a parse failure the entry keeps whatever date it had.
                Logger2.info(TAG, "parse date fail");
            }
        }
    }

    /**
     * Empties the detail list and map in place, creating them first if they are null.
     */
    private void resetDetectData() {
        if (detectDataList != null) {
            detectDataList.clear();
        } else {
            detectDataList = new ArrayList<>();
        }
        if (detectDataMap == null) {
            detectDataMap = new HashMap<>();
        } else {
            detectDataMap.clear();
        }
    }

    /**
     * 构建查询参数
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 查询参数
     */
    private HashMap<String, Object> buildQueryMap(long startTime, long endTime) {
        // Every query starts at page 1 with PAGE_SIZE rows and the current userId. queryPagedDaily
        // changes currentPage in this same map as it pages.
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("startTime", startTime);
        queryMap.put("endTime", endTime);
        queryMap.put("pageSize", PAGE_SIZE);
        queryMap.put("currentPage", 1);
        queryMap.put("isConcern", 1);
        queryMap.put("userId", userId);
        return queryMap;
    }

    /**
     * 获取一天中超过15次阵发的天数
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 以年起始时间为键、超过15次阵发的天数为值的缓存；未命中缓存时在请求完成后异步写入
     */
    @Override
    public TreeMap<Long, Integer> getRangeCountMap(long startTime, long endTime) {
        // Returns yearCountCache at once. On a cache miss the count is fetched asynchronously, so
        // the caller sees the new entry only after the request completes.
        Logger2.info(TAG, "getYearMoreThan15Count:" + DateUtils2.formatIsoDateTime(startTime) + " - " + DateUtils2.formatIsoDateTime(endTime));
        long yearStartDate = DateUtils2.getYearStartMillis(startTime);
        // The cache key is only the year start of startTime, so any later call for the same year
        // reuses the count whatever endTime it passes. A count below zero falls through to a new
        // request.
        if (yearCountCache.containsKey(yearStartDate)) {
            Integer count = yearCountCache.get(yearStartDate);
            Logger2.info(TAG, "getYearMoreThan15Count cache:" + count);
            if (count != null && count >= 0) {
                return yearCountCache;
            }
        }
        // Clears rows left from the previous year query before paging begins, because
        // queryPagedDaily adds to this map.
        yearDailyData.clear();
        HashMap<String, Object> queryMap = buildQueryMap(startTime, endTime);
        queryPagedDaily(yearDailyData, queryMap, dailyHttpDatas -> {
            // A failed paged query leaves the cache untouched, so the next call tries again.
            if (dailyHttpDatas == null) {
                return;
            }
            int count = 0;
            for (int i = 0; i < dailyHttpDatas.size(); i++) {
                AtrialDailyData dayData = dailyHttpDatas.get(i);
                // Strictly greater than 15, so a day with exactly 15 events is not counted.
                if (dayData.getTotalTimes() > 15) {
                    count++;
                }
            }
            Logger2.info(TAG, "getYearMoreThan15Count :" + count);
            yearCountCache.put(yearStartDate, count);
        });
        return yearCountCache;
    }

    @Override
    public void release() {

    }

    /**
     * Clears the page cursor and all statistic caches. Detail measurement data is not touched;
     * queryDetailData clears it separately.
     */
    public void resetAll() {
        Logger2.info(TAG, "reset ---------------->");
        currentPage = 1;
        yearCountCache.clear();
        dialogDailyData.clear();
        yearDailyData.clear();
        dialogCache.clear();
    }

    @Override
    public void getDailyData(long dayStartTime, DbCallback<AtrialDailyData> dataCallback) {
        Logger2.info(TAG, "day statistics:" + DateUtils2.formatIsoDateTime(dayStartTime));
        // The query runs from dayStartTime to the end of that same day.
        long dayEndTime = DateUtils2.getDayEnd(dayStartTime).getTimeInMillis();
        HashMap<String, Object> queryMap = buildQueryMap(dayStartTime, dayEndTime);
        // Passes every row of the single page to the callback with true, even when the request
        // failed and the list is empty.
        queryDailyData(queryMap, dailyHttpDatas -> {
            if (dataCallback != null) {
                dataCallback.call(true, dailyHttpDatas);
            }
        });
    }

    @Override
    public void getDailyRateData(long beginDate, long endDate, DbCallback<AtrialDetectData> dataCallback) {
        Logger2.info(TAG, "getDailyRateData s:" + DateUtils2.formatIsoDateTime(beginDate) + " e:" + DateUtils2.formatIsoDateTime(endDate));
        // Maps the outcomes of the detail query onto the callback or a status broadcast.
        queryDetectRange(beginDate, endDate, new ModeListener() {
            @Override
            public void onStateFirst() {
                if (dataCallback != null) {
                    // Passes the detectDataList field itself. A later detail query clears and
                    // refills this same list.
                    dataCallback.call(true, detectDataList);
                }
            }

            @Override
            public void onStateSecond() {
                // Failures are reported only by local broadcast, with status 2 or 3; dataCallback
                // is not called for them.
                sendStatusBroadcast(2);
            }

            @Override
            public void onStateThird() {
                sendStatusBroadcast(3);
            }

        });
    }

    @Override
    public void loadRangeData(long startTime, long endTime, DbCallback<AtrialDailyData> dataCallback) {
        Logger2.info(TAG, "Dialog page getDailyRateData with callback");
        Logger2.info(TAG, "Dialog page 开始日期:" + DateUtil.DATE_TIME_FORMAT.format(new Date(startTime)) + " 结束日期:" + DateUtil.DATE_TIME_FORMAT.format(new Date(endTime)));
        // The cache key is the exact pair of timestamps passed in.
        LongPair dataKey = new LongPair(startTime, endTime);
        if (dialogCache.containsKey(dataKey)) {
            List<AtrialDailyData> dialogData = dialogCache.get(dataKey);
            // A cache hit is served only when a callback is given; with a null callback the method
            // falls through and queries again.
            if (dataCallback != null) {
                Logger2.info(TAG, "cache data");
                dataCallback.call(true, dialogData);
                return;
            }
        }
        dialogDailyData.clear();
        HashMap<String, Object> queryMap = buildQueryMap(startTime, endTime);
        queryPagedDaily(dialogDailyData, queryMap, dataList -> {
            if (dataCallback != null) {
                if (dataList == null) {
                    // Failures are not cached and reach the callback as false with an empty list.
                    dataCallback.call(false, new ArrayList<>());
                    return;
                }
                Logger2.info(TAG, "Dialog page size: " + dataList.size());
                dialogCache.put(dataKey, dataList);
                dataCallback.call(true, dataList);
            }
        });
    }

    @Override
    public void getRangeDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> callback) {
        // Counts whole days plus one. For a start at midnight of day 1 and an end at 23:59:59.999
        // of day 30, the difference is 29 days plus 86,399,999 ms, which divides to 29, so
        // dayCount is 30.
        int dayCount = (int) ((endTime - startTime) / (MILLIS_PER_SECOND * 60 * 60 * 24)) + 1;
        Logger2.info(TAG, "month request:" + DateUtils2.formatIsoDateTime(startTime) + " - " + DateUtils2.formatIsoDateTime(endTime));
        HashMap<String, Object> queryMap = buildQueryMap(startTime, endTime);
        queryDailyData(queryMap, dailyHttpDatas -> {
            long currentTime = startTime;
            List<AtrialDailyData> atrialDailyResultDatas = new ArrayList<>();
            // When the server returns no rows, the callback gets an empty list rather than
            // dayCount zero entries.
            if (!CommonUtil.isEmptyList(dailyHttpDatas)) {
                for (int i = 0; i < dayCount; i++) {
                    // Each step looks up the day whose date equals currentTime exactly. A missing
                    // day comes back from findDailyData as a zero entry, so the list holds
                    // dayCount consecutive days.
                    AtrialDailyData atrialDailyResultBo = findDailyData(currentTime, dailyHttpDatas);
                    if (Optional.ofNullable(atrialDailyResultBo).isPresent()) {
                        atrialDailyResultDatas.add(atrialDailyResultBo);
                    } else {
                        AtrialDailyData zeroAtrialDailyResultBo = new AtrialDailyData();
                        zeroAtrialDailyResultBo.setDate(currentTime);
                        atrialDailyResultDatas.add(zeroAtrialDailyResultBo);
                    }
                    // Advances by a fixed 86,400,000 ms, so startTime should be a day start that
                    // lines up with the dates the server returns.
                    currentTime += 24 * 60 * 60 * 1000;
                }
            }
            if (callback != null) {
                callback.call(true, atrialDailyResultDatas);
            }
        });
    }

    @Override
    public void getDailyDataByRange(long startTime, long endTime, DbCallback<AtrialDailyData> callback) {
        HashMap<String, Object> queryMap = buildQueryMap(startTime, endTime);
        Logger2.info(TAG, "week request:" + DateUtils2.formatIsoDateTime(startTime) + " - " + DateUtils2.formatIsoDateTime(endTime));
        queryDailyData(queryMap, dailyHttpDatas -> {
            long currentTime = startTime;
            List<AtrialDailyData> atrialDailyResultBos = new ArrayList<>();
            if (!CommonUtil.isEmptyList(dailyHttpDatas)) {
                // Produces exactly DAYS_PER_WEEK entries from startTime. endTime only bounds the
                // server query.
                for (int i = 0; i < DAYS_PER_WEEK; i++) {
                    AtrialDailyData dailyData = findDailyData(currentTime, dailyHttpDatas);
                    if (Optional.ofNullable(dailyData).isPresent()) {
                        atrialDailyResultBos.add(dailyData);
                    } else {
                        AtrialDailyData atrialDailyResultBo = new AtrialDailyData();
                        atrialDailyResultBo.setDate(currentTime);
                        atrialDailyResultBos.add(atrialDailyResultBo);
                    }
                    currentTime = currentTime + HOURS_PER_DAY * MINUTES_PER_HOUR * 60 * MILLIS_PER_SECOND;
                }
            }
            if (callback != null) {
                callback.call(true, atrialDailyResultBos);
            }
        });
    }

    @Override
    public void queryDetailData(String userId, ModeListener modeListener) {
        // Sets the user before clearing state, so detail responses still arriving for the previous
        // user fail the check in requestDetectPage.
        this.userId = userId;
        Logger2.info(TAG, "query");
        resetDetectData();
        resetAll();
        if (modeListener != null) {
            // No request is made here; the listener is told synchronously that the reset is done.
            modeListener.onStateFirst();
        }
    }

    @Override
    public void getYearData(long startTime, long endTime, DbCallback<AtrialMonthData> dataCallback) {
        HashMap<String, Object> queryPara = buildQueryMap(startTime, endTime);
        Logger2.info(TAG, "year request:" + DateUtils2.formatIsoDateTime(startTime) + " - " + DateUtils2.formatIsoDateTime(endTime));
        // The month endpoint returns a plain list rather than a PageBean, so there is no paging.
        HttpService.encryptRequest("measurementEffects/v1/queryStatisticalAfMonthData", queryPara, new HttpCallback<List<AtrialMonthData>>() {
            @Override
            public void onCallback(boolean isSuccess, int errorCode, List<AtrialMonthData> httpDatas) {
                List<AtrialMonthData> atrialMonthData = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                // An empty or failed response yields an empty list rather than twelve zero months.
                if (!CommonUtil.isEmptyList(httpDatas)) {
                    // Server month dates must be rewritten first, otherwise findMonthData would
                    // never match the Calendar steps.
                    fixMonthDates(httpDatas);
                    for (int i = 0; i < MONTH_COUNT; i++) {
                        // A month matches only when startTime plus i months equals the parsed
                        // first-of-month timestamp exactly. That requires startTime to be a month
                        // start in the same time zone that SLASH_DATE_FORMAT uses.
                        AtrialMonthData monthData = findMonthData(calendar.getTimeInMillis(), httpDatas);
                        if (Optional.ofNullable(monthData).isPresent()) {
                            atrialMonthData.add(monthData);
                        } else {
                            AtrialMonthData zeroMonthData = new AtrialMonthData();
                            zeroMonthData.setDate(calendar.getTimeInMillis());
                            atrialMonthData.add(zeroMonthData);
                        }
                        // Calendar.add steps by calendar months, so months of different lengths
                        // and year rollover are handled.
                        calendar.add(Calendar.MONTH, 1);
                    }
                }
                if (dataCallback != null) {
                    dataCallback.call(true, atrialMonthData);
                }
            }
        }, new TypeToken<List<AtrialMonthData>>() {
        }.getType());
    }
}
