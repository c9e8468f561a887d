/*
 * Declares asynchronous queries for atrial daily, detection, detail and monthly records. Every
 * method returns void and delivers its result through the DbCallback or result argument it is
 * given.
 */
package app.health.heart.repository.api.local;

import base.callback.task.Task;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;

/**
 * 数据库操作接口
 */
public interface AtrialDataApi extends Task {
    /**
     * 查询指定天数据
     */
    void queryDailyData(long dayTime, DbCallback<AtrialDailyData> dbCallback);

    /**
     * 查询某个时间段的检测数据
     */
    void queryDetectData(long startTime, long endTime, DbCallback<AtrialDetectData> dbCallback);

    /**
     * Takes a start and end time and delivers AtrialDailyData through the callback.
     */
    void queryDailyDataRange(long startTime, long endTime, DbCallback<AtrialDailyData> dbCallback);

    /**
     * Looks up detection detail by a uuid string rather than by time.
     */
    void queryDetectDetail(String uuid, DbCallback<AtrialDetectDetailData> dbCallback);

    /**
     * Takes a time pair like queryDailyDataRange and also delivers AtrialDailyData.
     */
    void queryDailyDataPeriod(long startTime, long endTime, DbCallback<AtrialDailyData> result);

    /**
     * Takes one time value and delivers AtrialMonthData.
     */
    void queryMonthData(long dayTime, DbCallback<AtrialMonthData> result);

    /**
     * Monthly data for a start and end time, delivered through the callback.
     */
    void queryMonthDataRange(long startTime, long endTime, DbCallback<AtrialMonthData> result);

}
