package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;

import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.bean.SleepWeekData;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * week data dao
 *
 */
@Dao
public interface SleepWeekDataDao extends BaseDao<SleepWeekData> {
    /**
     * get weekdata by time
     *
     * @param startDate start date time
     * @param endDate end date time
     * @param deviceId device id
     * @return SleepWeekData
     */
    @Query("SELECT * FROM t_sleep_apnea_data_week where start_date==:startDate AND "
            + "end_date<=:endDate AND device_id=:deviceId")
    Single<List<SleepWeekData>> getWeekData(String startDate, String endDate, String deviceId);

    /**
     * get range daily data
     *
     * @param startDate start date
     * @param endDate end date
     * @return SleepDayStatisticsData
     */
    @Query("select * from (select DISTINCT(t1.uuid) tid,t1.* from t_sleep_apnea_data_day t1 left join "
            + "t_lately_connect_device t2 on t1.device_id = t2.watch_id "
            + "where date_time_string>=:startDate AND date_time_string<=:endDate order by "
            + "date_time_string desc,link_time desc) as t group by t.date_time_string ")
    @RewriteQueriesToDropUnusedColumns
    Single<List<SleepDayStatisticsData>> getRangeDailyData(String startDate, String endDate);
}
