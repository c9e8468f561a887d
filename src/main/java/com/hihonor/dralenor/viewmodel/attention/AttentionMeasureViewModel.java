/*
 * Supplies measurement data for a followed person to the day, week, month and year heart views of
 * its base class. Each load method passes a time range to the attention measurement repository.
 * Its callback writes the result into inherited LiveData using setValue, replacing an empty result
 * with a fresh empty list and leaving the previous value on failure. The measurement date arrives
 * through onMessageReceived and is returned as the date text. clearLabels and clearLiveData null
 * the holders and reset the repository, so the next getter call starts from empty.
 */
package com.hihonor.dralenor.viewmodel.attention;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.viewmodel.home.BaseHeartDayViewModel;

import app.util2.DateUtil;
import app.util2.Logger2;
import e.f.h.r.c.attention.AttentionMeasureRepoImpl;
import listener.mode.ModeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 关注对象的测量数据
 */
public class AttentionMeasureViewModel extends BaseHeartDayViewModel<AttentionMeasureRepoImpl> {
    public static final String TAG = "Attention_AttentionMeasureViewModel";

    public static final int DATE_TYPE_DAY = 0;

    public static final int DATE_TYPE_WEEK = 1;

    /**
     * 关注测量日期
     */
    public String measureDate;

    /**
     * LiveData 组件:日标题
     */
    public MutableLiveData<String> dayLabel;

    /**
     * LiveData 组件:月标题
     */
    public MutableLiveData<String> monthLabel;

    /**
     * LiveData 组件:区间数据map
     */
    public MutableLiveData<TreeMap<Long, Integer>> rateMap;

    /**
     * Lazily created so it can be nulled by clearLiveData and rebuilt on next use.
     */
    public MutableLiveData<TreeMap<Long, Integer>> getRateMap() {
        if (rateMap == null) {
            rateMap = new MutableLiveData<>();
        }
        return rateMap;
    }

    @Override
    public AttentionMeasureRepoImpl createResource() {
        return new AttentionMeasureRepoImpl();
    }

    public MutableLiveData<String> getMonthLabel() {
        if (monthLabel == null) {
            monthLabel = new MutableLiveData<>();
        }
        return monthLabel;
    }

    public MutableLiveData<String> getDayLabel() {
        if (dayLabel == null) {
            dayLabel = new MutableLiveData<>();
        }
        return dayLabel;
    }

    /**
     * 查询详细数据
     *
     * @param deviceId     deviceId
     * @param modeListener listener
     */
    public void queryAttentionData(String deviceId, ModeListener modeListener) {
        Logger2.info(TAG, "query");
        // Hands the listener straight to the repository; this class keeps no result from the call.
        resource.queryDetailData(deviceId, modeListener);
    }

    /**
     * 清除标题及其余LiveData
     */
    public void clearLabels() {
        dayLabel = null;
        monthLabel = null;
        // Labels are cleared in addition to everything that clearLiveData drops.
        clearLiveData();
    }

    public void loadRateData(long curTime, long endTime) {
        // The range map is read synchronously from the repository and set with setValue, which
        // LiveData accepts only on the main thread.
        getRateMap().setValue(resource.getRangeCountMap(curTime, endTime));
    }

    @Override
    public void loadDailyRate(long startTime, long endTime) {
        Logger2.info(TAG, "getDailyRateData");
        // The formatted dates serve only the log line below.
        String startStr = DateUtil.DATE_TIME_FORMAT.format(new Date(startTime));
        String endStr = DateUtil.DATE_TIME_FORMAT.format(new Date(endTime));
        Logger2.info(TAG, "开始日期:" + startStr + " 结束日期:" + endStr);
        // Rate samples and the day's statistics come from two independent calls, so either
        // LiveData can update first.
        resource.getDailyRateData(startTime, endTime, (isSuccess, resultList) -> {
            if (isSuccess && resultList != null) {
                if (resultList.size() > 0) {
                    getDetectList().setValue(resultList);
                } else {
                    // An empty result is replaced by a new empty list, so observers see a cleared
                    // chart rather than keeping old data.
                    getDetectList().setValue(new ArrayList<>());
                }
            } else {
                // On failure nothing is set, so the previously shown list stays.
                Logger2.info(TAG, "getDailyRateData isSuccess false");
            }
        });

        // 获取日统计信息
        resource.getDailyData(startTime, (isSuccess, result) -> {
            // Only the first record of the day's statistics is used; a failure or no record sets
            // null.
            if (isSuccess && result != null && result.size() > 0) {
                getDailyData().setValue(result.get(0));
            } else {
                getDailyData().setValue(null);
            }
        });
    }

