/*
 * Declares the asynchronous read and refresh operations for sleep breathing data. Queries are
 * keyed either by a date id or uuid string, or by a start and end time. Results come back through
 * DbCallback, while refreshSleepData reports through a ModeListener.
 */
package app.health.heart.repository.api.local;

import base.callback.task.Task;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepHourData;
import com.hihonor.dralenor.room.intf.DbCallback;
import listener.mode.ModeListener;

/**
 * @Description: 睡眠呼吸监测数据接口
 */
public interface SleepDataApi extends Task {

    /**
     * 清理睡眠数据
     *
     * @param deviceId
     */
    void refreshSleepData(String deviceId, ModeListener modeListener);

    /**
     * 获取小时睡眠数据
     */
    void queryHourData(String dateId, DbCallback<SleepHourData> dbCallback);

    /**
     * 获取分钟睡眠数据
     */
    void queryDayMinuteData(String dateId, DbCallback<SleepDayMinuteData> dbCallback);

    /**
     * Looks up the day statistics for one uuid string.
     */
    void queryDayStatistics(String uuid, DbCallback<SleepDayStatisticsData> dbCallback);

    /**
     * Day statistics for a start and end time.
     */
    void queryDayStatisticsRange(long startTime, long endTime, DbCallback<SleepDayStatisticsData> dbCallback);
    /**
     * Takes a uuid like queryDayStatistics.
     */
    void queryDayStatisticsByUuid(String uuid, DbCallback<SleepDayStatisticsData> dbCallback);

    /**
     * Takes a time pair like queryDayStatisticsRange and reports through a callback named result.
     */
    void queryDayStatisticsPeriod(long startTime, long endTime, DbCallback<SleepDayStatisticsData> result);
}
