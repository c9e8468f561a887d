/*
 * Declares the atrial-data queries a Task offers: daily, ranged and period daily data, detection
 * rates, detail lookup by uuid and yearly month data. Results go back through DbCallback or
 * ModeListener, except getRangeCountMap, which returns its map directly.
 */
package app.measure.contract;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;

import java.util.TreeMap;

import base.callback.task.Task;
import listener.mode.ModeListener;

public interface AtrialRepository  extends Task {

    void loadRangeData(long startTimestamp, long endTimestamp,
                            DbCallback<AtrialDailyData> callback);

    void getDailyDataByRange(long startTime, long endTime,
                          DbCallback<AtrialDailyData> callback);

    /**
     * Unlike the other methods, this one returns its result to the caller, as a map kept sorted by
     * its Long keys.
     */
    TreeMap<Long, Integer> getRangeCountMap(long startTime, long endTime);

    void getRangeDailyData(long startTimestamp, long endTimestamp,
                        DbCallback<AtrialDailyData> callback);

    void getDailyData(long startTime, DbCallback<AtrialDailyData> callback);

    void getDailyRateData(long startTime, long endTime,
                          DbCallback<AtrialDetectData> callback);

    void queryDetailData(String uuid, ModeListener modeListener);

    void getYearData(long startTime, long endTime, DbCallback<AtrialMonthData> callback);
}
