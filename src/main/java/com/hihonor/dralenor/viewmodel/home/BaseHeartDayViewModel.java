/*
 * Base class for the heart-data view models. It holds one MutableLiveData holder per view: detect
 * rows, a single day summary, week and month daily lists, month rows, statistics and grouped
 * heart-rate lists. It also declares the day, week, month and year loaders that subclasses
 * implement to fill those holders. Each getter creates its holder on first use, so callers that go
 * through a getter never see null, while code that reads a field directly sees only holders that
 * already exist. The clear methods null fields, and the next getter call then hands out a new
 * holder that earlier observers are not attached to.
 */
package com.hihonor.dralenor.viewmodel.home;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.bean.HeartRateGroup;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import base.callback.task.Task;
import bean.measure.MeasureBean;

import java.util.List;

public abstract class BaseHeartDayViewModel<R extends Task> extends BaseMvvmViewModel<R> {

    /**
     * 检测数据 - 日用数据.
     */
    public MutableLiveData<List<AtrialDetectData>> detectList;
    public MutableLiveData<AtrialDailyData> dailyData;

    /**
     * monthDataList,用于年数据（12个月）.
     */
    public MutableLiveData<List<AtrialMonthData>> monthDataList;

    /**
     * 统计.
     */
    public MutableLiveData<MeasureBean> statistics;

    public MutableLiveData<List<AtrialDailyData>> monthDailyList;
    public MutableLiveData<List<AtrialDailyData>> weekDataList;
    public MutableLiveData<List<HeartRateGroup>> heartRateGroups;


    /**
     * Lazily created. clearLiveData does not reset it; only clearHeartRateGroups does.
     */
    public  MutableLiveData<List<HeartRateGroup>> getHeartRateGroups() {
        if (heartRateGroups == null) {
            heartRateGroups = new MutableLiveData<>();
        }
        return heartRateGroups;
    }

    public MutableLiveData<List<AtrialDetectData>> getDetectList() {
        if (this.detectList == null) {
            this.detectList = new MutableLiveData<>();
        }
        return this.detectList;
    }

    public MutableLiveData<AtrialDailyData> getDailyData() {
        if (dailyData == null) {
            dailyData = new MutableLiveData<>();
        }
        return dailyData;
    }


    public MutableLiveData<List<AtrialDailyData>> getMonthDailyList() {
        if (monthDailyList == null) {
            monthDailyList = new MutableLiveData<>();
        }
        return monthDailyList;
    }

    public MutableLiveData<MeasureBean> getStatistics() {
        if (statistics == null) {
            statistics = new MutableLiveData<>();
        }
        return statistics;
    }

    public MutableLiveData<List<AtrialDailyData>> getWeekDataList() {
        if (weekDataList == null) {
            weekDataList = new MutableLiveData<>();
        }
        return weekDataList;
    }


    public MutableLiveData<List<AtrialMonthData>> getMonthDataList() {
        if (monthDataList == null) {
            monthDataList = new MutableLiveData<>();
        }

        return monthDataList;
    }

    /**
     * After this, a later getHeartRateGroups call builds a fresh holder, and observers still
     * attached to the old one receive nothing more.
     */
    public void clearHeartRateGroups() {
        heartRateGroups = null;
    }

    /**
     * 清空LiveData.
     */
    public void clearLiveData() {
        // Only these four holders are reset. monthDailyList, weekDataList and heartRateGroups keep
        // their holders and observers.
        detectList = null;
        dailyData = null;
        monthDataList = null;
        statistics = null;
    }

    /**
     * 加载天数据.
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public abstract void loadDailyRate(long startTime, long endTime);

    /**
     * Unlike the load methods, this takes a callback, so the caller receives the rows directly
     * instead of through a holder.
     */
    public abstract void queryDailyData(long startTime, long endTime, DbCallback<AtrialDailyData> callback);
    /**
     * 加载月数据.
     *
     * @param startTime 开始时间
     * @param endTime   结束时间(可能值)
     */
    public abstract void loadMonthData(long startTime, long endTime);

    public abstract String getTag();

    /**
     * 加载周数据.
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public abstract void loadWeekData(long startTime, long endTime);

    /**
     * 加载年数据.
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public abstract void loadYearData(long startTime, long endTime);

    /**
     * Empty hook. Incoming message text is ignored unless a subclass overrides this.
     */
    public void onMessageReceived(String messageText) {
    }


    /**
     * The default is null, so callers must cope with missing date text unless a subclass overrides
     * this.
     */
    public String getDateText() {
        return null;
    }


    /**
     * Replaces the holder outright. Observers of the previous holder no longer receive values
     * published into this field.
     */
    public void setMonthDataList(MutableLiveData<List<AtrialMonthData>> monthDataList) {
        this.monthDataList = monthDataList;
    }



}