    @Override
    public void queryDailyData(long startTime, long endTime,
                               DbCallback<AtrialDailyData> callback) {
        // Passes the caller's callback through unchanged, without touching any LiveData.
        resource.loadRangeData(startTime, endTime, callback);
    }

    @Override
    public MutableLiveData<AtrialDailyData> getDailyData() {
        // Overridden to build the inherited holder lazily, because clearLiveData sets it to null.
        if (dailyData == null) {
            dailyData = new MutableLiveData<>();
        }
        return dailyData;
    }

    @Override
    public void loadMonthData(long startTime, long endTime) {
        Logger2.info(TAG, "getMonthDataListInfo");
        String startStr = DateUtil.DATE_TIME_FORMAT.format(new Date(startTime));
        String endStr = DateUtil.DATE_TIME_FORMAT.format(new Date(endTime));
        Logger2.info(TAG, "开始日期:" + startStr + " 结束日期:" + endStr);
        // Month view: one daily record per day in the range goes to the month daily list.
        resource.getRangeDailyData(startTime, endTime, (isSuccess, result) -> {
            if (isSuccess && result != null) {
                if (result.size() > 0) {
                    getMonthDailyList().setValue(result);
                } else {
                    getMonthDailyList().setValue(new ArrayList<>());
                }
            } else {
                Logger2.info(TAG, "getMonthDataListInfo isSuccess false");
            }
        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getDateText() {
        return measureDate;
    }

    @Override
    public void loadWeekData(long startTime, long endTime) {
        Logger2.info(TAG, "getWeekDataMeasureInfo");
        String startStr = DateUtil.DATE_TIME_FORMAT.format(new Date(startTime));
        String endStr = DateUtil.DATE_TIME_FORMAT.format(new Date(endTime));
        Logger2.info(TAG, "开始日期:" + startStr + " 结束日期:" + endStr);
        // Week view reuses daily records, fetched by range, for the week list.
        resource.getDailyDataByRange(startTime, endTime, (isSuccess, result) -> {
            if (isSuccess && result != null) {
                if (result.size() > 0) {
                    getWeekDataList().setValue(result);
                } else {
                    getWeekDataList().setValue(new ArrayList<>());
                }
            } else {
                Logger2.info(TAG, "getWeekDataMeasureInfo isSuccess false");
            }
        });
    }

    @Override
    public void loadYearData(long startTime, long endTime) {
        Logger2.info(TAG, "getYearDataListInfo");
        String startStr = DateUtil.DATE_TIME_FORMAT.format(new Date(startTime));
        String endStr = DateUtil.DATE_TIME_FORMAT.format(new Date(endTime));
        Logger2.info(TAG, "开始日期:" + startStr + " 结束日期:" + endStr);
        // Year view receives monthly aggregates, which fill the month data list.
        resource.getYearData(startTime, endTime, new DbCallback<AtrialMonthData>() {
            @Override
            public void call(boolean isSuccess, List<AtrialMonthData> result) {
                if (isSuccess && result != null) {
                    if (result.size() > 0) {
                        getMonthDataList().setValue(result);
                    } else {
                        getMonthDataList().setValue(new ArrayList<>());
                    }
                } else {
                    Logger2.info(TAG, "getYearDataListInfo isSuccess false");
                }
            }
        });
    }

    @Override
    public void clearLiveData() {
        // The base class clears first. The fields below are then nulled so their lazy getters
        // create new holders, and resetAll clears whatever the repository keeps.
        super.clearLiveData();
        this.measureDate = null;
        this.detectList = null;
        this.dailyData = null;
        this.weekDataList = null;
        this.monthDailyList = null;
        this.statistics = null;
        this.rateMap = null;
        this.resource.resetAll();
    }

    @Override
    public void onMessageReceived(String datetime) {
        // Only stores the date text; no data is reloaded for the new date here.
        this.measureDate = datetime;
    }
}
